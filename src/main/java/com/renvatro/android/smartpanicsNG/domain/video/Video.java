/*
 * Holds a video's uid and name, with getters only; the tests fill it from JSON through Gson.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

public class Video {

    private int videoUid;
    private String name;

    public int getVideoUid() {
        return videoUid;
    }

    public String getName() {
        return name;
    }
}
