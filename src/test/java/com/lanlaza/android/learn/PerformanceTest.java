/*
 * Drives the app under Robolectric to the performance card and the Home progress charts, then
 * checks what they draw against results and usage stored beforehand. Data reaches the screens in
 * one of two ways: tests are taken and submitted in the app, or form posts built by post, fields,
 * visit and completed store records on the server for a later sync or login to bring down. The
 * card is read through its pager tabs and subject strips. Every screen is turned into one string
 * by texts, so each assertion compares the visible words in layout order. Asynchronous loads are
 * awaited with waitFor before anything is read.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.PerformanceActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StartTestActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.fragment.PerformanceAnalysisFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import java.util.List;
import com.lanlaza.android.learn.staticfunction.CustomDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The performance card, its sync from the server, and the study-time and usage charts. */
@Config(qualifiers = "w360dp-h1000dp")
public class PerformanceTest extends ServerTest {

    /**
     * Every form posted below names this account, and each test then logs in and expects to see
     * those records, so the posted username and the logged-in one have to agree.
     */
    private static final String USER = "+919876543210";

    /**
     * Selects the bottom-bar item by calling the menu's own listener rather than clicking. It then
     * waits for the fragment transaction to put a PerformanceActivity into the content frame. That
     * object is a Fragment, which is why it is looked up through the fragment manager and read
     * with viewOf.
     */
    private PerformanceActivity openPerformance(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_performance_summary));
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof PerformanceActivity);
        return (PerformanceActivity) menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
    }

    /** The view a fragment made (the AndroidX stand-in keeps it in its field "view"). */
    static View viewOf(Fragment fragment) {
        // Looks the field up on Fragment itself, so the lookup works for any subclass; a missing
        // field becomes an AssertionError and fails the test instead of yielding null.
        try {
            java.lang.reflect.Field field = Fragment.class.getDeclaredField("view");
            field.setAccessible(true);
            return (View) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Flattens a view tree into the texts a user could see. Each visible TextView adds its text
     * and a "|", and each ViewGroup adds its children's results in child order. Any view that is
     * not VISIBLE adds nothing, together with its whole subtree, and charts and images add nothing
     * either. Example: a visible row holding TextViews "8" and "1/" and a GONE TextView "x" yields
     * "8|1/|", the form every expected string in these tests takes.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, or any subclass such as a Button, ends the descent here.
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

    /**
     * Moves the pager to the page, then returns the adapter's fragment for that position; callers
     * read its view, so they wait until that view exists before asserting.
     */
    private Fragment tab(PerformanceActivity card, int position) {
        androidx.viewpager.widget.ViewPager pager = viewOf(card).findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        // The condition is already true, so this wait passes on its first check; whatever waitFor
        // does before checking falls between the page change and the adapter read.
        waitFor(() -> true);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Taps the subject in a tab's subject strip and returns what the tab shows below it. */
    private View openSubject(Fragment tab, String subject) {
        View view = viewOf(tab);
        RecyclerView strip = view.findViewById(R.id.line_chart_recyclerview);
        // The strip is filled asynchronously after the tab's view exists, so rows are searched
        // only once at least one is laid out.
        waitFor(() -> strip.getChildCount() > 0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Matching on the subject plus "|" needs a TextView whose text ends with the subject,
            // so "Maths" also matches "Applied Maths" but not "Maths Extra"; there is no break, so
            // every matching row is clicked.
            if (texts(strip.getChildAt(i)).contains(subject + "|")) {
                strip.getChildAt(i).performClick();
            }
        }
        // The subject's content is inflated into child_container, which is returned as soon as it
        // holds any child.
        ViewGroup below = view.findViewById(R.id.child_container);
        waitFor(() -> below.getChildCount() > 0);
        return below;
    }

    @Test
    public void performanceCardShowsAnalysisTrackRecordAndSuggestions() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        // Maths over both chapters, whose questions alternate: Real Numbers 4 right and 1 wrong, Polynomials 3 right, 1 wrong, 1 left.
        StartTestActivity maths = startTest(menu, 1, 0, 1);
        // The only 0 in these answers is the tenth, the question the comment above counts as left;
        // the Science array below is ten zeros, and Science later shows 0.00% over 10 with grade
        // E2.
        submit(maths, answer(maths, new int[]{2, 3, 3, 1, 3, 1, 2, 1, 1, 0}));
        StartTestActivity science = startTest(menu, 2, 0);
        submit(science, answer(science, new int[10]));
        // Both submissions go out in the background; the card is opened only once nothing is
        // pending, so it sees both results.
        waitFor(ServerTest::settled);
        PerformanceActivity card = openPerformance(menu);
        Spinner board = viewOf(card).findViewById(R.id.spnrboardname);
        Spinner standard = viewOf(card).findViewById(R.id.spnrclassname);
        Spinner subject = viewOf(card).findViewById(R.id.spnrsubjectname);
        // Two subjects were tested, so the subject spinner reaches two entries once the card's
        // lists load, while board and standard have one entry each.
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() == 2);
        assertEquals(1, board.getAdapter().getCount());
        assertEquals(1, standard.getAdapter().getCount());
        // Choosing the first subject fills the tabs; the first tab is then awaited as the analysis
        // fragment with its view made.
        subject.setSelection(0);
        waitFor(() -> tab(card, 0) instanceof PerformanceAnalysisFragment && viewOf(tab(card, 0)) != null);

        // Percentages are of all ten Maths questions, 7/10 = 70.00%, 2/10 = 20.00% and 1/10 =
        // 10.00%, and each chapter row is right answers over its five questions, 4/5 = 80.00% and
        // 3/5 = 60.00%, always with two decimals.
        assertEquals("Correct: 7 (70.00%)|Incorrect: 2 (20.00%)|Not attempted: 1 (10.00%)|"
                + "Chapter 01 - Real Numbers (4/5)|80.00%|Chapter 02 - Polynomials (3/5)|60.00%|", texts(viewOf(tab(card, 0))));

        // The second tab starts with the tested chapters joined by commas and ends with the score
        // and the correct, incorrect and not-attempted counts; only the two ends are fixed, and
        // the text between them is not checked.
        String tests = texts(openSubject(tab(card, 1), "Maths"));
        assertTrue(tests, tests.startsWith("Chapter 01 - Real Numbers,Chapter 02 - Polynomials|"));
        assertTrue(tests, tests.endsWith("|7/10|7|2|1|"));
        // The third tab gives each chapter its percentage, question total, grade and advice: here
        // 80.00% comes with B1 and Good, 60.00% with C1 and Average, and the all-zero Science
        // paper with E2 and Needs improvement.
        assertEquals("Chapter 01 - Real Numbers|80.00% (Total = 5 , Grade = B1)|Good|"
                + "Chapter 02 - Polynomials|60.00% (Total = 5 , Grade = C1)|Average|", texts(openSubject(tab(card, 2), "Maths")));
        assertEquals("Chapter 01 - Chemical Reactions and Equations|0.00% (Total = 10 , Grade = E2)|Needs improvement|",
                texts(openSubject(tab(card, 2), "Science")));
    }

    /** A form POST to the server stand-in, as another device of the user would send it. */
    private String post(String script, String... form) throws Exception {
        // Builds a URL-encoded form body from name and value pairs. Values are encoded as UTF-8,
        // names are used as given, and pairs are joined with "&". For example post(s, "a", "x y",
        // "b", "1") sends "a=x+y&b=1". Arguments must come in pairs, because an odd count throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Enabling output makes the request a POST; reading the input stream sends it and returns
        // the reply as UTF-8 text, and an HTTP error status surfaces there as an IOException.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + script).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * Packs values as length-prefixed fields, each preceded by its length in four zero-padded
     * digits, so an empty value becomes "0000". Example: fields("7001", "0", "") gives "00047001"
     * + "00010" + "0000". Values must stay under 10000 characters for the prefix to keep four
     * digits.
     */
    private static String fields(String... values) {
        StringBuilder out = new StringBuilder();
        for (String v : values) {
            out.append(String.format("%04d", v.length())).append(v);
        }
        return out.toString();
    }

    @Test
    public void syncFromServerBringsTheStoredResultsIntoTheCard() throws Exception {
        // The server must answer "done" for the stored results to count; this runs before the app
        // logs in, so the results can reach the card only through the sync below.
        assertTrue(post("user_app/18_11_2016/quiz_engine_app/sync_to_server.php", "username", USER, "password", "secret1",
                "data", fields("7001", "0", "", "1700000000", "10021_10023", "1002", "6_1", "3_1", "1_0")).startsWith("done"));
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        PerformanceActivity card = openPerformance(menu);
        // The card first loads from the local database, and the wait lasts until that database
        // lists practice subjects; the no-test view still shows because the posted results have
        // not been fetched yet.
        waitFor(() -> !new DatabaseHandler(menu).getPracticeSubject().isEmpty());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_notest).getVisibility());

        CustomDialog done = sync(menu);
        assertEquals("Sync from server is successful", done.getTv_msg().getText().toString());
        done.getLl_ok().performClick();
        // The card is read only after OK is tapped and its subject list and first tab exist again.
        Spinner subject = viewOf(card).findViewById(R.id.spnrsubjectname);
        waitFor(() -> subject.getAdapter() != null && tab(card, 0) != null && viewOf(tab(card, 0)) != null);
        // Counts now span twelve questions from the server: 7/12 = 58.33%, 4/12 = 33.33% and 1/12
        // = 8.33%, with chapter rows 6/10 = 60.00% and 1/2 = 50.00%.
        assertEquals("Correct: 7 (58.33%)|Incorrect: 4 (33.33%)|Not attempted: 1 (8.33%)|"
                + "Chapter 01 - Chemical Reactions and Equations (6/10)|60.00%|Chapter 03 - Light (1/2)|50.00%|", texts(viewOf(tab(card, 0))));
        // Under 5 questions a chapter keeps its grade but gets no advice yet.
        assertEquals("Chapter 01 - Chemical Reactions and Equations|60.00% (Total = 10 , Grade = C1)|Average|"
                + "Chapter 03 - Light|50.00% (Total = 2 , Grade = C2)|Try more questions|", texts(openSubject(tab(card, 2), "Science")));
    }

    /** Taps the toolbar's sync from the server on the performance card; returns the dialog it ends with. */
    private CustomDialog sync(SmartSchoolMenuActivity menu) {
        // The last dialog is kept so that an earlier one is not taken as the result; the wait
        // needs a different dialog, a CustomDialog, whose message text is non-empty.
        Dialog before = ShadowDialog.getLatestDialog();
        menu.toolbar.findViewById(R.id.btnsubscribe).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().length() > 0);
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    /** Logs in, opens the performance card and syncs it, taking in what the server holds for the user. */
    private SmartSchoolMenuActivity loginAndSync() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        openPerformance(menu);
        // OK is tapped on the result without its message being checked.
        sync(menu).getLl_ok().performClick();
        return menu;
    }

    @Test
    public void syncRefusedByTheServerShowsItsMessageAndClosesTheProgress() throws Exception {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        PerformanceActivity card = openPerformance(menu);
        // The password was changed on another device.
        post("forgot_password_otp_bb.php", "username", USER);
        // The code the first post issued is read from the server and sent in the second, so the
        // two must run in this order; afterwards the password the app logged in with no longer
        // matches.
        post("forgot_password.php", "username", USER, "otp", server.otpFor(USER), "password", "changed");
        assertEquals("Incorrect username or password", sync(menu).getTv_msg().getText().toString());
        // settled() being true right after the message shows means no request or progress is left
        // running.
        assertTrue(settled());
        // Nothing was fetched, so the card keeps its no-test view.
        assertEquals(View.VISIBLE, viewOf(card).findViewById(R.id.ll_notest).getVisibility());
    }

    /** A visit the server holds, as the players of another device of the user report it: the day and the time watched, "m:ss". */
    private void visit(String date, String time, String subject) throws Exception {
        // The random_id joins day, subject and time, so visits that differ in any of them are
        // separate records, while an identical repeat gets the same id.
        post("save_student_usage_desc.php", "random_id", date + subject + time, "username", USER, "board_name", "CBSE",
                "standard_name", "10th", "subject_name", subject, "book_name", "", "date", date, "time", time);
    }

    private SmartSchoolMenuActivity openHome(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_home));
        // Home's subject strip fills asynchronously; the wait lasts until it has a row.
        waitFor(() -> ((RecyclerView) menu.findViewById(R.id.line_chart_recyclerview)).getChildCount() > 0);
        return menu;
    }

    /**
     * Taps every strip row whose visible text has a TextView ending in the subject, then waits for
     * the heading "<subject> Progress", which also serves the "All" tile.
     */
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
    public void studyTimeLineChartPerSubjectWithTheTotalTime() throws Exception {
        visit("2024-03-04", "1:30", "Maths");
        visit("2024-03-05", "0:45", "Maths");
        visit("2024-03-05", "2:00", "Science");
        SmartSchoolMenuActivity menu = loginAndSync();
        tapTile(openHome(menu), "Maths");
        Spinner period = menu.findViewById(R.id.spinner);
        // With only these visits, the period spinner offers a single choice, "Overall".
        assertEquals(1, period.getAdapter().getCount());
        assertEquals("Overall", period.getSelectedItem());
        LineChart chart = menu.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        // The first data set holds one point per Maths visit, Science being left out; each time
        // becomes minutes with a fraction, 1:30 as 1.5 and 0:45 as 0.75.
        List<Entry> points = ((LineDataSet) chart.getData().getDataSets().get(0)).getValues();
        assertEquals(2, points.size());
        assertEquals(1.5f, points.get(0).getY(), 0.001f);
        assertEquals(0.75f, points.get(1).getY(), 0.001f);
        // "m:ss" is minutes and seconds: 1:30 and 0:45 make 2 minutes 15 seconds.
        assertEquals("02 minutes 15 seconds", ((TextView) menu.findViewById(R.id.learning_time)).getText().toString().trim());
    }

    /** A video (ExoPlayerActivity) or interactive (HTMLPlayerActivity) of a subject with this many modules, finished on another device of the user. */
    private void completed(boolean video, String subject, int modules, String media) throws Exception {
        // Defaults the watched share to "100".
        completed(video, subject, modules, media, "100");
    }

    /** As above, with the share of it watched. */
    private void completed(boolean video, String subject, int modules, String media, String watched) throws Exception {
        // The module count goes under the video or the interactive field name, and
        // total_module_count is always "20"; the media name also serves as random_id, so each
        // media file is one record.
        post("student_chart_data.php", "random_id", media, "username", USER, "board_name", "CBSE", "standard_name", "10th",
                "subject_name", subject, "chapter", "Chapter 01", "media_name", media, "total_module_count", "20",
                video ? "chapter_module_count" : "interactive_module_count", String.valueOf(modules), "book_name", "",
                "book_board_name", "CBSE", "mode", "online", "video_watched_percentage", watched);
    }

    /** Logs in, syncs, and opens the subject's completion on Home as the study screen's count allows; returns the menu. */
    private SmartSchoolMenuActivity openCompletion(String subject) {
        SmartSchoolMenuActivity menu = loginAndSync();
        // The study screen counts the class's subjects.
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_study));
        // The wait ends when preferences hold a subject count above zero, stored by the study
        // screen, before Home is opened.
        waitFor(() -> com.lanlaza.android.learn.utils.AppPreference.getSubject_count(menu) > 0);
        tapTile(openHome(menu), subject);
        View completion = menu.findViewById(R.id.child_pie_container);
        // The completion panel fills after the tile tap; it is read once its progress label has
        // text.
        waitFor(() -> ((TextView) completion.findViewById(R.id.tv_prog)).getText().length() > 0);
        return menu;
    }

    @Test
    public void partlyWatchedVideoCountsNoTopicLearned() throws Exception {
        visit("2024-03-04", "5:00", "Maths");
        // This 75% gives the video share expected below: 0.75 of one of Maths' 4 videos is 18.75%,
        // shown as 18%, while the interactive gives 1/4 = 25%.
        completed(true, "Maths", 4, "m1.mp4", "75");
        completed(false, "Maths", 4, "m3.html");
        View completion = openCompletion("Maths").findViewById(R.id.child_pie_container);
        // Three quarters of one video is no whole topic; the one interactive is: 1 of 8 topics learned.
        assertEquals("8|1/|18%|25%|", texts(completion));
    }

    @Test
    public void videoAndInteractiveCompletionPerSubjectAndTheOverallPie() throws Exception {
        visit("2024-03-04", "5:00", "Maths");
        completed(true, "Maths", 4, "m1.mp4");
        completed(true, "Maths", 4, "m2.mp4");
        completed(false, "Maths", 4, "m3.html");
        completed(true, "Science", 5, "s1.mp4");
        SmartSchoolMenuActivity menu = openCompletion("Maths");
        View completion = menu.findViewById(R.id.child_pie_container);
        // Two of Maths' 4 videos and one of its 4 interactives: 50% and 25%, 3 of 8 topics learned.
        assertEquals("8|3/|50%|25%|", texts(completion));
        // The overall pie: one slice per subject, watched share of its modules (Maths 50, Science 20).
        PieChart overall = menu.findViewById(R.id.analysis_pie_container).findViewById(R.id.piechart);
        // The pie has one slice per subject with completions, Maths and Science.
        assertEquals(2, ((PieDataSet) overall.getData().getDataSets().get(0)).getValues().size());
        // The centre shows the mean of the two shares, (50 + 20) / 2 = 35%.
        assertEquals("35%\nOverall", overall.getCenterText().toString());
        // All subjects: the mean of the subjects' shares, as the pie shows it.
        tapTile(menu, "All");
        // Tapping "All" refills the panel; the wait lasts until it shows any percentage, and then
        // 35% must stand as a whole TextView.
        waitFor(() -> texts(completion).contains("%"));
        assertTrue(texts(completion), texts(completion).contains("|35%|"));
    }
}
