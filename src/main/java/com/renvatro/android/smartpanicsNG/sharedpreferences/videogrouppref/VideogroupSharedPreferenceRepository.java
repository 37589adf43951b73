/*
 * Stores every video group as one JSON array string under a single key, in a preferences file of
 * its own, and reads and writes that list whole through Gson. To change one group, a caller loads
 * the list, edits it and saves the whole list back.
 */
package com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;

import java.util.ArrayList;

/**
 * The stored video groups, as one JSON list.
 */
public class VideogroupSharedPreferenceRepository {

    /**
     * Public so that RenvaTroApplication.clearData can clear this file as well.
     */
    public static final String PREFS_NAME = "videogroups";
    private static final String KEY_VIDEO_GROUPS = "videoGroups";

    private static SharedPreferences getPrefs() {
        return RenvaTroApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ArrayList<VideoGroup> getVideoGroups() {
        // The "[]" default makes an empty store read back as an empty list rather than null.
        return new Gson().fromJson(getPrefs().getString(KEY_VIDEO_GROUPS, "[]"),
                new TypeToken<ArrayList<VideoGroup>>() {
                }.getType());
    }

    public static void saveVideoGroups(ArrayList<VideoGroup> groups) {
        // Replaces the whole stored list; apply updates memory at once, so a following
        // getVideoGroups already sees the new groups.
        getPrefs().edit().putString(KEY_VIDEO_GROUPS, new Gson().toJson(groups)).apply();
    }
}
