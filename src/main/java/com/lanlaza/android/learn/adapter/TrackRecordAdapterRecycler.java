/*
 * Binds each test record to a row showing its date, time, score and answer counts, paired by
 * position with a chapter entry that supplies the chapter names and the board id.
 * onCreateViewHolder inflates the row into a DataHolder that caches its views, and
 * onBindViewHolder fills those views and wires the info icon to a dialog listing the chapters. The
 * row count comes from track_record_list, so chapter_list is read at the same indexes and must be
 * at least as long. getDate is a standalone helper that formats a millisecond timestamp.
 */
package com.lanlaza.android.learn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.LookUpTableModel;
import com.lanlaza.android.learn.model.TrackRecordPerformanceAnalysisModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * recycler track record adapter lists test details and score card details in
 * list
 *
 */
public class TrackRecordAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Points at the holder bound most recently; each bind overwrites it before filling the views.
     */
    DataHolder dataHolder;

    private Context context;
    ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list;
    ArrayList<LookUpTableModel> chapter_list;

    private LayoutInflater inflater;

    /**
     * Both lists are kept by reference, so changes made to them elsewhere show up on the next
     * bind.
     */
    public TrackRecordAdapterRecycler(Context context, ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list, ArrayList<LookUpTableModel> chapter_list) {
        this.context = context;
        this.track_record_list = track_record_list;
        this.chapter_list = chapter_list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.trackrecordlistraw, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns DataHolder instances.
        dataHolder = (DataHolder) holder;
        // The counts are strings parsed here, so any non-numeric value throws
        // NumberFormatException; correct "7", incorrect "2" and notattempted "1" give a total of
        // 10.
        int totalcount = Integer.valueOf(track_record_list.get(position).correct) + Integer.valueOf(track_record_list.get(position).incorrect) + Integer.valueOf(track_record_list.get(position).notattempted);
        // Chapter names are stored comma-separated, so "A,B" becomes two dialog entries; the list
        // is final so the click listener can capture it.
        final List<String> chapterlist = Arrays.asList(chapter_list.get(position).chapter_name.split(","));
        dataHolder.txttest.setText(chapter_list.get(position).board_id);
        // The date string needs at least three space-separated parts, or index 1 or 2 below
        // throws; "D T P" shows "D|" here.
        dataHolder.txtdate.setText(track_record_list.get(position).date.split(" ")[0] + "|");
        // Parts two and three are joined with no space, so "D T P" shows "TP".
        dataHolder.txttime.setText(track_record_list.get(position).date.split(" ")[1] + track_record_list.get(position).date.split(" ")[2]);
        dataHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Chapters");
                builder.setCancelable(true);
                // The array is sized to the list, so toArray fills it directly and returns the
                // same array.
                String[] chapter_array = new String[chapterlist.size()];
                chapter_array = chapterlist.toArray(chapter_array);

                final ListView modeList = new ListView(context);
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1,
                        chapter_array);

                modeList.setAdapter(modeAdapter);
                builder.setView(modeList);
                final Dialog dialog = builder.create();
                dialog.show();
            }
        });
        // The score shows correct answers over all questions, for example "7/10".
        dataHolder.txtmarks.setText(track_record_list.get(position).correct + "/" + totalcount);
        dataHolder.txtanswer.setText(track_record_list.get(position).correct);
        dataHolder.txtwronganswer.setText(track_record_list.get(position).incorrect);
        dataHolder.txtunanswer.setText(track_record_list.get(position).notattempted);
        dataHolder.txt_chapter_name.setText(chapter_list.get(position).chapter_name);
    }

    @Override
    public int getItemCount() {
        return track_record_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // The calendar uses the default time zone, so the same milliseconds can format differently
        // on different devices.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtdate, txttime, txtmarks, txtanswer, txtwronganswer, txtunanswer, txttest;
        ImageView info;
        TextView txt_chapter_name;

        public DataHolder(View itemView) {
            super(itemView);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txttime = (TextView) itemView.findViewById(R.id.txttime);
            txtmarks = (TextView) itemView.findViewById(R.id.txtmarks);
            txtanswer = (TextView) itemView.findViewById(R.id.txtanswer);
            txtwronganswer = (TextView) itemView.findViewById(R.id.txtwronganswer);
            txtunanswer = (TextView) itemView.findViewById(R.id.txtunanswer);
            // The field named txttest is bound to the txtchapter_count view, which shows the board
            // id.
            txttest = (TextView) itemView.findViewById(R.id.txtchapter_count);
            info = (ImageView) itemView.findViewById(R.id.info);
            txt_chapter_name=(TextView)itemView.findViewById(R.id.chapter_name);
        }
    }

}
