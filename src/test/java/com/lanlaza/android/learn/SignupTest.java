/*
 * Drives sign-up, OTP verification, the terms page and the password reset end to end under
 * Robolectric against the test server behind ServerTest. The helpers build on one another in a
 * fixed order: openBranches, chooseStandard and openSignupForm reach the form, fill submits it,
 * and signUpUntilOtp and typeOtp finish on the OTP screen. The steps that tap rows or submit wait
 * first for the lists that load asynchronously. Each sign-up uses NEW_MOBILE, so the server's OTP
 * is looked up under a dial code plus that number, and the outcome is read back from
 * AppPreference.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlaza.android.learn.Activity.ForgorPasswordActivity;
import com.lanlaza.android.learn.Activity.ForgorPasswordWithOTPActivity;
import com.lanlaza.android.learn.Activity.MainActivity;
import com.lanlaza.android.learn.Activity.SelectBoardActivity;
import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SignupActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.TermsAndConditionActivity;
import com.lanlaza.android.learn.Activity.VerifyActivity;
import com.lanlaza.android.learn.fragment.SmartSchoolHomeFragment;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up with OTP from the login screen, terms, and the password reset. */
public class SignupTest extends ServerTest {

    /**
     * The one number signed up in these tests; with a dial code ("+91" plus it gives
     * "+919000011111") it is the key passed to server.otpFor, and the tests expect it as the
     * stored user name.
     */
    private static final String NEW_MOBILE = "9000011111";
    /**
     * Application context used to read AppPreference values and to send the OTP broadcast.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Taps the button of a grid's given row once its rows are there. */
    private void tap(Activity activity, int row) {
        GridView grid = activity.findViewById(R.id.grdvwboard);
        // Grid children exist only once the adapter's rows are laid out, so getChildAt(row) would
        // be null too early; for example, row 1 needs at least two children.
        waitFor(() -> grid.getChildCount() > row);
        grid.getChildAt(row).findViewById(R.id.btnsign).performClick();
    }

    /**
     * The login screen's sign-up link leads to the branch grid.
     */
    private SelectBoardActivity openBranches(MainActivity main) {
        main.findViewById(R.id.txtsignup).performClick();
        return next(main, SelectBoardActivity.class);
    }

    private SignupActivity openSignupForm() {
        // A fresh login screen, and the standard in row 0.
        return openSignupForm(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
    }

    /** Login screen → "sign up" → the first branch → taps the standard of the given row. */
    private SelectStandardActivity chooseStandard(MainActivity main, int standard) {
        SelectBoardActivity boards = openBranches(main);
        // Always the first branch; branchesAreListedOnceOnEachVisit expects exactly one branch to
        // be listed.
        tap(boards, 0);
        SelectStandardActivity standards = next(boards, SelectStandardActivity.class);
        tap(standards, standard);
        return standards;
    }

    /** The sign-up form after {@link #chooseStandard}, loaded. */
    private SignupActivity openSignupForm(MainActivity main, int standard) {
        SignupActivity form = next(chooseStandard(main, standard), SignupActivity.class);
        MaterialSpinner country = form.findViewById(R.id.spnrcountry);
        Spinner batch = form.findViewById(R.id.batch_spin);
        // The form is returned only after the country spinner has items and the batch spinner has
        // an adapter, because the submit in fill depends on both being loaded.
        waitFor(() -> country.getItems() != null && !country.getItems().isEmpty() && batch.getAdapter() != null);
        return form;
    }

    /**
     * Fixed values for every field except the two passwords. Passing different password and again
     * values is how the mismatch test gets its error. The terms box is ticked and the form
     * submitted in the same call, so callers check the outcome afterwards.
     */
    private void fill(SignupActivity form, String password, String again) {
        ((EditText) form.findViewById(R.id.edtusername)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.edtsignupmobile)).setText(NEW_MOBILE);
        ((EditText) form.findViewById(R.id.edtsignupemail)).setText("asha@example.com");
        ((TextView) form.findViewById(R.id.autCity)).setText("Mumbai");
        ((EditText) form.findViewById(R.id.edtsignuppassword)).setText(password);
        ((EditText) form.findViewById(R.id.edtsignupconfirmpassword)).setText(again);
        // The terms checkbox is ticked before submitting.
        form.findViewById(R.id.imgcheckbox).performClick();
        form.findViewById(R.id.btnsignup).performClick();
    }

    /**
     * Matching passwords on a fresh form, ending on the OTP screen.
     */
    private VerifyActivity signUpUntilOtp() {
        return signUpUntilOtp(openSignupForm());
    }

    private VerifyActivity signUpUntilOtp(SignupActivity form) {
        fill(form, "newpass1", "newpass1");
        return next(form, VerifyActivity.class);
    }

    /**
     * Picks logout, confirms in the most recent CustomDialog (the logout confirmation just shown),
     * and returns the login screen that the menu starts.
     */
    private MainActivity logOut(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_logout));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();
        return next(menu, MainActivity.class);
    }

    /**
     * Enters the code and submits it at once.
     */
    private void typeOtp(VerifyActivity verify, String otp) {
        ((EditText) verify.findViewById(R.id.et_otp)).setText(otp);
        verify.findViewById(R.id.btnverifysignup).performClick();
    }

    /**
     * The logged-in user adds a trial for standard row 1 and logs out. A new user then signs up
     * with the same row and verifies, and must end up with board "CBSE" and standard "8th" stored.
     * The new password is then checked by logging in again.
     */
    @Test
    public void signUpAfterAddingATrialOpensTheMenuWithTheChosenClassAndTheNewPasswordLogsIn() {
        SmartSchoolMenuActivity user = loginAndOpenMenu();
        user.onNavigationItemSelected(user.navigationView.getMenu().findItem(R.id.nav_addmoretrail));
        SelectStandardActivity trial = next(user, SelectStandardActivity.class);
        tap(trial, 1);
        // The trial confirmation dialog shows up only after the tap has been processed, so the
        // test waits for it before pressing OK.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();
        MainActivity main = logOut(next(trial, SmartSchoolMenuActivity.class));

        VerifyActivity verify = signUpUntilOtp(openSignupForm(main, 1));
        // The test stops early if the server recorded no OTP for the "+91" number.
        String otp = server.otpFor("+91" + NEW_MOBILE);
        assertNotNull(otp);
        typeOtp(verify, otp);

        SmartSchoolMenuActivity menu = next(verify, SmartSchoolMenuActivity.class);
        // Preferences are checked only once the home fragment is attached.
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof SmartSchoolHomeFragment);
        assertEquals("+91" + NEW_MOBILE, AppPreference.getUserName(context));
        assertEquals("newpass1", AppPreference.getUserPass(context));
        assertEquals("Asha Rao", AppPreference.getName(context));
        assertEquals("CBSE", AppPreference.getBoardname(context));
        assertEquals("8th", AppPreference.getStandardname(context));

        // The login form is given the bare number, and the assertion after login expects the
        // stored user name to carry "+91" again.
        MainActivity login = logOut(menu);
        ((EditText) login.findViewById(R.id.edtmobile)).setText(NEW_MOBILE);
        ((EditText) login.findViewById(R.id.edtpassword)).setText("newpass1");
        login.findViewById(R.id.btnlogin).performClick();
        next(login, SmartSchoolMenuActivity.class);
        assertEquals("+91" + NEW_MOBILE, AppPreference.getUserName(context));
    }

    @Test
    public void aSignUpWhoseBranchListFailedToLoadStillSendsTheOtp() throws Exception {
        // The standard grid is reached while the server is up; only the step into the form runs
        // with the server down, so the form opens without its lists.
        SelectStandardActivity standards = chooseStandard(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        SignupActivity form = whileServerDown(() -> next(standards, SignupActivity.class));
        // The first tap finds no country list and loads it again; the second signs up.
        fill(form, "newpass1", "newpass1");
        MaterialSpinner country = form.findViewById(R.id.spnrcountry);
        waitFor(() -> country.getItems() != null && !country.getItems().isEmpty());
        // The second submit, made after the reloaded countries have arrived.
        form.findViewById(R.id.btnsignup).performClick();
        next(form, VerifyActivity.class);
        // An OTP exists only if the second submit reached the server.
        assertNotNull(server.otpFor("+91" + NEW_MOBILE));
    }

    @Test
    public void mismatchedSecondPasswordShowsItsErrorAndSendsNothing() {
        SignupActivity form = openSignupForm();
        // The confirmation differs from the password in its last character.
        fill(form, "newpass1", "newpass2");
        EditText again = form.findViewById(R.id.edtsignupconfirmpassword);
        assertEquals(context.getString(R.string.activity_reg_confirmpassword_not_same), again.getError().toString());
        // Draining the main looper lets any posted activity start or request run, so the null
        // checks below are meaningful.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(server.otpFor("+91" + NEW_MOBILE));
    }

    @Test
    public void wrongOtpShowsInvalidOtpAndStaysLoggedOut() {
        VerifyActivity verify = signUpUntilOtp();
        String otp = server.otpFor("+91" + NEW_MOBILE);
        // A code that is surely wrong: "4321" if the server issued "1234", otherwise "1234".
        typeOtp(verify, otp.equals("1234") ? "4321" : "1234");
        TextView txt = verify.findViewById(R.id.txt);
        waitFor(() -> txt.getError() != null);
        assertEquals("invalid Otp", txt.getError().toString());
        assertNull(shadowOf(verify).getNextStartedActivity());
        // An empty stored password shows that the failed verification saved no credentials.
        assertEquals("", AppPreference.getUserPass(context));
    }

    @Test
    public void aNumberOfAnotherCountrySignsUpUnderItsDialCode() {
        SignupActivity form = openSignupForm();
        MaterialSpinner country = form.findViewById(R.id.spnrcountry);
        // The drop-down leaves out the selected India; Qatar is its first row.
        country.getListView().performItemClick(null, 0, 0);
        // The spinner item shows a short name with its dial code, while the name stored later is
        // the full "Qatar".
        assertEquals("Qat[+974]", country.getItems().get(country.getSelectedIndex()).toString());
        fill(form, "newpass1", "newpass1");
        VerifyActivity verify = next(form, VerifyActivity.class);
        // After switching country, the OTP is keyed by "+974" instead of "+91".
        typeOtp(verify, server.otpFor("+974" + NEW_MOBILE));
        next(verify, SmartSchoolMenuActivity.class);
        assertEquals("+974" + NEW_MOBILE, AppPreference.getUserName(context));
        assertEquals("Qatar", AppPreference.getCountryname(context));
    }

    @Test
    public void resentOtpIsTheOneThatVerifies() {
        VerifyActivity verify = signUpUntilOtp();
        // Clearing toasts keeps the wait below from matching a toast left over from an earlier
        // send.
        ShadowToast.reset();
        verify.findViewById(R.id.resendotp).performClick();
        waitFor(() -> "Otp sent".equals(ShadowToast.getTextOfLatestToast()));
        // The OTP is looked up after the resend, so reaching the menu means the resent code is
        // accepted.
        typeOtp(verify, server.otpFor("+91" + NEW_MOBILE));
        next(verify, SmartSchoolMenuActivity.class);
    }

    @Test
    public void branchesAreListedOnceOnEachVisit() {
        // Each visit starts from a new login screen; the count must be 1 both times, so the second
        // visit must not show the branches twice.
        for (int visit = 0; visit < 2; visit++) {
            SelectBoardActivity boards = openBranches(Robolectric.buildActivity(MainActivity.class).setup().get());
            GridView grid = boards.findViewById(R.id.grdvwboard);
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            assertEquals(1, grid.getAdapter().getCount());
        }
    }

    @Test
    public void smsWithTheOtpVerifiesWithoutTyping() {
        VerifyActivity verify = signUpUntilOtp();
        // The OTP arrives as an "OTP_REC" broadcast with an "OTP" extra instead of being typed,
        // and reaching the menu shows that the verify screen acted on it.
        context.sendBroadcast(new Intent("OTP_REC").putExtra("OTP", server.otpFor("+91" + NEW_MOBILE)));
        next(verify, SmartSchoolMenuActivity.class);
        assertEquals("+91" + NEW_MOBILE, AppPreference.getUserName(context));
    }

    @Test
    public void termsOpenFromTheSignupForm() throws Exception {
        SignupActivity form = openSignupForm();
        form.findViewById(R.id.txtcallterms).performClick();
        TermsAndConditionActivity terms = next(form, TermsAndConditionActivity.class);
        WebView page = terms.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("file:///android_asset/terms.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset checks that the file is bundled, since the web view records the URL
        // even for a missing file.
        assertNotNull(terms.getAssets().open("terms.html"));
    }

    /**
     * Goes from login to forgot-password, waits for the countries, then submits the number. It
     * waits until either a next screen starts or a CustomDialog shows. It returns the OTP reset
     * screen, or null when nothing was started, leaving the dialog for the caller to inspect.
     */
    private ForgorPasswordWithOTPActivity askResetOtp(String mobile, MainActivity main) {
        main.findViewById(R.id.txtforgot).performClick();
        ForgorPasswordActivity forgot = next(main, ForgorPasswordActivity.class);
        MaterialSpinner country = forgot.findViewById(R.id.spnrcountry);
        waitFor(() -> country.getItems() != null && !country.getItems().isEmpty());
        ((EditText) forgot.findViewById(R.id.edtforgotusername)).setText(mobile);
        forgot.findViewById(R.id.btnforgotsubmit).performClick();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // peekNextStartedActivity leaves the intent in place, so next can still consume it.
        return shadowOf(forgot).peekNextStartedActivity() == null ? null : next(forgot, ForgorPasswordWithOTPActivity.class);
    }

    @Test
    public void forgotPasswordWithTheOtpSetsTheNewPassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A registered number; its reset OTP is looked up under "+919876543210".
        ForgorPasswordWithOTPActivity reset = askResetOtp("9876543210", main);
        ((EditText) reset.findViewById(R.id.edtforgot_otp)).setText(server.otpFor("+919876543210"));
        ((EditText) reset.findViewById(R.id.edtforgotpass)).setText("fresh99");
        ((EditText) reset.findViewById(R.id.edtre_enterpass)).setText("fresh99");
        reset.findViewById(R.id.btnforgotsetpass).performClick();
        next(reset, MainActivity.class);

        // The old password "secret1" must now fail with the login error.
        MainActivity old = LoginTest.typeLogin("9876543210", "secret1");
        EditText password = old.findViewById(R.id.edtpassword);
        waitFor(() -> password.getError() != null);
        assertEquals("Invalid mobile number or password", password.getError().toString());

        next(LoginTest.typeLogin("9876543210", "fresh99"), SmartSchoolMenuActivity.class);
        assertEquals("fresh99", AppPreference.getUserPass(context));
    }

    @Test
    public void forgotPasswordForAnUnknownNumberShowsTheServersAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null result means the server answered with a dialog instead of the OTP screen.
        assertNull(askResetOtp("9111111111", main));
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("Incorrect phone number", dialog.getTv_msg().getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aPasswordTypedWithATrailingSpaceLogsInAfterSignUp() {
        SignupActivity form = openSignupForm();
        // A trailing space in both fields; the test passes only if logging in later with exactly
        // the same text succeeds.
        fill(form, "newpass1 ", "newpass1 ");
        VerifyActivity verify = next(form, VerifyActivity.class);
        typeOtp(verify, server.otpFor("+91" + NEW_MOBILE));
        MainActivity login = logOut(next(verify, SmartSchoolMenuActivity.class));
        ((EditText) login.findViewById(R.id.edtmobile)).setText(NEW_MOBILE);
        ((EditText) login.findViewById(R.id.edtpassword)).setText("newpass1 ");
        login.findViewById(R.id.btnlogin).performClick();
        next(login, SmartSchoolMenuActivity.class);
    }
}
