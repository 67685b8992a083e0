package com.lanlaza.android.learn.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.fragment.StudyChapterTopicFragment;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.utils.AppPreference;

/**
 * The topic screen of one chapter (or of one content item of a chapter). Opened from
 * ChapterListAdapter and StudyChapterChildDataAdapter with the extras "headername" and
 * "topic_url"; it shows the heading and hosts StudyChapterTopicFragment, which fetches and lists
 * the topics.
 */
public class StudyChapterTopicActivity extends BaseActivity implements ActivitySetup {
    TextView txtheading;
    RippleView rectback;
    StudyChapterTopicFragment topicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_chapter_topic);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        String headername = getIntent().getStringExtra("headername");
        txtheading.setText(headername);

        Bundle bundle = new Bundle();
        bundle.putString("headername", headername);
        bundle.putString("topic_url", getIntent().getStringExtra("topic_url"));
        topicFragment = new StudyChapterTopicFragment();
        topicFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.topic_container, topicFragment)
                .commitAllowingStateLoss();

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (topicFragment != null && topicFragment.onBackPressed()) {
            return;
        }
        // Re-arms the rows of the list that opened this screen (StudyChapterChildDataAdapter
        // waits for this flag to be false).
        AppPreference.set_is_first_play(this, false);
        super.onBackPressed();
    }
}
