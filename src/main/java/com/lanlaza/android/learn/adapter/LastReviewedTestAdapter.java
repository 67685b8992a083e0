/*
 * Shows one row per reviewed test from three parallel lists read at the same position. partitions
 * holds each test's questions, partitions1 its session records, and list the text for the test
 * count. A row shows subject and chapter from the first question and counts the correct and
 * incorrect records. The info icon opens a dialog of the test's distinct chapters. The review icon
 * opens TestReviewActivity in practice mode with that test alone.
 */
package com.lanlaza.android.learn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.TestReviewActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.SessionTestRecord;
import com.lanlaza.android.learn.staticfunction.Progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LastReviewedTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;
    List<List<Questionsofquiz>> partitions = new ArrayList<>();
    List<List<SessionTestRecord>> partitions1 = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    /**
     * Scratch counters for the row being bound; they carry no value from one bind to the next.
     */
    int correct_count = 0, incorrect_count = 0;

    /**
     * partitions sets the row count, so partitions1 and list need at least as many entries, and
     * each inner question list needs at least one element for get(0).
     */
    public LastReviewedTestAdapter(Context context, List<List<Questionsofquiz>> partitions, List<List<SessionTestRecord>> partitions1, ArrayList<String> list) {
        this.context = context;
        this.partitions = partitions;
        this.partitions1 = partitions1;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.last_reviewed_test, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;
        dataHolder.subject_name.setText(partitions.get(position).get(0).getSubject_name());
        dataHolder.testcount.setText(list.get(position));
        dataHolder.chapter_name.setText(partitions.get(position).get(0).getChapter_name());
        // The counters are fields shared by all rows, so they are reset on every bind. Statuses
        // other than "correct" or "incorrect" (any case) count as neither. A count that stays at
        // zero leaves its text view at the layout's 0.
        correct_count = 0;
        incorrect_count = 0;
        for (int j = 0; j < partitions1.get(position).size(); j++) {
            if (partitions1.get(position).get(j).getStatus().equalsIgnoreCase("correct")) {
                correct_count++;
                dataHolder.txt_correct_count.setText(String.valueOf(correct_count));
            } else if (partitions1.get(position).get(j).getStatus().equalsIgnoreCase("incorrect")) {
                incorrect_count++;
                dataHolder.txt_incorrect_count.setText(String.valueOf(incorrect_count));
            }
        }

        // Made once per bind and filled on every tap, so repeated taps append the chapters again;
        // the set step below removes the repeats before the dialog is built.
        final ArrayList<String> chapterlist = new ArrayList<>();
        dataHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < partitions.get(position).size(); i++) {
                    chapterlist.add(partitions.get(position).get(i).chapter_name);
                }
                // Going through a HashSet drops duplicate chapter names but also loses question
                // order. Example: chapters A, B, A become two entries, A and B, in no fixed order.
                Set<String> hs = new HashSet<>();
                hs.addAll(chapterlist);
                chapterlist.clear();
                chapterlist.addAll(hs);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Chapters");
                builder.setCancelable(true);
                String[] chapter_array = new String[chapterlist.size()];
                chapter_array = chapterlist.toArray(chapter_array);
                ListView modeList = new ListView(context);
                // One plain single-line item per chapter; the dialog has no buttons and, being
                // cancelable, closes on Back.
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, chapter_array);
                modeList.setAdapter(modeAdapter);
                builder.setView(modeList);
                final Dialog dialog = builder.create();
                dialog.show();
            }
        });

        dataHolder.review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Progress pd = new Progress(context);
                pd.setCancelable(false);
                pd.show();
                // Copies the row's partition into an ArrayList inside a one-element ArrayList, so
                // each extra goes through putExtra's Serializable overload as an ArrayList holding
                // exactly this test, whatever List type the partition is.
                ArrayList<List<Questionsofquiz>> questionsofquizs = new ArrayList<List<Questionsofquiz>>(Collections.singleton(new ArrayList<Questionsofquiz>(partitions.get(position))));
                ArrayList<List<SessionTestRecord>> sessionTestRecords = new ArrayList<List<SessionTestRecord>>(Collections.singleton(new ArrayList<SessionTestRecord>(partitions1.get(position))));
                Intent intent = new Intent(context, TestReviewActivity.class);
                intent.putExtra("session_test_record", sessionTestRecords);
                intent.putExtra("questionslist", questionsofquizs);
                intent.putExtra("frag_type", "practice");
                // With CLEAR_TOP, if TestReviewActivity is already in the task, the activities
                // above it are closed instead of another copy being stacked. The context must be a
                // BaseActivity for the cast that follows, or it throws ClassCastException.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((BaseActivity) context).startActivityWithAnimation(intent);
                // The Handler binds to the looper of the thread that handles the click; the dialog
                // closes 2000 ms after the tap whether or not the review screen has appeared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return partitions.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {

        TextView subject_name, chapter_name, testcount, txt_correct_count, txt_incorrect_count;
        ImageView img, info, review;

        public DataHolder(View itemView) {
            super(itemView);
            subject_name = (TextView) itemView.findViewById(R.id.subject_name);
            testcount = (TextView) itemView.findViewById(R.id.txtchapter_count);
            txt_correct_count = (TextView) itemView.findViewById(R.id.txtcorrect_count);
            txt_incorrect_count = (TextView) itemView.findViewById(R.id.txtincorrect_count);
            img = (ImageView) itemView.findViewById(R.id.img);
            info = (ImageView) itemView.findViewById(R.id.info);
            review = (ImageView) itemView.findViewById(R.id.review_img);
            chapter_name = (TextView) itemView.findViewById(R.id.txtchapter_name);
        }
    }
}
