/*
 * Holds a named list of videos together with its row layout, and is stored as JSON by the
 * repository.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

import java.util.ArrayList;
import java.util.List;

public class VideoGroup {

    private String groupName;
    /**
     * 1, 2 or 3 videos a row.
     */
    private int viewType;
    /**
     * Starts empty, so a newly built group has a list to add to.
     */
    private List<Video> group = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<Video> getGroup() {
        return group;
    }

    public void setGroup(List<Video> group) {
        this.group = group;
    }

    /**
     * Index in group of the video with this uid, or -1.
     */
    public int getVideoIndexById(int videoUid) {
        // A linear scan that returns the first match, so with duplicate uids the earlier index
        // wins. Example: uids [4, 7, 7] and id 7 give 1.
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).getVideoUid() == videoUid) return i;
        }
        return -1;
    }
}
