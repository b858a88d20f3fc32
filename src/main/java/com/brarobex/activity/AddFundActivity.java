/*
 * Screen for sending money from the user's account to an account typed into the form. On creation
 * it fills the source account and balance from the shared UserClass instance and then sends two
 * requests. One refreshes the shown balance; the other stores the usable amount back into
 * UserClass for the later funds check. The transfer button validates the form and then chains
 * three POSTs in a fixed order: a status check of the source account, a status check of the target
 * account, and the transfer itself. Each step starts only from the success branch of the step
 * before it, and all five requests are queued with no retries.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class AddFundActivity extends AppCompatActivity {
    private ImageView img_back;
    private TextView tv_ac_no, tv_balance;
    private EditText et_amount;
    private EditText et_ac_no;
    private EditText et_confirm_ac_no;
    private EditText et_holder_name;
    private Button btn_transfer;
    /**
     * Shared instance: serviceForUsableAmount writes the usable amount into it, and the transfer
     * button's funds check reads that amount back from it.
     */
    private UserClass userClass;
    /**
     * Loader used by the balance load and by all three steps of the transfer chain;
     * serviceForUsableAmount opens a separate one of its own.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);
        init();
        // Created after init and before any request is queued, because serviceForLoadBalance calls
        // showLoader on it straight away.
        progressDialog = new CustomProgressDialog(AddFundActivity.this);
        // The two requests run in parallel. Until the usable-amount response arrives, the funds
        // check compares against whatever UserClass already held.
        serviceForLoadBalance();
        serviceForUsableAmount();
    }

    private void init() {
        userClass = UserClass.getInstance();
        img_back = findViewById(R.id.img_back);
        tv_ac_no = findViewById(R.id.tv_ac_no);
        tv_balance = findViewById(R.id.tv_balance);
        et_amount = findViewById(R.id.et_amount);
        et_ac_no = findViewById(R.id.et_ac_no);
        et_confirm_ac_no = findViewById(R.id.et_confirm_ac_no);
        et_holder_name = findViewById(R.id.et_holder_name);
        btn_transfer = findViewById(R.id.btn_transfer);

        // Starts from the values cached in UserClass; tv_balance is overwritten when the balance
        // response arrives.
        tv_ac_no.setText(userClass.getSbAcountNo());
        tv_balance.setText(userClass.getBalance());

        img_back.setOnClickListener(BackAction);
        btn_transfer.setOnClickListener(ButtonTransferAction);
    }

    /**
     * Closes the screen, then overrides the exit transition so it slides out to the right instead
     * of using the default animation.
     */
    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    /**
     * Checks run in order and stop at the first failure, which is flagged on that field alone;
     * only a form that passes every check reaches the network chain.
     */
    View.OnClickListener ButtonTransferAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fields are trimmed, so input made only of spaces counts as empty.
            String ac_no = et_ac_no.getText().toString().trim();
            String confirm_ac_no = et_confirm_ac_no.getText().toString().trim();
            String holder_name = et_holder_name.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();
            String balance = tv_balance.getText().toString();
            String from_ac_no = tv_ac_no.getText().toString();

            if (ac_no.isEmpty()) {
                et_ac_no.setError("Enter Account No.");
            } else if (confirm_ac_no.isEmpty()) {
                et_confirm_ac_no.setError("Enter Confirm Account No.");
            } else if (!confirm_ac_no.equals(ac_no)) {
                et_confirm_ac_no.setError("Account No. Not Matched");
            } else if (holder_name.isEmpty()) {
                et_holder_name.setError("Enter Account Holder Name");
            } else if (amount.isEmpty()) {
                et_amount.setError("Enter Amount");
            } else if (amount.contains("-")) {
                et_amount.setError("Enter Correct Amount");
            } else if (Utility.amountOf(amount) > Utility.amountOf(userClass.getUsableAmount())) {
                // The callback is empty, so Ok only closes the popup and the form keeps its input.
                PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                        "", "Your Balance is insufficient to Transfer Amount", "", new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
            } else {
                // Starts the chain with the source account check, passing along the trimmed form
                // values.
                serviceForOwnAccountCheck(from_ac_no, ac_no, holder_name, amount);
            }
        }
    };

    /**
     * First step of the chain: posts the source account with type DEPOSIT to the status-check
     * endpoint. An ErrorCode of 1 shows the server's ErrorMsg and stops the flow; any other code
     * passes the same four values on to serviceForToAccountCheck. No connection, a request error
     * or a body that cannot be parsed each show the network popup instead.
     */
    private void serviceForOwnAccountCheck(String from_ac_no, String ac_no, String holder_name, String amount) {
        if (Utility.checkConnectivity(AddFundActivity.this)) {
            progressDialog.showLoader();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_AccountNoStatusCheck", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The loader is dismissed before parsing, so a malformed body leaves no dialog
                    // open. In that case the network popup is shown.
                    progressDialog.dismissDialog();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Each element is handled on its own. An empty array ends the flow with no
                        // message, and each element whose code is not 1 starts the next check.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getInt throws when ErrorCode is absent or not numeric, and that
                            // exception is caught below, showing the network popup.
                            if (jsonObject.getInt("ErrorCode") == 1) {

                                PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                                        "", jsonObject.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {

                                            }
                                        });
                            } else {
                                serviceForToAccountCheck(from_ac_no, ac_no, holder_name, amount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                                "", "Check Network Connection", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                            "", "Check Network Connection", "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // from_ac_no is the text of tv_ac_no, which init set to the UserClass account
                    // number.
                    params.put("AccountNo", from_ac_no);
                    params.put("TType", "DEPOSIT");
                    System.out.println("own account checking..." + params);

                    return params;
                }
            };

            // Timeout comes from APIConnector.MY_SOCKET_TIME, with zero retries and zero backoff.
            // A request that times out goes straight to the error listener instead of being
            // resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    APIConnector.MY_SOCKET_TIME,
                    0,
                    0.0f));

            RequestQueue requestQueue = MyApplication.getRequestQueue(AddFundActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                    "", "Check Network Connection", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
        }
    }

    /**
     * Second step: the same endpoint and DEPOSIT type as serviceForOwnAccountCheck, but it checks
     * the typed target account. ErrorCode 1 shows ErrorMsg; any other code calls
     * serviceForOwnAccountTransfer with the arguments unchanged.
     */
    private void serviceForToAccountCheck(String from_ac_no, String ac_no, String holder_name, String amount) {
        if (Utility.checkConnectivity(AddFundActivity.this)) {
            progressDialog.showLoader();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_AccountNoStatusCheck", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing for the same reason as in the source-account check.
                    progressDialog.dismissDialog();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.getInt("ErrorCode") == 1) {

                                PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                                        "", jsonObject.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {

                                            }
                                        });
                            } else {
                                serviceForOwnAccountTransfer(from_ac_no, ac_no, holder_name, amount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                                "", "Check Network Connection", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                            "", "Check Network Connection", "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // Sends the typed target account, whereas the first step sends from_ac_no.
                    params.put("AccountNo", ac_no);
                    params.put("TType", "DEPOSIT");
                    System.out.println("To Account checking..." + params);

                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    APIConnector.MY_SOCKET_TIME,
                    0,
                    0.0f));

            RequestQueue requestQueue = MyApplication.getRequestQueue(AddFundActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                    "", "Check Network Connection", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
        }
    }

    /**
     * Final step, reached only after both status checks passed: posts the source account, target
     * account, holder name and amount to the transfer endpoint. Unlike the checks, the reply is an
     * object whose AccountBalance array carries the result, and success is signalled by ErrorCode
     * 0.
     */
    private void serviceForOwnAccountTransfer(String from_ac_no, String ac_no, String holder_name, String amount) {
        if (Utility.checkConnectivity(AddFundActivity.this)) {
            progressDialog.showLoader();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "PUT_ACC_SbToSbTransfer",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismissDialog();

                            try {
                                // Parses an object, not an array. A bare array reply or a missing
                                // AccountBalance key throws and shows the connection popup.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("AccountBalance");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // On success the screen closes only after the user taps Ok on
                                    // the server's message. Any other code leaves the form open,
                                    // so it can be corrected and sent again.
                                    if (jsonObject1.getInt("ErrorCode") == 0) {

                                        PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                                                "", jsonObject1.optString("ErrorMessage"), "", new PopupCallBackOneButton() {
                                                    @Override
                                                    public void onFirstButtonClick() {
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                                                "", jsonObject1.optString("ErrorMessage"), "", new PopupCallBackOneButton() {
                                                    @Override
                                                    public void onFirstButtonClick() {

                                                    }
                                                });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("FromAccount", from_ac_no);
                    params.put("ToAccount", ac_no);
                    params.put("ToAccountName", holder_name);
                    // The amount is sent as the trimmed typed text, not as a parsed number, so
                    // '50.00' goes out as '50.00'.
                    params.put("Amount", amount);

                    System.out.println("params..." + params);
                    return params;
                }
            };

            // With zero retries, Volley does not post a timed-out transfer a second time.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    APIConnector.MY_SOCKET_TIME,
                    0,
                    0.0f));

            RequestQueue requestQueue = MyApplication.getRequestQueue(AddFundActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Refreshes the displayed balance for the UserClass account. A request error or a body that
     * cannot be parsed only dismisses the loader, leaving the cached balance from init on screen.
     */
    private void serviceForLoadBalance() {
        progressDialog.showLoader();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_LoadAccountBalance", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismissDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("AccountBalance");

                    // Each entry overwrites the text, so when several come back the last BALANCE
                    // is shown; an empty array leaves the cached value.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        tv_balance.setText(jsonObject1.optString("BALANCE"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("AccountNo", userClass.getSbAcountNo());

                System.out.println("params..." + params);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                APIConnector.MY_SOCKET_TIME,
                0,
                0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(AddFundActivity.this);
        requestQueue.add(stringRequest);
    }

    //service for Usable Amount
    private void serviceForUsableAmount() {
        // Fetches the effective balance and stores it in UserClass, where the transfer button's
        // insufficient-funds check reads it. Nothing on screen changes when it arrives.
        if (Utility.checkConnectivity(AddFundActivity.this)) {
            // This local dialog shadows the field, so this loader and the balance loader opened in
            // onCreate are dismissed independently.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(AddFundActivity.this);
            progressDialog.showLoader();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_GetEffectiveBalance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismissDialog();

                            System.out.println("response : " + response);

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // Only the last element's value remains stored. An empty array or
                                // a parse error leaves the earlier usable amount in place.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A missing EfectiveBalance key stores an empty string,
                                    // because optString returns that for absent keys.
                                    userClass.setUsableAmount(jsonObject.optString("EfectiveBalance"));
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
                    PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                            "", "Unable to establish connection. Please check device data connectivity on your device and try again.", "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("AccountNo", userClass.getSbAcountNo());

                    System.out.println("accountNo : " + params);

                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    APIConnector.MY_SOCKET_TIME,
                    0,
                    0.0f));

            RequestQueue requestQueue = MyApplication.getRequestQueue(AddFundActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(AddFundActivity.this, "Ok",
                    "", "Unable to establish connection. Please check device data connectivity on your device and try again.", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
        }
    }
}
