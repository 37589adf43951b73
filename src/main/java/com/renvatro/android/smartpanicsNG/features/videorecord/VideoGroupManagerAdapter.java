/*
 * Shows the videos as check-box rows and reports each tap to a VideoManagerInterface listener
 * instead of changing checks itself. The listener owns the checks list, so it must update it and
 * rebind rows. videos and checks are parallel lists indexed by position, and checks needs at least
 * as many entries as videos.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;

import java.util.List;

/**
 * One row per video: its name and a check box set from checks (1 checked, 0 not).
 */
public class VideoGroupManagerAdapter extends RecyclerView.Adapter<VideoGroupManagerAdapter.ViewHolder> {

    /**
     * Upper bound on checked videos; with nine already checked, a tenth check goes to onError.
     */
    public static final int MAX_VIDEOS = 9;
    /**
     * The flag passed to onError when the MAX_VIDEOS limit is reached.
     */
    public static final int ERROR_MAX_VIDEOS = 1;
    private final Context context;
    private final List<Video> videos;
    private final List<Integer> checks;
    /**
     * Must be set before the first tap, because the click handler calls it directly.
     */
    private VideoManagerInterface listener;

    public VideoGroupManagerAdapter(Context context, List<Video> videos, List<Integer> checks) {
        this.context = context;
        this.videos = videos;
        this.checks = checks;
    }

    public void setVideoManagerListener(VideoManagerInterface listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_group_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.cbVideo.setText(videos.get(position).getName());
        // checks holds 1 or 0 per row, and any value other than 1 shows the row unchecked.
        holder.cbVideo.setChecked(checks.get(position) == 1);
        holder.cbVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row's position at tap time, because the position bound earlier may be
                // out of date once items move.
                int pos = holder.getAdapterPosition();
                // The CheckBox toggles itself before onClick runs, so this is the new state the
                // user asked for, while checks still holds the old one. Example: with nine rows at
                // 1, tapping an unchecked row gives isChecked true and a count of 9, so the tap is
                // refused.
                boolean isChecked = holder.cbVideo.isChecked();
                // A further check once MAX_VIDEOS are checked is refused.
                if (isChecked && countChecked() >= MAX_VIDEOS)
                    listener.onError(pos, ERROR_MAX_VIDEOS);
                else
                    listener.onCheckedChange(pos, isChecked);
            }
        });
    }

    /**
     * Adds up the 0/1 values, which gives the number of checked rows as long as checks holds only
     * 0 and 1. Example: [1, 0, 1] gives 2.
     */
    private int countChecked() {
        int count = 0;
        for (Integer check : checks) count += check;
        return count;
    }

    @Override
    public int getItemCount() {
        // The row count follows videos, not checks.
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cbVideo;

        ViewHolder(View itemView) {
            super(itemView);
            cbVideo = itemView.findViewById(R.id.cbVideo);
        }
    }
}
