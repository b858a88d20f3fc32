/*
 * Runs a transfer screen that moves an amount between the signed-in user's account and a client
 * account found by phone number, and only posts the transfer after the server accepts a one-time
 * password. onCreate wires the views and fetches the user's effective balance into the shared
 * UserClass singleton. Typing a 10-digit phone number looks the client up and fills the read-only
 * client fields. The send-OTP button validates the form and balance, then chains own-account
 * check, client-account check and OTP generation, each started only from the success branch of the
 * one before. The save button verifies the OTP and, when the server accepts it, posts the
 * transaction.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.model.MemberClass;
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
 * Each network method checks connectivity first, shows a loader before queueing a Volley request
 * and dismisses it as the first step of both the response and the error callback, so result popups
 * appear after the loader is gone.
 */
public class TransactionActivity extends AppCompatActivity {

    private Button btn_save, btn_send_otp;
    private EditText et_otp;
    private TextView tv, tv_balance, tv_header;
    private TextInputLayout et_store_name_layout;
    private CustomProgressDialog progressDialog;
    /**
     * type is "Deposit" or "Withdrawal" only for the Member and Cash Point join types handled in
     * init; for any other join type it stays "", neither balance check in SendOTPAction matches,
     * and "" is sent as Type to the OTP and transaction endpoints.
     */
    private String OTP = "", type = "";
    /**
     * A fresh object per screen that holds the last client returned by the phone lookup; its
     * values are copied into the form, and later requests read the form views rather than this
     * object.
     */
    private MemberClass memberClass;
    /**
     * Shared signed-in user state; serviceForUsableAmount writes the usable amount here, and the
     * deposit balance check reads it back.
     */
    private UserClass userClass;
    private TextInputEditText et_client_phone, et_client_name, et_client_sphone, et_store_name, et_client_sbacno, et_amount, et_client_code;
    /**
     * Both come from the launching intent's extras; only deposit is shown, as the Cash Point label
     * that decides the transfer type.
     */
    private String deposit, withdrawl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        // init assigns userClass, which the balance request reads in getParams, so it must run
        // before serviceForUsableAmount.
        init();

        // Until this response arrives, the deposit check compares against whatever usable amount
        // the singleton held before this screen opened.
        serviceForUsableAmount();
    }

    private void init() {
        userClass = UserClass.getInstance();
        memberClass = new MemberClass();

        progressDialog = new CustomProgressDialog(this);

        tv_header = findViewById(R.id.tv_header);
        tv = findViewById(R.id.tv);
        tv_balance = findViewById(R.id.tv_balance);
        et_store_name = findViewById(R.id.et_store_name);
        et_store_name_layout = findViewById(R.id.et_store_name_layout);

        // The launching intent must carry extras; getExtras returns null when it has none and this
        // call would then throw.
        deposit = getIntent().getExtras().getString("DEPOSIT");
        withdrawl = getIntent().getExtras().getString("WITHDRAWL");

        // Member users can only deposit to a store point and see the store name field; Cash Point
        // users hide it and take the direction from the DEPOSIT extra.
        if (userClass.getJoinType().equals("Member")) {
            tv.setText("Deposit");
            tv_header.setText("Transfer To Store Point");
            type = "Deposit";
            et_store_name_layout.setVisibility(View.VISIBLE);
        }
        else if (userClass.getJoinType().equals("Cash Point")) {
            tv.setText(deposit);
            et_store_name_layout.setVisibility(View.GONE);
            // The type follows the label text just set from the extra: Deposit keeps it a deposit,
            // and any other text, including an empty label, makes it a withdrawal.
            if (tv.getText().equals("Deposit")) {
                type = "Deposit";
                tv_header.setText("Deposit");
            }
            else {
                type = "Withdrawal";
                tv_header.setText("Withdrawal");
            }
        }

        et_client_phone = findViewById(R.id.et_client_phone);
        et_client_code = findViewById(R.id.et_client_code);
        et_client_name = findViewById(R.id.et_client_name);
        et_client_sphone = findViewById(R.id.et_client_sphone);
        et_client_sbacno = findViewById(R.id.et_client_sbacno);
        et_amount = findViewById(R.id.et_amount);
        et_otp = findViewById(R.id.et_otp);
        btn_save = findViewById(R.id.btn_save);
        btn_send_otp = findViewById(R.id.btn_send_otp);

        // Look up the client account as soon as a full 10-digit phone number is typed
        et_client_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and fires on every change that leaves exactly 10
                // characters, so editing one digit of a full number starts a new lookup, while an
                // 11th character does not.
                if (et_client_phone.getText().toString().length() == 10) {
                    checkValidation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_send_otp.setOnClickListener(SendOTPAction);
        btn_save.setOnClickListener(SaveAction);
    }

    /**
     * Checks run in order and only the first failing one reports. The client code, name, phone and
     * account fields are filled only by a successful phone lookup, so when any is empty the error
     * is put on the phone field that drives the lookup.
     */
    View.OnClickListener SendOTPAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String amount = et_amount.getText().toString().trim();
            String code = et_client_code.getText().toString();
            String name = et_client_name.getText().toString();
            String sphone = et_client_sphone.getText().toString();
            String sbacno = et_client_sbacno.getText().toString();

            if (amount.isEmpty()) {
                et_amount.setError("Enter Amount");
            }
            else if (amount.contains("-")) {
                et_amount.setError("Negative Amount not Taken");
            }
            else if (code.isEmpty()) {
                et_client_phone.setError("Enter Phone No.");
            }
            else if (name.isEmpty()) {
                et_client_phone.setError("Enter Phone No.");
            }
            else if (sphone.isEmpty()) {
                et_client_phone.setError("Enter Phone No.");
            }
            else if (sbacno.isEmpty()) {
                et_client_phone.setError("Enter Phone No.");
            }
            else if (type.equals("Deposit") && (Utility.amountOf(amount) > Utility.amountOf(userClass.getUsableAmount()) || userClass.getBalance().contains("-"))) {
                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Your Balance is Insufficient to Transfer Deposit Amount to Store Point", "", new PopupCallBackOneButton() {
                    public void onFirstButtonClick() {

                    }
                });
            }
            else if (type.equalsIgnoreCase("Withdrawal") && (Utility.amountOf(amount) > Utility.amountOf(tv_balance.getText().toString()) || tv_balance.getText().toString().contains("-"))) {
                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", name+"- Balance is Insufficient to Transfer withdrawal Amount", "", new PopupCallBackOneButton() {
                    public void onFirstButtonClick() {

                    }
                });
            }
            else {
                // Reached only when every check above passes; the account number and amount are
                // captured now and handed down the whole request chain.
                serviceForOwnAccountCheck(sbacno, amount);
            }
        }
    };

    /**
     * The OTP check and the transaction read the amount and client account from the form again at
     * request time, so edits made after sending the OTP go into those requests.
     */
    View.OnClickListener SaveAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            serviceForCheckOTP();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, Home is started explicitly, this screen is finished,
        // and the right-slide transition is applied to the exit.
        startActivity(new Intent(TransactionActivity.this, HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * First link of the send-OTP chain: asks the server about the signed-in user's own account.
     * ErrorCode 1 shows the server's message and stops; any other code moves on to the client
     * account check. Each array element is handled in turn, so an empty array does nothing and two
     * elements could start two follow-up checks.
     */
    private void serviceForOwnAccountCheck(final String sbacno, final String amount) {
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_AccountNoStatusCheck", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // getInt throws JSONException when ErrorCode is missing or not
                            // numeric; the catch below only logs it, so the chain stops with no
                            // popup.
                            if (object.getInt("ErrorCode") == 1) {
                                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", object.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                            else {
                                serviceForToAccountCheck(sbacno, amount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Network Connection", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("AccountNo", userClass.getSbAcountNo());
                    params.put("TType", "DEPOSIT");
                    System.out.println("own account checking..." + params);
                    return params;
                }
            };
            // Zero retries and zero backoff give one attempt with the MY_SOCKET_TIME timeout; a
            // timeout lands in onErrorResponse and shows the network popup.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            // Offline, no request is queued and the loader is never shown, so only the popup
            // appears.
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Network Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Second link: the same status endpoint, now for the client account captured from the form. A
     * non-1 ErrorCode starts OTP generation with the same account number and amount.
     */
    private void serviceForToAccountCheck(final String sbacno, final String amount) {
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_AccountNoStatusCheck", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.getInt("ErrorCode") == 1) {
                                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", object.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                            else {
                                serviceForOTPGenerate(sbacno, amount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Network Connection", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("AccountNo", sbacno);
                    // TType is DEPOSIT here as in the own-account check, whatever the screen's
                    // type.
                    params.put("TType", "DEPOSIT");
                    System.out.println("To Account checking..." + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Network Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * The watcher only calls this at length 10, but trim can still empty it; ten spaces trim to ""
     * and set the error instead of querying.
     */
    private void checkValidation() {
        final String phone = et_client_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            et_client_phone.setError("Enter Phone No.");
        }
        else {
            serviceForGetAccountByPhoneNo(phone);
        }
    }

    /**
     * Looks the client up by phone and the user's join type. ErrorCode 0 fills memberClass and
     * then the form; any other code shows the server's message and leaves earlier client values in
     * the fields, since nothing clears them.
     */
    private void serviceForGetAccountByPhoneNo(final String phone) {
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "Get_AccountSummaryByPhoneNo", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // optString returns "" for a missing key, so an absent field shows as
                            // blank text rather than failing the parse.
                            if (object.getInt("ErrorCode") == 0) {
                                memberClass.setMemberCode(object.optString("MemberCode"));
                                memberClass.setAccountNo(object.optString("AccountNo"));
                                memberClass.setCustomerName(object.optString("CustomerName"));
                                memberClass.setPhoneNo(object.optString("PhoneNo"));
                                memberClass.setStoreName(object.optString("StoreName"));
                                memberClass.setBalance(object.optString("Balance"));

                                et_client_code.setText(memberClass.getMemberCode());
                                et_client_name.setText(memberClass.getCustomerName());
                                et_client_sphone.setText(memberClass.getPhoneNo());
                                et_client_sbacno.setText(memberClass.getAccountNo());
                                // This client balance is the limit the withdrawal check reads from
                                // tv_balance.
                                tv_balance.setText(memberClass.getBalance());
                                et_store_name.setText(memberClass.getStoreName());
                            }
                            else {
                                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", object.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PhoneNo", phone);
                    params.put("JoinType", userClass.getJoinType());
                    System.out.println("params..." + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Third link: asks the server to create an OTP for this from-account, to-account, type and
     * amount. ErrorCode is read as a string, so a numeric 0 from the server also matches "0"; any
     * other value shows the server's ErrorMsg.
     */
    private void serviceForOTPGenerate(final String sbacno, final String amount) {
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "PUT_SendOPT", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // The server sends the OTP to the customer's phone itself; it never comes back here
                            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", object.optString("ErrorCode").equals("0") ? "OTP Send to Customer Phone No." : object.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                public void onFirstButtonClick() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    System.out.println("error...." + error.getMessage());
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("FromAccount", userClass.getSbAcountNo());
                    params.put("ToAccount", sbacno);
                    // The type set in init is sent, so the server receives "" for a join type init
                    // does not handle.
                    params.put("Type", type);
                    params.put("Amount", amount);
                    System.out.println("params..." + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    // Sends the OTP to the client's phone through the SMS gateway
    private void serviceForMessageSent(String otp) {
        String phoneNo = et_client_sphone.getText().toString();
        // Spaces are written as %20 literals and only the header goes through Uri.encode; the
        // amount is appended as typed. Example: OTP 1234, header Deposit, amount 500 give
        // 1234%20is%20Your%20OTP%20for%20Deposit%20amount%20Rs.%20500.
        String message = otp + "%20is%20Your%20OTP%20for%20" + Uri.encode(tv_header.getText().toString()) +"%20amount%20Rs.%20"+ et_amount.getText().toString();
        // Every query parameter is joined by plain concatenation, so the phone number goes into
        // the URL unencoded.
        String url = APIConnector.sms_URL + "api_http.php?username=YOUR_USERNAME&password=YOUR_PASSWORD&to=" + phoneNo + "&senderid=YOUR_SENDER_ID&text=" + message + "&route=Informative&type=text";
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            // No retry policy is set on this GET, so Volley's default policy applies instead of
            // the single attempt used by the other requests.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    System.out.println("response...." + response);
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "OTP Send to Customer Phone No.", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure here only dismisses the loader and logs, with no popup.
                    progressDialog.dismissDialog();
                    System.out.println("error...." + error.getMessage());
                }
            });
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Connectivity is checked before the OTP field, so when offline the network popup shows even
     * if the OTP is empty. The request repeats the generation parameters, read from the form now,
     * plus the typed OTP.
     */
    private void serviceForCheckOTP() {
        if (Utility.checkConnectivity(this)) {
            final String otp = et_otp.getText().toString().trim();
            if (otp.isEmpty()) {
                et_otp.setError("Enter OTP");
            }
            else {
                progressDialog.showLoader();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_CheckOPT", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismissDialog();
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Only "0" leads to the transaction; every other ErrorCode shows
                                // the fixed wrong-OTP popup instead of the server's message.
                                // getString throws when ErrorCode is missing, which the catch only
                                // logs.
                                if (object.getString("ErrorCode").equals("0")) {
                                    serviceForSBTransaction();
                                }
                                else {
                                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Wrong OTP Entered", "Pls. try again", new PopupCallBackOneButton() {
                                        public void onFirstButtonClick() {

                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismissDialog();
                        PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                            public void onFirstButtonClick() {

                            }
                        });
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("FromAccount", userClass.getSbAcountNo());
                        params.put("ToAccount", et_client_sbacno.getText().toString());
                        params.put("Type", type);
                        params.put("Amount", et_amount.getText().toString());
                        params.put("OTP", otp);
                        return params;
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
                MyApplication.getRequestQueue(this).add(stringRequest);
            }
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Posts the transfer once the OTP is accepted. On ErrorCode "0", pressing Ok in the success
     * popup finishes this screen without starting Home, unlike the back button.
     */
    private void serviceForSBTransaction() {
        if (Utility.checkConnectivity(this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "Put_InsertSBTransaction", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.optString("ErrorCode").equals("0")) {
                                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Transaction Successfully", "", new PopupCallBackOneButton() {
                                    public void onFirstButtonClick() {
                                        finish();
                                    }
                                });
                            }
                            else {
                                PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", object.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // Unlike the other parsers, a malformed reply here also shows the network
                        // popup, so the user is told the outcome is unknown.
                        e.printStackTrace();
                        PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                            public void onFirstButtonClick() {

                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("AccountNoFrom", userClass.getSbAcountNo());
                    params.put("AccountNoTo", et_client_sbacno.getText().toString());
                    params.put("Type", type);
                    params.put("Amount", et_amount.getText().toString());
                    // The transaction date comes from the device through Utility.getCurrentDate,
                    // and the user's member code is sent as UserId.
                    params.put("Tdate", Utility.getCurrentDate());
                    params.put("UserId", userClass.getMemberCode());
                    System.out.println("transaction....." + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Fetches the user's effective balance for the deposit check; it runs once from onCreate and
     * is not refreshed after a transaction.
     */
    private void serviceForUsableAmount() {
        if (Utility.checkConnectivity(this)) {
            // A local dialog shadows the field, so this loader is separate from the one the other
            // requests share.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_GetEffectiveBalance", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    System.out.println("response : " + response);
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Each element overwrites the usable amount, so the last one wins; an
                            // empty array keeps the earlier value, and a missing key stores "".
                            userClass.setUsableAmount(object.optString("EfectiveBalance"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("usable Amount.." + userClass.getUsableAmount());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    // On failure the earlier usable amount stays in the singleton, and the deposit
                    // check goes on using it.
                    PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Unable to establish connection. Please check device data connectivity on your device and try again.", "", new PopupCallBackOneButton() {
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("AccountNo", userClass.getSbAcountNo());
                    System.out.println("accountNo : " + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            MyApplication.getRequestQueue(this).add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(TransactionActivity.this, "Ok", "", "Unable to establish connection. Please check device data connectivity on your device and try again.", "", new PopupCallBackOneButton() {
                public void onFirstButtonClick() {

                }
            });
        }
    }
}
