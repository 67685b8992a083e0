package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.ExoPlayerActivity;
import com.lanlaza.android.learn.Activity.HTMLPlayerActivity;
import com.lanlaza.android.learn.Activity.LiveVideoActivityLatest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.AudioTrackList;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the topics of one chapter (maps keyed "label", "urlpath", "thumbnail"), each with the
 * progress stored for it in the usage reports of this user, class, subject and chapter. A tap
 * opens the player that fits the topic: a video thumbnail (the same four names
 * StudySubjectContainerActivity counts as videos) or an .mp4 address opens ExoPlayerActivity, an
 * .html/.htm address opens HTMLPlayerActivity, anything else (PDF or web page) opens
 * LiveVideoActivityLatest.
 */
public class ChaptertopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A urlpath that is not a full address is relative to the content root, the same root the
     * topic XML itself is fetched from (StudyChapterTopicFragment).
     */
    static final String CONTENT_URL = "https://www.learning-portal.example/content/";
    /**
     * The root of a video's language address: the player reads the media's folder from character
     * 46 on, as in the language_url of the last seen videos.
     */
    static final String LANGUAGE_URL = "https://media.learnapp.example/audio/original/";

    private Context context;
    private LayoutInflater inflater;
    ArrayList<HashMap<String, String>> menuItems;
    int[] colours;
    List<SaveStudentUsageReport> saveStudentUsageReports;
    List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports;
    String topic_url;

    public ChaptertopicListAdapter(Context context, ArrayList<HashMap<String, String>> menuItems, int[] colours,
                                   List<SaveStudentUsageReport> saveStudentUsageReports,
                                   List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports, String topic_url) {
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        this.saveStudentUsageReports = saveStudentUsageReports;
        this.saveStudentInteractiveUsageReports = saveStudentInteractiveUsageReports;
        this.topic_url = topic_url;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.chaptertopiclistraw, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DataHolder dataHolder = (DataHolder) holder;
        final String label = menuItems.get(position).get("label");
        dataHolder.txttopicname.setText(label);
        dataHolder.topic_colour.setBackgroundColor(colours[position % colours.length]);

        int progress = getProgress(label, isVideo(position));
        dataHolder.topic_progress.setProgress(progress);
        dataHolder.txttopicprogress.setText(progress + "%");

        dataHolder.rl_mainlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopic(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * The thumbnail names StudySubjectContainerActivity counts as videos, or an .mp4 address.
     */
    private boolean isVideo(int position) {
        String thumbnail = menuItems.get(position).get("thumbnail");
        String urlpath = menuItems.get(position).get("urlpath");
        return thumbnail.equalsIgnoreCase("course.jpg") || thumbnail.equalsIgnoreCase("live_video.jpg")
                || thumbnail.equalsIgnoreCase("video_icon.png") || thumbnail.equalsIgnoreCase("notes_video.jpg")
                || urlpath.toLowerCase().endsWith(".mp4");
    }

    /**
     * The stored watched percentage of this topic (media name = label) in this chapter, 0 when
     * there is no row. Rows are matched the way the players match them before storing one.
     */
    private int getProgress(String label, boolean video) {
        String user_name = AppPreference.getUserName(context);
        String board = AppPreference.getBoardname(context);
        String standard = AppPreference.getStandardname(context);
        String subject = AppPreference.getSubject(context);
        String chapter = AppPreference.getChapter_name(context);
        int progress = 0;
        if (video) {
            for (SaveStudentUsageReport report : saveStudentUsageReports) {
                if (matches(report.getUser_name(), report.getBoard_name(), report.getStandard_name(), report.getSubject_name(),
                        report.getChapter_name(), report.getMedia_name(), user_name, board, standard, subject, chapter, label)) {
                    progress = Math.max(progress, (int) Double.parseDouble(report.getVideo_watched_percentage()));
                }
            }
        } else {
            for (SaveStudentInteractiveUsageReport report : saveStudentInteractiveUsageReports) {
                if (matches(report.getUser_name(), report.getBoard_name(), report.getStandard_name(), report.getSubject_name(),
                        report.getChapter_name(), report.getMedia_name(), user_name, board, standard, subject, chapter, label)) {
                    progress = Math.max(progress, (int) Double.parseDouble(report.getVideo_watched_percentage()));
                }
            }
        }
        return progress;
    }

    /**
     * The stored subject is "subject,module count": only the part before the comma is compared.
     */
    private boolean matches(String r_user, String r_board, String r_standard, String r_subject, String r_chapter, String r_media,
                            String user_name, String board, String standard, String subject, String chapter, String label) {
        return user_name.equalsIgnoreCase(r_user) && board.equalsIgnoreCase(r_board) && standard.equalsIgnoreCase(r_standard)
                && subject.equalsIgnoreCase(r_subject.split(",")[0]) && chapter.equalsIgnoreCase(r_chapter)
                && label.equalsIgnoreCase(r_media);
    }

    private String fullUrl(String urlpath) {
        if (urlpath.startsWith("http")) {
            return urlpath;
        }
        return CONTENT_URL + urlpath;
    }

    /**
     * The players read the topic's name from Video_name when they report usage, and the player
     * saves its resume position under Video_id (the topic's video_id, "" when it has none, so the
     * resume row of another video is not overwritten).
     */
    private void openTopic(int position) {
        String label = menuItems.get(position).get("label");
        String url = fullUrl(menuItems.get(position).get("urlpath"));
        String chapter = AppPreference.getChapter_name(context);
        AppPreference.setVideo_name(context, label);
        String video_id = menuItems.get(position).get("video_id");
        AppPreference.setVideo_id(context, video_id == null ? "" : video_id);

        Intent intent;
        String urlpath = menuItems.get(position).get("urlpath").toLowerCase();
        if (isVideo(position)) {
            // Same reset as LiveVideoAdapter, so no earlier pause, seek or track choice carries over.
            AppPreference.set_pause(context, false);
            AppPreference.setSeek_pos(context, 0L);
            AppPreference.setUpdatedpos(context, 0L);
            AppPreference.set_changetrack(context, false);
            // Entry 0 is the video's own audio.
            ArrayList<AudioTrackList> audioTrackLists = new ArrayList<>();
            AudioTrackList audioTrackList = new AudioTrackList();
            audioTrackList.setAudio_name("English");
            audioTrackLists.add(audioTrackList);
            // The resume position of this video, read as LiveVideoAdapter reads it for the strip.
            String position_of_player = new DatabaseHandler(context).getResumePosition(AppPreference.getVideo_id(context));
            // "topic" (not "live_video") keeps the player's usage reporting on; the audio track
            // lookup is made for the urlpath under LANGUAGE_URL. The long form gives the logo
            // extras as "" (none), as the player sends them on with the last seen video.
            intent = ExoPlayerActivity.getStartIntent(context, url, "topic", audioTrackLists,
                    LANGUAGE_URL + menuItems.get(position).get("urlpath"), "", "",
                    "", "", "", "", "", "", "", "", position_of_player);
        } else if (urlpath.endsWith(".html") || urlpath.endsWith(".htm")) {
            intent = new Intent(context, HTMLPlayerActivity.class);
            intent.putExtra("video_url", url);
            intent.putExtra("topic_name", chapter);
            intent.putExtra("label_heading", label);
            intent.putExtra("position", position);
        } else {
            intent = new Intent(context, LiveVideoActivityLatest.class);
            intent.putExtra("video_url", url);
            intent.putExtra("topic_name", chapter);
            intent.putExtra("label_heading", label);
            intent.putExtra("videolist", menuItems);
            intent.putExtra("position", position);
        }
        ((BaseActivity) context).startActivityWithAnimation(intent);
    }

    class DataHolder extends RecyclerView.ViewHolder {
        LinearLayout rl_mainlayout1;
        View topic_colour;
        TextView txttopicname, txttopicprogress;
        ProgressBar topic_progress;

        public DataHolder(View itemView) {
            super(itemView);
            rl_mainlayout1 = itemView.findViewById(R.id.rl_mainlayout1);
            topic_colour = itemView.findViewById(R.id.topic_colour);
            txttopicname = itemView.findViewById(R.id.txttopicname);
            txttopicprogress = itemView.findViewById(R.id.txttopicprogress);
            topic_progress = itemView.findViewById(R.id.topic_progress);
        }
    }
}
