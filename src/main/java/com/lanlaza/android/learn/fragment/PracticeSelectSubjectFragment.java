/*
 * Shows the practice screen: on creation it binds views, fills the board and class header and,
 * when online, posts the stored login details to a subject endpoint. The reply is cleaned by the
 * host activity, checked against fixed status strings, and a "found" reply is parsed as
 * length-prefixed subject records. Parsed subjects are saved as JSON in preferences and as rows in
 * the local database, then shown with an extra "All" entry in a horizontal list. The same pass
 * reads stored quiz and session records and lists up to four recent tests for the current user,
 * board and class. The host must be a SmartSchoolMenuActivity, because its toolbar, bottom
 * navigation and helpers are cast to and used throughout.
 */
package com.lanlaza.android.learn.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.ProfileUpdateActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.LastReviewedTestAdapter;
import com.lanlaza.android.learn.adapter.PracticeSelectsubjectAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.PracticeSubjectList;
import com.lanlaza.android.learn.model.PracticeSubjectNameList;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.SessionTestRecord;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * onCreateView runs the FragmentSetup steps referView, applyTypeFace and initialize in that order;
 * initialize writes into views that referView looks up, so referView must come first.
 */
public class PracticeSelectSubjectFragment extends Fragment implements FragmentSetup {


    /**
     * Root inflated in onCreateView; referView and the pager indicator lookup in fill_subject_list
     * search inside it, so it must be set before they run.
     */
    View view;
    /**
     * Five icons and five backgrounds, handed unchanged to PracticeSelectsubjectAdapter together
     * with the subject list.
     */
    int icons[] = {R.mipmap.study1, R.mipmap.practice1, R.mipmap.analysis1, R.mipmap.ask_a_doubt, R.mipmap.red_icon};
    int colours[] = {R.drawable.studybutton, R.drawable.practicebutton, R.drawable.analysisbutton, R.drawable.askadoubtbutton, R.drawable.redbutton};
    ImageView imgprofile;
    Button btnsubscribe;
    RecyclerView grdvwboard;
    ImageView im;
    TextView txtstulocation, txthometext, titleheader, txtstuname, txtheading;
    /**
     * Replaced on each successful parse; once display starts it also holds the extra "All" entry,
     * which is never saved to preferences or the database.
     */
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    ImageView practice_info;
    /**
     * Assigned every parsed description in turn, so after a parse it holds the last record's
     * description.
     */
    String standard_code;
    /**
     * Set in onAttach and used for preferences, the database, dialogs and casts to the host; it is
     * null before attachment.
     */
    private Context context;
    /**
     * Loaded from the local database in fill_subject_list and cut into blocks of ten to build the
     * recent tests list.
     */
    ArrayList<Questionsofquiz> questionsofquizs;
    ArrayList<SessionTestRecord> sessionTestRecords;
    ArrayList<String> subjectname = new ArrayList<>();
    ArrayList<String> subject_path = new ArrayList<>();
    Button sync_from_server;
    LinearLayout popular_videos;
    FrameLayout frameLayout;
    CardView cardView;
    private RecyclerView recyclerView;
    /**
     * Created only when at least one recent test block matches the current user; otherwise the
     * list keeps whatever adapter it had.
     */
    private LastReviewedTestAdapter recyclerViewAdapter;

    @Override
    public void onAttach(Context context) {
        // The stored context is the host activity, which later code casts to
        // SmartSchoolMenuActivity; any other host makes those casts throw ClassCastException.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.select_subject_practice_gridactivity, container, false);
        ((SmartSchoolMenuActivity) context).bottomNavigationView.getMenu().findItem(R.id.nav_practice).setChecked(true);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        imgprofile = (ImageView) view.findViewById(R.id.imgprofile);
        titleheader = (TextView) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.titleheader);
        grdvwboard = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        txtstulocation = (TextView) view.findViewById(R.id.txtstulocation);
        txtstuname = (TextView) view.findViewById(R.id.txtstuname);
        im = (ImageView) ((SmartSchoolMenuActivity) getActivity()).im.findViewById(R.id.smartschool_image);
        txthometext = (TextView) view.findViewById(R.id.txthometext);
        popular_videos = (LinearLayout) view.findViewById(R.id.img_scrollview);
        cardView = (CardView) view.findViewById(R.id.topics);
        frameLayout = (FrameLayout) view.findViewById(R.id.child_container);
        txtheading = (TextView) view.findViewById(R.id.txtheading);
        ((SmartSchoolMenuActivity) context).bottomNavigationView.getMenu().findItem(R.id.nav_practice).setChecked(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.last_viewed_test_recyclerview);
        btnsubscribe = (Button) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        // Hides the host's logo image while this screen is in use.
        im.setVisibility(View.GONE);
        // An empty stored profile image value clears the avatar; otherwise the picture is fetched
        // by user name.
        if (AppPreference.getprofile_img(getActivity()).equalsIgnoreCase("")) {
            imgprofile.setImageBitmap(null);
        } else {
            // The URL is built from the stored user name plus ".jpg" and passed through
            // MySingleton.rewrite; the placeholder shows during loading and again if the load
            // fails.
            Picasso.with(getActivity()).load(MySingleton.rewrite("https://www.school-portal.example/quiz_engine/student/images/profile_pic/" + AppPreference.getUserName(getActivity()) + ".jpg")).error(R.drawable.profile_placeholder).placeholder(R.drawable.profile_placeholder).into(imgprofile);
        }
        // Tapping the avatar opens the profile editor as a new activity on top of the host.
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent edit = new Intent(getActivity(), ProfileUpdateActivity.class);
                startActivity(edit);
            }
        });
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // Runs after referView, so txtheading and txthometext are already bound.
        txtheading.setText("Practice");
        // The class header is filled only when a board name is stored; otherwise the layout's own
        // text stays.
        if (!AppPreference.getBoardname(context).equalsIgnoreCase("")) {
            AppPreference.getCountryname(context);
            try {
                // A numeric standard code such as "10" is parsed and passed to
                // BaseActivity.RomanNumerals, giving "board - " plus that result.
                txthometext.setText(AppPreference.getBoardname(context) + " - " + BaseActivity.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Non-numeric codes land here: "NURSERY" in any letter case becomes "NUR", and any
                // other value is shown as stored.
                if (AppPreference.getStandardcode(context).equalsIgnoreCase("NURSERY")) {
                    txthometext.setText(AppPreference.getBoardname(context) + " - " + "NUR");
                } else {
                    txthometext.setText(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context));
                }
            }
        }
        txtstuname.setText(AppPreference.getName(context));
        // Only an online device fetches subjects here; offline, a toast whose whole view is an
        // image is shown and the lists stay empty.
        if (SmartSchoolMenuActivity.isNetworkAvailable(getActivity())) {
            practiceSubjectListSmartSchool();
        } else {
            final Toast toast = new Toast(context);
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.no_internet_conn_img);
            toast.setView(iv);
            toast.show();
        }

    }

    /**
     * Posts the form built in getParams, shows a blocking progress dialog, and sends the reply to
     * one of three message dialogs or to fill_subject_list.
     */
    private void practiceSubjectListSmartSchool() {
        final Progress pd = new Progress(getActivity());
        // Not cancelable, so the user cannot dismiss it while the request is still pending.
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.school-portal.example/user_app/18_11_2016/quiz_engine_app/subject.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String responce;
                Log.e("REPONCE", response);
                // The progress dialog is dismissed only inside this non-null branch and in the
                // error listener.
                if (response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        // The host activity's correct_returnstring cleans the raw text first;
                        // every check below works on its result.
                        responce = ((SmartSchoolMenuActivity) context).correct_returnstring(response);
                        // Status words are compared ignoring case, so "INVALID_ACCESS" or
                        // "DBError" match as well.
                        if (responce.equalsIgnoreCase("invalid_access")) {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText("Practice is currently unavailable for this class");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (responce.equalsIgnoreCase("dberror")) {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (responce.substring(0, 5).equalsIgnoreCase("found")) {
                            // For "found0005Maths0003abc" the five-letter tag is dropped and
                            // "0005Maths0003abc" is parsed.
                            fill_subject_list(responce.substring(5, responce.length()));
                        } else {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((SmartSchoolMenuActivity) context).showSnakebar("There is some problem at our server");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                return params;
            }
        };
        // Turns off Volley's response cache for this request so a cached reply is not reused.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the reply body into subjects, saves and shows them, then builds the recent tests
     * list; an empty body instead shows a "no assessment" dialog.
     */
    private void fill_subject_list(String inputstring) {
        // A fresh list is made on every call, so subjects from an earlier fetch do not build up
        // when onResume triggers another fetch.
        practiceSubjectListArrayList = new ArrayList<>();
        practiceSubjectListArrayList.clear();
        if (inputstring.length() > 0) {
            // Each entry holds two fields, each prefixed with a 4-digit length
            while (inputstring.length() > 0) {
                PracticeSubjectList practiceSubjectList = new PracticeSubjectList();
                int offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                practiceSubjectList.description = inputstring.substring(0, offset);
                standard_code = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());
                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                // Fields are length-prefixed: "0005Maths0003abc" gives description "Maths" and
                // features "abc", then the loop repeats on whatever is left. A non-numeric prefix
                // or a length running past the end throws, and the catch in onResponse shows a
                // server problem message, leaving the list unshown.
                practiceSubjectList.features = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                practiceSubjectListArrayList.add(practiceSubjectList);
            }
            // Sorted by PracticeSubjectList's natural order before saving, so the stored JSON and
            // database rows follow that order.
            Collections.sort(practiceSubjectListArrayList);
            Gson gson = new Gson();
            String json = gson.toJson(practiceSubjectListArrayList);
            // Only the parsed subjects are serialised; "All" is added after this point and after
            // the database writes.
            AppPreference.setPracticeSubjectCode(context, json);
            String user_name = AppPreference.getUserName(context);
            String standard_name = AppPreference.getStandardname(context);
            String board = AppPreference.getBoardname(context);
            // Writes one row per subject, tagged with the current class, board and user name; a
            // new DatabaseHandler is opened for each row.
            for (int i = 0; i < practiceSubjectListArrayList.size(); i++) {
                PracticeSubjectNameList practiceSubjectNameList = new PracticeSubjectNameList(standard_name, practiceSubjectListArrayList.get(i).description, board, user_name);
                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                databaseHandler.addPracticeSubject(practiceSubjectNameList);
            }
            // Display-only entry with just a description, added after saving; sorting again places
            // it by the same natural order as the real subjects.
            PracticeSubjectList p = new PracticeSubjectList();
            p.description = "All";
            practiceSubjectListArrayList.add(p);
            Collections.sort(practiceSubjectListArrayList);
            FragmentManager fragmentManager = getChildFragmentManager();
            // The adapter receives the child fragment manager, container frame, card and recent
            // tests layout, so it can change this screen's layout and child fragments.
            PracticeSelectsubjectAdapter adapter = new PracticeSelectsubjectAdapter(context, practiceSubjectListArrayList, colours, icons, popular_videos, fragmentManager, frameLayout, cardView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            grdvwboard.setLayoutManager(linearLayoutManager);
            grdvwboard.setAdapter(adapter);

            DatabaseHandler handler = new DatabaseHandler(context);
            // Both record lists must be non-empty for the recent tests section to be touched at
            // all; otherwise the visibility of popular_videos and cardView stays unchanged.
            questionsofquizs = handler.getQuestionQuiz();
            sessionTestRecords = handler.getSessionTestRecord();

            if (questionsofquizs.size() > 0 && sessionTestRecords.size() > 0) {
                // Stored records are grouped per test in blocks of ten; keep the current user's last four distinct tests
                List<List<Questionsofquiz>> partitions = new ArrayList<>();
                int partitionSize = 10;
                // Only every tenth record, at indices 0, 10, 20 and so on, is checked against the
                // current user, board and class, and a match keeps the whole block after it; with
                // 25 records the last block is indices 20 to 24.
                for (int i = 0; i < questionsofquizs.size(); i += partitionSize) {
                    if (questionsofquizs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(context)) && questionsofquizs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(context)) && questionsofquizs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(context))) {
                        // subList returns views backed by questionsofquizs, not copies.
                        partitions.add(questionsofquizs.subList(i, Math.min(i + partitionSize, questionsofquizs.size())));
                    }
                }
                List<List<SessionTestRecord>> partitions2 = new ArrayList<>();
                for (int i = 0; i < sessionTestRecords.size(); i += partitionSize) {
                    if (sessionTestRecords.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(context)) && sessionTestRecords.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(context)) && sessionTestRecords.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(context))) {
                        partitions2.add(sessionTestRecords.subList(i, Math.min(i + partitionSize, sessionTestRecords.size())));
                    }
                }
                // Reversing before the LinkedHashSet keeps the latest copy of any repeated block,
                // judged by List.equals on its elements; reversing back restores oldest-first
                // order.
                Collections.reverse(partitions);
                Collections.reverse(partitions2);
                Set<List<Questionsofquiz>> setOfBlogs = new LinkedHashSet<>(partitions);
                partitions.clear();
                partitions.addAll(setOfBlogs);
                Collections.reverse(partitions);
                // With blocks A, B, A, C, D, E (oldest first) the result is B, A, C, D, E, then
                // the last four A, C, D, E, reversed to E, D, C, A, newest first.
                if (partitions.size() >= 4) {
                    partitions = partitions.subList(partitions.size() - 4, partitions.size());
                    Collections.reverse(partitions);
                } else if (partitions.size() > 0 && partitions.size() < 4) {
                    Collections.reverse(partitions);
                }
                // Session blocks go through the same dedupe, trim and newest-first steps as the
                // quiz blocks.
                Set<List<SessionTestRecord>> setOfBlogs1 = new LinkedHashSet<>(partitions2);
                partitions2.clear();
                partitions2.addAll(setOfBlogs1);
                Collections.reverse(partitions2);
                if (partitions2.size() >= 4) {
                    partitions2 = partitions2.subList(partitions2.size() - 4, partitions2.size());
                    Collections.reverse(partitions2);
                } else if (partitions2.size() > 0 && partitions2.size() < 4) {
                    Collections.reverse(partitions2);
                }
                if (partitions.size() > 0) {
                    // Labels "1" to "n", one per kept quiz block, passed to the adapter as
                    // position numbers.
                    ArrayList<String> countsList = new ArrayList<String>();
                    int count = 0;
                    for (int i = 0; i < partitions.size(); i++) {
                        count = count + 1;
                        countsList.add(String.valueOf(count));
                    }
                    // Showing the recent tests strip hides the topics card; the else branch swaps
                    // them back when no block matched.
                    popular_videos.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.GONE);
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
                    linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager1);
                    recyclerViewAdapter = new LastReviewedTestAdapter(context, partitions, partitions2, countsList);
                    recyclerView.setAdapter(recyclerViewAdapter);
                    // The pager indicator tracks scrolling in the recent tests list and shows one
                    // dot per block.
                    ScrollingPagerIndicator recyclerIndicator = (ScrollingPagerIndicator) view.findViewById(R.id.test_indicator);
                    recyclerIndicator.attachToRecyclerView(recyclerView);
                } else {
                    popular_videos.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty body after "found" means the class has no practice subjects; the subject
            // list is left as it was.
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText("No assessment available for this class");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The help overlay appears only while the stored practice flag is false.
        if (!AppPreference.getpractice(context)) {
            showOverLay();
        }
        practiceSubjectListSmartSchool();
    }

    private void showOverLay() {
        // The flag is saved before the dialog opens, so the overlay is shown once even if the user
        // leaves the screen without tapping it.
        AppPreference.setpractice(context, true);
        // A translucent full-screen theme lets the help image sit over the practice screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);

        final RelativeLayout layout = dialog.findViewById(R.id.content);
        ImageView img = dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.review_last_attempted_test);
        // A tap anywhere on the overlay's content area closes it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
