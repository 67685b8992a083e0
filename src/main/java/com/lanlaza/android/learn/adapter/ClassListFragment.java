/*
 * Builds the standard picker. It retitles the host activity's toolbar, hides its subscribe button,
 * and fills a RecyclerView with thirteen fixed labels, KG and then 1st to 12th, for
 * ClassListAdapter to handle.
 */
package com.lanlaza.android.learn.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;

import java.util.ArrayList;

public class ClassListFragment extends Fragment {
    View view;
    TextView titleheader;
    RecyclerView classList;
    LinearLayoutManager linearLayoutManager;
    ClassListAdapter classListAdapter;
    Button btnsubscribe;
    FragmentManager fragmentManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.class_list_frag, container, false);
        // The host must be SmartSchoolMenuActivity, whose toolbar holds the title and subscribe
        // views; any other host throws ClassCastException here.
        titleheader = (TextView) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.titleheader);
        btnsubscribe = (Button) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        btnsubscribe.setVisibility(View.GONE);
        titleheader.setText("Select Standard");
        titleheader.setVisibility(View.VISIBLE);
        init();
        return view;
    }

    private void init() {
        classList = (RecyclerView) view.findViewById(R.id.classList);
        // Each label is sent unchanged to the server as class_name when its row is tapped.
        ArrayList<String> titlelist = new ArrayList<>();
        titlelist.add("KG");
        titlelist.add("1st");
        titlelist.add("2nd");
        titlelist.add("3rd");
        titlelist.add("4th");
        titlelist.add("5th");
        titlelist.add("6th");
        titlelist.add("7th");
        titlelist.add("8th");
        titlelist.add("9th");
        titlelist.add("10th");
        titlelist.add("11th");
        titlelist.add("12th");
        // The activity's fragment manager, not this fragment's child manager, so the adapter's
        // replace runs on the activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        linearLayoutManager = new LinearLayoutManager(getContext());
        classList.setLayoutManager(linearLayoutManager);
        classListAdapter = new ClassListAdapter(getContext(), titlelist,fragmentManager);
        classList.setAdapter(classListAdapter);
    }
}
