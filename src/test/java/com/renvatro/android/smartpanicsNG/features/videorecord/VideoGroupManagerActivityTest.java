/*
 * Robolectric tests that drive VideoGroupManagerActivity through its intent extras, on-screen
 * check boxes and buttons, then read back what VideogroupSharedPreferenceRepository stored. They
 * cover creating a group, the nine-video limit, editing a stored group, a negative position, a
 * missing video list and cancelling. The helpers build video JSON and stored groups, start the
 * activity, and run the main looper so queued work finishes before the assertions.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoGroupManagerActivityTest {

    /** A JSON video list with uids first..last, as the caller passes it. */
    private static String videoList(int first, int last) {
        // Commas go only between items. Example: (1, 3) gives three objects with uids 1 to 3 named
        // Cam 1 to Cam 3, and (10, 10) gives a one-item list.
        StringBuilder sb = new StringBuilder("[");
        for (int uid = first; uid <= last; uid++)
            sb.append(uid > first ? "," : "").append("{\"videoUid\":").append(uid).append(",\"name\":\"Cam ").append(uid).append("\"}");
        return sb.append("]").toString();
    }

    private static VideoGroup storedGroup(String name, int viewType, String videos) {
        VideoGroup group = new VideoGroup();
        group.setGroupName(name);
        group.setViewType(viewType);
        // Parses the same JSON into Video objects and copies them into an ArrayList, because the
        // list from Arrays.asList is fixed-size and the activity may change it.
        group.setGroup(new ArrayList<>(Arrays.asList(new Gson().fromJson(videos, Video[].class))));
        return group;
    }

    private VideoGroupManagerActivity start(Intent intent) {
        // setup runs create, start and resume; idling 300 ms afterwards lets delayed main-thread
        // work finish before the tests look at views.
        VideoGroupManagerActivity activity = Robolectric.buildActivity(VideoGroupManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private Intent intent(String videolist) {
        // The activity reads the video JSON from this extra.
        return new Intent(RuntimeEnvironment.getApplication(), VideoGroupManagerActivity.class)
                .putExtra("com.renvatro.Android.DaiSecurityPro.videolist", videolist);
    }

    private CheckBox row(VideoGroupManagerActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listVideos);
        // Assumes each row's itemView is the CheckBox itself and that the row at this position is
        // laid out; an off-screen row has no holder.
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(VideoGroupManagerActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void createsNewGroupOnceNamedWithAVideo() {
        // Rows follow the list order, so position 1 is uid 2, labelled Cam 2.
        VideoGroupManagerActivity activity = start(intent(videoList(1, 3)));
        Button create = activity.findViewById(R.id.btnNewGroup);
        assertEquals("Cam 2", row(activity, 1).getText().toString());
        // Create stays disabled until there is both a non-empty name and at least one checked
        // video.
        assertFalse(create.isEnabled());

        ((TextView) activity.findViewById(R.id.tietGroupName)).setText("Front");
        assertFalse("no video checked yet", create.isEnabled());
        // Checking Cam 2 meets the second condition, so the button turns on.
        row(activity, 1).performClick();
        assertTrue(create.isEnabled());
        ((TextView) activity.findViewById(R.id.tietGroupName)).setText("");
        assertFalse("empty name", create.isEnabled());
        ((TextView) activity.findViewById(R.id.tietGroupName)).setText("Front");

        // ib3Col picks three videos a row, which is read back as viewType 3.
        click(activity, R.id.ib3Col);
        click(activity, R.id.btnNewGroup);

        List<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        assertEquals(1, groups.size());
        assertEquals("Front", groups.get(0).getGroupName());
        assertEquals(3, groups.get(0).getViewType());
        assertEquals(2, groups.get(0).getGroup().get(0).getVideoUid());
        // A successful create finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesTheTenthVideo() {
        // Group 0 already holds uids 1 to 9, which is the MAX_VIDEOS limit.
        VideogroupSharedPreferenceRepository.saveVideoGroups(new ArrayList<>(Arrays.asList(storedGroup("Full", 3, videoList(1, 9)))));
        // Video 10 is listed first, so its row is on screen.
        String videos = videoList(10, 10).replace("]", "," + videoList(1, 9).substring(1));
        // The combined list is uid 10 followed by uids 1 to 9, so position 0 is Cam 10 and
        // position 1 is Cam 1. With KEY_NEW_GROUP false and position 0, stored group 0 is edited.
        VideoGroupManagerActivity activity = start(intent(videos)
                .putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, false)
                .putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, 0));
        // Cam 1 is in the stored group, so its row opens checked.
        assertTrue(row(activity, 1).isChecked());

        row(activity, 0).performClick();
        // idle lets the refusal and any rebinding run before the row is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Checking Cam 10 would make ten, so the row ends unchecked and the add hint is shown as a
        // toast.
        assertFalse(row(activity, 0).isChecked());
        assertEquals(activity.getString(R.string.my_cams_txt_hint_add), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnNewGroup);
        // Saving afterwards leaves the group at nine videos.
        assertEquals(9, VideogroupSharedPreferenceRepository.getVideoGroups().get(0).getGroup().size());
    }

    @Test
    public void editsStoredGroupAndSavesItLast() {
        // Two groups are stored: Garden at index 0 holding uid 2, and Door at index 1 holding uid
        // 1.
        VideogroupSharedPreferenceRepository.saveVideoGroups(new ArrayList<>(Arrays.asList(
                storedGroup("Garden", 2, videoList(2, 2)), storedGroup("Door", 1, videoList(1, 1)))));
        VideoGroupManagerActivity activity = start(intent(videoList(1, 3))
                .putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, false)
                .putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, 0));

        assertEquals("Garden", ((TextView) activity.findViewById(R.id.tietGroupName)).getText().toString());
        // In edit mode the button reads save instead of create.
        assertEquals(activity.getString(R.string.save), ((Button) activity.findViewById(R.id.btnNewGroup)).getText());
        // Row 1 is uid 2, Garden's only video, and row 0 (uid 1) is not in it.
        assertTrue(row(activity, 1).isChecked());
        assertFalse(row(activity, 0).isChecked());

        // Adds uid 1 to Garden.
        row(activity, 0).performClick();
        click(activity, R.id.btnNewGroup);

        List<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        // The edited group is expected to move to the end of the list, so Door is now at index 0
        // and Garden at index 1, holding uids 2 and 1 with its view type unchanged.
        assertEquals(2, groups.size());
        assertEquals("Door", groups.get(0).getGroupName());
        assertEquals("Garden", groups.get(1).getGroupName());
        assertEquals(2, groups.get(1).getViewType());
        assertEquals(2, groups.get(1).getGroup().size());
    }

    @Test
    public void negativePositionOpensANewGroup() {
        VideogroupSharedPreferenceRepository.saveVideoGroups(new ArrayList<>(Arrays.asList(storedGroup("Garden", 2, videoList(2, 2)))));
        VideoGroupManagerActivity activity = start(intent(videoList(1, 3))
                .putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, false)
                .putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, -1));

        // Position -1 selects no stored group, so the screen opens empty and in create mode.
        assertEquals("", ((TextView) activity.findViewById(R.id.tietGroupName)).getText().toString());
        assertEquals(activity.getString(R.string.create), ((Button) activity.findViewById(R.id.btnNewGroup)).getText());
        assertFalse(row(activity, 1).isChecked());
    }

    @Test
    public void opensWithoutAVideoList() {
        // With no videolist extra at all, the list is empty and the button stays disabled.
        VideoGroupManagerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), VideoGroupManagerActivity.class));

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.listVideos)).getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.btnNewGroup).isEnabled());
    }

    @Test
    public void cancelClosesAndStoresNothing() {
        VideogroupSharedPreferenceRepository.saveVideoGroups(new ArrayList<>(Arrays.asList(storedGroup("Garden", 2, videoList(2, 2)))));
        VideoGroupManagerActivity activity = start(intent(videoList(1, 3))
                .putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, false)
                .putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, 0));

        // Cancel finishes the activity without writing anything.
        click(activity, R.id.btnCancel);

        assertTrue(activity.isFinishing());
        // The stored group still has its original name.
        assertEquals("Garden", VideogroupSharedPreferenceRepository.getVideoGroups().get(0).getGroupName());
    }
}
