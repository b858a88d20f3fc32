/*
 * Robolectric tests that sign in as a member, a cash point and a store point, then build the
 * matching home screen. They check the session values each home shows, where each grid tile leads,
 * the logout question reached by the icon or by Back, and the idle timeout that returns to login.
 * Every test gets a fresh server from setUp, and home() signs in before building, so the screen is
 * created with a session in place. Started screens are read from Robolectric's queue of started
 * intents, which each read removes from.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.activity.BillPaymentActivity;
import com.brarobex.activity.BondActivity;
import com.brarobex.activity.CashPointActivity;
import com.brarobex.activity.CreditCard;
import com.brarobex.activity.GPRSActivity;
import com.brarobex.activity.HomeActivity;
import com.brarobex.activity.IncomeList;
import com.brarobex.activity.InsurancePremium;
import com.brarobex.activity.InvestmentActivity;
import com.brarobex.activity.LoanActivity;
import com.brarobex.activity.LoginActivity;
import com.brarobex.activity.MemberActivity;
import com.brarobex.activity.MoneyTransferActivity;
import com.brarobex.activity.MyAccount;
import com.brarobex.activity.OwnProfile;
import com.brarobex.activity.StorePoint;
import com.brarobex.model.UserClass;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The home screens, log out, session timeout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Expected screen for each tile label. A label missing from the map gives null from get, which
     * matches a tile that starts nothing. Two labels share HomeActivity, so the map checks only
     * the class and not which extras were sent.
     */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("My Account", MyAccount.class);
        SCREENS.put("Investment", InvestmentActivity.class);
        SCREENS.put("Fund Transfer", MoneyTransferActivity.class);
        SCREENS.put("Bill Payment", BillPaymentActivity.class);
        SCREENS.put("Profile View", OwnProfile.class);
        SCREENS.put("Cash Point", HomeActivity.class);
        SCREENS.put("Mobile ATM", HomeActivity.class);
        SCREENS.put("Insurance", InsurancePremium.class);
        SCREENS.put("Credit Cards", CreditCard.class);
        SCREENS.put("Loan", LoanActivity.class);
        SCREENS.put("Bonds", BondActivity.class);
        SCREENS.put("Location GPRS", GPRSActivity.class);
        SCREENS.put("Referral Income List", IncomeList.class);
    }

    private StandInServer server;

    @Before
    public void setUp() {
        // A new server per test keeps records written by one test, such as logouts or new members,
        // out of the next.
        server = TestHost.freshServer();
    }

    /**
     * Signs in first, so the screen built afterwards can show the signed-in member's values;
     * setup() drives the activity through create, start and resume before it is returned.
     */
    private Activity home(String memberCode, Class<? extends Activity> screen) {
        TestHost.signIn(server, memberCode);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Checks the tile count first, then reads every tile's label and clicks it, comparing the
     * class of the intent it started with SCREENS. Since getNextStartedActivity removes what it
     * returns, each click's intent is checked exactly once. The label is the assertion message, so
     * a failure names the tile.
     */
    private void assertTilesOpenTheirScreens(Activity home, int gridId, int tiles) throws Exception {
        GridView grid = home.findViewById(gridId);
        assertEquals(tiles, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            // getView with a null convertView inflates a new cell, so the label does not depend on
            // which cells the grid has laid out.
            String label = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.store_item_txt)).getText().toString();
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A tile that starts no screen yields null here, which passes only when its label has
            // no entry in SCREENS.
            assertEquals(label, SCREENS.get(label), started == null ? null : TestHost.screenOf(started));
        }
    }

    /**
     * The three homes use different grids and show different tile counts: 13 for a member, 14 for
     * a cash point and 12 for a store point.
     */
    @Test
    public void homeScreensShowTheSessionAndOpenEachTile() throws Exception {
        Activity member = home("M1001", MemberActivity.class);
        // These values are the server's record for M1001, copied into the session at sign-in.
        assertEquals("Rahul Sharma", TestHost.text(member, R.id.tv_user_title));
        assertEquals("1000100101", TestHost.text(member, R.id.tv_account_no));
        assertEquals("BRX1000100101", TestHost.text(member, R.id.tv_virtual_ac_no));
        assertEquals("YESB0CMSNOC", TestHost.text(member, R.id.tv_ifsc));
        assertEquals("m1001@yesbank", TestHost.text(member, R.id.tv_upi_id));
        assertTilesOpenTheirScreens(member, R.id.member_gridView, 13);

        Activity cash = home("C2001", CashPointActivity.class);
        assertEquals("2000200101", TestHost.text(cash, R.id.tv_account_no));
        assertTilesOpenTheirScreens(cash, R.id.cash_gridView, 14);

        Activity store = home("S3001", StorePoint.class);
        assertEquals("s3001@yesbank", TestHost.text(store, R.id.tv_upi_id));
        assertTilesOpenTheirScreens(store, R.id.store_gridView, 12);
    }

    private static AlertDialog logoutQuestion() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you want to Logout?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void logoutIconAndYesEndTheSessionOnEachHome() throws Exception {
        // Each row pairs a member code with the home class for its join type. The loop reuses one
        // server and signs in again for every pair.
        Object[][] homes = {{"M1001", MemberActivity.class}, {"C2001", CashPointActivity.class}, {"S3001", StorePoint.class}};
        for (Object[] h : homes) {
            @SuppressWarnings("unchecked")
            Activity home = home((String) h[0], (Class<? extends Activity>) h[1]);
            home.findViewById(R.id.img_logout).performClick();
            // The positive button is the Yes answer that ends the session.
            logoutQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // CLEAR_TASK on the login intent empties the task, so Back cannot return to the home.
            // The home must also be finishing and the session's member code must be reset to an
            // empty string.
            Intent login = TestHost.awaitStarted();
            assertEquals(LoginActivity.class, TestHost.screenOf(login));
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(home.isFinishing());
            assertEquals("", UserClass.getInstance().getMemberCode());
        }
    }

    @Test
    public void backAsksAndNoKeepsTheScreen() {
        Activity home = home("M1001", MemberActivity.class);
        // Back raises the same question as the logout icon.
        home.onBackPressed();
        AlertDialog dialog = logoutQuestion();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work that the click posts, including the dismissal,
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // A null here means No started no screen, and the session keeps its member code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("M1001", UserClass.getInstance().getMemberCode());
    }

    /**
     * Checks that a touch restarts the idle wait and that an untouched session ends at
     * SESSION_TIMEOUT.
     */
    @Test
    public void idleSessionReturnsToLoginAndTouchRestartsTheWait() throws Exception {
        Activity home = home("C2001", CashPointActivity.class);
        // One minute short of the timeout; SESSION_TIMEOUT is used in milliseconds and must exceed
        // 60 000 for this to be positive.
        Duration almost = Duration.ofMillis(MyApplication.SESSION_TIMEOUT - 60_000);
        shadowOf(Looper.getMainLooper()).idleFor(almost);
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a single
        // ACTION_DOWN at the current uptime counts as a touch.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Worked example: the touch came at T − 60 s, and two more minutes bring the total since
        // sign-in to T + 60 s. Without the restart the timeout would already have fired; with it,
        // only 120 s have passed since the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.isFinishing());

        // Now T + 60 s have passed since the touch, so the timeout must fire. Unlike the logout
        // check, this login intent must also carry NEW_TASK.
        shadowOf(Looper.getMainLooper()).idleFor(almost);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class, TestHost.screenOf(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(home.isFinishing());
    }
}
