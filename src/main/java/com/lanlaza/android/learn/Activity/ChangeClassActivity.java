/*
 * Builds a grid screen listing the user's subscriptions so one can be picked as the current class.
 * onCreate runs referView, then the two empty hooks, then initialize, which needs the views that
 * referView found. initialize chooses the student or teacher panel from the user name. It then
 * turns the inherited userSubscriptionList into display labels and standard names and hands them,
 * with the list itself, to ChangeClassAdapter in a two-column grid. The submit button then opens
 * SmartSchoolMenuActivity.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.ChangeClassAdapter;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;

public class ChangeClassActivity extends BaseActivity implements ActivitySetup {
    RippleView rectback;
    Button submit_btn;
    TextView txtheading;
    RecyclerView grdvwboard;
    /**
     * Label lists built in initialize, parallel by index to userSubscriptionList; horizontalList
     * and board_nameList receive identical strings.
     */
    private ArrayList<String> horizontalList;
    private ArrayList<String> board_nameList;
    /**
     * Standard names, in the same index order as the two label lists.
     */
    ArrayList<String> standard_list = new ArrayList<>();
    FragmentManager fragmentManager;
LinearLayout student_layout,teacher_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_class);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {

        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        grdvwboard = (RecyclerView) findViewById(R.id.grdvwboard);
        submit_btn = (Button) findViewById(R.id.submit_button);
        student_layout = (LinearLayout) findViewById(R.id.student_layout);
        teacher_layout = (LinearLayout) findViewById(R.id.teacher_layout);

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        txtheading.setText("Change Class");
        // Only the first character of the stored user name decides: a name starting with S or s
        // shows the student panel, and any other shows the teacher panel.
        if (AppPreference.getUserName(ChangeClassActivity.this).substring(0, 1).equalsIgnoreCase("S")) {
            student_layout.setVisibility(View.VISIBLE);
            teacher_layout.setVisibility(View.GONE);

        } else {
            student_layout.setVisibility(View.GONE);
            teacher_layout.setVisibility(View.VISIBLE);
        }
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        horizontalList = new ArrayList<String>();
        board_nameList = new ArrayList<>();
        // Runs before the loop, so the labels are built from userSubscriptionList in whatever
        // order sortStandard leaves it.
        sortStandard();
        for (int j = 0; j < userSubscriptionList.size(); j++) {
            // Integer.valueOf throws before any add in the try block, so each subscription adds
            // exactly one entry to each of the three lists and keeps them aligned. A code such as
            // "10" goes through RomanNumerals, while a non-numeric code such as "KG" lands in the
            // catch and is shown raw, as "Board - KG".
            try {
                horizontalList.add(userSubscriptionList.get(j).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(j).getStandardCode())));
                board_nameList.add(userSubscriptionList.get(j).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(j).getStandardCode())));
                standard_list.add(userSubscriptionList.get(j).getStandardName());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                horizontalList.add(userSubscriptionList.get(j).getBoardName() + " - " + userSubscriptionList.get(j).getStandardCode());
                board_nameList.add(userSubscriptionList.get(j).getBoardName() + " - " + userSubscriptionList.get(j).getStandardCode());
                standard_list.add(userSubscriptionList.get(j).getStandardName());

            }
        }
        grdvwboard.setLayoutManager(new GridLayoutManager(this, 2));
        ChangeClassAdapter adapter = new ChangeClassAdapter(ChangeClassActivity.this, horizontalList, board_nameList, userSubscriptionList, fragmentManager, standard_list);
        grdvwboard.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeClassActivity.this, SmartSchoolMenuActivity.class);
                startActivityWithAnimation(intent);
            }
        });
    }
}
