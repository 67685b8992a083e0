/*
 * Shows, as a horizontal list, the distinct practice subject names stored for the current user,
 * board and standard. Matching rows come from the local practice subject table, and the fragment
 * passes them to Suggestion_Record_Adapter together with the progress card data from its
 * arguments, the child fragment manager and a fixed frag_type string. The test analysis layout is
 * reused with its header and count rows hidden. If no practice subjects are stored, no adapter is
 * set.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.Suggestion_Record_Adapter;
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

public class Suggestion_Record_frag extends Fragment implements FragmentSetup {
    RecyclerView recyclerView;
    Suggestion_Record_Adapter suggestion_record_adapter;
    View view;
    private Context context;
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    ArrayList<String> subjectname = new ArrayList<>();
    List<PracticeSubjectNameList> practiceSubjectNameLists = new ArrayList<>();
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    ArrayList<ProgressCardModel> progress_card_data;
    /**
     * Fixed string passed to the adapter as its frag_type argument.
     */
    String frag_type = "suggestion_record_frag";
    LinearLayout layout_header, layout_count;

    public Suggestion_Record_frag() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the test analysis layout, whose line_chart_recyclerview holds the subject list.
        view = inflater.inflate(R.layout.testanalysislayout, container, false);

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
        recyclerView = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        layout_header = (LinearLayout) view.findViewById(R.id.layout_header);
        layout_count = (LinearLayout) view.findViewById(R.id.layout_count);
        // The header and count rows of the shared layout are hidden on this screen.
        layout_header.setVisibility(View.GONE);
        layout_count.setVisibility(View.GONE);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        Bundle extras = getArguments();
        if (extras != null) {
            // Stays null when the fragment has no arguments, and is passed to the adapter either
            // way.
            progress_card_data = (ArrayList<ProgressCardModel>) extras.getSerializable("progress_card_data");
        }
        DatabaseHandler db = new DatabaseHandler(getContext());
        listSize = db.getStudentAppusageDesc();
        ArrayList<String> templist2 = new ArrayList<String>();
        DatabaseHandler db2 = new DatabaseHandler(context);
        practiceSubjectNameLists = db2.getPracticeSubject();

        // With no stored practice subjects, this block is skipped and the RecyclerView gets no
        // adapter.
        if (practiceSubjectNameLists.size() > 0) {
            for (int i = 0; i < practiceSubjectNameLists.size(); i++) {
                // A row is kept only when all three fields match the saved preferences, ignoring
                // case. The standard is read from the public field instead of a getter.
                if (AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name()) &&
                        AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name()) &&
                        AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)) {

                    templist2.add(practiceSubjectNameLists.get(i).getSubject_name());
                }
            }

            // remove duplicate subject names, keeping order
            LinkedHashSet hs = new LinkedHashSet();
            // For example, [Maths, Science, Maths] becomes [Maths, Science]: the first occurrence
            // keeps its place.
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);
            // The child manager is tied to this fragment's lifecycle, not to the activity's.
            FragmentManager fragmentManager = getChildFragmentManager();


            suggestion_record_adapter = new Suggestion_Record_Adapter(saveApplicationUsageData, templist2, getActivity(), fragmentManager, frag_type, progress_card_data);
            // Horizontal, not reversed, so subjects run left to right in their first-seen order.
            LinearLayoutManager hozintalLayoutManagaer
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(hozintalLayoutManagaer);

            recyclerView.setAdapter(suggestion_record_adapter);
        }
    }
}
