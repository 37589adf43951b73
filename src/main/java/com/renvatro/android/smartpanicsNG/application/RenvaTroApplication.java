/*
 * Keeps the running Application in a static field so that static helpers can reach the default
 * SharedPreferences, and builds the AppServerData and AppConfigData readers on top of them. Every
 * static helper here needs onCreate to have run first, because until then instance is null.
 * clearData wipes both the default preferences and the separate video-group file.
 */
package com.renvatro.android.smartpanicsNG.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvatro.android.smartpanicsNG.domain.AppConfigData;
import com.renvatro.android.smartpanicsNG.domain.AppServerData;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

public class RenvaTroApplication extends Application {

    public static final boolean DEBUG_MODE = false;
    public static final String KEY_EVENT_PROCESSED = "eventProcessed";
    private static RenvaTroApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext and getPrefs both read this field, so it has to be set here before either
        // is used.
        instance = this;
    }

    public static RenvaTroApplication getAppContext() {
        return instance;
    }

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /**
     * Each call wraps the current preferences in a new reader that reads on every getter call, so
     * a later write is seen without calling this again.
     */
    public static AppServerData getAppServerData() {
        return new AppServerData(getPrefs());
    }

    public static AppConfigData getAppConfigData() {
        return new AppConfigData(getPrefs());
    }

    /**
     * false while an alarm waits to be processed.
     */
    public void setEventProcessed(boolean processed) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it already sees the new value.
        getPrefs().edit().putBoolean(KEY_EVENT_PROCESSED, processed).apply();
    }

    /**
     * Clears everything the app keeps in SharedPreferences.
     */
    public void clearData() {
        getPrefs().edit().clear().apply();
        // The video groups live in their own preferences file, so clearing only the default file
        // would leave them stored.
        getSharedPreferences(VideogroupSharedPreferenceRepository.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
