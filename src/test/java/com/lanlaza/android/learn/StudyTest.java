/*
 * Exercises the study section after login. It covers the subject grid for the selected class and
 * the board and book dialog whose choice DatabaseHandler stores. It follows the navigation from
 * chapter to content list to topic to player, and checks the continue-watching strip. Two failure
 * paths are covered: an expired subscription and an unreachable server. Most tests use the default
 * account; the "55123456" account is logged in through the local login helper with country index
 * 1.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlaza.android.learn.Activity.ExoPlayerActivity;
import com.lanlaza.android.learn.Activity.HTMLPlayerActivity;
import com.lanlaza.android.learn.Activity.MainActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StudyChapterChildDataActivity;
import com.lanlaza.android.learn.Activity.StudyChapterTopicActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.SaveBook;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudyTest extends ServerTest {

    /**
     * Used to open DatabaseHandler and to read AppPreference values.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void studyShowsTheClassSubjectsAndASubjectOpensItsChapterTab() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        GridView grid = openStudy(menu);
        // The heading joins board and roman class, which is "CBSE - X" for the default account.
        assertEquals("CBSE - X", ((TextView) menu.findViewById(R.id.txthometext)).getText().toString());
        assertEquals(Arrays.asList("Maths", "Science"), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        StudySubjectContainerActivity study = container(tapSubject(menu, grid, 0));
        assertEquals("Maths", ((TextView) study.findViewById(R.id.txtheading)).getText().toString());
        // Tab titles carry a leading space.
        assertEquals(Arrays.asList(" Chapters"), tabs(study));
        assertEquals(Arrays.asList("Chapter 01-Real Numbers", "Chapter 02-Polynomials", "Chapter 03-Pair of Linear Equations"),
                rows(study, R.id.chapterList));
    }

    @Test
    public void choosingBoardAndBookStoresTheChoiceAndShowsThatBooksChapters() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        GridView grid = openStudy(menu);
        // Science (row 1), unlike Maths in the first test, asks for board and book in a dialog
        // before showing chapters.
        StudySubjectContainerActivity study = container(tapSubject(menu, grid, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialSpinner board = dialog.findViewById(R.id.board);
        MaterialSpinner book = dialog.findViewById(R.id.book);
        // The book list fills in after the dialog is shown.
        waitFor(() -> book.getItems() != null);
        assertEquals(Arrays.asList("CBSE"), board.getItems());
        assertEquals(Arrays.asList("Default", "Lab"), book.getItems());
        // With "Default" selected, the drop-down leaves it out, so row 0 is "Lab"; the saved book
        // name "Lab" confirms this.
        book.expand();
        book.getListView().performItemClick(null, 0, 0);
        dialog.findViewById(R.id.ok_btn).performClick();

        List<SaveBook> books = new DatabaseHandler(context).getBook_details();
        // The row just saved is the last one in the table.
        SaveBook saved = books.get(books.size() - 1);
        assertEquals(Arrays.asList("+919876543210", "CBSE", "10th", "Science", "CBSE", "Lab", "online"), Arrays.asList(saved.getUser_name(),
                saved.getBoard_name(), saved.getStandard_name(), saved.getSubject_name(), saved.getChoose_board_name(), saved.getChoose_book_name(), saved.getMode()));
        // The container finishes and starts again showing the chosen book.
        assertTrue(study.isFinishing());
        StudySubjectContainerActivity lab = container(shadowOf(study).getNextStartedActivity());
        assertEquals("CBSE-Lab", ((TextView) lab.findViewById(R.id.publisher_name)).getText().toString());
        assertEquals(Arrays.asList(" Lab"), tabs(lab));
        assertEquals(Arrays.asList("Chapter 01-Testing pH of Samples", "Chapter 02-Image Formation by a Concave Mirror"), rows(lab, R.id.chapterList));

        // Opening the subject again goes straight to the stored book.
        Intent again = tapSubject(menu, grid, 1);
        // On the second visit the intent carries the stored book's file and path directly, with no
        // dialog.
        assertEquals("12_Lab.xml", again.getStringArrayExtra("namearray")[0]);
        assertTrue(again.getStringArrayExtra("service_path")[0].endsWith("/files/cbse/10/science/1B_CBSE/12_Lab.xml"));
    }

    @Test
    public void aChapterOpensItsContentListAndATopicItsPlayer() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StudySubjectContainerActivity chapters = chooseBook(container(tapSubject(menu, openStudy(menu), 1)));
        assertEquals(Arrays.asList("Chapter 01-Chemical Reactions and Equations", "Chapter 02-Acids, Bases and Salts", "Chapter 03-Light"),
                rows(chapters, R.id.chapterList));

        // Row 2 is the third chapter. The heading and stored chapter name use the spaced form
        // "Chapter 03 - Light", while the list row reads "Chapter 03-Light".
        StudyChapterChildDataActivity items = open(chapters, R.id.chapterList, 2, StudyChapterChildDataActivity.class);
        assertEquals("Chapter 03 - Light", ((TextView) items.findViewById(R.id.txtheading)).getText().toString());
        assertEquals("Chapter 03 - Light", AppPreference.getChapter_name(context));
        assertEquals(2, list(items, R.id.childDataList).getChildCount());
        StudyChapterTopicActivity topics = open(items, R.id.childDataList, 1, StudyChapterTopicActivity.class);
        // Each row text ends with the topic's progress, "0%" here.
        assertEquals(Arrays.asList("Lecture: Light0%", "Revision: Light0%"), rows(topics, R.id.chapterList));

        // Row 1 is the revision topic; its video address goes in the "video_uri" extra.
        Intent player = tapRow(topics, R.id.chapterList, 1, ExoPlayerActivity.class);
        assertEquals("https://www.learning-portal.example/content/cbse/10/media/science_ch3_revision.mp4",
                player.getStringExtra("video_uri"));
        assertEquals("Revision: Light", AppPreference.getVideo_name(context));
    }

    @Test
    public void aChapterWithoutContentListOpensItsTopicsAndAnActivityTopicTheHtmlPlayer() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        StudySubjectContainerActivity study = container(tapSubject(menu, openStudy(menu), 0));
        // A Maths chapter goes straight to its topics, with no content list in between.
        StudyChapterTopicActivity topics = open(study, R.id.chapterList, 1, StudyChapterTopicActivity.class);
        assertEquals("Chapter 02 - Polynomials", ((TextView) topics.findViewById(R.id.txtheading)).getText().toString());
        assertEquals(Arrays.asList("Introduction0%", "Worked examples0%", "Activity0%"), rows(topics, R.id.chapterList));
        // The "Activity" topic in row 2 opens the HTML player, whose extra key is "video_url", not
        // "video_uri".
        Intent html = tapRow(topics, R.id.chapterList, 2, HTMLPlayerActivity.class);
        assertEquals("https://www.learning-portal.example/content/cbse/10/media/maths_ch2_activity.html",
                html.getStringExtra("video_url"));
    }

    @Test
    public void continueWatchingShowsThisClassesLastVideosAndOpensThem() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        openStudy(menu);
        RecyclerView strip = menu.findViewById(R.id.last_video_recycler);
        // Class X has exactly two watched videos.
        waitFor(() -> strip.getChildCount() == 2);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.img_scrollview).getVisibility());
        // Each strip item's text joins subject, chapter and topic with no separator.
        assertEquals("ScienceChapter 03 - LightLecture: Light", text(strip.getChildAt(0)));
        assertEquals("MathsChapter 01 - Real NumbersIntroduction", text(strip.getChildAt(1)));

        strip.getChildAt(0).findViewById(R.id.img).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The URI is built from server.url() and only its start is checked.
        assertTrue(play.getStringExtra("video_uri").startsWith(server.url() + "/content/cbse/10/media/science_ch3_lecture.mp4"));
    }

    @Test
    public void expiredSubscriptionShowsTheExpiryMessageInsteadOfOpening() {
        // Second account, with country index 1 on the login screen.
        SmartSchoolMenuActivity menu = login("55123456", "secret3", 1);
        RecyclerView classes = menu.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        // Clicks every class whose radio label ends in "VIII", which the "X" class does not match.
        for (int i = 0; i < classes.getChildCount(); i++) {
            RadioButton radio = classes.getChildAt(i).findViewById(R.id.rdbtncourse);
            if (radio.getText().toString().endsWith("VIII")) {
                radio.performClick();
            }
        }
        assertEquals("8th", AppPreference.getStandardname(context));
        GridView grid = openStudy(menu);
        // getView builds a fresh row view for position 0, which is enough to fire its click
        // handler.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgsubject).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("Your subscription has expired. Please Buy subscription to continue access.",
                ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString());
        // The expiry dialog appears in place of the subject, with no activity started.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void outsideIndiaTheBoardsAndBooksOfTheUsersCountryAreOffered() {
        SmartSchoolMenuActivity menu = login("55123456", "secret3", 1);
        StudySubjectContainerActivity study = container(tapSubject(menu, openStudy(menu), 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialSpinner book = dialog.findViewById(R.id.book);
        waitFor(() -> book.getItems() != null);
        assertEquals(Arrays.asList("CBSE"), ((MaterialSpinner) dialog.findViewById(R.id.board)).getItems());
        // This account's country offers only the "Default" book.
        assertEquals(Arrays.asList("Default"), book.getItems());
        StudySubjectContainerActivity chapters = chooseBook(study);
        assertEquals(Arrays.asList("Chapter 01-Chemical Reactions and Equations", "Chapter 02-Light"), rows(chapters, R.id.chapterList));
    }

    @Test
    public void continueWatchingIsHiddenForAClassWithoutWatchedVideos() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        RecyclerView classes = menu.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        ((RadioButton) classes.getChildAt(0).findViewById(R.id.rdbtncourse)).performClick();
        assertEquals("6th", AppPreference.getStandardname(context));
        openStudy(menu);
        // The database still holds two last-seen videos, so the hidden strip comes from filtering
        // by class, not from empty data.
        waitFor(() -> new DatabaseHandler(context).getLastSeenVideo().size() == 2);
        waitFor(() -> true);
        assertEquals(View.GONE, menu.findViewById(R.id.img_scrollview).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.topics).getVisibility());
    }

    @Test
    public void unreachableServerLeavesTheSubjectClosedWithAMessage() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        GridView grid = openStudy(menu);
        // The server is stopped only after the subject grid has loaded.
        server.stop();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgsubject).performClick();
        // The snackbar's text view exists only once the snackbar has been shown.
        waitFor(() -> menu.findViewById(R.id.snackbar_text) != null);
        assertEquals("Please check internet connection", ((TextView) menu.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    // ---- helpers

    private SmartSchoolMenuActivity login(String mobile, String password, int country) {
        // Fresh login screen with the given country index. The test waits for the started intent
        // and builds the menu from it, so the menu gets the login screen's extras.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MaterialSpinner) login.findViewById(R.id.spnrcountry)).setSelectedIndex(country);
        ((EditText) login.findViewById(R.id.edtmobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SmartSchoolMenuActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * The pager's page titles, in adapter order.
     */
    private static List<String> tabs(StudySubjectContainerActivity study) {
        ViewPager pager = study.findViewById(R.id.viewpager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return tabs;
    }
}
