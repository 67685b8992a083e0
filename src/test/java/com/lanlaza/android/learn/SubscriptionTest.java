/*
 * Covers the My subscriptions list and the purchase path from menu to subscriptions, Buy, licence
 * term, class grid and detail screen, which ends in a payment dialog. Checkout.testPaid decides
 * whether checkout reports payment; the unpaid method resets it after each test so it cannot leak
 * into the next. Validity dates are compared as yyyy/MM/dd relative to the current time.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.SelectProductLicenseActivity;
import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.SubscriptionActivity;
import com.lanlaza.android.learn.Activity.SubscriptionDetailActivity;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscriptionTest extends ServerTest {

    @After
    public void unpaid() {
        // Resetting the flag here keeps a paid test from affecting later ones.
        Checkout.testPaid = false;
    }

    private SubscriptionActivity openSubscriptions(SmartSchoolMenuActivity menu) {
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_subscription));
        return next(menu, SubscriptionActivity.class);
    }

    /** Each row of My subscriptions as "class | valid till". */
    private List<String> rows(SubscriptionActivity subscriptions) {
        // Only laid-out children are read, so the list must already be shown.
        RecyclerView list = subscriptions.findViewById(R.id.subscription_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtboardclassname)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txtvaliddate)).getText());
        }
        return rows;
    }

    /** Menu, My subscriptions, Buy, the licence term button: the class grid for that term. */
    private SelectStandardActivity classGrid(SmartSchoolMenuActivity menu, int termButton) {
        SubscriptionActivity subscriptions = openSubscriptions(menu);
        subscriptions.findViewById(R.id.btn_buy_subscription).performClick();
        SelectProductLicenseActivity license = next(subscriptions, SelectProductLicenseActivity.class);
        license.findViewById(termButton).performClick();
        SelectStandardActivity grid = next(license, SelectStandardActivity.class);
        // Buttons exist only once the grid's rows are laid out.
        waitFor(() -> ((GridView) grid.findViewById(R.id.grdvwboard)).getChildCount() > 0);
        return grid;
    }

    private Button classButton(SelectStandardActivity grid, String label) {
        GridView view = grid.findViewById(R.id.grdvwboard);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            Button button = view.getChildAt(i).findViewById(R.id.btnsign);
            if (button.getText().toString().equals(label)) {
                return button;
            }
            labels.add(button.getText().toString());
        }
        // The error lists the labels it saw. Labels must match exactly, including trailing spaces
        // such as in "10th+2 (1095 Days) ".
        throw new AssertionError(label + " not in " + labels);
    }

    /** Picks the 1-year term and class 8, gives the code, pays; returns the dialog that ends it. */
    private CustomDialog buyClass8(SmartSchoolMenuActivity menu, String distributorCode) {
        SelectStandardActivity grid = classGrid(menu, R.id.btn1YearLicense);
        classButton(grid, "8th (365 Days)").performClick();
        SubscriptionDetailActivity detail = next(grid, SubscriptionDetailActivity.class);
        assertEquals("INDIA VIII", ((TextView) detail.findViewById(R.id.txtboard_standard)).getText().toString());
        ((EditText) detail.findViewById(R.id.edtdist_id)).setText(distributorCode);
        detail.findViewById(R.id.btnsubmit).performClick();
        // Waits until the closing dialog is actually showing, not just created.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mySubscriptionsListsEachClassWithItsValidity() {
        SubscriptionActivity subscriptions = openSubscriptions(loginAndOpenMenu());
        // 365 days of 86400000 ms ahead; only the start of each row is compared because the
        // validity text may hold more than the date.
        String inAYear = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
        List<String> rows = rows(subscriptions);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("INDIA VI | " + inAYear));
        assertTrue(rows.get(1), rows.get(1).startsWith("INDIA X | " + inAYear));
    }

    @Test
    public void unpaidPurchaseIsCancelledAndTheClassStaysLocked() {
        CustomDialog dialog = buyClass8(loginAndOpenMenu(), "SAVE10");
        assertEquals("Payment Cancelled", dialog.getTv_msg().getText().toString());
        dialog.getLl_ok().performClick();
        // Restarting and reopening rebuilds the list, so it reflects what the server holds after
        // the cancelled payment.
        List<String> rows = rows(openSubscriptions(restart()));
        assertEquals(2, rows.size());
        assertFalse(rows.toString(), rows.toString().contains("VIII"));
    }

    @Test
    public void paidPurchaseIsCapturedAndTheListGrows() {
        Checkout.testPaid = true;
        CustomDialog dialog = buyClass8(loginAndOpenMenu(), "");
        assertEquals("Payment Successfull", dialog.getTv_msg().getText().toString());
        List<String> rows = rows(openSubscriptions(restart()));
        assertEquals(3, rows.size());
        // After the purchase, VIII sits between VI and X, at index 1.
        assertTrue(rows.toString(), rows.get(1).startsWith("INDIA VIII | "));
    }

    @Test
    public void expiredAndLifetimeClassesShowTheirValidity() {
        // The second account, logged in with country index 1.
        SmartSchoolMenuActivity menu = openMenu(LoginTest.typeLogin(1, "55123456", "secret3"));
        String monthAgo = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 30L * 86400000L));
        List<String> rows = rows(openSubscriptions(menu));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("INDIA VIII | " + monthAgo));
        // A lifetime class shows exactly "Unlimited" in place of a date.
        assertEquals("INDIA X | Unlimited", rows.get(1));
    }

    @Test
    public void offlinePaymentSendsNoOrder() {
        SelectStandardActivity grid = classGrid(loginAndOpenMenu(), R.id.btn1YearLicense);
        classButton(grid, "8th (365 Days)").performClick();
        SubscriptionDetailActivity detail = next(grid, SubscriptionDetailActivity.class);
        // Turning the default network off makes the submit find no connection.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        // Dialogs counted before the submit; an equal count afterwards shows that no order dialog
        // opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        detail.findViewById(R.id.btnsubmit).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void twoAndThreeYearTermsAreComingSoon() {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        SelectStandardActivity grid = classGrid(menu, R.id.btn2YearLicense);
        classButton(grid, "8th+1 (730 Days)").performClick();
        // The 2-year and 3-year options only show a toast with their price; no detail screen
        // starts.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Rs.36500/- \n Option coming soon"));
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid = classGrid(menu, R.id.btn3YearLicense);
        classButton(grid, "10th+2 (1095 Days) ").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Rs.46500/- \n Option coming soon"));
        assertNull(shadowOf(grid).getNextStartedActivity());
    }
}
