/*
 * Reads button labels and alarm codes from a SharedPreferences that the caller passes in. Each
 * getter looks up its own key again on every call and falls back to an empty string.
 */
package com.renvatro.android.smartpanicsNG.domain;

import android.content.SharedPreferences;

/**
 * Button names and alarm codes, as stored in the app's default SharedPreferences ("" when unset).
 */
public class AppConfigData {

    /**
     * The tests seed values under these key names in the default preferences, so renaming a key
     * leaves the values already stored under the old name unread.
     */
    public static final String KEY_BTN_HOME_FUEGO_NOMBRE = "btnHomeFuegoNombre";
    public static final String KEY_BTN_HOME_ASISTENCIA_NOMBRE = "btnHomeAsistenciaNombre";
    public static final String KEY_FIRE_ALARM_CODE = "fireAlarmCode";
    public static final String KEY_ASSISTANCE_ALARM_CODE = "assistanceAlarmCode";
    public static final String KEY_SOS_ALARM_CODE = "sosAlarmCode";
    private final SharedPreferences prefs;

    /**
     * The preferences are kept by reference, so later edits to them show up in this object's
     * getters.
     */
    public AppConfigData(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getBtnHomeFuegoNombre() {
        return prefs.getString(KEY_BTN_HOME_FUEGO_NOMBRE, "");
    }

    public String getBtnHomeAsistenciaNombre() {
        return prefs.getString(KEY_BTN_HOME_ASISTENCIA_NOMBRE, "");
    }

    public String getFireAlarmCode() {
        return prefs.getString(KEY_FIRE_ALARM_CODE, "");
    }

    public String getAssistanceAlarmCode() {
        return prefs.getString(KEY_ASSISTANCE_ALARM_CODE, "");
    }

    public String getSosAlarmCode() {
        return prefs.getString(KEY_SOS_ALARM_CODE, "");
    }
}
