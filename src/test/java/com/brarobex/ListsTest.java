/*
 * Tests for list screens reached from home tiles. They cover the fixed card, bond and insurance
 * grids, the referral income list loaded from the server, including a member registered through a
 * direct HTTP post, and the member profile list whose rows disappear when tapped. fromTile chains
 * sign-in, home screen, tile click and building the started screen from its intent. texts and rows
 * turn grid and RecyclerView contents into plain strings in adapter order, so whole lists can be
 * compared in one assertion.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarobex.activity.BondActivity;
import com.brarobex.activity.CashPointActivity;
import com.brarobex.activity.CreditCard;
import com.brarobex.activity.IncomeList;
import com.brarobex.activity.InsurancePremium;
import com.brarobex.activity.MemberActivity;
import com.brarobex.activity.MemberProfile;
import com.brarobex.activity.StorePoint;
import com.brarobex.adapter.MyIncomeAdapter;
import com.brarobex.adapter.MyInsuranceAdapter;
import com.brarobex.services.APIConnector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Card, bond and insurance grids, referral income list, member profiles. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // A new server per test, so the member posted in the income test does not show in other
        // tests' lists.
        server = TestHost.freshServer();
    }

    /**
     * Finds the tile by its label rather than by position, then builds the started screen with the
     * started intent, so any extras reach the new activity.
     */
    private Activity fromTile(String code, Class<? extends Activity> home, int grid, String tile) throws Exception {
        TestHost.signIn(server, code);
        AdapterView<?> tiles = Robolectric.buildActivity(home).setup().get().findViewById(grid);
        int i = texts(tiles, R.id.store_item_txt).indexOf(tile);
        tiles.performItemClick(null, i, i);
        Intent intent = TestHost.awaitStarted();
        return Robolectric.buildActivity((Class<? extends Activity>) TestHost.screenOf(intent), intent).setup().get();
    }

    /**
     * Inflates every cell through the adapter with a null convertView and reads the text of the
     * given view id, giving one string per item in adapter order.
     */
    private static List<String> texts(AdapterView<?> grid, int id) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            shown.add(((TextView) cell.findViewById(id)).getText().toString());
        }
        return shown;
    }

    /**
     * A RecyclerView binds only rows inside its laid-out area. Each position is therefore scrolled
     * to, and the main looper idled so the layout pass runs, before its view holder is looked up;
     * a missing holder fails with the row number. The texts of the given ids are joined by single
     * spaces and trimmed, so a row of code, name, join date, join type and amount becomes one
     * line.
     */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Row 0 is already laid out after setup, so only later rows need a scroll.
            if (i > 0) {
                list.scrollToPosition(i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertNotNull("row " + i + " not shown", row);
            String line = "";
            for (int id : ids) {
                line += " " + ((TextView) row.itemView.findViewById(id)).getText();
            }
            shown.add(line.trim());
        }
        // Returns to the top so that tap() can find low positions, such as row 0, as laid-out
        // holders right afterwards.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void gridsShowTheirItemsAndBackCloses() throws Exception {
        Activity cards = fromTile("M1001", MemberActivity.class, R.id.member_gridView, "Credit Cards");
        assertEquals(CreditCard.class, cards.getClass());
        assertEquals(Arrays.asList("Platinum Card", "Gold Card", "Silver Card", "Petro Card", "Health Card", "Gift Card"),
                texts(cards.findViewById(R.id.grid_cc), R.id.cc_txt));
        cards.findViewById(R.id.img_cc).performClick();
        assertTrue(cards.isFinishing());

        Activity bonds = fromTile("C2001", CashPointActivity.class, R.id.cash_gridView, "Bonds");
        assertEquals(BondActivity.class, bonds.getClass());
        assertEquals(Arrays.asList("Anuity Bond", "FD", "RD"), texts(bonds.findViewById(R.id.grid_bond), R.id.bond_txt));
        bonds.findViewById(R.id.img_bond).performClick();
        assertTrue(bonds.isFinishing());

        Activity insurance = fromTile("S3001", StorePoint.class, R.id.store_gridView, "Insurance");
        assertEquals(InsurancePremium.class, insurance.getClass());
        AdapterView<?> kinds = insurance.findViewById(R.id.grid_insurance);
        assertTrue(kinds.getAdapter() instanceof MyInsuranceAdapter);
        assertEquals(Arrays.asList("Life Insurance", "Health Insurance", "Vehicle Insurance", "Home Insurance"), texts(kinds, R.id.insurance_txt));
        insurance.findViewById(R.id.img_insurance).performClick();
        assertTrue(insurance.isFinishing());
    }

    /**
     * Opens the income list for the given member from the member home and returns its rows once
     * loading has ended without an error popup.
     */
    private List<String> incomeRows(String code) throws Exception {
        Activity income = fromTile(code, MemberActivity.class, R.id.member_gridView, "Referral Income List");
        assertEquals(IncomeList.class, income.getClass());
        RecyclerView list = income.findViewById(R.id.recy_income);
        assertTrue(list.getAdapter() instanceof MyIncomeAdapter);
        // Waits until the latest dialog has closed or a popup has appeared; requiring no popup
        // afterwards turns a failed load into a test failure rather than an empty list.
        TestHost.await(() -> !ShadowDialog.getLatestDialog().isShowing() || TestHost.popup() != null);
        assertNull(TestHost.popup());
        return rows(list, R.id.tv_mcode, R.id.tv_mname, R.id.tv_joindate, R.id.tv_joinas, R.id.tv_amount);
    }

    @Test
    public void incomeListShowsWhoJoinedWithTheCodeAndNewcomersNextTime() throws Exception {
        // M1001 starts with the two members that the server lists under its code.
        assertEquals(Arrays.asList("C2001 Amit Das 10/05/2018 Cash Point 300", "S3001 Priya Sen 12/06/2018 Store Point 200"), incomeRows("M1001"));

        // Registers a new member directly through the API, with SponsorCode M1001 and a
        // form-encoded body, so the next load of the list must include the new member.
        HttpURLConnection post = (HttpURLConnection) new URL(APIConnector.base_URL + "PUT_InsertMEMBER").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("MemberName=Ravi+Bose&Phone=9830099999&SponsorCode=M1001&DateOfJoin=2024-01-15&RegAmt=250&JoinAS=Member&".getBytes());
        assertEquals(200, post.getResponseCode());
        // The server assigns the new member code, so it is looked up by phone number rather than
        // written into the expectation.
        String code = server.memberByPhone("9830099999").get("MemberCode");
        // The new row comes last, and the join date posted in year-month-day form is expected back
        // in day/month/year form.
        assertEquals(Arrays.asList("C2001 Amit Das 10/05/2018 Cash Point 300", "S3001 Priya Sen 12/06/2018 Store Point 200",
                code + " Ravi Bose 15/01/2024 Member 250"), incomeRows("M1001"));
    }

    @Test
    public void memberNobodyJoinedWithGetsAnEmptyList() throws Exception {
        // A member with no sign-ups must get an empty list and no error popup.
        assertEquals(Arrays.asList(), incomeRows("M1002"));
    }

    /**
     * Clicks the row's rl_item area and returns the names left afterwards. The row must already be
     * laid out, which rows() ensures by scrolling back to 0.
     */
    private static List<String> tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_item).performClick();
        return rows(list, R.id.item_tv_name);
    }

    /**
     * Opens the profile list directly with an explicit intent; no sign-in happens in these tests.
     */
    private static RecyclerView profiles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberProfile.class);
        return Robolectric.buildActivity(MemberProfile.class, intent).setup().get().findViewById(R.id.member_recycler);
    }

    @Test
    public void memberProfilesListFourAndATapRemovesOne() {
        RecyclerView list = profiles();
        assertEquals(Arrays.asList("Mr Alex", "Mr Ben", "Mr Carl", "Mr Dan"), rows(list, R.id.item_tv_name));
        assertEquals(Arrays.asList("Mr Ben", "Mr Carl", "Mr Dan"), tap(list, 0));
    }

    @Test
    public void removalInTheMiddleAndAtTheEnd() {
        RecyclerView list = profiles();
        // Worked trace with the four rows as A, B, C, D. Tapping 2 removes C, leaving A, B, D.
        // Tapping 2 again removes the last row D, leaving A, B. Tapping 0 leaves B, and tapping 0
        // once more leaves an empty list.
        assertEquals(Arrays.asList("Mr Alex", "Mr Ben", "Mr Dan"), tap(list, 2));
        assertEquals(Arrays.asList("Mr Alex", "Mr Ben"), tap(list, 2));
        assertEquals(Arrays.asList("Mr Ben"), tap(list, 0));
        assertEquals(Arrays.asList(), tap(list, 0));
    }
}
