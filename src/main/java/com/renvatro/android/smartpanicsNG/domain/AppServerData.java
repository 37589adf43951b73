package com.renvatro.android.smartpanicsNG.domain;

import android.content.SharedPreferences;

/**
 * The server the alarms go to, as stored in the app's default SharedPreferences.
 */
public class AppServerData {

    public static final String KEY_IP = "ip";
    private final SharedPreferences prefs;

    public AppServerData(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * null when no address is stored.
     */
    public String getIp() {
        return prefs.getString(KEY_IP, null);
    }
}
