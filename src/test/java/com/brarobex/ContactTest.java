package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.brarobex.activity.LoadContactActivity;
import com.brarobex.activity.MobileRecharge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pick a contact for a recharge. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    public static class Phone extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"Anita Ghosh", "+919830012345"});
            cursor.addRow(new Object[]{"Ravi Kumar", "+919811012345"});
            cursor.addRow(new Object[]{"Sunita Roy", "+919831045678"});
            cursor.addRow(new Object[]{"Mohit Sen", "9831045678"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestHost.freshServer();
        Robolectric.buildContentProvider(Phone.class).create(ContactsContract.AUTHORITY);
    }

    private static MobileRecharge answer(int result) {
        MobileRecharge r = RechargeTest.open(0);
        r.findViewById(R.id.iv_contact).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(r).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, String.join(",", asked.requestedPermissions));
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        r.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        return r;
    }

    private static String shown(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(TestHost.text(row, R.id.tv_contactName)).append(' ').append(TestHost.text(row, R.id.tv_contactNumber)).append(';');
        }
        return b.toString();
    }

    @Test
    public void grantedListsFiltersAndPicksAContact() {
        MobileRecharge r = answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(r.isFinishing());
        LoadContactActivity contacts = Robolectric.buildActivity(LoadContactActivity.class, TestHost.awaitStarted()).setup().get();
        ListView list = contacts.findViewById(R.id.list_contact);
        String all = "Anita Ghosh +919830012345;Ravi Kumar +919811012345;Sunita Roy +919831045678;Mohit Sen 9831045678;";
        assertEquals(all, shown(list));
        String[][] filters = {{"ROY", "Sunita Roy +919831045678;"}, {"9811", "Ravi Kumar +919811012345;"},
                {"an", "Anita Ghosh +919830012345;"}, {"x", ""}, {"", all}, {"1234", "Anita Ghosh +919830012345;Ravi Kumar +919811012345;"}};
        for (String[] f : filters) {
            RechargeTest.type(contacts, R.id.et_search, f[0]);
            assertEquals(f[0], f[1], shown(list));
        }
        list.performItemClick(null, 1, 1);
        assertTrue(contacts.isFinishing());

        MobileRecharge back = Robolectric.buildActivity(MobileRecharge.class, TestHost.awaitStarted()).setup().get();
        RechargeTest.settle();
        assertEquals("Mobile Recharge +919811012345 Vodafone", TestHost.text(back, R.id.title) + " "
                + TestHost.text(back, R.id.edit_mobile) + " " + RechargeTest.selected(back, R.id.spin_operator));

        answer(PackageManager.PERMISSION_GRANTED);
        contacts = Robolectric.buildActivity(LoadContactActivity.class, TestHost.awaitStarted()).setup().get();
        ((ListView) contacts.findViewById(R.id.list_contact)).performItemClick(null, 3, 3);
        back = Robolectric.buildActivity(MobileRecharge.class, TestHost.awaitStarted()).setup().get();
        RechargeTest.settle();
        assertEquals("9831045678 Airtel Kolkata", TestHost.text(back, R.id.edit_mobile) + " "
                + RechargeTest.selected(back, R.id.spin_operator) + " " + RechargeTest.selected(back, R.id.spin_circle));
    }

    @Test
    public void deniedStaysAndExplains() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        MobileRecharge r = answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Denied, You cannot access contacts.", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        assertEquals("You need to allow access the permissions", TestHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
