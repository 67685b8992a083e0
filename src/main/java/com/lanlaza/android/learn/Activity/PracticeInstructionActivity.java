/*
 * Shows an instructions screen before a practice test and hands the test data on to
 * StartTestActivity. It reads the chapter name, the questions response and the chapter name list
 * from the launching intent, then shows the list's first entry. It logs a quiz_title event
 * carrying that entry to both analytics libraries. Start forwards the same three extras unchanged,
 * and cancel and the back ripple both just go back.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.util.ArrayList;

public class PracticeInstructionActivity extends BaseActivity {

    Button cancel_btn,start_btn;
    RippleView rectback;
    TextView txtheading,chapter_name;
    String subject_name,questions_response;
    ArrayList<String> chapternamelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_instruction);

        txtheading = (TextView)findViewById(R.id.txtheading);
        rectback =(RippleView)findViewById(R.id.rectback);

        chapter_name = (TextView)findViewById(R.id.chapter_name);

        cancel_btn = (Button) findViewById(R.id.cancel_test);
        start_btn = (Button) findViewById(R.id.start_test);

        rectback.setVisibility(View.VISIBLE);

        // The extra named chapter_name is kept as subject_name and passed onward under the same
        // key; questions_response is passed through without being read here.
        subject_name = getIntent().getStringExtra("chapter_name");
        questions_response = getIntent().getStringExtra("questions_response");
        chapternamelist = getIntent().getStringArrayListExtra("chapternamelist");

        txtheading.setText("Instructions");
        // The launching intent must supply a non-empty chapternamelist: get(0) throws on an empty
        // list, and a missing extra leaves the field null.
        chapter_name.setText(chapternamelist.get(0));



        // Both analytics calls record the same event name and attribute each time onCreate runs.
        com.moengage.core.Properties propertiesName = new Properties();
        propertiesName.addAttribute("quiz_title", chapternamelist.get(0));
        MoEAnalyticsHelper.INSTANCE.trackEvent(PracticeInstructionActivity.this,"quiz_title",propertiesName);


        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
        Bundle data=new Bundle();
        data.putString("quiz_title", chapternamelist.get(0));
        mFirebaseAnalytics.logEvent("quiz_title", data);


        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent=new Intent(PracticeInstructionActivity.this,StartTestActivity.class);
                intent.putExtra("chapter_name", subject_name);
                intent.putExtra("questions_response", questions_response);
                intent.putStringArrayListExtra("chapternamelist", chapternamelist);
                startActivityWithAnimation(intent);



            }
        });


        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();

            }
        });
    }


    @Override
    public void onBackPressed() {
       super.onBackPressed();

    }

}
