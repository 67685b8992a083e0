/*
 * Builds a watched-progress summary for one subject, or for all subjects when the subject argument
 * is "All", from two local tables: video usage rows and interactive usage rows. onCreateView reads
 * the fragment arguments and resets the shared lists, maps and counters. It then runs the video
 * pass (initializeview, then setpiechart) before the interactive pass (initializeview1, then
 * setpiechart1). Each pass removes duplicate rows and keeps only the rows of the user, board and
 * standard stored in AppPreference whose book and online or offline mode fit the saved book
 * choice. It sums their watched percentages per subject and turns each sum into a progress
 * percentage and a learned count. Both passes write into the same counters and count views, so the
 * second adds onto what the first left.
 */
package com.lanlaza.android.learn.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlaza.android.learn.MyValueFormatter;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.FinalUsageReportData;
import com.lanlaza.android.learn.model.SaveApplicationUsageData;
import com.lanlaza.android.learn.model.SaveBook;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.newPercentFormatter;
import com.lanlaza.android.learn.utils.AppPreference;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PieChartFragment extends Fragment {

    /**
     * sub_name holds the "subject_name" argument, either one subject name or "All"; both
     * initialize methods declare locals of the same name that hide it inside their loops.
     * choose_book_name and choose_board_name hold the book choice found by the most recent
     * SaveBook lookup and are reset to null before each lookup.
     */
    String choose_book_name, choose_board_name, sub_name;
    View view;
    PieChart pieChart, pieChart1;
    TextView module_count, interactive_count, total_topic_learn, publisher_name, publisher_board_name;
    LinearLayout topic, topic1, publisher_layout, topic_learn_layout, interactive_layout;
    LinearLayout video_layout;
    TextView tv_prog , tv_prog_video;
    ProgressBar progressBar , progressBar2;
    ArrayList<String> subject_name_lsit = new ArrayList<>();
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    List<SaveStudentInteractiveUsageReport>saveStudentInteractiveUsageReports = new ArrayList<>();
    /**
     * Sums of watched percentages keyed by the full stored subject string, a name then a comma
     * then a number: hashMap for video rows, hashMap1 for interactive rows. Keys compare
     * case-sensitively, so "Maths,12" and "maths,12" stay separate until the later merge by name.
     * Insertion order follows the deduplicated rows.
     */
    LinkedHashMap<String, Double> hashMap = new LinkedHashMap<String, Double>();
    LinkedHashMap<String, Double> hashMap1 = new LinkedHashMap<String, Double>();
    /**
     * One record per map entry, with the key as subject name and the sum as percentage, filled
     * from hashMap and hashMap1 respectively. The initialize methods only append to these lists,
     * so onCreateView must clear them first.
     */
    List<FinalUsageReportData> finalUsageReportData = new ArrayList<>();
    List<FinalUsageReportData> finalUsageReportData1 = new ArrayList<>();
    List<SaveApplicationUsageData>subjectApplicationUsageData = new ArrayList<>();
    /**
     * Running totals shown in total_topic_learn and module_count. For a single subject,
     * setpiechart assigns them and setpiechart1 adds to them, so the video pass must run before
     * the interactive pass for both sources to appear in the totals.
     */
    int Total_topic_count = 0 , Total_topic_learned_count = 0;
    List<SaveBook> saveBookList = new ArrayList<>();
    /**
     * Used only for value line colours, indexed modulo its length of five; slice colours come from
     * ColorTemplate.JOYFUL_COLORS instead.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(217, 80, 138),
            Color.rgb(254, 149, 7),
            Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134),
            Color.rgb(53, 194, 209)
    };

    /**
     * Every view is looked up before either pass runs, because both passes write to these views.
     * progressBar and tv_prog belong to the interactive pass; progressBar2 and tv_prog_video
     * belong to the video pass.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pie_chart, container, false);
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        pieChart1 = (PieChart)view.findViewById(R.id.piechart1);
        module_count = (TextView) view.findViewById(R.id.module_count);
        interactive_count = (TextView) view.findViewById(R.id.interactive_count);
        topic = (LinearLayout) view.findViewById(R.id.topics);
        topic1 = (LinearLayout)view.findViewById(R.id.topics1);
        publisher_layout = (LinearLayout) view.findViewById(R.id.publisher_layout);
        publisher_name = (TextView) view.findViewById(R.id.publisher);
        publisher_board_name = (TextView) view.findViewById(R.id.board_publisher);
        tv_prog = (TextView) view.findViewById(R.id.tv_prog);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        topic_learn_layout = (LinearLayout) view.findViewById(R.id.topics_learn_layout);
        interactive_layout = (LinearLayout)view.findViewById(R.id.interactive_layout);
        tv_prog_video = (TextView) view.findViewById(R.id.tv_prog_video);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar3);
        video_layout = (LinearLayout) view.findViewById(R.id.video_layout);
        // The arguments bundle is read without a null check, so the fragment must be created with
        // arguments holding "subject_name" (a subject or "All") and "subject_name_list" (the
        // subject names whose rows may be counted).
        Bundle bundle = getArguments();
        sub_name = bundle.getString("subject_name");
        total_topic_learn = (TextView) view.findViewById(R.id.total_topic_lerned);
        subjectApplicationUsageData = (List<SaveApplicationUsageData>) bundle.getSerializable("list");
        subject_name_lsit = bundle.getStringArrayList("subject_name_list");
        // A fragment instance, with its lists, maps and counters, outlives a rebuilt view. Without
        // this reset, a second onCreateView would append every record again and add every sum
        // twice.
        saveStudentUsageReports.clear();
        saveStudentInteractiveUsageReports.clear();
        hashMap.clear();
        hashMap1.clear();
        finalUsageReportData.clear();
        finalUsageReportData1.clear();
        Total_topic_count = 0;
        Total_topic_learned_count = 0;
        // Order matters: the video pass's single-subject branch assigns the totals that the
        // interactive pass then adds to.
        initializeview();
        initializeview1();
        return view;
    }

    /**
     * Interactive pass. It reads the interactive usage rows and keeps those passing the user,
     * board, standard, subject-list and book-choice filters. It sums their watched percentages per
     * stored subject string, merges the sums by subject name in the order of the saved subject
     * code, and passes the result to setpiechart1. Nothing is drawn when the table is empty or no
     * row survives the filters.
     */
    private void initializeview1() {
        DatabaseHandler databaseHandler1 = new DatabaseHandler(getContext());
        // An empty result skips the whole pass and leaves pieChart1 and the interactive views as
        // inflated.
        saveStudentInteractiveUsageReports = databaseHandler1.getStudentInteractiveUsageReport();
        if (saveStudentInteractiveUsageReports.size() > 0) {
            // Rows with the same user, board, standard, subject, chapter, media and book count as duplicates
            Set<SaveStudentInteractiveUsageReport> set = new TreeSet(new Comparator<SaveStudentInteractiveUsageReport>() {
                @Override
                public int compare(SaveStudentInteractiveUsageReport o1, SaveStudentInteractiveUsageReport o2) {
                    if (o1.getUser_name().equalsIgnoreCase(o2.getUser_name()) && o1.getBoard_name().equalsIgnoreCase(o2.getBoard_name()) && o1.getStandard_name().equalsIgnoreCase(o2.getStandard_name()) && o1.getSubject_name().equalsIgnoreCase(o2.getSubject_name()) && o1.getChapter_name().equalsIgnoreCase(o2.getChapter_name()) && o1.getMedia_name().equalsIgnoreCase(o2.getMedia_name()) && o1.getBook_board_name().equalsIgnoreCase(o2.getBook_board_name()) && o1.getBook_name().equalsIgnoreCase(o2.getBook_name())) {
                        return 0;
                    }
                    // Otherwise rows are ordered by the same fields, compared ignoring case.
                    return compareIgnoringCase(o1.getUser_name(), o2.getUser_name(), o1.getBoard_name(), o2.getBoard_name(),
                            o1.getStandard_name(), o2.getStandard_name(), o1.getSubject_name(), o2.getSubject_name(),
                            o1.getChapter_name(), o2.getChapter_name(), o1.getMedia_name(), o2.getMedia_name(),
                            o1.getBook_board_name(), o2.getBook_board_name(), o1.getBook_name(), o2.getBook_name());

                }
            });
            // TreeSet keeps the element already present when the comparator returns 0, so the
            // first row of each duplicate group, in database order, survives. The rebuilt list
            // comes out sorted by user, board, standard and the later fields.
            set.addAll(saveStudentInteractiveUsageReports);
            saveStudentInteractiveUsageReports = new ArrayList<>();
            saveStudentInteractiveUsageReports.addAll(set);
            for(SaveStudentInteractiveUsageReport saveStudentInteractiveUsageReport : saveStudentInteractiveUsageReports)
            {
                String user_name = saveStudentInteractiveUsageReport.getUser_name();
                String board_name = saveStudentInteractiveUsageReport.getBoard_name();
                String standard_name = saveStudentInteractiveUsageReport.getStandard_name();
                // This local sub_name hides the field. Here it is the row's full subject string,
                // such as "Maths,12", and serves as the map key. subject_name is the text before
                // the first comma, "Maths", and is what gets compared with the listed names. A
                // subject string without a comma makes substring(0, -1) throw
                // StringIndexOutOfBoundsException.
                String sub_name = saveStudentInteractiveUsageReport.getSubject_name();
                String book_name = saveStudentInteractiveUsageReport.getBook_name();
                String subject_name = saveStudentInteractiveUsageReport.getSubject_name().substring(0,sub_name.indexOf(","));
                String mode;
                String book_board_name = saveStudentInteractiveUsageReport.getBook_board_name();
                String application_mode = saveStudentInteractiveUsageReport.getMode();
                // Rows of any other user, board or standard are skipped; the preferences are
                // re-read for every row.
                if (user_name.equalsIgnoreCase(AppPreference.getUserName(getContext()))) {
                    if (board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext())) && standard_name.equalsIgnoreCase(AppPreference.getStandardname(getContext()))) {
                        // The row is checked against each listed subject name in turn, so a name
                        // that appears twice in the list adds the row's percentage twice.
                        for (int i = 0; i < subject_name_lsit.size(); i++) {
                            choose_board_name = null;
                            choose_book_name = null;
                            if (subject_name_lsit.get(i).equalsIgnoreCase(subject_name)) {
                                // The book table is reloaded and scanned for each matching row.
                                // The scan never breaks, so when several SaveBook rows fit the
                                // user, board, standard, subject and current mode, the last one
                                // supplies the chosen book and board.
                                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                                saveBookList = databaseHandler.getBook_details();
                                String app_user_name = AppPreference.getUserName(getContext());
                                String app_board_name = AppPreference.getBoardname(getContext());
                                String app_standard_name = AppPreference.getStandardname(getContext());
                                Boolean offline = AppPreference.getOffline(getContext());
                                // mode is "offline" when the offline preference is set and
                                // "online" otherwise. Only rows recorded in that same mode are
                                // counted, and only book choices saved in that mode are looked up.
                                if (offline) {
                                    mode = "offline";
                                } else mode = "online";
                                if (saveBookList.size() > 0) {
                                    for (int j = 0; j < saveBookList.size(); j++) {
                                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name) && saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name) && saveBookList.get(j).getSubject_name().equalsIgnoreCase(subject_name) && saveBookList.get(j).getMode().equalsIgnoreCase(mode)) {
                                            choose_book_name = saveBookList.get(j).getChoose_book_name();
                                            choose_board_name = saveBookList.get(j).getChoose_board_name();
                                        }
                                    }
                                }
                                // Three cases decide whether the row counts. With a chosen board,
                                // the row must match that board, the chosen book and the mode.
                                // With no chosen board but a book board equal to the user's board,
                                // the row must match the chosen book if one exists, or only the
                                // mode if not. Any other row is left out.
                                if (choose_board_name != null) {
                                    if (book_board_name.equalsIgnoreCase(choose_board_name) && book_name.equalsIgnoreCase(choose_book_name) && application_mode.equalsIgnoreCase(mode)) {
                                        // A new key starts at 0.0. The watched percentage is
                                        // stored as text and must parse as a double, or
                                        // NumberFormatException ends the pass.
                                        Double sum;
                                        if (hashMap1.containsKey(sub_name))
                                            sum = hashMap1.get(sub_name);
                                        else
                                            sum = 0.0;
                                        sum += Double.parseDouble(saveStudentInteractiveUsageReport.getVideo_watched_percentage());
                                        hashMap1.put(sub_name, sum);
                                    }
                                } else if (book_board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext()))) {
                                    if (choose_book_name != null) {
                                        if (book_name.equalsIgnoreCase(choose_book_name) && application_mode.equalsIgnoreCase(mode)) {
                                            Double sum;
                                            if (hashMap1.containsKey(sub_name))
                                                sum = hashMap1.get(sub_name);
                                            else
                                                sum = 0.0;
                                            sum += Double.parseDouble(saveStudentInteractiveUsageReport.getVideo_watched_percentage());
                                            hashMap1.put(sub_name, sum);
                                        }
                                    } else if (application_mode.equalsIgnoreCase(mode)) {
                                        Double sum;
                                        if (hashMap1.containsKey(sub_name))
                                            sum = hashMap1.get(sub_name);
                                        else
                                            sum = 0.0;
                                        sum += Double.parseDouble(saveStudentInteractiveUsageReport.getVideo_watched_percentage());
                                        hashMap1.put(sub_name, sum);
                                    }
                                }
                            }
                        }
                    }
                }
                // Prints the running sums to standard output after every row; this output has no
                // effect on the result.
                System.out.println("");
                for (String keys : hashMap1.keySet()) {
                    System.out.printf("%s: %.2f%n", keys, hashMap1.get(keys));
                }
            }
            // Copies each map entry into a FinalUsageReportData record in insertion order. The
            // loop's local finalUsageReportData1 hides the field, hence the this. prefix when
            // appending; after the loop the plain name means the field again.
            Iterator it = hashMap1.entrySet().iterator();
            while (it.hasNext()) {
                FinalUsageReportData finalUsageReportData1 = new FinalUsageReportData();
                Map.Entry pair = (Map.Entry) it.next();
                Log.d("Key Value", pair.getKey() + " " + pair.getValue());
                finalUsageReportData1.setSubject_name((String) pair.getKey());
                finalUsageReportData1.setPercentage((double) pair.getValue());
                this.finalUsageReportData1.add(finalUsageReportData1);
            }
            // The saved subject code is a ":"-separated list whose pieces each start with a
            // subject name before any comma, and only that name is kept. For example,
            // "Maths,12:Science,8" yields ["Maths", "Science"].
            List<FinalUsageReportData> TotalUsageReportData = new ArrayList<>();
            ArrayList<String> subjectname = new ArrayList<>();
            String name = "";
            double average_name = 0.0;
            String subjectcode = AppPreference.getSubjectCode(getActivity());
            String[] subjectpathval = subjectcode.split(":");
            for (int i = 0; i < subjectpathval.length; i++) {
                subjectname.add(i, subjectpathval[i].split(",")[0]);
            }

            // These records only carry the names in subject-code order; their zero percentages are
            // never read.
            for (int i = 0; i < subjectname.size(); i++) {
                FinalUsageReportData subjectname1 = new FinalUsageReportData();
                subjectname1.setSubject_name(subjectname.get(i));
                subjectname1.setPercentage(0);
                TotalUsageReportData.add(subjectname1);
            }
            List<FinalUsageReportData> templist2 = new ArrayList<>();

            // Merges every summed entry whose name before the comma equals the subject name,
            // ignoring case, into one record. Percentages are added, and the number after the
            // comma, which must parse as a double, becomes the average, with the last matching
            // entry's number winning. For example, "Maths,12" = 100.0 and "Maths,10" = 50.0 give
            // Maths, 150.0, average 10.0. Subjects with no entries are left out, and entries whose
            // name is not in the subject code are dropped.
            for (int i = 0; i < TotalUsageReportData.size(); i++) {
                Boolean is_subject_duplicate = false;
                double percentage_value = 0.0;
                FinalUsageReportData finalUsageReportData = new FinalUsageReportData();
                String sub_name = TotalUsageReportData.get(i).getSubject_name();
                for (int j = 0; j < finalUsageReportData1.size(); j++) {
                    String sub_name1 = finalUsageReportData1.get(j).getSubject_name();
                    String sub_name2 = sub_name1.substring(0, sub_name1.indexOf(","));
                    if (sub_name.equalsIgnoreCase(sub_name2)) {
                        is_subject_duplicate = true;
                        String sub_name3 = finalUsageReportData1.get(j).getSubject_name();
                        name = sub_name3.substring(0, sub_name3.indexOf(","));
                        double percentage = finalUsageReportData1.get(j).getPercentage();
                        percentage_value += percentage;
                        String average = finalUsageReportData1.get(j).getSubject_name();
                        String concat_name = average.substring(average.indexOf(",") + 1, average.length());
                        average_name = Double.parseDouble(concat_name);
                    }
                }
                if (is_subject_duplicate) {
                    finalUsageReportData.setSubject_name(name);
                    finalUsageReportData.setPercentage(percentage_value);
                    finalUsageReportData.setAverage(average_name);
                    templist2.add(finalUsageReportData);
                }
            }
            Log.i("subject_list_name", TotalUsageReportData.toString());
            Log.i("usage_report", String.valueOf(hashMap));
            // setpiechart1 runs only when at least one subject survived the merge; otherwise the
            // interactive views and totals stay as they were.
            if (templist2.size() > 0) {
                setpiechart1(templist2);
            }
        }
    }

    /**
     * Compares values in pairs (first of each pair from one row, second from the other), ignoring
     * case; the first pair that differs decides.
     */
    static int compareIgnoringCase(String... pairs) {
        // Values are read two at a time, so callers must pass an even count, or pairs[i + 1] runs
        // past the end. When every pair is equal, or no values are given, the result is 0.
        // CASE_INSENSITIVE_ORDER agrees with the equalsIgnoreCase checks in the comparators, so
        // both parts of each comparator treat the same rows as equal.
        for (int i = 0; i < pairs.length; i += 2) {
            int c = String.CASE_INSENSITIVE_ORDER.compare(pairs[i], pairs[i + 1]);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Video pass, step for step the same as initializeview1, but it reads the video usage table
     * into hashMap and finalUsageReportData and ends in setpiechart, which fills pieChart and the
     * video progress views.
     */
    private void initializeview() {

        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        String mode;
        saveStudentUsageReports = databaseHandler.getStudentUsageReport();
        if (saveStudentUsageReports.size() > 0) {
            // Rows with the same user, board, standard, subject, chapter, media and book count as duplicates
            Set<SaveStudentUsageReport> set = new TreeSet(new Comparator<SaveStudentUsageReport>() {
                @Override
                public int compare(SaveStudentUsageReport o1, SaveStudentUsageReport o2) {
                    {
                        if (o1.getUser_name().equalsIgnoreCase(o2.getUser_name()) && o1.getBoard_name().equalsIgnoreCase(o2.getBoard_name()) && o1.getStandard_name().equalsIgnoreCase(o2.getStandard_name()) && o1.getSubject_name().equalsIgnoreCase(o2.getSubject_name()) && o1.getChapter_name().equalsIgnoreCase(o2.getChapter_name()) && o1.getMedia_name().equalsIgnoreCase(o2.getMedia_name()) && o1.getBook_board_name().equalsIgnoreCase(o2.getBook_board_name()) && o1.getBook_name().equalsIgnoreCase(o2.getBook_name())) {
                            return 0;
                        }
                        // Otherwise rows are ordered by the same fields, compared ignoring case.
                        return compareIgnoringCase(o1.getUser_name(), o2.getUser_name(), o1.getBoard_name(), o2.getBoard_name(),
                                o1.getStandard_name(), o2.getStandard_name(), o1.getSubject_name(), o2.getSubject_name(),
                                o1.getChapter_name(), o2.getChapter_name(), o1.getMedia_name(), o2.getMedia_name(),
                                o1.getBook_board_name(), o2.getBook_board_name(), o1.getBook_name(), o2.getBook_name());
                    }
                }
            });
            // As in the interactive pass, the first row of each duplicate group is kept and the
            // list is rebuilt in comparator order.
            set.addAll(saveStudentUsageReports);
            saveStudentUsageReports = new ArrayList<>();
            saveStudentUsageReports.addAll(set);
            for (SaveStudentUsageReport saveStudentUsageReport : saveStudentUsageReports) {
                String user_name = saveStudentUsageReport.getUser_name();
                String board_name = saveStudentUsageReport.getBoard_name();
                String standard_name = saveStudentUsageReport.getStandard_name();
                // Again, sub_name is the row's full subject string and map key, hiding the subject
                // argument, and subject_name is its text before the first comma.
                String sub_name = saveStudentUsageReport.getSubject_name();
                String book_name = saveStudentUsageReport.getBook_name();
                String subject_name = saveStudentUsageReport.getSubject_name().substring(0,sub_name.indexOf(","));
                String book_board_name = saveStudentUsageReport.getBook_board_name();
                String application_mode = saveStudentUsageReport.getMode();
                if (user_name.equalsIgnoreCase(AppPreference.getUserName(getContext()))) {
                    if (board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext())) && standard_name.equalsIgnoreCase(AppPreference.getStandardname(getContext()))) {
                        for (int i = 0; i < subject_name_lsit.size(); i++) {
                            if (subject_name_lsit.get(i).equalsIgnoreCase(subject_name)) {
                                // Unlike the interactive pass, the chosen book and board are
                                // cleared only when a listed name matches, just before the lookup
                                // that refills them.
                                choose_book_name = null;
                                choose_board_name = null;
                                DatabaseHandler databaseHandler1 = new DatabaseHandler(getContext());
                                saveBookList = databaseHandler1.getBook_details();
                                String app_user_name = AppPreference.getUserName(getContext());
                                String app_board_name = AppPreference.getBoardname(getContext());
                                String app_standard_name = AppPreference.getStandardname(getContext());
                                Boolean offline = AppPreference.getOffline(getContext());
                                if (offline) {
                                    mode = "offline";
                                } else mode = "online";
                                if (saveBookList.size() > 0) {
                                    for (int j = 0; j < saveBookList.size(); j++) {
                                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name) && saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name) && saveBookList.get(j).getSubject_name().equalsIgnoreCase(subject_name) && saveBookList.get(j).getMode().equalsIgnoreCase(mode)) {
                                            choose_book_name = saveBookList.get(j).getChoose_book_name();
                                            choose_board_name = saveBookList.get(j).getChoose_board_name();
                                        }
                                    }
                                }
                                // Same three-case filter as the interactive pass; only counted
                                // rows add their parsed percentage to hashMap under the full
                                // subject string.
                                if (choose_board_name != null) {
                                    if (book_board_name.equalsIgnoreCase(choose_board_name) && book_name.equalsIgnoreCase(choose_book_name) && application_mode.equalsIgnoreCase(mode)) {
                                        Double sum;
                                        if (hashMap.containsKey(sub_name))
                                            sum = hashMap.get(sub_name);
                                        else
                                            sum = 0.0;
                                        sum += Double.parseDouble(saveStudentUsageReport.getVideo_watched_percentage());
                                        hashMap.put(sub_name, sum);
                                    }
                                } else if (book_board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext()))) {
                                    if (choose_book_name != null) {
                                        if (book_name.equalsIgnoreCase(choose_book_name) && application_mode.equalsIgnoreCase(mode)) {
                                            Double sum;
                                            if (hashMap.containsKey(sub_name))
                                                sum = hashMap.get(sub_name);
                                            else
                                                sum = 0.0;
                                            sum += Double.parseDouble(saveStudentUsageReport.getVideo_watched_percentage());
                                            hashMap.put(sub_name, sum);
                                        }
                                    } else if (application_mode.equalsIgnoreCase(mode)) {
                                        Double sum;
                                        if (hashMap.containsKey(sub_name))
                                            sum = hashMap.get(sub_name);
                                        else
                                            sum = 0.0;
                                        sum += Double.parseDouble(saveStudentUsageReport.getVideo_watched_percentage());
                                        hashMap.put(sub_name, sum);
                                    }
                                }
                            }
                        }
                    }
                }

                System.out.println("");
                for (String keys : hashMap.keySet()) {
                    System.out.printf("%s: %.2f%n", keys, hashMap.get(keys));
                }
            }
            // Each hashMap entry becomes a record in the finalUsageReportData field, keeping
            // insertion order.
            Iterator it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                FinalUsageReportData finalUsageReportData1 = new FinalUsageReportData();
                Map.Entry pair = (Map.Entry) it.next();
                Log.d("Key Value", pair.getKey() + " " + pair.getValue());
                finalUsageReportData1.setSubject_name((String) pair.getKey());
                finalUsageReportData1.setPercentage((double) pair.getValue());
                this.finalUsageReportData.add(finalUsageReportData1);
            }
            List<FinalUsageReportData> TotalUsageReportData = new ArrayList<>();
            ArrayList<String> subjectname = new ArrayList<>();
            String name = "";
            double average_name = 0.0;
            // Subject names come from the same saved subject code, so both passes list subjects in
            // the same order.
            String subjectcode = AppPreference.getSubjectCode(getActivity());
            String[] subjectpathval = subjectcode.split(":");
            for (int i = 0; i < subjectpathval.length; i++) {
                subjectname.add(i, subjectpathval[i].split(",")[0]);
            }

            for (int i = 0; i < subjectname.size(); i++) {
                FinalUsageReportData subjectname1 = new FinalUsageReportData();
                subjectname1.setSubject_name(subjectname.get(i));
                subjectname1.setPercentage(0);
                TotalUsageReportData.add(subjectname1);
            }
            List<FinalUsageReportData> templist2 = new ArrayList<>();

            // The merged record here is the local data, so finalUsageReportData inside this loop
            // means the field holding the per-key sums.
            for (int i = 0; i < TotalUsageReportData.size(); i++) {
                Boolean is_subject_duplicate = false;
                double percentage_value = 0.0;
                FinalUsageReportData data = new FinalUsageReportData();
                String sub_name = TotalUsageReportData.get(i).getSubject_name();
                for (int j = 0; j < finalUsageReportData.size(); j++) {
                    String sub_name1 = finalUsageReportData.get(j).getSubject_name();
                    String sub_name2 = sub_name1.substring(0, sub_name1.indexOf(","));
                    if (sub_name.equalsIgnoreCase(sub_name2)) {
                        is_subject_duplicate = true;
                        String sub_name3 = finalUsageReportData.get(j).getSubject_name();
                        name = sub_name3.substring(0, sub_name3.indexOf(","));
                        double percentage = finalUsageReportData.get(j).getPercentage();
                        percentage_value += percentage;
                        String average = finalUsageReportData.get(j).getSubject_name();
                        String concat_name = average.substring(average.indexOf(",") + 1, average.length());
                        average_name = Double.parseDouble(concat_name);
                    }
                }
                if (is_subject_duplicate) {
                    data.setSubject_name(name);
                    data.setPercentage(percentage_value);
                    data.setAverage(average_name);
                    templist2.add(data);
                }
            }
            Log.i("subject_list_name", TotalUsageReportData.toString());
            Log.i("usage_report", String.valueOf(hashMap));
            if (templist2.size() > 0) {
                // With no surviving subject, setpiechart is skipped, the video views keep their
                // inflated state, and the totals stay at the zeros set in onCreateView.
                setpiechart(templist2);
            }
        }
    }

    /**
     * Turns the merged interactive totals into a watched percentage for progressBar and tv_prog,
     * and adds learned counts to the shared totals. For a single subject, only the record whose
     * name equals sub_name is used. For "All", the ratios of all records are summed and divided by
     * the saved subject count. The chart data is filled in, but pieChart1 and topic1 are hidden,
     * so the bar and the counts are what shows.
     */
    private void setpiechart1(List<FinalUsageReportData> values) {
        pieChart1.getDescription().setEnabled(false);
        pieChart1.setExtraOffsets(5, 10, 5, 10);
        pieChart1.setDragDecelerationFrictionCoef(0.99f);
        pieChart1.setDrawHoleEnabled(true);
        pieChart1.setHoleColor(Color.WHITE);
        pieChart1.setHoleRadius(20f);
        pieChart1.setTransparentCircleRadius(0);
        pieChart1.setRotationEnabled(true);
        ArrayList<PieEntry> name = new ArrayList<>();
        int total_modul_count = 0;

        float total_per_modul = 0;
        float value_sub = 0;
        // count is the saved number of subjects. It gates the single-subject drawing and divides
        // the "All" mean, so subjects with no usage still pull that mean down.
        int count = AppPreference.getSubject_count(getContext());

        for (int i = 0; i < values.size(); i++) {
            if (sub_name.equalsIgnoreCase(values.get(i).getSubject_name())) {
                String total_module, subject_name_view;
                Float value;
                double valuename;
                // Unlike setpiechart, this adds the record's average to the total so far, so a
                // single subject shows the video and interactive averages together.
                Total_topic_count = (int) values.get(i).getAverage() + Total_topic_count;
                total_topic_learn.setText(String.valueOf(Total_topic_count));
                String subject_name = values.get(i).getSubject_name();
                valuename = values.get(i).getAverage();

                value = (float) values.get(i).getPercentage();
                // Keeps only the digits before the point of the float's text, so 150.0f gives
                // "150".
                total_module = String.valueOf(value).substring(0, String.valueOf(value).indexOf("."));
                String piechart_board_name = null;
                String piechart_book_name = null;
                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                saveBookList = databaseHandler.getBook_details();
                String app_user_name = AppPreference.getUserName(getContext());
                String app_board_name = AppPreference.getBoardname(getContext());
                String app_standard_name = AppPreference.getStandardname(getContext());
                Boolean offline = AppPreference.getOffline(getContext());
                String mode;
                if (offline) {
                    mode = "offline";
                } else mode = "online";
                // Repeats the book lookup; the last fitting SaveBook row decides the board and
                // book shown in publisher_layout, which is hidden when no row fits.
                if (saveBookList.size() > 0) {
                    for (int j = 0; j < saveBookList.size(); j++) {
                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name) && saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name) && saveBookList.get(j).getSubject_name().equalsIgnoreCase(sub_name) && saveBookList.get(j).getMode().equalsIgnoreCase(mode)) {
                            piechart_board_name = saveBookList.get(j).getChoose_board_name();
                            piechart_book_name = saveBookList.get(j).getChoose_book_name();
                        }
                    }
                }

                if (piechart_board_name != null) {
                    publisher_board_name.setText(piechart_board_name + "-");
                    publisher_name.setText(piechart_book_name);
                    publisher_layout.setVisibility(View.VISIBLE);

                } else {
                    publisher_layout.setVisibility(View.GONE);
                }
                // Drop the last two digits of the summed percentage
                if (total_module.length() == 3) {
                    // Same as integer division by 100 for 3 to 7 digits: "150" becomes "1" and
                    // "1234" becomes "12". Text under three digits, such as "75", becomes "0".
                    total_module = total_module.substring(0, 1);
                } else if (total_module.length() == 4) {
                    total_module = total_module.substring(0, 2);
                } else if (total_module.length() == 5) {
                    total_module = total_module.substring(0, 3);
                } else if (total_module.length() == 6) {
                    total_module = total_module.substring(0, 4);
                } else if (total_module.length() == 7) {
                    total_module = total_module.substring(0, 5);
                } else if (total_module.length() < 3) {
                    total_module = "0";
                }

                // The summed percentage is divided by the record's average to give the watched
                // share: 150.0 over 12.0 gives 12.5. The average goes through String.valueOf and
                // Float.parseFloat to become a float. An average of 0 gives Infinity, or NaN when
                // the sum is also 0, without throwing.
                float value_per_modul = value / Float.parseFloat(String.valueOf(valuename));
                // Nothing is drawn and no learned count is added unless the saved subject count is
                // positive.
                if (count > 0) {
                    total_per_modul = Float.valueOf(value_per_modul);
                    // The two slices sum to 100, for example 12.5 and 87.5, so the percent mode
                    // set below shows the same numbers as the raw values.
                    Float calvalue = 100f - total_per_modul;

                    // Both branches add the same two labelled entries, so the capitalised name
                    // does not change the chart; an empty subject name would make substring(0, 1)
                    // throw.
                    subject_name_view = subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1);
                    if (subject_name_view.equalsIgnoreCase("General Knowledge")) {
                        name.add(new PieEntry(total_per_modul, "Interactives Watched"));
                        name.add(new PieEntry((float) calvalue, "Interactives Not Watched"));
                    } else {
                        name.add(new PieEntry(total_per_modul, "Interactives Watched"));
                        name.add(new PieEntry((float) calvalue, "Interactives Not Watched"));
                    }

                    // The cast truncates: a 12.5 share shows as 12 on the bar and as "12%" in
                    // tv_prog.
                    int total_progress = (int) total_per_modul;
                    progressBar.setProgress(total_progress);
                    tv_prog.setText(String.valueOf(total_progress) + "%");
                    value_sub = value_sub + total_per_modul;

                    PieDataSet dataSet = new PieDataSet(name, "");
                    dataSet.setValueFormatter(new MyValueFormatter());
                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);
                    dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    dataSet.setValueLinePart1OffsetPercentage(100f);
                    dataSet.setValueLinePart1Length(1f);
                    dataSet.setValueLinePart2Length(0.3f);
                    dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

                    // setValueLineColor keeps a single colour per data set, so each pass
                    // overwrites the previous one; with two entries, JOYFUL_COLORS[1] is the
                    // colour that remains.
                    for (int k = 0; k < name.size(); k++) {
                        dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
                    }


                    PieData data = new PieData(dataSet);
                    data.setValueTextSize(13f);
                    data.setValueTextColor(Color.BLACK);
                    // A formatter set on PieData is applied to every data set in it, so
                    // newPercentFormatter replaces the MyValueFormatter set on dataSet above.
                    data.setValueFormatter(new newPercentFormatter());
                    pieChart1.setUsePercentValues(true);
                    pieChart1.setEntryLabelColor(Color.BLACK);
                    pieChart1.setEntryLabelTextSize(12f);
                    pieChart1.setData(data);
                    // total_module is the sum with its last two digits dropped, so a 150.0 sum
                    // adds 1 to the learned count, which then shows as, for example, "3/" if the
                    // video pass left 2.
                    int module = Integer.parseInt(total_module);
                    Total_topic_learned_count = Total_topic_learned_count + module;
                    module_count.setText(String.valueOf(Total_topic_learned_count) + "/");
                    // interactive_count, pieChart1 and topic1 are hidden while the learned-topic
                    // and interactive rows are shown, so the chart built above stays out of sight.
                    interactive_count.setVisibility(View.GONE);
                    pieChart1.setVisibility(View.GONE);
                    topic1.setVisibility(View.GONE);
                    topic_learn_layout.setVisibility(View.VISIBLE);
                    interactive_layout.setVisibility(View.VISIBLE);
                }

            } else if (sub_name.equalsIgnoreCase("All")) {
                name.clear();

                Total_topic_count = (int) values.get(i).getAverage() + Total_topic_count;
                total_topic_learn.setText(String.valueOf(Total_topic_count));

                String subject_name_view;
                Float value;
                double valuename;
                String subject_name = values.get(i).getSubject_name();
                valuename = values.get(i).getAverage();

                value = (float) values.get(i).getPercentage();
                // Math.round rounds half up, so a 149.6 sum counts as 150.
                int round = Math.round(value);

                total_modul_count = total_modul_count + round;

                float value_per_modul = value / Float.parseFloat(String.valueOf(valuename));
                if (count > 0) {
                    total_per_modul = total_per_modul + Float.valueOf(value_per_modul);
                    value_sub = (float) (value_sub + values.get(i).getAverage());
                    subject_name_view = subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1);
                }
            }
        }
        // The mean divides by the saved subject count, not by the number of records. Ratios 12.5
        // and 30.0 with a count of 3 give 14.17 watched and 85.83 not watched, and the bar shows
        // 14. A count of 0 makes the division give Infinity or NaN.
        if (sub_name.equalsIgnoreCase("All")) {
            Float calvalue = 100f - total_per_modul / count;


            name.add(new PieEntry(total_per_modul / count, "Interactives Watched"));
            name.add(new PieEntry((float) calvalue, "Interactives Not Watched"));

            int total_progress = (int) (total_per_modul / count);
            progressBar.setProgress(total_progress);
            tv_prog.setText(String.valueOf(total_progress) + "%");
            // Rounded sums are added first and the last two digits are dropped once: sums of 149.6
            // and 75.2 round to 150 and 75, total 225, which counts as 2.
            String total = String.valueOf(total_modul_count);
            // Drop the last two digits of the summed percentage
            if (total.length() == 3) {
                total = total.substring(0, 1);
            } else if (total.length() == 4) {
                total = total.substring(0, 2);
            } else if (total.length() == 5) {
                total = total.substring(0, 3);
            } else if (total.length() == 6) {
                total = total.substring(0, 4);
            } else if (total.length() == 7) {
                total = total.substring(0, 5);
            } else if (total.length() < 3) {
                total = "0";
            }


            // Adds onto whatever the video pass left in Total_topic_learned_count.
            int module = Integer.parseInt(total);
            Total_topic_learned_count = Total_topic_learned_count + module;
            module_count.setText(String.valueOf(Total_topic_learned_count) + "/");
            interactive_count.setVisibility(View.GONE);
            Float value_sub_1 = value_sub + total_per_modul;

            // Chart setup matches the single-subject branch; the data is set, but pieChart1 and
            // topic1 are hidden below, leaving the bar and counts visible.
            PieDataSet dataSet = new PieDataSet(name, "");
            dataSet.setValueFormatter(new MyValueFormatter());
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1OffsetPercentage(100f);
            dataSet.setValueLinePart1Length(1f);
            dataSet.setValueLinePart2Length(0.3f);

            dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

            for (int k = 0; k < name.size(); k++) {
                dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
            }

            PieData data = new PieData(dataSet);
            data.setValueTextSize(13f);
            data.setValueTextColor(Color.BLACK);
            data.setValueFormatter(new newPercentFormatter());
            pieChart1.setUsePercentValues(true);
            pieChart1.setEntryLabelColor(Color.BLACK);
            pieChart1.setEntryLabelTextSize(12f);
            pieChart1.setData(data);
            pieChart1.setVisibility(View.GONE);
            topic1.setVisibility(View.GONE);
            topic_learn_layout.setVisibility(View.VISIBLE);
            interactive_layout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Video counterpart of setpiechart1. It fills pieChart, progressBar2 and tv_prog_video, and
     * also saves the progress with AppPreference.set_user_Progress. For a single subject it
     * assigns Total_topic_count and Total_topic_learned_count instead of adding, which is why it
     * must run before setpiechart1; for "All" it adds, as setpiechart1 does.
     */
    private void setpiechart(List<FinalUsageReportData> values) {
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 10);
        pieChart.setDragDecelerationFrictionCoef(0.99f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(20f);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setRotationEnabled(true);
        ArrayList<PieEntry> name = new ArrayList<>();
        int total_modul_count = 0;

        float total_per_modul = 0;
        float value_sub = 0;
        int count = AppPreference.getSubject_count(getContext());

        for (int i = 0; i < values.size(); i++) {
            if (sub_name.equalsIgnoreCase(values.get(i).getSubject_name())) {
                String total_module, subject_name_view;
                Float value;
                double valuename;
                // Assignment, not addition: the video pass sets the topic total that the
                // interactive pass later adds to.
                Total_topic_count = (int) values.get(i).getAverage();
                total_topic_learn.setText(String.valueOf(Total_topic_count));
                String subject_name = values.get(i).getSubject_name();
                valuename = values.get(i).getAverage();

                value = (float) values.get(i).getPercentage();
                total_module = String.valueOf(value).substring(0, String.valueOf(value).indexOf("."));
                String piechart_board_name = null;
                String piechart_book_name = null;
                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                saveBookList = databaseHandler.getBook_details();
                String app_user_name = AppPreference.getUserName(getContext());
                String app_board_name = AppPreference.getBoardname(getContext());
                String app_standard_name = AppPreference.getStandardname(getContext());
                Boolean offline = AppPreference.getOffline(getContext());
                String mode;
                if (offline) {
                    mode = "offline";
                } else mode = "online";
                // Same last-match book lookup as in setpiechart1, deciding what publisher_layout
                // shows.
                if (saveBookList.size() > 0) {
                    for (int j = 0; j < saveBookList.size(); j++) {
                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name) && saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name) && saveBookList.get(j).getSubject_name().equalsIgnoreCase(sub_name) && saveBookList.get(j).getMode().equalsIgnoreCase(mode)) {
                            piechart_board_name = saveBookList.get(j).getChoose_board_name();
                            piechart_book_name = saveBookList.get(j).getChoose_book_name();
                        }
                    }
                }

                if (piechart_board_name != null) {
                    publisher_board_name.setText(piechart_board_name + "-");
                    publisher_name.setText(piechart_book_name);
                    publisher_layout.setVisibility(View.VISIBLE);

                } else {
                    publisher_layout.setVisibility(View.GONE);
                }
                // Drop the last two digits of the summed percentage
                if (total_module.length() == 3) {
                    // Two-digit drop: "150" becomes "1", and text under three digits, such as
                    // "75", becomes "0".
                    total_module = total_module.substring(0, 1);
                } else if (total_module.length() == 4) {
                    total_module = total_module.substring(0, 2);
                } else if (total_module.length() == 5) {
                    total_module = total_module.substring(0, 3);
                } else if (total_module.length() == 6) {
                    total_module = total_module.substring(0, 4);
                } else if (total_module.length() == 7) {
                    total_module = total_module.substring(0, 5);
                } else if (total_module.length() < 3) {
                    total_module = "0";
                }

                // The learned count is assigned before the count check, so it is set even when the
                // saved subject count is 0, while module_count's text is only updated inside the
                // check.
                int module = Integer.parseInt(total_module);
                Total_topic_learned_count = module;
                // Same ratio as the interactive pass: a 240.0 sum over an average of 8.0 gives
                // 30.0 watched and 70.0 not watched.
                float value_per_modul = value / Float.parseFloat(String.valueOf(valuename));
                if (count > 0) {
                    total_per_modul = Float.valueOf(value_per_modul);
                    Float calvalue = 100f - total_per_modul;
                    subject_name_view = subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1);
                    if (subject_name_view.equalsIgnoreCase("General Knowledge")) {
                        name.add(new PieEntry(total_per_modul, "Videos Watched"));
                        name.add(new PieEntry((float) calvalue, "Videos Not Watched"));
                    } else {
                        name.add(new PieEntry(total_per_modul, "Videos Watched"));
                        name.add(new PieEntry((float) calvalue, "Videos Not Watched"));
                    }

                    // The truncated share is both shown and stored with set_user_Progress, so the
                    // saved progress equals the number in tv_prog_video.
                    int total_progress = (int) total_per_modul;
                    progressBar2.setProgress(total_progress);
                    tv_prog_video.setText(String.valueOf(total_progress) + "%");
                    AppPreference.set_user_Progress(getContext(),total_progress);
                    value_sub = value_sub + total_per_modul;
                    PieDataSet dataSet = new PieDataSet(name, "");
                    dataSet.setValueFormatter(new MyValueFormatter());
                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);
                    dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    dataSet.setValueLinePart1OffsetPercentage(100f);
                    dataSet.setValueLinePart1Length(1f);
                    dataSet.setValueLinePart2Length(0.3f);

                    dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

                    for (int k = 0; k < name.size(); k++) {
                        dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
                    }


                    PieData data = new PieData(dataSet);
                    data.setValueTextSize(13f);
                    data.setValueTextColor(Color.BLACK);
                    // As in setpiechart1, this formatter replaces MyValueFormatter for the data
                    // set.
                    data.setValueFormatter(new newPercentFormatter());
                    pieChart.setUsePercentValues(true);
                    pieChart.setEntryLabelColor(Color.BLACK);
                    pieChart.setEntryLabelTextSize(12f);
                    pieChart.setData(data);
                    // module_count is made visible here, while setpiechart1 leaves its visibility
                    // unchanged.
                    module_count.setText(String.valueOf(Total_topic_learned_count) + "/");
                    module_count.setVisibility(View.VISIBLE);
                    pieChart.setVisibility(View.GONE);
                    topic.setVisibility(View.GONE);
                    topic_learn_layout.setVisibility(View.VISIBLE);
                    video_layout.setVisibility(View.VISIBLE);
                }
            } else if (sub_name.equalsIgnoreCase("All")) {
                // Same accumulation as the "All" branch of setpiechart1: averages add to the topic
                // total, rounded sums to total_modul_count, and ratios to total_per_modul.
                name.clear();

                Total_topic_count = (int) values.get(i).getAverage() + Total_topic_count;
                total_topic_learn.setText(String.valueOf(Total_topic_count));

                String subject_name_view;
                Float value;
                double valuename;
                String subject_name = values.get(i).getSubject_name();
                valuename = values.get(i).getAverage();

                value = (float) values.get(i).getPercentage();
                int round = Math.round(value);

                total_modul_count = total_modul_count + round;

                float value_per_modul = value / Float.parseFloat(String.valueOf(valuename));
                if (count > 0) {
                    total_per_modul = total_per_modul + Float.valueOf(value_per_modul);
                    value_sub = (float) (value_sub + values.get(i).getAverage());
                    subject_name_view = subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1);
                }
            }
        }
        // The mean over the saved subject count becomes the two slices, so a 14.17 watched share
        // leaves 85.83 not watched; a count of 0 gives Infinity or NaN.
        if (sub_name.equalsIgnoreCase("All")) {
            Float calvalue = 100f - total_per_modul / count;


            name.add(new PieEntry(total_per_modul / count, " Videos Watched"));
            name.add(new PieEntry((float) calvalue, "Videos Not Watched"));

            int total_progress = (int) (total_per_modul / count);
            progressBar2.setProgress(total_progress);
            tv_prog_video.setText(String.valueOf(total_progress) + "%");
            // The stored value is the truncated mean ratio, the same number shown in
            // tv_prog_video.
            AppPreference.set_user_Progress(getContext(),total_progress);
            // A total_modul_count under three digits, such as 98, counts as 0 learned.
            String total = String.valueOf(total_modul_count);
            // Drop the last two digits of the summed percentage
            if (total.length() == 3) {
                total = total.substring(0, 1);
            } else if (total.length() == 4) {
                total = total.substring(0, 2);
            } else if (total.length() == 5) {
                total = total.substring(0, 3);
            } else if (total.length() == 6) {
                total = total.substring(0, 4);
            } else if (total.length() == 7) {
                total = total.substring(0, 5);
            } else if (total.length() < 3) {
                total = "0";
            }


            int module = Integer.parseInt(total);
            // Adds onto the value held before this pass, which onCreateView resets to 0.
            Total_topic_learned_count = Total_topic_learned_count + module;
            module_count.setText(String.valueOf(Total_topic_learned_count) + "/");
            module_count.setVisibility(View.VISIBLE);
            Float value_sub_1 = value_sub + total_per_modul;

            PieDataSet dataSet = new PieDataSet(name, "");
            dataSet.setValueFormatter(new MyValueFormatter());
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1OffsetPercentage(100f);
            dataSet.setValueLinePart1Length(1f);
            dataSet.setValueLinePart2Length(0.3f);

            dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

            for (int k = 0; k < name.size(); k++) {
                dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
            }

            PieData data = new PieData(dataSet);
            data.setValueTextSize(13f);
            data.setValueTextColor(Color.BLACK);
            data.setValueFormatter(new newPercentFormatter());
            pieChart.setUsePercentValues(true);
            pieChart.setEntryLabelColor(Color.BLACK);
            pieChart.setEntryLabelTextSize(12f);
            pieChart.setData(data);
            // pieChart and topic are hidden, as in the single-subject branch, so the video bar,
            // its percentage text and the counts are what remains visible.
            pieChart.setVisibility(View.GONE);
            topic.setVisibility(View.GONE);
            topic_learn_layout.setVisibility(View.VISIBLE);
            video_layout.setVisibility(View.VISIBLE);

        }

    }
}
