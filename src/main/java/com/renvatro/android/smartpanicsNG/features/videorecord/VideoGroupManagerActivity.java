/*
 * Hosts the video group editor: on first creation it copies the launching intent's video list,
 * new-group flag, optional group and optional position into arguments for a
 * VideoGroupManagerFragment and adds that fragment to the container.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.os.Bundle;
import android.util.Log;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

public class VideoGroupManagerActivity extends RenvaTroActivity {

    final static String TAG = VideoGroupManagerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_group_manager);

        Log.d(TAG, "onCreate");

        findAndInitViews();
        setBackgroundImage();

        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment it already holds, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            VideoGroupManagerFragment vgmf = new VideoGroupManagerFragment();
            Bundle args = new Bundle();

            args.putString("com.renvatro.Android.DaiSecurityPro.videolist",
                    getIntent().getStringExtra("com.renvatro.Android.DaiSecurityPro.videolist"));

            // A missing new-group extra defaults to true, so the fragment creates a new group.
            args.putBoolean(VideoGroupManagerFragment.KEY_NEW_GROUP,
                    getIntent().getBooleanExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, true));

            if (getIntent().hasExtra(VideoGroupManagerFragment.KEY_VIDEOGROUP))
                args.putString(VideoGroupManagerFragment.KEY_VIDEOGROUP,
                        getIntent().getStringExtra(VideoGroupManagerFragment.KEY_VIDEOGROUP));

            // Copied only when present, so the fragment falls back to its own -1 default for a
            // missing position.
            if (getIntent().hasExtra(VideoGroupManagerFragment.KEY_VG_POSITION)) {

                args.putInt(VideoGroupManagerFragment.KEY_VG_POSITION,
                        getIntent().getIntExtra(VideoGroupManagerFragment.KEY_VG_POSITION,
                                -1));
            }

            vgmf.setArguments(args);
            getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.container, vgmf).
                    commit();
        }
    }

    @Override
    protected void findAndInitViews() {
    }

}
