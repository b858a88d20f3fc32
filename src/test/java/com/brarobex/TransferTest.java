/*
 * Robolectric tests of transfers between accounts. setUp reloads the server seed and signs in
 * M1001. open() follows the first tile of MyAccount's grid to AddFundActivity and waits for its
 * dialogs to close. transfer() fills the four fields of FIELDS in order and clicks Transfer.
 * Outcomes are read from field errors, popup text and the server's balances for OWN (M1001's
 * account) and OTHER.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.brarobex.activity.AddFundActivity;
import com.brarobex.activity.MyAccount;
import com.brarobex.model.UserClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Transfer to another account (AddFundActivity from MyAccount's Account Transaction tile). */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private static final String OWN = "1000100101", OTHER = "1000100102";
    /**
     * The order matters: transfer() fills these positions from its arguments, and assertOnlyError
     * walks all of them.
     */
    private static final int[] FIELDS = {R.id.et_ac_no, R.id.et_confirm_ac_no, R.id.et_holder_name, R.id.et_amount};

    private StandInServer server;
    private AddFundActivity screen;

    @Before
    public void setUp() {
        server = TestHost.freshServer();
        TestHost.signIn(server, "M1001");
    }

    private void open() throws Exception {
        MyAccount menu = Robolectric.buildActivity(MyAccount.class).setup().get();
        ((GridView) menu.findViewById(R.id.grid_my_account)).performItemClick(null, 0, 0);
        Intent intent = TestHost.awaitStarted();
        assertEquals(AddFundActivity.class, TestHost.screenOf(intent));
        screen = Robolectric.buildActivity(AddFundActivity.class, intent).setup().get();
        TestHost.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    private void transfer(String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            view(FIELDS[i]).setError(null);
            // Missing values become "", so nothing is left over from the call before;
            // transfer(OTHER), for example, empties the other three fields.
            view(FIELDS[i]).setText(i < values.length ? values[i] : "");
        }
        screen.findViewById(R.id.btn_transfer).performClick();
    }

    private void assertOnlyError(int field, String error) {
        for (int id : FIELDS) {
            assertEquals(id == field ? error : null, view(id).getError() == null ? null : view(id).getError().toString());
        }
        // Exactly one field error and no popup prove that the checks stop at the first failing
        // field.
        assertNull(TestHost.popup());
    }

    private void assertBalances(long own, long other) {
        assertEquals(own, server.balance(OWN));
        assertEquals(other, server.balance(OTHER));
    }

    @Test
    public void transferMovesMoneyAndOkCloses() throws Exception {
        open();
        assertEquals(OWN, view(R.id.tv_ac_no).getText().toString());
        assertEquals("5000", view(R.id.tv_balance).getText().toString());
        // The usable amount is the balance less the server's minimum balance, so 5000 gives 4500.
        assertEquals("4500", UserClass.getInstance().getUsableAmount());

        transfer(OTHER, OTHER, "Sunita Roy", "1500");
        assertEquals("Rs. 1500 transferred to " + OTHER, TestHost.awaitPopupMessage());
        // 5000-1500=3500 for OWN and 3000+1500=4500 for OTHER.
        assertBalances(3500, 4500);
        TestHost.clickPopupOk();
        assertTrue(screen.isFinishing());

        // Once reopened, the screen must show 3500 and a usable amount recomputed to
        // 3500-500=3000.
        open();
        assertEquals("3500", view(R.id.tv_balance).getText().toString());
        assertEquals("3000", UserClass.getInstance().getUsableAmount());
    }

    @Test
    public void fieldChecksRunInOrder() throws Exception {
        open();
        transfer();
        assertOnlyError(R.id.et_ac_no, "Enter Account No.");
        transfer(OTHER);
        assertOnlyError(R.id.et_confirm_ac_no, "Enter Confirm Account No.");
        transfer(OTHER, "1000100103", "Sunita Roy", "100");
        assertOnlyError(R.id.et_confirm_ac_no, "Account No. Not Matched");
        transfer(OTHER, OTHER, "", "100");
        assertOnlyError(R.id.et_holder_name, "Enter Account Holder Name");
        transfer(OTHER, OTHER, "Sunita Roy");
        assertOnlyError(R.id.et_amount, "Enter Amount");
        transfer(OTHER, OTHER, "Sunita Roy", "-5");
        assertOnlyError(R.id.et_amount, "Enter Correct Amount");
        assertBalances(5000, 3000);
    }

    @Test
    public void insufficientRefusedAndFailedTransfersKeepTheScreen() throws Exception {
        // The effective-balance service answers plain text, so no usable amount loads and even 100
        // is refused. reset() then clears the outage and restores the balances before the screen
        // is opened again.
        server.outage("GET_ACC_GetEffectiveBalance", 200);
        open();
        transfer(OTHER, OTHER, "Sunita Roy", "100");
        assertEquals("Your Balance is insufficient to Transfer Amount", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();

        server.reset();
        open();
        // One rupee over the 4500 usable.
        transfer(OTHER, OTHER, "Sunita Roy", "4501");
        assertEquals("Your Balance is insufficient to Transfer Amount", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();

        // These pass the screen's own checks and are refused by the server: first an unknown
        // account, then one that is the same as the payer's.
        transfer("9999999999", "9999999999", "Nobody", "4500");
        assertEquals("Invalid Account No.", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();

        transfer(OWN, OWN, "Rahul Sharma", "100");
        assertEquals("Both accounts are the same", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();
        assertFalse(screen.isFinishing());
        // None of the refusals moved money.
        assertBalances(5000, 3000);
    }
}
