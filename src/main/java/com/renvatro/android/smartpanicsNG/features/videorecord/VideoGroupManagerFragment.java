/*
 * Lets the user build a new video group or edit a stored one: tick videos from a list passed in as
 * JSON, type a name, pick a one-to-three column view type, then save. onViewCreated loads the
 * stored groups into vg, wires the controls, reads the arguments through loadData, fills checks to
 * mirror which listed videos are already in videoGroup, and binds the adapter 200 ms later. Each
 * tick, type change and name edit ends in updateUI, which writes the name and type into videoGroup
 * and enables saving only when both the name and the selection are non-empty. Saving appends
 * videoGroup to vg and persists the whole list.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoGroupManagerFragment extends Fragment {

    private static final String TAG = VideoGroupManagerFragment.class.getSimpleName();
    /**
     * The activity uses these keys both to read intent extras and to write fragment arguments, so
     * both sides must keep the same strings.
     */
    public static final String KEY_VIDEOGROUP = "com.renvatro.Android.DaiSecurityPro.videoGroup";
    public static final String KEY_NEW_GROUP = "com.renvatro.Android.DaiSecurityPro.newGroup";
    public static final String KEY_VG_POSITION = "com.renvatro.Android.DaiSecurityPro.videoGroupPosition";
    private RecyclerView.LayoutManager layoutManager;
    private TextInputEditText tietGroupName;
    private Button btnNewGroup, btnCancel;
    private RecyclerView listVideos;
    /**
     * Videos offered for selection, parsed from the JSON argument; it stays empty when no list is
     * passed.
     */
    private List<Video> lista = new ArrayList<>();
    /**
     * Index in vg of the group being edited, or -1 when creating a new group.
     */
    private int vgPos = -1;
    private VideoGroup videoGroup;
    /**
     * Runs parallel to lista: entry i is 1 when lista[i] is in videoGroup and 0 otherwise, and it
     * is shared with the adapter, which reads it by the same position.
     */
    private List<Integer> checks;
    /**
     * All stored groups; when editing, the edited entry is removed from this list on load and
     * appended again on save.
     */
    private ArrayList<VideoGroup> vg;
    private String groupName;
    private ImageButton ib1Col, ib2Col, ib3Col;
    private int grouptype;
    private SwipeRefreshLayout swipeContainer;
    private boolean newgroup;


    public VideoGroupManagerFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        return inflater.inflate(R.layout.fragment_videogroup_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vg = VideogroupSharedPreferenceRepository.getVideoGroups();

        listVideos = view.findViewById(R.id.listVideos);
        tietGroupName = view.findViewById(R.id.tietGroupName);
        btnNewGroup = view.findViewById(R.id.btnNewGroup);
        btnCancel = view.findViewById(R.id.btnCancel);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        ib1Col = view.findViewById(R.id.ib1Col);
        ib2Col = view.findViewById(R.id.ib2Col);
        ib3Col = view.findViewById(R.id.ib3Col);

        listVideos.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        listVideos.setLayoutManager(layoutManager);
        // Blank group for the new-group case; loadVideoGroup replaces it when an existing group is
        // edited.
        videoGroup = new VideoGroup();

        ib1Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 1;
                setViewType();
            }
        });

        ib2Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 2;
                setViewType();
            }
        });

        ib3Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 3;
                setViewType();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Appends and persists the group, then closes; the button is enabled only when updateUI
        // found a name and at least one video.
        btnNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVideoGroups();
                finish();
            }
        });
        tietGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is kept in a field and only copied into videoGroup by updateUI once the
                // save conditions hold.
                groupName = s.toString();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }
        });
        // Must be set before loadData, because loadData calls setViewType, which calls updateUI,
        // and that calls isEmpty on groupName.
        groupName = "";
        loadData();
        // Filled after loadData because loadChecks walks lista and videoGroup, which loadData
        // fills or replaces.
        checks = new ArrayList<>();
        loadChecks();

        // The adapter is built 200 ms later, posted through the list view's message queue.
        listVideos.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadListView();
            }
        }, 200);
    }

    /**
     * Resets all three buttons to gray, then highlights the selected one; a type outside 1 to 3
     * leaves all three gray. It ends in updateUI so the new type is stored in the group.
     */
    private void setViewType() {
        ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));

        switch (grouptype) {
            case 1:
                ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;

            case 2:
                ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;

            case 3:
                ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;

            default:
                break;
        }
        updateUI();
    }

    /**
     * Matches by video uid, and members with uid -1 never match. Example: lista uids [5, 7, 9] and
     * group uids [7] give checks [0, 1, 0].
     */
    private void loadChecks() {
        for (Video video : lista) {
            boolean check = false;
            for (Video v : videoGroup.getGroup()) {
                if (v.getVideoUid() != -1 && video.getVideoUid() == v.getVideoUid()) {
                    check = true;
                    break;
                }
            }
            checks.add(check ? 1 : 0);
        }
    }

    /**
     * Missing arguments close the activity. A missing video list leaves lista empty. An edit request
     * with a negative position falls back to creating a new group with view type 1.
     */
    private void loadData() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The empty default makes a missing key skip parsing.
            String videolist = bundle.getString("com.renvatro.Android.DaiSecurityPro.videolist", "");
            if (!videolist.isEmpty()) loadList(videolist);


            newgroup = bundle.getBoolean(KEY_NEW_GROUP);
            if (newgroup) {
                grouptype = 1;

            } else {
                vgPos = bundle.getInt(KEY_VG_POSITION, -1);
                if (vgPos < 0) {
                    newgroup = true;
                    grouptype = 1;
                } else {
                    loadVideoGroup(vgPos);
                    // If vgPos is past the end of vg, loadVideoGroup changes nothing and these
                    // values come from the blank group made in onViewCreated.
                    grouptype = videoGroup.getViewType();
                    btnNewGroup.setText(getString(R.string.save));
                    groupName = videoGroup.getGroupName();
                    tietGroupName.setText(groupName);
                }
            }
            setViewType();
        } else finish();
    }

    private void loadListView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final VideoGroupManagerAdapter vga = new VideoGroupManagerAdapter(getActivity(), lista, checks);
                    vga.setVideoManagerListener(new VideoManagerInterface() {
                        @Override
                        public void onCheckedChange(int position, boolean isChecked) {
                            // A negative index means the video is not in the group yet. Unticking
                            // removes it; ticking adds it only while the group is below
                            // MAX_VIDEOS, otherwise checks keeps 0 and the refresh below shows the
                            // box unticked again.
                            int index = videoGroup.getVideoIndexById(lista.get(position).getVideoUid());
                            if (index >= 0 && !isChecked) {
                                videoGroup.getGroup().remove(index);
                                checks.set(position, 0);
                            } else if (index < 0 && isChecked) {
                                if (videoGroup.getGroup().size() < VideoGroupManagerAdapter.MAX_VIDEOS) {
                                    videoGroup.getGroup().add(lista.get(position));
                                    checks.set(position, 1);
                                }
                            }

                            vga.notifyDataSetChanged();
                            updateUI();
                        }

                        @Override
                        public void onError(int pos, int flag) {
                            Log.e(TAG, "Max cams reached");
                            checks.set(pos, 0);
                            vga.notifyDataSetChanged();
                            Toast.makeText(getContext(), R.string.my_cams_txt_hint_add, Toast.LENGTH_SHORT).show();
                        }
                    });

                    listVideos.setAdapter(vga);
                    listVideos.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadList(String param) {
        Type listType = new TypeToken<List<Video>>() {
        }.getType();
        // Replaces lista with the list Gson parses from the JSON, as a List of Video.
        lista = new Gson().fromJson(param, listType);
    }

    private void loadVideoGroup(int pos) {
        // Copies the stored group's name, video list and view type into a fresh VideoGroup, then
        // drops the stored entry so the save appends the edited group instead of duplicating it; a
        // position past the end leaves both unchanged.
        if (vg != null && pos < vg.size()) {
            videoGroup = new VideoGroup();
            videoGroup.setGroupName(vg.get(pos).getGroupName());
            videoGroup.setGroup(vg.get(pos).getGroup());
            videoGroup.setViewType(vg.get(pos).getViewType());
            vg.remove(pos);
        }
    }

    /**
     * Hides the keyboard first, then closes the activity after 250 ms; getActivity is checked
     * again at each step because the fragment can be detached while the delay runs.
     */
    private void finish() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tietGroupName.getWindowToken(), 0);
        }
        if (getActivity() == null) return;
        // Give the keyboard time to hide before closing the activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) getActivity().finish();
                    }
                });
            }
        }, 250);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When editing, the old entry was already removed on load, so the edited group moves to the
     * end: vg [A, B, C] with B edited becomes [A, C] on load and [A, C, B'] after saving.
     */
    private void updateVideoGroups() {
        vg.add(videoGroup);
        VideogroupSharedPreferenceRepository.saveVideoGroups(vg);
    }

    /**
     * With an empty name or no selected videos the button is disabled and videoGroup keeps its
     * previous name and type.
     */
    private void updateUI() {
        if (groupName.isEmpty() || videoGroup.getGroup().isEmpty()) btnNewGroup.setEnabled(false);
        else {
            videoGroup.setGroupName(groupName);
            videoGroup.setViewType(grouptype);
            btnNewGroup.setEnabled(true);
        }
    }


}
