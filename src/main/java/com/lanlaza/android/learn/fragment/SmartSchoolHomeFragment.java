package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.RecyclerViewAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Home, the first item of the menu's bottom bar. Shows the current class and the study-time charts
 * of the current user, board and standard: a horizontal subject strip ("All" first) driven by
 * RecyclerViewAdapter in "home_frag" mode, which puts the line chart into child_container and the
 * pie chart into child_pie_container; the overall usage pie goes into analysis_pie_container. Data
 * are the usage rows of the local database.
 */
public class SmartSchoolHomeFragment extends Fragment implements FragmentSetup {

    View view;
    Context context;
    TextView txtclass, txtnodata;
    RecyclerView recyclerView;
    RecyclerViewAdapter recyclerViewAdapter;
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs = new ArrayList<>();
    String frag_type = "home_frag";

    public SmartSchoolHomeFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_smart_school_home, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        txtclass = (TextView) view.findViewById(R.id.class_name);
        txtnodata = (TextView) view.findViewById(R.id.txt_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtclass.setText(AppPreference.getStandardname(context) + " Class");
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        saveStudentAppUsageDescs = databaseHandler.getStudentAppusageDesc();
        calc(saveStudentAppUsageDescs);
    }

    /**
     * Keeps the rows of the stored user, board and standard. Builds one total per date over all
     * subjects (the "All" entry, selected first) and the subject list: "All", the subjects with
     * usage, then the configured subjects of SubjectCode. Times "m:ss" are summed as minutes. With no
     * such row, only the "no data" text shows.
     */
    private void calc(List<SaveStudentAppUsageDesc> rows) {
        String user_name = AppPreference.getUserName(context);
        String board_name = AppPreference.getBoardname(context);
        String standard_name = AppPreference.getStandardname(context);

        List<SaveStudentAppUsageDesc> own_rows = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getUser_name().equalsIgnoreCase(user_name)
                    && rows.get(i).getBoard_name().equalsIgnoreCase(board_name)
                    && rows.get(i).getStandard().equalsIgnoreCase(standard_name)) {
                own_rows.add(rows.get(i));
            }
        }

        if (own_rows.size() == 0) {
            txtnodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        LinkedHashSet<String> subjects = new LinkedHashSet<>();
        subjects.add("All");
        LinkedHashSet<String> dates = new LinkedHashSet<>();
        for (int i = 0; i < own_rows.size(); i++) {
            if (!own_rows.get(i).getSubject().equalsIgnoreCase("dummy")) {
                subjects.add(own_rows.get(i).getSubject());
            }
            dates.add(own_rows.get(i).getDate());
        }
        String[] subjectpathval = AppPreference.getSubjectCode(context).split(":");
        for (int i = 0; i < subjectpathval.length; i++) {
            String subject = subjectpathval[i].split(",")[0];
            if (!subject.equalsIgnoreCase("")) {
                subjects.add(subject);
            }
        }

        saveApplicationUsageData.clear();
        for (String date : dates) {
            double time = 0;
            for (int k = 0; k < own_rows.size(); k++) {
                if (date.equalsIgnoreCase(own_rows.get(k).getDate())) {
                    time = time + RecyclerViewAdapter.minutes(own_rows.get(k).getTime());
                }
            }
            SaveApplicationUsageData obj = new SaveApplicationUsageData();
            obj.setDate(date);
            obj.setTime(String.valueOf(time));
            saveApplicationUsageData.add(obj);
        }

        txtnodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter casts the subject list to ArrayList and fills the two chart containers of
        // this view through the child fragment manager.
        ArrayList<String> templist = new ArrayList<>(subjects);
        recyclerViewAdapter = new RecyclerViewAdapter(saveApplicationUsageData, own_rows, templist,
                context, getChildFragmentManager(), frag_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // The overall usage pie of Home's help overlay, below the subject's charts.
        getChildFragmentManager().beginTransaction().replace(R.id.analysis_pie_container, new AnalysisPieChartFragment()).commitAllowingStateLoss();
    }
}
