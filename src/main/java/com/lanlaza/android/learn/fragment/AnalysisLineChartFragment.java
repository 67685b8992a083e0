/*
 * Shows app usage time per date for the standard saved in AppPreference, as a horizontal
 * RecyclerView. onCreateView inflates the layout and calls setData, which loads every usage row
 * from DatabaseHandler and passes it to calc. calc builds the subject list for the adapter and
 * sums usage minutes per distinct date into saveApplicationUsageData. Only after that does it
 * create RecyclerViewAdapter with both lists and the raw rows.
 */
package com.lanlaza.android.learn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.RecyclerViewAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.utils.AppPreference;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class AnalysisLineChartFragment extends Fragment {
    private RecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    /**
     * All usage rows read from the database, across every standard.
     */
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    View view;
    /**
     * One entry per distinct date with its summed minutes, built by calc.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    String frag_type = "analysis_line_chart_frag";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.analysis_line_chart,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        setData();
        return view;
    }

    private void setData() {
        DatabaseHandler databaseHandler1 = new DatabaseHandler(getContext());
        listSize = databaseHandler1.getStudentAppusageDesc();
        saveApplicationUsageData.clear();
        calc(listSize);
    }
    /**
     * Keeps only rows whose standard matches the saved standard name, ignoring case. Subjects
     * named "dummy", in any case, are left out of the subject list, which always starts with
     * "All".
     */
    public void calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs) {
        List<String> templist = new ArrayList<>();
        List<String> templist1 = new ArrayList<>();
        // Overwritten by the inner loop. Each date in templist came from a matching row, so at
        // least one row matches and "nodate" never reaches setDate.
        String date = "nodate";
        templist1.add("All");
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                if (!saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                    String name = saveStudentAppUsageDescs.get(i).getSubject();
                    templist1.add(name);
                }
            }
        }
        // The LinkedHashSet drops duplicates case-sensitively, so "Maths" and "maths" both stay. It
        // keeps the first-seen order, so "All" stays first.
        LinkedHashSet hs1 = new LinkedHashSet<>();
        hs1.addAll(templist1);
        templist1.clear();
        templist1.addAll(hs1);

        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                String name = saveStudentAppUsageDescs.get(i).getDate();
                templist.add(name);
            }
        }
        // Drops duplicate dates, but a HashSet has no set order, so the dates, and with them the
        // adapter's entries, come out in no fixed order.
        HashSet hs = new HashSet<>();
        hs.addAll(templist);
        templist.clear();
        templist.addAll(hs);
        // With no rows for the saved standard, no adapter is set and the list stays empty.
        if (templist.size() > 0) {
            for (int j = 0; j < templist.size(); j++) {
                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                double time = 0.0;
                // Sums every row with this date and the saved standard. Each "m:ss" value is read
                // as minutes: "1:30" and "0:45" total 2.25.
                for (int k = 0; k < saveStudentAppUsageDescs.size(); k++) {
                    if (templist.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())
                            && saveStudentAppUsageDescs.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                        date = saveStudentAppUsageDescs.get(k).getDate();
                        time = time + RecyclerViewAdapter.minutes(saveStudentAppUsageDescs.get(k).getTime());
                    }
                }
                obj.setDate(date);
                // Stored as the text of a double, so 2.25 minutes becomes "2.25".
                obj.setTime(String.valueOf(time));
                // calc appends to this field; setData clears it before each call.
                saveApplicationUsageData.add(obj);
            }
            FragmentManager fragmentManager =getChildFragmentManager();
                // Gets the per-date totals, the rows of every standard, the subject list and this
                // fragment's child fragment manager.
                recyclerViewAdapter = new RecyclerViewAdapter(saveApplicationUsageData, saveStudentAppUsageDescs,templist1,FacebookSdk.getApplicationContext(),fragmentManager,frag_type);
                // Horizontal and not reversed, so the first entry sits at the left.
                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(horizontalLayoutManager);
                recyclerView.setAdapter(recyclerViewAdapter);
        }
    }
}
