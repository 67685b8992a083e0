/*
 * Robolectric tests of offline study. A class's content is downloaded and extracted to external
 * storage, and subjects, books and chapters are then opened from the extracted folders. Most tests
 * start from the inherited downloadClass and read screens through its container, chooseBook and
 * rows helpers; tapSubject and open here walk the Study grid and single container hops. Other
 * tests cover the subscription check when the stored clock offset is in doubt, storage unmount and
 * mount broadcasts toggling offline mode, classes without content, and a class-list fetch that
 * fails and is tapped again.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlaza.android.learn.Activity.StudyChapterChildDataActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Service.ForegroundService;
import com.lanlaza.android.learn.adapter.ClassListFragment;
import com.lanlaza.android.learn.fragment.DownloadManagerFragment;
import com.lanlaza.android.learn.utils.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

public class OfflineTest extends ServerTest {

    /**
     * The application's shadow records the services and activities started from it, and this
     * object sends the storage broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickingAClassDownloadsAndExtractsItsContent() {
        SmartSchoolMenuActivity menu = downloadClass("10th");
        Intent started = shadowOf(app).getNextStartedService();
        // The download runs in ForegroundService, which starts and is stopped again. A progress of
        // 100 and both running flags back at 0 show that download and extraction both ended.
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Download complete", ((TextView) menu.findViewById(R.id.txtdownloadstatus)).getText().toString());
        assertEquals("Standard 10th", ((TextView) menu.findViewById(R.id.txtdownloadclass)).getText().toString());
        assertEquals(100, ((ProgressBar) menu.findViewById(R.id.downloadprogress)).getProgress());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, AppPreference.get_is_download_running(app));
        assertEquals(0, AppPreference.get_is_extract_running(app));
        // The extracted tree is board, then standard code, then subject. Maths files sit directly
        // in the subject folder, while Science has a further book folder; the later tests open
        // both layouts.
        File content = new File(Environment.getExternalStorageDirectory(), "MyFolder/smartschool/cbse/10");
        assertTrue(new File(content, "maths/1_Chapters.xml").isFile());
        assertTrue(new File(content, "science/1B_CBSE/12_Lab.xml").isFile());
    }

    /** Taps a subject's picture in the Study grid. */
    private void tapSubject(SmartSchoolMenuActivity menu, String subject) {
        // displayView shows the Study section directly. Every child whose name matches is tapped,
        // and a name that is not found taps nothing without failing.
        menu.displayView(R.id.nav_study);
        waitFor(() -> menu.findViewById(R.id.grdvwboard) != null && ((GridView) menu.findViewById(R.id.grdvwboard)).getChildCount() > 0);
        GridView grid = menu.findViewById(R.id.grdvwboard);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.txtsubjectname);
            if (name.getText().toString().equals(subject)) {
                grid.getChildAt(i).findViewById(R.id.imgsubject).performClick();
            }
        }
    }

    /**
     * Waits for the next activity started from the given one, checks that it is a study container,
     * and builds it with that same intent so it reads the extras it was given. This is one hop
     * between containers, done by hand.
     */
    private StudySubjectContainerActivity open(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(StudySubjectContainerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StudySubjectContainerActivity.class, next).setup().get();
    }

    @Test
    public void offlineASubjectBookAndChapterOpenFromTheExtractedFolders() {
        SmartSchoolMenuActivity menu = downloadClass("10th");
        assertTrue(AppPreference.getOffline(app));
        tapSubject(menu, "Science");
        StudySubjectContainerActivity subject = open(menu);
        // The first visit shows the help overlay; a tap on it goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
        AlertDialog books = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> books.isShowing());
        // The board spinner's first item is CBSE. OK accepts the shown book and starts a second
        // container that holds its chapters.
        assertEquals("CBSE", ((MaterialSpinner) books.findViewById(R.id.board)).getItems().get(0).toString());
        books.findViewById(R.id.ok_btn).performClick();
        StudySubjectContainerActivity book = open(subject);
        RecyclerView chapters = book.findViewById(R.id.chapterList);
        waitFor(() -> chapters.getChildCount() > 0);
        chapters.getChildAt(0).performClick();
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent chapter = shadowOf(book).getNextStartedActivity();
        assertEquals(StudyChapterChildDataActivity.class.getName(), chapter.getComponent().getClassName());
        // The header name passed on writes a spaced dash, while the chapter rows in the other
        // tests have none.
        assertEquals("Chapter 01 - Chemical Reactions and Equations", chapter.getStringExtra("headername"));
    }

    @Test
    public void offlineASubjectWithoutABoardFolderListsItsChapters() {
        SmartSchoolMenuActivity menu = downloadClass("10th");
        tapSubject(menu, "Maths");
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        // Maths has no board folder, so the first container lists chapters straight away, with no
        // book choice.
        StudySubjectContainerActivity maths = container(shadowOf(menu).getNextStartedActivity());
        assertEquals(Arrays.asList("Chapter 01-Real Numbers", "Chapter 02-Polynomials", "Chapter 03-Pair of Linear Equations"),
                rows(maths, R.id.chapterList));
    }

    @Test
    public void outsideIndiaTheBookOfTheCountrysBoardFolderListsItsChapters() {
        // Country index 1 logs in from outside India. The Science book then comes from that
        // country's board folder and lists two chapters, against three for the Indian book in the
        // last test.
        SmartSchoolMenuActivity menu = openMenu(LoginTest.typeLogin(1, "55123456", "secret3"));
        downloadClass(menu, "10th");
        tapSubject(menu, "Science");
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        StudySubjectContainerActivity book = chooseBook(container(shadowOf(menu).getNextStartedActivity()));
        assertEquals(Arrays.asList("Chapter 01-Chemical Reactions and Equations", "Chapter 02-Light"), rows(book, R.id.chapterList));
    }

    /**
     * Text of the newest dialog, which must be a CustomDialog or the cast fails.
     */
    private String latestMessage() {
        return ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString();
    }

    @Test
    public void aClockSetBackIsCheckedWithTheServerAndCannotReopenAnExpiredSubscription() {
        // The 10th class's subscription ran out on the server a minute ago; the user picks it in the
        // drawer and downloads its content.
        server.expire("+919876543210", "CBSE", "10th", 60);
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        // Child 1 of this header row is taken as the 10th class, the one downloaded next.
        RecyclerView classes = menu.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        ((RadioButton) classes.getChildAt(1).findViewById(R.id.rdbtncourse)).performClick();
        downloadClass(menu, "10th");
        // The device clock is set back two days and the app is opened again. The app reads the
        // host's clock (new Date()), which a test cannot move, so the stored offset is moved instead.
        long offset = AppPreference.getOffset(app);
        // Two days are 2 * 86400 = 172800, so the offset is kept in seconds. After the shift, the
        // reopened menu marks the time as unsure and stores IsUnsure as the string 1.
        AppPreference.setOffset(app, offset - 2 * 86400L);
        SmartSchoolMenuActivity reopened = Robolectric.buildActivity(SmartSchoolMenuActivity.class).setup().get();
        assertEquals("1", AppPreference.getIsUnsure(app));
        tapSubject(reopened, "Science");
        // Tapping a subject while unsure settles the time. The test passes when IsUnsure is back
        // to 0 and the offset is within 60 seconds of its value before the shift. No subject
        // opens, since the subscription has run out.
        waitFor(() -> AppPreference.getIsUnsure(app).equals("0"));
        assertTrue(Math.abs(AppPreference.getOffset(app) - offset) < 60);
        assertNull(shadowOf(reopened).getNextStartedActivity());
        // A clock one second ahead of the server's is a real offset too, not a missing one. The app's
        // own computation gives -1 only when both clocks are read within one second, so it is set here.
        AppPreference.setOffset(app, -1L);
        // With the offset of -1 taken as real, the tap goes straight to the expiry dialog and
        // again starts nothing.
        tapSubject(reopened, "Science");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("Your subscription has expired. Please Buy subscription to continue access.", latestMessage());
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }

    @Test
    public void mediaUnmountAndAClassWithoutContentTurnOfflineOffAndAMountRestoresWhatItFound() {
        SmartSchoolMenuActivity drawer = downloadClass("10th");
        // Robolectric registers the manifest filter without its <data android:scheme="file"/>, so the
        // media intents are sent without their file: uri to reach the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
        // The broadcast is handled on the main looper, so the looper is idled before checking.
        // Unmounting turns offline off and starts the menu; mounting with the content present
        // turns it back on and starts the menu again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreference.getOffline(app));
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartSchoolMenuActivity.class.getName(), menu.getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreference.getOffline(app));
        assertEquals(SmartSchoolMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // In the drawer, a class with downloaded content keeps offline on; one without turns it off,
        // and unmount and mount leave it off.
        RecyclerView classes = drawer.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        ((RadioButton) classes.getChildAt(1).findViewById(R.id.rdbtncourse)).performClick();
        assertTrue(AppPreference.getOffline(app));
        ((RadioButton) classes.getChildAt(0).findViewById(R.id.rdbtncourse)).performClick();
        // Child 1, the downloaded 10th class, keeps offline on, and child 0, with no download,
        // turns it off.
        assertFalse(AppPreference.getOffline(app));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // With the class without content selected, an unmount and a mount handled in one idle
        // leave offline off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreference.getOffline(app));
    }

    @Test
    public void aClassWithoutContentStoresNothingAndLetsGo() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_download_manager));
        // The class list fragment appears only after the selection call returns, hence the wait.
        waitFor(() -> shown(menu) instanceof ClassListFragment);
        RecyclerView classes = menu.findViewById(R.id.classList);
        // Child 0 has no content. Tapping it shows a dialog that closes again, the class list
        // stays, and the download table stays empty.
        classes.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(menu) instanceof ClassListFragment);
        assertTrue(new DatabaseHandler(app).getDownloadData().isEmpty());
    }

    @Test
    public void aClassListFetchThatFailsCanBeTappedAgain() throws Exception {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_download_manager));
        waitFor(() -> shown(menu) instanceof ClassListFragment);
        RecyclerView classes = menu.findViewById(R.id.classList);
        // tenth stays 0 if no row reads 10th, and a later matching row overrides an earlier one.
        int tenth = 0;
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (((TextView) classes.getChildAt(i).findViewById(R.id.txtchapterdesc1)).getText().toString().equals("10th")) {
                tenth = i;
            }
        }
        // The tap made inside whileServerDown fails to load the zip list, as the toast shows, and
        // the class list stays. A second tap on the same row then reaches the download manager and
        // completes.
        whileServerDown(classes.getChildAt(tenth)::performClick);
        assertEquals("Could not load the zip list, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(menu) instanceof ClassListFragment);
        classes.getChildAt(tenth).performClick();
        waitFor(() -> shown(menu) instanceof DownloadManagerFragment);
        TextView status = menu.findViewById(R.id.txtdownloadstatus);
        waitFor(() -> status.getText().toString().equals("Download complete"));
    }

    @Test
    public void offlineASavedBookChoiceReopensThatBooksChapters() {
        SmartSchoolMenuActivity menu = downloadClass("10th");
        tapSubject(menu, "Science");
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        chooseBook(container(shadowOf(menu).getNextStartedActivity()));
        // Opening the subject again goes straight to the stored book, read from its file.
        tapSubject(menu, "Science");
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent again = shadowOf(menu).getNextStartedActivity();
        // The second tap skips the book choice and lists the saved book's three chapters at once.
        assertEquals(Arrays.asList("Chapter 01-Chemical Reactions and Equations", "Chapter 02-Acids, Bases and Salts", "Chapter 03-Light"),
                rows(container(again), R.id.chapterList));
    }
}
