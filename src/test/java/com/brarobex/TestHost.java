package com.brarobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarobex.model.UserClass;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** What the tests need of the host: the stand-in server, the main looper, popups, started screens. */
final class TestHost {

    private TestHost() {
    }

    /** The stand-in with its seed data, and no session. */
    static StandInServer freshServer() {
        StandInServer server = StandInServer.start();
        server.reset();
        UserClass.clear();
        return server;
    }

    /** Runs the main looper until done holds (Volley answers arrive there), at most 20 s. */
    static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The popup now showing (not a loader), or null. */
    static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** Waits for a PopupClass popup and returns its message. */
    static String awaitPopupMessage() {
        await(() -> popup() != null);
        return ((TextView) popup().findViewById(R.id.tv_popup_message)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void clickPopupOk() {
        popup().findViewById(R.id.btn_popup_ok).performClick();
    }

    /** Waits until the app asks the host to start a screen and returns that intent. */
    static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static Class<?> screenOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    /** The session LoginActivity leaves after the stand-in accepted this member. */
    static void signIn(StandInServer server, String memberCode) {
        Map<String, String> member = server.member(memberCode);
        UserClass user = UserClass.getInstance();
        user.setMemberCode(memberCode);
        user.setMemberName(member.get("MemberName"));
        user.setPhone(member.get("Phone"));
        user.setSbAcountNo(member.get("SBAccountNo"));
        user.setBalance(member.get("Balance"));
        user.setJoinType(member.get("JoinType"));
        user.setVirtualACNo(member.get("VirtualACNo"));
        user.setVirtualIFSC(member.get("VirtualIFSC"));
        user.setVirtualUPI(member.get("VirtualUPI"));
    }
}
