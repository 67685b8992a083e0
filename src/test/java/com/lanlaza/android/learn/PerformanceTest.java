package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.PerformanceActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.database.DbManager;
import com.lanlaza.android.learn.fragment.PerformanceAnalysisFragment;
import com.lanlaza.android.learn.model.PracticeSubjectNameList;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import java.util.List;
import com.lanlaza.android.learn.staticfunction.CustomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 9: the performance card, its sync from the server, and the study-time and usage charts. */
public class PerformanceTest extends ServerTest {

    private static final String USER = "+919876543210";

    /** Stores one finished quiz as StartTestActivity does: its track record, its chapters and the summed scores. */
    private static void storeTest(String recordId, long date, String subjectId, String subject, String[][] chapters) {
        DbManager db = DbManager.getInstance();
        db.openDatabase();
        StringBuilder ids = new StringBuilder(), correct = new StringBuilder(), incorrect = new StringBuilder(), not = new StringBuilder();
        for (String[] c : chapters) {
            String sep = ids.length() == 0 ? "" : "_";
            ids.append(sep).append(c[0]);
            correct.append(sep).append(c[2]);
            incorrect.append(sep).append(c[3]);
            not.append(sep).append(c[4]);
            ContentValues chapter = new ContentValues();
            chapter.put("chapter_id", c[0]);
            chapter.put("subject_id", subjectId);
            chapter.put("standard_id", 10);
            chapter.put("board_id", "1");
            chapter.put("chapter_name", c[1]);
            chapter.put("subject_name", subject);
            chapter.put("standard_name", "10th");
            chapter.put("board_name", "CBSE");
            db.insertsinglerecored("chapter_record", chapter);
            ContentValues score = new ContentValues();
            score.put("username", USER);
            score.put("chapter_id", c[0]);
            score.put("correct", c[2]);
            score.put("incorrect", c[3]);
            score.put("notattempted", c[4]);
            db.insertsinglerecored("score", score);
        }
        ContentValues track = new ContentValues();
        track.put("record_id", recordId);
        track.put("username", USER);
        track.put("default_or_custom", 0);
        track.put("content_id", "");
        track.put("date", String.valueOf(date));
        track.put("chapter_id", ids.toString());
        track.put("subject_id", subjectId);
        track.put("correct", correct.toString());
        track.put("incorrect", incorrect.toString());
        track.put("notattempted", not.toString());
        track.put("sync_status", 1);
        db.insertsinglerecored("track_record", track);
        db.closeDatabase();
        // The practice screen stores the subjects of the class when the quiz is chosen.
        new DatabaseHandler(RuntimeEnvironment.getApplication())
                .addPracticeSubject(new PracticeSubjectNameList("10th", subject, "CBSE", USER));
    }

    private PerformanceActivity openPerformance(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_performance_summary));
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof PerformanceActivity);
        return (PerformanceActivity) menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
    }

    /** The view a fragment made (the AndroidX stand-in keeps it in its field "view"). */
    static View viewOf(Fragment fragment) {
        try {
            java.lang.reflect.Field field = Fragment.class.getDeclaredField("view");
            field.setAccessible(true);
            return (View) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private Fragment tab(PerformanceActivity card, int position) {
        androidx.viewpager.widget.ViewPager pager = viewOf(card).findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        waitFor(() -> true);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Taps the subject in a tab's subject strip and returns what the tab shows below it. */
    private View openSubject(Fragment tab, String subject) {
        View view = viewOf(tab);
        RecyclerView strip = view.findViewById(R.id.line_chart_recyclerview);
        waitFor(() -> strip.getChildCount() > 0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(subject + "|")) {
                strip.getChildAt(i).performClick();
            }
        }
        ViewGroup below = view.findViewById(R.id.child_container);
        waitFor(() -> below.getChildCount() > 0);
        return below;
    }

    @Test
    public void performanceCardShowsAnalysisTrackRecordAndSuggestions() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        storeTest("5001", 1700000000L, "1001", "Maths", new String[][]{
                {"10011", "Chapter 01 - Real Numbers", "4", "1", "0"},
                {"10012", "Chapter 02 - Polynomials", "3", "1", "1"}});
        storeTest("5002", 1700100000L, "1002", "Science", new String[][]{
                {"10021", "Chapter 01 - Chemical Reactions and Equations", "1", "1", "0"}});
        PerformanceActivity card = openPerformance(menu);
        Spinner board = viewOf(card).findViewById(R.id.spnrboardname);
        Spinner standard = viewOf(card).findViewById(R.id.spnrclassname);
        Spinner subject = viewOf(card).findViewById(R.id.spnrsubjectname);
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() == 2);
        assertEquals(1, board.getAdapter().getCount());
        assertEquals(1, standard.getAdapter().getCount());
        subject.setSelection(0);
        waitFor(() -> tab(card, 0) instanceof PerformanceAnalysisFragment && viewOf(tab(card, 0)) != null);

        assertEquals("Correct: 7 (70.00%)|Incorrect: 2 (20.00%)|Not attempted: 1 (10.00%)|"
                + "Chapter 01 - Real Numbers (4/5)|80.00%|Chapter 02 - Polynomials (3/5)|60.00%|", texts(viewOf(tab(card, 0))));

        String tests = texts(openSubject(tab(card, 1), "Maths"));
        assertTrue(tests, tests.startsWith("Chapter 01 - Real Numbers,Chapter 02 - Polynomials|"));
        assertTrue(tests, tests.endsWith("|7/10|7|2|1|"));
        assertEquals("Chapter 01 - Real Numbers|80.00% (Total = 5 , Grade = B1)|Good|"
                + "Chapter 02 - Polynomials|60.00% (Total = 5 , Grade = C1)|Average|", texts(openSubject(tab(card, 2), "Maths")));
        // Under 5 questions a chapter keeps its grade but gets no advice yet.
        assertEquals("Chapter 01 - Chemical Reactions and Equations|50.00% (Total = 2 , Grade = C2)|Try more questions|",
                texts(openSubject(tab(card, 2), "Science")));
    }

    /** A form POST to the server stand-in, as another device of the user would send it. */
    private String post(String script, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + script).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    private static String fields(String... values) {
        StringBuilder out = new StringBuilder();
        for (String v : values) {
            out.append(String.format("%04d", v.length())).append(v);
        }
        return out.toString();
    }

    @Test
    public void syncFromServerBringsTheStoredResultsIntoTheCard() throws Exception {
        assertTrue(post("user_app/18_11_2016/quiz_engine_app/sync_to_server.php", "username", USER, "password", "secret1",
                "data", fields("7001", "0", "", "1700000000", "10021_10023", "1002", "6_2", "3_1", "1_2")).startsWith("done"));
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        PerformanceActivity card = openPerformance(menu);
        waitFor(() -> !new DatabaseHandler(menu).getPracticeSubject().isEmpty());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_notest).getVisibility());

        menu.toolbar.findViewById(R.id.btnsubscribe).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ((CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTv_msg().getText().length() > 0);
        CustomDialog done = (CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Sync from server is successful", done.getTv_msg().getText().toString());
        done.getLl_ok().performClick();
        Spinner subject = viewOf(card).findViewById(R.id.spnrsubjectname);
        waitFor(() -> subject.getAdapter() != null && tab(card, 0) != null && viewOf(tab(card, 0)) != null);
        assertEquals("Correct: 8 (53.33%)|Incorrect: 4 (26.67%)|Not attempted: 3 (20.00%)|"
                + "Chapter 01 - Chemical Reactions and Equations (6/10)|60.00%|Chapter 03 - Light (2/5)|40.00%|", texts(viewOf(tab(card, 0))));
    }

    @Test
    public void syncRefusedByTheServerShowsItsMessageAndClosesTheProgress() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        PerformanceActivity card = openPerformance(menu);
        // The password was changed on another device.
        com.lanlaza.android.learn.utils.AppPreference.setUserPass(menu, "changed");
        menu.toolbar.findViewById(R.id.btnsubscribe).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ((CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTv_msg().getText().length() > 0);
        assertEquals("Incorrect username or password",
                ((CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTv_msg().getText().toString());
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!(shown instanceof com.lanlaza.android.learn.staticfunction.Progress) || !shown.isShowing());
        }
        assertEquals(View.VISIBLE, viewOf(card).findViewById(R.id.ll_notest).getVisibility());
    }

    /** A visit as the players store it when the user leaves: the day and the time watched, "m:ss". */
    private static void storeVisit(String date, String time, String subject) {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addStudentappusagedesc(
                new SaveStudentAppUsageDesc(date + subject + time, date, time, subject, "10th", "CBSE", USER, "", "0"));
    }

    private SmartSchoolMenuActivity openHome(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_home));
        waitFor(() -> ((RecyclerView) menu.findViewById(R.id.line_chart_recyclerview)).getChildCount() > 0);
        return menu;
    }

    private void tapTile(SmartSchoolMenuActivity menu, String subject) {
        RecyclerView strip = menu.findViewById(R.id.line_chart_recyclerview);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(subject + "|")) {
                strip.getChildAt(i).performClick();
            }
        }
        waitFor(() -> ((TextView) menu.findViewById(R.id.sub_name)).getText().toString().equals(subject + " Progress"));
    }

    @Test
    public void studyTimeLineChartPerSubjectWithTheTotalTime() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        storeVisit("2024-03-04", "1:30", "Maths");
        storeVisit("2024-03-05", "0:45", "Maths");
        storeVisit("2024-03-05", "2:00", "Science");
        tapTile(openHome(menu), "Maths");
        Spinner period = menu.findViewById(R.id.spinner);
        assertEquals(1, period.getAdapter().getCount());
        assertEquals("Overall", period.getSelectedItem());
        LineChart chart = menu.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        List<Entry> points = ((LineDataSet) chart.getData().getDataSets().get(0)).getValues();
        assertEquals(2, points.size());
        assertEquals(1.5f, points.get(0).getY(), 0.001f);
        assertEquals(0.75f, points.get(1).getY(), 0.001f);
        // "m:ss" is minutes and seconds: 1:30 and 0:45 make 2 minutes 15 seconds.
        assertEquals("02 minutes 15 seconds", ((TextView) menu.findViewById(R.id.learning_time)).getText().toString().trim());
    }

    /** A finished video (ExoPlayerActivity) or interactive (HTMLPlayerActivity) of a subject with this many modules. */
    private static void storeCompleted(boolean video, String subject, int modules, String media) {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        String[] v = {media, "10th", subject + "," + modules, "Chapter 01", media, "20", String.valueOf(modules), "100", "CBSE", USER, "", "CBSE", "online", "0"};
        if (video) {
            db.addStudentUsageReport(new SaveStudentUsageReport(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13]));
        } else {
            db.addStudentInteractiveUsageReport(new SaveStudentInteractiveUsageReport(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13]));
        }
    }

    @Test
    public void videoAndInteractiveCompletionPerSubjectAndTheOverallPie() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        // The study screen counts the class's subjects.
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_study));
        waitFor(() -> com.lanlaza.android.learn.utils.AppPreference.getSubject_count(menu) > 0);
        storeVisit("2024-03-04", "5:00", "Maths");
        storeCompleted(true, "Maths", 4, "m1.mp4");
        storeCompleted(true, "Maths", 4, "m2.mp4");
        storeCompleted(false, "Maths", 4, "m3.html");
        storeCompleted(true, "Science", 5, "s1.mp4");
        tapTile(openHome(menu), "Maths");
        View completion = menu.findViewById(R.id.child_pie_container);
        waitFor(() -> ((TextView) completion.findViewById(R.id.tv_prog)).getText().length() > 0);
        // Two of Maths' 4 videos and one of its 4 interactives: 50% and 25%, 3 of 8 topics learned.
        assertEquals("8|3/|50%|25%|", texts(completion));
        // The overall pie: one slice per subject, watched share of its modules (Maths 50, Science 20).
        PieChart overall = menu.findViewById(R.id.analysis_pie_container).findViewById(R.id.piechart);
        assertEquals(2, ((PieDataSet) overall.getData().getDataSets().get(0)).getValues().size());
        assertEquals("35%\nOverall", overall.getCenterText().toString());
        // All subjects: the mean of the subjects' shares, as the pie shows it.
        tapTile(menu, "All");
        waitFor(() -> texts(completion).contains("%"));
        assertTrue(texts(completion), texts(completion).contains("|35%|"));
    }
}
