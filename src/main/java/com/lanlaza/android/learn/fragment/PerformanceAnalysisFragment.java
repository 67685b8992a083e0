/*
 * Draws the subject's performance from three lists passed in the fragment arguments: pie totals,
 * per-chapter counts and progress card rows. initialize sums the pie scores and writes each total
 * as a count with its share. It feeds the same scores to the pie, then inflates one
 * analysis_chart_view row per chapter into ll_chapter_bars. The progress card rows serve only to
 * look up full chapter names, and percent_text applies the same "N/A" rule to empty totals in both
 * places.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.ChapterBarDataProgressCardModel;
import com.lanlaza.android.learn.model.ProgressCardModel;
import com.lanlaza.android.learn.model.TotalPieChartProgressCardModel;
import com.lanlaza.android.learn.newPercentFormatter;

import java.util.ArrayList;

/**
 * The "Analysis" tab of PerformanceActivity. From its arguments it shows the subject's totals
 * (Correct, Incorrect, Not attempted) as counts with their share of all questions and as a pie,
 * and one bar per chapter with the percentage answered correctly.
 */
public class PerformanceAnalysisFragment extends Fragment implements FragmentSetup {

    View view;
    private Context context;
    PieChart pieChart;
    TextView txt_total_correct, txt_total_incorrect, txt_total_notattempted;
    LinearLayout ll_chapter_bars;
    ArrayList<TotalPieChartProgressCardModel> total_pie_data_progress_card;
    ArrayList<ChapterBarDataProgressCardModel> chapter_bar_data_progress_card;
    ArrayList<ProgressCardModel> progress_card_data;

    public PerformanceAnalysisFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.performance_analysis_fragment, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        pieChart = (PieChart) view.findViewById(R.id.analysis_pie_chart);
        txt_total_correct = (TextView) view.findViewById(R.id.txt_total_correct);
        txt_total_incorrect = (TextView) view.findViewById(R.id.txt_total_incorrect);
        txt_total_notattempted = (TextView) view.findViewById(R.id.txt_total_notattempted);
        ll_chapter_bars = (LinearLayout) view.findViewById(R.id.ll_chapter_bars);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        Bundle bundle = getArguments();
        // getArguments must carry all three keys. A missing list leaves its field null, and the
        // loops below then fail.
        total_pie_data_progress_card = (ArrayList<TotalPieChartProgressCardModel>) bundle.getSerializable("total_pie_data_progress_card");
        chapter_bar_data_progress_card = (ArrayList<ChapterBarDataProgressCardModel>) bundle.getSerializable("chapter_bar_data_progress_card");
        progress_card_data = (ArrayList<ProgressCardModel>) bundle.getSerializable("progress_card_data");

        // The three rows come in the order Correct, Incorrect, Not attempted.
        int total = 0;
        // For scores 6, 3 and 1 the total is 10, so the first line reads "Correct: 6 (60.00%)".
        for (int i = 0; i < total_pie_data_progress_card.size(); i++) {
            total = total + total_pie_data_progress_card.get(i).score;
        }
        // Rows are matched to views by position, so there can be at most three rows.
        TextView[] total_views = {txt_total_correct, txt_total_incorrect, txt_total_notattempted};
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < total_pie_data_progress_card.size(); i++) {
            TotalPieChartProgressCardModel obj = total_pie_data_progress_card.get(i);
            total_views[i].setText(obj.category + ": " + obj.score + " (" + percent_text(obj.score, total) + ")");
            entries.add(new PieEntry((float) obj.score, obj.category));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new newPercentFormatter());
        pieChart.getDescription().setEnabled(false);
        // With percent values on, the pie shows each slice's share of the total rather than the
        // raw score, and newPercentFormatter formats those values.
        pieChart.setUsePercentValues(true);
        // The centre shows the raw total, so an empty subject reads "Total = 0".
        pieChart.setCenterText("Total = " + total);
        pieChart.setData(data);

        // One bar per chapter: 7 correct out of 10 fills 70 of 100 and reads "70.00%".
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < chapter_bar_data_progress_card.size(); i++) {
            ChapterBarDataProgressCardModel obj = chapter_bar_data_progress_card.get(i);
            // The counts arrive as strings; Integer.parseInt throws NumberFormatException on any
            // non-numeric value.
            int correct = Integer.parseInt(obj.correct);
            int chapter_total = correct + Integer.parseInt(obj.incorrect) + Integer.parseInt(obj.notattempted);
            // Inflated with the parent for its layout params but not attached, so the addView
            // below adds it once.
            View row = inflater.inflate(R.layout.analysis_chart_view, ll_chapter_bars, false);
            ((ImageView) row.findViewById(R.id.icons_image)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.txt_correct)).setText(chapter_name(obj) + " (" + correct + "/" + chapter_total + ")");
            ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progressbarCorrect);
            progressBar.setMax(100);
            // The bar truncates while the text rounds: 2 of 3 fills 66 but reads "66.67%". A
            // chapter with 0 questions gets an empty bar and "N/A".
            progressBar.setProgress(chapter_total > 0 ? (int) ((double) correct / chapter_total * 100) : 0);
            ((TextView) row.findViewById(R.id.correct_percent)).setText(percent_text(correct, chapter_total));
            ll_chapter_bars.addView(row);
        }
    }

    /**
     * Returns "N/A" for a non-positive total instead of dividing by zero. String.format uses the
     * default locale, so the decimal separator follows the device.
     */
    private String percent_text(int part, int total) {
        if (total <= 0) {
            return "N/A";
        }
        return String.format("%.2f", ((double) part / total) * 100) + "%";
    }

    /**
     * The bar data keeps only the first five characters; the full name is taken from the progress
     * card row of the same chapter.
     */
    private String chapter_name(ChapterBarDataProgressCardModel obj) {
        // The first row whose chapter_id matches ignoring case wins; with no match, the short name
        // from the bar data is shown.
        for (int i = 0; i < progress_card_data.size(); i++) {
            if (progress_card_data.get(i).chapter_id.equalsIgnoreCase(obj.chapter_id)) {
                return progress_card_data.get(i).chapter_name;
            }
        }
        return obj.chapter;
    }
}
