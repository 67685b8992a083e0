/*
 * Runs a timed quiz screen. The quiz arrives in the launching intent as one length-prefixed
 * string, which getList cuts into a header (board, standard and subject) and a list of questions,
 * each shown as a pager page with a numbered round tab. A chronometer counts elapsed time and can
 * be paused and resumed, while a separate 15-minute countdown closes the screen when it runs out.
 * Ending the test tallies the status maps in session_test_record and groups them per chapter.
 * After confirmation it records usage and writes scores and a track record to local tables, then
 * posts usage, questions, answers and pending track records to the server with Volley and hands
 * the results to TestanalysisActivity. Replies to the bulk sync either mark local track records as
 * synced or give them new ids.
 */
package com.lanlaza.android.learn.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.database.DbManager;
import com.lanlaza.android.learn.fragment.StartTestQuestionFragment;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.ChapterDetailModel;
import com.lanlaza.android.learn.model.LookUpTableModel;
import com.lanlaza.android.learn.model.ParameterofQuizModel;
import com.lanlaza.android.learn.model.QuestionsofQuizModel;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.QuizUsageData;
import com.lanlaza.android.learn.model.SessionTestRecord;
import com.lanlaza.android.learn.model.TrackRecordModel;
import com.lanlaza.android.learn.model.TrackRecordPerformanceModel;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.CustomDialogtoEndTest;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActivitySetup's referView, setUpActionBar, applyTypeFace and initialize, which
 * onCreate calls in that order. The test state lives in the fields below and is only meaningful
 * after initialize has parsed the quiz.
 */
public class StartTestActivity extends BaseActivity implements ActivitySetup {

    /**
     * Counts test time upward. Whenever the test resumes, its base is reset from elapsedMillis, so
     * the displayed time leaves out any paused interval.
     */
    Chronometer mChronometer;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    String subject_name;
    RippleView rectback;
    FrameLayout frame_ll;
    Button btnendtest;
    LinearLayout ll_testdata;
    LinearLayout test_progress;
    Button btnnextitem, btnprevious;
    TextView txtheading;
    TextView txt_testtime;
    ImageView imgtesttimer, imgslide;
    /**
     * True while the chronometer runs. The timer icon handler reads it to choose between pausing
     * and resuming, and endTest and onBackPressed set it to false when they stop the chronometer.
     */
    boolean isstart = true;
    /**
     * The whole quiz as one length-prefixed string from the intent. getList works on its own
     * parameter copy, so this field keeps the full text.
     */
    String questions_response;
    ArrayList<String> chapternamelist;
    /**
     * One map per question, read by the keys status, chapter_id, chapter_name, uranswer, correct,
     * solution, chapters, ifincorrect and page_no. The status values compared here are correct,
     * incorrect and not_attempted. This activity only reads the list, when the test ends, to
     * count, group, store and upload the answers.
     */
    public ArrayList<HashMap<String, String>> session_test_record = new ArrayList<>();
    /**
     * Per-chapter tallies, rebuilt by generate_all_graphs on every End Test press.
     * send_score_of_quiz_offline walks this list to write scores, and it goes to the analysis
     * screen as an extra.
     */
    ArrayList<ChapterDetailModel> chapter_bar_data;
    /**
     * Whole-test totals, set by the End Test button handler and passed as strings to the analysis
     * screen. generate_all_graphs has locals with the same names and does not touch these fields.
     */
    int correct = 0;
    int incorrect = 0;
    int not_attempted = 0;
    ArrayList<HashMap<String, HashMap<String, String>>> chapterwise_redcord = new ArrayList<HashMap<String, HashMap<String, String>>>();
    /**
     * Milliseconds the chronometer has run, refreshed on every tick, on pause and in endTest.
     * Resuming sets the chronometer base to now minus this value, and a confirmed submit stores it
     * as the usage time.
     */
    long elapsedMillis = 0;
    /**
     * All usage rows read back from DatabaseHandler right after the current row is inserted.
     * endTest uploads every row whose user name matches the signed-in user.
     */
    List<QuizUsageData> quizUsageDatalist;
    TextView tvprog;
    int i = 0;
    /**
     * Circular countdown display driven by the ticks of setTimer, running from 100 at the start
     * down to 0 at the finish.
     */
    ProgressBar progressBar;
    String timeleft;
    String timeval;
    /**
     * The running countdown, kept so that setTimer can cancel an earlier one before starting
     * another and onDestroy can cancel it when the screen goes away.
     */
    CountDownTimer startTime;
    /**
     * Last result of the record-id uniqueness check in get_random_code.
     */
    List<TrackRecordModel> trackrecordlist;
    /**
     * Results of getLookUpRecord. lookUpTableModels holds the existence check made in
     * insert_chapter_record_if_missing, and lookUpTableModelsnew holds the subject lookup made in
     * get_subject_id_from_chapter_id.
     */
    List<LookUpTableModel> lookUpTableModels;
    List<LookUpTableModel> lookUpTableModelsnew;
    /**
     * Stored score rows for one user and chapter, read before the new counts are added to them.
     */
    List<TrackRecordPerformanceModel> trackRecordPerformanceModels;
    /**
     * Track records waiting for upload, loaded by sync_to_server.
     */
    List<TrackRecordModel> trackRecordModelList;
    /**
     * Holds the quiz header parsed by getList. After a full parse it has exactly one entry, which
     * insert_chapter_record_if_missing requires and send_score_of_quiz_offline reads.
     */
    ArrayList<ParameterofQuizModel> parameters_of_quiz;
    /**
     * One model per question, in the order the questions appear in the quiz string. Pager page i
     * shows entry i, and on submit its fields are written to the local database and sent to the
     * server.
     */
    ArrayList<QuestionsofQuizModel> questions_of_quiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starttestlayout);

        // Views must be bound before initialize runs, because initialize attaches listeners to
        // them and builds the pager into them.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    /**
     * Binds every view field from starttestlayout. Later methods use these fields without null
     * checks.
     */
    @Override
    public void referView() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.round_tabs);
        btnendtest = (Button) findViewById(R.id.btnendtest);
        txt_testtime = (TextView) findViewById(R.id.txt_testtime);
        imgtesttimer = (ImageView) findViewById(R.id.imgtesttimer);
        frame_ll = (FrameLayout) findViewById(R.id.frame_ll);
        ll_testdata = (LinearLayout) findViewById(R.id.ll_testdata);
        btnnextitem = (Button) findViewById(R.id.btnnextitem);
        btnprevious = (Button) findViewById(R.id.btnpreviousitem);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        imgslide = (ImageView) findViewById(R.id.imgslide);

        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        tvprog = (TextView) findViewById(R.id.tv_prog);
        test_progress = (LinearLayout) findViewById(R.id.test_progress);
        // The countdown panel is shown at start, and nothing in this class hides it again.
        test_progress.setVisibility(View.VISIBLE);

    }

    /**
     * Left empty. The screen sets its heading text in initialize instead.
     */
    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {
    }

    /**
     * Reads the quiz from the intent, parses it and builds the pager, then wires the End Test,
     * pause, next, previous, page-change and chronometer listeners. A null or malformed quiz
     * string fails inside the try block of getList, so the listeners below are still attached even
     * when the pager ends up with no pages.
     */
    @Override
    public void initialize() {

        Intent intent = this.getIntent();
        // Although the key is chapter_name, this is the value later sent to the analysis screen as
        // subject_name.
        subject_name = intent.getStringExtra("chapter_name");
        questions_response = intent.getStringExtra("questions_response");
        chapternamelist = intent.getStringArrayListExtra("chapternamelist");

        txtheading.setText("Test");

        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        imgslide.startAnimation(slide);

        // Parsing, pager setup and timer start all happen synchronously inside onCreate through
        // getList.
        prepare_view_for_new_quiz(questions_response);

        btnendtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The totals are reset and recounted on every press, so pressing End Test,
                // choosing NO and pressing again does not double them. Matching ignores case, and
                // any status other than correct or incorrect counts as not attempted. For example,
                // statuses correct, incorrect, not_attempted and correct give 2, 1 and 1.
                correct = 0;
                incorrect = 0;
                not_attempted = 0;
                for (int i = 0; i < session_test_record.size(); i++) {
                    // Every record must carry a status key, because equalsIgnoreCase is called on
                    // its value.
                    if (session_test_record.get(i).get("status").equalsIgnoreCase("correct"))
                        correct++;
                    else if (session_test_record.get(i).get("status").equalsIgnoreCase("incorrect"))
                        incorrect++;
                    else
                        not_attempted++;
                }
                generate_all_graphs(); // fills chapter_bar_data with the per-chapter counts
                // endTest receives the unanswered count only to pick its message wording: none,
                // one, or several.
                if (not_attempted > 0) {
                    if (not_attempted == 1)
                        endTest(not_attempted);
                    else
                        endTest(not_attempted);

                } else {
                    endTest(0);
                }
            }
        });

        // Toggles pause and resume. Pausing stores how long the chronometer has run and shows
        // frame_ll. Resuming sets the base to now minus that time, so a test paused at 90 s
        // resumes showing 90 s rather than counting the pause. Only the chronometer is paused
        // here; the countdown started by setTimer is not touched.
        imgtesttimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isstart) {
                    isstart = false;
                    mChronometer.stop();
                    elapsedMillis = SystemClock.elapsedRealtime()
                            - mChronometer.getBase();
                    imgtesttimer.setImageResource(R.mipmap.play_icon);
                    frame_ll.setVisibility(View.VISIBLE);
                } else {
                    isstart = true;
                    imgtesttimer.setImageResource(R.mipmap.pause_icon);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String timeleft = StartTestActivity.this.timeleft;

                    frame_ll.setVisibility(View.GONE);
                    try {
                        mChronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                        mChronometer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Moves one page forward. ViewPager clamps the index, so on the last page the page stays
        // the same.
        btnnextitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        // Moves one page back. At page 0 the index is clamped, so the page stays at 0.
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On the last page the Next button gives way to End Test, and any other page
                // brings Next back. With 10 questions, position 9 shows End Test. This runs only
                // on page changes, so the first page keeps whatever visibility the layout gives
                // the two buttons.
                if (position == (viewPager.getAdapter().getCount() - 1)) {
                    btnnextitem.setVisibility(View.GONE);
                    btnendtest.setVisibility(View.VISIBLE);
                } else {
                    btnnextitem.setVisibility(View.VISIBLE);
                    btnendtest.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mChronometer
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(final Chronometer chronometer) {

                        // Keeps elapsedMillis current about once a second while the chronometer
                        // runs. onBackPressed relies on this value when it resumes the
                        // chronometer, because it does not recompute the elapsed time itself.
                        elapsedMillis = SystemClock.elapsedRealtime()
                                - chronometer.getBase();

                    }
                });
    }

    /**
     * Builds a new adapter with one StartTestQuestionFragment per question and installs it. Each
     * fragment receives its page number as a string and its question model as a Serializable
     * argument. tablimit must not exceed questions_of_quiz.size(), because entry i is read for
     * page i + 1.
     */
    private void setupViewPager(ViewPager viewPager, int tablimit) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StartTestQuestionFragment startTestQuestionFragment;
        for (int i = 0; i < tablimit; i++) {
            startTestQuestionFragment = new StartTestQuestionFragment();

            Bundle bundle = new Bundle();
            // Page numbers start at 1: question index 0 becomes page_no "1", which is also its tab
            // title.
            bundle.putString("page_no", "" + (i + 1));
            bundle.putSerializable("questionslist", questions_of_quiz.get(i));
            startTestQuestionFragment.setArguments(bundle);

            adapter.addFragment(startTestQuestionFragment, "" + (i + 1));

        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Stops the clock, records the elapsed time and asks for confirmation. YES records usage
     * locally and on the server, then saves and uploads the results and opens the analysis screen
     * through savetoDataBaseAsync. NO resumes the chronometer from the stored elapsed time. The
     * argument only selects the message text.
     */
    private void endTest(int not_attempted) {
        mChronometer.stop();
        // elapsedMillis is fixed here, before the dialog opens, so the time stored on YES does not
        // include how long the dialog stayed open.
        elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
        imgtesttimer.setImageResource(R.mipmap.play_icon);
        isstart = false;

        final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(StartTestActivity.this);
        dialog.show();
        // Not cancelable, so the dialog closes only through YES or NO, and each of those handlers
        // sets the clock state.
        dialog.setCancelable(false);
        dialog.getLl_cancel().setVisibility(View.VISIBLE);

        dialog.getTv_OK().setText("YES");
        dialog.getTv_Cancel().setText("NO");
        if (not_attempted == 0) {
            dialog.getTv_msg().setText("Are you sure you want to submit the quiz?");
        } else if (not_attempted == 1) {
            dialog.getTv_msg().setText("You have not answered " + not_attempted + " question .\nAre you sure you want to submit the quiz?");
        } else {
            dialog.getTv_msg().setText("You have not answered " + not_attempted + " questions .\nAre you sure you want to submit the quiz?");
        }

        dialog.getTv_OK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each usage row gets a 10-digit id from generate_ten_digit_random_code. The date
                // is the device's local date as yyyy-MM-dd, and the time is elapsedMillis as a
                // decimal string, for example "93000" for 1 min 33 s.
                String random_id = generate_ten_digit_random_code();
                Date todayDate = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String todayString = formatter.format(todayDate);
                QuizUsageData quizUsageData = new QuizUsageData(random_id, AppPreference.getUserName(StartTestActivity.this), todayString, String.valueOf(elapsedMillis));

                DatabaseHandler databaseHandler = new DatabaseHandler(StartTestActivity.this);
                databaseHandler.insert_student_quiz_usage(quizUsageData);

                // Every stored usage row for the current user is sent again, including rows from
                // earlier tests, not only the row just inserted. The user name match ignores case.
                quizUsageDatalist = databaseHandler.get_studen_quiz_usage();

                if (quizUsageDatalist.size() > 0) {
                    for (int i = 0; i < quizUsageDatalist.size(); i++) {
                        if (AppPreference.getUserName(StartTestActivity.this).equalsIgnoreCase(quizUsageDatalist.get(i).getUsername())) {
                            sendusagedata(quizUsageDatalist.get(i).getRandom_id(), quizUsageDatalist.get(i).getDate(), quizUsageDatalist.get(i).getTime());
                        }
                    }
                }
                // This calls the method savetoDataBaseAsync on the main thread, not the AsyncTask
                // class of the same name. That method ends by finishing this activity.
                savetoDataBaseAsync();
            }
        });

        dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Mirrors the resume branch of the timer icon. The base moves forward by the
                // paused interval, so elapsed time continues from elapsedMillis.
                isstart = true;
                imgtesttimer.setImageResource(R.mipmap.pause_icon);
                frame_ll.setVisibility(View.GONE);
                try {
                    mChronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                    mChronometer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts one usage row as form fields, with action update_usage_data_app_and_quize, type
     * quiz_usage, and the user and customer names from AppPreference. The reply is only logged and
     * parsed; neither success nor failure changes anything in this activity. Response caching is
     * switched off for the request.
     */
    private void sendusagedata(final String random_id, final String date, final String time) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.quizportal.example/white_lable/whitelable_student.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                String msg = jsonObj.getString("response");
                                if (msg.equalsIgnoreCase("success")) {

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", AppPreference.getUserName(StartTestActivity.this));
                params.put("action", "update_usage_data_app_and_quize");
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivity.this));
                params.put("date", date);
                params.put("time", time);
                params.put("random_id", random_id);
                params.put("type", "quiz_usage");
                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreference.getquiz(StartTestActivity.this);
    }

    /**
     * Serves a fixed list of ready-made fragments together with matching titles.
     * TabLayout.setupWithViewPager reads those titles, so tab i is labelled with its page number.
     * As a FragmentStatePagerAdapter it may save and restore fragments for pages outside the
     * offscreen limit, which getList sets to the question count.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Fragments and titles are appended together so the two lists stay aligned by index, which
         * getPageTitle(position) depends on.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Back does not close the screen directly: super is not called, the chronometer stops and a
     * confirmation dialog appears. Yes finishes the activity without saving any result. No resumes
     * the chronometer from elapsedMillis, which here is the value last written by the tick
     * listener, since this path does not recompute it.
     */
    @Override
    public void onBackPressed() {
        imgtesttimer.setImageResource(R.mipmap.play_icon);
        isstart = false;
        mChronometer.stop();
        final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(StartTestActivity.this);
        dialog.show();
        dialog.getTv_msg().setText("Are you sure want to cancel the test?");
        dialog.getLl_cancel().setVisibility(View.VISIBLE);
        dialog.getTv_OK().setText("Yes");
        dialog.getTv_Cancel().setText("No");
        dialog.getTv_OK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes without storing any usage row, score or answer for this attempt.
                finish();
            }
        });

        dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isstart = true;
                imgtesttimer.setImageResource(R.mipmap.pause_icon);
                frame_ll.setVisibility(View.GONE);
                try {
                    mChronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                    mChronometer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point that passes the quiz string straight to getList.
     */
    private void prepare_view_for_new_quiz(String input_string) {
        getList(input_string);
    }

    /**
     * Parses the quiz string and builds the question pager, all on the calling thread. Every field
     * is a four-digit decimal length followed by that many characters; for example, 0005Maths
     * yields Maths and leaves the rest of the string. The header has seven such fields, stored in
     * one ParameterofQuizModel, and question records are then read until the string is used up.
     * Any failure, including a null input, is caught: the questions read so far are kept and the
     * progress dialog is dismissed in finally.
     */
    public void getList(String inputstring) {
        // Both lists are replaced on every call, so a second parse starts empty instead of
        // appending to earlier results.
        questions_of_quiz = new ArrayList<QuestionsofQuizModel>();
        parameters_of_quiz = new ArrayList<ParameterofQuizModel>();
        Progress pd = new Progress(StartTestActivity.this);
        pd.setCancelable(false);
        pd.show();
        try {
            ParameterofQuizModel obj_upper = new ParameterofQuizModel();
            // Integer.valueOf accepts the leading zeros of the prefix, so 0012 becomes 12. A
            // non-digit prefix throws NumberFormatException, and a length running past the end of
            // the string throws StringIndexOutOfBoundsException; either one ends the parse.
            int temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            // The header order is fixed: server_time, board_name, board_id, standard_name,
            // standard_id, subject_name, subject_id.
            obj_upper.server_time = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_name = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_id = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_name = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_id = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_name = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_id = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());



            // Added only after all seven header fields have parsed, so parameters_of_quiz stays
            // empty when the header is malformed. insert_chapter_record_if_missing later needs
            // exactly one entry here.
            parameters_of_quiz.add(obj_upper);

            // Each question record holds, in order: question text, an options block, correct,
            // solution, image_url, chapter_id and chapter_name, each length-prefixed.
            while (inputstring.length() > 0) {
                QuestionsofQuizModel obj = new QuestionsofQuizModel();
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.question = inputstring.substring(0, temp_var);
                // question_orig starts as an identical copy of the question text.
                obj.question_orig = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                String local_options;
                // The options block is itself a length-prefixed field, and its content is up to
                // five further length-prefixed options. For example, 0013 followed by
                // 0003abc0002de yields option1 abc and option2 de, and options 3 to 5 stay empty.
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                local_options = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                // All five options default to empty strings, so a question with fewer options
                // still has non-null fields. savetoDataBaseAsync later calls replaceAll on each of
                // them.
                obj.option1 = "";
                obj.option2 = "";
                obj.option3 = "";
                obj.option4 = "";
                obj.option5 = "";
                // An option is read only while unread characters remain in the block, so an empty
                // block leaves all five options empty.
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.parseInt(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option1 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option2 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option3 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option4 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option5 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.correct = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.solution = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.image_url = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_id = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_name = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                // Every parsed question starts with marked "-1" and time 0. savetoDataBaseAsync
                // stores whatever these fields hold at submit.
                obj.marked = "-1";
                obj.time = 0;
                questions_of_quiz.add(obj);

                // The pager, tabs, chronometer and countdown are set up inside the loop, after
                // each question is added. Each pass rebuilds them for the questions read so far,
                // and the last pass leaves them covering the whole quiz.
                mChronometer.setText("00:00:00");
                setupViewPager(viewPager, questions_of_quiz.size());
                // An offscreen limit equal to the question count keeps every page's fragment
                // alive, including pages far from the current one.
                viewPager.setOffscreenPageLimit(questions_of_quiz.size());
                int selected_position = 0;

                // setupWithViewPager creates one tab per adapter page, titled with its page
                // number. The styling below then works on the tab views directly.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {


                    // The first child of the TabLayout is the strip that holds one view per tab.
                    // Each tab view gets a 50 px right margin, with circlebuttonfortest for
                    // selected_position 0 and circleselectorfortest for the others.
                    View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                    p.setMargins(0, 0, 50, 0);
                    tab.requestLayout();

                    if (i == selected_position) {
                        tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                    } else {
                        tab.setBackgroundResource(R.drawable.circleselectorfortest);
                    }
                    // One listener is added per tab. Each onTabSelected repaints all tabs so that
                    // only the chosen one has circlebuttonfortest. Each onTabUnselected resets
                    // only the tab view captured in its own loop pass, and since every tab has a
                    // listener, every tab is reset.
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                        @Override
                        public void onTabSelected(TabLayout.Tab tabs) {
                            int selectedpos = tabs.getPosition();
                            for (int p = 0; p < tabLayout.getTabCount(); p++) {
                                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(p);
                                ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                                if (selectedpos == p) {
                                    tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                                } else {
                                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                                }
                            }

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tabs) {
                            tab.setBackgroundResource(R.drawable.circleselectorfortest);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
                // setTimer cancels any countdown that is already running before starting a new
                // one, so the repeated passes leave a single 15-minute countdown.
                mChronometer.start();
                setTimer();
                // The dialog is dismissed inside the loop and again in finally; the isShowing
                // check stops a second dismiss.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Starts a 900000 ms (15 min) countdown that ticks every 1000 ms and drives the circular
     * progress and its m:ss label. The drawable switches to the red style below 3 minutes, and the
     * activity finishes when time runs out. Any earlier countdown is cancelled first, so only one
     * runs at a time.
     */
    private void setTimer() {

        if (startTime != null) {
            startTime.cancel();
        }
        startTime = new CountDownTimer(900000, 1000) {
            public void onTick(long millisUntilFinished) {
                i++;
                // Minutes and seconds left come from the tick value: 754321 ms is 754 s, which
                // gives 12 min and 34 s, shown as 12:34.
                long Mmin = millisUntilFinished / 1000 / 60;
                long Ssec = (millisUntilFinished / 1000) % 60;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Percent of time left. The cast applies to millisUntilFinished, and the int
                    // product stays in range because 900000 × 100 is 90,000,000. With 450000 ms
                    // left, 45,000,000 / 900000 gives 50.
                    progressBar.setProgress((int) millisUntilFinished * 100 / (900000));
                } else {
                    progressBar.setProgress((int) millisUntilFinished * 100 / (900000));
                }
                // Seconds below 10 get a leading zero, so 125000 ms shows 2:05 rather than 2:5.
                if (Ssec < 10) {
                    tvprog.setText(Mmin + ":0" + Ssec);
                } else {
                    tvprog.setText(Mmin + ":" + Ssec);
                }
                // Once fewer than 3 whole minutes remain, that is under 180 s, the progress
                // drawable switches to style_circlular_red. It is set again on every later tick.
                if (Mmin < 3) {
                    progressBar.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.style_circlular_red));
                }

            }

            // When time runs out the screen closes directly, without the endTest dialog, so no
            // score, usage or answers are saved for this attempt.
            public void onFinish() {
                tvprog.setText("00:00");
                progressBar.setProgress(0);
                finish();
            }

        }.start();
    }

    /**
     * Stores true through AppPreference.setquiz and shows the dialog_help layout in a translucent
     * dialog without a title bar. Tapping the content area dismisses it.
     */
    private void showOverLay() {
        AppPreference.setquiz(StartTestActivity.this, true);
        final Dialog dialog = new Dialog(StartTestActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stops the chronometer and cancels the countdown once the activity is destroyed, so neither
     * keeps ticking and the countdown's onFinish cannot call finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        {
            if (mChronometer != null) {
                mChronometer.stop();
            }
            if (startTime != null) {
                startTime.cancel();
            }
        }

    }

    /**
     * Builds a new list on each call, with one ChapterDetailModel per distinct chapter_id in
     * first-seen order. Status matching is exact: not_attempted and correct are recognised, and
     * anything else counts as incorrect. For records (chapter 3, correct), (chapter 3,
     * not_attempted) and (chapter 7, incorrect), the result is chapter 3 with correct 1 and
     * notattempted 1, and chapter 7 with incorrect 1.
     */
    private void generate_all_graphs() {
        chapter_bar_data = new ArrayList<ChapterDetailModel>();

        // These locals shadow the fields of the same names, so the field totals set by the End
        // Test handler are not changed here.
        int correct = 0, incorrect = 0, not_attempted = 0;
        ChapterDetailModel obj;

        for (int j = 0; j < session_test_record.size(); j++) {
            boolean already_there_flag = false;
            // Each record must carry status, chapter_id and chapter_name. A missing status or
            // chapter_name throws NullPointerException.
            HashMap<String, String> current_list = session_test_record.get(j);
            if (current_list.get("status").equals("not_attempted")) {
                not_attempted++;
            } else if (current_list.get("status").equals("correct")) {
                correct++;
            } else {
                incorrect++;
            }

            // Chapter ids are compared ignoring case. A match increments that chapter's counter in
            // place and sets the flag, so no second entry is created.
            for (int k = 0; k < chapter_bar_data.size(); k++) {
                obj = new ChapterDetailModel();
                obj = chapter_bar_data.get(k);
                if (obj.chapter_id.equalsIgnoreCase(current_list.get("chapter_id"))) {
                    already_there_flag = true;
                    if (current_list.get("status").equals("not_attempted")) {
                        obj.notattempted++;
                    } else if (current_list.get("status").equals("correct")) {
                        obj.correct++;
                    } else {
                        obj.incorrect++;
                    }
                    chapter_bar_data.set(k, obj);
                }
            }


            // A chapter seen for the first time gets an entry whose counter for this record's
            // status starts at 1 and whose other counters start at 0.
            if (already_there_flag == false) {
                obj = new ChapterDetailModel();
                String name_of_chapter = current_list.get("chapter_name");

                // The short label is the first five characters of the chapter name, or the whole
                // name if it is shorter: Algebra gives Algeb, and Set stays Set.
                obj.chapter = name_of_chapter.substring(0, Math.min(5, name_of_chapter.length()));
                obj.chapter_fullname = name_of_chapter;
                obj.chapter_id = current_list.get("chapter_id");

                if (current_list.get("status").equals("not_attempted")) {
                    obj.notattempted = 1;
                    obj.correct = 0;
                    obj.incorrect = 0;
                } else if (current_list.get("status").equals("correct")) {
                    obj.notattempted = 0;
                    obj.correct = 1;
                    obj.incorrect = 0;
                } else {
                    obj.notattempted = 0;
                    obj.correct = 0;
                    obj.incorrect = 1;
                }
                chapter_bar_data.add(obj);
            }
        }
    }

    /**
     * Writes this test's result to the local tables. For each chapter in chapter_bar_data it makes
     * sure a chapter_record row exists, resolves the subject id once, and adds the counts to the
     * user's score row. After the loop it inserts one track_record row covering all chapters. A
     * crash or -1 result returns at once, skipping the remaining chapters and the track record.
     * generate_all_graphs must have run first, and parameters_of_quiz must hold the header.
     */
    private void send_score_of_quiz_offline() {
        ParameterofQuizModel  model = new ParameterofQuizModel();
        model = parameters_of_quiz.get(0);

        Calendar cal = Calendar.getInstance();
        long currentTimeMillis = cal.getTimeInMillis();
        // The track record date is Unix time in whole seconds; for example, 12345678 ms becomes
        // 12345.
        String date_number = Long.toString(currentTimeMillis / 1000L);

        // A new 10-digit record id that is not yet present in track_record. The crash sentinel
        // aborts before anything is written.
        String random_record_id_track_record = get_random_code("track_record");
        if (random_record_id_track_record.equalsIgnoreCase("crash")) return;
        String chapter_id_total = "";
        String correct_total = "";
        String incorrect_total = "";
        String notattempted_total = "";
        String subject_id_local = "";


        // The totals are underscore-joined lists in chapter order. Chapter 12 (2 correct, 1
        // incorrect, 0 not attempted) and chapter 15 (0, 1, 3) give chapter_id_total 12_15,
        // correct_total 2_0, incorrect_total 1_1 and notattempted_total 0_3.
        for (int i = 0; i < chapter_bar_data.size(); i++) {
            ChapterDetailModel currentbardata = chapter_bar_data.get(i);
            if (chapter_id_total.equalsIgnoreCase("")) {
                chapter_id_total = chapter_id_total + currentbardata.chapter_id;
            } else {
                chapter_id_total = chapter_id_total + "_" + currentbardata.chapter_id;
            }

            int temp_var = currentbardata.correct;
            if (correct_total.equals(""))
                correct_total = correct_total + temp_var;
            else
                correct_total = correct_total + "_" + temp_var;


            temp_var = currentbardata.incorrect;
            if (incorrect_total.equals(""))
                incorrect_total = incorrect_total + temp_var;
            else
                incorrect_total = incorrect_total + "_" + temp_var;


            temp_var = currentbardata.notattempted;

            if (notattempted_total.equals(""))
                notattempted_total = notattempted_total + temp_var;
            else
                notattempted_total = notattempted_total + "_" + temp_var;

            // The lookup row must exist before the subject lookup below, because
            // get_subject_id_from_chapter_id reads the subject id from that same row.
            int lookuprecordvalue = insert_chapter_record_if_missing(currentbardata.chapter_id, currentbardata.chapter_fullname);
            if (lookuprecordvalue == -1)
                return;

            // Only the first chapter's subject id is resolved, and it stands for the whole track
            // record.
            if (subject_id_local.equals("")) {
                subject_id_local = get_subject_id_from_chapter_id(currentbardata.chapter_id);
                if (subject_id_local.equalsIgnoreCase("crash"))
                    return;
            }

            insert_quiz_score_offline(AppPreference.getUserName(this), currentbardata.chapter_id, String.valueOf(currentbardata.correct), String.valueOf(currentbardata.incorrect), String.valueOf(currentbardata.notattempted));
        }


        // default_or_custom is 0, content_id is empty and sync_status is 0. sync_status 0 is the
        // value sync_to_server requests when it loads rows to upload.
        insert_quiz_track_record_offline(random_record_id_track_record, date_number, AppPreference.getUserName(StartTestActivity.this), 0, "", chapter_id_total, subject_id_local, correct_total, incorrect_total, notattempted_total, 0);

    }

    /**
     * Returns a number from 1000000000 to 9999999999, so it always has ten digits. Math.random()
     * is below 1, so times 9E9 it floors to at most 8999999999, and then 1000000000 is added. A
     * draw of 0.5 gives 5500000000.
     */
    private String generate_ten_digit_random_code() {
        long randomNum = (long) Math.floor(Math.random() * 9E9) + 1000000000L;

        String randomNum_string = String.valueOf(randomNum);
        return randomNum_string;
    }


    /**
     * Draws ten-digit codes until one has no row with that record_id in table_name. The crash
     * sentinel is returned only if an exception escapes. getAllTrackRecord turns query errors into
     * an empty list, which ends the loop with the current code.
     */
    private String get_random_code(String table_name) {
        String randomNum_string;
        try {
            do {
                randomNum_string = generate_ten_digit_random_code();
                trackrecordlist = getAllTrackRecord(randomNum_string, table_name);

            } while (!(trackrecordlist.isEmpty()));

            return randomNum_string;
        } catch (Exception e) {
            return "crash";
        }

    }


    /**
     * Returns 1 when a chapter_record row for the id already exists or one is inserted from the
     * quiz header. Returns -1 when parameters_of_quiz does not hold exactly one header or when the
     * lookup throws.
     */
    private int insert_chapter_record_if_missing(String chapter_id_local, String chapter_name_local) {


        try {
            lookUpTableModels = getLookUpRecord(chapter_id_local);
            if (!(lookUpTableModels.isEmpty())) {
                return 1;
            } else {
                if (parameters_of_quiz.size() == 1) {
                    ParameterofQuizModel obj_values = parameters_of_quiz.get(0);
                    insertInLookUpTable(obj_values, chapter_id_local, chapter_name_local);
                    return 1;
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the subject_id of the first matching chapter_record row, or the crash sentinel when
     * there is no row or the lookup throws.
     */
    private String get_subject_id_from_chapter_id(String chapter_id_local) {

        try {
            lookUpTableModelsnew = getLookUpRecord(chapter_id_local);
            if (!(lookUpTableModelsnew.isEmpty())) {
                return lookUpTableModelsnew.get(0).subject_id;
            } else {
                return "crash";
            }
        } catch (Exception e) {
            return "crash";
        }
    }

    /**
     * Adds this test's counts for a chapter to the user's stored score row, inserting a row if
     * none exists. Counts are kept as strings and summed as integers: stored 5, 2, 1 plus new 2,
     * 1, 0 gives 7, 3, 1. A non-numeric stored count throws NumberFormatException, which the empty
     * catch absorbs, leaving the row unchanged.
     */
    private void insert_quiz_score_offline(String username_local, String chapter_id_local, String correct_local, String incorrect_local, String notattempted_local) {

        try {

            trackRecordPerformanceModels = getTrackRecordPerformance(username_local, chapter_id_local);
            if (trackRecordPerformanceModels.isEmpty()) {

                insertInTrackrecordPerformance(username_local, chapter_id_local, correct_local, incorrect_local, notattempted_local);

            } else {
                String correct_total = trackRecordPerformanceModels.get(0).correct;
                String incorrect_total = trackRecordPerformanceModels.get(0).incorrect;
                String notattempted_total = trackRecordPerformanceModels.get(0).notattempted;

                String Fcorrect_total = String.valueOf(Integer.valueOf(correct_total) + Integer.valueOf(correct_local));
                String Fincorrect_total = String.valueOf(Integer.valueOf(incorrect_total) + Integer.valueOf(incorrect_local));
                String Fnotattempted_total = String.valueOf(Integer.valueOf(notattempted_total) + Integer.valueOf(notattempted_local));

                updatetrackrecordPerformance(username_local, chapter_id_local, Fcorrect_total, Fincorrect_total, Fnotattempted_total);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inserts one track_record row. The insert method already catches and prints its own errors.
     */
    private void insert_quiz_track_record_offline(String record_id_track_record, String date_number, String username_local, int default_or_custom, String content_id, String chapter_id_local, String subject_id_local, String correct_local, String incorrect_local, String notattempted_local, int sync_status) {

        try {
            insertInCOMPLETE_TRACK_RECORD_TABLE(record_id_track_record, username_local, default_or_custom, content_id, date_number, chapter_id_local, subject_id_local, correct_local, incorrect_local, notattempted_local, sync_status);
        } catch (Exception e) {

        }
    }

    /* Saves the test result locally, sends it to the server and opens the analysis screen. */
    public void savetoDataBaseAsync() {
        // Everything in this method runs on the main thread. The progress dialog is shown only
        // around the local score write.
        final Progress pd = new Progress(StartTestActivity.this);
        pd.setCancelable(false);
        pd.show();

        // The score write comes before sync_to_server so that the track_record row just inserted
        // is among the rows with sync_status 0 that the sync loads.
        send_score_of_quiz_offline();
        pd.dismiss();

        sync_to_server();


        // Builds two uploads and two local copies: one entry per question from questions_of_quiz
        // and one per answer from session_test_record. In the JSON, double quotes become #sa and
        // single quotes *sa, so He said "hi" is sent as He said #sahi#sa. The local copies of
        // question, question_orig and solution turn both quote kinds into #, and the other fields
        // are stored unchanged.
        JSONArray array = new JSONArray();
        for (int i = 0; i < questions_of_quiz.size(); i++) {
            String user_name = AppPreference.getUserName(StartTestActivity.this);
            String standard = AppPreference.getStandardname(StartTestActivity.this);
            String board = AppPreference.getBoardname(StartTestActivity.this);
            String chapter_id = questions_of_quiz.get(i).chapter_id;
            String chapter_name = questions_of_quiz.get(i).chapter_name;
            String correct = questions_of_quiz.get(i).correct;
            String image_url = questions_of_quiz.get(i).image_url;
            String marked = questions_of_quiz.get(i).marked;
            String option1 = questions_of_quiz.get(i).option1;
            String option2 = questions_of_quiz.get(i).option2;
            String option3 = questions_of_quiz.get(i).option3;
            String option4 = questions_of_quiz.get(i).option4;
            String option5 = questions_of_quiz.get(i).option5;
            String question = questions_of_quiz.get(i).question.replaceAll("\"", "#").replaceAll("'", "#");
            String question_orig = questions_of_quiz.get(i).question_orig.replaceAll("\"", "#").replaceAll("'", "#");
            String solution = questions_of_quiz.get(i).solution.replaceAll("\"", "#").replaceAll("'", "#");
            int time = questions_of_quiz.get(i).time;
            String subject_name = AppPreference.getSub_name(StartTestActivity.this);

            JSONObject object = new JSONObject();

            try {
                object.put("user_name", AppPreference.getUserName(StartTestActivity.this));
                object.put("standard_name", AppPreference.getStandardname(StartTestActivity.this));
                object.put("board_name", AppPreference.getBoardname(StartTestActivity.this));
                object.put("subject_name", AppPreference.getSub_name(StartTestActivity.this));

                object.put("chapter_id", questions_of_quiz.get(i).chapter_id);
                object.put("chapter_name", questions_of_quiz.get(i).chapter_name.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("correct", questions_of_quiz.get(i).correct);
                object.put("image_url", questions_of_quiz.get(i).image_url.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("marked", questions_of_quiz.get(i).marked);
                object.put("option1", questions_of_quiz.get(i).option1.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("option2", questions_of_quiz.get(i).option2.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("option3", questions_of_quiz.get(i).option3.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("option4", questions_of_quiz.get(i).option4.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("option5", questions_of_quiz.get(i).option5.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("question", questions_of_quiz.get(i).question.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("question_orig", questions_of_quiz.get(i).question_orig.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("solution", questions_of_quiz.get(i).solution.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("time", questions_of_quiz.get(i).time);
                // An entry is added to the array only when all of its puts succeed. A
                // JSONException leaves that question out of the upload, but the question is still
                // stored locally below.
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new DatabaseHandler is created for each row, and each question is stored locally
            // whether or not its JSON entry was built.
            Questionsofquiz obj = new Questionsofquiz(standard, chapter_id, chapter_name, correct, image_url, marked, option1, option2, option3, option4, option5, question
                    , question_orig, solution, time, subject_name, board, user_name);
            DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
            db.addQuizQuestions(obj);
        }

        JSONArray array1 = new JSONArray();
        // Each answer map must contain solution, chapters and chapter_name, because replaceAll is
        // called on their values and the try block catches only JSONException.
        for (int j = 0; j < session_test_record.size(); j++) {
            JSONObject object = new JSONObject();
            String user_name = AppPreference.getUserName(StartTestActivity.this);
            String standard = AppPreference.getStandardname(StartTestActivity.this);
            String board = AppPreference.getBoardname(StartTestActivity.this);
            String uranswer = session_test_record.get(j).get("uranswer");
            String correct = session_test_record.get(j).get("correct");
            String solution = session_test_record.get(j).get("solution");
            String chapters = session_test_record.get(j).get("chapters");
            String chapter_name = session_test_record.get(j).get("chapter_name");
            String ifincorrect = session_test_record.get(j).get("ifincorrect");
            String page_no = session_test_record.get(j).get("page_no");
            String chapter_id = session_test_record.get(j).get("chapter_id");
            String status = session_test_record.get(j).get("status");


            try {
                object.put("user_name", AppPreference.getUserName(StartTestActivity.this));
                object.put("standard_name", AppPreference.getStandardname(StartTestActivity.this));
                object.put("board_name", AppPreference.getBoardname(StartTestActivity.this));

                object.put("uranswer", session_test_record.get(j).get("uranswer"));
                object.put("correct", session_test_record.get(j).get("correct"));
                object.put("solution", session_test_record.get(j).get("solution").replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("chapters", session_test_record.get(j).get("chapters").replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("chapter_name", session_test_record.get(j).get("chapter_name").replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                object.put("ifincorrect", session_test_record.get(j).get("ifincorrect"));
                object.put("page_no", session_test_record.get(j).get("page_no"));
                object.put("chapter_id", session_test_record.get(j).get("chapter_id"));
                object.put("status", session_test_record.get(j).get("status"));
                array1.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SessionTestRecord obj = new SessionTestRecord(standard, uranswer, correct, solution, chapters, chapter_name, ifincorrect, page_no, chapter_id, status, board, user_name);
            DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
            db.addSessionTestRecord(obj);
        }
        DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
        List<Questionsofquiz> questionsofquizlist = new ArrayList<>();
        questionsofquizlist = db.getQuestionQuiz();
        List<SessionTestRecord> sessionTestRecordlist = new ArrayList<>();
        sessionTestRecordlist = db.getSessionTestRecord();
        if (questionsofquizlist.size() > 0 && sessionTestRecordlist.size() > 0) {

        }

        // Both uploads are queued without waiting for replies, so the analysis screen opens and
        // this activity finishes while the requests may still be in flight.
        sendquestiondata(array);
        sendsessiondata(array1);
        // Counts are sent as strings. chapter_bar_data, session_test_record and questions_of_quiz
        // go as Serializable ArrayLists, so their element types must be serializable.
        Intent intent = new Intent(StartTestActivity.this, TestanalysisActivity.class);
        intent.putExtra("subject_name", subject_name);
        intent.putExtra("correct", "" + correct);
        intent.putExtra("incorrect", "" + incorrect);
        intent.putExtra("not_attempted", "" + not_attempted);
        intent.putExtra("chapterbarchart", chapter_bar_data);
        intent.putExtra("session_test_record", session_test_record);
        intent.putExtra("questionslist", questions_of_quiz);
        startActivityWithAnimation(intent);
        finish();
    }

    /**
     * Posts the answer array, as JSON text, in the session_array form field under action
     * session_test_record, along with the customer and user names. The reply is only logged and
     * parsed.
     */
    private void sendsessiondata(final JSONArray array) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.quizportal.example/white_lable/whitelable_student.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                String msg = jsonObj.getString("response");
                                if (msg.equalsIgnoreCase("success")) {

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "session_test_record");
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivity.this));
                params.put("user_name", AppPreference.getUserName(StartTestActivity.this));
                params.put("session_array", String.valueOf(array));
                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        MySingleton.getInstance(StartTestActivity.this).addToRequestQueue(strReq);
    }

    /**
     * Posts the question array as questions_array under action last_attempted_test, along with the
     * customer and user names. As with the other uploads, the reply changes nothing locally.
     */
    private void sendquestiondata(final JSONArray array) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.quizportal.example/white_lable/whitelable_student.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                String msg = jsonObj.getString("response");
                                if (msg.equalsIgnoreCase("success")) {

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "last_attempted_test");
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivity.this));
                params.put("user_name", AppPreference.getUserName(StartTestActivity.this));
                params.put("questions_array", String.valueOf(array));
                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        MySingleton.getInstance(StartTestActivity.this).addToRequestQueue(strReq);
    }


    /* Stores the score offline in the background, then saves the test locally and opens the analysis screen. */
    private class savetoDataBaseAsync extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is created along with the task and is shown in onPreExecute, before
         * the background work starts.
         */
        final Progress pd = new Progress(StartTestActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and reads chapter_bar_data and parameters_of_quiz, so these
            // must not be replaced until it returns.
            send_score_of_quiz_offline();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                pd.dismiss();
            }
            // From here on the task follows the method savetoDataBaseAsync, except that it sends
            // no question or session uploads and stores the text fields without quote replacement.
            sync_to_server();

            for (int i = 0; i < questions_of_quiz.size(); i++) {
                String user_name = AppPreference.getUserName(StartTestActivity.this);
                String standard = AppPreference.getStandardname(StartTestActivity.this);
                String board = AppPreference.getBoardname(StartTestActivity.this);
                String chapter_id = questions_of_quiz.get(i).chapter_id;
                String chapter_name = questions_of_quiz.get(i).chapter_name;
                String correct = questions_of_quiz.get(i).correct;
                String image_url = questions_of_quiz.get(i).image_url;
                String marked = questions_of_quiz.get(i).marked;
                String option1 = questions_of_quiz.get(i).option1;
                String option2 = questions_of_quiz.get(i).option2;
                String option3 = questions_of_quiz.get(i).option3;
                String option4 = questions_of_quiz.get(i).option4;
                String option5 = questions_of_quiz.get(i).option5;
                String question = questions_of_quiz.get(i).question;
                String question_orig = questions_of_quiz.get(i).question_orig;
                String solution = questions_of_quiz.get(i).solution;
                int time = questions_of_quiz.get(i).time;
                String subject_name = AppPreference.getSub_name(StartTestActivity.this);
                Questionsofquiz obj = new Questionsofquiz(standard, chapter_id, chapter_name, correct, image_url, marked, option1, option2, option3, option4, option5, question
                        , question_orig, solution, time, subject_name, board, user_name);
                DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
                db.addQuizQuestions(obj);
            }

            for (int j = 0; j < session_test_record.size(); j++) {
                String user_name = AppPreference.getUserName(StartTestActivity.this);
                String standard = AppPreference.getStandardname(StartTestActivity.this);
                String board = AppPreference.getBoardname(StartTestActivity.this);
                String uranswer = session_test_record.get(j).get("uranswer");
                String correct = session_test_record.get(j).get("correct");
                String solution = session_test_record.get(j).get("solution");
                String chapters = session_test_record.get(j).get("chapters");
                String chapter_name = session_test_record.get(j).get("chapter_name");
                String ifincorrect = session_test_record.get(j).get("ifincorrect");
                String page_no = session_test_record.get(j).get("page_no");
                String chapter_id = session_test_record.get(j).get("chapter_id");
                String status = session_test_record.get(j).get("status");
                SessionTestRecord obj = new SessionTestRecord(standard, uranswer, correct, solution, chapters, chapter_name, ifincorrect, page_no, chapter_id, status, board, user_name);
                DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
                db.addSessionTestRecord(obj);
            }
            DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
            List<Questionsofquiz> questionsofquizlist = new ArrayList<>();
            questionsofquizlist = db.getQuestionQuiz();
            List<SessionTestRecord> sessionTestRecordlist = new ArrayList<>();
            sessionTestRecordlist = db.getSessionTestRecord();
            if (questionsofquizlist.size() > 0 && sessionTestRecordlist.size() > 0) {

            }

            // Passes the outer activity's totals and lists to the analysis screen, as the method
            // version does, then finishes.
            Intent intent = new Intent(StartTestActivity.this, TestanalysisActivity.class);
            intent.putExtra("subject_name", StartTestActivity.this.subject_name);
            intent.putExtra("correct", "" + StartTestActivity.this.correct);
            intent.putExtra("incorrect", "" + StartTestActivity.this.incorrect);
            intent.putExtra("not_attempted", "" + StartTestActivity.this.not_attempted);
            intent.putExtra("chapterbarchart", chapter_bar_data);
            intent.putExtra("session_test_record", session_test_record);
            intent.putExtra("questionslist", questions_of_quiz);
            startActivityWithAnimation(intent);
            finish();
        }
    }


    /* Parses the quiz string in the background and builds the question pager. */
    private class getList extends AsyncTask<String, Void, Void> {
        /**
         * selected_position fixes which tab starts with circlebuttonfortest. initialposition only
         * records the last loop index.
         */
        int selected_position = 0;
        int initialposition = 0;
        Progress pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // New lists are created on the main thread before the background parse appends to
            // them.
            questions_of_quiz = new ArrayList<QuestionsofQuizModel>();
            parameters_of_quiz = new ArrayList<ParameterofQuizModel>();
            pd = new Progress(StartTestActivity.this);
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        /**
         * Same length-prefixed parse as the getList method, but without a try block, so malformed
         * input throws out of doInBackground and onPostExecute does not run.
         */
        @Override
        protected Void doInBackground(String... params) {
            String inputstring = params[0];
            ParameterofQuizModel obj_upper = new ParameterofQuizModel();
            int temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.server_time = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_name = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_id = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_name = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_id = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_name = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());
            temp_var = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_id = inputstring.substring(0, temp_var);
            inputstring = inputstring.substring(temp_var, inputstring.length());

            // Added after the header parse, as in the getList method.
            parameters_of_quiz.add(obj_upper);

            while (inputstring.length() > 0) {
                QuestionsofQuizModel obj = new QuestionsofQuizModel();
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.question = inputstring.substring(0, temp_var);
                obj.question_orig = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                String local_options;
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                local_options = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                obj.option1 = "";
                obj.option2 = "";
                obj.option3 = "";
                obj.option4 = "";
                obj.option5 = "";
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.parseInt(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option1 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option2 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option3 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option4 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                if (local_options.length() > 0) {
                    int local_var;
                    local_var = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option5 = local_options.substring(0, local_var);
                    local_options = local_options.substring(local_var, local_options.length());
                }
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.correct = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.solution = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.image_url = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_id = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                temp_var = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_name = inputstring.substring(0, temp_var);
                inputstring = inputstring.substring(temp_var, inputstring.length());
                obj.marked = "-1";
                obj.time = 0;
                questions_of_quiz.add(obj);
            }
            return null;
        }

        /**
         * Builds the pager and styled tabs once for the full list, with a 20 px tab margin, and
         * starts the chronometer. Unlike the getList method, it does not start the countdown.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mChronometer.setText("00:00:00");
            setupViewPager(viewPager, questions_of_quiz.size());
            viewPager.setOffscreenPageLimit(questions_of_quiz.size());

            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {


                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 20, 0);
                tab.requestLayout();

                initialposition = i;
                if (i == selected_position) {
                    tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                } else {
                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                }
                // Same per-tab listener scheme as in the getList method: each listener repaints
                // all tabs on select and resets its own captured tab on unselect.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tabs) {
                        int selectedpos = tabs.getPosition();
                        for (int p = 0; p < tabLayout.getTabCount(); p++) {
                            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(p);
                            ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                            if (selectedpos == p) {
                                tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                            } else {
                                tab.setBackgroundResource(R.drawable.circleselectorfortest);
                            }
                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tabs) {
                        tab.setBackgroundResource(R.drawable.circleselectorfortest);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
            mChronometer.start();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    // Doubles single quotes so a value cannot break out of its quoted SQL literal.
    private static String escapeSqlValue(String value) {
        // For example, O'Neil becomes O''Neil. null is returned unchanged, and in the queries
        // below it is concatenated as the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns every row of table_name whose record_id equals the given id, mapped by column
     * positions 0 to 10 into TrackRecordModel, so the table must keep that column order. The table
     * name is placed into the SQL as given; only the id is escaped. Each call opens and closes the
     * shared DbManager database, and any error returns an empty list, the same result as no match.
     */
    public List<TrackRecordModel> getAllTrackRecord(String record_id, String table_name) {

        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT  * FROM " + table_name + " WHERE record_id = '" + escapeSqlValue(record_id) + "'";
        Cursor cursor = null;
        try {
            Log.v("Select query  val ", selectQuery);
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // moveToFirst returns false for an empty result, leaving the list empty.
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel track = new TrackRecordModel();

                    track.record_id = cursor.getString(0);
                    track.user_name = cursor.getString(1);
                    track.defaultorcustom = cursor.getInt(2);
                    track.content_id = cursor.getString(3);
                    track.date = cursor.getString(4);
                    track.chapter_id = cursor.getString(5);
                    track.subject_id = cursor.getString(6);
                    track.correct = cursor.getString(7);
                    track.incorrect = cursor.getString(8);
                    track.notattempted = cursor.getString(9);
                    track.syncstatus = cursor.getInt(10);
                    trackrecordList.add(track);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));

            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();

        } finally {
            // The cursor and database are closed in finally, including on the early return from
            // the catch block.
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }
        return trackrecordList;
    }


    /**
     * Reads the chapter_record rows for one chapter id, mapping columns 0 to 7; standard_id is
     * read as an int while the other ids are strings. Errors give an empty list, which
     * insert_chapter_record_if_missing treats as a missing chapter and
     * get_subject_id_from_chapter_id treats as the crash case.
     */
    public List<LookUpTableModel> getLookUpRecord(String chapter_id) {

        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = '" + escapeSqlValue(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {

            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel track = new LookUpTableModel();

                    track.chapter_id = cursor.getString(0);
                    track.subject_id = cursor.getString(1);
                    track.standard_id = cursor.getInt(2);
                    track.board_id = cursor.getString(3);
                    track.chapter_name = cursor.getString(4);
                    track.subject_name = cursor.getString(5);
                    track.standard_name = cursor.getString(6);
                    track.board_name = cursor.getString(7);
                    trackrecordList.add(track);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));

            }
        } catch (Exception e) {
            return Collections.emptyList();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }
        return trackrecordList;
    }

    /**
     * Inserts one chapter_record row that combines the chapter's id and name with the board,
     * standard and subject fields of the parsed quiz header. Errors are printed and not reported
     * to the caller.
     */
    public void insertInLookUpTable(ParameterofQuizModel model, String chapter_id, String chapter_name) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("chapter_id", chapter_id);
            cv.put("chapter_name", chapter_name);
            cv.put("standard_id", model.standard_id);
            cv.put("subject_id", model.subject_id);
            cv.put("board_id", model.board_id);
            cv.put("subject_name", model.subject_name);
            cv.put("standard_name", model.standard_name);
            cv.put("board_name", model.board_name);
            DbManager.getInstance().insertsinglerecored("chapter_record", cv);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }


    /**
     * Reads the score rows for one user and chapter, columns 0 to 4. insert_quiz_score_offline
     * uses only the first row.
     */
    public List<TrackRecordPerformanceModel> getTrackRecordPerformance(String username,
                                                                       String chapter_id) {

        List<TrackRecordPerformanceModel> trackrecordList = new ArrayList<TrackRecordPerformanceModel>();
        String selectQuery = "SELECT  * FROM score WHERE username= '" + escapeSqlValue(username) + "' AND " + "chapter_id= '" + escapeSqlValue(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {

            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            if (cursor.moveToFirst()) {
                do {
                    TrackRecordPerformanceModel track = new TrackRecordPerformanceModel();
                    track.username = cursor.getString(0);
                    track.chapter_id = cursor.getString(1);
                    track.correct = cursor.getString(2);
                    track.incorrect = cursor.getString(3);
                    track.notattempted = cursor.getString(4);
                    trackrecordList.add(track);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }
        return trackrecordList;
    }


    /**
     * Sets one column of the user's track_record row with the given record_id to a string value,
     * and returns the number of rows changed, or 0 on error. post_sync_to_server_parse_data uses
     * it both to set sync_status to 1 and to replace record_id.
     */
    public int updatetrackrecordPerformancewithSync(String user_name, String record_id, String changefield, String changefield_value) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put(changefield, changefield_value);
            int update_status = DbManager.getInstance().updaterecord("track_record", cv, "username = ? AND record_id = ?", user_name, record_id);
            return update_status;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }


    /**
     * Loads at most 999 of the user's track_record rows for the given sync status, with the same
     * column mapping as getAllTrackRecord. Errors give an empty list, which sync_to_server reports
     * as a completed sync.
     */
    public List<TrackRecordModel> getAllTrackRecordUsinSyncStatus(String username, String syncstatus) {

        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT  * FROM track_record WHERE username = '" + escapeSqlValue(username) + "' AND sync_status= '" + escapeSqlValue(syncstatus) + " ' LIMIT 999";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {

            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel track = new TrackRecordModel();

                    track.record_id = cursor.getString(0);
                    track.user_name = cursor.getString(1);
                    track.defaultorcustom = cursor.getInt(2);
                    track.content_id = cursor.getString(3);
                    track.date = cursor.getString(4);
                    track.chapter_id = cursor.getString(5);
                    track.subject_id = cursor.getString(6);
                    track.correct = cursor.getString(7);
                    track.incorrect = cursor.getString(8);
                    track.notattempted = cursor.getString(9);
                    track.syncstatus = cursor.getInt(10);
                    trackrecordList.add(track);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }
        return trackrecordList;
    }


    /**
     * Overwrites the three count columns of the user's score row for the chapter with values the
     * caller has already summed.
     */
    public void updatetrackrecordPerformance(String user_name, String chapter_id, String correct, String incorrect, String notattempted) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("correct", correct);
            cv.put("incorrect", incorrect);
            cv.put("notattempted", notattempted);
            DbManager.getInstance().updaterecord("score", cv, "username = ? AND chapter_id = ?", user_name, chapter_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Inserts the first score row for a user and chapter, holding this test's counts.
     */
    public void insertInTrackrecordPerformance(String user_name, String chapter_id, String correct, String incorrect, String notattempted) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("username", user_name);
            cv.put("chapter_id", chapter_id);
            cv.put("correct", correct);
            cv.put("incorrect", incorrect);
            cv.put("notattempted", notattempted);
            DbManager.getInstance().insertsinglerecored("score", cv);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }


    /**
     * Inserts one track_record row. The keys are column names and must match the columns that
     * getAllTrackRecord reads by position.
     */
    public void insertInCOMPLETE_TRACK_RECORD_TABLE(String record_id, String username, int default_or_custom, String content_id, String date, String chapter_id, String subject_id, String correct, String incorrect, String notattempted, int sync_status) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("record_id", record_id);
            cv.put("username", username);
            cv.put("default_or_custom", default_or_custom);
            cv.put("content_id", content_id);
            cv.put("date", date);
            cv.put("chapter_id", chapter_id);
            cv.put("subject_id", subject_id);
            cv.put("correct", correct);
            cv.put("incorrect", incorrect);
            cv.put("notattempted", notattempted);
            cv.put("sync_status", sync_status);
            DbManager.getInstance().insertsinglerecored("track_record", cv);
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Uploads every track_record row of the user with sync_status 0 in two ways. Each row is sent
     * as its own JSON post through postsyncdata, and all rows are sent together as one string
     * through postSyncToServerTest, whose reply marks rows as synced. With no pending rows it only
     * shows the Complete toast. Without a network it shows the no-connection image toast once per
     * row and once more for the bulk post. Any exception that reaches the outer catch shows the
     * local database toast.
     */
    private void sync_to_server() {
        try {
            String return_string = "";
            String record_id_local;
            String default_or_custom_string;
            String content_id_local;
            String date_string;
            String chapter_id_local;
            String subject_id_local;
            String correct_local;
            String incorrect_local;
            String notattempted_local;

            trackRecordModelList = getAllTrackRecordUsinSyncStatus(AppPreference.getUserName(this), "0");
            if (trackRecordModelList.isEmpty()) {
                Toast.makeText(StartTestActivity.this, "Sync to server status : Complete", Toast.LENGTH_SHORT).show();
                return;
            }

            int arraylisttotalsize = trackRecordModelList.size();
            if (trackRecordModelList.size() != 0) {
                arraylisttotalsize = trackRecordModelList.size();
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < arraylisttotalsize; i++) {
                TrackRecordModel mPendingNotified = trackRecordModelList.get(i);
                record_id_local = mPendingNotified.record_id;
                default_or_custom_string = String.valueOf(mPendingNotified.defaultorcustom);
                content_id_local = mPendingNotified.content_id;
                date_string = mPendingNotified.date;
                chapter_id_local = mPendingNotified.chapter_id;
                subject_id_local = mPendingNotified.subject_id;
                correct_local = mPendingNotified.correct;
                incorrect_local = mPendingNotified.incorrect;
                notattempted_local = mPendingNotified.notattempted;

                JSONObject object = new JSONObject();
                try {
                    object.put("record_id", record_id_local);
                    object.put("user_name", AppPreference.getUserName(StartTestActivity.this));
                    object.put("default_or_custom", default_or_custom_string);
                    object.put("content_id", content_id_local);
                    object.put("date", date_string);
                    object.put("chapter_id", chapter_id_local);
                    object.put("subject_id", subject_id_local);
                    object.put("correct", correct_local);
                    object.put("incorrect", incorrect_local);
                    object.put("notattempted", notattempted_local);
                    // sync_date is always sent empty.
                    object.put("sync_date", "");
                    array.put(object);
                    // Connectivity is checked again for each row, so each row is either posted or
                    // answered with a no-connection toast on its own.
                    if (isNetworkAvailable(StartTestActivity.this)) {
                        postsyncdata(object);
                    } else {
                        Toast pp = new Toast(this);
                        ImageView im = new ImageView(this);
                        im.setImageResource(R.drawable.no_internet_conn_img);
                        pp.setView(im);
                        pp.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For each field, the output of generate_size_string is appended, followed by the
                // field itself. There are nine fields per row in the order shown, giving one
                // string for all pending rows.
                return_string = return_string + generate_size_string(record_id_local);
                return_string = return_string + record_id_local;
                return_string = return_string + generate_size_string(default_or_custom_string);
                return_string = return_string + default_or_custom_string;
                return_string = return_string + generate_size_string(content_id_local);
                return_string = return_string + content_id_local;
                return_string = return_string + generate_size_string(date_string);
                return_string = return_string + date_string;
                return_string = return_string + generate_size_string(chapter_id_local);
                return_string = return_string + chapter_id_local;
                return_string = return_string + generate_size_string(subject_id_local);
                return_string = return_string + subject_id_local;
                return_string = return_string + generate_size_string(correct_local);
                return_string = return_string + correct_local;
                return_string = return_string + generate_size_string(incorrect_local);
                return_string = return_string + incorrect_local;
                return_string = return_string + generate_size_string(notattempted_local);
                return_string = return_string + notattempted_local;

            }

            // The combined string is posted once after the loop, in addition to the per-row posts
            // above.
            if (isNetworkAvailable(StartTestActivity.this)) {
                postSyncToServerTest(return_string);
            } else {
                Toast pp = new Toast(this);
                ImageView im = new ImageView(this);
                im.setImageResource(R.drawable.no_internet_conn_img);
                pp.setView(im);
                pp.show();
            }
        } catch (Exception e) {
            Toast.makeText(StartTestActivity.this, "Sync to server status : Problem accessing local database", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Posts one track record's JSON with action update_performance_data_with_date, the board,
     * standard and user from AppPreference, and today's local date as yyyy-MM-dd. A reply of error
     * shows its message field in a dialog. Success does nothing, and no reply here changes the
     * local row.
     */
    private void postsyncdata(final JSONObject array)
    {
        Date cDate = new Date();
        final String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.quizportal.example/white_lable/whitelable_student.php",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE", response);

                        if (response != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                String msg = jsonObj.getString("response");
                                if (msg.equalsIgnoreCase("success")) {
                                }
                                else if (msg.equalsIgnoreCase("error")) {
                                    final CustomDialog dialog = new CustomDialog(StartTestActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText(jsonObj.getString("message"));
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_performance_data_with_date");
                // String.valueOf of a JSONObject gives its compact JSON text.
                params.put("data_json", String.valueOf(array));
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivity.this));
                params.put("board_name", AppPreference.getBoardname(StartTestActivity.this));
                params.put("standard_name", AppPreference.getStandardname(StartTestActivity.this));
                params.put("username", AppPreference.getUserName(StartTestActivity.this));
                params.put("date", fDate);

                return params;
            }
        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                7500,
                0,
                1.0f));
        // The retry policy above allows a single attempt with a 7500 ms timeout: zero retries with
        // a backoff multiplier of 1.0.
        strReq.setShouldCache(false);
        MySingleton.getInstance(StartTestActivity.this).addToRequestQueue(strReq);

    }


    /**
     * Posts the combined pending-record string with the stored username and password. If the
     * reply, after correct_returnstring, starts with done, the rest is parsed by
     * post_sync_to_server_parse_data. not_found shows an Invalid access dialog, and any other
     * reply shows a server problem dialog. A network failure shows a snackbar instead.
     */
    private void postSyncToServerTest(final String created_returnstring) {
        hideKeyboard();
        final Progress pd = new Progress(StartTestActivity.this);

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.quizportal.example/user_app/18_11_2016/quiz_engine_app/sync_to_server.php",
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            hideKeyboard();
                            try {
                                String result_string = correct_returnstring(response);
                                // Only the first four characters are tested, so done0010...
                                // passes. not_found starts with not_ and falls through to the
                                // exact comparison below. A result shorter than four characters
                                // throws and is caught, so no dialog appears.
                                if (result_string.substring(0, 4).equalsIgnoreCase("done")) {
                                    result_string = result_string.substring(4, result_string.length());
                                    post_sync_to_server_parse_data(result_string);
                                } else if (result_string.equalsIgnoreCase("not_found")) {
                                    final CustomDialog dialog = new CustomDialog(StartTestActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid access");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });


                                } else {
                                    final CustomDialog dialog = new CustomDialog(StartTestActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(StartTestActivity.this));
                params.put("password", AppPreference.getUserPass(StartTestActivity.this));
                params.put("data", created_returnstring);

                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        MySingleton.getInstance(StartTestActivity.this).addToRequestQueue(strReq);
    } // Post sync to server

    /**
     * Reads the server's result for each record: a four-digit id length, the record id, then one
     * result digit. Results 1 and 2 set the row's sync_status to 1. Result 3 gives the row a new
     * unused record_id and leaves sync_status at 0, so the next sync sends it again under the new
     * id; any other digit changes nothing. For example, 001055000000001 marks record 5500000000 as
     * synced. A malformed entry ends the parse, and entries after it wait for the next sync.
     */
    private void post_sync_to_server_parse_data(String result_string) {
        try {
            String record_id_local;
            int sync_result_int;
            int record_id_length;
            int rawaffected;
            while (result_string.length() > 0) {
                record_id_length = Integer.valueOf(result_string.substring(0, 4));
                result_string = result_string.substring(4, result_string.length());
                record_id_local = result_string.substring(0, record_id_length);
                result_string = result_string.substring(record_id_length, result_string.length());
                sync_result_int = Integer.valueOf(result_string.substring(0, 1));
                result_string = result_string.substring(1, result_string.length());

                if ((sync_result_int == 1) || (sync_result_int == 2)) {
                    rawaffected = 0;
                    rawaffected = updatetrackrecordPerformancewithSync(AppPreference.getUserName(StartTestActivity.this), record_id_local, "sync_status", "1");
                    // A zero row count, for example when no row with that id exists for this user,
                    // only raises a toast, and parsing carries on.
                    if (rawaffected == 0) {
                        Toast.makeText(StartTestActivity.this, "Problem storing status in the local database", Toast.LENGTH_SHORT).show();
                    }
                } else if (sync_result_int == 3) {
                    rawaffected = 0;
                    String random_record_id_track_record = get_random_code("track_record");
                    // The entry has already been consumed from result_string, so continue moves on
                    // to the next one, and this record keeps its old id.
                    if (random_record_id_track_record.equalsIgnoreCase("crash"))
                        continue;
                    rawaffected = updatetrackrecordPerformancewithSync(AppPreference.getUserName(StartTestActivity.this), record_id_local, "record_id", random_record_id_track_record);
                    if (rawaffected == 0) {
                        Toast.makeText(StartTestActivity.this, "Problem storing status in the local database", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
        }
    } // sync offline performance data.

}
