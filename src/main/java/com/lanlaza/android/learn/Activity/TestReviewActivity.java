/*
 * Shows a read-only review of a finished test: one row per question with the answer given, the
 * correct answer and the result, and a button that opens the solution in a dialog. initialize
 * unwraps the two lists from the intent. The inner ReviewAdapter reads both lists at the same
 * index, so a row is correct only if the sender kept them in the same order.
 */
package com.lanlaza.android.learn.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.SessionTestRecord;
import com.lanlaza.android.learn.staticfunction.CustomDialogReviewSolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Review of one saved test, from LastReviewedTestAdapter's extras: "questionslist" and
 * "session_test_record" each hold the test's list as their first element, question i going with
 * answer record i. Each row shows the question, the answer given, the right answer and whether it
 * was correct; its button shows the solution.
 */
public class TestReviewActivity extends BaseActivity implements ActivitySetup {

    RippleView rectback;
    TextView txtheading;
    RecyclerView review_list;
    String frag_type;
    List<Questionsofquiz> questionslist;
    List<SessionTestRecord> session_test_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_review);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        rectback = (RippleView) findViewById(R.id.rectback);
        txtheading = (TextView) findViewById(R.id.txtheading);
        review_list = (RecyclerView) findViewById(R.id.review_list);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        frag_type = getIntent().getStringExtra("frag_type");
        // Both extras must be present and hold at least one element, because get(0) runs without a
        // check; the casts are unchecked and rely on the sender's one-element wrapping.
        questionslist = ((ArrayList<List<Questionsofquiz>>) getIntent().getSerializableExtra("questionslist")).get(0);
        session_test_record = ((ArrayList<List<SessionTestRecord>>) getIntent().getSerializableExtra("session_test_record")).get(0);

        txtheading.setText("Review");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        review_list.setLayoutManager(new LinearLayoutManager(this));
        review_list.setAdapter(new ReviewAdapter());
    }

    /**
     * Binds the activity's two parallel lists, questionslist and session_test_record, to rows of
     * the testreviewlistraw layout.
     */
    class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Row> {

        class Row extends RecyclerView.ViewHolder {
            TextView txtquestion, txturanswer, txtrightanswer, txtstatus;
            Button btnsolution;

            Row(View itemView) {
                super(itemView);
                txtquestion = (TextView) itemView.findViewById(R.id.txtquestion);
                txturanswer = (TextView) itemView.findViewById(R.id.txturanswer);
                txtrightanswer = (TextView) itemView.findViewById(R.id.txtrightanswer);
                txtstatus = (TextView) itemView.findViewById(R.id.txtstatus);
                btnsolution = (Button) itemView.findViewById(R.id.btnsolution);
            }
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.testreviewlistraw, parent, false));
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
            final SessionTestRecord record = session_test_record.get(position);
            // Rows are numbered from 1, so position 0 reads "1. " before the question text.
            holder.txtquestion.setText((position + 1) + ". " + questionslist.get(position).question);
            // Status "not_attempted" shows no answer and "correct" shows Correct; any other
            // status, unknown ones included, shows Incorrect. All comparisons ignore case.
            if (record.status.equalsIgnoreCase("not_attempted")) {
                holder.txturanswer.setText("Your answer: not attempted");
                holder.txtstatus.setText("Not attempted");
            } else {
                holder.txturanswer.setText("Your answer: " + record.uranswer);
                holder.txtstatus.setText(record.status.equalsIgnoreCase("correct") ? "Correct" : "Incorrect");
            }
            // ifincorrect is shown as the correct answer on every row, whether the question was
            // attempted or not.
            holder.txtrightanswer.setText("Correct answer: " + record.ifincorrect);
            holder.btnsolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new dialog that shows that row's solution; its cancel
                    // view only dismisses it.
                    final CustomDialogReviewSolution dialog = new CustomDialogReviewSolution(TestReviewActivity.this);
                    dialog.show();
                    dialog.getTv_msg().setText(record.solution);
                    dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        /**
         * With 10 questions and 9 records the list shows 9 rows, so neither list is read past its
         * end.
         */
        @Override
        public int getItemCount() {
            // Question and answer lists are read at the same index.
            return Math.min(questionslist.size(), session_test_record.size());
        }
    }
}
