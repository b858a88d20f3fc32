/*
 * Robolectric tests of the first screen. setUp gives each test a reset StandInServer and an empty
 * UserClass session. Each test builds SplashActivity, lets TestHost idle the main looper until the
 * app starts a screen or shows a popup, and then checks the recorded intent or the popup text. The
 * paths covered are: the normal move to LoginActivity, a failed version check whose OK opens the
 * store, a failed request or missing network whose OK only closes, and back pressed before the
 * wait ends.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.brarobex.activity.LoginActivity;
import com.brarobex.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestHost.freshServer();
    }

    @Test
    public void showsLogoAndTitleThenOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_view).getVisibility());
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tv_logo)).getText().toString());

        // awaitStarted idles the looper for up to 20 s until a start is recorded, so by this line
        // the wait and the version-check answer have both passed.
        assertEquals(LoginActivity.class, TestHost.screenOf(TestHost.awaitStarted()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void outdatedVersionSendsToTheStore() {
        // The server answers Error_Code 1 for any AppVersion not equal to this one, and the test
        // expects that to bring up the update popup.
        server.setAppVersion("2.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("Go to Play Store and Check Your App Version", TestHost.awaitPopupMessage());
        TestHost.clickPopupOk();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("com.brarobex"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkOrFailedCheckShowsPopupWhoseOkCloses() {
        // The outage stays until reset, so the second run has both causes at once: the version
        // check answers HTTP 500 with plain text, and there is also no active network.
        server.outage("GET_Config_VersionCheck", 500);
        popupOkCloses();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        popupOkCloses();
    }

    private static void popupOkCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestHost.awaitPopupMessage().startsWith("Sorry, No Internet connection found"));
        TestHost.clickPopupOk();
        assertTrue(splash.isFinishing());
        // OK must close the splash without starting any screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Five seconds of wall time with the looper idled give any start queued before back a
        // chance to run; none may appear.
        long end = System.currentTimeMillis() + 5000;
        TestHost.await(() -> System.currentTimeMillis() > end);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(null, TestHost.popup());
    }
}
