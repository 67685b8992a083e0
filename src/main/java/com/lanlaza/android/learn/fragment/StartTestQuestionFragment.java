/*
 * Shows one test question as a page of StartTestActivity's pager and writes the user's answer into
 * the activity's shared session_test_record list. onCreate reads the page number and question from
 * the arguments and records an unanswered entry only if that page's slot is still empty.
 * onCreateView then calls referView, applyTypeFace and initialize in that order, because
 * initialize uses the views that referView finds. Each option tap goes through record_answer,
 * which builds a fresh entry and replaces the slot, so the latest choice wins. The chosen option
 * and the elapsed time are written onto the question object this fragment holds, and initialize
 * reads marked back to restore the checked button.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlaza.android.learn.Activity.StartTestActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.QuestionsofQuizModel;
import com.lanlaza.android.learn.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of StartTestActivity's pager: shows one question with its options. It keeps the
 * question's entry of StartTestActivity.session_test_record at index page_no - 1, starting as
 * "not_attempted" and set to "correct" or "incorrect" when an option is chosen. The chosen option
 * number goes into the question's marked field and the seconds since the page was made into time.
 */
public class StartTestQuestionFragment extends Fragment implements FragmentSetup {

    View view;
    private Context context;
    TextView txtquestion;
    ImageView imgquestion;
    RadioGroup rg_options;
    /**
     * Five buttons, one per option field; index i holds option number i + 1.
     */
    RadioButton[] options = new RadioButton[5];
    /**
     * The 1-based page number as a string; it must parse to 1 or more, since index page_no - 1 is
     * used with set on the shared list.
     */
    String page_no;
    QuestionsofQuizModel question;
    /**
     * Taken from the monotonic clock in onCreate, so answer times count from page creation, not
     * from when the page is first shown.
     */
    long start_time;

    public StartTestQuestionFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "page_no" and "questionslist" when the fragment is created.
        page_no = getArguments().getString("page_no");
        question = (QuestionsofQuizModel) getArguments().getSerializable("questionslist");
        start_time = SystemClock.elapsedRealtime();
        // A page made again for the same question keeps the entry already recorded.
        ArrayList<HashMap<String, String>> session_test_record = ((StartTestActivity) getActivity()).session_test_record;
        // Example: page 3 gives index 2; with two entries in the list, 2 >= 2 holds, so a
        // not_attempted entry is added, while an existing non-null entry would be kept.
        int index = Integer.parseInt(page_no) - 1;
        if (index >= session_test_record.size() || session_test_record.get(index) == null) {
            record_answer(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.starttestquestionfragment, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        txtquestion = (TextView) view.findViewById(R.id.txtquestion);
        imgquestion = (ImageView) view.findViewById(R.id.imgquestion);
        rg_options = (RadioGroup) view.findViewById(R.id.rg_options);
        options[0] = (RadioButton) view.findViewById(R.id.rb_option1);
        options[1] = (RadioButton) view.findViewById(R.id.rb_option2);
        options[2] = (RadioButton) view.findViewById(R.id.rb_option3);
        options[3] = (RadioButton) view.findViewById(R.id.rb_option4);
        options[4] = (RadioButton) view.findViewById(R.id.rb_option5);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtquestion.setText(page_no + ". " + question.question);
        if (question.image_url != null && question.image_url.length() > 0) {
            // The image loads asynchronously; with no URL the view is removed from the layout so
            // the options move up.
            Picasso.with(context).load(MySingleton.rewrite(question.image_url)).into(imgquestion);
        } else {
            imgquestion.setVisibility(View.GONE);
        }
        // Each option text must be non-null, because its length is read to decide visibility.
        String[] texts = option_texts();
        for (int i = 0; i < options.length; i++) {
            options[i].setText(texts[i]);
            // Options missing from the question are empty strings and are not shown.
            options[i].setVisibility(texts[i].length() > 0 ? View.VISIBLE : View.GONE);
        }
        // "-1" means no answer yet. The button is checked before the listener is attached, so
        // restoring a choice does not run record_answer again or reset the time.
        if (!question.marked.equals("-1")) {
            options[Integer.parseInt(question.marked) - 1].setChecked(true);
        }
        rg_options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to an option number; for example, rb_option3 matches i
                // = 2 and records option 3.
                for (int i = 0; i < options.length; i++) {
                    if (options[i].getId() == checkedId) {
                        record_answer(i + 1);
                    }
                }
            }
        });
    }

    /**
     * Keeps option1 to option5 in order, so index i is option i + 1 in both initialize and
     * record_answer.
     */
    private String[] option_texts() {
        return new String[]{question.option1, question.option2, question.option3, question.option4, question.option5};
    }

    /**
     * option is the chosen option number from 1 to 5, or 0 for none. The question's correct field
     * names the right option by its number.
     */
    private void record_answer(int option) {
        String[] texts = option_texts();
        String correct_text = "";
        // Finds the text of the right option; correct "2" gives texts[1], and a value outside "1"
        // to "5" leaves correct_text empty.
        for (int i = 0; i < texts.length; i++) {
            if (question.correct.equals(String.valueOf(i + 1))) {
                correct_text = texts[i];
            }
        }
        HashMap<String, String> record = new HashMap<String, String>();
        record.put("page_no", page_no);
        record.put("chapter_id", question.chapter_id);
        record.put("chapter_name", question.chapter_name);
        record.put("chapters", question.chapter_name);
        record.put("correct", question.correct);
        record.put("solution", question.solution);
        record.put("ifincorrect", correct_text);
        // With no option chosen, marked and time on the question are left as they were.
        if (option == 0) {
            record.put("uranswer", "");
            record.put("status", "not_attempted");
        } else {
            // The chosen text; for example, option 4 reads texts[3].
            record.put("uranswer", texts[option - 1]);
            if (question.correct.equals(String.valueOf(option))) {
                record.put("status", "correct");
            } else {
                record.put("status", "incorrect");
            }
            question.marked = String.valueOf(option);
            // Whole seconds, truncated: 95,400 ms gives 95.
            question.time = (int) ((SystemClock.elapsedRealtime() - start_time) / 1000);
        }

        ArrayList<HashMap<String, String>> session_test_record = ((StartTestActivity) getActivity()).session_test_record;
        int index = Integer.parseInt(page_no) - 1;
        // Pads the list with nulls so set works at any index; for example, size 1 and index 3 adds
        // nulls at 1, 2 and 3 before the set. Other pages fill those nulls in their own onCreate.
        while (session_test_record.size() <= index) {
            session_test_record.add(null);
        }
        session_test_record.set(index, record);
    }
}
