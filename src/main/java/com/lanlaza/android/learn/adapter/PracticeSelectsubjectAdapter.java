/*
 * Adapter for a horizontal list of practice subjects. Each row shows an icon picked from the
 * subject's description and an underline that marks the selected row. selected_position is shared
 * by binding and the click listener: a tap stores the subject in AppPreference, logs it to
 * MoEngage and Firebase, and then either shows the popular list (first row) or puts a new
 * PracticeTestSelectSubjectFragment into child_container. notifyDataSetChanged then rebinds every
 * row, so the highlight moves and the visibility of the two host views is set again from the
 * selected row.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.fragment.PracticeTestSelectSubjectFragment;
import com.lanlaza.android.learn.model.PracticeSubjectList;
import com.lanlaza.android.learn.utils.AppPreference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PracticeSelectsubjectAdapter extends RecyclerView.Adapter<PracticeSelectsubjectAdapter.MyView> {

    Context context;
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    /**
     * Starts at 0, so on first display the first row is underlined and the popular list is shown.
     * A value of -1 is also handled at bind time and gives the first row the same look.
     */
    int selected_position = 0;
    /**
     * Holds child_container. It is shown whenever a row other than the first is selected and
     * hidden when the first is.
     */
    FrameLayout frameLayout;
    /**
     * Hidden once a row other than the first is tapped; this adapter never makes it visible again.
     */
    CardView cardView;
    private LayoutInflater inflater = null;
    int[] colours;
    int[] icons;
    /**
     * The popular list, shown only while the first row is selected.
     */
    LinearLayout popular_videos;
    /**
     * Used to swap the subject fragment into child_container on each tap of a non-first row.
     */
    FragmentManager fragmentManager;

    /**
     * The views passed in belong to the hosting screen, and this adapter changes their visibility
     * directly during binding and clicks.
     */
    public PracticeSelectsubjectAdapter(Context context, ArrayList<PracticeSubjectList> practiceSubjectListArrayList, int[] colours, int[] icons,LinearLayout popular_videos, FragmentManager fragmentManager, FrameLayout frameLayout, CardView cardView) {

        this.context = context;
        this.colours = colours;
        this.icons = icons;
        this.frameLayout = frameLayout;

        this.practiceSubjectListArrayList = practiceSubjectListArrayList;
        this.popular_videos = popular_videos;
        this.fragmentManager = fragmentManager;
        this.cardView = cardView;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView still attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView viewHolder, final int position) {
        // description must be non-null, or equalsIgnoreCase throws. Matching ignores case. A name
        // that matches no branch clears the image, so a recycled holder does not keep the icon it
        // last showed.
        final String subjectname = practiceSubjectListArrayList.get(position).description;
        // The "Library" variants and the base names share one icon, so for example "Maths Library"
        // shows the same picture as "Maths".
        if (subjectname.equalsIgnoreCase("Maths")){
            Picasso.with(context).load(R.drawable.maths_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Maths Library")){
            Picasso.with(context).load(R.drawable.maths_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Science")){
            Picasso.with(context).load(R.drawable.science_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Science Library")){
            Picasso.with(context).load(R.drawable.science_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("EVS")){
            Picasso.with(context).load(R.drawable.evs_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("EVS Library")){
            Picasso.with(context).load(R.drawable.evs_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Computers")) {
            Picasso.with(context).load(R.drawable.computer_new_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("English")){
            Picasso.with(context).load(R.drawable.english_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("English grammar")){
            Picasso.with(context).load(R.drawable.english_zee).into(viewHolder.imgsubject);
            Picasso.with(context).load(R.drawable.english_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Hindi")){
            Picasso.with(context).load(R.drawable.hindi_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("General Knowledge")){
            Picasso.with(context).load(R.mipmap.gk_new_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Fun with GK")){
            Picasso.with(context).load(R.mipmap.gk_new_icon).into(viewHolder.imgsubject);
        }  else if(subjectname.equalsIgnoreCase("Scholar Zone")){
            Picasso.with(context).load(R.mipmap.scholar_zone).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("History")){
            Picasso.with(context).load(R.drawable.history_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Civics")){
            // The standard name comes from AppPreference and is compared case-insensitively
            // against "9th" and "10th".
            if (AppPreference.getStandardname(context).equalsIgnoreCase("9th") || AppPreference.getStandardname(context).equalsIgnoreCase("10th")){
                Picasso.with(context).load(R.drawable.civics_new_icon).into(viewHolder.imgsubject);
            } else {
                Picasso.with(context).load(R.drawable.civics_new_icon).into(viewHolder.imgsubject);
            }

        } else if(subjectname.equalsIgnoreCase("Political Science")){
            if (AppPreference.getStandardname(context).equalsIgnoreCase("9th") || AppPreference.getStandardname(context).equalsIgnoreCase("10th")){
                Picasso.with(context).load(R.drawable.political_science_zee).into(viewHolder.imgsubject);
            } else {
                Picasso.with(context).load(R.drawable.political_science_zee).into(viewHolder.imgsubject);
            }

        } else if(subjectname.equalsIgnoreCase("Social and Political Science")){
            if (AppPreference.getStandardname(context).equalsIgnoreCase("9th") || AppPreference.getStandardname(context).equalsIgnoreCase("10th")){
                Picasso.with(context).load(R.drawable.political_science_zee).into(viewHolder.imgsubject);
            } else {
                Picasso.with(context).load(R.drawable.political_science_zee).into(viewHolder.imgsubject);
            }

        } else if(subjectname.equalsIgnoreCase("Geography")) {
            Picasso.with(context).load(R.drawable.geography_zee).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Economics")) {
            if (AppPreference.getStandardname(context).equalsIgnoreCase("11th")){
                Picasso.with(context).load(R.drawable.economics_zee).into(viewHolder.imgsubject);
            } else {
                Picasso.with(context).load(R.drawable.economics_zee).into(viewHolder.imgsubject);
            }

        } else if(subjectname.equalsIgnoreCase("Physics")){
            Picasso.with(context).load(R.drawable.physics_zee_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Chemistry")){
            Picasso.with(context).load(R.drawable.chemistry_zee_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Biology")){
            Picasso.with(context).load(R.drawable.bio_zee_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Accountancy")){
            Picasso.with(context).load(R.drawable.accountancy_zee_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Business Studies")){
            Picasso.with(context).load(R.drawable.business_studies_zee_icon).into(viewHolder.imgsubject);
        } else if (subjectname.equalsIgnoreCase("Rhymes")){
            Picasso.with(context).load(R.mipmap.rhymes_icons).into(viewHolder.imgsubject);
        } else if (subjectname.equalsIgnoreCase("Art")){
            Picasso.with(context).load(R.mipmap.art_icons).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Competitive physics")){
            // "Competitive physics" reuses the Physics icon rather than having its own.
            Picasso.with(context).load(R.drawable.physics_zee_icon).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Test your IQ")){
            Picasso.with(context).load(R.mipmap.iq).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("NTSE - MAT")){
            Picasso.with(context).load(R.mipmap.ntse_mat).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("NTSE - SAT")){
            Picasso.with(context).load(R.mipmap.ntse_sat).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("Special Learning Zone")){
            Picasso.with(context).load(R.mipmap.special_learning).into(viewHolder.imgsubject);
        } else if(subjectname.equalsIgnoreCase("All")){
            Picasso.with(context).load(R.drawable.over_all).into(viewHolder.imgsubject);
        } else {
            // Cancelling first stops a pending Picasso load from an earlier bind from landing on
            // this recycled view after it has been cleared.
            Picasso.with(context).cancelRequest(viewHolder.imgsubject);
            viewHolder.imgsubject.setImageDrawable(null);
        }

        // Highlight the selected subject; the first entry shows the popular list instead of the child fragment
        if (position == selected_position){
            if (selected_position == 0) {
                popular_videos.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            } else {
                popular_videos.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }

            viewHolder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.olive));
        } else if (position == 0 && selected_position == -1) {
            viewHolder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.olive));
            popular_videos.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            viewHolder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        // A fresh listener is set on every bind and replaces the one from the holder's last bind,
        // so a recycled view always reports the position and name bound to it now.
        viewHolder.imgsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is recorded before the branch below and before
                // notifyDataSetChanged, so the rebind sees the new row.
                selected_position = position;
                // Keeps the tapped subject name in preferences so it can be read later through
                // AppPreference.
                AppPreference.setSub_name(context, subjectname);

                // Sends a MoEngage event whose name and attribute key are both
                // "quiz_subject_name", carrying the tapped subject.
                Properties propQuizSubjectName = new Properties();
                propQuizSubjectName.addAttribute("quiz_subject_name", subjectname);
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "quiz_subject_name", propQuizSubjectName);

                FirebaseAnalytics mFirebaseAnalytics;
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

                // The Firebase event uses the same name and parameter key as the MoEngage event.
                Bundle singlesubjectname = new Bundle();
                singlesubjectname.putString("quiz_subject_name", subjectname);

                mFirebaseAnalytics.logEvent("quiz_subject_name", singlesubjectname);

                // Tapping the first row runs no fragment transaction. Any fragment already in
                // child_container stays there, hidden along with the frame.
                if (selected_position == 0) {
                    popular_videos.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    cardView.setVisibility(View.GONE);
                    popular_videos.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    // A new fragment is built on every tap, even when the same subject is tapped
                    // twice.
                    PracticeTestSelectSubjectFragment practiceTestSelectSubjectFragment = new PracticeTestSelectSubjectFragment();
                    Bundle args = new Bundle();
                    // The fragment reads its subject from the "subject_name" argument. The value
                    // is the description at the tapped position, the same string as subjectname.
                    args.putString("subject_name", practiceSubjectListArrayList.get(position).description);
                    practiceTestSelectSubjectFragment.setArguments(args);
                    // replace removes whatever fragment is currently in child_container. commit is
                    // not run at once but is queued to the main thread.
                    fragmentManager.beginTransaction().replace(R.id.child_container, practiceTestSelectSubjectFragment).commit();
                }
                // Rebinds every row so the old underline turns transparent and the new one turns
                // olive. For example, tapping row 2 while row 0 was selected clears row 0 and
                // paints row 2.
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null. An empty list shows no rows, and then the host views keep
        // whatever visibility they already had.
        return practiceSubjectListArrayList.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so onBindViewHolder does not
     * repeat findViewById for each bind.
     */
    public class MyView extends RecyclerView.ViewHolder {


        TextView txtsubjectname;
        ImageView imgsubject;
        LinearLayout ll_background;
        View line_view;

        public MyView(View view) {
            super(view);

            txtsubjectname = (TextView) view.findViewById(R.id.subjectName);
            imgsubject = (ImageView) view.findViewById(R.id.subjectImage);
            // The underline strip whose colour shows whether this row is the selected subject.
            line_view = view.findViewById(R.id.line_view);

        }
    }
}
