/*
 * Shows subject names as tabs. On a tap it builds per-chapter score suggestions from the in-memory
 * progress card rows and hands them to a SuggestionFragment. selected_position is the only state
 * shared between binding and clicks. A click sets it, builds and shows the suggestions, and then
 * rebinds every row so only the tapped tab gets the orange underline. The grade and advice come
 * from PerformanceActivity's static helpers, so this tab uses the same wording and bands as the
 * card.
 */
package com.lanlaza.android.learn.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.PerformanceActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.fragment.SuggestionFragment;
import com.lanlaza.android.learn.model.ProgressCardModel;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SuggestionModel;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Horizontal subject strip of the "Suggestions" tab. Tapping a subject shows a SuggestionFragment
 * in the tab's child_container, with one suggestion per chapter of that subject in the progress
 * card rows of the board and class in preferences.
 */
public class Suggestion_Record_Adapter extends RecyclerView.Adapter<Suggestion_Record_Adapter.MyView> {

    private List<SaveApplicationUsageData> saveApplicationUsageData;
    private ArrayList<String> templist;
    Activity activity;
    FragmentManager fragmentManager;
    String frag_type;
    ArrayList<ProgressCardModel> progress_card_data;
    /**
     * Index of the highlighted subject, -1 before any tap.
     */
    int selected_position = -1;

    public class MyView extends RecyclerView.ViewHolder {

        public TextView textView;
        public View line_view;

        public MyView(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.subjectName);
            line_view = view.findViewById(R.id.line_view);
        }
    }

    public Suggestion_Record_Adapter(List<SaveApplicationUsageData> saveApplicationUsageData, ArrayList<String> templist, Activity activity,
                                     FragmentManager fragmentManager, String frag_type, ArrayList<ProgressCardModel> progress_card_data) {
        this.saveApplicationUsageData = saveApplicationUsageData;
        this.templist = templist;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.frag_type = frag_type;
        this.progress_card_data = progress_card_data;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.textView.setText(templist.get(position));
        // Both branches set a colour because holders are recycled. Otherwise a reused row could
        // keep an old orange underline.
        if (position == selected_position) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange_theme_color));
        } else {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged, so the rebind paints the new highlight and
                // clears the old one.
                selected_position = position;
                show_suggestions(templist.get(position));
                // Rebinds every tab, which moves the underline from the previous tab to the tapped
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return templist.size();
    }

    /**
     * Same rule, and the same grade and suggestion bands, as PerformanceActivity's card: the percentage correct over all questions of the
     * chapter, with its grade; under 5 questions the advice is "Try more questions".
     */
    private void show_suggestions(String subject_name) {
        ArrayList<SuggestionModel> suggestions_list = new ArrayList<SuggestionModel>();
        for (int i = 0; i < progress_card_data.size(); i++) {
            ProgressCardModel obj = progress_card_data.get(i);
            // The board and class are read again from preferences for every row. Names compare
            // ignoring case, so "Maths" matches "maths".
            if (obj.board_name.equalsIgnoreCase(AppPreference.getBoardname(activity))
                    && obj.standard_name.equalsIgnoreCase(AppPreference.getStandardname(activity))
                    && obj.subject_name.equalsIgnoreCase(subject_name)) {
                // The counts are strings. A value that is not a number throws
                // NumberFormatException, and then no fragment is shown.
                int correct_inner = Integer.valueOf(obj.correct);
                int total_inner = correct_inner + Integer.valueOf(obj.incorrect) + Integer.valueOf(obj.notattempted);
                double correct_percentage_inner = 0;
                // A chapter with no questions stays at 0% instead of dividing by zero. For
                // example, 3 correct, 1 incorrect and 0 not attempted give a total of 4 and 75%.
                if (total_inner > 0) {
                    correct_percentage_inner = ((double) correct_inner / total_inner) * 100;
                }
                SuggestionModel obj3 = new SuggestionModel();
                obj3.chapter_name = obj.chapter_name;
                // String.format uses the default locale, so the decimal separator can be a comma
                // on some devices. Seven correct out of 8 gives "87.50% (Total = 8 , Grade =
                // ...)".
                obj3.score = String.format("%.2f", correct_percentage_inner) + "% (Total = " + total_inner + " , Grade = " + PerformanceActivity.grade_from_percentage(correct_percentage_inner) + ")";
                // -1.0 stands in for the percentage when there are fewer than 5 questions, so 3 of
                // 4 correct gives -1.0 rather than 75.0.
                obj3.suggestion = total_inner >= 5 ? correct_percentage_inner : -1.0;
                obj3.suggestion_text = PerformanceActivity.suggestion_from_percentage(obj3.suggestion);
                suggestions_list.add(obj3);
            }
        }
        // Uses SuggestionModel's natural ordering. Collections.sort is stable, so chapters that
        // compare equal keep their progress card order.
        Collections.sort(suggestions_list);

        SuggestionFragment suggestionFragment = new SuggestionFragment();
        Bundle bundle = new Bundle();
        // The list travels as Serializable, so its SuggestionModel elements must be serializable
        // for the arguments to be saved.
        bundle.putSerializable("suggestions_list", suggestions_list);
        suggestionFragment.setArguments(bundle);
        // commitAllowingStateLoss lets a tap still swap fragments after the activity has saved its
        // state, but that swap can then be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.child_container, suggestionFragment).commitAllowingStateLoss();
    }
}
