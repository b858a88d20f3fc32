/*
 * Tests for the profile screen and its update. They cover values that come from the session at
 * once and values loaded afterwards from the server, the no-network popup on both screens, a full
 * update round trip through the server, and the camera and gallery picture paths, which must ask
 * for permission first. setUp signs in as M1001 for every test. Each screen is built from the
 * intent the previous one started, so the tests follow the same path a user takes.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarobex.activity.MemberActivity;
import com.brarobex.activity.OwnProfile;
import com.brarobex.activity.UpdateProfile;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The profile and its update. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestHost.freshServer();
        // Every test runs as M1001, whose server record supplies the expected values.
        TestHost.signIn(server, "M1001");
    }

    /**
     * Joins the texts of the given views with "|", with no separator before the first, so several
     * fields compare in one assertion.
     */
    private static String text(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(id == ids[0] ? "" : "|").append(((TextView) a.findViewById(id)).getText());
        }
        return b.toString();
    }

    /**
     * Checks that the intent targets the expected screen before building it with that intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        assertEquals(screen, TestHost.screenOf(intent));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The PAN field is filled only from the server, so a non-empty PAN shows that loading has
     * finished.
     */
    private static OwnProfile loadedProfile(Intent intent) throws Exception {
        OwnProfile profile = open(OwnProfile.class, intent);
        TestHost.await(() -> !text(profile, R.id.tv_pro_pan).isEmpty());
        return profile;
    }

    @Test
    public void profileTileShowsSessionThenStandInFields() throws Exception {
        GridView grid = Robolectric.buildActivity(MemberActivity.class).setup().get().findViewById(R.id.member_gridView);
        // Tile 3 on the member home is expected to open OwnProfile.
        grid.performItemClick(null, 3, 3);
        OwnProfile profile = open(OwnProfile.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        int[] fromServer = {R.id.tv_pro_email, R.id.tv_pro_aadhar, R.id.tv_pro_dob, R.id.tv_pro_add, R.id.tv_pro_pan};
        // These come from the session and are checked before any wait; the fields in fromServer
        // are checked only after the load.
        assertEquals("Rahul Sharma|9830012345|1000100101|YESB0CMSNOC", text(profile, R.id.tv_pro_name, R.id.tv_pro_phone_no, R.id.tv_virtual_ac_no, R.id.tv_ifsc_no));
        TestHost.await(() -> !text(profile, R.id.tv_pro_pan).isEmpty());
        assertEquals("rahul@example.com|234567890123|15/08/1985|12 Park Street, Kolkata|ABCPS1234K", text(profile, fromServer));
    }

    @Test
    public void withoutNetworkProfileAndUpdateShowCheckInternet() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(manager).setActiveNetworkInfo(null);
        OwnProfile profile = Robolectric.buildActivity(OwnProfile.class).setup().get();
        assertEquals("Check your Internet Connection", TestHost.awaitPopupMessage());
        assertEquals("Rahul Sharma", text(profile, R.id.tv_pro_name));
        // Dismissing the first popup keeps it from being read as the update screen's popup.
        TestHost.clickPopupOk();

        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        ((TextView) update.findViewById(R.id.et_email)).setText("new@example.com");
        update.findViewById(R.id.img_update).performClick();
        assertEquals("Check your Internet Connection", TestHost.awaitPopupMessage());
        // With the update refused offline, the server's stored email must be unchanged.
        assertEquals("rahul@example.com", server.member("M1001").get("EMail"));
    }

    @Test
    public void updateSendsPickedDateAndOwnProfileShowsNewValues() throws Exception {
        OwnProfile profile = loadedProfile(new Intent(RuntimeEnvironment.getApplication(), OwnProfile.class));
        profile.findViewById(R.id.li_update).performClick();
        // Opening the update screen also finishes the profile.
        assertTrue(profile.isFinishing());
        UpdateProfile update = open(UpdateProfile.class, shadowOf(profile).getNextStartedActivity());
        // The last value, tv_dob_update, holds the date of birth as yearmonthday digits, while
        // et_dob shows it as day/month/year.
        assertEquals("Rahul Sharma|rahul@example.com|234567890123|15/08/1985|12 Park Street, Kolkata|9830012345|19850815",
                text(update, R.id.et_name, R.id.et_email, R.id.et_aadhar, R.id.et_dob, R.id.et_add, R.id.et_phone, R.id.tv_dob_update));

        update.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 shows as 03 in both forms.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/1990|19900305", text(update, R.id.et_dob, R.id.tv_dob_update));
        ((TextView) update.findViewById(R.id.et_email)).setText("rahul.s@example.com");
        ((TextView) update.findViewById(R.id.et_add)).setText("3 New Road, Kolkata");
        ((TextView) update.findViewById(R.id.et_pan)).setText("ABCPS9999Z");
        update.findViewById(R.id.img_update).performClick();

        assertEquals("Profile Successfully Updated", TestHost.awaitPopupMessage());
        Map<String, String> stored = server.member("M1001");
        // The date is stored in day/month/year form, and AADHARNO, which was not edited, is sent
        // back unchanged.
        assertEquals("rahul.s@example.com|05/03/1990|3 New Road, Kolkata|ABCPS9999Z|234567890123",
                stored.get("EMail") + "|" + stored.get("MemberDOB") + "|" + stored.get("Address") + "|" + stored.get("PAN") + "|" + stored.get("AADHARNO"));
        TestHost.clickPopupOk();
        // OK on the success popup closes the update screen and starts a profile screen, which must
        // show the new values once loaded.
        assertTrue(update.isFinishing());
        OwnProfile shown = loadedProfile(shadowOf(update).getNextStartedActivity());
        assertEquals("rahul.s@example.com|234567890123|05/03/1990|3 New Road, Kolkata|ABCPS9999Z",
                text(shown, R.id.tv_pro_email, R.id.tv_pro_aadhar, R.id.tv_pro_dob, R.id.tv_pro_add, R.id.tv_pro_pan));
    }

    /**
     * Opens the picture chooser and clicks the given source. The first started-for-result intent
     * must be a permission request for exactly that permission. Its result is then delivered as
     * granted or denied, optionally after granting the permission in the application shadow. The
     * return value is the next started-for-result intent: the camera or gallery intent, or null
     * when nothing followed the refusal.
     */
    private static ShadowActivity.IntentForResult pick(UpdateProfile update, int source, String permission, boolean grant) {
        update.findViewById(R.id.img_pick).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        ShadowActivity shadow = shadowOf(update);
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS + " [" + permission + "]", ask.intent.getAction() + " " + Arrays.toString(names));
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void cameraAndGalleryPicturesAskPermissionFirst() throws Exception {
        ActivityController<UpdateProfile> controller = Robolectric.buildActivity(UpdateProfile.class).setup();
        UpdateProfile update = controller.get();
        ImageView round = update.findViewById(R.id.img_profile);
        // A refused camera permission starts nothing; the chooser stays open, so it is cancelled
        // before the next try.
        assertNull(pick(update, R.id.cameraImage, Manifest.permission.CAMERA, false));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        ShadowActivity.IntentForResult camera = pick(update, R.id.cameraImage, Manifest.permission.CAMERA, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 4×3 bitmap stands for the thumbnail that ACTION_IMAGE_CAPTURE returns in the "data"
        // extra. assertSame requires that very instance to reach the profile image.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        shadowOf(update).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) round.getDrawable()).getBitmap());
        // Receiving the picture closes the chooser dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowActivity.IntentForResult gallery = pick(update, R.id.galleryImage, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", gallery.intent.getAction() + " " + gallery.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The size hints make Robolectric decode this uri as a 7×5 bitmap, and the registered
        // one-byte stream lets the content resolver open it.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 7, 5);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1}));
        shadowOf(update).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap chosen = ((BitmapDrawable) round.getDrawable()).getBitmap();
        assertEquals("7x5", chosen.getWidth() + "x" + chosen.getHeight());

        // Recreated while the camera is open: the picture still arrives.
        update = controller.recreate().get();
        shadowOf(update).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) update.findViewById(R.id.img_profile)).getDrawable()).getBitmap());
    }
}
