package com.renvatro.android.smartpanicsNG.features.base;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatro.android.smartpanicsNG.R;

/**
 * Base of the app's screens.
 */
public abstract class RenvaTroActivity extends AppCompatActivity {

    protected abstract void findAndInitViews();

    /**
     * Puts the app's background image behind the whole screen.
     */
    protected void setBackgroundImage() {
        getWindow().setBackgroundDrawableResource(R.drawable.background);
    }
}
