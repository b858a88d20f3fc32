/*
 * Signs a member in and routes them to the home screen that matches their join type. The login
 * button's listener checks both fields and calls serviceForLogin. That method, only when a
 * connection exists, posts the credentials through the shared Volley queue. Each object in the
 * JSON array reply either fills the UserClass singleton and goes to gotoHome, or shows the
 * server's ErrorMsg. Other screens read the UserClass fields later, so they depend on this step
 * having run.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.model.UserClass;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.CustomProgressDialog;
import com.brarobex.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a member in with user id (member code) and password, fills UserClass and opens the home
 * screen of the member's join type.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Both values are trimmed before use, so surrounding spaces are neither checked nor sent.
     */
    private TextInputEditText et_user_id, et_password;
    private Button btn_login;
    private TextView tv_sign_up;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressDialog = new CustomProgressDialog(this);
        et_user_id = findViewById(R.id.et_user_id);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tv_sign_up = findViewById(R.id.tv_sign_up);

        // LoginAction is a field initialised when the activity is constructed, so it already
        // exists when onCreate wires it here.
        btn_login.setOnClickListener(LoginAction);
        tv_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen is not finished, so Back from sign-up returns here.
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Checks the user id before the password and marks only the first empty field, so an empty id
     * hides a missing password until the id is filled.
     */
    View.OnClickListener LoginAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String userId = et_user_id.getText().toString().trim();
            String password = et_password.getText().toString().trim();

            if (userId.isEmpty()) {
                et_user_id.setError("Enter User ID");
            } else if (password.isEmpty()) {
                et_password.setError("Enter Password");
            } else {
                serviceForLogin(userId, password);
            }
        }
    };

    private void serviceForLogin(final String userId, final String password) {
        // With no connection, no request is built and only the internet popup shows.
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            // The request is a POST; getParams below supplies UserId and Password as its form
            // body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_Member_Login", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so the loader closes on every reply.
                    progressDialog.dismissDialog();
                    try {
                        JSONArray array = new JSONArray(response);
                        // Every element in the reply is handled in turn; a single success object
                        // fills UserClass once and opens one home screen.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // getInt throws when ErrorCode is missing or not a number, which skips
                            // to the catch and shows nothing to the user.
                            if (object.getInt("ErrorCode") == 0) {
                                UserClass userClass = UserClass.getInstance();
                                // optString stores an empty string for any missing field rather
                                // than null.
                                userClass.setMemberCode(object.optString("MemberCode"));
                                userClass.setMemberName(object.optString("MemberName"));
                                userClass.setPhone(object.optString("Phone"));
                                userClass.setSbAcountNo(object.optString("SBAccountNo"));
                                userClass.setBalance(object.optString("Balance"));
                                userClass.setJoinType(object.optString("JoinType"));
                                userClass.setVirtualACNo(object.optString("VirtualACNo"));
                                userClass.setVirtualIFSC(object.optString("VirtualIFSC"));
                                userClass.setVirtualUPI(object.optString("VirtualUPI"));
                                // Reads the join type back from the singleton that was just
                                // filled.
                                gotoHome(userClass.getJoinType());
                            } else {
                                // Any nonzero ErrorCode shows the server's own ErrorMsg text,
                                // which is empty if the key is absent.
                                PopupClass.showPopUpWithTitleMessageOneButton(LoginActivity.this, "Ok", "", object.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply only prints the stack trace, leaving the user on the
                        // login screen with no message.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Also runs on timeouts and server errors, all reported as a connection
                    // problem.
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(LoginActivity.this, "Ok", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserId", userId);
                    params.put("Password", password);
                    return params;
                }
            };
            // One attempt only: a zero retry count and zero backoff, with MY_SOCKET_TIME as the
            // timeout in milliseconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            // Goes through the single queue that MyApplication keeps for the whole app.
            MyApplication.getRequestQueue(this).add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(LoginActivity.this, "Ok", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Member opens MemberActivity, Cash Point CashPointActivity, Store Point StorePoint; any other
     * join type opens MemberActivity.
     */
    private void gotoHome(String joinType) {
        // Starts from the fallback, so an empty or unknown join type, or one in different letter
        // case since equals is exact, lands on MemberActivity.
        Class<?> home = MemberActivity.class;
        if (joinType.equals("Cash Point")) {
            home = CashPointActivity.class;
        } else if (joinType.equals("Store Point")) {
            home = StorePoint.class;
        }
        startActivity(new Intent(LoginActivity.this, home));
        // Finishing removes the login screen, so Back from home does not return to it.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
