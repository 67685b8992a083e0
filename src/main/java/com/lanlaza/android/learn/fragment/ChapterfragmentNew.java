/*
 * Shows a three-column grid of chapters built from values passed in the fragment's arguments.
 * onCreateView calls referView, which copies the Bundle entries into fields, and then initialize.
 * initialize builds ChapterNewAdapter from inner_path, subject_name, newList, the activity's
 * fragment manager and service_path_new. referView must run first, or the adapter gets null and
 * empty values.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.ChapterNewAdapter;
import com.lanlaza.android.learn.management.FragmentSetup;

import java.util.ArrayList;

public class ChapterfragmentNew extends Fragment implements FragmentSetup {

    TextView txtstuname, titleheader;
    RecyclerView grdvwboard;
    private ArrayList<String> board_name_list = new ArrayList<String>();
    String path, subject_path, subject_name, frag_type, inner_path, service_pathurl, folder_board_name, sub_path;
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> newList = new ArrayList<>();
    String [] name_array;
    String[] service_path_new;
    View view;
    FragmentManager fragmentManager;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.chapter_new_layout, container, false);
        context = getActivity();
        grdvwboard = (RecyclerView) view.findViewById(R.id.recyclerView_chapter);
        // The activity's support fragment manager, not this fragment's child manager, is handed to
        // the adapter.
        fragmentManager = getActivity().getSupportFragmentManager();
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initial value, so newList stays empty and the
        // strings stay null. With a Bundle, getStringArrayList returns null for a missing key,
        // which replaces the empty defaults.
        if (bundle != null) {
            board_name_list = bundle.getStringArrayList("name_list");
            service_path_new = bundle.getStringArray("service_pathurl");
            inner_path = bundle.getString("inner_path");
            // subject_path and subject_name are both read from the same "coursename" key.
            subject_path = bundle.getString("coursename");
            subject_name = bundle.getString("coursename");
            frag_type = bundle.getString("frag_type");
            path = bundle.getString("path");
            subjectList = bundle.getStringArrayList("subjectList");
            newList = bundle.getStringArrayList("new_list");
            name_array = bundle.getStringArray("name_array");
            folder_board_name = bundle.getString("board_name");
            sub_path = bundle.getString("sub_path");
        }
    }

    @Override
    public void applyTypeFace() {
    }

    @Override
    public void initialize() {
        ChapterNewAdapter chapterNewAdapter = new ChapterNewAdapter(context, inner_path, subject_name, newList, fragmentManager, service_path_new);
        // Three columns, laid out vertically by default.
        grdvwboard.setLayoutManager(new GridLayoutManager(context,3));
        grdvwboard.setAdapter(chapterNewAdapter);
    }
}
