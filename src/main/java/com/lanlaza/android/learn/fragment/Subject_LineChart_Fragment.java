/*
 * Shows one subject's learning time as a line chart, switching between the last seven days, the
 * last two months and all recorded days through a spinner. onCreateView reads the usage records
 * and subject name from the fragment arguments. It then runs check_date_Data and check_MonthData
 * to count distinct days and months, which decides the spinner options and sets the weekly_data
 * and monthly_data flags. Each selection clears the shared map hm and list
 * saveApplicationUsageData, and one builder groups records through calc or calc1, builds labels
 * and points, and hands them to setData. setData styles the chart, installs the axis label
 * formatters and writes the total time text.
 */
package com.lanlaza.android.learn.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own spinner, so choosing an option redraws the chart in place without leaving the
 * fragment.
 */
public class Subject_LineChart_Fragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private LineChart chart;
    Spinner dateSpinner;
    /**
     * Spinner options. onCreateView replaces this with a shorter array when too few days or months
     * exist, and onItemSelected maps positions using the same flags that chose the array.
     */
    String[] date = {"Last week","Last 2 Months","Overall"};
    TextView learning_time, subject_name,learn;
    CardView topics,topics1;
    String sub_name,name;
    View view;
    ImageView clock;
    TextView activity_time;
    /**
     * Running per-key totals filled by calc (key is the full date) or calc1 (key is the yyyy-MM
     * prefix). Neither method clears it, so every caller clears it first; a stale map would add
     * old sums to new ones. The LinkedHashMap keeps insertion order, which setMonthData relies on.
     */
    LinkedHashMap<String, Double> hm = new LinkedHashMap<>();
    /**
     * Rebuilt by check_date_Data and check_MonthData. onCreateView reads only its size, first as
     * the number of distinct days and then as the number of distinct months.
     */
    ArrayList<Entry> yVals1 = new ArrayList<Entry>();
    ArrayList<String> xVals1 = new ArrayList<String>();
    ArrayList<String> yyVals1 = new ArrayList<String>();
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<SaveStudentAppUsageDesc>();
    /**
     * Per-key totals copied out of hm and sorted by date string. setChartData and setMonthData
     * reassign it to a subList view over the list it held before.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<SaveApplicationUsageData>();
    List<SaveApplicationUsageData> subjectApplicationUsageData = new ArrayList<SaveApplicationUsageData>();
    /**
     * True only when at least seven distinct days exist, which enables the weekly option and the
     * weekly branches in onItemSelected.
     */
    boolean weekly_data = true;
    /**
     * Set false when fewer than two distinct months exist. It stays true when weekly_data is false
     * but months are enough, yet the spinner then holds only "Overall" and onItemSelected takes
     * its last branch.
     */
    boolean monthly_data = true;
    LinearLayout total_time_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.subject_line_chart, container, false);
            Bundle bundle = getArguments();
            // The arguments must carry a serializable list under "list" and a non-empty string
            // under "subject_name". A missing bundle or list fails on the following lines. The
            // cast is unchecked, so every element is assumed to be a SaveApplicationUsageData.
            subjectApplicationUsageData = (List<SaveApplicationUsageData>) bundle.getSerializable("list");
            Log.i("save_list", String.valueOf(subjectApplicationUsageData.size()));
            dateSpinner = (Spinner) view.findViewById(R.id.spinner);
            learning_time = (TextView) view.findViewById(R.id.learning_time);
            subject_name = (TextView) view.findViewById(R.id.sub_name);
            sub_name = bundle.getString("subject_name");
            // name keeps the subject with its first letter capitalized, for example "maths"
            // becomes "Maths". setData compares it case-insensitively to pick the line color. An
            // empty subject name makes substring(0, 1) throw.
            name = sub_name.substring(0, 1).toUpperCase() + sub_name.substring(1);
            subject_name.setText(sub_name.substring(0, 1).toUpperCase() + sub_name.substring(1) + " Progress");
            learn = (TextView) view.findViewById(R.id.learn);
            chart = (LineChart) view.findViewById(R.id.chart1);
            clock = (ImageView) view.findViewById(R.id.clock_image);
            topics = (CardView) view.findViewById(R.id.topics);
            topics1=(CardView) view.findViewById(R.id.topics1);

            activity_time = (TextView) view.findViewById(R.id.activity_time);
            total_time_layout = (LinearLayout) view.findViewById(R.id.total_time_layout);
            // With no records, the chart, texts and spinner are hidden and only the topics1 card
            // is shown; no builder runs.
            if (subjectApplicationUsageData.size() > 0) {
                // After this call yVals1 holds one point per distinct date, so its size is the
                // number of days that have records. check_date_Data reads the field rather than
                // its argument; here both are the same list.
                check_date_Data(subjectApplicationUsageData);
                // Fewer than seven days cannot feed the weekly view, whose builder takes the seven
                // latest recorded dates.
                if (yVals1.size() < 7) {
                    date = new String[]{"Overall"};
                    weekly_data = false;
                }
                // Recomputes yVals1 with one point per distinct yyyy-MM month. Through calc1 it
                // also sorts subjectApplicationUsageData in place by date.
                check_MonthData(subjectApplicationUsageData);
                // Example: records on 3 days of one month give sizes 3 and then 1, so only
                // "Overall" remains and both flags end false. Records on 10 days across 2 months
                // keep all three original options.
                if (yVals1.size() < 2 && (weekly_data == false)) {
                    date = new String[]{"Overall"};
                    monthly_data = false;
                }
                // Seven or more days that all fall in one month keep the weekly view but drop the
                // monthly one; for example 9 days in the same month give {"Last Week", "Overall"}.
                if (yVals1.size() < 2 && (weekly_data == true)) {
                    date = new String[]{"Last Week", "Overall"};
                    monthly_data = false;
                }
                learning_time.setVisibility(View.VISIBLE);
                learn.setVisibility(View.VISIBLE);
                clock.setVisibility(View.VISIBLE);
                topics1.setVisibility(View.GONE);
                total_time_layout.setVisibility(View.VISIBLE);
                chart.setVisibility(View.VISIBLE);
                subject_name.setVisibility(View.VISIBLE);
                activity_time.setVisibility(View.VISIBLE);
                dateSpinner.setVisibility(View.VISIBLE);
                // The spinner reports its initial selection of position 0 through onItemSelected,
                // and that call is what first draws the chart; nothing in onCreateView draws it
                // directly.
                dateSpinner.setOnItemSelectedListener(this);
                // Positions in onItemSelected must line up with the order of the array chosen
                // above.
                ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_item, date);
                aa.setDropDownViewResource(R.layout.spinner_item);
                dateSpinner.setAdapter(aa);
            }
            else{
                learning_time.setVisibility(View.GONE);
                learn.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                total_time_layout.setVisibility(View.GONE);
                topics1.setVisibility(View.VISIBLE);
                chart.setVisibility(View.GONE);
                subject_name.setVisibility(View.GONE);
                activity_time.setVisibility(View.GONE);
                dateSpinner.setVisibility(View.GONE);
            }

            return view;

    }

    /**
     * Counts distinct months. It groups records by yyyy-MM through calc1, copies the totals into
     * saveApplicationUsageData sorted by key, and adds one yVals1 point per month carrying that
     * month's total. It also clears the chart and resets the shared lists, so it runs before any
     * chart is drawn.
     */
    private void check_MonthData(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        xVals1 = new ArrayList<String>();
        yVals1 = new ArrayList<Entry>();
        yyVals1 = new ArrayList<String>();
        // Clearing the chart, hm and saveApplicationUsageData here keeps the month count
        // independent of what check_date_Data left behind.
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        // The argument is ignored and the field is passed; calc1 sorts that list in place.
        calc1(this.subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
// disable description text
        chart.getDescription().setEnabled(false);

        for (Iterator<Map.Entry<String, Double>> it = hm.entrySet().iterator(); it.hasNext(); ) {
            SaveApplicationUsageData obj = new SaveApplicationUsageData();
            Map.Entry<String, Double> entry = it.next();
            Log.d("Key Value", entry.getKey() + " " + String.valueOf(entry.getValue()));
            obj.setDate(entry.getKey());
            obj.setTime(String.valueOf(entry.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData, new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        float time = 0;

        for (int i = 0; i < saveApplicationUsageData.size(); i++) {
            // time is overwritten on each pass, so after the loop it holds the latest month's
            // total, not a sum.
            time = Float.parseFloat(saveApplicationUsageData.get(i).getTime());
            yVals1.add(new Entry(i, time));
        }


        int y_max = (int) time;

        String y_max_final = String.valueOf(y_max);

        // Label count is the latest month's total plus 10; for example 45.6 truncates to 45 and
        // gives 55 labels, "0\nmin" to "54\nmin".
        int count = ((int) time) + 10;

        for (int i = 0; i < count; i++) {
            yyVals1.add(i + "\nmin");
        }
    }

    /**
     * Counts distinct days. It groups by full date through calc, sorts by date string, and adds
     * one yVals1 point per day whose y value is the running total so far; days with 5, 3 and 4
     * give 5, 8 and 12.
     */
    private void check_date_Data(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        xVals1 = new ArrayList<String>();
        yVals1 = new ArrayList<Entry>();
        yyVals1 = new ArrayList<String>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        // calc does not sort, so the sort below sets the order. String comparison matches date
        // order only for fixed-width dates such as yyyy-MM-dd.
        calc(this.subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
// disable description text
        chart.getDescription().setEnabled(false);

        for (Iterator<Map.Entry<String, Double>> it = hm.entrySet().iterator(); it.hasNext(); ) {
            SaveApplicationUsageData obj = new SaveApplicationUsageData();
            Map.Entry<String, Double> entry = it.next();
            Log.d("Key Value", entry.getKey() + " " + String.valueOf(entry.getValue()));
            obj.setDate(entry.getKey());
            obj.setTime(String.valueOf(entry.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData, new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        float time = 0;

        for (int i = 0; i < saveApplicationUsageData.size(); i++) {
            // The day number is only logged, but parsing it still requires each date to have
            // digits at positions 8 and 9, otherwise substring or parseInt throws.
            int column = Integer.parseInt(saveApplicationUsageData.get(i).getDate().substring(8, 10));
            Log.i("column", String.valueOf(column));
            time = time + Float.parseFloat(saveApplicationUsageData.get(i).getTime());
            yVals1.add(new Entry(i, time));
        }


        int y_max = (int) time;

        String y_max_final = String.valueOf(y_max);

        // After the loop time is the sum over all days, so a total of 12.0 gives 22 labels.
        int count = ((int) time) + 10;

        for (int i = 0; i < count; i++) {
            yyVals1.add(i + "\nmin");
        }
    }


    /**
     * Maps a spinner position to a builder using the flags that chose the option array. With
     * weekly only, 0 is the week and 1 is overall; with both flags, 0 is the week, 1 the two
     * months and anything else overall; otherwise the single option 0 is overall. Each path clears
     * the chart, hm and saveApplicationUsageData, and the builders clear them again.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (weekly_data == true && monthly_data == false) {
            if (position == 0) {
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setChartData(subjectApplicationUsageData);
            } else if (position == 1) {
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setOveralldata(subjectApplicationUsageData);
            }
        } else if (weekly_data == true && monthly_data == true) {
            if (position == 0) {
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setChartData(subjectApplicationUsageData);

            } else if (position == 1) {
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setMonthData(subjectApplicationUsageData, "month_data");
            } else {
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setOveralldata(subjectApplicationUsageData);
            }
        } else if (position == 0) {
            chart.clear();
            hm.clear();
            saveApplicationUsageData.clear();
            setOveralldata(subjectApplicationUsageData);
        }
    }

    /**
     * Draws one point per recorded day across all records, labelled "dd Mon", and shows the summed
     * time. Daily totals are treated as minutes and multiplied by 60 to give the seconds setData
     * expects. When the sum is zero or less, the chart, spinner and texts are hidden and the
     * topics1 card is shown instead.
     */
    private void setOveralldata(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<String> xVals = new ArrayList<String>();
        ArrayList<String> yyVals = new ArrayList<String>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        // Groups by full date into hm; hm was just cleared, so every day's sum starts from zero.
        calc(this.subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);

        for (Iterator<Map.Entry<String, Double>> it = hm.entrySet().iterator(); it.hasNext(); ) {
            SaveApplicationUsageData obj = new SaveApplicationUsageData();
            Map.Entry<String, Double> entry = it.next();
            Log.d("Key Value", entry.getKey() + " " + String.valueOf(entry.getValue()));
            obj.setDate(entry.getKey());
            obj.setTime(String.valueOf(entry.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData, new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        // One x label per day in sorted order; a date whose month part is 03 and day part 14 gives
        // "14 Mar". A day whose month code is not 01 to 12 adds no label.
        for (int i = 0; i < saveApplicationUsageData.size(); i++) {
            Log.i("date", saveApplicationUsageData.get(i).getDate().substring(8, 10));
            String month = saveApplicationUsageData.get(i).getDate().substring(5, 7);
            if (month.equalsIgnoreCase("01")){
                String s="Jan";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("02")){
                String s="Feb";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("03")){
                String s="Mar";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("04")){
                String s="April";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("05")){
                String s="May";
                // For a ten-character date, substring(8) yields the same two day digits as the
                // other branches.
                String data = saveApplicationUsageData.get(i).getDate().substring(8) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("06")){
                String s="June";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("07")){
                String s="July";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("08")){
                String s="Aug";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("09")){
                String s="Sep";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("10")){
                String s="Oct";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("11")){
                String s="Nov";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("12")){
                String s="Dec";
                String data = saveApplicationUsageData.get(i).getDate().substring(8, 10) + " " + s;
                xVals.add(data);
            }
        }

        float time = 0;
        float total_time = 0;
        float max_time = 0;
        for (int i = 0; i < saveApplicationUsageData.size(); i++) {
            // Parsed only for logging; a date without digits at positions 8 and 9 throws here.
            int column = Integer.parseInt(saveApplicationUsageData.get(i).getDate().substring(8, 10));
            Log.i("column", String.valueOf(column));
            time = Float.parseFloat(saveApplicationUsageData.get(i).getTime());
            max_time = Math.max(max_time, time);
            total_time = total_time + Float.parseFloat(saveApplicationUsageData.get(i).getTime());
            // The test uses the raw record count, not the number of days, so several records on
            // one day still leave a single point at x 0.
            if(subjectApplicationUsageData.size()>1) {
                yVals.add(new Entry(i, time));
            }
            else{
                // a single record is drawn as a line rising from zero
                yVals.add(new Entry(0,0));
                yVals.add(new Entry(1, time));
            }
        }
        // Example: daily totals of 30.5 and 14.5 sum to 45.0 minutes, so learnValue is 2700
        // seconds.
        float value = total_time * 60;
        long learnValue = (long) value;

        // Label count comes from the largest record's minutes plus 10.
        int count = ((int) max_time) + 10;

        for (int i = 0; i < count; i++) {
            yyVals.add(i + "\nmin");
        }
        // Only a positive sum draws; records whose times all parse to zero end in the empty layout
        // even though the list is not empty.
        if(total_time > 0){
            topics1.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            dateSpinner.setVisibility(View.VISIBLE);
            subject_name.setVisibility(View.VISIBLE);
            activity_time.setVisibility(View.VISIBLE);
            learn.setVisibility(View.VISIBLE);
            total_time_layout.setVisibility(View.VISIBLE);
            // Passes 5 as the x label count and "overall", which makes setData title the dataset
            // "Date".
            setData(xVals, yVals, yyVals, learnValue, 5,"overall");
        }else{

            topics1.setVisibility(View.VISIBLE);
            total_time_layout.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
            learning_time.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
            subject_name.setVisibility(View.GONE);
            activity_time.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            learn.setVisibility(View.GONE);

        }
    }

    /**
     * Draws the seven calendar days ending today, one point per day, with 0 for days that have no
     * record. It needs at least seven distinct recorded dates, which weekly_data guarantees; with
     * fewer, subList below gets a negative start and throws.
     */
    private void setChartData(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<String> xVals = new ArrayList<String>();
        ArrayList<String> yyVals = new ArrayList<String>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        calc(this.subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
// disable description text
        chart.getDescription().setEnabled(false);

        for (Iterator<Map.Entry<String, Double>> it = hm.entrySet().iterator(); it.hasNext(); ) {
            SaveApplicationUsageData obj = new SaveApplicationUsageData();
            Map.Entry<String, Double> entry = it.next();
            Log.d("Key Value", entry.getKey() + " " + String.valueOf(entry.getValue()));
            obj.setDate(entry.getKey());
            obj.setTime(String.valueOf(entry.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData, new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });


        // Keeps the seven latest recorded dates as a view. They need not be the last seven
        // calendar days; kept dates outside the window simply match nothing below.
        saveApplicationUsageData = saveApplicationUsageData.subList(saveApplicationUsageData.size() - 7, saveApplicationUsageData.size());


        // the last seven days, from six days ago (current_date) up to today (yesterday5)
        Date todayDate = Calendar.getInstance().getTime();
        // Formats with the yyyy-MM-dd pattern so the calendar dates can be compared as strings
        // with the recorded keys.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String yesterday5 = formatter1.format(todayDate);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterday4 = formatter1.format(cal.getTime());

        cal.add(Calendar.DATE, -1);
        String yesterday3 = formatter1.format(cal.getTime());

        cal.add(Calendar.DATE, -1);
        String yesterday2 = formatter1.format(cal.getTime());

        cal.add(Calendar.DATE, -1);
        String yesterday1 = formatter1.format(cal.getTime());

        cal.add(Calendar.DATE, -1);
        String yesterday_date = formatter1.format(cal.getTime());

        cal.add(Calendar.DATE, -1);
        String current_date = formatter1.format(cal.getTime());

        Log.i("date", current_date + yesterday_date + yesterday1 + yesterday2 + yesterday3 + yesterday4 + yesterday5);


        ArrayList<String> date_list = new ArrayList<>();
        date_list.add(current_date);
        date_list.add(yesterday_date);
        date_list.add(yesterday1);
        date_list.add(yesterday2);
        date_list.add(yesterday3);
        date_list.add(yesterday4);
        date_list.add(yesterday5);

        // Same "dd Mon" labelling as setOveralldata, applied to the calendar dates, so the x axis
        // shows every day of the window in order.
        for (int i = 0; i < date_list.size(); i++) {
            Log.i("date", date_list.get(i).substring(8, 10));
            String month = date_list.get(i).substring(5, 7);
            if (month.equalsIgnoreCase("01")){
                String s="Jan";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("02")){
                String s="Feb";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("03")){
                String s="Mar";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("04")){
                String s="April";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("05")){
                String s="May";
                String data = date_list.get(i).substring(8) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("06")){
                String s="June";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("07")){
                String s="July";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("08")){
                String s="Aug";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("09")){
                String s="Sep";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("10")){
                String s="Oct";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("11")){
                String s="Nov";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("12")){
                String s="Dec";
                String data = date_list.get(i).substring(8, 10) + " " + s;
                xVals.add(data);
            }
        }


        float time = 0;
        float learning_time = 0;
        // Each calendar day adds its matched total, or a 0 point when none of the kept dates
        // equals it, so yVals ends with at least seven points and the size check before setData
        // holds. Example: totals kept for today and two days ago give points at x 6 and x 4, with
        // 0 elsewhere.
        for (int i = 0; i < date_list.size(); i++) {

            boolean is_first_match = false;
            for (int j = 0; j < saveApplicationUsageData.size(); j++) {

                if (date_list.get(i).equalsIgnoreCase(saveApplicationUsageData.get(j).getDate())) {
                    time = Float.parseFloat(saveApplicationUsageData.get(j).getTime());
                    learning_time = learning_time + Float.parseFloat(saveApplicationUsageData.get(j).getTime());
                    yVals.add(new Entry(i, time));
                    is_first_match = true;
                }
            }
            if (is_first_match == false) {
                yVals.add(new Entry(i, 0));
            }


        }
        String y_max_final = String.valueOf(learning_time);

        // Minutes to seconds, counting only days inside the window; 12.5 minutes becomes 750
        // seconds.
        learning_time = learning_time * 60;
        long learn = (long) learning_time;
        // The y-label range is sized from the largest day's value plus 10. A
        // largest value of 12.4 gives labels "0\nmin" to "21\nmin".
        float max_time = 0;
        for (Entry e : yVals) {
            max_time = Math.max(max_time, e.getY());
        }
        int count = ((int) max_time) + 10;


        for (int i = 0; i < count; i++) {
            yyVals.add(i + "\nmin");

        }


        if (yVals.size() >= 7) {

            // Seven x labels, one per day; "weekly" makes setData title the dataset "Date".
            setData(xVals, yVals, yyVals, learn, 7,"weekly");

        }
    }

    /**
     * Styles and fills the chart from prepared lists: xVals gives x labels by point index, yyVals
     * gives left-axis labels by whole value, learningTime is a whole number of seconds, count sets
     * the x label count and month_data only picks the dataset title. It runs after the caller has
     * cleared the chart and needs name from onCreateView.
     */
    private void setData(final List<String> xVals, ArrayList<Entry> yVals, final ArrayList<String> yyVals, long learningTime, int count,String month_data) {

        XAxis xAxis = null;

        chart.getXAxis().setDrawGridLines(false);
        chart.setScaleEnabled(true);

        LineDataSet set2;
        // create a dataset and give it a type
        if (month_data.equalsIgnoreCase("month_data")){
             set2 = new LineDataSet(yVals, "Month");
        }else {
        set2 = new LineDataSet(yVals, "Date");
    }

        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setDrawFilled(true);
        set2.setDrawCircles(true);
        set2.setLineWidth(2f);
        set2.setDrawCircleHole(true);
        set2.setHighLightColor(Color.rgb(244, 117, 117));


        // Line and fill color by subject; a name matching none of these keeps the library's
        // default colors.
        if (name.equalsIgnoreCase("Maths")) {
            set2.setColor(getResources().getColor(R.color.maths_color));
            set2.setFillColor(getResources().getColor(R.color.maths_color));

        } else if (name.equalsIgnoreCase("Science")) {
            set2.setColor(getResources().getColor(R.color.science_color));
            set2.setFillColor(getResources().getColor(R.color.science_color));
        } else if (name.equalsIgnoreCase("Hindi")) {
            set2.setColor(getResources().getColor(R.color.hindi_color));
            set2.setFillColor(getResources().getColor(R.color.hindi_color));
        }
        else if (name.equalsIgnoreCase("History")) {
            set2.setColor(getResources().getColor(R.color.history_color));
            set2.setFillColor(getResources().getColor(R.color.history_color));
        }
        else if (name.equalsIgnoreCase("English")) {
            set2.setColor(getResources().getColor(R.color.eng_color));
            set2.setFillColor(getResources().getColor(R.color.eng_color));
        }
        else if (name.equalsIgnoreCase("Economics")) {
            set2.setColor(getResources().getColor(R.color.eco_color));
            set2.setFillColor(getResources().getColor(R.color.eco_color));
        }
        else if (name.equalsIgnoreCase("Geography")) {
            set2.setColor(getResources().getColor(R.color.geo_color));
            set2.setFillColor(getResources().getColor(R.color.geo_color));
        }
        else if (name.equalsIgnoreCase("Political Science")) {
            set2.setColor(getResources().getColor(R.color.political_color));
            set2.setFillColor(getResources().getColor(R.color.political_color));
        }
        else if (name.equalsIgnoreCase("EVS")) {
            set2.setColor(getResources().getColor(R.color.evs_color));
            set2.setFillColor(getResources().getColor(R.color.evs_color));
        }
        else if (name.equalsIgnoreCase("Physics")) {
            set2.setColor(getResources().getColor(R.color.physics_color));
            set2.setFillColor(getResources().getColor(R.color.physics_color));
        }
        else if (name.equalsIgnoreCase("Chemistry")) {
            set2.setColor(getResources().getColor(R.color.chemistry_color));
            set2.setFillColor(getResources().getColor(R.color.chemistry_color));
        }
        else if (name.equalsIgnoreCase("Accountancy")) {
            set2.setColor(getResources().getColor(R.color.accountancy_color));
            set2.setFillColor(getResources().getColor(R.color.accountancy_color));
        }
        else if (name.equalsIgnoreCase("Biology")) {
            set2.setColor(getResources().getColor(R.color.bio_color));
            set2.setFillColor(getResources().getColor(R.color.bio_color));
        }
        else if (name.equalsIgnoreCase("Business Studies")) {
            set2.setColor(getResources().getColor(R.color.business_color));
            set2.setFillColor(getResources().getColor(R.color.business_color));
        }
        else if (name.equalsIgnoreCase("All")) {
            set2.setColor(getResources().getColor(R.color.over_all_color));
            set2.setFillColor(getResources().getColor(R.color.over_all_color));
        }

        set2.setFillAlpha(100);
        set2.setDrawHorizontalHighlightIndicator(false);
        // Fills from the line down to the left axis minimum, which is pinned to 0 below.
        set2.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return chart.getAxisLeft().getAxisMinimum();
            }
        });

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setAxisLineColor(getActivity().getResources().getColor(R.color.white));
        // Four labels on the y axis and count labels on the x axis; granularity 1 keeps labels on
        // whole values that map to list indexes.
        yAxisLeft.setLabelCount(4);
        xAxis.setLabelCount(count);
        yAxisLeft.setGranularity(1f); // minimum axis-step (interval) is 1
        chart.animateXY(2000, 2000);
        // Pins the y axis at 0, so the fill reaches 0 and the bottom label is yyVals entry 0.
        yAxisLeft.setAxisMinValue(0f);

        chart.invalidate();

        // Turns an axis value into yyVals text by truncating it to an index, so 3.0 gives
        // "3\nmin". Values past the end of the list, or below -1 after truncation, throw inside
        // get and fall back to an empty label.
        IAxisValueFormatter axisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int val = (int) value;
                try {
                    String formatted = yyVals.get(val);
                    return formatted;
                } catch (Exception e) {

                }

                return "";
            }
        };

        yAxisLeft.setValueFormatter(axisFormatter);

        // Same lookup for the x axis: point index i shows xVals entry i, so xVals must follow the
        // order of the points.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int val = (int) value;
                try {

                    String formatted = xVals.get(val);
                    return formatted;
                } catch (Exception e) {

                }

                return "";
            }
        };


        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(xAxisFormatter);


        LineData data = new LineData(set2);

        // The text size is set, but values are not drawn on the points.
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        chart.setData(data);


        // Splits seconds into parts; 3725 seconds gives 1 hour, remainder 125, then 2 minutes and
        // 5 seconds, shown as "01 hours 02 minutes 05 seconds".
        long learningHours = learningTime / 3600;


        long remainder = learningTime % 3600;

        long learningMinutes = remainder / 60;
        remainder = remainder % 60;
        long learningSeconds = remainder;

        String duration = String.format("%02d hours %02d minutes %02d seconds", learningHours, learningMinutes, learningSeconds);
        Log.i("duration", duration);
        // With zero hours, substring(8) drops "00 hours" and keeps the text from the space before
        // the minutes, for example " 12 minutes 30 seconds". Counts of 100 hours or more print
        // three digits and never start with "00".
        if (!duration.substring(0, 2).equalsIgnoreCase("00")) {
            learning_time.setText(duration);
        } else {
            learning_time.setText(duration.substring(8));
        }
    }

    /**
     * Draws the totals of the two latest recorded months as two points labelled by month name. It
     * needs at least two distinct months, which monthly_data guarantees; with fewer, both subList
     * calls get a negative start and throw.
     */
    private void setMonthData(List<SaveApplicationUsageData> subjectApplicationUsageData,String month_data) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<String> xVals = new ArrayList<String>();
        ArrayList<String> yyVals = new ArrayList<String>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        // calc1 sorts the record list before grouping by yyyy-MM, so hm already holds the months
        // oldest first.
        calc1(this.subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
// disable description text
        chart.getDescription().setEnabled(false);

        for (Iterator<Map.Entry<String, Double>> it = hm.entrySet().iterator(); it.hasNext(); ) {
            SaveApplicationUsageData obj = new SaveApplicationUsageData();
            Map.Entry<String, Double> entry = it.next();
            Log.d("Key Value", entry.getKey() + " " + String.valueOf(entry.getValue()));
            obj.setDate(entry.getKey());
            obj.setTime(String.valueOf(entry.getValue()));
            saveApplicationUsageData.add(obj);
        }
        // Month labels follow hm's insertion order, which follows the date sort done in calc1. No
        // re-sort happens here, and months outside "01" to "12" get no label.
        for (int i = 0; i < saveApplicationUsageData.size(); i++) {
            String month = saveApplicationUsageData.get(i).getDate().substring(5, 7);
            if (month.equalsIgnoreCase("01")){
                String s="Jan";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("02")){
                String s="Feb";
                String data =s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("03")){
                String s="Mar";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("04")){
                String s="April";
                String data =s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("05")){
                String s="May";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("06")){
                String s="June";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("07")){
                String s="July";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("08")){
                String s="Aug";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("09")){
                String s="Sep";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("10")){
                String s="Oct";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("11")){
                String s="Nov";
                String data = s;
                xVals.add(data);
            }
            else if (month.equalsIgnoreCase("12")){
                String s="Dec";
                String data = s;
                xVals.add(data);
            }
        }


        // Takes the last two labels and the last two totals separately; they line up only when
        // every month received a label.
        List<String> xVals1 = xVals.subList(xVals.size() - 2, xVals.size());
        saveApplicationUsageData = saveApplicationUsageData.subList(saveApplicationUsageData.size() - 2, saveApplicationUsageData.size());
        float time = 0;
        float learning_time = 0;
        float max_time = 0;

        // Points sit at x 0 and x 1; learning_time sums both months, so 40.0 and 25.0 give 65.0
        // minutes and then 3900 seconds.
        for (int i = 0; i < saveApplicationUsageData.size(); i++) {
            time = Float.parseFloat(saveApplicationUsageData.get(i).getTime());
            learning_time = learning_time + Float.parseFloat(saveApplicationUsageData.get(i).getTime());
            max_time = Math.max(max_time, time);
            yVals.add(new Entry(i, time));
        }

        learning_time = learning_time * 60;
        long learn = (long) learning_time;
        // Label count is the larger month's total plus 10; 40.0 gives 50 labels.
        int count = ((int) max_time) + 10;


        for (int i = 0; i < count; i++) {
            yyVals.add(i + "\nmin");

        }


        if (yVals.size() >= 2) {
            // Four x labels over two points; month_data carries "month_data", so the dataset is
            // titled "Month".
            setData(xVals1, yVals, yyVals, learn, 4,month_data);
        }
    }

    /**
     * Empty override with no super call, so nothing is stored here when state is saved;
     * onCreateView rebuilds everything from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    /**
     * Nothing is redrawn; the last chart stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sorts the given list in place by date string, then adds each record's time into hm under its
     * yyyy-MM prefix, so months enter hm oldest first. Times are read as decimals after turning
     * ':' into '.', so "12:30" adds 12.3, not 12.5. It does not clear hm. A date shorter than
     * seven characters or a time that does not parse throws.
     */
    public void calc1(List<SaveApplicationUsageData> saveStudentAppUsageDescs) {

        Collections.sort(saveStudentAppUsageDescs, new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        for (SaveApplicationUsageData i : saveStudentAppUsageDescs) {

            // usage is summed per month ("yyyy-MM")
            String name = i.getDate().substring(0,7);
            double price = 0.0;


            if (hm.containsKey(name))
                price = hm.get(name);

            price += Double.parseDouble(i.getTime().replace(":", "."));

            hm.put(name, price);


        }

        // Prints each total to standard output as "key: value" with two decimals.
        System.out.println("");


        for (String key : hm.keySet()) {
            System.out.printf("%s: %.2f%n", key, hm.get(key));
        }
    }

    /**
     * Same accumulation as calc1 but keyed by the full date string and without sorting, so hm
     * follows the list's order and callers sort the copied totals afterwards. It does not clear hm
     * either. Two records on one date with times "10:15" and "5:30" add 10.15 and 5.3 for a total
     * of 15.45.
     */
    public void calc(List<SaveApplicationUsageData> saveStudentAppUsageDescs) {

        for (SaveApplicationUsageData i : saveStudentAppUsageDescs) {

            // usage is summed per full date
            String name = i.getDate();

            double price = 0.0;


            if (hm.containsKey(name))
                price = hm.get(name);

            price += Double.parseDouble(i.getTime().replace(":", "."));

            hm.put(name, price);


        }

        System.out.println("");


        for (String key : hm.keySet()) {
            System.out.printf("%s: %.2f%n", key, hm.get(key));
        }
    }

}
