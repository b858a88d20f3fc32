/*
 * Opens each screen that has no logic of its own through Robolectric's full setup, then checks
 * that its title appears somewhere in its view tree. showsText walks the hierarchy recursively,
 * and assertShows puts the screen's name in the failure message.
 */
package com.brarobex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarobex.activity.AccountSummary;
import com.brarobex.activity.GPRSActivity;
import com.brarobex.activity.InvestmentActivity;
import com.brarobex.activity.LastTenTransaActivity;
import com.brarobex.activity.LoanActivity;
import com.brarobex.activity.TransferOtherBankActivity;
import com.brarobex.activity.TransferToOtherAccActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens with no logic of their own open and show their own title. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Depth-first search that returns true as soon as any TextView at any depth under view shows
     * exactly text. A view that is neither a TextView nor a ViewGroup ends its branch.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertShows(Class<? extends Activity> screen, String title) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The decor view is the window's root, so the search also covers title bars outside the
        // content layout.
        assertTrue(screen.getSimpleName() + " shows " + title, showsText(activity.getWindow().getDecorView(), title));
    }

    @Test
    public void screensWithoutLogicShowTheirTitle() {
        assertShows(TransferToOtherAccActivity.class, "Transfer To Other Account");
        assertShows(TransferOtherBankActivity.class, "Transfer To Other Bank");
        assertShows(InvestmentActivity.class, "Investment");
        assertShows(LoanActivity.class, "Loan");
        assertShows(GPRSActivity.class, "Location GPRS");
        assertShows(LastTenTransaActivity.class, "Last 10 Transaction");
        assertShows(AccountSummary.class, "Account Statement");
    }
}
