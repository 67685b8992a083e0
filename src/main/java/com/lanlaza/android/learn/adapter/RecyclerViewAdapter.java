/*
 * Shows a horizontal row of subject names with icons and an orange underline on the selected row,
 * and drives the line and pie chart fragments from it. A tap clears the shared usage list and
 * records the row as selected. calc then rebuilds per-date minute totals for that subject from the
 * raw usage rows of the stored user, board and standard, and swaps chart fragments into containers
 * chosen by frag_type. notifyDataSetChanged then rebinds every row so the underline moves. Before
 * any tap, the first bind of row 0 in "home_frag" mode loads the charts from the list given to the
 * constructor.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.fragment.PieChartFragment;
import com.lanlaza.android.learn.fragment.Subject_LineChart_Fragment;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.utils.AppPreference;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {

    /**
     * Subject names, one per row. This list is also passed to the pie chart as
     * "subject_name_list", so it must be an ArrayList or the cast throws ClassCastException.
     */
    private List<String> templist;
    /**
     * Raw usage rows. calc keeps only those whose user name, board and standard match the values
     * stored in AppPreference.
     */
    private List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
    /**
     * Per-date totals handed to the charts. The same list object is cleared on each tap and
     * refilled by calc, so it must support clear and add.
     */
    private List<SaveApplicationUsageData> saveApplicationUsageData;
    FragmentManager fragmentManager;
    /**
     * "home_frag" targets child_container and child_pie_container. Any other value puts only the
     * line chart, in analysis_child_container.
     */
    String frag_type;
    Context context;
    /**
     * The row drawn with the orange underline. It starts at 0, so the first row counts as selected
     * before any tap.
     */
    int selected_position = 0;
    /**
     * Set to false after the first home_frag chart load and never set back. Later binds of the
     * selected row in home mode therefore do not replace the charts again.
     */
    boolean is_first_time = true;

    /**
     * Caches the name, underline and icon views of one horizontal_item row, so binding needs no
     * repeated lookups.
     */
    public class MyView extends RecyclerView.ViewHolder {

        public TextView textView;
        public View line_view;
        ImageView subject_image;

        public MyView(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.subjectName);
            line_view = view.findViewById(R.id.line_view);
            subject_image = (ImageView) view.findViewById(R.id.subjectImage);
        }
    }


    public RecyclerViewAdapter(List<SaveApplicationUsageData> saveApplicationUsageData, List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs,
                               List<String> templist, Context context, FragmentManager fragmentManager, String frag_type) {

        this.saveApplicationUsageData = saveApplicationUsageData;
        this.saveStudentAppUsageDescs = saveStudentAppUsageDescs;
        this.templist = templist;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.frag_type = frag_type;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        // Two names get fixed labels. Any other name has only its first character upper-cased, so
        // "maths" shows "Maths"; an empty name makes substring throw.
        if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
            holder.textView.setText("GK");
        }
        else if (templist.get(position).equalsIgnoreCase("English grammar"))
        {
            holder.textView.setText("English Grammar");
        }
        else {

            holder.textView.setText(templist.get(position).substring(0, 1).toUpperCase() +
                    templist.get(position).substring(1));
        }
        // Every row is recolored on each bind, because holders reused after notifyDataSetChanged
        // may still carry the orange color.
        if (position == selected_position) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_theme_color));
        } else {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // A name not matched below clears subject_image, so a recycled holder does not keep the
        // icon it showed before.
        if (templist.get(position).equalsIgnoreCase("Maths")) {
            // Matching ignores case, so "maths" and "MATHS" both get this icon; the first matching
            // branch wins.
            Picasso.with(context).load(R.drawable.maths_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Science")) {
            Picasso.with(context).load(R.drawable.science_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("EVS")) {
            Picasso.with(context).load(R.drawable.evs_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Computers")) {
            Picasso.with(context).load(R.drawable.computer_new_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("English")) {
            Picasso.with(context).load(R.drawable.english_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Hindi")) {
            Picasso.with(context).load(R.drawable.hindi_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
            Picasso.with(context).load(R.drawable.gk_new_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Scholar Zone")) {
            Picasso.with(context).load(R.drawable.scholar_zone_new_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("History")) {
            Picasso.with(context).load(R.drawable.history_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Civics")) {
            Picasso.with(context).load(R.drawable.civics_new_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Geography")) {
            Picasso.with(context).load(R.drawable.geography_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Economics")) {
            Picasso.with(context).load(R.drawable.economics_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Physics")) {
            Picasso.with(context).load(R.drawable.physics_zee_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Chemistry")) {
            Picasso.with(context).load(R.drawable.chemistry_zee_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Biology")) {
            Picasso.with(context).load(R.drawable.bio_zee_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Accountancy")) {
            Picasso.with(context).load(R.drawable.accountancy_zee_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Business Studies")) {
            Picasso.with(context).load(R.drawable.business_studies_zee_icon).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Art")) {
            Picasso.with(context).load(R.drawable.art_icon_new).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Rhymes")) {
            Picasso.with(context).load(R.drawable.rhymes_icon_new).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("All")) {
            Picasso.with(context).load(R.drawable.over_all).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Special Learning Zone")) {
            Picasso.with(context).load(R.drawable.special_learning_zone_new).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Political Science")) {
            Picasso.with(context).load(R.drawable.political_science_zee).into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Social and Political Life")) {
            // "Social and Political Life" uses the same icon as "Political Science".
            Picasso.with(context).load(R.drawable.political_science_zee).into(holder.subject_image);
        }else if (templist.get(position).equalsIgnoreCase("Exam ke baad bhi")) {
            Picasso.with(context).load(R.drawable.exam_ke_baad_icon).into(holder.subject_image);
        } else {
            Picasso.with(context).cancelRequest(holder.subject_image);
            holder.subject_image.setImageDrawable(null);
        }


        //for setting default fragment to the first element of the arraylist
        if (position == selected_position && frag_type.equalsIgnoreCase("home_frag") && is_first_time) {

            // This charts the list passed to the constructor as it stands, since calc has not run
            // yet.
            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", templist.get(position));
            subject_lineChart_fragment.setArguments(bundles);
            // commitAllowingStateLoss lets the transaction run even if the bind happens after the
            // host's state was saved.
            fragmentManager.beginTransaction().replace(R.id.child_container, subject_lineChart_fragment).commitAllowingStateLoss();

            PieChartFragment pieChartFragment = new PieChartFragment();
            Bundle bundles1 = new Bundle();
            bundles1.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles1.putString("subject_name", templist.get(position));
            bundles1.putStringArrayList("subject_name_list", (ArrayList<String>) templist);
            pieChartFragment.setArguments(bundles1);

            // Once false, this flag stays false for the life of this adapter, so this branch runs
            // at most once.
            is_first_time = false;

            // Only the pie transaction goes on the back stack and gets the enter/exit animations;
            // the line chart transaction does neither.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.child_pie_container, pieChartFragment).addToBackStack(null).commitAllowingStateLoss();
        }

        else if (position == selected_position && frag_type.equalsIgnoreCase("analysis_line_chart_frag")) {

            // No first-time flag guards this mode. Every bind of the selected row replaces the
            // line chart in analysis_child_container, including the rebind that follows a tap.
            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", templist.get(position));
            subject_lineChart_fragment.setArguments(bundles);
            fragmentManager.beginTransaction().replace(R.id.analysis_child_container, subject_lineChart_fragment).commitAllowingStateLoss();

        }

        // A new listener is set on every bind so that it captures the position of the row this
        // holder now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The list is emptied first because calc only appends. Without this, totals for
                // the previous subject would remain in the charts.
                saveApplicationUsageData.clear();
                selected_position = position;
                calc(saveStudentAppUsageDescs, templist.get(position), holder.itemView);
                // Rebinds all rows, so the old row loses the underline and the new one gains it.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills saveApplicationUsageData with one entry per date for subject s, where "All" sums every
     * subject, and then replaces the chart fragments. Because it only appends, callers clear the
     * list first, as the click handler does.
     */
    public void calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs, final String s, View itemView) {

        List<String> templist1 = new ArrayList<>();
        List<String> date_list = new ArrayList<>();

        String date = "dummy_date";

        // templist1 collects "All" plus each subject of the matching rows, skipping "dummy".
        templist1.add("All");


        // A row matches only when its user name, board and standard all equal the stored
        // preferences, ignoring case. The same three checks repeat in each loop below.
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                if (saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                    if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {

                        if (!saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                            String name = saveStudentAppUsageDescs.get(i).getSubject();
                            templist1.add(name);
                        }
                    }
                }
            }

        }

        // Passing the names through a HashSet drops exact duplicates; "Maths" and "maths" both
        // stay. The resulting order is the set's iteration order, not insertion order.
        Set<String> hs1 = new HashSet<>();
        hs1.addAll(templist1);
        templist1.clear();
        templist1.addAll(hs1);


        // Unlike the subject loop, this loop also keeps the dates of "dummy" rows. A date can
        // therefore enter date_list even though it has no rows for subject s.
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                if (saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                    if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {

                            String name = saveStudentAppUsageDescs.get(i).getDate();
                            date_list.add(name);
                    }
                }
            }

        }

        // Dates are deduplicated through a HashSet. The dates, and the entries built from them,
        // therefore come out in the set's iteration order, not sorted.
        Set<String> hs = new HashSet<>();
        hs.addAll(date_list);
        date_list.clear();
        date_list.addAll(hs);


        // With no matching dates nothing is built and no fragment is replaced.
        // saveApplicationUsageData then stays empty, as the tap left it.
        if (date_list.size() > 0) {

            for (int j = 0; j < date_list.size(); j++) {

                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                double time = 0;
                // date is reset for each date so that the sentinel shows whether any row counted
                // toward this date.
                date = "dummy_date";

                for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
                    if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                        if (saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {

                                // Suppose a date has a Maths row of "2:00" and a Science row of
                                // "0:30". For s = "Maths" only 2.0 is summed; for s = "All" both
                                // rows count, giving 2.5.
                                if (date_list.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(i).getDate())) {

                                    if (s.equalsIgnoreCase(saveStudentAppUsageDescs.get(i).getSubject())) {

                                        date = saveStudentAppUsageDescs.get(i).getDate();
                                        // The time string is "m:ss", read as minutes: "1:30" and
                                        // "0:45" give 1.5 + 0.75 = 2.25.
                                        time += minutes(saveStudentAppUsageDescs.get(i).getTime());

                                    }

                                    else if (s.equalsIgnoreCase("All"))
                                    {
                                        date = saveStudentAppUsageDescs.get(i).getDate();
                                        time += minutes(saveStudentAppUsageDescs.get(i).getTime());
                                    }
                                }
                            }
                        }
                    }
                }

                // A date with no counted row keeps "dummy_date" and gets no entry, so the charts
                // leave it out instead of showing zero.
                if (!date.equalsIgnoreCase("dummy_date"))
                {
                    obj.setDate(date);
                    // The total is stored as the double's string form, such as "2.5".
                    obj.setTime(String.valueOf(time));
                    saveApplicationUsageData.add(obj);
                }
            }

            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            // Both fragments receive the same list object in their arguments.
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", s);
            subject_lineChart_fragment.setArguments(bundles);

            PieChartFragment pieChart_fragment = new PieChartFragment();
            Bundle bundles1 = new Bundle();
            bundles1.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles1.putString("subject_name", s);
            bundles1.putStringArrayList("subject_name_list", (ArrayList<String>) templist);
            pieChart_fragment.setArguments(bundles1);

            // commit() throws IllegalStateException if it is called after the host has saved its
            // state. The pie transaction here uses commitAllowingStateLoss instead.
            if (frag_type.equalsIgnoreCase("home_frag")) {
                fragmentManager.beginTransaction().replace(R.id.child_container, subject_lineChart_fragment).commit();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.child_pie_container, pieChart_fragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().replace(R.id.analysis_child_container, subject_lineChart_fragment).commit();
            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per subject name; the size of saveApplicationUsageData plays no part here.
        return templist.size();
    }

    /** A usage time "m:ss" in minutes: "1:30" gives 1.5. */
    public static double minutes(String time) {
        // The string needs at least two ':'-separated numeric parts. Without a ':' the read of
        // parts[1] throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException. For example, "2:05" gives 2 + 5/60 ≈ 2.083.
        String[] parts = time.split(":");
        return Double.parseDouble(parts[0]) + Double.parseDouble(parts[1]) / 60;
    }
}
