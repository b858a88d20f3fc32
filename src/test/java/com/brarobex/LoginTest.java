/*
 * Tests for the login screen: they type a user id and password, click the login button, and check
 * which home starts for each join type, what the session singleton holds afterwards, and how empty
 * fields and a refused login are reported. login() builds a new LoginActivity on every call, so
 * one test can try several logins in a row.
 */
package com.brarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.brarobex.activity.CashPointActivity;
import com.brarobex.activity.LoginActivity;
import com.brarobex.activity.MemberActivity;
import com.brarobex.activity.SignUpActivity;
import com.brarobex.activity.StorePoint;
import com.brarobex.model.UserClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // The returned server is not kept, since these tests only need its records reset.
        TestHost.freshServer();
    }

    /**
     * Types both fields and clicks login, returning the screen so callers can check its field
     * errors or whether it is finishing.
     */
    private LoginActivity login(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText(userId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void memberLogsInToMemberHome() throws Exception {
        LoginActivity login = login("M1001", "member123");

        assertEquals(MemberActivity.class, TestHost.screenOf(TestHost.awaitStarted()));
        // The login screen finishes once the home is started, and the session is filled from the
        // member's record.
        assertTrue(login.isFinishing());
        UserClass user = UserClass.getInstance();
        assertEquals("Rahul Sharma", user.getMemberName());
        assertEquals("1000100101", user.getSbAcountNo());
        assertEquals("Member", user.getJoinType());
        assertEquals("m1001@yesbank", user.getVirtualUPI());
    }

    @Test
    public void eachJoinTypeOpensItsHome() throws Exception {
        // Both logins share one server; each uses its own new login screen.
        login("C2001", "cash123");
        assertEquals(CashPointActivity.class, TestHost.screenOf(TestHost.awaitStarted()));
        login("S3001", "store123");
        assertEquals(StorePoint.class, TestHost.screenOf(TestHost.awaitStarted()));
    }

    @Test
    public void emptyFieldsAndRefusedLoginStayOnLogin() {
        // Empty fields are reported as EditText errors on the field itself.
        LoginActivity login = login("", "member123");
        assertEquals("Enter User ID", ((EditText) login.findViewById(R.id.et_user_id)).getError().toString());
        login = login("M1001", "");
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.et_password)).getError().toString());

        login = login("M1001", "wrong");
        // A refused login shows a popup, starts no screen and leaves the session member code
        // empty.
        assertEquals("Invalid User ID or Password", TestHost.awaitPopupMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", UserClass.getInstance().getMemberCode());
    }

    @Test
    public void signUpLinkOpensSignUp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sign_up).performClick();
        assertEquals(SignUpActivity.class, TestHost.screenOf(TestHost.awaitStarted()));
    }
}
