/*
 * Tests for the screens under the member home: the My Account tiles, the money transfer menu and
 * the screens its rows open, the own and other tabs of add beneficiary, the beneficiary list's
 * fragment swap and tab colours, and the transfer mode buttons. setUp signs in as M1001 and builds
 * the home. open() then takes each started intent in turn and builds its screen, and the rows,
 * tabColours and modes helpers reduce what is shown to strings for single assertions.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.brarobex.activity.AccountSummary;
import com.brarobex.activity.AddBeneficiaryActivity;
import com.brarobex.activity.AddFundActivity;
import com.brarobex.activity.BeneficiaryListActivity;
import com.brarobex.activity.LastTenTransaActivity;
import com.brarobex.activity.MemberActivity;
import com.brarobex.activity.MoneyTransferActivity;
import com.brarobex.activity.MyAccount;
import com.brarobex.activity.OtherBeneficiary;
import com.brarobex.activity.OtherFragment;
import com.brarobex.activity.OwnBeneficiary;
import com.brarobex.activity.OwnFragment;
import com.brarobex.activity.TransferToOtherAccActivity;
import com.brarobex.activity.TransferToOwnAccActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My Account, the money transfer menu, the beneficiary list, the transfer mode. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private MemberActivity home;

    @Before
    public void setUp() {
        // Signing in comes before building the home, so the home reads a filled session.
        TestHost.signIn(TestHost.freshServer(), "M1001");
        home = Robolectric.buildActivity(MemberActivity.class).setup().get();
    }

    /**
     * Removes the next started intent from the queue, checks its target class, and builds that
     * screen with the intent. Idling the main looper lets work posted during setup, such as
     * fragment transactions, finish before callers look at the screen.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen, TestHost.screenOf(intent));
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Creates and binds a view holder for every position directly through the adapter, so rows
     * outside the laid-out area are included too. Within a row the ids are separated by spaces,
     * and a semicolon follows the last one, giving strings such as "3155411111 Owner 150000;".
     */
    private static String rows(RecyclerView list, int... ids) {
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            for (int id : ids) {
                b.append(((TextView) row.itemView.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? ";" : " ");
            }
        }
        return b.toString();
    }

    /**
     * Tile 1 on the member home opens the money transfer menu; the row is then found among the
     * laid-out children, so it must be on screen.
     */
    private Activity moneyTransferRow(int row, Class<? extends Activity> screen) throws Exception {
        ((GridView) home.findViewById(R.id.member_gridView)).performItemClick(null, 1, 1);
        ((RecyclerView) open(MoneyTransferActivity.class).findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        return open(screen);
    }

    @Test
    public void myAccountTilesOpenTheirScreens() throws Exception {
        ((GridView) home.findViewById(R.id.member_gridView)).performItemClick(null, 0, 0);
        GridView tiles = open(MyAccount.class).findViewById(R.id.grid_my_account);
        // Expected screens in tile order; each click's intent is removed from the queue before the
        // next click.
        Class<?>[] screens = {AddFundActivity.class, LastTenTransaActivity.class, AccountSummary.class};
        assertEquals(3, tiles.getCount());
        for (int i = 0; i < 3; i++) {
            tiles.performItemClick(null, i, i);
            assertEquals(screens[i], TestHost.screenOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        }
    }

    @Test
    public void moneyTransferRowsOpenTheirScreensAndAddBeneficiaryHasOwnAndOtherTabs() throws Exception {
        ((GridView) home.findViewById(R.id.member_gridView)).performItemClick(null, 1, 1);
        RecyclerView list = open(MoneyTransferActivity.class).findViewById(R.id.recyclerView);
        assertEquals("ADD BENEFICIARY;BENEFICIARY LIST;TRANSFER TO SHUCHI'S ACCOUNT;TRANSFER TO OTHER ACCOUNT;", rows(list, R.id.tv_title));
        Class<? extends Activity>[] screens = new Class[] {AddBeneficiaryActivity.class, BeneficiaryListActivity.class, TransferToOwnAccActivity.class, TransferToOtherAccActivity.class};
        Activity[] opened = new Activity[4];
        for (int i = 0; i < 4; i++) {
            // All four rows are clicked on the same menu screen, and each started intent is taken
            // by open() before the next click.
            list.getChildAt(i).performClick();
            opened[i] = open(screens[i]);
        }
        Activity add = opened[0];
        TabLayout tabs = add.findViewById(R.id.tab_layout);
        ViewPager pager = add.findViewById(R.id.view_pager);
        assertEquals("Own Other", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        assertShown(pager, OwnFragment.class, "Own Account Beneficiary");
        // Selecting the tab and idling lets the pager move to page 1 before the shown fragment is
        // read.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(pager, OtherFragment.class, "Other Account Beneficiary");
    }

    /**
     * instantiateItem asks the pager's adapter for the page at the current position and expects
     * the fragment's whole view to be a single TextView.
     */
    private static void assertShown(ViewPager pager, Class<? extends Fragment> kind, String text) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(kind, page.getClass());
        assertEquals(text, ((TextView) page.getView()).getText().toString());
    }

    /**
     * Formats the tab title's background colour, its text colour and its underline colour as
     * RRGGBB, with the alpha byte masked off. "FFFFFF/5D1049/5D1049" marks the selected tab, and
     * "F3F3F3/000000/000000" the other one.
     */
    private static String tabColours(Activity screen, int tab, int line) {
        TextView title = screen.findViewById(tab);
        return String.format("%06X/%06X/%06X", ((ColorDrawable) title.getBackground()).getColor() & 0xFFFFFF,
                title.getCurrentTextColor() & 0xFFFFFF, ((ColorDrawable) screen.findViewById(line).getBackground()).getColor() & 0xFFFFFF);
    }

    /**
     * Reads the fragment currently in the li_beneficiary_list container, checks its class and
     * returns its list rows.
     */
    private static String shown(AppCompatActivity screen, Class<? extends Fragment> kind) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.li_beneficiary_list);
        assertEquals(kind, fragment.getClass());
        return rows((RecyclerView) fragment.getView().findViewById(R.id.recy_bene_list), R.id.tv_ac_no, R.id.tv_type, R.id.tv_amount);
    }

    /** The view is built again while the fragment stays, as on a back stack return. */
    private static String shownAgain(AppCompatActivity screen, Class<? extends Fragment> kind) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.li_beneficiary_list);
        // Detach and attach with commitNow destroy and rebuild the fragment's view at once while
        // keeping the same instance, so the list must come back with the same rows, not empty and
        // not doubled.
        screen.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        return shown(screen, kind);
    }

    @Test
    public void beneficiaryTabsSwapFragmentAndColours() throws Exception {
        AppCompatActivity screen = (AppCompatActivity) moneyTransferRow(1, BeneficiaryListActivity.class);
        String own = "3155411111 Owner 150000;3213541111 Owner 200000;3322111112 Owner 100000;";
        assertEquals(own, shown(screen, OwnBeneficiary.class));
        assertEquals(own, shownAgain(screen, OwnBeneficiary.class));
        // On opening, the Own tab is the selected one.
        assertEquals("FFFFFF/5D1049/5D1049", tabColours(screen, R.id.tv_own_b, R.id.view_own_b));

        screen.findViewById(R.id.tv_other_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3241584697 Other 20000;3214644153 Other 50000;4131546113 Other 30000;", shown(screen, OtherBeneficiary.class));
        assertEquals("3241584697 Other 20000;3214644153 Other 50000;4131546113 Other 30000;", shownAgain(screen, OtherBeneficiary.class));
        // After switching, Other shows the selected colours and Own has turned back to the
        // unselected ones.
        assertEquals("FFFFFF/5D1049/5D1049 F3F3F3/000000/000000", tabColours(screen, R.id.tv_other_b, R.id.view_other_b) + " "
                + tabColours(screen, R.id.tv_own_b, R.id.view_own_b));

        screen.findViewById(R.id.tv_own_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back must restore the own rows and swap the colours again.
        assertEquals(own, shown(screen, OwnBeneficiary.class));
        assertEquals("FFFFFF/5D1049/5D1049 F3F3F3/000000/000000", tabColours(screen, R.id.tv_own_b, R.id.view_own_b) + " "
                + tabColours(screen, R.id.tv_other_b, R.id.view_other_b));
    }

    /**
     * For each mode button this appends its text, then "+" if its background was created from
     * xml_btn_full_bg and "-" otherwise, then its text colour as RRGGBB.
     */
    private static String modes(Activity screen) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[] {R.id.btn_imps, R.id.btn_neft, R.id.btn_rtgs}) {
            TextView button = screen.findViewById(id);
            b.append(button.getText()).append(shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.xml_btn_full_bg ? "+" : "-")
                    .append(String.format("%06X ", button.getCurrentTextColor() & 0xFFFFFF));
        }
        return b.toString().trim();
    }

    @Test
    public void transferModesActAsOneToggleGroup() throws Exception {
        Activity screen = moneyTransferRow(2, TransferToOwnAccActivity.class);
        // IMPS starts selected, and each click must select the clicked mode and clear the other
        // two, so exactly one shows "+" at any time.
        assertEquals("IMPS+FFFFFF NEFT-5D1049 RTGS-5D1049", modes(screen));
        screen.findViewById(R.id.btn_neft).performClick();
        assertEquals("IMPS-5D1049 NEFT+FFFFFF RTGS-5D1049", modes(screen));
        screen.findViewById(R.id.btn_rtgs).performClick();
        assertEquals("IMPS-5D1049 NEFT-5D1049 RTGS+FFFFFF", modes(screen));
        screen.findViewById(R.id.btn_imps).performClick();
        assertEquals("IMPS+FFFFFF NEFT-5D1049 RTGS-5D1049", modes(screen));
    }
}
