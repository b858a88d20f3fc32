/*
 * Walks member sign-up from the login screen through SignUpActivity against a fresh test server.
 * It checks the form's validation order, join-type fees, referral and phone checks, list-loading
 * failures, both payment modes, and the stored member, welcome SMS and first login. setUp reaches
 * the form through the login screen's sign-up link and waits for the district list, which the form
 * fetches from the server. fill drives the form field by field; with checks on, it submits before
 * each entry and asserts the exact error shown at that point, which pins the order of the checks.
 * The click and select helpers idle the main looper so that listeners, dialogs and snackbars have
 * run before any assertion.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarobex.activity.CashPointActivity;
import com.brarobex.activity.LoginActivity;
import com.brarobex.activity.SignUpActivity;
import com.brarobex.model.UserClass;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sign up. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Phone of the new member: the created record is looked up by it, and the welcome SMS must go
     * to it.
     */
    private static final String PHONE = "9876500011";
    private StandInServer server;
    private SignUpActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestHost.freshServer();
        // Starting from the login link also checks that the link opens SignUpActivity, and the
        // form is built with the intent the link sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sign_up).performClick();
        Intent intent = TestHost.awaitStarted();
        assertEquals(SignUpActivity.class, TestHost.screenOf(intent));
        a = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        // The district spinner fills from a server call; without this wait the tests would see an
        // empty list.
        TestHost.await(() -> spinner(R.id.spinner_district).getCount() > 0);
    }

    @Test
    public void cashSignUpCreatesMemberWhoLogsIn() throws Exception {
        assertEquals(Arrays.asList("West Bengal", "Delhi"), items(R.id.spinner_state));
        // West Bengal is the first state, so its districts show until fill switches to Delhi.
        assertEquals(Arrays.asList("Kolkata", "Howrah", "Hooghly", "Nadia"), items(R.id.spinner_district));
        fill(false);
        assertEquals(Arrays.asList("New Delhi", "North Delhi", "South Delhi"), items(R.id.spinner_district));
        click(R.id.rd_cash);
        // Buttons and image views are paired by index, and pick gives picture i a size of 700+4i
        // by 900.
        int[] buttons = {R.id.btn_take_photo, R.id.btn_browse, R.id.btn_res_browse, R.id.btn_aadhaar1, R.id.btn_aadhaar2};
        int[] images = {R.id.iv_profile, R.id.img_pan, R.id.img_res, R.id.img_aadhaar1, R.id.img_aadhaar2};
        for (int i = 0; i < 5; i++) {
            pick(buttons[i], i);
        }
        // Waits until all five image views hold a bitmap before submitting.
        TestHost.await(() -> Arrays.stream(images).allMatch(id -> ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable));
        submit();
        // Rahul Sharma is the name of sponsor M1001, shown once the referral code has been
        // checked.
        assertEquals("Rahul Sharma", text(R.id.tv_agent_name));
        confirm().findViewById(R.id.btn_popup_accept).performClick();
        Dialog created = await("Member Created Successfully");
        TestHost.await(() -> !server.sms().isEmpty());
        assertEquals(PHONE, server.sms().get(0).get("to"));
        // The SMS carries the new user id and password in groups 1 and 2, which are reused below
        // for the lookup and the login.
        Matcher sms = Pattern.compile("Welcome To Sample Money. Your User ID is (\\w+) and Password is (\\w+)").matcher(server.sms().get(0).get("text"));
        assertTrue(server.sms().get(0).get("text"), sms.matches());
        Map<String, String> member = server.member(sms.group(1));
        assertEquals("M1001", member.get("SponsorCode"));
        assertEquals("Cash Point", member.get("JoinType"));
        // A cash join costs 300, the same amount rd_cash puts in tv_reg_amount.
        assertEquals("300", member.get("RegAmt"));
        assertEquals("Delhi", member.get("State"));
        // Under Delhi, district position 1 is North Delhi.
        assertEquals("North Delhi", member.get("Dist"));
        String[] pictures = {"ProfileImage", "FirstDoc", "SecDoc", "AadharF", "AadharB"};
        for (int i = 0; i < 5; i++) {
            // Pictures are stored as Base64 that may contain line breaks, hence the MIME decoder.
            // Each one comes back at half the picked size; for example, picture 2 was 708 by 900
            // and is stored as 354 by 450.
            BufferedImage stored = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(member.get(pictures[i]))));
            assertEquals(350 + 2 * i, stored.getWidth());
            assertEquals(450, stored.getHeight());
        }

        // OK on the success popup opens the login screen and finishes sign-up.
        created.findViewById(R.id.btn_popup_ok).performClick();
        Intent intent = TestHost.awaitStarted();
        assertEquals(LoginActivity.class, TestHost.screenOf(intent));
        assertTrue(a.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText(sms.group(1));
        ((EditText) login.findViewById(R.id.et_password)).setText(sms.group(2));
        // Logging in with the SMS credentials must land this cash-point member on
        // CashPointActivity and put their name in the UserClass singleton.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(CashPointActivity.class, TestHost.screenOf(TestHost.awaitStarted()));
        assertEquals("Anita Ghosh", UserClass.getInstance().getMemberName());
    }

    @Test
    public void joinTypeSetsAmountAndStoreName() {
        // Before any join type is picked, the amount reads 200.
        assertEquals("200", text(R.id.tv_reg_amount));
        // An empty submit stops first at the referral code.
        step(true, R.id.et_refferal_code, "Enter Refferal Code");
        // Each row is a radio button, the fee it sets and the visibility of the store-name row;
        // only the store type shows that row.
        int[][] cases = {{R.id.rd_cash, 300, View.GONE}, {R.id.rd_store, 200, View.VISIBLE}, {R.id.rd_distributor, 500, View.GONE}, {R.id.rd_member, 200, View.GONE}};
        for (int[] c : cases) {
            click(c[0]);
            assertEquals(String.valueOf(c[1]), text(R.id.tv_reg_amount));
            assertEquals(c[2], a.findViewById(R.id.tv_sp_layout).getVisibility());
            for (int r : new int[] {R.id.rd_member, R.id.rd_cash, R.id.rd_store, R.id.rd_distributor}) {
                // After each click the assertion expects exactly two buttons checked: rd_member
                // and the one just clicked.
                assertEquals(r == R.id.rd_member || r == c[0], ((RadioButton) a.findViewById(r)).isChecked());
            }
        }
    }

    @Test
    public void formChecksInOrderThenConfirm() {
        // fill(true) asserts every validation message in turn. After the last one the form is
        // complete, so submit opens the confirm popup.
        fill(true);
        submit();
        // Cancel must close the confirm popup.
        confirm().findViewById(R.id.btn_popup_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownReferralAndKnownPhoneAreRefused() {
        fill(false);
        // M9999 is not a member, so submit stops with a popup and the sponsor name stays blank.
        type(R.id.et_refferal_code, "M9999");
        submit();
        await("Invalid Refferal Code").findViewById(R.id.btn_popup_ok).performClick();
        assertEquals("", text(R.id.tv_agent_name));
        type(R.id.et_refferal_code, "M1001");
        // img_send checks the code on its own and fills the name without raising any popup.
        click(R.id.img_send);
        TestHost.await(() -> text(R.id.tv_agent_name).equals("Rahul Sharma"));
        assertNull(TestHost.popup());
        // This number already belongs to a member, so creation is refused after Accept.
        type(R.id.et_phone, "9830023456");
        submit();
        confirm().findViewById(R.id.btn_popup_accept).performClick();
        await("Phone Number already registered");
        assertNull(server.member("M1004"));
    }

    @Test
    public void cashSignUpWithoutPicturesCreatesTheMember() {
        fill(false);
        // No picker is used, so the member is created without any images.
        submit();
        confirm().findViewById(R.id.btn_popup_accept).performClick();
        await("Member Created Successfully");
        TestHost.await(() -> !server.sms().isEmpty());
        assertEquals("Anita Ghosh", server.memberByPhone(PHONE).get("MemberName"));
    }

    @Test
    public void failedStateOrDistrictListShowsCheckInternetAndSubmitStops() {
        // With the district list failing, changing the state raises a popup and leaves the
        // district spinner with no selection.
        server.outage("GET_Config_GetDistrictMaster", 500);
        select(R.id.spinner_state, 1);
        await("Check Your Internet Connection").findViewById(R.id.btn_popup_ok).performClick();
        assertNull(spinner(R.id.spinner_district).getSelectedItem());
        type(R.id.et_refferal_code, "M1001");
        submit();
        // With no district list, submit shows the connection message in a snackbar instead of
        // going on.
        assertEquals("Check Your Internet Connection", snackbar());
        server.outage("GET_Config_GetStateMaster", 500);
        // A failing state list is reported as soon as a new form is set up.
        a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        await("Check Your Internet Connection");
    }

    @Test
    public void paymentGatewayAnswersUnpaidAndCreatesNoMember() {
        fill(false);
        // Payment position 2 is the gateway, and choosing it raises the 48-hour activation notice.
        select(R.id.spinner_payment, 2);
        await("Your MemberShip will be activate after 48 hr. from Payment Receive.").findViewById(R.id.btn_popup_ok).performClick();
        submit();
        confirm().findViewById(R.id.btn_popup_accept).performClick();
        // The gateway answers unpaid, so no member and no SMS are created.
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
        assertNull(server.memberByPhone(PHONE));
        assertTrue(server.sms().isEmpty());
        // The form stays usable after the failure: switching to cash still sets 300.
        click(R.id.rd_cash);
        assertEquals("300", text(R.id.tv_reg_amount));
    }

    /**
     * With c false it only enters valid values. With c true it submits before each entry and
     * checks the message then shown, in the form's order. Some steps enter a bad value first, such
     * as 'Anita 2' or an email without @, to reach the next message.
     */
    private void fill(boolean c) {
        step(c, R.id.et_refferal_code, "Enter Refferal Code");
        type(R.id.et_refferal_code, "M1001");
        step(c, R.id.et_name, "Enter Name");
        type(R.id.et_name, "Anita 2");
        step(c, R.id.et_name, "Enter Name in Alphabetical Character");
        type(R.id.et_name, "Anita Ghosh");
        // Id 0 marks a check that is reported in a snackbar rather than as a field error.
        step(c, 0, "Pls. select Gender Type");
        select(R.id.spinner_gender, 2);
        step(c, R.id.et_fath_name, "Enter Father Name");
        type(R.id.et_fath_name, "Tapan Ghosh");
        step(c, 0, "Please select DOB");
        // A birth date ten years back gives age 10 and makes guardian name and relation required,
        // so those checks run only on this path.
        if (c) {
            dob(Calendar.getInstance().get(Calendar.YEAR) - 10);
            assertEquals("10", text(R.id.et_age));
            step(c, R.id.et_guard_name, "Enter Guardian Name");
            type(R.id.et_guard_name, "Tapan Ghosh");
            step(c, R.id.et_relation_name, "Enter Relation");
            type(R.id.et_relation_name, "Father");
        }
        // 1990 makes the member an adult, which hides the guardian fields again.
        dob(1990);
        assertEquals(View.GONE, a.findViewById(R.id.et_guard_name_layout).getVisibility());
        select(R.id.spinner_state, 1);
        // Districts reload for the chosen state; position 1 is selected only once Delhi's list has
        // arrived.
        TestHost.await(() -> "New Delhi".equals(spinner(R.id.spinner_district).getItemAtPosition(0)));
        select(R.id.spinner_district, 1);
        step(c, R.id.et_town, "Enter Town Name");
        type(R.id.et_town, "Rohini");
        step(c, R.id.et_landmark, "Enter Area Name");
        type(R.id.et_landmark, "Sector 7");
        step(c, R.id.et_address, "Enter Address");
        type(R.id.et_address, "12 Park Road");
        step(c, R.id.et_pin, "Enter PIN");
        type(R.id.et_pin, "110085");
        step(c, R.id.et_phone, "Enter Phone");
        type(R.id.et_phone, PHONE);
        step(c, R.id.et_email, "Enter Email");
        type(R.id.et_email, "anita.example.com");
        step(c, R.id.et_email, "Enter Valid Email Address");
        type(R.id.et_email, "anita@example.com");
        step(c, 0, "ID Proof Document Required");
        select(R.id.spinner_kyc, 1);
        step(c, R.id.et_doc, "Enter ID Proof Document Number");
        type(R.id.et_doc, "ABCDE1234F");
        step(c, 0, "Residential Document Required");
        select(R.id.spinner_member_type, 2);
        step(c, R.id.et_res_doc, "Enter Residential Document Number");
        type(R.id.et_res_doc, "WB0123456");
        step(c, 0, "Pls. select payment type");
        select(R.id.spinner_payment, 1);
        // Choosing cash payment raises a notice popup, which is dismissed here before going on.
        await("You have to Pay this fees to Branch or Cash Point. Otherwise your membership would be Cancelled.").findViewById(R.id.btn_popup_ok).performClick();
        if (c) {
            // Only the store type requires a store name, so this check is reached only on the
            // checking path.
            click(R.id.rd_store);
            step(c, R.id.tv_store_name, "Enter Store Name");
            type(R.id.tv_store_name, "Anita Stores");
        }
    }

    /**
     * Does nothing unless check is set. Id 0 reads the snackbar and any other id reads the field's
     * error, where a missing error compares as the string 'null'.
     */
    private void step(boolean check, int id, String message) {
        if (check) {
            submit();
            assertEquals(message, id == 0 ? snackbar() : String.valueOf(((TextView) a.findViewById(id)).getError()));
        }
    }

    private String snackbar() {
        // Snackbars are posted to the main looper, so the looper is idled before looking; returns
        // null when no snackbar is shown.
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Sets the date through the picker as a user would. Month 0 is January, so the field must read
     * the year followed by 0101, for example 19900101.
     */
    private void dob(int year) {
        click(R.id.tv_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "0101", text(R.id.tv_dob));
    }

    /**
     * Answers the chooser the button started with a JPEG of 700+4i by 900, served from a
     * registered content URI, and delivers it as a successful result for the same request code.
     */
    private void pick(int button, int i) throws Exception {
        click(button);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(700 + 4 * i, 900, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/" + i);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // Also removes this launch from the plain started-activity queue, so the next started
        // intent read later is not this chooser.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void submit() {
        click(R.id.btn_submit);
        // Waits until the latest dialog is not a showing progress dialog, so the server checks
        // that submit started have completed.
        TestHost.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /**
     * Takes the newest dialog and checks that it is the Accept/Cancel confirm popup.
     */
    private Dialog confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Accept", ((TextView) d.findViewById(R.id.btn_popup_accept)).getText().toString());
        assertEquals("Cancel", ((TextView) d.findViewById(R.id.btn_popup_cancel)).getText().toString());
        return d;
    }

    /**
     * Returns the first showing dialog whose popup message matches exactly, or null.
     */
    private static Dialog popup(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_popup_message);
            if (d.isShowing() && t != null && t.getText().toString().equals(message)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The condition keeps no reference to the dialog it found, so the popup is looked up again
     * after the wait.
     */
    private static Dialog await(String message) {
        TestHost.await(() -> popup(message) != null);
        return popup(message);
    }

    private Spinner spinner(int id) {
        return a.findViewById(id);
    }

    private List<String> items(int id) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < spinner(id).getCount(); i++) {
            list.add(spinner(id).getItemAtPosition(i).toString());
        }
        return list;
    }

    private void select(int id, int position) {
        // false skips the selection animation; the idle then delivers the item-selected callback
        // the form reacts to.
        spinner(id).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike click and select, this does not idle the main looper.
     */
    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
