/*
 * Binds each CompletedVideo to a row and starts playback on tap. The start time is stored as
 * seconds since the epoch and is shown as month, day and year. The image URL goes through
 * MySingleton.rewrite before Picasso loads it, while the player receives the URL as stored. The
 * local first-click flag and the first-play preference together decide whether a tap launches the
 * player.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.ExoPlayerActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.AudioTrackList;
import com.lanlaza.android.learn.model.CompletedVideo;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists completed lectures with image, name, topic and start date. Tapping the image starts the
 * player on the lecture, guarded by the first-click flag.
 */
public class CompletedLecturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;
    List<CompletedVideo> completedVideos = new ArrayList<>();
    /**
     * Starts true, so the adapter's first tap can launch even when the first-play preference is
     * already set.
     */
    Boolean is_first_click = true;


    public CompletedLecturesAdapter(Context context, List<CompletedVideo> completedVideos) {
        this.context = context;
        this.completedVideos = completedVideos;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.completed_video_lectures, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        dataHolder = (DataHolder) holder;
        String imageurl;
        imageurl = completedVideos.get(position).getLecture_video_image();
        dataHolder.lecture_name.setText(completedVideos.get(position).getLecture_name());
        dataHolder.lecture_topic.setText(completedVideos.get(position).getLecture_topic());
        // parseLong throws NumberFormatException if the stored value is not a whole number; the
        // seconds are multiplied by 1000 for Calendar, so 90 becomes 90000 ms.
        long milliseconds = Long.parseLong(completedVideos.get(position).getLecture_start_date_and_time());
        Picasso.with(context)
                .load(MySingleton.rewrite(imageurl))
                .into(dataHolder.img);
        // No locale is given here, so month names follow the device's default locale; the
        // Calendar's English locale does not change that.
        DateFormat simple = new SimpleDateFormat("MMM dd, yyyy");
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(milliseconds * 1000);
        String upcoming_date = simple.format(cal.getTime());
        dataHolder.lecture_date.setText(upcoming_date);

        dataHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Progress pd = new Progress(context);
                pd.setCancelable(false);
                pd.show();
                if (!AppPreference.get_is_first_play(context))
                    is_first_click = true;
                // Case check: a false preference re-arms the flag just above, and a true one
                // leaves it alone. After a launch sets the preference, further taps do nothing
                // until the preference is cleared or a new adapter is built.
                if (is_first_click) {
                    is_first_click = false;
                    // Marks playback as started, as the strip does; the player plays the lecture as
                    // a live video, which reports no usage.
                    AppPreference.set_is_first_play(context, true);
                    context.startActivity(ExoPlayerActivity.getStartIntent(context,
                            completedVideos.get(position).getLecture_video_url(), new ArrayList<AudioTrackList>(),
                            "live_video", "", "", imageurl));
                }
                // Dismissed as soon as startActivity returns, which does not wait for the player
                // to open, so the dialog shows only briefly, also on taps that launch nothing.
                pd.dismiss();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return completedVideos.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {

        TextView lecture_name, lecture_topic, lecture_date;
        ImageView img;

        public DataHolder(View itemView) {
            super(itemView);
            lecture_name = (TextView) itemView.findViewById(R.id.lecture_name);
            lecture_topic = (TextView) itemView.findViewById(R.id.lecture_topic);
            lecture_date = (TextView) itemView.findViewById(R.id.lecture_date);
            img = (ImageView) itemView.findViewById(R.id.lecture_img);

        }
    }
}
