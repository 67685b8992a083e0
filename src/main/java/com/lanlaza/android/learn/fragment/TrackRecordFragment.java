/*
 * Shows the student's track record as a vertical RecyclerView, reading the record list and the
 * chapter list from the fragment's arguments. onCreateView inflates the layout, then runs
 * referView, applyTypeFace and initialize in that order, so every widget is found before
 * initialize uses it. When the record list is empty, a prompt image and a take-test button appear.
 * Pressing the button checks the practice item in the host activity's bottom navigation and swaps
 * in PracticeSelectSubjectFragment.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.TrackRecordAdapterRecycler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.LookUpTableModel;
import com.lanlaza.android.learn.model.TrackRecordPerformanceAnalysisModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class TrackRecordFragment extends Fragment implements FragmentSetup {
    View view;
    private Context context;
    private RecyclerView chapterList;

    FloatingActionButton choose_book_btn,ask_doubt_btn;
    ImageView test_topic;
    /**
     * Set inside the take-test click handler just before replaceFragment runs, and replaceFragment
     * reads it, so it must be assigned first.
     */
    FragmentManager fragmentManager;
    TrackRecordAdapterRecycler trackRecordAdapter;
    CardView cardView;
    private LinearLayoutManager linearLayoutManager;
    Button take_test_btn;
    ArrayList<TrackRecordPerformanceAnalysisModel>track_record_list;
    ArrayList<LookUpTableModel>chapter_list;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.studychapterfragment, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so context is already set when initialize builds the
        // layout manager and adapter with it.
        this.context = context;
    }

    @Override
    public void referView() {
        chapterList = (RecyclerView) view.findViewById(R.id.chapterList);
        cardView = (CardView)view.findViewById(R.id.topics);
        choose_book_btn=(FloatingActionButton)view.findViewById(R.id.choose_book_btn);
        // Both floating buttons in the shared layout are hidden on this screen, leaving only the
        // list, the prompt image and the take-test button.
        choose_book_btn.setVisibility(View.GONE);
        ask_doubt_btn=(FloatingActionButton)view.findViewById(R.id.ask_doubt_btn);
        ask_doubt_btn.setVisibility(View.GONE);
        test_topic=(ImageView)view.findViewById(R.id.test_topic);
        take_test_btn=(Button)view.findViewById(R.id.take_test_btn);

    }

    @Override
    public void applyTypeFace() {

    }

    String[] date = {"20/10/2016","22/10/2016","24/10/2016","26/10/2016","28/10/2016"};
    String[] time = {"02:05 PM","03:05 PM","04:05 PM","05:05 PM","06:05 PM"};
    String[] markscore= {"5/20", "7/20", "6/20", "8/20", "9/20"};
    String[] correct = {"7", "5", "8", "6", "9"};
    String[] incorerct = {"7", "5", "7", "8", "6"};
    String[] unanswered = {"6", "2", "1", "3", "4"};

    @Override
    public void initialize() {
        Bundle bundle=getArguments();
        if (bundle!=null) {
            // Arguments carrying track_record_list are required: without them the list stays null
            // and the size check below throws.
            track_record_list= (ArrayList<TrackRecordPerformanceAnalysisModel>) bundle.getSerializable("track_record_list");
            chapter_list=(ArrayList<LookUpTableModel>)bundle.getSerializable("chapter_list");
        }

        // An empty record list shows the prompt image and the take-test button. Any records hide
        // both, so only the list is visible.
        if(track_record_list.size()==0)
        {
            test_topic.setVisibility(View.VISIBLE);
            take_test_btn.setVisibility(View.VISIBLE);
        }
        else
        {
            test_topic.setVisibility(View.GONE);
            take_test_btn.setVisibility(View.GONE);
        }

        take_test_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be SmartSchoolMenuActivity, because the cast reaches its
                // bottomNavigationView to check the practice item. That keeps the selected tab in
                // line with the screen being opened.
                fragmentManager=getActivity().getSupportFragmentManager();
                ((SmartSchoolMenuActivity)context).bottomNavigationView.getMenu().findItem(R.id.nav_practice).setChecked(true);
                PracticeSelectSubjectFragment practiceSelectSubjectFragment = new PracticeSelectSubjectFragment();
                replaceFragment(practiceSelectSubjectFragment);
            }
        });

        linearLayoutManager = new LinearLayoutManager(context);
        chapterList.setLayoutManager(linearLayoutManager);
        // The adapter is attached even when the record list is empty, so the RecyclerView is still
        // set up beneath the prompt.
        trackRecordAdapter = new TrackRecordAdapterRecycler(context, track_record_list, chapter_list);
        chapterList.setAdapter(trackRecordAdapter);

    }

    private void replaceFragment(Fragment fragment) {
        // Replaces the content of content_smartschool with the enter and exit animations and adds
        // the change to the back stack, so Back returns here. commitAllowingStateLoss means a
        // click after the state is saved does not throw.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.content_smartschool, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
