/*
 * Shows the signed-in student's daily app usage as a horizontal list of chart items. onCreate
 * binds the views, then initialize fills the class label and loads every usage row from
 * DatabaseHandler. calc keeps the rows for the current user, board and standard from
 * AppPreference, totals the minutes for each distinct date, and passes the totals, the raw rows
 * and a merged subject list to RecyclerViewAdapter. If no subject besides "All" is found, a
 * non-cancelable "No data found." dialog appears instead, and if no matching date exists, nothing
 * is shown. The back arrow and the system back key both open SmartSchoolMenuActivity rather than
 * finishing this screen.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.RecyclerViewAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class UserProgressActivity extends BaseActivity implements ActivitySetup{
    TextView txtheading, txtclass;
    RippleView rectback;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Per-date totals built by calc; this field is never cleared, so each call to calc appends
     * another set of entries.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    /**
     * Passed unchanged to RecyclerViewAdapter as its fragment type.
     */
    String frag_type = "home_frag";
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_progress);
        referView();
        initialize();
    }

    @Override
    public void referView() {
        rectback = (RippleView) findViewById(R.id.rectback);
        txtheading = (TextView) findViewById(R.id.txtheading);
        txtclass = (TextView) findViewById(R.id.class_name);
        recyclerView = findViewById(R.id.line_chart_recyclerview);
        // Starts the menu activity through BaseActivity's startActivityWithAnimation instead of
        // finishing, matching what onBackPressed does.
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProgressActivity.this, SmartSchoolMenuActivity.class);
                startActivityWithAnimation(intent);
            }
        });
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    /**
     * super is not called, so the default finish never happens and the menu activity is started
     * instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SmartSchoolMenuActivity.class);
        startActivityWithAnimation(intent);
    }

    @Override
    public void initialize() {
        String classname = AppPreference.getStandardname(this);
        // The label uses the same standard name that calc later uses to filter rows.
        txtclass.setText(classname + " Class");
        setData();
    }

    private void setData(){
        DatabaseHandler databaseHandler1 = new DatabaseHandler(this);
        listSize = databaseHandler1.getStudentAppusageDesc();
        calc(listSize);
    }

    /**
     * calc makes one pass for subjects, one for dates, then one full pass per distinct date, so
     * the work grows as dates times rows.
     */
    public void calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs) {

        ArrayList<String> subjectname = new ArrayList<>();

        List<String> templist = new ArrayList<String>();
        List<String> templist1 = new ArrayList<String>();
        String date = "siddi";
        String name;

        // "All" is seeded first so it stays at index 0 after de-duplication; templist1.size() > 1
        // later therefore means a real subject matched.
        templist1.add("All");
        // The preference holds entries separated by ":" whose first ","-separated field is taken
        // as the subject name, e.g. "Maths,m1:Science,s2" yields Maths and Science.
        String[] subjectpathval = AppPreference.getSubjectCode(this).split(":");
        for (int i = 0; i < subjectpathval.length; i++) {
            String[] subj = subjectpathval[i].split(",");
            subjectname.add(i, subj[0]);

        }

        // to get subject name so for sumupdate list
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            String subject = saveStudentAppUsageDescs.get(i).getSubject();
            if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getApplicationContext()))
                    && saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(getApplicationContext()))
                    && saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(getApplicationContext()))
                    && !saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                name = saveStudentAppUsageDescs.get(i).getSubject();
                templist1.add(name);
            }
        }

        // The LinkedHashSet drops repeats but keeps first-seen order, e.g. All, Maths, Science,
        // Maths becomes All, Maths, Science.
        LinkedHashSet hs1 = new LinkedHashSet();
        hs1.addAll(templist1);
        templist1.clear();
        templist1.addAll(hs1);

        // to get distinct date..
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {

            // Unlike the subject pass, rows whose subject is "dummy" are not excluded here, so
            // their dates and times still count toward the totals.
            if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getApplicationContext()))
                    && saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(getApplicationContext()))
                    && saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(getApplicationContext()))) {
                String photo = saveStudentAppUsageDescs.get(i).getDate();
                name = photo;
                templist.add(name);
            }

        }

        LinkedHashSet hs = new LinkedHashSet();
        hs.addAll(templist);
        templist.clear();
        templist.addAll(hs);

        // With no matching dates the method does nothing more, so neither the chart nor the dialog
        // appears.
        if (templist.size() > 0) {
            for (int j = 0; j < templist.size(); j++) {

                // One entry per distinct date, in the order that date first appeared among the
                // rows.
                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                double time = 0;
                for (int k = 0; k < saveStudentAppUsageDescs.size(); k++) {

                    if (saveStudentAppUsageDescs.get(k).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getApplicationContext())) &&
                            saveStudentAppUsageDescs.get(k).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(getApplicationContext())) &&
                            saveStudentAppUsageDescs.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(getApplicationContext())) &&
                            templist.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())) {
                        // Date matching uses equalsIgnoreCase, so rows whose date differs only in
                        // letter case are added to this total, and date ends as the spelling from
                        // the last such row.
                        date = saveStudentAppUsageDescs.get(k).getDate();

                        String timeval = saveStudentAppUsageDescs.get(k).getTime();

                        // "m:ss" is read as minutes, so "1:30" and "0:45" give 1.5 + 0.75 = 2.25
                        // for the day. A value that is not "m:ss" throws.
                        time = time + RecyclerViewAdapter.minutes(timeval);
                    }
                }

                obj.setDate(date);
                // Stored as the text of the double, e.g. "2.25".
                obj.setTime(String.valueOf(time));
                saveApplicationUsageData.add(obj);
            }
            // Subjects seen in the rows come first, followed by any configured subjects not yet
            // present, so every subject appears once.
            LinkedHashSet<String> newSet = new LinkedHashSet<String>(templist1);
            newSet.addAll(subjectname);
            List<String> templist2 = new ArrayList<String>(newSet);
            if(templist1.size() > 1){
                FragmentManager fragmentManager = getSupportFragmentManager();

                recyclerViewAdapter = new RecyclerViewAdapter(saveApplicationUsageData,saveStudentAppUsageDescs,templist2,getApplicationContext(),fragmentManager ,frag_type);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                // Horizontal orientation lays the per-date items side by side.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(recyclerViewAdapter);
            }else{
                final CustomDialog dialog = new CustomDialog(this);
                dialog.show();
                // Non-cancelable with the cancel button hidden, so the OK button below is the only
                // way to close the dialog.
                dialog.setCancelable(false);
                dialog.getTv_msg().setText("No data found.");
                dialog.getLl_cancel().setVisibility(View.GONE);

                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

        }

    }
}
