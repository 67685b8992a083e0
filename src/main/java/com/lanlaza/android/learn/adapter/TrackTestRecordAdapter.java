/*
 * Shows subject names as tabs. On a tap it reads the user's default tests from the track_record
 * table, keeps those that cover a chapter of the chosen subject, and hands the results to a
 * TrackRecordFragment. First it builds a chapter_id to chapter_name map from the progress card
 * rows for the preferred board, class and subject. It then looks up each record's
 * underscore-joined chapter ids in that map. The two lists it passes on are index-aligned, one
 * entry per kept test. The database is closed in finally.
 */
package com.lanlaza.android.learn.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DbManager;
import com.lanlaza.android.learn.fragment.TrackRecordFragment;
import com.lanlaza.android.learn.model.LookUpTableModel;
import com.lanlaza.android.learn.model.ProgressCardModel;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.TrackRecordPerformanceAnalysisModel;
import com.lanlaza.android.learn.utils.AppPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Horizontal subject strip of the "Track Record" tab. Tapping a subject hides the instruction card
 * and shows a TrackRecordFragment in the tab's child_container with the user's tests that cover a
 * chapter of that subject (chapters taken from the progress card rows of the board and class in
 * preferences), newest first.
 */
public class TrackTestRecordAdapter extends RecyclerView.Adapter<TrackTestRecordAdapter.MyView> {

    private List<SaveApplicationUsageData> saveApplicationUsageData;
    private ArrayList<String> templist;
    Activity activity;
    FragmentManager fragmentManager;
    String frag_type;
    ArrayList<ProgressCardModel> progress_card_data;
    /**
     * The instruction card shown before any choice. The first tap hides it, and this adapter never
     * shows it again.
     */
    CardView info;
    /**
     * Index of the highlighted subject, -1 before any tap.
     */
    int selected_position = -1;

    public class MyView extends RecyclerView.ViewHolder {

        public TextView textView;
        public View line_view;

        public MyView(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.subjectName);
            line_view = view.findViewById(R.id.line_view);
        }
    }

    public TrackTestRecordAdapter(List<SaveApplicationUsageData> saveApplicationUsageData, ArrayList<String> templist, Activity activity,
                                  FragmentManager fragmentManager, String frag_type, ArrayList<ProgressCardModel> progress_card_data, CardView info) {
        this.saveApplicationUsageData = saveApplicationUsageData;
        this.templist = templist;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.frag_type = frag_type;
        this.progress_card_data = progress_card_data;
        this.info = info;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.textView.setText(templist.get(position));
        // Both branches set a colour because holders are recycled, so a reused row must also have
        // its underline reset to white.
        if (position == selected_position) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange_theme_color));
        } else {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the rebind so that only the tapped tab is drawn underlined.
                selected_position = position;
                show_track_record(templist.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return templist.size();
    }

    /**
     * Builds the two lists TrackRecordFragment reads: per test the date "dd/MM/yyyy hh:mm a", the
     * summed counts and the score in percent; and, at the same index, the test's chapter names
     * joined by ",".
     */
    private void show_track_record(String subject_name) {
        // Keyed by chapter_id, so if an id appears twice the last name seen for it is kept.
        HashMap<String, String> chapters = new HashMap<String, String>();
        for (int i = 0; i < progress_card_data.size(); i++) {
            ProgressCardModel obj = progress_card_data.get(i);
            if (obj.board_name.equalsIgnoreCase(AppPreference.getBoardname(activity))
                    && obj.standard_name.equalsIgnoreCase(AppPreference.getStandardname(activity))
                    && obj.subject_name.equalsIgnoreCase(subject_name)) {
                chapters.put(obj.chapter_id, obj.chapter_name);
            }
        }

        ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list = new ArrayList<TrackRecordPerformanceAnalysisModel>();
        ArrayList<LookUpTableModel> chapter_list = new ArrayList<LookUpTableModel>();
        // hh is the 12-hour field and a adds AM or PM. The default locale and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DbManager.getInstance().openDatabase();
            // Columns by position: record_id, username, default_or_custom, content_id, date,
            // chapter_id, subject_id, correct, incorrect, notattempted, sync_status.
            cursor = database.rawQuery("SELECT * FROM track_record WHERE username = ? AND default_or_custom = 0 ORDER BY date DESC",
                    new String[]{AppPreference.getUserName(activity)});
            // Rows come newest first from ORDER BY date DESC, and skipping rows keeps that order
            // in both lists.
            while (cursor.moveToNext()) {
                // One test can cover several chapters, stored as ids joined by "_". For example,
                // "12_15" splits into "12" and "15".
                String[] chapter_ids = cursor.getString(5).split("_");
                String chapter_names = "";
                for (int j = 0; j < chapter_ids.length; j++) {
                    if (chapters.containsKey(chapter_ids[j])) {
                        // Joins the names of matching ids in stored order. With ids "12_99_15",
                        // where 99 belongs to another subject, this gives "name of 12,name of 15".
                        chapter_names = chapter_names.equals("") ? chapters.get(chapter_ids[j]) : chapter_names + "," + chapters.get(chapter_ids[j]);
                    }
                }
                // A test that covers none of this subject's chapters is left out of both lists,
                // which keeps them aligned by index.
                if (chapter_names.equals("")) {
                    continue;
                }
                // Each count is stored per chapter in the same underscore-joined form, and the sum
                // covers every chapter of the test, including chapters of other subjects.
                int correct = sum(cursor.getString(7));
                int incorrect = sum(cursor.getString(8));
                int notattempted = sum(cursor.getString(9));
                int total = correct + incorrect + notattempted;

                TrackRecordPerformanceAnalysisModel obj = new TrackRecordPerformanceAnalysisModel();
                // The date is stored in seconds and multiplied by 1000 to get the milliseconds
                // format expects. Because Long.valueOf makes the product a long, it does not
                // overflow int.
                obj.date = dateFormat.format(1000 * Long.valueOf(cursor.getString(4)));
                obj.correct = String.valueOf(correct);
                obj.incorrect = String.valueOf(incorrect);
                obj.notattempted = String.valueOf(notattempted);
                // For example, 6 correct, 2 incorrect and 2 not attempted give "60.00". A test
                // with a total of 0 shows "N/A" instead of dividing by zero.
                obj.score = total > 0 ? String.format("%.2f", ((double) correct / total) * 100) : "N/A";
                track_record_list.add(obj);

                // Sits at the same index as the track_record_list entry just added, so the
                // fragment can pair the two by position.
                LookUpTableModel lookUpTableModel = new LookUpTableModel();
                lookUpTableModel.chapter_name = chapter_names;
                chapter_list.add(lookUpTableModel);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs even when the query or parsing throws, so every openDatabase is matched by a
            // close. The exception still propagates, and no fragment is shown.
            DbManager.getInstance().closeDatabase();
        }

        info.setVisibility(View.GONE);
        TrackRecordFragment trackRecordFragment = new TrackRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("track_record_list", track_record_list);
        bundle.putSerializable("chapter_list", chapter_list);
        trackRecordFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through after the activity has saved its state,
        // at the risk of losing it on restore.
        fragmentManager.beginTransaction().replace(R.id.child_container, trackRecordFragment).commitAllowingStateLoss();
    }

    /**
     * Counts are stored one per chapter joined by "_": "3_4_0" gives 7.
     */
    private int sum(String value) {
        // Starts at 0 and adds each underscore-separated part.
        int total = 0;
        String[] parts = value.split("_");
        for (int i = 0; i < parts.length; i++) {
            // An empty stored value splits to one "" part, and parseInt then throws
            // NumberFormatException. A sum beyond the int range wraps without warning.
            total = total + Integer.parseInt(parts[i]);
        }
        return total;
    }
}
