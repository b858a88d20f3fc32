/*
 * Robolectric tests of the deposit, withdrawal and store-point transfer screen, run against
 * StandInServer. open() puts a signed-in session in UserClass, follows the starts from a home grid
 * through HomeActivity to TransactionActivity, and waits until no dialog is showing. type, sendOtp
 * and save then drive the form and return the popup text. The OTP is never read from the screen:
 * otpSentTo takes it from the server's SMS outbox. Results are checked as server balances, so each
 * test relies on the seed data that setUp reloads.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brarobex.activity.CashPointActivity;
import com.brarobex.activity.HomeActivity;
import com.brarobex.activity.MemberActivity;
import com.brarobex.activity.TransactionActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Deposit / withdrawal with OTP (TransactionActivity from HomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    /**
     * Seed account numbers as the tests see them: AGENT changes with cash point C2001 and MEMBER
     * with M1001, while CLIENT is shown for phone 9831045678 and STORE for 9830034567.
     */
    private static final String AGENT = "2000200101", CLIENT = "1000100102", MEMBER = "1000100101", STORE = "3000300101";

    private StandInServer server;
    private TransactionActivity screen;

    @Before
    public void setUp() {
        server = TestHost.freshServer();
    }

    /**
     * grid is the GridView id and tile its item position (5 on the cash-point grid, 4 on the
     * member grid); button picks deposit or withdrawal on HomeActivity. Robolectric only records
     * each startActivity, so every step waits for the intent and builds the next activity from it
     * by hand.
     */
    private void open(String code, Class<? extends Activity> home, int grid, int tile, int button) throws Exception {
        TestHost.signIn(server, code);
        Activity start = Robolectric.buildActivity(home).setup().get();
        ((GridView) start.findViewById(grid)).performItemClick(null, tile, tile);
        Intent intent = TestHost.awaitStarted();
        assertEquals(HomeActivity.class, TestHost.screenOf(intent));
        Robolectric.buildActivity(HomeActivity.class, intent).setup().get().findViewById(button).performClick();
        intent = TestHost.awaitStarted();
        assertEquals(TransactionActivity.class, TestHost.screenOf(intent));
        screen = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Any dialog still showing blocks this, loaders and popups alike, so a popup must be
        // closed with OK before idle() or the wait fails after 20 s.
        TestHost.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private String error(int id) {
        return view(id).getError() == null ? null : view(id).getError().toString();
    }

    private void type(int id, String value) {
        // Clearing the error first means a later error(id) shows only the newest check. Setting
        // the phone alone starts the client lookup; tests then wait with idle() or for a popup,
        // without any click.
        view(id).setError(null);
        view(id).setText(value);
    }

    private String sendOtp(String amount) {
        type(R.id.et_amount, amount);
        screen.findViewById(R.id.btn_send_otp).performClick();
        // The popup is left open, so the caller must click OK before anything else, or the next
        // idle() times out on it.
        return TestHost.awaitPopupMessage();
    }

    private String save(String otp) {
        type(R.id.et_otp, otp);
        screen.findViewById(R.id.btn_save).performClick();
        return TestHost.awaitPopupMessage();
    }

    private String otpSentTo(String phone, String text) {
        List<Map<String, String>> sms = server.sms();
        assertEquals(1, sms.size());
        assertEquals(phone, sms.get(0).get("to"));
        // The stored text is "<otp> <wording>". With a limit of 2 the split cuts only at the first
        // space, so "123456 is Your OTP for Deposit amount Rs. 700" gives "123456", and the rest
        // is compared with text.
        String[] otp = sms.get(0).get("text").split(" ", 2);
        assertEquals(text, otp[1]);
        return otp[0];
    }

    private void assertBalances(String agent, long agentBalance, String client, long clientBalance) {
        assertEquals(agentBalance, server.balance(agent));
        assertEquals(clientBalance, server.balance(client));
    }

    @Test
    public void cashPointDepositWithOtp() throws Exception {
        open("C2001", CashPointActivity.class, R.id.cash_gridView, 5, R.id.btn_deposit);
        assertEquals("Deposit", text(R.id.tv_header));
        assertEquals(View.GONE, screen.findViewById(R.id.et_store_name_layout).getVisibility());

        type(R.id.et_client_phone, "9831045678");
        idle();
        assertEquals("M1002", text(R.id.et_client_code));
        assertEquals("Sunita Roy", text(R.id.et_client_name));
        assertEquals("9831045678", text(R.id.et_client_sphone));
        assertEquals(CLIENT, text(R.id.et_client_sbacno));
        assertEquals("3000", text(R.id.tv_balance));

        assertEquals("OTP Send to Customer Phone No.", sendOtp("700"));
        String otp = otpSentTo("9831045678", "is Your OTP for Deposit amount Rs. 700");
        // The field is private, so it is read by reflection; renaming it makes getDeclaredField
        // throw.
        Field kept = TransactionActivity.class.getDeclaredField("OTP"); // the operator's device never gets the OTP
        kept.setAccessible(true);
        assertEquals("", kept.get(screen));
        TestHost.clickPopupOk();
        // The code used here is sure to differ from the real one: 111111 when the OTP happens to
        // be 000000. The refusal must leave both seed balances untouched.
        assertEquals("Wrong OTP Entered", save(otp.equals("000000") ? "111111" : "000000"));
        TestHost.clickPopupOk();
        assertBalances(AGENT, 20000, CLIENT, 3000);

        // The server drops an OTP once it matches, so this code works only once. A deposit moves
        // money from agent to client: 20000-700=19300 and 3000+700=3700.
        assertEquals("Transaction Successfully", save(otp));
        assertBalances(AGENT, 19300, CLIENT, 3700);
        assertFalse(screen.isFinishing());
        TestHost.clickPopupOk();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cashPointWithdrawalTakesFromTheClient() throws Exception {
        open("C2001", CashPointActivity.class, R.id.cash_gridView, 5, R.id.btn_withdrawal);
        assertEquals("Withdrawal", text(R.id.tv_header));
        type(R.id.et_client_phone, "9831045678");
        idle();

        // The client holds 3000, so 3001 is refused before any OTP is sent. 3000 exactly passes
        // and empties the account, with the cash going to the agent: 20000+3000=23000.
        assertEquals("Sunita Roy- Balance is Insufficient to Transfer withdrawal Amount", sendOtp("3001"));
        TestHost.clickPopupOk();
        assertTrue(server.sms().isEmpty());

        assertEquals("OTP Send to Customer Phone No.", sendOtp("3000"));
        String otp = otpSentTo("9831045678", "is Your OTP for Withdrawal amount Rs. 3000");
        TestHost.clickPopupOk();
        assertEquals("Transaction Successfully", save(otp));
        assertBalances(AGENT, 23000, CLIENT, 0);
    }

    @Test
    public void memberTransfersToStorePoint() throws Exception {
        open("M1001", MemberActivity.class, R.id.member_gridView, 4, R.id.btn_deposit);
        assertEquals("Transfer To Store Point", text(R.id.tv_header));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_store_name_layout).getVisibility());

        type(R.id.et_client_phone, "9831045678");
        assertEquals("This Phone No. does not belong to a Store Point", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();
        type(R.id.et_client_phone, "9830034567");
        idle();
        assertEquals("Sen General Store", text(R.id.et_store_name));
        assertEquals(STORE, text(R.id.et_client_sbacno));

        // 4501 is one above M1001's usable amount of 4500, which is 5000 less the server's minimum
        // balance, as TransferTest also shows. Sending 4500 leaves 500 and brings the store
        // account to 12500.
        assertEquals("Your Balance is Insufficient to Transfer Deposit Amount to Store Point", sendOtp("4501"));
        TestHost.clickPopupOk();
        assertEquals("OTP Send to Customer Phone No.", sendOtp("4500"));
        String otp = otpSentTo("9830034567", "is Your OTP for Transfer To Store Point amount Rs. 4500");
        TestHost.clickPopupOk();
        assertEquals("Transaction Successfully", save(otp));
        assertBalances(MEMBER, 500, STORE, 12500);
    }

    @Test
    public void sendOtpChecksRunInOrder() throws Exception {
        open("C2001", CashPointActivity.class, R.id.cash_gridView, 5, R.id.btn_deposit);
        // Each click fixes one more field, which shows the check order: amount empty, amount
        // negative, phone empty. The first failure stops the rest, and no popup appears.
        screen.findViewById(R.id.btn_send_otp).performClick();
        assertEquals("Enter Amount", error(R.id.et_amount));
        assertNull(error(R.id.et_client_phone));
        type(R.id.et_amount, "-5");
        screen.findViewById(R.id.btn_send_otp).performClick();
        assertEquals("Negative Amount not Taken", error(R.id.et_amount));
        assertNull(error(R.id.et_client_phone));
        type(R.id.et_amount, "700");
        screen.findViewById(R.id.btn_send_otp).performClick();
        assertNull(error(R.id.et_amount));
        assertEquals("Enter Phone No.", error(R.id.et_client_phone));
        assertNull(TestHost.popup());

        type(R.id.et_client_phone, "9000000000");
        assertEquals("No account found for this Phone No.", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();
        type(R.id.et_client_phone, "9831045678");
        idle();
        // By the same rule the agent may use 19500 of its 20000, so 19501 is refused and no SMS
        // goes out.
        assertEquals("Your Balance is Insufficient to Transfer Deposit Amount to Store Point", sendOtp("19501"));
        TestHost.clickPopupOk();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter OTP", error(R.id.et_otp));
        assertTrue(server.sms().isEmpty());
        assertBalances(AGENT, 20000, CLIENT, 3000);

        // This client's balance is -200, yet a deposit to it still gets an OTP, because for a
        // deposit only the agent's usable amount is checked.
        type(R.id.et_client_phone, "9810056789");
        idle();
        assertEquals("-200", text(R.id.tv_balance));
        assertEquals("OTP Send to Customer Phone No.", sendOtp("700"));
    }

    @Test
    public void unloadedUsableAmountAndRefusedTransactionsShowAMessage() throws Exception {
        // The balance service answers status 200 with a plain-text page, so no usable amount loads
        // and even 700 counts as insufficient.
        server.outage("GET_ACC_GetEffectiveBalance", 200);
        open("C2001", CashPointActivity.class, R.id.cash_gridView, 5, R.id.btn_deposit);
        type(R.id.et_client_phone, "9831045678");
        idle();
        assertEquals("Your Balance is Insufficient to Transfer Deposit Amount to Store Point", sendOtp("700"));
        TestHost.clickPopupOk();

        // 0 still passes the send checks and gets an OTP. The server's transaction, however,
        // refuses amounts at or below 0 with Invalid Amount, which the screen shows.
        assertEquals("OTP Send to Customer Phone No.", sendOtp("0"));
        TestHost.clickPopupOk();
        assertEquals("Invalid Amount", save(otpSentTo("9831045678", "is Your OTP for Deposit amount Rs. 0")));
        TestHost.clickPopupOk();
        server.outage("Put_InsertSBTransaction", 200);
        // sms().get(1) is the message from this second send, and its first six characters are the
        // code. otpSentTo cannot be used here, since it expects a single message.
        assertEquals("OTP Send to Customer Phone No.", sendOtp("0"));
        TestHost.clickPopupOk();
        // The transaction now answers plain text, which the app reports as a connection problem,
        // and the screen stays open.
        assertEquals("Check Your Internet Connection", save(server.sms().get(1).get("text").substring(0, 6)));
        assertFalse(screen.isFinishing());
    }
}
