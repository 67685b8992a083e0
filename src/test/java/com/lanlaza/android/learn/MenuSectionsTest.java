/*
 * Robolectric tests log in, open the menu and then drive each drawer item, header control and
 * small screen, checking both the views shown and what AppPreference and the inherited server
 * record. Two private helpers keep the tests short: select passes a drawer item straight to the
 * activity's selection handler, and childWithText finds a list or grid row by its visible text.
 * Tests that leave the menu continue through the inherited next helper. Where a screen fills in
 * only after a server reply, they poll with waitFor. helpOverlays counts the first-run help
 * dialogs shown so far.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.ChangeClassActivity;
import com.lanlaza.android.learn.Activity.ContactUs_Activity;
import com.lanlaza.android.learn.Activity.ExoPlayerActivity;
import com.lanlaza.android.learn.Activity.FAQS_activity;
import com.lanlaza.android.learn.Activity.ProfileUpdateActivity;
import com.lanlaza.android.learn.Activity.RequestDemoActivity;
import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.TermsAndConditionActivity;
import com.lanlaza.android.learn.fragment.BookmarkFrag;
import com.lanlaza.android.learn.fragment.LiveLecturesFragment;
import com.lanlaza.android.learn.fragment.SmartSchoolHomeFragment;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


/** The menu's sections and small screens, each opened from the logged-in menu. */
public class MenuSectionsTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each child is tried in a fixed order: its btnsign view if it has one, else its rdbtncourse
     * view, else the child itself. The first of these that is a TextView with exactly the given
     * text is returned. A RadioButton is a TextView, so course rows match on their button label.
     * Only children already laid out are searched, and a miss fails the test instead of returning
     * null.
     */
    private static View childWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View match = child.findViewById(R.id.btnsign) != null ? child.findViewById(R.id.btnsign)
                    : child.findViewById(R.id.rdbtncourse) != null ? child.findViewById(R.id.rdbtncourse) : child;
            if (match instanceof TextView && ((TextView) match).getText().toString().equals(text)) {
                return match;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Calls the selection handler directly rather than clicking inside the drawer, so no drawer
     * needs to be opened or laid out.
     */
    private void select(SmartSchoolMenuActivity menu, int item) {
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(item));
    }

    @Test
    public void changeClassStoresTheOtherClassAndTheMenuShowsIt() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        // The user starts in 10th class, so the switch to 6th below changes the standard name,
        // code and subject list together.
        assertEquals("10th", AppPreference.getStandardname(context));
        select(menu, R.id.nav_change_class);
        ChangeClassActivity change = next(menu, ChangeClassActivity.class);
        RecyclerView grid = change.findViewById(R.id.grdvwboard);
        assertTrue(grid.isShown());
        // The grid is expected to hold two classes. Clicking 6th only marks it; the submit button
        // stores the choice and starts the menu again.
        assertEquals(2, grid.getChildCount());
        childWithText(grid, "6th").performClick();
        change.findViewById(R.id.submit_button).performClick();
        assertEquals("CBSE", AppPreference.getBoardname(context));
        assertEquals("6th", AppPreference.getStandardname(context));
        assertEquals("6", AppPreference.getStandardcode(context));
        assertEquals("Maths,maths:English,english", AppPreference.getSubjectCode(context));
        SmartSchoolMenuActivity back = next(change, SmartSchoolMenuActivity.class);
        TextView className = back.navigationView.getHeaderView(0).findViewById(R.id.class_name);
        // The header shows the standard name, then two spaces and the word class.
        assertEquals("6th  class", className.getText().toString());
    }

    @Test
    public void classRowOfTheDrawerHeaderSwitchesClass() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        RecyclerView row = menu.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        assertEquals(2, row.getChildCount());
        // A radio row in the header switches class in place: the stored class changes and the home
        // fragment is shown, with no new activity.
        childWithText(row, "CBSE - VI").performClick();
        waitFor(() -> true);
        assertEquals("6th", AppPreference.getStandardname(context));
        assertEquals("6", AppPreference.getStandardcode(context));
        assertEquals("Maths,maths:English,english", AppPreference.getSubjectCode(context));
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof SmartSchoolHomeFragment);
        childWithText(row, "CBSE - X").performClick();
        waitFor(() -> true);
        assertEquals("10th", AppPreference.getStandardname(context));
        // Switching back to 10th checks its radio row, and the Study grid then lists Maths first
        // and Science second.
        assertTrue(((RadioButton) childWithText(row, "CBSE - X")).isChecked());
        GridView subjects = openStudy(menu);
        assertEquals(Arrays.asList("Maths", "Science"), Arrays.asList(subjects.getAdapter().getItem(0), subjects.getAdapter().getItem(1)));
    }

    @Test
    public void demoRequestIsRecordedAndTheFormClears() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        select(menu, R.id.nav_demo);
        RequestDemoActivity demo = next(menu, RequestDemoActivity.class);
        EditText name = demo.findViewById(R.id.student_name);
        name.setText("Ravi Kumar");
        ((EditText) demo.findViewById(R.id.student_contact)).setText("9876500000");
        ((EditText) demo.findViewById(R.id.school_name)).setText("City School");
        demo.findViewById(R.id.submit_request).performClick();
        // The form is cleared only once the request has been answered, so an empty name field
        // marks completion. The server's stored JSON is then searched for the name as a quoted
        // field.
        waitFor(() -> name.getText().length() == 0);
        assertEquals("", ((EditText) demo.findViewById(R.id.school_name)).getText().toString());
        assertTrue(server.dataJson().contains("\"student_name\":\"Ravi Kumar\""));
    }

    @Test
    public void oneLetterNameIsRefusedBeforeSending() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        select(menu, R.id.nav_demo);
        RequestDemoActivity demo = next(menu, RequestDemoActivity.class);
        EditText name = demo.findViewById(R.id.student_name);
        name.setText("R");
        ((EditText) demo.findViewById(R.id.student_contact)).setText("9876500000");
        ((EditText) demo.findViewById(R.id.school_name)).setText("City School");
        demo.findViewById(R.id.submit_request).performClick();
        // A one-character name is refused on the device: the error is set during the click, and
        // the school name never reaches the server.
        assertEquals("Invalid name", name.getError().toString());
        assertFalse(server.dataJson().contains("City School"));
    }

    @Test
    public void chosenVideoQualityIsWhatThePlayerPicks() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        select(menu, R.id.nav_change_video_quality);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Position 2 of the quality list is stored as Medium. Reopening the dialog shows that
        // position checked, and the dialog is dismissed before the Study section opens.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("Medium", AppPreference.getVideoQuality(context));
        select(menu, R.id.nav_change_video_quality);
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();

        select(menu, R.id.nav_study);
        waitFor(() -> {
            RecyclerView recent = menu.findViewById(R.id.last_video_recycler);
            return recent != null && recent.getChildCount() > 0;
        });
        RecyclerView recent = menu.findViewById(R.id.last_video_recycler);
        // Clicking the first recent video's image starts the player, and the Medium choice shows
        // up as the 540p rendition at the end of the video URI.
        recent.getChildAt(0).findViewById(R.id.img).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent player = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("video_uri").endsWith("?rendition=540p"));
    }

    @Test
    public void freeTrialOfAnotherClassIsAddedOnceThenRefused() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        select(menu, R.id.nav_addmoretrail);
        SelectStandardActivity standards = next(menu, SelectStandardActivity.class);
        GridView grid = standards.findViewById(R.id.grdvwboard);
        // The standards grid fills only after a server reply, so the test waits for three adapter
        // items. The shadow then creates the item views, which childWithText needs because it
        // searches only laid-out children.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        shadowOf(grid).populateItems();
        childWithText(grid, "8th").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog added = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("Successfully added", added.getTv_msg().getText().toString());
        added.getLl_ok().performClick();
        SmartSchoolMenuActivity after = next(standards, SmartSchoolMenuActivity.class);
        RecyclerView row = after.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        // The added trial shows as a third class in the header row, up from the two the other
        // tests see.
        assertEquals(3, row.getChildCount());

        select(after, R.id.nav_addmoretrail);
        SelectStandardActivity again = next(after, SelectStandardActivity.class);
        GridView grid2 = again.findViewById(R.id.grdvwboard);
        waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 3);
        shadowOf(grid2).populateItems();
        childWithText(grid2, "8th").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // Picking the same standard a second time is refused, and the server's message appears in
        // a CustomDialog.
        assertEquals("Free trial of this standard has already been given to this user",
                ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString());
    }

    @Test
    public void sectionsOpenFromTheirItemsWithTheirData() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();

        select(menu, R.id.nav_bookmark);
        // Fragment switches are polled for rather than assumed, since the selection call may
        // return before the new fragment is in place.
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof BookmarkFrag);
        // No screen of the app stores a bookmark: the section shows its empty card.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.topics).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.img_scrollview).getVisibility());

        select(menu, R.id.nav_live_lecture);
        // Two lectures are expected for 10th; a later test covers a class with none.
        waitFor(() -> {
            RecyclerView lectures = menu.findViewById(R.id.lecture_recyclerview);
            return lectures != null && lectures.getChildCount() == 2;
        });
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof LiveLecturesFragment);

        // The edit image in the drawer header opens the profile editor, which is filled with the
        // account's name.
        menu.navigationView.getHeaderView(0).findViewById(R.id.imgedt).performClick();
        ProfileUpdateActivity profile = next(menu, ProfileUpdateActivity.class);
        assertEquals("Asha Verma", ((EditText) profile.findViewById(R.id.edt_name)).getText().toString());

        select(menu, R.id.nav_contact_us);
        next(menu, ContactUs_Activity.class);
        select(menu, R.id.nav_faqs);
        next(menu, FAQS_activity.class);
        select(menu, R.id.nav_aboutapp);
        TermsAndConditionActivity about = next(menu, TermsAndConditionActivity.class);
        assertEquals("About App", ((TextView) about.findViewById(R.id.txtheading)).getText().toString());

        // The version label lives in the action view of a drawer menu item, not in the header.
        TextView version = menu.navigationView.getMenu().findItem(R.id.nav_log_version).getActionView().findViewById(R.id.version_name);
        assertEquals("1.0", version.getText().toString());
    }

    /**
     * Counts every dialog shown so far that holds both an img and a content view, which tells the
     * help overlays apart from other dialogs.
     */
    private static int helpOverlays() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.img) != null && dialog.findViewById(R.id.content) != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void menuItemOpensTheDrawerAndBackLeavesASection() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // The bottom bar's hamburger item goes through the same selection handler and opens the
        // drawer. Back then closes the drawer instead of leaving the menu.
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_hamburger));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        menu.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(menu, R.id.nav_bookmark);
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof BookmarkFrag);
        // With a section open, back returns to the home fragment rather than finishing the menu.
        menu.onBackPressed();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof SmartSchoolHomeFragment);
    }

    @Test
    public void helpOverlaysShowOnlyOnTheFirstRun() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        // The first menu start shows three overlays, and the first drawer opening adds a fourth.
        // Closing and reopening the drawer, or building a new menu and opening its drawer, adds
        // none, so the shown state outlives the activity.
        assertEquals(3, helpOverlays());
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        assertEquals(4, helpOverlays());
        drawer.closeDrawer(GravityCompat.START);
        drawer.openDrawer(GravityCompat.START);
        SmartSchoolMenuActivity again = Robolectric.buildActivity(SmartSchoolMenuActivity.class).setup().get();
        ((DrawerLayout) again.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        assertEquals(4, helpOverlays());
    }

    @Test
    public void liveLecturesOfAClassWithoutAnyShowTheEmptyText() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        RecyclerView row = menu.navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        // Switching to 6th first picks a class without lectures, so the empty text shows and the
        // list is hidden.
        childWithText(row, "CBSE - VI").performClick();
        waitFor(() -> true);
        select(menu, R.id.nav_live_lecture);
        waitFor(() -> {
            View empty = menu.findViewById(R.id.txt_no_lecture);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, menu.findViewById(R.id.lecture_recyclerview).getVisibility());
    }
}
