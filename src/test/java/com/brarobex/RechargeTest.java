/*
 * Drives the bill-payment flow end to end in Robolectric. Each test opens MobileRecharge from a
 * BillPaymentActivity tile, fills the form through the helpers, and checks both the screen and the
 * orders and balances the test server records. setUp gives every test a new server and signs in
 * member M1001, whose account 1000100101 reads 5000 in these assertions. The helpers depend on
 * order: type waits for progress dialogs to close before the next step, savings waits for the
 * balance before entering amounts, and popupText reads the result popup only after its message
 * appears.
 */
package com.brarobex;

import static com.brarobex.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarobex.activity.BillPaymentActivity;
import com.brarobex.activity.MobileRecharge;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Recharge from BillPaymentActivity through MobileRecharge. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Recreated before each test so that orders, balances and outages from one test cannot leak
     * into the next.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestHost.freshServer();
        TestHost.signIn(server, "M1001");
    }

    /**
     * Opens the recharge screen the way a user would: tile 0 to 3 is the grid position clicked,
     * and the intent BillPaymentActivity starts is used to build MobileRecharge, so the screen
     * gets what the tile put in it.
     */
    static MobileRecharge open(int tile) {
        BillPaymentActivity bill = Robolectric.buildActivity(BillPaymentActivity.class).setup().get();
        ((GridView) bill.findViewById(R.id.grid_bill)).performItemClick(null, tile, tile);
        return Robolectric.buildActivity(MobileRecharge.class, TestHost.awaitStarted()).setup().get();
    }

    /**
     * Blocks until no ProgressDialog is showing; the helpers use this to know that a server round
     * trip started by the screen has finished.
     */
    static void settle() {
        TestHost.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    static String selected(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    /**
     * The old error is cleared first, so an error read afterwards comes from this input. settle
     * follows because entering a number makes the screen select an operator and circle.
     */
    static void type(Activity a, int id, String text) {
        TextView field = a.findViewById(id);
        field.setError(null);
        field.setText(text);
        settle();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Runs a full recharge paid from the savings account. Pay-mode position 1 is the account, and
     * the amount is typed twice because confirm compares it with the confirmation field.
     */
    private MobileRecharge savings(int tile, String number, String amount) {
        MobileRecharge r = open(tile);
        type(r, R.id.edit_mobile, number);
        // On tile 1, the DTH screen, the operator is picked by hand at position 3, which the tile
        // test shows is Tata Sky. The other tiles get theirs from the number.
        if (tile == 1) {
            ((Spinner) r.findViewById(R.id.spin_operator)).setSelection(3);
        }
        ((Spinner) r.findViewById(R.id.spin_pay_mode)).setSelection(1);
        // The balance text fills in only after the pay mode is chosen. Waiting for it keeps the
        // amount steps from running ahead of it.
        TestHost.await(() -> !text(r, R.id.tv_ac_balance).isEmpty());
        type(r, R.id.edit_rchrg_ammount, amount);
        type(r, R.id.edit_confirm_rchrg_ammount, amount);
        r.findViewById(R.id.btn_confirm).performClick();
        return r;
    }

    /**
     * Joins title, message and second message with '|', so an empty part shows as two adjacent
     * bars, as in 'Error!!!|Insufficient Balance|'.
     */
    private static String popupText() {
        String message = TestHost.awaitPopupMessage();
        Dialog d = TestHost.popup();
        return ((TextView) d.findViewById(R.id.tv_popup_title)).getText() + "|" + message + "|"
                + ((TextView) d.findViewById(R.id.tv_popup_second_message)).getText();
    }

    @Test
    public void eachTileOpensItsRechargeWithItsOperators() {
        // Each row holds the expected title and the operator at adapter position 3 for tiles 0 to
        // 3. Position 0 is always the 'Select Operator' prompt.
        String[][] tiles = {{"Mobile Recharge", "Reliance Jio"}, {"DTH Recharge", "Tata Sky"},
                {"Postpaid Recharge", "Reliance Jio"}, {"Data Card Recharge", "Vodafone"}};
        for (int i = 0; i < 4; i++) {
            MobileRecharge r = open(i);
            assertEquals(tiles[i][0], text(r, R.id.title));
            Spinner operators = r.findViewById(R.id.spin_operator);
            assertEquals("Select Operator", operators.getAdapter().getItem(0));
            assertEquals(tiles[i][1], operators.getAdapter().getItem(3));
            // Only DTH (tile 1) labels the field as a subscriber number and hides the circle row.
            // The browse-plan link shows on the even tiles, mobile and postpaid.
            assertEquals(i == 1 ? "Subscriber No." : "Mobile No.", text(r, R.id.tv_number));
            assertEquals(7, operators.getAdapter().getCount());
            assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, r.findViewById(R.id.tv_browse_plan).getVisibility());
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, r.findViewById(R.id.ll_circle).getVisibility());
        }
    }

    @Test
    public void savingsRechargeDebitsTheAccountAndShowsIds() {
        // This +91 number alone selects Airtel and Kolkata, so tile 0 needs no manual operator.
        MobileRecharge r = savings(0, "+919831045678", "249");
        assertEquals("Airtel", selected(r, R.id.spin_operator));
        assertEquals("Kolkata", selected(r, R.id.spin_circle));
        assertEquals("1000100101", text(r, R.id.tv_acno));
        assertEquals("5000", text(r, R.id.tv_ac_balance));
        String shown = popupText();
        Map<String, String> order = server.orders().get(0);
        // The ids in the popup must match the order the server recorded. The number is stored as
        // its last ten digits, without +91.
        assertEquals("Success\nRecharge Successful|Your Transaction Id:" + order.get("operatorId") + "|Your Order Id:" + order.get("orderId"), shown);
        assertEquals("9831045678 249 1", order.get("mobile") + " " + order.get("amount") + " " + order.get("opid"));
        // 5000 minus the 249 recharge leaves 4751.
        assertEquals(4751, server.balance("1000100101"));
    }

    @Test
    public void dthPostpaidAndDataCardRechargeWithTheirOperatorCodes() {
        // Each row pairs a number with its expected operator code, for DTH, postpaid and data
        // card. The stored number is the input's last ten characters, so 1234567890 stays as typed
        // and +919831045678 becomes 9831045678.
        String[][] kinds = {{"1234567890", "27"}, {"+919831045678", "31"}, {"+919830012345", "88"}};
        for (int i = 0; i < 3; i++) {
            savings(i + 1, kinds[i][0], "100");
            assertTrue(popupText().startsWith("Success\n"));
            // The success popup is dismissed so that popupText in the next round reads the new
            // result.
            TestHost.clickPopupOk();
            assertEquals(kinds[i][0].substring(kinds[i][0].length() - 10) + " " + kinds[i][1], server.orders().get(i).get("mobile") + " " + server.orders().get(i).get("opid"));
        }
        // Three recharges of 100 each take 5000 down to 4700.
        assertEquals(4700, server.balance("1000100101"));
    }

    @Test
    public void failedRechargeIsCreditedBackAndRefusedDebitRechargesNothing() {
        // An amount of 5 is below the provider's range. The order is recorded as a failure and its
        // debit is returned.
        savings(0, "+919811012345", "5");
        // Here the failure reason comes in the title and the message is empty, hence the double
        // bar before the order id.
        assertEquals("Failure\nInvalid amount: allowed Rs. 10 to 5000||Your Order Id:100001", popupText());
        // Waits for any remaining progress dialog to close before the balance is read.
        settle();
        assertEquals(5000, server.balance("1000100101"));
        TestHost.clickPopupOk();
        assertEquals("10 Failure", server.orders().get(0).get("opid") + " " + server.orders().get(0).get("status"));

        // 6000 exceeds the 5000 balance, so the screen refuses before any debit or order, and the
        // order count stays at one.
        savings(0, "+919811012345", "6000");
        assertEquals("Error!!!|Insufficient Balance|", popupText());
        assertEquals(5000, server.balance("1000100101"));
        assertEquals(1, server.orders().size());

        // Each outage makes the recharge call fail while the balance stays at 5000. The final
        // count of two expects one toast per outage and none from the earlier steps.
        for (int status : new int[]{503, 200}) { // the provider is down, or answers a page that is not JSON
            server.outage("recharge.php", status);
            savings(0, "+919811012345", "100");
            settle();
            assertEquals(5000, server.balance("1000100101"));
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void numberSeriesPicksOperatorAndCircle() {
        MobileRecharge r = open(0);
        // Each row is a number followed by the operator and circle its series should select. The
        // 6000 series selects no operator, leaving the prompt, while the circle reads Delhi/NCR.
        String[][] cases = {{"+917003123456", "Reliance Jio", "Kolkata"}, {"+919850123456", "Idea", "Maharashtra"},
                {"+919868123456", "BSNL", "Delhi/NCR"}, {"+919051123456", "Tata Docomo", "Kolkata"},
                {"+916000123456", "Select Operator", "Delhi/NCR"}};
        for (String[] c : cases) {
            type(r, R.id.edit_mobile, c[0]);
            assertEquals(c[0], c[1], selected(r, R.id.spin_operator));
            assertEquals(c[0], c[2], selected(r, R.id.spin_circle));
        }
        MobileRecharge postpaid = open(2);
        type(postpaid, R.id.edit_mobile, "+919820123456");
        assertEquals("Vodafone Mumbai", selected(postpaid, R.id.spin_operator) + " " + selected(postpaid, R.id.spin_circle));
        // Thirteen digits with no leading plus are rejected with a popup rather than a field
        // error.
        type(postpaid, R.id.edit_mobile, "9198201234567");
        assertEquals("Invalid Phone Number", TestHost.awaitPopupMessage());
    }

    @Test
    public void confirmChecksTheInputInOrder() {
        MobileRecharge r = open(0);
        // All four fail the same check: empty, too short after +91, starting with 5, and one digit
        // too long.
        String[][] numbers = {{"", "Enter valid Mobile Number"}, {"+91983001234", "Enter valid Mobile Number"},
                {"5830012345", "Enter valid Mobile Number"}, {"+9198300123456", "Enter valid Mobile Number"}};
        for (String[] n : numbers) {
            type(r, R.id.edit_mobile, n[0]);
            r.findViewById(R.id.btn_confirm).performClick();
            assertEquals(n[0], n[1], error(r, R.id.edit_mobile));
        }
        // A leading 0 before ten digits is accepted, so validation moves on to the operator.
        type(r, R.id.edit_mobile, "09830012345");
        r.findViewById(R.id.btn_confirm).performClick();
        // The Snackbar is posted to the main looper, which must be idled before its text can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, error(r, R.id.edit_mobile));
        assertEquals("Please Select an Operator", text(r, R.id.snackbar_text));
        ((Spinner) r.findViewById(R.id.spin_operator)).setSelection(1);
        r.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Enter valid Recharge Amount", error(r, R.id.edit_rchrg_ammount));
        type(r, R.id.edit_rchrg_ammount, "100");
        type(r, R.id.edit_confirm_rchrg_ammount, "10");
        r.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Amount Not matched", error(r, R.id.edit_confirm_rchrg_ammount));

        // The DTH screen words the empty-number error for subscribers.
        MobileRecharge dth = open(1);
        dth.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Enter Subscriber No.", error(dth, R.id.edit_mobile));
        // None of the refused confirms reached the server.
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void paymentGatewayAnswersUnpaid() {
        MobileRecharge r = open(3);
        type(r, R.id.edit_mobile, "+919830012345");
        type(r, R.id.edit_rchrg_ammount, "300");
        type(r, R.id.edit_confirm_rchrg_ammount, "300");
        // Payment Gateway is the default pay mode, so confirm here goes to the gateway rather than
        // to the account.
        assertEquals("Payment Gateway", selected(r, R.id.spin_pay_mode));
        r.findViewById(R.id.btn_confirm).performClick();
        // The gateway answers unpaid, so no recharge order follows and the balance is untouched.
        TestHost.await(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders().isEmpty());
        assertEquals(5000, server.balance("1000100101"));
    }
}
