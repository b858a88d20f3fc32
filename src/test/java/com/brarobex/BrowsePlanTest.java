package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.activity.BrowsePlanActivity;
import com.brarobex.activity.MobileRecharge;
import com.brarobex.adapter.ViewPagerAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Browse plans from Mobile and Postpaid Recharge. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePlanTest {

    @Before
    public void setUp() {
        TestHost.freshServer();
    }

    private static BrowsePlanActivity browse(int tile, String number) {
        MobileRecharge r = RechargeTest.open(tile);
        RechargeTest.type(r, R.id.edit_mobile, number);
        r.findViewById(R.id.tv_browse_plan).performClick();
        assertTrue(r.isFinishing());
        return Robolectric.buildActivity(BrowsePlanActivity.class, TestHost.awaitStarted()).setup().get();
    }

    @Test
    public void fiveTabsListTheOperatorsPlansAndAPlanFillsTheRecharge() {
        BrowsePlanActivity plans = browse(0, "+919811012345");
        TabLayout tabs = plans.findViewById(R.id.tab_layout);
        ViewPager pager = plans.findViewById(R.id.view_pager);
        String[] shown = {"SPL 149 399", "DATA 98 251", "FTT 100 500", "TUP 10 50", "RMG 63 599"};
        RecyclerView list = null;
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            RecyclerView l = list = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recy_browse_plan);
            TestHost.await(() -> l.getChildCount() == 2);
            assertEquals(shown[i], tabs.getTabAt(i).getText() + " " + amount(l, 0) + " " + amount(l, 1));
        }
        list.getChildAt(1).performClick();
        assertTrue(plans.isFinishing());

        MobileRecharge r = Robolectric.buildActivity(MobileRecharge.class, TestHost.awaitStarted()).setup().get();
        assertEquals("Mobile Recharge +919811012345 Vodafone Delhi/NCR 599 599", TestHost.text(r, R.id.title) + " "
                + TestHost.text(r, R.id.edit_mobile) + " " + RechargeTest.selected(r, R.id.spin_operator) + " "
                + RechargeTest.selected(r, R.id.spin_circle) + " " + TestHost.text(r, R.id.edit_rchrg_ammount) + " "
                + TestHost.text(r, R.id.edit_confirm_rchrg_ammount));
    }

    private static String amount(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_amount)).getText().toString();
    }

    @Test
    public void postpaidBrowsesPostpaidCodesAndBackReturnsToRecharge() {
        BrowsePlanActivity plans = browse(2, "+919831045678");
        Intent intent = plans.getIntent();
        assertEquals("31 3 Airtel Kolkata", intent.getStringExtra("operatorid") + " " + intent.getStringExtra("circleid") + " "
                + intent.getStringExtra("operatorname") + " " + intent.getStringExtra("circlename"));
        assertEquals(5, ((TabLayout) plans.findViewById(R.id.tab_layout)).getTabCount());
        plans.findViewById(R.id.img_back).performClick();
        assertTrue(plans.isFinishing());
        MobileRecharge r = Robolectric.buildActivity(MobileRecharge.class, TestHost.awaitStarted()).setup().get();
        assertEquals("Postpaid Recharge", TestHost.text(r, R.id.title));

        BrowsePlanActivity mobile = browse(0, "+919811012345");
        mobile.onBackPressed();
        assertEquals("Mobile Recharge", TestHost.awaitStarted().getStringExtra("title"));
    }

    @Test
    public void browsingAgainStartsNoMoreRequestThreads() {
        browse(0, "+919811012345");
        long threads = requestThreads();
        BrowsePlanActivity plans = browse(0, "+919811012345");
        ViewPager pager = plans.findViewById(R.id.view_pager);
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recy_browse_plan);
        TestHost.await(() -> list.getChildCount() == 2);
        assertEquals(threads, requestThreads());
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The network drops the plan fetches only after the screen has closed: no crash (the next test restarts the stand-in). */
    @Test
    public void aPlanFetchFailingAfterTheScreenClosedDoesNotCrash() throws Exception {
        ((HttpServer) System.getProperties().remove("standin.StandInServer.httpServer")).stop(0);
        System.getProperties().remove("standin.StandInServer.handler");
        List<Socket> held = new CopyOnWriteArrayList<>();
        AtomicInteger failed = new AtomicInteger();
        MyApplication.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(r -> failed.incrementAndGet());
        try (ServerSocket network = new ServerSocket(8765, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) held.add(network.accept());
                } catch (IOException closed) {
                }
            }).start();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePlanActivity.class).putExtra("operatorid", "12").putExtra("circleid", "5");
            ActivityController<BrowsePlanActivity> plans = Robolectric.buildActivity(BrowsePlanActivity.class, intent).setup();
            TestHost.await(() -> held.size() == 2);
            plans.pause().stop().destroy();
            network.close();
            for (Socket socket : held) socket.close();
            TestHost.await(() -> failed.get() == 2);
        }
    }
}
