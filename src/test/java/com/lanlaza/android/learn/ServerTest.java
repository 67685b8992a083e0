package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlaza.android.learn.Activity.MainActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.Activity.StartTestActivity;
import com.lanlaza.android.learn.Activity.TestanalysisActivity;
import com.lanlaza.android.learn.adapter.ClassListFragment;
import com.lanlaza.android.learn.fragment.DownloadManagerFragment;
import com.lanlaza.android.learn.fragment.PracticeSelectSubjectFragment;
import com.lanlaza.android.learn.staticfunction.CustomDialogtoEndTest;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import learnserver.LearnServer;

/** Runs each test against its own server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected LearnServer server;

    @Before
    public void startServer() throws Exception {
        server = LearnServer.start(0);
        System.setProperty("learn.server", server.url());
        // Each test has a new application, so the request queue is made anew.
        Field instance = MySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("learn.server");
    }

    /** Logs in as the server's first user and opens the menu as the login does. */
    protected SmartSchoolMenuActivity loginAndOpenMenu() {
        SmartSchoolMenuActivity menu = openMenu(LoginTest.typeLogin("9876543210", "secret1"));
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) != null);
        return menu;
    }

    /** Opens Study from the bottom bar; its grid lists the class's subjects. */
    protected GridView openStudy(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_study));
        waitFor(() -> menu.findViewById(R.id.grdvwboard) != null);
        return menu.findViewById(R.id.grdvwboard);
    }

    protected Fragment shown(SmartSchoolMenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
    }

    /** Logs in, opens the download manager from the drawer and picks a class in its class list. */
    protected SmartSchoolMenuActivity downloadClass(String standard) {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        downloadClass(menu, standard);
        return menu;
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        fail("timed out waiting");
    }

    /** Opens the download manager from this menu's drawer, picks a class in its class list and waits for its content. */
    protected void downloadClass(SmartSchoolMenuActivity menu, String standard) {
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_download_manager));
        waitFor(() -> shown(menu) instanceof ClassListFragment);
        RecyclerView classes = menu.findViewById(R.id.classList);
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (((TextView) classes.getChildAt(i).findViewById(R.id.txtchapterdesc1)).getText().toString().equals(standard)) {
                classes.getChildAt(i).performClick();
            }
        }
        waitFor(() -> shown(menu) instanceof DownloadManagerFragment);
        TextView status = menu.findViewById(R.id.txtdownloadstatus);
        waitFor(() -> !AppPreference.getHome_path_uri(menu).isEmpty() || status.getText().toString().startsWith("Download failed"));
    }

    /** Taps a subject of the Study grid; the intent the menu starts for it. */
    protected Intent tapSubject(SmartSchoolMenuActivity menu, GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgsubject).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Starts the subject screen and closes its first-run help, which starts the tabs. */
    protected StudySubjectContainerActivity container(Intent intent) {
        assertEquals(StudySubjectContainerActivity.class.getName(), intent.getComponent().getClassName());
        StudySubjectContainerActivity study = Robolectric.buildActivity(
                StudySubjectContainerActivity.class, intent).setup().get();
        Dialog help = ShadowDialog.getLatestDialog();
        if (help != null && help.isShowing() && help.findViewById(R.id.content) != null) {
            help.findViewById(R.id.content).performClick();
        }
        waitFor(() -> true);
        return study;
    }

    /** Taps a row of the list and starts the screen it opens. */
    protected <T extends Activity> T open(Activity from, int listId, int row, Class<T> next) {
        return Robolectric.buildActivity(next, tapRow(from, listId, row, next)).setup().get();
    }

    protected Intent tapRow(Activity from, int listId, int row, Class<?> next) {
        list(from, listId).getChildAt(row).findViewById(R.id.rl_mainlayout1).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Takes the book the subject's choice dialog offers first; the chapters of that book. */
    protected StudySubjectContainerActivity chooseBook(StudySubjectContainerActivity study) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> ((MaterialSpinner) dialog.findViewById(R.id.book)).getItems() != null);
        dialog.findViewById(R.id.ok_btn).performClick();
        return container(shadowOf(study).getNextStartedActivity());
    }

    /** A device has an ANDROID_ID; the practice question requests send it as system_uuid. */
    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Starts the activity the given one asked for, once it has asked. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows a login or a start of the app to the menu it opens, and waits for the menu's requests. */
    protected SmartSchoolMenuActivity openMenu(MainActivity start) {
        SmartSchoolMenuActivity menu = next(start, SmartSchoolMenuActivity.class);
        waitFor(ServerTest::settled);
        return menu;
    }

    /** The app started again from the launcher, with the login it stored. */
    protected SmartSchoolMenuActivity restart() {
        return openMenu(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** No request is running: no progress dialog is showing. */
    protected static boolean settled() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Progress && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Runs the steps with the server stand-in down until their requests have failed, then starts it again on its port. */
    protected <T> T whileServerDown(Supplier<T> steps) throws IOException {
        int port = URI.create(server.url()).getPort();
        server.stop();
        T result = steps.get();
        waitFor(ServerTest::settled);
        server = LearnServer.start(port);
        return result;
    }

    /** Opens Practice from the bottom bar and waits for its subject strip; returns its view. */
    protected View openPractice(SmartSchoolMenuActivity menu) {
        Fragment before = menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_practice));
        waitFor(() -> {
            Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
            return shown != before && shown instanceof PracticeSelectSubjectFragment;
        });
        View practice = menu.findViewById(R.id.content_smartschool);
        RecyclerView strip = practice.findViewById(R.id.line_chart_recyclerview);
        waitFor(() -> strip.getChildCount() > 0 && settled());
        return practice;
    }

    /** Taps a subject tile of the practice strip and waits for its chapter list. */
    protected ListView openChapters(View practice, int tile) {
        RecyclerView strip = practice.findViewById(R.id.line_chart_recyclerview);
        strip.getChildAt(tile).findViewById(R.id.subjectImage).performClick();
        waitFor(() -> practice.findViewById(R.id.listviewpracticeselectsubject) != null);
        ListView chapters = practice.findViewById(R.id.listviewpracticeselectsubject);
        waitFor(() -> chapters.getChildCount() > 0 && settled());
        return chapters;
    }

    /** Practice, the subject's tile, the chapters ticked (from 0), Start: the test it opens. */
    protected StartTestActivity startTest(SmartSchoolMenuActivity menu, int tile, int... ticked) {
        View practice = openPractice(menu);
        ListView chapters = openChapters(practice, tile);
        for (int chapter : ticked) {
            chapters.getChildAt(chapter).findViewById(R.id.imgcheckbox).performClick();
        }
        practice.findViewById(R.id.btnstarttest).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(StartTestActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StartTestActivity.class, next).setup().get();
    }

    /** Picks the given option (1-4, 0 for none) on each page, moving on with Next, then End test. */
    protected CustomDialogtoEndTest answer(StartTestActivity test, int[] answers) {
        ViewPager pager = test.findViewById(R.id.viewpager);
        assertEquals(answers.length, pager.getAdapter().getCount());
        int[] options = {R.id.rb_option1, R.id.rb_option2, R.id.rb_option3, R.id.rb_option4};
        for (int i = 0; i < answers.length; i++) {
            shadowOf(test.getMainLooper()).idle();
            if (answers[i] > 0) {
                ((RadioButton) page(pager, i).findViewById(options[answers[i] - 1])).setChecked(true);
            }
            test.findViewById(i + 1 < answers.length ? R.id.btnnextitem : R.id.btnendtest).performClick();
        }
        return (CustomDialogtoEndTest) ShadowDialog.getLatestDialog();
    }

    /** Confirms the end of the test and opens the result screen it starts. */
    protected TestanalysisActivity submit(StartTestActivity test, CustomDialogtoEndTest end) {
        end.getTv_OK().performClick();
        return next(test, TestanalysisActivity.class);
    }

    /** The shown page of question i (from 0). */
    private static View page(ViewPager pager, int i) {
        for (int c = 0; c < pager.getChildCount(); c++) {
            TextView question = pager.getChildAt(c).findViewById(R.id.txtquestion);
            if (question != null && question.getText().toString().startsWith((i + 1) + ". ")) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("page " + (i + 1) + " not shown");
    }

    /** The shown text of each row of a list. */
    protected List<String> rows(Activity activity, int id) {
        RecyclerView list = list(activity, id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** The shown text of a row, its visible text views in order. */
    protected static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
