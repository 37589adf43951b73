package com.renvatro.android.smartpanicsNG.features.videorecord;

public interface VideoManagerInterface {

    void onCheckedChange(int position, boolean isChecked);

    /**
     * A check refused at position pos; flag tells why.
     */
    void onError(int pos, int flag);
}
