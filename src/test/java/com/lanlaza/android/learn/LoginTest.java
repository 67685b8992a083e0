/*
 * Robolectric login tests run against the inherited test server. They type a mobile number and
 * password into the login screen, then check where the app goes, what error it shows and what it
 * keeps in AppPreference. A successful login is checked through the stored user, password, board
 * and country, and a failed one through the password field's error and an empty stored password. A
 * stored login is checked through the activity a fresh start opens. typeLogin is static so other
 * test classes can log in from a chosen country.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlaza.android.learn.Activity.MainActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.fragment.SmartSchoolHomeFragment;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends ServerTest {

    /**
     * The application context is used only to read AppPreference values and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    static MainActivity typeLogin(String mobile, String password) {
        // Defaults to index 0 of the country spinner.
        return typeLogin(0, mobile, password);
    }

    /** The country by its place in the list: 0 India, 1 Qatar, 2 Nepal. */
    static MainActivity typeLogin(int country, String mobile, String password) {
        // Each call builds a new MainActivity and returns right after the click without waiting,
        // so callers must wait for any server reply themselves.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MaterialSpinner) activity.findViewById(R.id.spnrcountry)).setSelectedIndex(country);
        ((EditText) activity.findViewById(R.id.edtmobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edtpassword)).setText(password);
        activity.findViewById(R.id.btnlogin).performClick();
        return activity;
    }

    @Test
    public void storedLoginGoesStraightToTheMenu() {
        loginAndOpenMenu();
        // A new start of the app, with the login the login screen stored.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity built after a successful login is expected to forward to the menu
        // and finish itself at once, without showing the form.
        assertEquals(SmartSchoolMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginOpensTheMenuAtHomeWithTheUsersClass() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof SmartSchoolHomeFragment);
        assertEquals("+919876543210", AppPreference.getUserName(context));
        assertEquals("secret1", AppPreference.getUserPass(context));
        assertEquals("CBSE", AppPreference.getBoardname(context));
        assertEquals("India", AppPreference.getCountryname(context));
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        MainActivity activity = typeLogin("9876543210", "wrong");
        EditText password = activity.findViewById(R.id.edtpassword);
        // The server's rejection comes back asynchronously, so the test polls until the field has
        // an error before reading it. No activity may start, and the stored password stays empty.
        waitFor(() -> password.getError() != null);
        assertEquals("Invalid mobile number or password", password.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", AppPreference.getUserPass(context));
    }

    @Test
    public void emptyMobileShowsItsErrorAndSendsNothing() {
        // An empty number is caught on the device. The error is already set when the click
        // returns, with no wait, and no dialog is shown, which the test takes as nothing having
        // been sent.
        MainActivity activity = typeLogin("", "secret1");
        EditText mobile = activity.findViewById(R.id.edtmobile);
        assertEquals(context.getString(R.string.activity_empty_mobileno), mobile.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuRefreshOfAnUnknownUserLogsOut() {
        loginAndOpenMenu();
        // The account is deleted on the server; the next start's refresh finds no such user.
        server.removeUser("+919876543210");
        // After the user is removed on the server, the restarted menu is expected to return to the
        // login screen and clear the stored password.
        SmartSchoolMenuActivity menu = restart();
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPreference.getUserPass(context));
    }

    @Test
    public void logoutFromTheDrawerClearsTheLogin() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_logout));
        // Logout first asks for confirmation through a CustomDialog, and only the click on its OK
        // area clears the stored login and returns to MainActivity.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        dialog.getLl_ok().performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPreference.getUserPass(context));
        assertEquals("", AppPreference.getUserName(context));
    }
}
