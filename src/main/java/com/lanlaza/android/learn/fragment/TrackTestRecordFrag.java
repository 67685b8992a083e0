/*
 * Builds a horizontal list of the practice subjects that belong to the current user, board and
 * standard. initialize reads progress_card_data from the arguments and loads practice subjects
 * from the local database. It keeps the rows that match the values stored in AppPreference and
 * removes repeated names while keeping their order. The resulting names go to
 * TrackTestRecordAdapter together with the child fragment manager, the progress data and the
 * instruction card.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.TrackTestRecordAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.PracticeSubjectList;
import com.lanlaza.android.learn.model.PracticeSubjectNameList;
import com.lanlaza.android.learn.model.ProgressCardModel;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class TrackTestRecordFrag extends Fragment implements FragmentSetup {

    View view;
    RecyclerView recyclerView;
    CardView info;
    TrackTestRecordAdapter trackTestRecordAdapter;
    private Context context;
    ArrayList<ProgressCardModel> progress_card_data;
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<SaveStudentAppUsageDesc>();
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<SaveApplicationUsageData>();
    ArrayList<String> subjectname = new ArrayList<String>();
    List<PracticeSubjectNameList> practiceSubjectNameLists = new ArrayList<>();
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;

    /**
     * A fixed string handed to TrackTestRecordAdapter as its frag_type argument each time the
     * adapter is built.
     */
    String frag_type="track_test_record_frag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.performance_test_analysis, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void referView() {
        recyclerView = view.findViewById(R.id.line_chart_recyclerview);
        info= view.findViewById(R.id.instruction_cardview);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Stays null when the fragment has no arguments, and the adapter then receives null
            // for the progress data.
            progress_card_data = (ArrayList<ProgressCardModel>) bundle.getSerializable("progress_card_data");
        }
        DatabaseHandler db = new DatabaseHandler(getContext());
        listSize = db.getStudentAppusageDesc();

        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        practiceSubjectNameLists = databaseHandler.getPracticeSubject();
        ArrayList<String>templist=new ArrayList<String>();
        // If the database returns no practice subjects, no layout manager or adapter is set and
        // the RecyclerView stays blank.
        if (practiceSubjectNameLists.size()>0)
        {
            for (int a=0;a<practiceSubjectNameLists.size();a++)
            {
                // A row counts only when its user name, board and standard all equal the stored
                // preferences, ignoring case. The standard is read through the public
                // standard_name field, not a getter.
                if(AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(a).getUser_name())&&AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(a).getBoard_name())&&AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(a).standard_name))
                {
                    templist.add(practiceSubjectNameLists.get(a).getSubject_name());
                }
            }

            // The LinkedHashSet drops repeated names and keeps first-seen order, so [Maths,
            // Science, Maths] becomes [Maths, Science]. This step is case-sensitive, so Maths and
            // maths would both stay.
            LinkedHashSet<String> hs=new LinkedHashSet<>();
            hs.addAll(templist);
            templist.clear();
            templist.addAll(hs);

            // The child fragment manager is bound to this fragment's lifecycle, not to the
            // activity's.
            FragmentManager fragmentManager = getChildFragmentManager();
            trackTestRecordAdapter = new TrackTestRecordAdapter(saveApplicationUsageData, templist, getActivity(),
                    fragmentManager,frag_type,progress_card_data,info);
            // A horizontal layout that is not reversed shows subjects left to right in list order.
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(trackTestRecordAdapter);
        }



    }
}
