/*
 * Collects a number, operator, circle and amount for a mobile, postpaid, DTH or data card
 * recharge, chosen by the "title" intent extra, and sends the recharge to a remote recharge API
 * through Volley. The title text decides which operator list, which operator code table and which
 * recharge method are used. Payment takes one of two paths. On the gateway path, onPaymentSuccess
 * fires the recharge. On the savings account path, serviceForACC_TransactionForRecharge first
 * posts a withdrawal and fires the recharge when it gets a zero ErrorCode; if that recharge fails,
 * a matching deposit is posted. The operator and circle spinners can also be filled from a number
 * lookup that matches the first three letters of each name.
 */
package com.brarobex.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.adapter.MyCircleAdapter;
import com.brarobex.adapter.MyOperatorAdapter;
import com.brarobex.model.UserClass;
import com.brarobex.model.WCDTHOperatorCodeClass;
import com.brarobex.model.WCDataCardOperatorCodeClass;
import com.brarobex.model.WCMobileOperatorCircleCodeClass;
import com.brarobex.model.WCPostpaidOperatorCodeClass;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.services.PaymentGateway;
import com.brarobex.utility.CustomProgressDialog;
import com.brarobex.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultWithDataListener, so payment results arrive as onPaymentSuccess and
 * onPaymentError calls on this activity, which initView also hands to the PaymentGateway
 * constructor.
 */
public class MobileRecharge extends AppCompatActivity implements PaymentResultWithDataListener {
    /**
     * Request code for the contacts permission; onRequestPermissionsResult acts only when the
     * returned code equals this value, and the rationale dialog re-requests with the same code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private ScrollView scroll;
    private LinearLayout li_sb_details, ll_circle;
    private ImageView img_mb_rechar, iv_contact;
    private TextView title, tv_number, tv_acno, tv_ac_balance, tv_browse_plan;
    private EditText edit_mobile, edit_rchrg_ammount, edit_confirm_rchrg_ammount;
    private Spinner spin_operator, spin_pay_mode, spin_circle;
    private Button btn_confirm;
    /**
     * operatorLogo and operatorName are parallel lists filled together in setOperatorAdapter, so
     * index i of one pairs with index i of the other and with operator spinner position i.
     */
    private List<Integer> operatorLogo = new ArrayList<>();
    private List<String> operatorName = new ArrayList<>();
    private List<String> circleName = new ArrayList<>();
    /**
     * The two pay modes, with position 0 as the default. The listeners and the recharge methods
     * compare the selected item's text against these exact strings, so renaming an entry means
     * changing those comparisons too.
     */
    private String[] payMode = {"Payment Gateway", "Savings A/c"};
    /**
     * Direction flag for the savings account path: "0" is set before the withdrawal in
     * confirmListener and "1" before the refund deposit after a failed recharge. It is passed by
     * value into serviceForACC_TransactionForRecharge, so a later change does not alter a request
     * already built.
     */
    private String error = "1";
    private MyOperatorAdapter operatorAdapter;
    private PaymentGateway paymentGtaeway;
    private UserClass userClass;
    /**
     * One code table per recharge type. Spinner positions are passed to getOperatorCodeList or
     * getCircleCodeList as-is, so each table is read by the position of the matching spinner.
     */
    private WCMobileOperatorCircleCodeClass codeClass;
    private WCDTHOperatorCodeClass dthCodeClass;
    private WCPostpaidOperatorCodeClass postpaidCodeClass;
    private WCDataCardOperatorCodeClass dataCardCodeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The views must be bound before setDefaults writes to them.
        // setOperatorAdapter reads the title text that setDefaults sets. setCircleAdapter's
        // preselection calls checkingOperator, which searches the operatorName list filled just
        // before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        initView();
        setDefaults();
        setListener();
        setOperatorAdapter();
        setCircleAdapter();
    }

    private void initView() {
        scroll = findViewById(R.id.scroll);
        li_sb_details = findViewById(R.id.li_sb_details);
        title = findViewById(R.id.title);
        img_mb_rechar = findViewById(R.id.img_mb_rechar);
        tv_number = findViewById(R.id.tv_number);
        tv_browse_plan = findViewById(R.id.tv_browse_plan);
        ll_circle = findViewById(R.id.ll_circle);
        edit_mobile = findViewById(R.id.edit_mobile);
        edit_rchrg_ammount = findViewById(R.id.edit_rchrg_ammount);
        edit_confirm_rchrg_ammount = findViewById(R.id.edit_confirm_rchrg_ammount);
        spin_operator = findViewById(R.id.spin_operator);
        spin_pay_mode = findViewById(R.id.spin_pay_mode);
        spin_circle = findViewById(R.id.spin_circle);
        iv_contact = findViewById(R.id.iv_contact);
        tv_acno = findViewById(R.id.tv_acno);
        tv_ac_balance = findViewById(R.id.tv_ac_balance);
        btn_confirm = findViewById(R.id.btn_confirm);
        userClass = UserClass.getInstance();
        codeClass = new WCMobileOperatorCircleCodeClass();
        dthCodeClass = new WCDTHOperatorCodeClass();
        postpaidCodeClass = new WCPostpaidOperatorCodeClass();
        dataCardCodeClass = new WCDataCardOperatorCodeClass();
        // PaymentGateway receives this activity, the same object that implements the payment
        // result listener.
        paymentGtaeway = new PaymentGateway(MobileRecharge.this);
    }

    private void setDefaults() {
        // The "title" extra is required. Its exact text selects the layout variant below, and a
        // missing title makes the equals calls throw.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            edit_mobile.setText(bundle.getString("number"));
            if (edit_mobile.getText().toString().length() >= 10) {
                if (getIntent().getStringExtra("operatorname") == null) {
                    // A number of at least ten characters that arrives without an operator name is
                    // looked up by the first four of its last ten characters. For example,
                    // "+919876543210" has 13 characters, so substring(3, 7) gives "9876".
                    serviceForMobileDetails(edit_mobile.getText().toString().substring(edit_mobile.length() - 10, edit_mobile.length() - 6));
                }
            }
        }
        title.setText(getIntent().getStringExtra("title"));
        // The amount goes into both amount fields, so checkInput's equality test passes without
        // the user retyping it.
        edit_rchrg_ammount.setText(getIntent().getStringExtra("amount"));
        edit_confirm_rchrg_ammount.setText(getIntent().getStringExtra("amount"));
        edit_mobile.setText(getIntent().getStringExtra("number"));
        // DTH uses a subscriber number, so the field is relabelled and the contact picker, circle
        // row and plan browser are hidden. The amount field is given the number field's params
        // object, so both take weight 1.2.
        if (getIntent().getStringExtra("title").equals("DTH Recharge")) {
            tv_number.setText("Subscriber No.");
            iv_contact.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edit_mobile.getLayoutParams();
            params.weight = 1.2f;
            edit_mobile.setLayoutParams(params);
            edit_mobile.setHint("Enter Subscriber No.");
            edit_rchrg_ammount.setLayoutParams(params);
            ll_circle.setVisibility(View.GONE);
            tv_browse_plan.setVisibility(View.GONE);
        }
        // Data card keeps the number and circle rows but hides plan browsing, and gives the amount
        // field the number field's weight.
        if (getIntent().getStringExtra("title").equals("Data Card Recharge")) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edit_mobile.getLayoutParams();
            params.weight = 1.2f;
            edit_rchrg_ammount.setLayoutParams(params);
            tv_browse_plan.setVisibility(View.GONE);
        }

        // Position 0 is "Payment Gateway", so the savings panel stays hidden until the user picks
        // the second mode.
        ArrayAdapter<String> payModeAdapter = new ArrayAdapter<String>(MobileRecharge.this, android.R.layout.simple_spinner_item, payMode);
        payModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_pay_mode.setAdapter(payModeAdapter);
    }

    private void setListener() {
        img_mb_rechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same finish-and-slide-out sequence as onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        iv_contact.setOnClickListener(loadContactListener);

        edit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The lookup is skipped for DTH, where the field holds a subscriber number.
                if (!title.getText().toString().equalsIgnoreCase("DTH Recharge")) {
                    // This runs on every edit, so the check fires each time the text reaches
                    // exactly 13 characters. Only a '+' form such as "+919876543210" is looked up,
                    // using characters 3 to 6 ("9876"). Any other 13-character text shows the
                    // invalid-number popup.
                    if (charSequence.length() == 13) {
                        if (edit_mobile.getText().toString().charAt(0) == '+') {
                            String mobile = edit_mobile.getText().toString().substring(3, 7);
                            Log.d("XXXXXXmob+", mobile);
                            serviceForMobileDetails(mobile);
                        } else {
                            PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", "Error!!!", "Invalid Phone Number", "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit_mobile.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The check runs on key down only, so one Enter press gives one lookup. Exactly
                // ten characters looks up the first four, for example "9876543210" gives "9876".
                // Any other length shows the invalid-number popup, except for DTH.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (!title.getText().toString().equalsIgnoreCase("DTH Recharge")) {
                            if (edit_mobile.getText().toString().length() == 10) {
                                String mobile = edit_mobile.getText().toString().substring(0, 4);
                                Log.d("XXXXXXmob", mobile);
                                serviceForMobileDetails(mobile);
                            } else {
                                PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", "Error!!!", "Invalid Phone Number", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter normally.
                return false;
            }
        });

        tv_browse_plan.setOnClickListener(browsePlanListener);

        spin_pay_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the savings mode shows its panel and fetches the account number and
                // balance into tv_acno and tv_ac_balance, which confirmListener later reads.
                // Without a connection, the popup's OK closes the screen.
                if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Savings A/c")) {
                    li_sb_details.setVisibility(View.VISIBLE);
                    if (Utility.checkConnectivity(MobileRecharge.this)) {
                        serviceForSB_AccountBalanceByAgentCode();
                    } else {
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", "Error!!!", "Sorrry!!!Internet Connection needed", "", new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {
                                finish();
                            }
                        });
                    }

                } else {
                    // Switching back to the gateway hides the panel. The last fetched account
                    // number stays in tv_acno but is only read on the savings path.
                    li_sb_details.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_confirm.setOnClickListener(confirmListener);
    }

    View.OnClickListener loadContactListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The contact screen opens only after READ_CONTACTS is granted; the grant is handled
            // in onRequestPermissionsResult.
            EnableRuntimePermission();
        }
    };
    View.OnClickListener browsePlanListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Plan browsing exists only for mobile and postpaid. The selected operator and circle
            // names, plus their codes looked up by spinner position, go to BrowsePlanActivity and
            // this screen finishes. A relaunch carrying "operatorname" and "circlename" gets its
            // spinners preselected in setCircleAdapter and skips the number lookup in setDefaults.
            if (getIntent().getStringExtra("title").equals("Mobile Recharge")) {
                Intent intent = new Intent(MobileRecharge.this, BrowsePlanActivity.class);
                intent.putExtra("number", edit_mobile.getText().toString());
                intent.putExtra("operatorname", spin_operator.getSelectedItem().toString());
                intent.putExtra("circlename", spin_circle.getSelectedItem().toString());
                intent.putExtra("operatorid", codeClass.getOperatorCodeList(spin_operator.getSelectedItemPosition()));
                intent.putExtra("circleid", codeClass.getCircleCodeList(spin_circle.getSelectedItemPosition()));
                intent.putExtra("title", title.getText().toString());
                startActivity(intent);
                finish();
            } else if (getIntent().getStringExtra("title").equals("Postpaid Recharge")) {
                Intent intent = new Intent(MobileRecharge.this, BrowsePlanActivity.class);
                intent.putExtra("number", edit_mobile.getText().toString());
                intent.putExtra("operatorname", spin_operator.getSelectedItem().toString());
                intent.putExtra("circlename", spin_circle.getSelectedItem().toString());
                intent.putExtra("operatorid", postpaidCodeClass.getOperatorCodeList(spin_operator.getSelectedItemPosition()));
                intent.putExtra("circleid", postpaidCodeClass.getCircleCodeList(spin_circle.getSelectedItemPosition()));
                intent.putExtra("title", title.getText().toString());
                startActivity(intent);
                finish();
            }
        }
    };
    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Validation runs only when there is a connection; otherwise a popup is shown and
            // nothing is sent.
            if (Utility.checkConnectivity(MobileRecharge.this)) {
                if (checkInput()) {
                    String mobile = edit_mobile.getText().toString().trim();
                    String amount = edit_rchrg_ammount.getText().toString().trim();
                    String pay_mode = spin_pay_mode.getSelectedItem().toString();
                    Log.d("XXXXXXXXXpay", pay_mode);
                    if (pay_mode.equalsIgnoreCase("Payment Gateway")) {
                        // The recharge is not sent here. It waits for onPaymentSuccess, which
                        // rereads the number and amount fields.
                        paymentGtaeway.startPayment("", mobile, amount, "Recharge");
                    } else {
                        String ac_no = tv_acno.getText().toString();
                        // "0" makes serviceForACC_TransactionForRecharge post a WITHDRAWL. On a
                        // zero ErrorCode that call then sends the recharge chosen by the title.
                        error = "0";
                        serviceForACC_TransactionForRecharge(ac_no, mobile, amount, error);
                    }
                }
            } else {
                PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", "Error!!!", "Sorry!!!Internet Connection neededed", "", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };

    /*************************
     * Method to fill the operator list for the current recharge type
     ***************************/
    private void setOperatorAdapter() {
        // Index 0 is always the "Select Operator" placeholder, which checkInput rejects and
        // checkingOperator skips. The other positions are passed straight to the code tables, so
        // reordering entries changes which operator code is sent. Any title other than mobile,
        // postpaid or DTH gets the data card list.
        if (title.getText().toString().equalsIgnoreCase("Mobile Recharge") || title.getText().toString().equalsIgnoreCase("Postpaid Recharge")) {
            operatorLogo.add(R.drawable.operator);
            operatorName.add("Select Operator");
            operatorLogo.add(R.drawable.vodafone);
            operatorName.add("Vodafone");
            operatorLogo.add(R.drawable.airtel);
            operatorName.add("Airtel");
            operatorLogo.add(R.drawable.jio);
            operatorName.add("Reliance Jio");
            operatorLogo.add(R.drawable.idea);
            operatorName.add("Idea");
            operatorLogo.add(R.drawable.bsnl);
            operatorName.add("BSNL");
            operatorLogo.add(R.drawable.docomo);
            operatorName.add("Tata Docomo");
        } else if (title.getText().toString().equalsIgnoreCase("DTH Recharge")) {
            operatorLogo.add(R.drawable.operator);
            operatorName.add("Select Operator");
            operatorLogo.add(R.drawable.dish_tv);
            operatorName.add("Dish TV");
            operatorLogo.add(R.drawable.big_tv);
            operatorName.add("Big TV");
            operatorLogo.add(R.drawable.tata_sky);
            operatorName.add("Tata Sky");
            operatorLogo.add(R.drawable.sun_direct);
            operatorName.add("Sun");
            operatorLogo.add(R.drawable.videocon);
            operatorName.add("Videocon TV");
            operatorLogo.add(R.drawable.airtel);
            operatorName.add("Airtel TV");
        } else {
            operatorLogo.add(R.drawable.operator);
            operatorName.add("Select Operator");
            operatorLogo.add(R.drawable.tata_photon_plus);
            operatorName.add("Tata Photon+");
            operatorLogo.add(R.drawable.tata_photon_whiz);
            operatorName.add("Tata Photon Whiz");
            operatorLogo.add(R.drawable.vodafone);
            operatorName.add("Vodafone");
            operatorLogo.add(R.drawable.bsnl);
            operatorName.add("BSNL");
            operatorLogo.add(R.drawable.mtnl_delhi);
            operatorName.add("MTNL Delhi");
            operatorLogo.add(R.drawable.mtnl_mumbai);
            operatorName.add("MTNL Mumbai");
        }

        // Both lists are appended to rather than cleared, and onCreate calls this once, so each
        // entry appears in the adapter once.
        operatorAdapter = new MyOperatorAdapter(MobileRecharge.this, operatorLogo, operatorName);
        spin_operator.setAdapter(operatorAdapter);
    }

    private void setCircleAdapter() {
        // The circle list has no placeholder. Position 0 is a real circle, and it is also where
        // checkingCircle falls back when nothing matches.
        circleName.add("Delhi/NCR");
        circleName.add("Mumbai");
        circleName.add("Kolkata");
        circleName.add("Maharashtra");
        circleName.add("Andhra Pradesh");
        circleName.add("Tamil Nadu");
        circleName.add("Karnataka");
        circleName.add("Gujarat");
        circleName.add("Uttar Pradesh (E)");
        circleName.add("Madhya Pradesh");
        circleName.add("Uttar Pradesh (W)");
        circleName.add("West Bengal");
        circleName.add("Rajasthan");
        circleName.add("Kerala");
        circleName.add("Punjab");
        circleName.add("Haryana");
        circleName.add("Bihar & Jharkhand");
        circleName.add("Orissa");
        circleName.add("Assam");
        circleName.add("North East");
        circleName.add("Himachal Pradesh");
        circleName.add("Jammu & Kashmir");
        circleName.add("Chennai");
        MyCircleAdapter circleAdapter = new MyCircleAdapter(MobileRecharge.this, circleName);
        spin_circle.setAdapter(circleAdapter);
        // Preselection happens here, after both spinners have adapters, instead of in setDefaults.
        // With "operatorname" present, "circlename" is read alongside it and passed to
        // checkingCircle.
        if (getIntent().getStringExtra("operatorname") != null) {
            int position = checkingOperator(getIntent().getStringExtra("operatorname"));
            spin_operator.setSelection(position);
            int positionCircle = checkingCircle(getIntent().getStringExtra("circlename"));
            spin_circle.setSelection(positionCircle);
        }
    }

    /*************************
     * Method to look up operator and circle for a mobile number
     ***************************/
    private void serviceForMobileDetails(String mobileno) {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // GET lookup by number prefix. The response is read as an object whose "data" holds
        // "service" and "location", and their first three letters are matched to spinner
        // positions. Volley delivers the response on the main thread, so the spinners can be set
        // directly, after onCreate has filled both lists.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "mob_details.php?format=json&token=" + getString(R.string.rech_token) + "&mobile=" + mobileno, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    Log.d("XXXXres", response);
                    jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("data");
                    // optString yields "" for a missing key, and an empty prefix matches no entry,
                    // so the operator spinner lands on position 0, the placeholder.
                    int position = checkingOperator(jsonObject.optString("service"));
                    Log.d("XXXXXXXposi",position+"");
                    spin_operator.setSelection(position);
                    int positionCircle = checkingCircle(jsonObject.optString("location"));
                    spin_circle.setSelection(positionCircle);
                } catch (JSONException e) {
                    Log.d("XXXXXXXXexc", e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("XXXXXerror", error.getMessage() + "");
                pd.dismissDialog();
            }
        });
        // The timeout comes from APIConnector.MY_SOCKET_TIME, with zero retries and no backoff.
        // Volley sends the request once and reports a timeout as an error instead of resending it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        // The request goes on the shared queue from MyApplication and runs asynchronously, so this
        // method returns at once. The progress dialog is dismissed in whichever listener fires.
        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns the first position from 1 whose name's first three letters equal the input's first
     * three, ignoring case. Math.min keeps substring in range for inputs shorter than three;
     * "AbCdef" would match an entry starting "abc". If two entries share a prefix the earlier one
     * wins, and no match returns 0. Every list entry needs at least three characters.
     */
    private int checkingOperator(String operator) {
        Log.d("xxxxxxxxoperatfunc", operator);
        Log.d("xxxxxsize", operatorName.size() + "");
        for (int i = 1; i < operatorName.size(); i++) {
            Log.d("XXXXXXXXopname", operatorName.get(i).substring(0, 3).toLowerCase());
            if (operatorName.get(i).substring(0, 3).equalsIgnoreCase(operator.substring(0, Math.min(3, operator.length())))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same three-letter match, with trimming. The two "Uttar Pradesh" entries share "Utt", so any
     * input starting that way returns 8, the (E) entry. Index 0, "Delhi/NCR", is never matched in
     * the loop, but it is the no-match result, so an unknown circle also lands on it.
     */
    private int checkingCircle(String circle) {
        Log.d("xxxxxxxxoperatfunc", circle);
        Log.d("xxxxxsize", circleName.size() + "");
        for (int i = 1; i < circleName.size(); i++) {
            Log.d("XXXXXXXXopname", circleName.get(i).substring(0, 3).toLowerCase().trim());
            if (circleName.get(i).substring(0, 3).trim().equalsIgnoreCase(circle.substring(0, Math.min(3, circle.length())).trim())) {
                return i;
            }
        }
        return 0;
    }

    /*************************
     * Method to service for load SB account balance by AgentCode
     ***************************/
    private void serviceForSB_AccountBalanceByAgentCode() {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // POSTs the logged-in member code as AgentCode. The response is an array, and each element
        // overwrites both text views, so the last element's account is the one shown and later
        // debited.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_ACC_LoadAccountByAgentCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.getJSONObject(i);
                        tv_acno.setText(jsonObject.optString("AccountNo"));
                        tv_ac_balance.setText(jsonObject.optString("Balance"));
                    }
                } catch (JSONException e) {
                    Log.d("XXXXXXXXexc", e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the panel keeps whatever it showed before, possibly empty,
                // and confirmListener still reads tv_acno from it.
                pd.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("AgentCode", userClass.getMemberCode());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }


    /*************************
     * Method to service for ACC transaction for Savings ACCount
     ***************************/
    private void serviceForACC_TransactionForRecharge(String ac_no, String number, String amount, String err) {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // Posts one savings account entry. The err argument picks the direction: "0" gives a
        // WITHDRAWL before a recharge, anything else a DEPOSIT that returns the amount after a
        // failed recharge. Each array element with ErrorCode "0" sends the recharge chosen by the
        // title, but only for a withdrawal; a successful deposit does nothing more.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "PUT_ACC_TransactionForRecharge", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {

                        jsonObject = array.getJSONObject(i);
                        if (jsonObject.optString("ErrorCode").equalsIgnoreCase("0")) {
                            if (err.equalsIgnoreCase("0")) {
                                // The title dispatch mirrors onPaymentSuccess. Any title other
                                // than the three named here is handled as a data card recharge.
                                if (title.getText().toString().equals("DTH Recharge")) {
                                    serviceForDTHRecharge(number, amount);
                                } else if (title.getText().toString().equals("Mobile Recharge")) {
                                    serviceForMobileRecharge(number, amount);
                                } else if (title.getText().toString().equals("Postpaid Recharge")) {
                                    serviceForPostpaidRecharge(number, amount);
                                } else {
                                    serviceForDataCardRecharge(number, amount);
                                }
                            }
                        } else {
                            // A non-zero ErrorCode shows the server's ErrorMsg. For a withdrawal
                            // this means no recharge is sent.
                            PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", "Error!!!", jsonObject.optString("ErrorMsg"), "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    Log.d("XXXXXXXXexc", e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("AccountNo", ac_no);
                Log.d("XXXXXXXXXXXerror", err);
                // For example, confirmListener passes "0", giving TType WITHDRAWL; the failure
                // paths of the recharge methods pass "1", giving DEPOSIT with the same PhoneNo and
                // Amount.
                if (err.equalsIgnoreCase("0")) {
                    params.put("TType", "WITHDRAWL");
                } else {
                    params.put("TType", "DEPOSIT");
                }
                params.put("PhoneNo", number);
                params.put("Amount", amount);
                // Tdate comes from Utility.getCurrentDate at the moment the body is built, not
                // when the recharge was confirmed.
                params.put("Tdate", Utility.getCurrentDate());
                params.put("UserId", userClass.getMemberCode());
                Log.d("XXXXXXXXXXsb", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }
    /*************************
     * Method to service for mobile recharge
     ***************************/

    private void serviceForMobileRecharge(String mobile, String amount) {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // GET recharge call. opid is the mobile code table entry at the operator spinner's
        // position when this line runs. urid is a fresh 10-character random string from
        // Utility.getRandomString on each call. The opvalue fields are sent empty.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "recharge.php?format=json&token=" + getString(R.string.rech_token) + "&mobile=" + mobile + "&amount=" + amount + "&opid=" + codeClass.getOperatorCodeList(spin_operator.getSelectedItemPosition()) + "&urid=" + Utility.getRandomString(10) + "&opvalue1=&opvalue2=&opvalue3=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("data");
                    // Success and Pending are both treated as done. The popup shows the operator
                    // transaction id and the order id, and no refund is posted.
                    if (jsonObject.optString("status").equalsIgnoreCase("Success") || jsonObject.optString("status").equalsIgnoreCase("Pending")) {
                        Log.d("XXXXXres", response);
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "Your Transaction Id:" + jsonObject.optString("operatorId"), "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    } else {
                        // Any other status on the savings path posts a DEPOSIT of the same amount
                        // back to the account in tv_acno, then shows the status popup. On the
                        // gateway path only the popup appears.
                        if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                            error = "1";
                            String ac_no = tv_acno.getText().toString();
                            serviceForACC_TransactionForRecharge(ac_no, mobile, amount, error);
                        }
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "", "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    }

                } catch (JSONException e) {
                    Log.d("XXXXexc", e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(MobileRecharge.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // An unparseable body is treated like a failed recharge: on the savings path
                    // the amount is deposited back, passing "1" directly without touching the
                    // error field.
                    if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                        serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("xxxxxfail", error.getMessage() + "");
                Toast.makeText(MobileRecharge.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismissDialog();
                // Network errors and timeouts also refund on the savings path, after the toast
                // with Volley's message and the dialog dismissal.
                if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                    serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                }
            }
        });
        // The request is sent once, so a slow response ends in onErrorResponse, and on the savings
        // path in a refund, rather than in a second recharge request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }

    /*************************
     * Method to service for DTH recharge
     ***************************/
    private void serviceForDTHRecharge(String mobile, String amount) {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // Same flow as serviceForMobileRecharge. Only opid differs, taken from the DTH code table
        // by operator position, and the "mobile" parameter carries the subscriber number.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "recharge.php?format=json&token=" + getString(R.string.rech_token) + "&mobile=" + mobile + "&amount=" + amount + "&opid=" + dthCodeClass.getOperatorCodeList(spin_operator.getSelectedItemPosition()) + "&urid=" + Utility.getRandomString(10) + "&opvalue1=&opvalue2=&opvalue3=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.optString("status").equalsIgnoreCase("Success") || jsonObject.optString("status").equalsIgnoreCase("Pending")) {
                        Log.d("XXXXXres", response);
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "Your Transaction Id:" + jsonObject.optString("operatorId"), "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    } else {
                        // A failed status refunds here too, to the account number currently shown
                        // in tv_acno.
                        if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                            error = "1";
                            String ac_no = tv_acno.getText().toString();
                            serviceForACC_TransactionForRecharge(ac_no, mobile, amount, error);
                        }
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "", "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    }

                } catch (JSONException e) {
                    Log.d("XXXXexc", e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(MobileRecharge.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // A parse failure refunds the savings account, as in the mobile method.
                    if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                        serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("xxxxxfail", error.getMessage() + "");
                Toast.makeText(MobileRecharge.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismissDialog();
                // A network failure or timeout refunds the savings account, as in the mobile
                // method.
                if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                    serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }


    /*************************
     * Method to service for postpaid recharge
     ***************************/

    private void serviceForPostpaidRecharge(String mobile, String amount) {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // Same flow as the mobile method, with opid taken from the postpaid code table.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "recharge.php?format=json&token=" + getString(R.string.rech_token) + "&mobile=" + mobile + "&amount=" + amount + "&opid=" + postpaidCodeClass.getOperatorCodeList(spin_operator.getSelectedItemPosition()) + "&urid=" + Utility.getRandomString(10) + "&opvalue1=&opvalue2=&opvalue3=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.optString("status").equalsIgnoreCase("Success") || jsonObject.optString("status").equalsIgnoreCase("Pending")) {
                        Log.d("XXXXXres", response);
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "Your Transaction Id:" + jsonObject.optString("operatorId"), "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    } else {
                        // A failed status on the savings path posts the refund deposit before the
                        // popup.
                        if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                            error = "1";
                            String ac_no = tv_acno.getText().toString();
                            serviceForACC_TransactionForRecharge(ac_no, mobile, amount, error);
                        }
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "", "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    }

                } catch (JSONException e) {
                    Log.d("XXXXexc", e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(MobileRecharge.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // A parse failure on the savings path refunds with "1".
                    if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                        serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("xxxxxfail", error.getMessage() + "");
                Toast.makeText(MobileRecharge.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismissDialog();
                // A network failure on the savings path refunds with "1".
                if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                    serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }

    /*************************
     * Method to service for datacard recharge
     ***************************/

    private void serviceForDataCardRecharge(String mobile, String amount) {
        final CustomProgressDialog pd = new CustomProgressDialog(MobileRecharge.this);
        pd.showLoader();
        // Same flow, with opid from the data card table. This is also the method reached for any
        // title not matched elsewhere.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "recharge.php?format=json&token=" + getString(R.string.rech_token) + "&mobile=" + mobile + "&amount=" + amount + "&opid=" + dataCardCodeClass.getOperatorCodeList(spin_operator.getSelectedItemPosition()) + "&urid=" + Utility.getRandomString(10) + "&opvalue1=&opvalue2=&opvalue3=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismissDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.optString("status").equalsIgnoreCase("Success") || jsonObject.optString("status").equalsIgnoreCase("Pending")) {
                        Log.d("XXXXXres", response);
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "Your Transaction Id:" + jsonObject.optString("operatorId"), "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    } else {
                        // A failed status on the savings path posts the refund deposit before the
                        // popup.
                        if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                            error = "1";
                            String ac_no = tv_acno.getText().toString();
                            serviceForACC_TransactionForRecharge(ac_no, mobile, amount, error);
                        }
                        PopupClass.showPopUpWithTitleMessageOneButton(MobileRecharge.this, "OK", jsonObject.optString("status") + "\n" + jsonObject.optString("resText"), "", "Your Order Id:" + jsonObject.optString("orderId"), new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
                    }

                } catch (JSONException e) {
                    Log.d("XXXXexc", e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(MobileRecharge.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // A parse failure on the savings path refunds with "1".
                    if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                        serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("xxxxxfail", error.getMessage() + "");
                Toast.makeText(MobileRecharge.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismissDialog();
                // A network failure on the savings path refunds with "1".
                if (spin_pay_mode.getSelectedItem().toString().equalsIgnoreCase("Savings A/c")) {
                    serviceForACC_TransactionForRecharge(tv_acno.getText().toString(), mobile, amount, "1");
                }
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0f));

        RequestQueue requestQueue = MyApplication.getRequestQueue(MobileRecharge.this);
        requestQueue.add(stringRequest);
    }

    private void EnableRuntimePermission() {
        // Always asks through ActivityCompat. If the permission is already held, the result comes
        // back as granted, so the contact screen still opens through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MobileRecharge.this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
    }

    /*********************Input validation**********************/
    private boolean checkInput() {
        // Accepts an optional "+91" or "0" prefix, then a digit 6 to 9 and nine more digits.
        // "+919876543210", "09876543210" and "9876543210" pass; "5876543210" and "98765 43210"
        // fail. The found group must equal the whole text.
        String MobilePattern = "^(\\+91|0?)[6-9][0-9]{9}$";
        Pattern pat = Pattern.compile(MobilePattern);
        Matcher match = pat.matcher(edit_mobile.getText().toString());
        // Titles other than DTH need a valid phone number. DTH only needs a non-empty subscriber
        // number, then the same operator and amount checks.
        if (!title.getText().toString().equals("DTH Recharge")) {
            if (!TextUtils.isEmpty(edit_mobile.getText().toString()) && match.find() && match.group().equals(edit_mobile.getText().toString())) {
                if (spin_operator.getSelectedItem().toString().equals("Select Operator")) {
                    Snackbar.make(scroll, "Please Select an Operator", Snackbar.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (!TextUtils.isEmpty(edit_rchrg_ammount.getText().toString())) {
                        // The amounts are compared as raw text, so "100" and "100.0" count as
                        // different, and no numeric range is checked.
                        if (edit_rchrg_ammount.getText().toString().equals(edit_confirm_rchrg_ammount.getText().toString())) {
                            return true;
                        } else {
                            edit_confirm_rchrg_ammount.setError("Amount Not matched");
                            return false;
                        }
                    } else {
                        edit_rchrg_ammount.setError("Enter valid Recharge Amount");
                        return false;
                    }
                }
            } else {
                edit_mobile.setError("Enter valid Mobile Number");
                return false;
            }
        } else {
            if (title.getText().toString().equals("DTH Recharge") && TextUtils.isEmpty(edit_mobile.getText().toString())) {
                edit_mobile.setError("Enter Subscriber No.");
                return false;
            } else {
                if (spin_operator.getSelectedItem().toString().equals("Select Operator")) {
                    Snackbar.make(scroll, "Please Select an Operator", Snackbar.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (!TextUtils.isEmpty(edit_rchrg_ammount.getText().toString())) {
                        if (edit_rchrg_ammount.getText().toString().equals(edit_confirm_rchrg_ammount.getText().toString())) {
                            return true;
                        } else {
                            edit_confirm_rchrg_ammount.setError("Amount Not matched");
                            return false;
                        }
                    } else {
                        edit_rchrg_ammount.setError("Enter valid Recharge Amount");
                        return false;
                    }
                }
            }
        }
    }

    /*****************************Run Time permission*****************************/
    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {
        // An empty result array, which is delivered when the request is interrupted, is ignored.
        // On a grant the contact screen opens with the current title and this activity finishes.
        if (RC == PERMISSION_REQUEST_CODE && PResult.length > 0) {
            if (PResult[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(MobileRecharge.this, LoadContactActivity.class)
                        .putExtra("title", title.getText().toString()));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            } else {
                Toast.makeText(MobileRecharge.this, "Permission Denied, You cannot access contacts.", Toast.LENGTH_SHORT).show();
                // On a denial, API 23 and up can show a rationale dialog. Its OK asks again with
                // the same request code, so the answer comes back into this method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        showMessageOKCancel("You need to allow access the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                        return;
                    }
                }
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(MobileRecharge.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action so it plays the same slide-out as the back image.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Second half of the gateway path. The number and amount are reread from the fields at
        // callback time, not taken from the payment data, and the recharge is chosen by title as
        // in the savings path. In gateway mode a failed recharge gets no refund from the recharge
        // methods.
        String mobile = edit_mobile.getText().toString().trim();
        String  amount = edit_rchrg_ammount.getText().toString().trim();
        if (title.getText().toString().equals("DTH Recharge")) {
            serviceForDTHRecharge(mobile, amount);
        } else if (title.getText().toString().equals("Mobile Recharge")) {
            serviceForMobileRecharge(mobile, amount);
        } else if (title.getText().toString().equals("Postpaid Recharge")) {
            serviceForPostpaidRecharge(mobile, amount);
        } else {
            serviceForDataCardRecharge(mobile, amount);
        }
        Toast.makeText(this, "Payment Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // A failed or cancelled payment only shows a toast; no recharge request is sent.
        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
    }
}
