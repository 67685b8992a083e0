package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.MainActivity;
import com.lanlaza.android.learn.Activity.PracticeInstructionActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StartTestActivity;
import com.lanlaza.android.learn.Activity.TestReviewActivity;
import com.lanlaza.android.learn.Activity.TestanalysisActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.database.DbManager;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.CustomDialogReviewSolution;
import com.lanlaza.android.learn.staticfunction.CustomDialogtoEndTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Practice: choose a subject and chapters, take a test, see the result, review it. */
@Config(qualifiers = "w360dp-h1000dp")
public class PracticeTest extends ServerTest {

    /** Answers to the 10 questions of "Chapter 01 - Real Numbers" (0: none): 4 right, 3 wrong. */
    private static final int[] SOME_RIGHT = {2, 3, 1, 0, 2, 2, 0, 1, 1, 0};

    /**
     * The application of the running test; DatabaseHandler is opened on it to read what a finished
     * test stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** From the menu: Practice, Maths, the first chapter, its instructions, Start. */
    private StartTestActivity startOneChapterTest(SmartSchoolMenuActivity menu) {
        // Tile 0 of the strip is "All", so tile 1 is Maths. Tapping the card, not its tick, opens
        // that one chapter's instructions rather than marking it for Start.
        ListView chapters = openChapters(openPractice(menu), 1);
        chapters.getChildAt(0).findViewById(R.id.selection_cardview).performClick();
        // The instructions start only after a request returns, so the main looper is run until the
        // intent appears; peek leaves it in place for the get that follows.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        PracticeInstructionActivity instructions = Robolectric.buildActivity(PracticeInstructionActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("Instructions", text(instructions.findViewById(R.id.txtheading)));
        assertEquals("Chapter 01 - Real Numbers", text(instructions.findViewById(R.id.chapter_name)));
        instructions.findViewById(R.id.start_test).performClick();
        // Start opens the test without a request, so the intent is already there and no wait is
        // needed.
        return Robolectric.buildActivity(StartTestActivity.class, shadowOf(instructions).getNextStartedActivity()).setup().get();
    }

    /**
     * Casts the latest dialog, so it is only called right after an action that shows a
     * CustomDialog; any other latest dialog throws ClassCastException.
     */
    private static String message() {
        return ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString();
    }

    @Test
    public void practiceShowsTheSubjectsTheRecentTestAndASubjectsChapters() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StartTestActivity test = startOneChapterTest(menu);
        submit(test, answer(test, SOME_RIGHT));
        // The result is sent to the server after the result screen opens; waiting until no
        // progress dialog shows lets that finish before Practice reads the recent tests.
        waitFor(ServerTest::settled);

        View practice = openPractice(menu);
        assertEquals("Practice", text(practice.findViewById(R.id.txtheading)));
        assertEquals("CBSE - X", text(practice.findViewById(R.id.txthometext)));
        // "All", then the class's two subjects.
        assertEquals(3, ((RecyclerView) practice.findViewById(R.id.line_chart_recyclerview)).getChildCount());
        RecyclerView recent = practice.findViewById(R.id.last_viewed_test_recyclerview);
        // The recent-test strip fills only after its own request returns.
        waitFor(() -> recent.getChildCount() > 0);
        assertEquals(1, recent.getChildCount());
        View row = recent.getChildAt(0);
        assertEquals("Maths", text(row.findViewById(R.id.subject_name)));
        assertEquals("Chapter 01 - Real Numbers", text(row.findViewById(R.id.txtchapter_name)));
        // SOME_RIGHT has 7 non-zero answers; 4 are right, which leaves 3 wrong. Its 3 zeros do not
        // show in this row.
        assertEquals("4", text(row.findViewById(R.id.txtcorrect_count)));
        assertEquals("3", text(row.findViewById(R.id.txtincorrect_count)));

        // Tile 2 is the class's second subject. Its list has only chapters 01 and 03, so the
        // numbers come from the data, not from the positions.
        ListView chapters = openChapters(practice, 2);
        assertEquals("Science", text(practice.findViewById(R.id.txtsubject_name)));
        assertEquals(2, chapters.getChildCount());
        assertEquals("Chapter 01 - Chemical Reactions and Equations", text(chapters.getChildAt(0).findViewById(R.id.txttopicname)));
        assertEquals("Chapter 03 - Light", text(chapters.getChildAt(1).findViewById(R.id.txttopicname)));
    }

    @Test
    public void aOneChapterTestIsScoredFromTheAnswersAndStored() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StartTestActivity test = startOneChapterTest(menu);
        CustomDialogtoEndTest end = answer(test, SOME_RIGHT);
        // The 3 counts the zeros in SOME_RIGHT, at pages 4, 7 and 10.
        assertEquals("You have not answered 3 questions .\nAre you sure you want to submit the quiz?", end.getTv_msg().getText().toString());
        TestanalysisActivity result = submit(test, end);
        assertTrue(test.isFinishing());
        assertEquals("Maths", text(result.findViewById(R.id.txtheading)));
        assertEquals("Correct: 4", text(result.findViewById(R.id.txtcorrect_count)));
        assertEquals("Incorrect: 3", text(result.findViewById(R.id.txtincorrect_count)));
        assertEquals("Not attempted: 3", text(result.findViewById(R.id.txtnotattempted_count)));
        // 4 right of 10 questions gives 4/10, shown as a percentage with two decimals: 40.00%.
        assertEquals("Score: 4/10 (40.00%)", text(result.findViewById(R.id.txtscore)));

        // Stored: the questions and answers, and the track record, which the server accepts.
        DatabaseHandler db = new DatabaseHandler(context);
        assertEquals(10, db.getQuestionQuiz().size());
        // Record 0 was answered 2, which is right. Record 2 was answered 1, which is wrong; the
        // review shows this same question as "√4".
        assertEquals("correct", db.getSessionTestRecord().get(0).getStatus());
        assertEquals("incorrect", db.getSessionTestRecord().get(2).getStatus());
        // The upload runs off the main thread, so the row is polled until sync_status turns "1".
        // Only then are its other columns read.
        waitFor(() -> "1".equals(trackRecord()[4]));
        // Chapter 10011 is the Maths chapter taken here; 4, 3 and 3 are the correct, incorrect and
        // not-attempted counts of SOME_RIGHT.
        assertEquals("10011 4 3 3", String.join(" ", trackRecord()[0], trackRecord()[1], trackRecord()[2], trackRecord()[3]));
    }

    /** The only track record: chapter_id, correct, incorrect, notattempted, sync_status. */
    private static String[] trackRecord() {
        DbManager.getInstance().openDatabase();
        try (Cursor c = DbManager.getInstance().getDetails("SELECT chapter_id, correct, incorrect, notattempted, sync_status FROM track_record")) {
            // An empty table fails here with a plain assertion, before getCount; more than one row
            // fails on the next line.
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            // Try-with-resources closes the cursor before the finally block runs, so the cursor is
            // gone before the database is closed.
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)};
        } finally {
            // Closing in finally keeps DbManager's open and close calls paired, even when an
            // assertion above fails.
            DbManager.getInstance().closeDatabase();
        }
    }

    @Test
    public void aTestOverTwoTickedChapters() {
        // Tile 1 is Maths, with its first two chapters ticked.
        StartTestActivity test = startTest(loginAndOpenMenu(), 1, 0, 1);
        // The questions alternate between the chapters; option 1 is right only on pages 4 and 6.
        TestanalysisActivity result = submit(test, answer(test, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1}));
        // Option 1 is right only on pages 4 and 6, so 2 of the 10 are right: 2/10 = 20.00%.
        assertEquals("Score: 2/10 (20.00%)", text(result.findViewById(R.id.txtscore)));
        RecyclerView perChapter = result.findViewById(R.id.line_chart_recyclerview);
        assertEquals(2, perChapter.getChildCount());
        // With alternation, pages 1, 3, 5, 7 and 9 belong to the first chapter and pages 2, 4, 6,
        // 8 and 10 to the second. Pages 4 and 6 are even, so the first chapter has 0 right and 5
        // wrong and the second has 2 right and 3 wrong. Nothing is left unanswered.
        assertEquals("Correct: 0  Incorrect: 5  Not attempted: 0", text(perChapter.getChildAt(0).findViewById(android.R.id.text2)));
        assertEquals("Correct: 2  Incorrect: 3  Not attempted: 0", text(perChapter.getChildAt(1).findViewById(android.R.id.text2)));
    }

    @Test
    public void reviewARecentTestFromThePracticeScreen() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StartTestActivity test = startOneChapterTest(menu);
        submit(test, answer(test, SOME_RIGHT));
        waitFor(ServerTest::settled);
        View practice = openPractice(menu);
        RecyclerView recent = practice.findViewById(R.id.last_viewed_test_recyclerview);
        waitFor(() -> recent.getChildCount() > 0);
        // The strip sits in a fragment of the menu, so the review intent is read from the menu
        // activity.
        recent.getChildAt(0).findViewById(R.id.review_img).performClick();
        assertReviewOfSomeRight(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void reviewATestFromItsResultScreen() {
        StartTestActivity test = startOneChapterTest(loginAndOpenMenu());
        TestanalysisActivity result = submit(test, answer(test, SOME_RIGHT));
        result.findViewById(R.id.btnreview).performClick();
        assertReviewOfSomeRight(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void theRecentTestsStripShowsZeroForNoAnswers() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StartTestActivity test = startOneChapterTest(menu);
        // An all-zero array leaves every page unanswered.
        submit(test, answer(test, new int[10]));
        waitFor(ServerTest::settled);
        RecyclerView recent = openPractice(menu).findViewById(R.id.last_viewed_test_recyclerview);
        waitFor(() -> recent.getChildCount() > 0);
        // With no answers the counts show "0", not an empty text.
        assertEquals("0", text(recent.getChildAt(0).findViewById(R.id.txtcorrect_count)));
        assertEquals("0", text(recent.getChildAt(0).findViewById(R.id.txtincorrect_count)));
    }

    /** Opens the review that was asked for: each question of SOME_RIGHT with its answer and the right one. */
    private void assertReviewOfSomeRight(Intent next) {
        // Both review entry points must lead to the same screen with the same rows, so the checks
        // are shared here.
        assertEquals(TestReviewActivity.class.getName(), next.getComponent().getClassName());
        TestReviewActivity review = Robolectric.buildActivity(TestReviewActivity.class, next).setup().get();
        RecyclerView rows = review.findViewById(R.id.review_list);
        assertEquals(10, rows.getChildCount());
        // Row 2 is question 3, which SOME_RIGHT answered with option 1, a wrong answer.
        View third = rows.getChildAt(2);
        assertEquals("3. Which of these numbers is irrational?", text(third.findViewById(R.id.txtquestion)));
        assertEquals("Your answer: √4", text(third.findViewById(R.id.txturanswer)));
        assertEquals("Correct answer: √5", text(third.findViewById(R.id.txtrightanswer)));
        assertEquals("Incorrect", text(third.findViewById(R.id.txtstatus)));
        // Row 3 is question 4, which SOME_RIGHT left at 0.
        assertEquals("Not attempted", text(rows.getChildAt(3).findViewById(R.id.txtstatus)));
        third.findViewById(R.id.btnsolution).performClick();
        CustomDialogReviewSolution solution = (CustomDialogReviewSolution) ShadowDialog.getLatestDialog();
        assertTrue(solution.getTv_msg().getText().toString().startsWith("5 is not a perfect square"));
    }

    @Test
    public void recentTestsAreOnlyTheLoggedInUsers() {
        SmartSchoolMenuActivity first = loginAndOpenMenu();
        StartTestActivity test = startOneChapterTest(first);
        submit(test, answer(test, SOME_RIGHT));
        waitFor(ServerTest::settled);
        // Logging out from the drawer first shows a confirm dialog; only its OK leads back to
        // MainActivity.
        first.onNavigationItemSelected(first.navigationView.getMenu().findItem(R.id.nav_logout));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();

        // Another user of the same class on the same device.
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The second user logs in on the same device, so the first user's records are still in the
        // local database.
        SmartSchoolMenuActivity menu = openMenu(LoginTest.typeLogin("9812345678", "secret2"));
        View practice = openPractice(menu);
        // openMenu and openPractice have already waited for every request, so an empty strip here
        // means the strip shows no records, not that it has not loaded yet.
        assertEquals(0, ((RecyclerView) practice.findViewById(R.id.last_viewed_test_recyclerview)).getChildCount());
        // With no recent test, the topics view is still shown.
        assertEquals(View.VISIBLE, practice.findViewById(R.id.topics).getVisibility());
    }

    @Test
    public void startWithNoChapterTickedAsksForOne() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        View practice = openPractice(menu);
        ListView chapters = openChapters(practice, 1);
        // Nothing is ticked yet, so Start shows the prompt instead of opening a test.
        practice.findViewById(R.id.btnstarttest).performClick();
        assertEquals("Please select some chapter(s).", message());
        // A second tap on the tick takes the chapter out again.
        chapters.getChildAt(0).findViewById(R.id.imgcheckbox).performClick();
        // Two taps on the same tick leave the chapter unticked, so the prompt must show again.
        chapters.getChildAt(0).findViewById(R.id.imgcheckbox).performClick();
        practice.findViewById(R.id.btnstarttest).performClick();
        assertEquals("Please select some chapter(s).", message());
        // No progress dialog and no started activity: Start sent no request and opened nothing.
        assertTrue(settled());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void anExpiredSubscriptionGetsNoQuestions() {
        // The Nepal user's trial of class 6 ended 10 days ago: logged in while it ran, it has ended since.
        server.expire("+9779801234567", "CBSE", "6th", -10 * 86400L);
        SmartSchoolMenuActivity menu = openMenu(LoginTest.typeLogin(2, "9801234567", "secret4"));
        // The second expire call comes after the login and before the chapter tap, so the login
        // runs under the first setting and the question request under the second.
        server.expire("+9779801234567", "CBSE", "6th", 10 * 86400L);
        ListView chapters = openChapters(openPractice(menu), 1);
        chapters.getChildAt(0).findViewById(R.id.selection_cardview).performClick();
        // The expiry message arrives after the request returns, so the looper is run until a
        // CustomDialog is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("Your subscription has expired. Please Buy subscription to continue access.", message());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void leavingATestStoresNothing() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StartTestActivity test = startOneChapterTest(menu);
        // Cancel closes the end dialog and keeps the test open, so the back press that follows is
        // what leaves it.
        answer(test, SOME_RIGHT).getTv_Cancel().performClick();
        test.onBackPressed();
        CustomDialogtoEndTest leave = (CustomDialogtoEndTest) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to cancel the test?", leave.getTv_msg().getText().toString());
        leave.getTv_OK().performClick();
        assertTrue(test.isFinishing());
        assertNull(shadowOf(test).getNextStartedActivity());
        // Leaving before submitting stores neither the answers nor the questions.
        assertEquals(0, new DatabaseHandler(context).getSessionTestRecord().size());
        assertEquals(0, new DatabaseHandler(context).getQuestionQuiz().size());
    }

    @Test
    public void aLeftTestStopsItsCountdown() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        View practice = openPractice(menu);
        ListView chapters = openChapters(practice, 1);
        // Ticking a chapter and pressing Start opens the test directly, without the instruction
        // screen.
        chapters.getChildAt(0).findViewById(R.id.imgcheckbox).performClick();
        practice.findViewById(R.id.btnstarttest).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        ActivityController<StartTestActivity> controller = Robolectric.buildActivity(StartTestActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        StartTestActivity test = controller.get();
        test.onBackPressed();
        ((CustomDialogtoEndTest) ShadowDialog.getLatestDialog()).getTv_OK().performClick();
        // The activity is taken through pause, stop and destroy, as a real leave would be, so any
        // running timer has its chance to be stopped.
        controller.pause().stop().destroy();
        TextView left = test.findViewById(R.id.tv_prog);
        String shown = left.getText().toString();
        // Five seconds of the main looper's clock would tick a running countdown, so an unchanged
        // text shows that it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, left.getText().toString());
    }
}
