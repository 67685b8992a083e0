/*
 * Shows a student's practice-test performance in three tabs, filtered through board, class and
 * subject spinners. Stored scores are joined with chapter names, packed into a length-prefixed
 * string and parsed back into ProgressCardModel rows. Filling each spinner fires the next one's
 * selection, ending in subject_change_progress_card, which totals the chosen subject and builds
 * the tab fragments. A sync request parses a length-prefixed server reply into the track_record,
 * chapter_record, score and usage tables, then repacks the scores. Every database helper opens the
 * shared DbManager before its query and closes it in finally.
 */
package com.lanlaza.android.learn.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.lanlaza.android.learn.adapter.BoardNameAdapter;
import com.lanlaza.android.learn.adapter.StandardNamePerformanceAdapter;
import com.lanlaza.android.learn.adapter.SubjectAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.database.DbManager;
import com.lanlaza.android.learn.fragment.PerformanceAnalysisFragment;
import com.lanlaza.android.learn.fragment.Suggestion_Record_frag;
import com.lanlaza.android.learn.fragment.TrackTestRecordFrag;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.ChapterBarDataProgressCardModel;
import com.lanlaza.android.learn.model.LookUpTableModel;
import com.lanlaza.android.learn.model.PracticeSubjectList;
import com.lanlaza.android.learn.model.PracticeSubjectNameList;
import com.lanlaza.android.learn.model.ProgressCardModel;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.model.StandardNameModel;
import com.lanlaza.android.learn.model.SubjectNameModel;
import com.lanlaza.android.learn.model.SuggestionModel;
import com.lanlaza.android.learn.model.TotalPieChartProgressCardModel;
import com.lanlaza.android.learn.model.TrackRecordModel;
import com.lanlaza.android.learn.model.TrackRecordPerformanceAnalysisModel;
import com.lanlaza.android.learn.model.TrackRecordPerformanceModel;
import com.lanlaza.android.learn.model.boardlist.BoardLists;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.DeactivatedViewPager;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by SmartSchoolMenuActivity. Its context and getActivity() are cast to that class
 * and to BaseActivity, so attaching it to any other activity throws ClassCastException. The fields
 * below hold the screen's working lists. Most are rebuilt on each spinner change, but
 * board_list_progress_card and templist2 only ever grow.
 */
public class PerformanceActivity extends Fragment implements FragmentSetup {
    View view;
    private Context context;
    TextView titleheader;
    RippleView rectback;
    TextView txtstuname;
    LinearLayout ll_notest;
    Spinner spnrboardname, spnrclassname, spnrsubjectname;
    private TabLayout tabLayout;
    /**
     * The tab fragments are created anew in setupViewPager each time a subject is chosen. Until
     * that first happens these references stay null.
     */
    public TrackTestRecordFrag trackRecordFragment;
    PerformanceAnalysisFragment analysis;
    public Suggestion_Record_frag suggestions;
    /**
     * Set in fill_subject_list to the description of each parsed subject record, so it ends up
     * holding the last one.
     */
    String standard_code;
    Button sync_from_server,btnsyncfrmserver;
    /**
     * Starts as an empty list and is replaced by the database list in
     * subject_change_progress_card. fill_subject_list reads it without reloading, so it sees
     * whatever was loaded last.
     */
    List<PracticeSubjectNameList> practiceSubjectNameLists=new ArrayList<>();

    ImageView practice_info;
    Button new_sync_from_server;
    /**
     * Subjects parsed from the server reply in fill_subject_list, each with a description and a
     * features string.
     */
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    private DeactivatedViewPager viewPager;
    /**
     * Subject names matching the stored user, board and class. Both fill steps append to it and it
     * is never cleared. Duplicates are removed by passing it through a HashSet, which also drops
     * any order. A non-empty list is what allows the tabs to be built.
     */
    ArrayList<String>templist2=new ArrayList<>();

    /**
     * Distinct board names from progress_card_data. It is created once and only appended to, so
     * after a sync new boards merge with the old ones. The case-insensitive check keeps each name
     * once.
     */
    ArrayList<BoardLists> board_list_progress_card = new ArrayList<BoardLists>();
    ArrayList<StandardNameModel> standard_list_progress_card;
    ArrayList<SubjectNameModel> subject_list_progress_card;
    /**
     * One entry per chapter score, rebuilt by prepare_view_for_progress_card. Every spinner filter
     * and all three tab fragments read from it.
     */
    ArrayList<ProgressCardModel> progress_card_data;
    ArrayList<TotalPieChartProgressCardModel>total_pie_data_progress_card;
    ArrayList<ChapterBarDataProgressCardModel> chapter_bar_data_progress_card;
    /**
     * Per-chapter totals summed from track_record during a sync, then written back to the score
     * table.
     */
    ArrayList<TrackRecordPerformanceModel> rebuild_score_list;
    /**
     * One row per test attempt for the chosen subject, built in fill_track_record_list and passed
     * to the track record tab.
     */
    ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list;
    /**
     * One entry per chapter of the chosen subject, holding its percentage, grade and suggestion
     * text for the suggestions tab.
     */
    ArrayList<SuggestionModel> suggestions_list;
    TextView txtheading;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // context was stored in onAttach, which the framework calls before onCreateView, so this
        // cast sees the host activity. It marks the performance item of the host's bottom
        // navigation as checked.
        view = inflater.inflate(R.layout.performance_activity, container, false);
        ((SmartSchoolMenuActivity) context).bottomNavigationView.getMenu().findItem(R.id.nav_performance_summary).setChecked(true);
        // referView must run before initialize, because initialize sets text and listeners on the
        // views that referView looks up.
        referView();

        applyTypeFace();
        initialize();
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the whole attachment and cast to BaseActivity or SmartSchoolMenuActivity
        // throughout the class.
        this.context = context;
    }
    @Override
    public void onResume() {
        super.onResume();

        // AppPreference.getper stays false until showOverLay stores true, so the help overlays
        // appear on the first resume only.
        if (!AppPreference.getper(context)) {
            showOverLay();
        }
    }
    /**
     * Opens the first of three full-screen help dialogs, then calls showOverLay1, which calls
     * showOverLay2. None of them waits for a dismissal, so all three open at once and stack, with
     * the last one opened on top.
     */
    private void showOverLay() {

        // The flag is stored before the dialog is built, so even if building it fails, the
        // overlays are not attempted again on the next resume.
        AppPreference.setper(context, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.content);

        ImageView img=(ImageView)dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.subjectwise_analysis);
        // A tap anywhere on the content layout dismisses this dialog only. The dialogs underneath
        // stay until each is tapped in turn.
        layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
        showOverLay1();
    }
    /**
     * Second help dialog, showing the overall-analysis image. It sets the same flag again and
     * chains on to showOverLay2.
     */
    private void showOverLay1() {

        AppPreference.setper(context, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.content);

        ImageView img=(ImageView)dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.overall_analysis);
        layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
        showOverLay2();
    }

    /**
     * Last dialog in the chain. It sets the same flag and opens no further dialog.
     */
    private void showOverLay2() {

        AppPreference.setper(context, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.content);

        ImageView img=(ImageView)dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.per_h);
        layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void referView() {
        rectback =  view.findViewById(R.id.rectback);
        viewPager =  view.findViewById(R.id.viewpager);
        txtheading =  view.findViewById(R.id.txtheading);
        spnrboardname =  view.findViewById(R.id.spnrboardname);
        spnrclassname =  view.findViewById(R.id.spnrclassname);
        spnrsubjectname =  view.findViewById(R.id.spnrsubjectname);
        tabLayout =  view.findViewById(R.id.tabs);
        btnsyncfrmserver=(Button)view.findViewById(R.id.btnsyncfrmserver);
        ll_notest=(LinearLayout)view.findViewById(R.id.ll_notest);
        titleheader=((SmartSchoolMenuActivity)getActivity()).toolbar.findViewById(R.id.titleheader);
        // The toolbar's subscribe button is reused here as a sync trigger; initialize gives it its
        // click listener.
        sync_from_server = ((SmartSchoolMenuActivity)getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        practice_info= ((SmartSchoolMenuActivity)getActivity()).toolbar.findViewById(R.id.video_info);
        // The toolbar's info icon is hidden while this screen is shown.
        practice_info.setVisibility(View.GONE);
        new_sync_from_server = view.findViewById(R.id.btn_new_sync_from_server);
        AppPreference.getBoardname(context);
        AppPreference.getStandardname(context);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Performance");
        if(SmartSchoolMenuActivity.isNetworkAvailable(getActivity())){
            practiceSubjectListSmartSchool();
        }
        else {
              // Dismiss-only dialog: the cancel button is hidden and OK just closes it. The same
              // pattern is used for every message dialog in this class.
              final CustomDialog dialog=new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
        }
        // Runs synchronously on the main thread. If it fills the board spinner, that spinner's
        // selection callback cascades through class and subject.
        get_full_score_offline(AppPreference.getUserName(context));
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });

        // Setting an adapter with items makes a Spinner select position 0 and call onItemSelected.
        // Each level therefore refills the next: the board fills classes, the class fills
        // subjects, and the subject builds the tabs.
        spnrboardname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                board_change_progress_card();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnrclassname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                standard_change_progress_card();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnrsubjectname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                subject_change_progress_card();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The toolbar button and the in-layout button start the same sync request.
        sync_from_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postSyncFromServerTest();
            }
        });

        new_sync_from_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postSyncFromServerTest();
            }
        });

    }

    /**
     * Creates a fresh adapter with three new fragments on each call and passes the current list
     * fields through argument bundles. The lists must be built before this call, because the
     * bundles capture them as they are now. putSerializable needs the list elements to be
     * Serializable when the bundle is saved.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        analysis = new PerformanceAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("total_pie_data_progress_card", total_pie_data_progress_card);
        bundle.putSerializable("chapter_bar_data_progress_card", chapter_bar_data_progress_card);
        // progress_card_data goes to all three fragments, so each can read the full unfiltered
        // score set besides its own list.
        bundle.putSerializable("progress_card_data", progress_card_data);
        analysis.setArguments(bundle);

        trackRecordFragment = new TrackTestRecordFrag();
        Bundle bundletrackrecord = new Bundle();
        bundletrackrecord.putSerializable("track_record_list", track_record_list);
        bundletrackrecord.putSerializable("progress_card_data", progress_card_data);
        trackRecordFragment.setArguments(bundletrackrecord);

        suggestions = new Suggestion_Record_frag();
        Bundle bundlesuggestions = new Bundle();
        bundlesuggestions.putSerializable("suggestions_list", suggestions_list);
        bundlesuggestions.putSerializable("progress_card_data", progress_card_data);
        suggestions.setArguments(bundlesuggestions);

        // The order of these calls fixes the tab order: Analysis at 0, Track Record at 1,
        // Suggestions at 2.
        adapter.addFragment(analysis, "Analysis");
        adapter.addFragment(trackRecordFragment, "Track Record");
        adapter.addFragment(suggestions, "Suggestions");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * each describes the same page, which getItem and getPageTitle rely on.
     * TabLayout.setupWithViewPager reads getPageTitle for the tab labels.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one. An index outside 0 to
            // getCount()-1 throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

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
     * Result holders filled by the query methods below. They are fields rather than locals, so
     * each call replaces the previous result.
     */
    List<TrackRecordPerformanceModel> trackRecordPerformanceModels ;
    List<LookUpTableModel> lookUpTableModelsnew;
    List<LookUpTableModel> lookUpTableModelstrackrecord;

    List<TrackRecordModel> trackRecordModelList;
    /**
     * lookUpTableModelArrayList gets one entry per track record in fill_track_record_list, holding
     * the concatenated chapter names for that attempt.
     */
    List<TrackRecordModel> trackRecordModelListSave;ArrayList<LookUpTableModel>lookUpTableModelArrayList;

    List<TrackRecordModel> trackRecordModelListafterdelete;
    List<TrackRecordModel> trackrecordlist;
    List<LookUpTableModel> lookUpTableModelsnewSave;

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside quotes. A null
        // value stays null, and string concatenation then puts the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * All the board data is filled to drop down
     */
    private void get_full_score_offline(String username_local) {
        // Joins each score row for the user with its chapter_record row and appends eight fields.
        // Each field is a size prefix from generate_size_string followed by the value, in this
        // order: chapter id, chapter name, subject, standard, board, correct, incorrect, not
        // attempted. prepare_view_for_progress_card reads them back in the same order.
        String created_returnstring = "";
        try {
            trackRecordPerformanceModels = getTrackRecordPerformance(username_local);
            if (!trackRecordPerformanceModels.isEmpty()) {
                for (int i = 0; i < trackRecordPerformanceModels.size(); i++) {
                    TrackRecordPerformanceModel row = trackRecordPerformanceModels.get(i);

                    String chapter_id_local = row.chapter_id;
                    String correct_local = row.correct;
                    String incorrect_local = row.incorrect;
                    String notattempted_local = row.notattempted;

                    lookUpTableModelsnew = getLookUpRecord(chapter_id_local);
                    // A score row whose chapter has no chapter_record row is skipped, so it never
                    // reaches the spinners.
                    if (!lookUpTableModelsnew.isEmpty()) {
                        // Only the first lookup row is used if several share the chapter id.
                        LookUpTableModel row_2 = lookUpTableModelsnew.get(0);

                        String chapter_name_local = row_2.chapter_name;
                        String subject_name_local = row_2.subject_name;
                        String standard_name_local = row_2.standard_name;
                        String board_name_local = row_2.board_name;

                        created_returnstring += ((BaseActivity) context).generate_size_string(chapter_id_local);
                        created_returnstring += chapter_id_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(chapter_name_local);
                        created_returnstring += chapter_name_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(subject_name_local);
                        created_returnstring += subject_name_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(standard_name_local);
                        created_returnstring += standard_name_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(board_name_local);
                        created_returnstring += board_name_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(correct_local);
                        created_returnstring += correct_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(incorrect_local);
                        created_returnstring += incorrect_local;

                        created_returnstring += ((BaseActivity) context).generate_size_string(notattempted_local);
                        created_returnstring += notattempted_local;

                    }
                }
                // Called only when the user has score rows; with none, the spinners and the
                // no-test panel keep their current state. If every row was skipped, an empty
                // string yields an empty progress_card_data. Any exception is swallowed below,
                // leaving the screen as it was.
                prepare_view_for_progress_card(created_returnstring);
            }
        } catch (Exception ae) {

        }
    }
    /**
     * Reads every score row for the user by column position: 0 username, 1 chapter id, 2 correct,
     * 3 incorrect, 4 not attempted. The table's column order must therefore match. Returns an
     * empty list when there are no rows or the query fails.
     */
    public List<TrackRecordPerformanceModel> getTrackRecordPerformance(String username_local) {
        List<TrackRecordPerformanceModel> trackrecordList = new ArrayList<TrackRecordPerformanceModel>();
        String selectQuery = "SELECT  * FROM score WHERE username= '" + escapeSql(username_local) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            // Each query helper opens the shared database first and closes it in finally, so every
            // open is paired with a close even when the query throws.
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordPerformanceModel trackdata = new TrackRecordPerformanceModel();
                    trackdata.username = cursor.getString(0);
                    trackdata.chapter_id = cursor.getString(1);
                    trackdata.correct = cursor.getString(2);
                    trackdata.incorrect = cursor.getString(3);
                    trackdata.notattempted = cursor.getString(4);

                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning from the catch still runs finally, which closes the cursor and the
            // database.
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
     * Fetches chapter_record rows for one chapter id, reading eight columns by position with
     * standard_id read as an int. Returns an empty list on no match or error.
     */
    public List<LookUpTableModel> getLookUpRecord(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = '" + escapeSql(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel trackdata = new LookUpTableModel();
                    trackdata.chapter_id = cursor.getString(0);
                    trackdata.subject_id = cursor.getString(1);
                    trackdata.standard_id = cursor.getInt(2);
                    trackdata.board_id = cursor.getString(3);
                    trackdata.chapter_name = cursor.getString(4);
                    trackdata.subject_name = cursor.getString(5);
                    trackdata.standard_name = cursor.getString(6);
                    trackdata.board_name = cursor.getString(7);
                    trackrecordList.add(trackdata);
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
     * Each field is a four-character decimal length followed by that many characters, and each
     * record has eight fields. Example: a field written as 000211 gives offset 2 and value 11, and
     * the rest of the string goes on to the next field. A non-numeric prefix or a truncated record
     * throws, which the callers catch.
     */
    private void prepare_view_for_progress_card(String inputstring) {
        int offset = 0;
        String mylocalstring = "";
        progress_card_data = new ArrayList<ProgressCardModel>();
        // Loops until the whole string is used up, so every record must be complete. A leftover
        // shorter than a full record makes substring throw.
        while (inputstring.length() > 0) {
            ProgressCardModel obj = new ProgressCardModel();
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.chapter_id = mylocalstring;

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.chapter_name = mylocalstring;

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.subject_name = mylocalstring;

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.standard_name = mylocalstring;

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.board_name = mylocalstring;

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.correct = mylocalstring;
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.incorrect = mylocalstring;

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            mylocalstring = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            obj.notattempted = mylocalstring;
            progress_card_data.add(obj);

        }

        // Order comes from ProgressCardModel's compareTo. The board list below keeps first-seen
        // order, so this sort sets the order of any new boards in the spinner.
        Collections.sort(progress_card_data);
        fill_board_progress_card(progress_card_data);
    }
    private void fill_board_progress_card(ArrayList<ProgressCardModel> progress_card_data) {
        // Adds each board name not already listed, compared case-insensitively. Rows for "Board A"
        // and "board a" give one entry, keeping the spelling seen first.
        for (int i = 0; i < progress_card_data.size(); i++) {
            ProgressCardModel obj = progress_card_data.get(i);
            boolean presence = false;
            for (int j = 0; j < board_list_progress_card.size(); j++) {
                BoardLists obj2 = board_list_progress_card.get(j);
                if (obj2.board_name.equalsIgnoreCase(obj.board_name) == true) {
                    presence = true;
                }
            }
            if (presence == false) {
                BoardLists obj4 = new BoardLists();
                obj4.board_name = obj.board_name;
                board_list_progress_card.add(obj4);
            }
        }

// fill the board names to spinner

        if(!board_list_progress_card.isEmpty()){
            ll_notest.setVisibility(View.GONE);
        }
        else{
            ll_notest.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on every call. This resets the board selection to the first item
        // and restarts the class and subject refresh.
        BoardNameAdapter adapter=new BoardNameAdapter(context,board_list_progress_card);
        spnrboardname.setAdapter(adapter);
    }

    /**
     * All the standard name is filled to the spinner according to corresponding board name
     */
    private void board_change_progress_card() {
        standard_list_progress_card = new ArrayList<StandardNameModel>();
        standard_list_progress_card.clear();
        // The spinner returns -1 (INVALID_POSITION) when it has no items. The method then returns
        // before touching the class spinner, which keeps its old adapter.
        int selected_board_index_progress_card = spnrboardname.getSelectedItemPosition();
        if (selected_board_index_progress_card == -1) {
            return;
        } else {
            // The spinner position indexes board_list_progress_card directly, which holds because
            // BoardNameAdapter was built from that same list.
            BoardLists obj = board_list_progress_card.get(selected_board_index_progress_card);

            // Collects the distinct standard names, compared case-insensitively, from the rows of
            // the selected board. Example: rows with "Class 6", "class 6" and "Class 7" give two
            // entries, "Class 6" and "Class 7".
            for (int i = 0; i < progress_card_data.size(); i++) {
                ProgressCardModel obj2 = progress_card_data.get(i);
                if (obj2.board_name.equalsIgnoreCase(obj.board_name) == true) {
                    boolean presence = false;
                    for (int j = 0; j < standard_list_progress_card.size(); j++) {
                        StandardNameModel obj3 = standard_list_progress_card.get(j);
                        if (obj3.standard_name.equalsIgnoreCase(obj2.standard_name) == true) {
                            presence = true;
                        }
                    }
                    if (presence == false) {
                        StandardNameModel obj4 = new StandardNameModel();
                        obj4.standard_name = obj2.standard_name;
                        standard_list_progress_card.add(obj4);
                    }

                }
            }
        }

        // Sorted by StandardNameModel's own ordering before the class adapter is set. Setting the
        // adapter fires the class spinner's selection and so runs standard_change_progress_card.
        Collections.sort(standard_list_progress_card);
        StandardNamePerformanceAdapter classadapter=new StandardNamePerformanceAdapter(context,standard_list_progress_card);
        spnrclassname.setAdapter(classadapter);
    }


    /**
     * All the subject name is filled to the spinner according to corresponding standard name and board name
     */
    private void standard_change_progress_card() {

        subject_list_progress_card = new ArrayList<SubjectNameModel>();
        subject_list_progress_card.clear();
        String board_name = "";
        // Both the board and class selections must be valid. If either spinner is empty, the
        // method returns early and the subject spinner keeps its old adapter.
        int selected_board_index_progress_card = spnrboardname.getSelectedItemPosition();
        if (selected_board_index_progress_card == -1) {
            return;
        } else {
            BoardLists obj = board_list_progress_card.get(selected_board_index_progress_card);
            board_name = obj.board_name;
        }

        String standard_name = "";
        int selected_standard_index_progress_card = spnrclassname.getSelectedItemPosition();
        if (selected_standard_index_progress_card == -1) {
            return;
        } else {
            // Indexes standard_list_progress_card, the list the class adapter was built from in
            // board_change_progress_card.
            StandardNameModel obj2 = standard_list_progress_card.get(selected_standard_index_progress_card);
            standard_name = obj2.standard_name;
        }

        // Keeps a subject only when both board and standard match case-insensitively, and adds
        // each subject name once.
        for (int i = 0; i < progress_card_data.size(); i++) {
            ProgressCardModel obj = progress_card_data.get(i);
            if (obj.board_name.equalsIgnoreCase(board_name) == true) {
                if (obj.standard_name.equalsIgnoreCase(standard_name) == true) {
                    boolean presence = false;
                    for (int j = 0; j < subject_list_progress_card.size(); j++) {
                        SubjectNameModel obj3 = subject_list_progress_card.get(j);
                        if (obj3.subject_name.equalsIgnoreCase(obj.subject_name) == true) {
                            presence = true;
                        }
                    }
                    if (presence == false) {
                        SubjectNameModel obj4 = new SubjectNameModel();
                        obj4.subject_name = obj.subject_name;
                        subject_list_progress_card.add(obj4);
                    }
                }
            }
        }
        // Setting the subject adapter fires the subject spinner's selection, which runs
        // subject_change_progress_card for the first subject.
        Collections.sort(subject_list_progress_card);
        SubjectAdapter subjectadapter=new SubjectAdapter(context,subject_list_progress_card);
        spnrsubjectname.setAdapter(subjectadapter);
    }

    /**
     * All details are filled according to board name , standard name and subject name both for analysis page and track record
     */
    private void subject_change_progress_card() {
        String board_name = "";
        int selected_board_index_progress_card = spnrboardname.getSelectedItemPosition();
        if (selected_board_index_progress_card == -1) {
            return;
        } else {
            BoardLists obj = board_list_progress_card.get(selected_board_index_progress_card);
            board_name = obj.board_name;
        }

        String standard_name = "";
        int selected_standard_index_progress_card = spnrclassname.getSelectedItemPosition();
        if (selected_standard_index_progress_card == -1) {
            return;
        } else {
            StandardNameModel obj2 = standard_list_progress_card.get(selected_standard_index_progress_card);
            standard_name = obj2.standard_name;
        }

        String subject_name = "";
        int selected_subject_index_progress_card = spnrsubjectname.getSelectedItemPosition();
        if (selected_subject_index_progress_card == -1) {
            return;
        } else {
            SubjectNameModel obj3 = subject_list_progress_card.get(selected_subject_index_progress_card);
            subject_name = obj3.subject_name;
        }
        // Fresh lists on every call, so the fragments built below see only the current board,
        // class and subject.
        total_pie_data_progress_card = new ArrayList<TotalPieChartProgressCardModel>();
        chapter_bar_data_progress_card = new ArrayList<ChapterBarDataProgressCardModel>();
        suggestions_list = new ArrayList<SuggestionModel>();
        int total_unattempted = 0;
        int total_correct = 0;
        int total_incorrect = 0;
        // Sums the three counts over all chapters of the chosen subject for the pie chart.
        // Integer.valueOf throws on a non-numeric count, and nothing in this method catches it.
        for (int i = 0; i < progress_card_data.size(); i++) {
            ProgressCardModel obj = progress_card_data.get(i);
            if (obj.board_name.equalsIgnoreCase(board_name) == true) {
                if (obj.standard_name.equalsIgnoreCase(standard_name) == true) {
                    if (obj.subject_name.equalsIgnoreCase(subject_name) == true) {
                        int myval = Integer.valueOf(obj.notattempted);
                        total_unattempted = total_unattempted + myval;

                        myval = Integer.valueOf(obj.correct);
                        total_correct = total_correct + myval;

                        myval = Integer.valueOf(obj.incorrect);
                        total_incorrect = total_incorrect + myval;

                        ChapterBarDataProgressCardModel obj2 = new ChapterBarDataProgressCardModel();
                        String name_of_chapter = obj.chapter_name;
                        // Bar labels are the first five characters of the chapter name: "Algebra"
                        // becomes "Algeb". Math.min keeps a shorter name whole instead of
                        // throwing.
                        obj2.chapter = name_of_chapter.substring(0, Math.min(5, name_of_chapter.length()));
                        obj2.chapter_id = obj.chapter_id;
                        obj2.notattempted = obj.notattempted;
                        obj2.correct = obj.correct;
                        obj2.incorrect = obj.incorrect;
                        chapter_bar_data_progress_card.add(obj2);

                        int correct_inner = Integer.valueOf(obj.correct);
                        int incorrect_inner = Integer.valueOf(obj.incorrect);
                        int unattempted_inner = Integer.valueOf(obj.notattempted);
                        int total_inner = correct_inner + incorrect_inner + unattempted_inner;
                        SuggestionModel obj3 = new SuggestionModel();
                        double correct_percentage_inner = 0;
                        // Guards the division: a chapter with no questions keeps 0 percent.
                        if (total_inner > 0) {
                            correct_percentage_inner = ((double) correct_inner / total_inner) * 100;
                        }
                        // Chapters with at least five questions get a suggestion from their
                        // percentage; fewer get -1.0, which maps to "Try more questions". Example:
                        // 3 correct, 1 incorrect and 1 not attempted give a total of 5 and 60
                        // percent, so score reads "60.00% (Total = 5 , Grade = C1)" and the text
                        // is "Average". Example: 2, 1 and 1 give a total of 4. Score still shows
                        // 50.00% and grade C2, but the suggestion is "Try more questions".
                        if (total_inner >= 5) {
                            obj3.chapter_name = obj.chapter_name;
                            obj3.score = String.format("%.2f", correct_percentage_inner) + "% (Total = " + total_inner + " , Grade = " + grade_from_percentage(correct_percentage_inner) + ")";
                            obj3.suggestion = correct_percentage_inner;
                            obj3.suggestion_text = suggestion_from_percentage(correct_percentage_inner);
                        } else {
                            obj3.chapter_name = obj.chapter_name;
                            obj3.score = String.format("%.2f", correct_percentage_inner) + "% (Total = " + total_inner + " , Grade = " + grade_from_percentage(correct_percentage_inner) + ")";
                            obj3.suggestion = -1.0;
                            obj3.suggestion_text = suggestion_from_percentage(obj3.suggestion);
                        }
                        suggestions_list.add(obj3);

                    }
                }
            }
        }
        // Both sorts use the models' own compareTo, which decides the order the fragments display.
        Collections.sort(suggestions_list);

        Collections.sort(chapter_bar_data_progress_card);


        // The pie always gets three slices, in the order Correct, Incorrect, Not attempted, even
        // when all three totals are zero.
        TotalPieChartProgressCardModel obj1 = new TotalPieChartProgressCardModel();
        obj1.category = "Correct";
        obj1.score = total_correct;
        total_pie_data_progress_card.add(obj1);

        obj1 = new TotalPieChartProgressCardModel();
        obj1.category = "Incorrect";
        obj1.score = total_incorrect;
        total_pie_data_progress_card.add(obj1);

        obj1 = new TotalPieChartProgressCardModel();
        obj1.category = "Not attempted";
        obj1.score = total_unattempted;
        total_pie_data_progress_card.add(obj1);


        // Fills track_record_list before setupViewPager captures it. If no subject id is found,
        // the list stays empty.
        fill_track_record_list(AppPreference.getUserName(context), board_name, standard_name, subject_name);
        DatabaseHandler databaseHandler=new DatabaseHandler(context);
        // Reloads the practice-subject table on every call and keeps the subject names whose user,
        // board and class match the stored preferences case-insensitively. templist2 is not
        // cleared first, so names from earlier calls stay; the HashSet pass only removes
        // duplicates.
        practiceSubjectNameLists=  databaseHandler.getPracticeSubject();
        if(practiceSubjectNameLists.size()>0)
        {for(int i=0;i<practiceSubjectNameLists.size();i++){
            if(AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name())
                    &&AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name())
                    &&AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)){
                templist2.add(practiceSubjectNameLists.get(i).getSubject_name());

            }
        }
            HashSet hs=new HashSet();
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);
        }
        // Tabs are built only when at least one subject matches. Otherwise the no-test panel is
        // shown and the pager keeps whatever adapter it had.
        if(templist2.size()>0)
        {
            setupViewPager(viewPager);
            // A limit of 3 with three pages keeps every tab fragment alive while switching tabs.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);
            ll_notest.setVisibility(View.GONE);
        }
        else {
            ll_notest.setVisibility(View.VISIBLE);

            
        }

    }

    /**
     * Posts the stored username, password, board and class, then handles the reply on the main
     * thread, where Volley delivers responses. The reply is first passed through
     * correct_returnstring. "invalid_access" and "dberror" each show a dialog, a reply starting
     * with "found" goes to fill_subject_list, and anything else shows the server-problem dialog.
     * The non-cancelable progress dialog is dismissed in both listeners.
     */
    private void practiceSubjectListSmartSchool() {
        final Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.service.example/user_app/18_11_2016/quiz_engine_app/subject.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String finalstring = ((SmartSchoolMenuActivity) context).correct_returnstring(response);
                                if (finalstring.equalsIgnoreCase("invalid_access")) {
                                    final CustomDialog dialog=new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("Performance is currently unavailable for this class");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();

                                        }
                                    });
                                } else if (finalstring.equalsIgnoreCase("dberror")) {
                                    final CustomDialog dialog=new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();

                                        }
                                    });
                                } else {
                                    // A reply shorter than five characters makes substring throw.
                                    // The catch below only prints it, and the progress dialog has
                                    // already been dismissed by then.
                                    if (finalstring.substring(0, 5).equalsIgnoreCase("found")) {
                                        finalstring = finalstring.substring(5, finalstring.length());
                                        fill_subject_list(finalstring);
                                    } else {
                                        final CustomDialog dialog=new CustomDialog(getActivity());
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
                                }

                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                ((SmartSchoolMenuActivity) context).showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("board_name",AppPreference.getBoardname(context));
                params.put("standard_name",AppPreference.getStandardname(context));
                return params;
            }
        };
        // Caching is off, so every visit fetches the current subject list from the server.
        request.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Parses pairs of length-prefixed fields, a description then a features string, into
     * PracticeSubjectList entries. It stores the sorted list as JSON in preferences and inserts
     * one practice-subject row per entry. An empty payload shows a "no assessment" dialog instead.
     */
    private void fill_subject_list(String inputstring) {
        practiceSubjectListArrayList = new ArrayList<PracticeSubjectList>();
        practiceSubjectListArrayList.clear();
        int offset = 0;
        String brief = "";

        if (inputstring.length() > 0) {
            while (inputstring.length() > 0) {
                final PracticeSubjectList practiceSubjectList = new PracticeSubjectList();

                // Same four-digit length prefix as the other parsers: "0005Maths" gives offset 5
                // and description "Maths".
                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());

                brief = inputstring.substring(0, offset);
                practiceSubjectList.description = brief;
                standard_code = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());

                brief = inputstring.substring(0, offset);
                practiceSubjectList.features = brief;
                inputstring = inputstring.substring(offset, inputstring.length());

                practiceSubjectListArrayList.add(practiceSubjectList);
            }
            // Sorted with PracticeSubjectList's compareTo before saving, so the stored JSON
            // follows that order.
            Collections.sort(practiceSubjectListArrayList);
            Gson gson = new Gson();
            String jsonCurProduct = gson.toJson(practiceSubjectListArrayList);

            AppPreference.setPracticeSubjectCode(context, jsonCurProduct);

            String user_name=AppPreference.getUserName(context);
            String standard_name=AppPreference.getStandardname(context);
            String board=AppPreference.getBoardname(context);


            for(int i=0;i<practiceSubjectListArrayList.size();i++){
                // Each row is built from the stored class, the entry's description, the stored
                // board and the user name, in that argument order.
                PracticeSubjectNameList practiceSubjectNameList=new PracticeSubjectNameList(standard_name,practiceSubjectListArrayList.get(i).description,board,user_name);
                DatabaseHandler databaseHandler4=new DatabaseHandler(context);
                databaseHandler4.addPracticeSubject(practiceSubjectNameList);

            }
            // Checks practiceSubjectNameLists as last loaded, not the rows just inserted. If
            // subject_change_progress_card has not run yet, it is still the empty initial list and
            // the no-test panel is shown.
            if(practiceSubjectNameLists.size()>0)
            {for(int i=0;i<practiceSubjectNameLists.size();i++){
                if(AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name())
                        &&AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name())
                        &&AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)){
                    templist2.add(practiceSubjectNameLists.get(i).getSubject_name());

                }
            }
                HashSet hs=new HashSet();
                hs.addAll(templist2);
                templist2.clear();
                templist2.addAll(hs);
                if(templist2.size()>0)
                {
                    ll_notest.setVisibility(View.GONE);

                }
                else {
                    ll_notest.setVisibility(View.VISIBLE);
                }
            }
            else {
                ll_notest.setVisibility(View.VISIBLE);

            }

        } else {
            final CustomDialog dialog=new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText("No assessment available for this class");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
        }
    }


    /**
     * Maps a percentage to a grade through descending thresholds, each bound inclusive at its
     * lower end. Example: 90.99 gives A2 because it is below 91. Example: 33 gives D, while 20.5
     * and any negative value give E2.
     */
    public static String grade_from_percentage(double input) {
        String returnstring = "";
        if (input >= 91) {
            returnstring = "A1";
        } else if (input >= 81) {
            returnstring = "A2";
        } else if (input >= 71) {
            returnstring = "B1";
        } else if (input >= 61) {
            returnstring = "B2";
        } else if (input >= 51) {
            returnstring = "C1";
        } else if (input >= 41) {
            returnstring = "C2";
        } else if (input >= 33) {
            returnstring = "D";
        } else if (input >= 21) {
            returnstring = "E1";
        } else {
            returnstring = "E2";
        }
        return returnstring;
    }

    /**
     * Uses the same thresholds as grade_from_percentage, but every value from 0 up to just below
     * 41 gives "Needs improvement". Only a negative value, such as the -1.0 set for chapters with
     * fewer than five questions, gives "Try more questions".
     */
    public static String suggestion_from_percentage(double input) {
        String returnstring = "";
        if (input >= 91) {
            returnstring = "Excellent";
        } else if (input >= 81) {
            returnstring = "Very good";
        } else if (input >= 71) {
            returnstring = "Good";
        } else if (input >= 61) {
            returnstring = "Above average";
        } else if (input >= 51) {
            returnstring = "Average";
        } else if (input >= 41) {
            returnstring = "Below average";
        } else if (input >= 33) {
            returnstring = "Needs improvement";
        } else if (input >= 21) {
            returnstring = "Needs improvement";
        } else if (input >= 0) {
            returnstring = "Needs improvement";
        } else {
            returnstring = "Try more questions";
        }
        return returnstring;
    }

    /**
     * Builds one TrackRecordPerformanceAnalysisModel per default attempt for the user and chosen
     * subject, in the order the query returns them. lookUpTableModelArrayList gets a matching
     * entry at the same index holding that attempt's chapter names.
     */
    private void fill_track_record_list(String username_local, String board_name_local, String standard_name_local, String subject_name_local) {
        track_record_list = new ArrayList<TrackRecordPerformanceAnalysisModel>();
        lookUpTableModelArrayList = new ArrayList<LookUpTableModel>();
        // The subject id is looked up by board, class and subject names. An empty id returns
        // early, leaving both lists empty but not null for setupViewPager.
        String subject_id_local =get_subject_id_track_record( board_name_local,  standard_name_local,  subject_name_local);
        if(subject_id_local.equals("")){
            return;
        }
        try {
            trackRecordModelList = getAllTrackRecord(username_local, subject_id_local);
            if (!trackRecordModelList.isEmpty()) {
                for (int i = 0; i < trackRecordModelList.size(); i++) {
                    TrackRecordModel row = trackRecordModelList.get(i);
                    
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    String datevalue=row.date;
                    // Stored dates are seconds since the epoch. Multiplying by 1000 gives the
                    // milliseconds SimpleDateFormat expects, and the result is shown in the
                    // device's default time zone with a 12-hour clock and AM/PM marker.
                    long mytime = 1000 * Long.valueOf(datevalue);
                    String date_local=dateFormat.format(mytime);

                    // Each count holds one number per chapter joined by underscores and is summed
                    // here. A correct string of 3_4_5 gives 12.
                    int correct_local = get_total_sum_from_string(row.correct);
                    int incorrect_local = get_total_sum_from_string(row.incorrect);
                    int notattempted_local = get_total_sum_from_string(row.notattempted);

                    TrackRecordPerformanceAnalysisModel obj = new TrackRecordPerformanceAnalysisModel();
                    obj.date = date_local;
                    obj.correct = String.valueOf(correct_local);
                    obj.incorrect = String.valueOf(incorrect_local);
                    obj.notattempted = String.valueOf(notattempted_local);
                    int total_local = correct_local + incorrect_local + notattempted_local;
                    // An attempt with no questions shows N/A instead of dividing by zero.
                    // Otherwise, 7 correct out of 10 gives 70.00.
                    if (total_local <= 0) {
                        obj.score = "N/A";
                    } else {
                        double percent_local = (((double) correct_local / total_local) * 100);
                        obj.score = String.format("%.2f", percent_local);
                    }
                    // The attempt's chapter ids are split on underscores and their names are
                    // concatenated with no separator. Ids 11_12 with names Sets and Ratios give
                    // SetsRatios.
                    List<String> chapterlist= Arrays.asList(row.chapter_id.split("_"));
                    String chapterlistrecord="";
                    for(int j=0;j<chapterlist.size();j++){
                        chapterlistrecord=chapterlistrecord+getLookUpRecordchapter(chapterlist.get(j));
                    }

                    LookUpTableModel lookUpTableModel=new LookUpTableModel();
                    lookUpTableModel.chapter_name=chapterlistrecord;
                    
                    lookUpTableModelArrayList.add(lookUpTableModel);
                    track_record_list.add(obj);

                }


            }

        } catch (Exception myerror) {
            // A bad date or count stops the loop at that attempt. Rows added before it remain in
            // both lists.
            myerror.printStackTrace();
        }
    }
    /**
     * Returns the subject_id of the first chapter_record row matching all three names. On no match
     * or error it returns an empty string, which fill_track_record_list treats as nothing to show.
     */
    private String get_subject_id_track_record(String board_name_local, String standard_name_local, String subject_name_local) {
        String subject_id_local="";
        try{
            lookUpTableModelstrackrecord=getLookUpRecordforTrackRecord(board_name_local,standard_name_local,subject_name_local);
            if(!lookUpTableModelstrackrecord.isEmpty()){
                LookUpTableModel row = lookUpTableModelstrackrecord.get(0);

                subject_id_local = row.subject_id;
            }
        }
        catch (Exception myerr){
            myerr.printStackTrace();
        }
        return subject_id_local;
    }
    /**
     * Reads chapter_record rows for a board, class and subject, with the same positional column
     * mapping as getLookUpRecord.
     */
    public List<LookUpTableModel> getLookUpRecordforTrackRecord(String board_name_local,String standard_name_local,String subject_name_local) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT * FROM chapter_record WHERE board_name='"+escapeSql(board_name_local)+"' AND standard_name='"+escapeSql(standard_name_local)+"' AND subject_name='"+escapeSql(subject_name_local)+"'";

        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel trackdata = new LookUpTableModel();
                    trackdata.chapter_id = cursor.getString(0);
                    trackdata.subject_id = cursor.getString(1);
                    trackdata.standard_id = cursor.getInt(2);
                    trackdata.board_id = cursor.getString(3);
                    trackdata.chapter_name = cursor.getString(4);
                    trackdata.subject_name = cursor.getString(5);
                    trackdata.standard_name = cursor.getString(6);
                    trackdata.board_name = cursor.getString(7);
                    trackrecordList.add(trackdata);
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
     * Returns only default attempts (default_or_custom '0') for the user and subject, ordered by
     * the date column descending. Columns 0 to 10 are read by position, from record id through
     * sync status.
     */
    public List<TrackRecordModel> getAllTrackRecord(String username_local,String subject_id_local) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM track_record WHERE username='"+escapeSql(username_local)+"' AND subject_id='"+escapeSql(subject_id_local)+"' AND default_or_custom='0' ORDER BY date DESC";

        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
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
    private String parse_date_track_record(int inputdate_number) {
        long myresult = 0;
        Date inputdate = new Date(myresult);
        Date afterAddingtime = new Date(inputdate.getTime() + (inputdate_number * 1000));
        String return_string = String.valueOf(afterAddingtime.getDate()) + "/" + String.valueOf(afterAddingtime.getMonth()) + "/" + String.valueOf(afterAddingtime.getYear());
        return_string = return_string + " , " + String.valueOf(afterAddingtime.getHours()) + ":" + String.valueOf(afterAddingtime.getMinutes());
        return return_string;
    }

    /**
     * Sums the numbers of a string whose parts are separated by _
     */
    private int get_total_sum_from_string(String inputstring) {
        // Walks the string one underscore at a time. Example: 3_4_5 adds 3, then 4, then the final
        // 5 that has no underscore, returning 12. An empty string returns 0. Every part must be an
        // integer, and a string starting with an underscore finds it at index 0, takes the else
        // branch and throws NumberFormatException.
        boolean shouldcontinue = true;
        int foundlocation = 0, mynewlength = 0, total_sum = 0;
        String mylocalstring = "";
        while (shouldcontinue == true) {
            foundlocation = inputstring.indexOf("_");
            mynewlength = inputstring.length();
            if (foundlocation > 0) {
                mylocalstring = inputstring.substring(0, foundlocation);
                total_sum = total_sum + (Integer.valueOf(mylocalstring));
                // Always true once an underscore is found, so the text after it becomes the new
                // input. Example: 5_ leaves an empty string, which then adds nothing.
                if (mynewlength >= foundlocation + 1) {
                    inputstring = inputstring.substring(foundlocation + 1, mynewlength);
                }
            } else {
                if (!inputstring.equals("")) {
                    total_sum = total_sum + (Integer.valueOf(inputstring));
                }
                break;
            }
        }
        return total_sum;
    }


    /**
     * Posts the stored username and password. A reply starting with "done" hands the rest to
     * save_sync_from_server_data on the main thread, and the progress dialog is dismissed only
     * after that parse and its database writes finish. "not_found" shows an invalid-credentials
     * dialog; any other reply shows the server-problem dialog.
     */
    private void postSyncFromServerTest() {
        ((BaseActivity) context).hideKeyboard();
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.service.example/user_app/18_11_2016/quiz_engine_app/sync_from_server1_user.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response != null) {
                    ((BaseActivity) context).hideKeyboard();
                    try {
                        String finalstring = ((BaseActivity) context).correct_returnstring(response);
                        // A reply shorter than four characters makes substring throw. So does a
                        // failure in save_sync_from_server_data before its own try. The catch
                        // below dismisses the progress dialog and shows a snackbar.
                        if (finalstring.substring(0, 4).equalsIgnoreCase("done")) {
                            finalstring = finalstring.substring(4, finalstring.length());
                            save_sync_from_server_data(AppPreference.getUserName(context), finalstring);
                            if (pd != null) {
                                pd.dismiss();
                            }
                        } else if (finalstring.equalsIgnoreCase("not_found")) {
                            pd.dismiss();
                            final CustomDialog dialog=new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("Incorrect username or password");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();

                                }
                            });

                        } else {
                            pd.dismiss();
                            final CustomDialog dialog=new CustomDialog(context);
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
                    } catch (Exception ae) {
                        ae.printStackTrace();
                        pd.dismiss();
                        ((BaseActivity) context).showSnakebar("There is some problem in the received data");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivity) context).showSnakebar("Could not connect to the server. Check your internet connection and try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                return params;
            }
        };
        request.setShouldCache(false);
        // A 2500 ms timeout with zero retries and backoff multiplier 1 means a slow server fails
        // after one attempt. The error listener then dismisses the dialog and shows a connection
        // message.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1));
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Received string is broken down and set to database accordingly to their type
     */
    private void save_sync_from_server_data(String username_local, String inputstring) {
        // After the "found" tag the payload holds four sections in order: track records, chapter
        // lookups, app usage and chart usage. Each section starts with a four-digit width, then a
        // count written in that many digits, then that many records of length-prefixed fields.
        // Example: 000212 gives width 2, so the count is 12.
        int size_count = 0;
        int offset2 = 0;
        int offset3 = 0;
        int count = 0;
        int default_or_custom_local = 0;
        int date_local = 0;
        String record_id_local = "";
        String inputstring2 = "";
        String inputstring3 = "";
        String inputstring4 = "";
        String inputstring5 = "";
        String inputstring6 = "";
        String inputstring7 = "";
        String content_id_local = "";
        String correct_local = "";
        String incorrect_local = "";
        String notattempted_local = "";
        String board_name_local = "";
        String standard_name_local = "";
        String subject_name_local = "";
        String chapter_name_local = "";
        String chapter_id_local = "";
        String subject_id_local = "";
        String board_id_local = "";
        String standard_id_local = "";
        // Only a payload tagged "found" is stored; anything else shows the bad-data dialog. This
        // check sits outside the try, so a payload under five characters throws back to the
        // caller's catch.
        if (inputstring.substring(0, 5).equalsIgnoreCase("found")) {
            inputstring = inputstring.substring(5, inputstring.length());
            try {

            // fill the track_record data
            size_count = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());

            count = Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count, inputstring.length());

            // Each track record has nine fields: record id, default/custom flag, content id, date,
            // chapter ids, subject id, correct, incorrect and not-attempted strings. The flag and
            // the date are parsed as int, so the date must fit in a Java int.
            for (int i = 0; i < count; i++) {
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                record_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                default_or_custom_local = Integer.valueOf(inputstring.substring(0, offset2));
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                content_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                date_local = Integer.valueOf(inputstring.substring(0, offset2));
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                chapter_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                subject_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                correct_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                incorrect_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                notattempted_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());


                // Looks up a row with the same record id for the logged-in user, then picks one of
                // three cases. An identical row is left alone. A differing row still unsynced
                // locally (sync status 0) is moved to a fresh random id, and the server row is
                // then inserted with status 1. A differing row that is already synced stays as it
                // is, and the server copy is not stored.
                trackrecordlist=getAllTrackRecordSave(record_id_local, "track_record");
                if (!trackrecordlist.isEmpty()) {
                    TrackRecordModel row = trackrecordlist.get(0);
                    // All eight values must match case-insensitively. The date is compared as
                    // text, so a leading zero on either side counts as a difference.
                    if(
                            row.defaultorcustom==default_or_custom_local&&
                                    row.content_id.equalsIgnoreCase(content_id_local)&&
                                    row.date.equalsIgnoreCase(String.valueOf(date_local))&&
                                    row.chapter_id.equalsIgnoreCase(chapter_id_local)&&
                                    row.subject_id.equalsIgnoreCase(subject_id_local)&&
                                    row.correct.equalsIgnoreCase(correct_local)&&
                                    row.incorrect.equalsIgnoreCase(incorrect_local)&&
                                    row.notattempted.equalsIgnoreCase(notattempted_local)
                    ){

                    }
                    else{
                        if(row.syncstatus==0){
                            String random_record_id_track_record="";
                            random_record_id_track_record=get_random_code("track_record");
                            // "crash" is the value get_random_code returns when its lookup throws.
                            if(random_record_id_track_record.equalsIgnoreCase("crash")){
                                final CustomDialog dialog=new CustomDialog(context);
                                dialog.show();
                                dialog.getTv_msg().setText("Problem storing data of the user in the local database");
                                dialog.getLl_cancel().setVisibility(View.GONE);
                                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();

                                    }
                                });
                                // Each failure shows a dialog and returns, so the remaining
                                // records and the later sections are not processed.
                                return;
                            }
                            else{
                                int rawaffected=updatetrackrecordPerformance(AppPreference.getUserName(context),record_id_local,"record_id",random_record_id_track_record);
                                if(rawaffected==0){
                                    final CustomDialog dialog=new CustomDialog(context);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Problem storing data of the user in the local database");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                                else{
                                    boolean rowsAffected =insert_quiz_track_record_offline(record_id_local,date_local,username_local,default_or_custom_local,content_id_local,chapter_id_local,subject_id_local,correct_local,incorrect_local,notattempted_local,1);
                                    if (!rowsAffected) {
                                        final CustomDialog dialog=new CustomDialog(context);
                                        dialog.show();
                                        dialog.getTv_msg().setText("Problem storing data of the user in the local database");
                                        dialog.getLl_cancel().setVisibility(View.GONE);
                                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // A record id not yet present locally is inserted with sync status 1.
                    boolean rowsAffected = insert_quiz_track_record_offline(record_id_local,date_local,username_local,default_or_custom_local,content_id_local,chapter_id_local,subject_id_local,correct_local,incorrect_local,notattempted_local,1);
                    if (!rowsAffected) {
                        final CustomDialog dialog=new CustomDialog(context);
                        dialog.show();
                        dialog.getTv_msg().setText("Problem storing data of the user in the local database");
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                }

            }


            // filling the look up table

            size_count = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());

            count = Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count, inputstring.length());

            // Each lookup record has eight fields: chapter id, subject id, standard id, board id,
            // chapter name, subject name, standard name and board name. The parse passes the
            // remainder through inputstring2 to inputstring7 and back, so inputstring holds the
            // unread rest when a record ends. A count of 0 leaves it untouched.
            for (int i = 0; i < count; i++) {
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                chapter_id_local = inputstring2.substring(0, offset3);
                inputstring2 = inputstring2.substring(offset3, inputstring2.length());

                offset3 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring3 = inputstring2.substring(4, inputstring2.length());
                subject_id_local = inputstring3.substring(0, offset3);
                inputstring3 = inputstring3.substring(offset3, inputstring3.length());

                offset3 = Integer.valueOf(inputstring3.substring(0, 4));
                inputstring4 = inputstring3.substring(4, inputstring3.length());
                standard_id_local = inputstring4.substring(0, offset3);
                inputstring4 = inputstring4.substring(offset3, inputstring4.length());

                offset3 = Integer.valueOf(inputstring4.substring(0, 4));
                inputstring5 = inputstring4.substring(4, inputstring4.length());
                board_id_local = inputstring5.substring(0, offset3);
                inputstring5 = inputstring5.substring(offset3, inputstring5.length());

                offset3 = Integer.valueOf(inputstring5.substring(0, 4));
                inputstring6 = inputstring5.substring(4, inputstring5.length());
                chapter_name_local = inputstring6.substring(0, offset3);
                inputstring6 = inputstring6.substring(offset3, inputstring6.length());

                offset3 = Integer.valueOf(inputstring6.substring(0, 4));
                inputstring7 = inputstring6.substring(4, inputstring6.length());
                subject_name_local = inputstring7.substring(0, offset3);
                inputstring7 = inputstring7.substring(offset3, inputstring7.length());

                offset3 = Integer.valueOf(inputstring7.substring(0, 4));
                inputstring = inputstring7.substring(4, inputstring7.length());
                standard_name_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());

                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring3 = inputstring.substring(4, inputstring.length());
                board_name_local = inputstring3.substring(0, offset3);
                inputstring = inputstring3.substring(offset3, inputstring3.length());

                // insert the chapter only if it is not in the look up table yet
                lookUpTableModelsnewSave=getLookUpRecordSave(chapter_id_local);
                if(lookUpTableModelsnewSave.isEmpty()){
                    // The chapter_record row is inserted only for a new chapter id. A failed
                    // insert stops the rest of the sync with a dialog.
                    boolean rowsAffected =insertInLookUpTable(chapter_id_local,subject_id_local,standard_id_local,board_id_local,chapter_name_local,subject_name_local,standard_name_local,board_name_local);
                    if (!rowsAffected) {
                        final CustomDialog dialog=new CustomDialog(context);
                        dialog.show();
                        dialog.getTv_msg().setText("Problem storing data of the user in the local database");
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        return;
                    }
                }
            }


// loading the score details from the track record section
            deleteTRACK_SUBJECT_WISE_PERFORMANCE_TABLE(username_local);



            // Rebuilds the score table from scratch. Every score row for this user was deleted
            // just above, and all track_record rows are reread here, including those just
            // inserted. Only default attempts (flag 0) are summed per chapter.
            trackRecordModelListafterdelete=getAllTrackRecordAfterDelete(username_local);

            // A new list on each sync, so totals never carry over from an earlier sync.
            rebuild_score_list = new ArrayList<TrackRecordPerformanceModel>();
            if (!trackRecordModelListafterdelete.isEmpty()) {
                int default_or_custom=0;
                for (int i = 0; i < trackRecordModelListafterdelete.size(); i++) {
                    TrackRecordModel row = trackRecordModelListafterdelete.get(i);
                    default_or_custom=row.defaultorcustom;
                    if (default_or_custom == 0) {
                        String chapter_id_collection = row.chapter_id;
                        String correct_collection = row.correct;
                        String incorrect_collection = row.incorrect;
                        String notattempted_collection = row.notattempted;
                        fill_rebuild_score_list(chapter_id_collection, correct_collection, incorrect_collection, notattempted_collection);

                    }
                }

                // Writes one score row per distinct chapter id. A failed insert stops the sync
                // with a dialog.
                for (int i = 0; i < rebuild_score_list.size(); i++) {
                    TrackRecordPerformanceModel obj = rebuild_score_list.get(i);

                    boolean rowsAffected = insertInTrackrecordPerformance(username_local, obj.chapter_id, obj.correct, obj.incorrect, obj.notattempted);
                    if (!rowsAffected) {
                        final CustomDialog dialog=new CustomDialog(context);
                        dialog.show();
                        dialog.getTv_msg().setText("Problem storing data of the user in the local database");
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        return;
                    }
                }
            }

            // App-usage section header, read from inputstring. Records then alternate between
            // inputstring and inputstring2 and end on inputstring2, which is where the chart
            // section reads next. Keep this alternation when adding or removing a field.
            size_count = Integer.valueOf(inputstring.substring(0, 4));
            inputstring2 = inputstring.substring(4, inputstring.length());

            count = Integer.valueOf(inputstring2.substring(0, size_count));
            inputstring2 = inputstring2.substring(size_count, inputstring2.length());



// LOADING THE DATA OF STUDENT APP USAGE
            List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
            saveStudentAppUsageDescs=new ArrayList<>();
            DatabaseHandler data=new DatabaseHandler(getContext());
            // Existing app-usage rows are deleted before the server's records are added, so the
            // table ends up holding only the server list. An empty server list leaves it empty.
            saveStudentAppUsageDescs =  data.getStudentAppusageDesc();
            if(saveStudentAppUsageDescs.size()>0)
            {
                DatabaseHandler databaseHandler=new DatabaseHandler(context);
                databaseHandler.delete_student_usage();
            }

            offset2=0;
            // Each usage record has eight fields on the wire: id, username, board, standard,
            // subject, date, time and book. The constructor takes them as id, date, time, subject,
            // standard, board, username, book, then the flag "1".
            for (int i = 0; i < count; i++) {
                offset2 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String random_id=inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String username=inputstring2.substring(0, offset2);
                inputstring2 = inputstring2.substring(offset2, inputstring2.length());

                offset2 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String board_name=inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String standard_name=inputstring2.substring(0, offset2);
                inputstring2 = inputstring2.substring(offset2, inputstring2.length());

                offset2 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String subject_name=inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String date=inputstring2.substring(0, offset2);
                inputstring2 = inputstring2.substring(offset2, inputstring2.length());

                offset2 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String time=inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());

                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String book_name=inputstring2.substring(0, offset2);
                inputstring2 = inputstring2.substring(offset2, inputstring2.length());

                SaveStudentAppUsageDesc saveStudentAppUsageDesc=new SaveStudentAppUsageDesc(random_id,date,time,subject_name,standard_name,board_name,username,book_name,"1");
                DatabaseHandler databaseHandler2=new DatabaseHandler(getContext());
                databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc);
            }



// LOADING THE DATA OF CHART
            size_count = Integer.valueOf(inputstring2.substring(0, 4));
            inputstring = inputstring2.substring(4, inputstring2.length());

            count = Integer.valueOf(inputstring.substring(0, size_count));
            inputstring2 = inputstring.substring(size_count, inputstring.length());

            List<SaveStudentUsageReport> saveStudentUsageReports;
            saveStudentUsageReports=new ArrayList<>();
            DatabaseHandler data1=new DatabaseHandler(getContext());
            saveStudentUsageReports =  data1.getStudentUsageReport();
            if(saveStudentUsageReports.size()>0)
            {
                DatabaseHandler databaseHandler=new DatabaseHandler(context);
                databaseHandler.delete_Video_usage();
            }

            List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports;
            saveStudentInteractiveUsageReports=new ArrayList<>();
            DatabaseHandler data2=new DatabaseHandler(getContext());
            saveStudentInteractiveUsageReports =  data2.getStudentInteractiveUsageReport();
            if(saveStudentInteractiveUsageReports.size()>0)
            {
                DatabaseHandler databaseHandler=new DatabaseHandler(context);
                databaseHandler.delete_Interactive_usage();
            }

            offset3=0;
            // Each chart record has fourteen fields: id, username, board, standard, subject,
            // chapter, media, total module count, interactive module count, book, book board,
            // mode, watched percentage and chapter module count. It ends on inputstring2, like the
            // usage section.
            for (int i = 0; i < count; i++) {
                offset3 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String random_chart_id=inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());

                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String username=inputstring2.substring(0, offset3);
                inputstring2 = inputstring2.substring(offset3, inputstring2.length());

                offset3 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String board_name=inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());

                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String standard_name=inputstring2.substring(0, offset3);
                inputstring2 = inputstring2.substring(offset3, inputstring2.length());

                offset3 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String subject_name=inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());

                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String chapter_name=inputstring2.substring(0, offset3);
                inputstring2 = inputstring2.substring(offset3, inputstring2.length());

                offset3 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String media_name=inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());

                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String total_module_count=inputstring2.substring(0, offset3);
                inputstring2 = inputstring2.substring(offset3, inputstring2.length());

                offset3 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String interactive_module_count=inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());

                int offset21 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String book_name=inputstring2.substring(0, offset21);
                inputstring2 = inputstring2.substring(offset21, inputstring2.length());

                offset21 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String book_board_name=inputstring.substring(0, offset21);
                inputstring = inputstring.substring(offset21, inputstring.length());

                offset21 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String mode=inputstring2.substring(0, offset21);
                inputstring2 = inputstring2.substring(offset21, inputstring2.length());

                offset21 = Integer.valueOf(inputstring2.substring(0, 4));
                inputstring = inputstring2.substring(4, inputstring2.length());
                String video_watched_percentage=inputstring.substring(0, offset21);
                inputstring = inputstring.substring(offset21, inputstring.length());

                offset21 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring2 = inputstring.substring(4, inputstring.length());
                String chapter_module_count=inputstring2.substring(0, offset21);
                inputstring2 = inputstring2.substring(offset21, inputstring2.length());

                // An empty interactive module count sends the record to the standard usage table,
                // whose subject column gets subject,chapter module count. Otherwise it goes to the
                // interactive table with subject,interactive module count. Example: subject Maths
                // with chapter module count 4 is stored as Maths,4.
                if(interactive_module_count.equalsIgnoreCase("")) {
                    SaveStudentUsageReport saveStudentUsageReport = new SaveStudentUsageReport(random_chart_id, standard_name, subject_name+","+ chapter_module_count, chapter_name, media_name, total_module_count, chapter_module_count, video_watched_percentage, board_name, username, book_name, book_board_name, mode, "1");
                    DatabaseHandler databaseHandler2 = new DatabaseHandler(getContext());
                    databaseHandler2.addStudentUsageReport(saveStudentUsageReport);
                }

                else {
                    SaveStudentInteractiveUsageReport saveStudentInteractiveUsageReport = new SaveStudentInteractiveUsageReport(random_chart_id, standard_name, subject_name+","+ interactive_module_count, chapter_name, media_name, total_module_count, interactive_module_count, video_watched_percentage, board_name, username, book_name, book_board_name, mode, "1");
                    DatabaseHandler databaseHandler2 = new DatabaseHandler(getContext());
                    databaseHandler2.addStudentInteractiveUsageReport(saveStudentInteractiveUsageReport);
                }


            }
            final CustomDialog dialog = new CustomDialog(context);
            dialog.show();
            // The success dialog cannot be dismissed by back press or outside tap, so the screen
            // is refreshed only through the OK button.
            dialog.setCancelable(false);

            dialog.getTv_msg().setText("Sync from server is successful");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Repeats get_full_score_offline's packing step on the rebuilt score table so
                    // the spinners show the synced data. With no score rows it shows a "No data
                    // found" toast instead. Exceptions here are swallowed.
                    String created_returnstring = "";
                    try {
                        trackRecordPerformanceModels = getTrackRecordPerformance(username_local);
                        if (!trackRecordPerformanceModels.isEmpty()) {
                            for (int i = 0; i < trackRecordPerformanceModels.size(); i++) {
                                TrackRecordPerformanceModel row = trackRecordPerformanceModels.get(i);

                                String chapter_id_local = row.chapter_id;
                                String correct_local = row.correct;
                                String incorrect_local = row.incorrect;
                                String notattempted_local = row.notattempted;
                                lookUpTableModelsnew = getLookUpRecord(chapter_id_local);
                                if (!lookUpTableModelsnew.isEmpty()) {
                                    LookUpTableModel row_2 = lookUpTableModelsnew.get(0);

                                    String chapter_name_local = row_2.chapter_name;
                                    String subject_name_local = row_2.subject_name;
                                    String standard_name_local = row_2.standard_name;
                                    String board_name_local = row_2.board_name;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(chapter_id_local);
                                    created_returnstring += chapter_id_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(chapter_name_local);
                                    created_returnstring += chapter_name_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(subject_name_local);
                                    created_returnstring += subject_name_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(standard_name_local);
                                    created_returnstring += standard_name_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(board_name_local);
                                    created_returnstring += board_name_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(correct_local);
                                    created_returnstring += correct_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(incorrect_local);
                                    created_returnstring += incorrect_local;

                                    created_returnstring += ((BaseActivity) context).generate_size_string(notattempted_local);
                                    created_returnstring += notattempted_local;

                                }
                            }
                            // board_list_progress_card is not cleared first, so boards from before
                            // the sync stay in the spinner beside any new ones.
                            prepare_view_for_progress_card(created_returnstring);
                        }
                        else {

                            Toast.makeText(context,"No data found",Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception ae) {

                    }
                }
            });
            } catch (Exception ae) {
                // A malformed payload in any section lands here. The exception is printed and no
                // success dialog appears, and nothing here reverts the writes made before the
                // failure.
                ae.printStackTrace();
            }

        } else {
            final CustomDialog dialog=new CustomDialog(context);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received data");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

        }
    }
    /**
     * Finds rows by record id in the named table for the username in preferences, not a parameter,
     * reading eleven columns by position. table_name goes into the SQL as it is; the callers here
     * pass the fixed name track_record.
     */
    public List<TrackRecordModel> getAllTrackRecordSave(String record_id_local,String table_name) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM "+table_name+" WHERE username='"+escapeSql(AppPreference.getUserName(context))+"' AND record_id='"+escapeSql(record_id_local)+"'";

        Cursor cursor = null;
        try {
            Log.v("Select query  val ", selectQuery);
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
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
     * Returns a decimal string from 1000000000 to 9999999999, so it always has ten digits.
     * Math.random() in [0,1) times 9000000000 floors to 0 through 8999999999, which is added to
     * the lower bound.
     */
    private String generate_ten_digit_random_code() {

        final long LO = 1000000000L;
        final long HI = 9999999999L;
        long number = LO + (long) (Math.floor(Math.random() * ((HI - LO) + 1)));
        String randomNumber = String.valueOf(number);
        return randomNumber;
    }
    /**
     * Draws ten-digit ids until one is not found in the table. getAllTrackRecordSaveRandom catches
     * its own errors and returns an empty list, which this loop takes as a free id, so "crash"
     * comes back only if something else here throws.
     */
    private String get_random_code(String table_name) {

        String random_record_id = "";
        try {
            boolean shouldcontinue = true;
            while (shouldcontinue == true) {
                random_record_id = generate_ten_digit_random_code();
                trackRecordModelListSave = getAllTrackRecordSaveRandom(random_record_id, table_name);
                if (!trackRecordModelListSave.isEmpty()) {

                } else {
                    break;
                }
            }
            return random_record_id;
        } catch (Exception myerror) {
            String returnstring = "crash";
            return returnstring;
        }
    }
    /**
     * Same positional read as getAllTrackRecordSave but without a username filter, so an id counts
     * as taken if any user holds it.
     */
    public List<TrackRecordModel> getAllTrackRecordSaveRandom(String random_record_id,String table_name) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM "+table_name+" WHERE record_id='"+escapeSql(random_record_id)+"'";

        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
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
     * Sets one column to a value on the rows matching user and record id, and returns
     * DbManager.updaterecord's result. The sync code treats that result as the affected row count.
     * Returns 0 on exception. The sync uses it to move an unsynced local row to a fresh record id
     * before the server row with the old id is inserted.
     */
    public int updatetrackrecordPerformance(String user_name,String record_id,String field_name,String fieldvalue) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put(field_name, fieldvalue);
            return DbManager.getInstance().updaterecord("track_record", values, "username = ? AND record_id = ?", user_name,record_id);
        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }
        finally {
            DbManager.getInstance().closeDatabase();
        }
    }
    /**
     * Passes its arguments on to insertInCOMPLETE_TRACK_RECORD_TABLE, with the date moved after
     * content_id, and turns any exception into false.
     */
    private boolean insert_quiz_track_record_offline( String record_id_track_record,int date_number, String username_local,
                                                      int default_or_custom,  String content_id,  String chapter_id_local, String subject_id_local,
                                                      String correct_local, String incorrect_local, String notattempted_local,int sync_status) {

        boolean rowsAffected;
        try{
             rowsAffected = insertInCOMPLETE_TRACK_RECORD_TABLE(record_id_track_record,username_local,
                    default_or_custom,content_id,date_number,chapter_id_local,subject_id_local,correct_local,incorrect_local,notattempted_local,sync_status);
            return rowsAffected;
        }
        catch (Exception e){
            return false;
        }
    }
    /**
     * Writes one track_record row; the ContentValues keys must match the table's column names.
     * Returns insertsinglerecored's result, or false on exception, and closes the database in
     * finally either way.
     */
    public boolean insertInCOMPLETE_TRACK_RECORD_TABLE( String record_id,String username, int default_or_custom,  String content_id, int date, String chapter_id, String subject_id, String correct, String incorrect, String notattempted,int sync_status) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("record_id", record_id);
            values.put("username", username);
            values.put("default_or_custom", default_or_custom);
            values.put("content_id", content_id);
            values.put("date", date);
            values.put("chapter_id", chapter_id);
            values.put("subject_id", subject_id);
            values.put("correct", correct);
            values.put("incorrect", incorrect);
            values.put("notattempted", notattempted);
            values.put("sync_status", sync_status);
            return DbManager.getInstance().insertsinglerecored("track_record", values);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the chapter name from the last matching chapter_record row, column 4. With no match,
     * or if the query throws, it returns the chapter_name of a LookUpTableModel built with no
     * fields set.
     */
    public String getLookUpRecordchapter(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = '" + escapeSql(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        LookUpTableModel trackdata = new LookUpTableModel();
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    trackdata = new LookUpTableModel();

                    trackdata.chapter_name = cursor.getString(4);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
            return trackdata.chapter_name;
        } catch (Exception e) {
            return trackdata.chapter_name;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }
    }
    /**
     * Same query as getLookUpRecord. The sync uses it to decide whether a chapter is already in
     * the lookup table.
     */
    public List<LookUpTableModel> getLookUpRecordSave(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = '" + escapeSql(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel trackdata = new LookUpTableModel();
                    trackdata.chapter_id = cursor.getString(0);
                    trackdata.subject_id = cursor.getString(1);
                    trackdata.standard_id = cursor.getInt(2);
                    trackdata.board_id = cursor.getString(3);
                    trackdata.chapter_name = cursor.getString(4);
                    trackdata.subject_name = cursor.getString(5);
                    trackdata.standard_name = cursor.getString(6);
                    trackdata.board_name = cursor.getString(7);
                    trackrecordList.add(trackdata);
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
     * Inserts a chapter_record row. standard_id is stored as the text received from the server,
     * while the readers above fetch that column with getInt.
     */
    public boolean insertInLookUpTable( String chapter_id,  String subject_id, String standard_id, String board_id, String chapter_name, String subject_name, String standard_name, String board_name) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("chapter_id", chapter_id);
            values.put("chapter_name", chapter_name);
            values.put("standard_id", standard_id);
            values.put("subject_id", subject_id);
            values.put("board_id", board_id);
            values.put("subject_name", subject_name);
            values.put("standard_name", standard_name);
            values.put("board_name", board_name);
            return DbManager.getInstance().insertsinglerecored("chapter_record", values);
        }
        catch(Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            DbManager.getInstance().closeDatabase();
        }
    }
    /**
     * Removes every score row for the user by passing table, column and value to DbManager.delete.
     * Returns its result, or false on exception.
     */
    public boolean deleteTRACK_SUBJECT_WISE_PERFORMANCE_TABLE(String username_local) {
        try {
            DbManager.getInstance().openDatabase();
            return DbManager.getInstance().delete("score", "username", username_local);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            DbManager.getInstance().closeDatabase();
        }
    }
    /**
     * All track_record rows for the user, regardless of subject or flag; the sync filters them for
     * default attempts.
     */
    public List<TrackRecordModel> getAllTrackRecordAfterDelete(String username_local) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM track_record WHERE username='"+escapeSql(username_local)+"'";

        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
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
     * Splits the four underscore-joined strings in step and passes each chapter's counts on.
     * Example: chapters 11_12, correct 3_4, incorrect 1_0 and not attempted 0_2 yield (11,3,1,0)
     * and then (12,4,0,2). The four strings must have the same number of parts, because once any
     * one lacks an underscore the remaining text of each is used whole.
     */
    private void fill_rebuild_score_list(String chapter_id_collection, String correct_collection, String incorrect_collection, String notattempted_collection) {
        boolean shouldcontinue = true;
        int foundlocation_1 = 0, foundlocation_2 = 0, foundlocation_3 = 0, foundlocation_4 = 0;
        String mylocalstring_1 = "", mylocalstring_2 = "", mylocalstring_3 = "", mylocalstring_4 = "";
        while (shouldcontinue == true) {
            foundlocation_1 = chapter_id_collection.indexOf("_");
            foundlocation_2 = correct_collection.indexOf("_");
            foundlocation_3 = incorrect_collection.indexOf("_");
            foundlocation_4 = notattempted_collection.indexOf("_");
            if (foundlocation_1 > 0 && foundlocation_2 > 0 && foundlocation_3 > 0 && foundlocation_4 > 0) {
                mylocalstring_1 = chapter_id_collection.substring(0, foundlocation_1);
                mylocalstring_2 = correct_collection.substring(0, foundlocation_2);
                mylocalstring_3 = incorrect_collection.substring(0, foundlocation_3);
                mylocalstring_4 = notattempted_collection.substring(0, foundlocation_4);
                insert_or_update_rebuild_score_list(mylocalstring_1, mylocalstring_2, mylocalstring_3, mylocalstring_4);
                chapter_id_collection = chapter_id_collection.substring(foundlocation_1 + 1);
                correct_collection = correct_collection.substring(foundlocation_2 + 1);
                incorrect_collection = incorrect_collection.substring(foundlocation_3 + 1);
                notattempted_collection = notattempted_collection.substring(foundlocation_4 + 1);
            } else {
                // The final part is added only when none of the four is empty. A trailing
                // underscore leaves an empty part, so that last step is dropped.
                if (chapter_id_collection.equals("") == false && correct_collection.equals("") == false
                        && incorrect_collection.equals("") == false && notattempted_collection.equals("") == false) {
                    insert_or_update_rebuild_score_list(chapter_id_collection, correct_collection, incorrect_collection, notattempted_collection);
                }
                break;
            }
        }
    }
    /**
     * Adds the counts into an existing entry with the same chapter id (compared
     * case-insensitively), or appends a new entry. Example: existing (11: 3,1,0) plus (11: 2,2,1)
     * becomes (11: 5,3,1), placed back at the same index so list order holds. Non-numeric counts
     * throw NumberFormatException.
     */
    private void insert_or_update_rebuild_score_list(String chapter_id_local, String correct_local, String incorrect_local, String notattempted_local) {
        boolean presence = false;
        for (int i = 0; i < rebuild_score_list.size(); i++) {
            TrackRecordPerformanceModel obj = rebuild_score_list.get(i);

            if (obj.chapter_id.equalsIgnoreCase(chapter_id_local)) {
                presence = true;
                TrackRecordPerformanceModel obj2 = new TrackRecordPerformanceModel();
                obj2.chapter_id = chapter_id_local;
                obj2.correct = String.valueOf(Integer.valueOf(obj.correct) + Integer.valueOf(correct_local));
                obj2.incorrect = String.valueOf(Integer.valueOf(obj.incorrect) + Integer.valueOf(incorrect_local));
                obj2.notattempted = String.valueOf(Integer.valueOf(obj.notattempted) + Integer.valueOf(notattempted_local));
                rebuild_score_list.remove(i);
                rebuild_score_list.add(i, obj2);
                break;
            }
        }
        if (presence == false) {
            TrackRecordPerformanceModel obj3 = new TrackRecordPerformanceModel();
            obj3.chapter_id = chapter_id_local;
            obj3.correct = correct_local;
            obj3.incorrect = incorrect_local;
            obj3.notattempted = notattempted_local;
            rebuild_score_list.add(obj3);
        }
    }
    /**
     * Writes one per-chapter total row to the score table, which getTrackRecordPerformance reads
     * for the progress card.
     */
    public boolean insertInTrackrecordPerformance(String user_name, String chapter_id, String correct, String incorrect, String notattempted) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("username", user_name);
            values.put("chapter_id", chapter_id);
            values.put("correct", correct);
            values.put("incorrect", incorrect);
            values.put("notattempted", notattempted);
            return DbManager.getInstance().insertsinglerecored("score", values);
        }
        catch(Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            DbManager.getInstance().closeDatabase();
        }
    }
    /**
     * Shows a non-cancelable progress dialog, runs get_full_score_offline for the stored user,
     * then sets the no-test panel and a new board adapter from board_list_progress_card.
     */
    private class get_full_score_offlineAsync extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created when the task object is constructed, so context must already be
         * attached at that point.
         */
        final Progress pd = new Progress(context);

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
            get_full_score_offline(AppPreference.getUserName(context));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                pd.dismiss();
            }
            // Same visibility rule as fill_board_progress_card: the no-test panel shows only when
            // no board was found.
            if(!board_list_progress_card.isEmpty()){
                ll_notest.setVisibility(View.GONE);
            }
            else{
                ll_notest.setVisibility(View.VISIBLE);
            }
            BoardNameAdapter adapter=new BoardNameAdapter(context,board_list_progress_card);
            spnrboardname.setAdapter(adapter);
        }
    }

}
