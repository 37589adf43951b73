/*
 * Holds a message text and the number it goes to, each set once in the constructor.
 */
package com.renvatro.android.smartpanicsNG.domain;

public class SmsMessage {

    private final String message;
    private final String smsNumber;

    public SmsMessage(String message, String smsNumber) {
        this.message = message;
        this.smsNumber = smsNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsNumber() {
        return smsNumber;
    }
}
