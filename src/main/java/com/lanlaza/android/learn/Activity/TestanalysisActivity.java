/*
 * Shows the result of a finished quiz from counts and lists passed in the intent, and converts
 * that data for the review screen. initialize parses the three counts, works out the total and the
 * score, and fills a per-chapter list through the inner ChapterAdapter. The review button rebuilds
 * the question and answer lists as Questionsofquiz and SessionTestRecord objects, adding the
 * standard, board and user name from preferences, and wraps each list in a one-element list for
 * TestReviewActivity.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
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
import com.lanlaza.android.learn.model.ChapterDetailModel;
import com.lanlaza.android.learn.model.QuestionsofQuizModel;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.SessionTestRecord;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Result screen after a quiz, from StartTestActivity's extras: the correct, incorrect and
 * not-attempted counts, the score as correct out of all questions, and one row per chapter from
 * "chapterbarchart". Review opens TestReviewActivity with the test's "questionslist" and
 * "session_test_record", in the shape LastReviewedTestAdapter hands it.
 */
public class TestanalysisActivity extends BaseActivity implements ActivitySetup {

    RippleView rectback;
    Button btnreview;
    TextView txtheading, txtcorrect_count, txtincorrect_count, txtnotattempted_count, txtscore;
    RecyclerView chapter_list;
    String subject_name;
    int correct, incorrect, not_attempted;
    ArrayList<ChapterDetailModel> chapterbarchart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testanalysislayout);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        rectback = (RippleView) findViewById(R.id.rectback);
        btnreview = (Button) findViewById(R.id.btnreview);
        txtheading = (TextView) findViewById(R.id.txtheading);
        txtcorrect_count = (TextView) findViewById(R.id.txtcorrect_count);
        txtincorrect_count = (TextView) findViewById(R.id.txtincorrect_count);
        txtnotattempted_count = (TextView) findViewById(R.id.txtnotattempted_count);
        txtscore = (TextView) findViewById(R.id.txtscore);
        chapter_list = (RecyclerView) findViewById(R.id.line_chart_recyclerview);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        subject_name = getIntent().getStringExtra("subject_name");
        // The counts arrive as strings; a missing or non-numeric extra makes parseInt throw while
        // onCreate is still running.
        correct = Integer.parseInt(getIntent().getStringExtra("correct"));
        incorrect = Integer.parseInt(getIntent().getStringExtra("incorrect"));
        not_attempted = Integer.parseInt(getIntent().getStringExtra("not_attempted"));
        chapterbarchart = (ArrayList<ChapterDetailModel>) getIntent().getSerializableExtra("chapterbarchart");

        txtheading.setText(subject_name);
        txtcorrect_count.setText("Correct: " + correct);
        txtincorrect_count.setText("Incorrect: " + incorrect);
        txtnotattempted_count.setText("Not attempted: " + not_attempted);
        // Questions that were not attempted still count in the total, so 7 correct, 2 incorrect
        // and 1 not attempted give 7/10.
        int total = correct + incorrect + not_attempted;
        // 7 correct out of 10 questions reads "Score: 7/10 (70.00%)".
        if (total > 0) {
            txtscore.setText("Score: " + correct + "/" + total + " (" + String.format("%.2f", ((double) correct / total) * 100) + "%)");
        } else {
            // With no questions at all the score reads N/A instead of dividing by zero.
            txtscore.setText("Score: N/A");
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Standard, board and user name are read from preferences at click time, and every
                // converted question and record is tagged with them and with this screen's subject
                // name.
                String standard = AppPreference.getStandardname(TestanalysisActivity.this);
                String board = AppPreference.getBoardname(TestanalysisActivity.this);
                String user_name = AppPreference.getUserName(TestanalysisActivity.this);
                ArrayList<Questionsofquiz> questions = new ArrayList<>();
                // The extras are read again and the lists rebuilt on each click. questionslist
                // must hold QuestionsofQuizModel objects, and session_test_record must hold maps
                // keyed uranswer, correct, solution, chapters, chapter_name, ifincorrect, page_no,
                // chapter_id and status; an absent key becomes a null field.
                for (QuestionsofQuizModel q : (ArrayList<QuestionsofQuizModel>) getIntent().getSerializableExtra("questionslist")) {
                    questions.add(new Questionsofquiz(standard, q.chapter_id, q.chapter_name, q.correct, q.image_url, q.marked, q.option1, q.option2,
                            q.option3, q.option4, q.option5, q.question, q.question_orig, q.solution, q.time, subject_name, board, user_name));
                }
                ArrayList<SessionTestRecord> records = new ArrayList<>();
                for (HashMap<String, String> r : (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("session_test_record")) {
                    records.add(new SessionTestRecord(standard, r.get("uranswer"), r.get("correct"), r.get("solution"), r.get("chapters"), r.get("chapter_name"),
                            r.get("ifincorrect"), r.get("page_no"), r.get("chapter_id"), r.get("status"), board, user_name));
                }
                Intent intent = new Intent(TestanalysisActivity.this, TestReviewActivity.class);
                // Collections.singleton makes each list the only element of an ArrayList, the
                // shape TestReviewActivity unwraps with get(0).
                intent.putExtra("questionslist", new ArrayList<List<Questionsofquiz>>(Collections.singleton(questions)));
                intent.putExtra("session_test_record", new ArrayList<List<SessionTestRecord>>(Collections.singleton(records)));
                intent.putExtra("frag_type", "practice");
                startActivityWithAnimation(intent);
            }
        });

        chapter_list.setLayoutManager(new LinearLayoutManager(this));
        chapter_list.setAdapter(new ChapterAdapter());
    }

    /**
     * One row per chapter of the test: its full name and its three counts.
     */
    class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.Row> {

        /**
         * Holds the two text views of the platform's simple_list_item_2 layout: text1 shows the
         * chapter name and text2 its counts.
         */
        class Row extends RecyclerView.ViewHolder {
            TextView name, counts;

            Row(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(android.R.id.text1);
                counts = (TextView) itemView.findViewById(android.R.id.text2);
            }
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
            // Rows follow chapterbarchart in list order, one row per chapter model, with the full
            // chapter name and its three counts on one line.
            ChapterDetailModel obj = chapterbarchart.get(position);
            holder.name.setText(obj.chapter_fullname);
            holder.counts.setText("Correct: " + obj.correct + "  Incorrect: " + obj.incorrect + "  Not attempted: " + obj.notattempted);
        }

        @Override
        public int getItemCount() {
            // chapterbarchart must be present in the extras, because its size is read here without
            // a null check.
            return chapterbarchart.size();
        }
    }
}
