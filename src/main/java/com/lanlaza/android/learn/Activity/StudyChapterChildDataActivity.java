/*
 * Lists the content items of one chapter passed in the intent, drawing their row colours from a
 * fixed palette. initialize reads the heading and the item maps from the extras and passes them,
 * with the colours, to StudyChapterChildDataAdapter, which builds the rows and handles their
 * clicks. The back ripple behaves like the back key.
 */
package com.lanlaza.android.learn.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.StudyChapterChildDataAdapter;
import com.lanlaza.android.learn.management.ActivitySetup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The content items of a chapter ("Interactive E-Book", "NCERT Book", ...). Opened from
 * ChapterListAdapter with "headername", "topic_url" and "menuItemsChild" (maps with label,
 * path_chapter, description); each item opens StudyChapterTopicActivity through
 * StudyChapterChildDataAdapter.
 */
public class StudyChapterChildDataActivity extends BaseActivity implements ActivitySetup {
    TextView txtheading;
    RippleView rectback;
    RecyclerView childDataList;
    ArrayList<HashMap<String, String>> menuItemsChild;
    StudyChapterChildDataAdapter childDataAdapter;

    /**
     * Seven fixed colours, passed whole to the adapter; the adapter decides how a row picks one.
     */
    int colours[] = new int[]{
            Color.parseColor("#e47501"),
            Color.parseColor("#59d863"),
            Color.parseColor("#facd31"),
            Color.parseColor("#ad5ce9"),
            Color.parseColor("#e56d6a"),
            Color.parseColor("#20d9fb"),
            Color.parseColor("#303F9F")
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_chapter_child_data);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        childDataList = (RecyclerView) findViewById(R.id.childDataList);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText(getIntent().getStringExtra("headername"));
        // If the extra is missing the list is null, so it is replaced by an empty one and the
        // adapter always gets a list. The cast is unchecked and relies on the sender's map type.
        menuItemsChild = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("menuItemsChild");
        if (menuItemsChild == null) {
            menuItemsChild = new ArrayList<>();
        }
        // A plain LinearLayoutManager stacks the item rows vertically.
        childDataList.setLayoutManager(new LinearLayoutManager(this));
        childDataAdapter = new StudyChapterChildDataAdapter(this, menuItemsChild, colours);
        childDataList.setAdapter(childDataAdapter);

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
