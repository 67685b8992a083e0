/*
 * Draws a pie chart of video-watched percentages per subject for the standard saved in
 * AppPreference. onCreateView clears the fields and calls initializeview. initializeview loads
 * usage rows from DatabaseHandler, drops rows the comparator treats as equal, sums percentages per
 * subject key into hashMap, copies the map into FinalUsageReportData items and hands them to
 * setpiechart. setpiechart splits each key at its comma into a label and a divisor, then sets the
 * slices and an overall centre text.
 */
package com.lanlaza.android.learn.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.FinalUsageReportData;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.utils.AppPreference;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AnalysisPieChartFragment extends Fragment {

    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    PieChart pieChart;
    View view;
    /**
     * Subject key mapped to its summed percentage, for the saved standard only.
     */
    HashMap<String, Double> hashMap = new HashMap<>();
    List<FinalUsageReportData> finalUsageReportData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.analysis_pie_chart,container,false);
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        // These fields live as long as the fragment, so they are cleared before each rebuild of
        // the view; otherwise hashMap would keep old sums and add the new ones onto them.
        saveStudentUsageReports.clear();
        hashMap.clear();
        finalUsageReportData.clear();
        initializeview();

        return view;
    }

    private void initializeview() {
        DatabaseHandler databaseHandler2 = new DatabaseHandler(getContext());
        saveStudentUsageReports = databaseHandler2.getStudentUsageReport();
        // With no stored rows, nothing is set on the chart.
        if (saveStudentUsageReports.size()>0){
            // The comparator is given standard, subject, chapter and media names. When it reports
            // two rows as equal, only the first added is kept, and the list is rebuilt in the
            // comparator's order.
            Set<SaveStudentUsageReport> set = new TreeSet<>(new Comparator<SaveStudentUsageReport>() {
                @Override
                public int compare(SaveStudentUsageReport o1, SaveStudentUsageReport o2) {
                    return PieChartFragment.compareIgnoringCase(o1.getStandard_name(), o2.getStandard_name(),
                            o1.getSubject_name(), o2.getSubject_name(), o1.getChapter_name(), o2.getChapter_name(),
                            o1.getMedia_name(), o2.getMedia_name());
                }
            });
            set.addAll(saveStudentUsageReports);
            saveStudentUsageReports = new ArrayList<>();
            saveStudentUsageReports.addAll(set);
            for (SaveStudentUsageReport i : saveStudentUsageReports) {
                String standard_name = i.getStandard_name();
                String subject_name = i.getSubject_name();
                // Rows of other standards are skipped; the comparison ignores case.
                if (standard_name.equalsIgnoreCase(AppPreference.getStandardname(getContext()))) {
                    double percentage = 0;
                    if(hashMap.containsKey(subject_name)){
                        percentage = hashMap.get(subject_name);
                    }
                    // The percentage text must parse as a double, or Double.parseDouble throws
                    // NumberFormatException. Example: rows of 40 and 35 under one key sum to 75.0.
                    percentage += Double.parseDouble(i.getVideo_watched_percentage());
                    hashMap.put(subject_name,percentage);
                }
                System.out.println("");
                // Prints the whole map after every row, as console output only.
                for (String key : hashMap.keySet()) {
                    System.out.printf("%s: %.2f%n", key, hashMap.get(key));
                }
            }
            // HashMap iteration order is unspecified, so slice order is not fixed.
            Iterator<Map.Entry<String, Double>> iterator = hashMap.entrySet().iterator();
            while(iterator.hasNext())
            {
                FinalUsageReportData obj = new FinalUsageReportData();
                Map.Entry<String, Double> entry = iterator.next();
                Log.d("Key Value",  entry.getKey() + " "+ String.valueOf(entry.getValue()));
                obj.setSubject_name(entry.getKey());
                obj.setPercentage(entry.getValue());
                finalUsageReportData.add(obj);
            }
            Log.i("usage_report", String.valueOf(hashMap));
            setpiechart(finalUsageReportData);
        }
    }

    private void setpiechart(List<FinalUsageReportData> values) {
        pieChart.getDescription().setEnabled(false);
        // Extra padding around the chart, given as left, top, right, bottom.
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.99f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleRadius(60f);
        ArrayList<PieEntry> name = new ArrayList<>();
        float average = 0;
        for (int i = 0; i < values.size(); i++) {
            // Each key must hold a comma: the text before the first comma is the label and the
            // text after it is the divisor. Example: key "Maths,4" with sum 300 gives label
            // "Maths" and 300/4 = 75.0.
            String subject_name = values.get(i).getSubject_name().
                    substring(0, values.get(i).getSubject_name().indexOf(","));
            String valuename = values.get(i).getSubject_name().
                    substring(values.get(i).getSubject_name().indexOf(",")+1, values.get(i).getSubject_name().length());
            Float count = (float) values.get(i).getPercentage();
            // This is float division, so a divisor of 0 gives an infinite or NaN float, which new
            // BigDecimal then rejects with NumberFormatException.
            Float f = count/Float.parseFloat(valuename);
            // Rounds half-up to two places, so 75.456 becomes 75.46.
            BigDecimal bd = new BigDecimal(f);
            BigDecimal res = bd.setScale(2, RoundingMode.HALF_UP);
            f = res.floatValue();
            name.add(new PieEntry(f,subject_name));
            // The running sum keeps fractions: slices of 75.5 then 60.25 give 75.5, then 135.75.
            average = average + f;
        }
        // The centre text divides that sum by the slice count and drops the fraction, so 135.75
        // over 2 slices shows "67%".
        PieDataSet dataSet = new PieDataSet(name, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // no entries for the current standard: show 0 instead of dividing by zero
        pieChart.setCenterText((name.size() > 0 ? (int) (average/name.size()) : 0)+ "%\nOverall");
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(.5f);
        dataSet.setValueLinePart2Length(.8f);
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(7f);
        pieChart.setData(data);
    }
}
