/*
 * Names of the alarm kinds; the tests compare them with the "alarm_to_send" extras and with the
 * log text.
 */
package com.renvatro.android.smartpanicsNG.utils;

public class Constants {

    /* Nombres de las alarmas */
    public static final String SOS = "SOS";
    public static final String SOS_TIMER = "SOS_TIMER";
    public static final String FIRE = "FIRE";
    public static final String ASSISTANCE = "ASSISTANCE";
    public static final String I_AM_HERE = "I_AM_HERE";
}
