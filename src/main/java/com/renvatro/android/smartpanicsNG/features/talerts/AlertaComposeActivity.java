package com.renvatro.android.smartpanicsNG.features.talerts;

import android.os.Bundle;

import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

/**
 * Stand-in: the screen opens on the background; its own features are not part of this code.
 */
public class AlertaComposeActivity extends RenvaTroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundImage();
    }

    @Override
    protected void findAndInitViews() {
    }
}
