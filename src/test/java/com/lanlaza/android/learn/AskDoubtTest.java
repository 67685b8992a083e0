/*
 * Drives the ask-a-doubt screens through Robolectric against the test server from ServerTest. A
 * question is typed and submitted, the test waits until the local DatabaseHandler table gains a
 * row, and then it checks that row, the JSON the server received and the rendered list. Helpers
 * open the screen from the menu, read the stored questions and pull text out of list rows. The
 * cases cover asking from the menu and from a chapter, refusing a blank question, refreshing
 * answers, and limiting a refresh to the logged-in user's tickets.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.Ask_a_doubt_Activity;
import com.lanlaza.android.learn.Activity.MainActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.fragment.Ask_a_doubt_tab_class;
import com.lanlaza.android.learn.model.Ask_a_doubt_Question_model;
import com.lanlaza.android.learn.staticfunction.CustomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Ask a doubt from the menu and from a chapter; the asked list and its answers. */
public class AskDoubtTest extends ServerTest {

    /**
     * Application context, used only to open a DatabaseHandler for reading stored questions.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Logs in, then picks the ask item from the navigation menu, and returns the activity that it
     * starts.
     */
    private Ask_a_doubt_Activity openFromMenu() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_ask));
        return next(menu, Ask_a_doubt_Activity.class);
    }

    private List<Ask_a_doubt_Question_model> stored() {
        return new DatabaseHandler(context).getQuestion();
    }

    private void ask(Ask_a_doubt_Activity screen, String subject, String question) {
        // The count taken before the click makes the wait end only once exactly one row has been
        // added.
        int before = stored().size();
        ((EditText) screen.findViewById(R.id.edt_subject)).setText(subject);
        ((EditText) screen.findViewById(R.id.edt_question)).setText(question);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> stored().size() == before + 1);
    }

    private static RecyclerView askedList(Activity screen) {
        return screen.findViewById(R.id.question_recyclerview);
    }

    /**
     * getChildAt indexes laid-out rows, so row matches the list position only while every row is
     * on screen, as it is for the one or two rows here.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void questionAskedFromTheMenuIsStoredWithItsTicketAndListed() {
        Ask_a_doubt_Activity screen = openFromMenu();
        ((EditText) screen.findViewById(R.id.edt_chapter)).setText("Chapter 02 - Polynomials");
        ask(screen, "Maths", "How many zeroes can a cubic polynomial have?");
        // Reads the first stored row, taken here as the question just asked.
        Ask_a_doubt_Question_model row = stored().get(0);
        assertEquals("+919876543210", row.getUsername());
        // The ticket id stored locally must appear as the ticket_id field in what the server
        // received, linking the two records.
        assertTrue(server.dataJson().contains("\"ticket_id\":\"" + row.getTicket_id() + "\""));
        assertTrue(server.dataJson().contains("\"chapter\":\"Chapter 02 - Polynomials\""));
        // An emptied question box shows the form was reset after the submit.
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_question)).getText().toString());
        // The list may not exist yet when the row is stored, so the wait checks for null before
        // counting rows.
        waitFor(() -> askedList(screen) != null && askedList(screen).getChildCount() == 1);
        assertEquals("How many zeroes can a cubic polynomial have?", text(askedList(screen), 0, R.id.txt_question));
        assertEquals("Ticket id: " + row.getTicket_id(), text(askedList(screen), 0, R.id.txt_ticket_id));
    }

    @Test
    public void questionAskedFromAChapterCarriesItsSubject() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_study));
        // The subject grid fills asynchronously, so the test waits for a cell before clicking the
        // first one.
        waitFor(() -> {
            GridView subjects = menu.findViewById(R.id.grdvwboard);
            return subjects != null && subjects.getChildCount() > 0;
        });
        GridView subjects = menu.findViewById(R.id.grdvwboard);
        subjects.getChildAt(0).findViewById(R.id.imgsubject).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        StudySubjectContainerActivity chapters = next(menu, StudySubjectContainerActivity.class);
        // Clicks the content view of the latest dialog to go on to the chapter screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
        waitFor(() -> chapters.findViewById(R.id.ask_doubt_btn) != null);
        chapters.findViewById(R.id.ask_doubt_btn).performClick();
        Ask_a_doubt_tab_class screen = next(chapters, Ask_a_doubt_tab_class.class);
        EditText subject = screen.findViewById(R.id.edt_subject);
        // The subject field arrives pre-filled from the chosen subject.
        assertEquals("Maths", subject.getText().toString());
        ask(screen, subject.getText().toString(), "What is a rational number?");
        String chapter = ((EditText) screen.findViewById(R.id.edt_chapter)).getText().toString();
        // The chapter is read back from the form rather than hard-coded, and the three fields must
        // appear adjacent and in this order in the sent JSON.
        assertTrue(server.dataJson().contains("\"subject\":\"Maths\",\"chapter\":\"" + chapter + "\",\"question\":\"What is a rational number?\""));
        waitFor(() -> askedList(screen) != null && askedList(screen).getChildCount() == 1);
    }

    @Test
    public void emptyQuestionShowsItsErrorAndSendsNothing() {
        Ask_a_doubt_Activity screen = openFromMenu();
        // Snapshot of everything the server has received so far; equality afterwards shows that
        // the blank submit sent no request.
        String before = server.dataJson();
        ((EditText) screen.findViewById(R.id.edt_question)).setText("   ");
        screen.findViewById(R.id.btn_submit).performClick();
        EditText question = screen.findViewById(R.id.edt_question);
        assertEquals("Please enter your question", question.getError().toString());
        assertTrue(stored().isEmpty());
        assertEquals(before, server.dataJson());
    }

    @Test
    public void refreshShowsAnsweredTicketsAndTheAnswerOpens() {
        Ask_a_doubt_Activity screen = openFromMenu();
        ask(screen, "Maths", "Why is the square root of 2 irrational?");
        ask(screen, "Maths", "Is zero a natural number?");
        screen.findViewById(R.id.refresh_button).performClick();
        // Only the first ticket gets an answer; the second stays "", which is how an unanswered
        // ticket is stored.
        waitFor(() -> !stored().get(0).getAnswer().isEmpty());
        assertEquals("", stored().get(1).getAnswer());
        RecyclerView list = askedList(screen);
        waitFor(() -> list.getChildCount() == 2 && text(list, 0, R.id.txt_answer_status).startsWith("Answered"));
        assertEquals("Not answered yet", text(list, 1, R.id.txt_answer_status));

        // The unanswered row's latest dialog is kept, so a different dialog after clicking the
        // answered row shows that the answered row opened its own dialog.
        list.getChildAt(1).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        list.getChildAt(0).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertFalse(answer == none);
        assertEquals("Why is the square root of 2 irrational?", ((TextView) answer.findViewById(R.id.question)).getText().toString());
        WebView html = answer.findViewById(R.id.html_webview);
        // The shadow records the last loadDataWithBaseURL call, so the answer HTML is checked for
        // the question's key word.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("irrational"));
    }

    @Test
    public void refreshAsksOnlyAboutTheLoggedInUsersTickets() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_ask));
        ask(next(menu, Ask_a_doubt_Activity.class), "Maths", "Why is the square root of 2 irrational?");
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_logout));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();
        MainActivity login = next(menu, MainActivity.class);
        ((EditText) login.findViewById(R.id.edtmobile)).setText("9812345678");
        ((EditText) login.findViewById(R.id.edtpassword)).setText("secret2");
        login.findViewById(R.id.btnlogin).performClick();
        SmartSchoolMenuActivity other = openMenu(login);
        other.onNavigationItemSelected(other.navigationView.getMenu().findItem(R.id.nav_ask));
        Ask_a_doubt_Activity screen = next(other, Ask_a_doubt_Activity.class);
        // Count taken just before the click, so only dialogs opened by the refresh are compared.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.refresh_button).performClick();
        // The other user's ticket is not asked about: no progress opens for it.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Lets pending work finish, so any late answer would already be stored before the check.
        waitFor(ServerTest::settled);
        // The first user's ticket, still in the local table after the logout, keeps an empty
        // answer.
        assertEquals("", stored().get(0).getAnswer());
    }
}
