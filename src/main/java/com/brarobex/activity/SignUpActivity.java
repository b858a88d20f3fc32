/*
 * Collects a new member's registration form, validates it, and registers the member with the
 * server through a chain of Volley requests. onCreate wires the views, the fixed-list spinners,
 * the date and radio handlers and the buttons in init, then loads the state list; choosing a state
 * loads that state's districts. Submitting reads the join type and payment choice and verifies the
 * referral code again; only a matching code runs checkingSignUp. Once the user accepts, the phone
 * number is checked, and then either Razorpay Checkout opens, with its success callback re-reading
 * the form, or the member is inserted at once. A successful insert uploads the five compressed
 * pictures as Base64 text and then sends the returned user ID and password by SMS, with listeners
 * passing their choices on through shared fields such as the selected spinner items, type and the
 * compressed files.
 */
package com.brarobex.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.adapter.CustomMemberTypeAdapter;
import com.brarobex.adapter.CustomNomineeRelation;
import com.brarobex.adapter.CustomPaymentAdapter;
import com.brarobex.adapter.CustomRelationTypeAdapter;
import com.brarobex.adapter.CustomSpinnerAdapter;
import com.brarobex.model.MemberTypeClass;
import com.brarobex.model.NomineeRelation;
import com.brarobex.model.PaymentItem;
import com.brarobex.model.RelationClass;
import com.brarobex.model.SspinnerClass;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupCallBackSecondButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.Compressor;
import com.brarobex.utility.CustomProgressDialog;
import com.brarobex.utility.FileUtil;
import com.brarobex.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//In this class I will work with Sign Up Candidate Details for registration
public class SignUpActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * Shown before the referral, phone, insert, image and SMS requests and dismissed first thing
     * in both their response and error listeners, so each of those requests ends with the loader
     * hidden, whatever the outcome.
     */
    private CustomProgressDialog progressDialog;
    /**
     * spinner_state and spinner_district are filled from server responses. The other spinners get
     * fixed lists from the get...List methods in init, and their listeners copy the current
     * selection into the matching item field that later steps read.
     */
    private Spinner spinner_kyc, spinner_payment,spinner_member_type,spinner_gender,spinner_state,spinner_district,spinner_nominee_rel;
    /**
     * Front and back Aadhaar previews; the pictures behind them are sent as AadharF and AadharB by
     * serviceForImageUpload.
     */
    private CircleImageView img_aadhaar1, img_aadhaar2;
    /**
     * img_pan previews the first ID proof (sent as FirstDoc), img_res the residential proof
     * (SecDoc) and iv_profile the profile photo (ProfileImage); each shows the compressed file,
     * not the original pick.
     */
    private ImageView img_pan, img_res, iv_profile;
    /**
     * tv_reg_amount is an editable field holding the registration amount as text. The radio
     * handlers overwrite it with "200", "300" or "500", startPayment parses it with
     * Float.parseFloat in its non-fixed branches, and its text is sent unchanged as RegAmt.
     */
    private TextInputEditText et_refferal_code, et_name, et_fath_name, et_address, et_pin, et_phone,tv_reg_amount,
            et_email, et_age, et_nominee, et_nominee_age, et_nominee_rel, et_bank_name, et_acNo, et_ifsc, et_doc,
            et_guard_name,et_relation_name,et_res_doc,et_aadhaar_doc,et_town, et_landmark,tv_store_name;

    /**
     * rd_member, rd_cash, rd_store and rd_distributor are checked and unchecked by hand in the
     * click handlers of init, in addition to what their RadioGroups do.
     */
    private RadioButton rd_member, rd_cash,rd_store,rd_distributor;
    /**
     * The visibility of these layouts decides what checkingSignUp requires. DOBFormat shows the
     * guardian name and relation layouts for ages up to 18, and only StoreAction shows
     * tv_sp_layout, the store name.
     */
    private TextInputLayout et_guard_name_layout,et_relation_name_layout,tv_sp_layout;
    private Button btn_submit, btn_take_photo, btn_browse,btn_res_browse, btn_aadhaar1, btn_aadhaar2;

    private TextView tv_dob, tv_doj, tv_agent_name,tv_idproof,tv_res_proof,tv_aadhaar;

    /**
     * Checked ids read from rg2 and rg3 in SubmitAction. RadioGroup reports -1 when nothing in the
     * group is checked, and that is how SubmitAction decides which group gives the join type.
     */
    private Integer rd_value,rd_value_distributor;
    /**
     * rg1 is the fallback group in SubmitAction. rg2, which the member and distributor handlers
     * clear, and rg3, which the member, cash and store handlers clear, win over it whenever they
     * hold a checked button. startPayment reads rg2's id as the cash choice.
     */
    RadioGroup rg1,rg2,rg3;
    Bitmap bitmap= null;
    Bitmap bitmap_id_proof= null;
    Bitmap bitmap_resident_proof= null;
    /**
     * Its click only verifies the referral code and fills tv_agent_name; it never starts the
     * registration itself.
     */
    private ImageView img_send;

    //File
    private File actualProfilrImage, actualFirstDocImage,actualSecDocImage,actualFirstAadhaarImage,actualSecAadhaarImage;
    /**
     * Assigned only in the Compressor success callbacks of onActivityResult, so each stays null
     * until its picture has been picked and compressed; serviceForImageUpload sends an empty
     * string for a null one. The actual... files above hold what FileUtil.from returned for the
     * picked Uri and serve only as the compression input.
     */
    private File compressedProfileImage,compressedFirstDocImage,compressedSecDocImage,compressedFirstAadhaarImage,compressedSecAadhaarImage;

    /**
     * Label text of the radio button chosen as join type, set by SubmitAction before the referral
     * request. Because it is a field, onPaymentSuccess can still send it as JoinAS after the
     * checkout screen returns, without reading the radio groups again.
     */
    private String type = "";
    /**
     * Becomes "Payment Gateway" for that exact item name and "Cash" for anything else. It is
     * handed to checkingSignUp, while the later branching between checkout and a direct insert
     * reads paymentItem itself.
     */
    String payType = "";
    private Dialog dialog;

    /**
     * sspinnerClass is assigned only in KycAction and read as the ID proof name in checkingSignUp
     * and onPaymentSuccess, so both methods rely on the spinner having reported a selection before
     * they run.
     */
    private ArrayList<SspinnerClass> spinnerList = new ArrayList<>();
    private CustomSpinnerAdapter spinnerAdapter;
    private SspinnerClass sspinnerClass;

    private ArrayList<PaymentItem> payList = new ArrayList<>();
    private CustomPaymentAdapter paymentAdapter;
    private PaymentItem paymentItem;

    private ArrayList<NomineeRelation> nomineeRelationList = new ArrayList<>();
    private CustomNomineeRelation nomineeAdapter;
    private NomineeRelation nomineeItem;

    /**
     * memberTypeItem is the residential proof choice from spinner_member_type; its type name is
     * sent both as MemberType and as ResProof.
     */
    private ArrayList<MemberTypeClass> memberTypeList = new ArrayList<>();
    private CustomMemberTypeAdapter memberTypeAdapter;
    private MemberTypeClass memberTypeItem;

    /**
     * relationClass holds the choice from spinner_gender; its getGender text is validated against
     * the placeholder and sent as Gender.
     */
    private ArrayList<RelationClass> relationList = new ArrayList<>();
    private CustomRelationTypeAdapter relationTypeAdapter;
    private RelationClass relationClass;

    private static final int REQUEST_CAMERA_CODE = 0;
    private static final int REQUEST_STORAGE_CODE = 1;
    private static final int REQUEST_CAMERA_RES_CODE = 2;
    private static final int REQUEST_STORAGE_RES_CODE = 3;
    private static final int REQUEST_CAMERA_USER_CODE = 4;
    private static final int REQUEST_STORAGE_USER_CODE = 5;

    /**
     * Request codes for the five ACTION_GET_CONTENT picks. They must all differ, because
     * onActivityResult uses the code alone to decide which preview and which compressed file a
     * returned image belongs to.
     */
    private static final int PICK_FIRSTDOC_REQUEST = 1111;
    private static final int PICK_SECDOC_IMAGE_REQUEST = 3333;
    private static final int PICK_PROFILE_IMAGE_REQUEST = 2222;
    private static final int PICK_FIRSTAADHAAR_IMAGE_REQUEST = 4444;
    private static final int PICK_SECAADHAAR_IMAGE_REQUEST = 5555;


    private DatePickerDialog.OnDateSetListener dob, doj;
    /**
     * myDob starts at the current moment, so the birth date picker first opens on today. onDateSet
     * overwrites only year, month and day, and DOBFormat reads the result back through getTime and
     * getTimeInMillis.
     */
    private Calendar myDob = Calendar.getInstance();
    private Calendar myDoj = Calendar.getInstance();
    /**
     * Root layout used as the anchor view for every Snackbar in checkingSignUp.
     */
    private RelativeLayout rel;

    /**
     * Parallel lists filled in the same loop of serviceForStateMaster. Position i in the state
     * spinner, which is built from the names, therefore gives the code at listStateCode index i
     * that is posted as StateCode.
     */
    private ArrayList<String> listStateName = new ArrayList<>();
    private ArrayList<String> listStateCode = new ArrayList<>();

    /**
     * District names of the currently selected state only; serviceForDistrict clears the list
     * before refilling it from each response.
     */
    private ArrayList<String> listDistrictName = new ArrayList<>();

    CircleImageView img_profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // init must run before serviceForStateMaster, because the state response sets the adapter
        // of spinner_state, which init looks up and gives its selection listener.
        init();
        serviceForStateMaster();
    }

    /**
     * Looks up every view, underlines three section titles, fills the four fixed spinners, and
     * sets up the birth date picker, the join-type radio handlers, the picker buttons, submit and
     * the state listener. Each view must be found before an adapter or listener is attached to it;
     * beyond that the steps are independent.
     */
    private void init() {
        progressDialog = new CustomProgressDialog(this);
        rel = findViewById(R.id.rel);
        spinner_state = findViewById(R.id.spinner_state);
        spinner_district = findViewById(R.id.spinner_district);
        spinner_kyc = findViewById(R.id.spinner_kyc);
        spinner_payment = findViewById(R.id.spinner_payment);
        spinner_member_type =  findViewById(R.id.spinner_member_type);
        spinner_gender = findViewById(R.id.spinner_gender);
        tv_dob = findViewById(R.id.tv_dob);
        tv_doj = findViewById(R.id.tv_doj);
        tv_agent_name = findViewById(R.id.tv_agent_name);
        tv_idproof =  findViewById(R.id.tv_idproof);
        tv_res_proof = findViewById(R.id.tv_res_proof);
        tv_aadhaar = findViewById(R.id.tv_aadhaar);
        img_send = findViewById(R.id.img_send);
        img_pan = findViewById(R.id.img_pan);
        img_res = findViewById(R.id.img_res);
        img_aadhaar1 = findViewById(R.id.img_aadhaar1);
        img_aadhaar2 = findViewById(R.id.img_aadhaar2);
        iv_profile =  findViewById(R.id.iv_profile);
        et_refferal_code = findViewById(R.id.et_refferal_code);
        et_name = findViewById(R.id.et_name);
        et_fath_name = findViewById(R.id.et_fath_name);
        et_address = findViewById(R.id.et_address);
        et_pin = findViewById(R.id.et_pin);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);
        et_age = findViewById(R.id.et_age);
        et_nominee = findViewById(R.id.et_nominee);
        et_nominee_age = findViewById(R.id.et_nominee_age);
        et_bank_name = findViewById(R.id.et_bank_name);
        et_acNo = findViewById(R.id.et_acNo);
        et_ifsc = findViewById(R.id.et_ifsc);
        et_doc = findViewById(R.id.et_doc);
        et_nominee_rel = findViewById(R.id.et_nominee_rel);
        tv_reg_amount = findViewById(R.id.tv_reg_amount);
        et_guard_name = findViewById(R.id.et_guard_name);
        et_guard_name_layout = findViewById(R.id.et_guard_name_layout);
        et_relation_name = findViewById(R.id.et_relation_name);
        et_relation_name_layout = findViewById(R.id.et_relation_name_layout);
        et_res_doc = findViewById(R.id.et_res_doc);
        et_aadhaar_doc = findViewById(R.id.et_aadhaar_doc);
        et_town = findViewById(R.id.et_town);
        et_landmark = findViewById(R.id.et_landmark);
        tv_sp_layout = findViewById(R.id.tv_sp_layout);
        tv_store_name = findViewById(R.id.tv_store_name);

        rd_member =findViewById(R.id.rd_member);
        rd_cash = findViewById(R.id.rd_cash);
        rd_store = findViewById(R.id.rd_store);
        rd_distributor = findViewById(R.id.rd_distributor);


        rg1 = findViewById(R.id.rg1);
        rg2 = findViewById(R.id.rg2);
        rg3 = findViewById(R.id.rg3);

        btn_submit = findViewById(R.id.btn_submit);
        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_browse = findViewById(R.id.btn_browse);
        btn_res_browse = findViewById(R.id.btn_res_browse);
        btn_aadhaar1 = findViewById(R.id.btn_aadhaar1);
        btn_aadhaar2 = findViewById(R.id.btn_aadhaar2);


        SpannableString content = new SpannableString("ID Proof");
        // The span runs from index 0 to the text length, so the whole label is underlined; flag 0
        // is enough because the text is never edited afterwards.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_idproof.setText(content);

        SpannableString content1 = new SpannableString("Residential Proof");
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        tv_res_proof.setText(content1);

        SpannableString content2 = new SpannableString("Aadhaar Card");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        tv_aadhaar.setText(content2);


        //Current Date Set as Date of Joining
        tv_doj.setText(Utility.getCurrentDate());

        //Spinner Area
        spinnerList = getCustomList();
        // KycAction is what fills sspinnerClass. The adapter shows the eight ID proof entries,
        // whose first one, "Document Required", is the placeholder that checkingSignUp rejects.
        spinnerAdapter = new CustomSpinnerAdapter(SignUpActivity.this, spinnerList);
        if (spinnerAdapter != null) {
            spinner_kyc.setAdapter(spinnerAdapter);
            spinner_kyc.setOnItemSelectedListener(KycAction);
        }

        payList = getPaymentList();
        // PaymentAction keeps paymentItem current and shows a notice for Cash or Payment Gateway;
        // paymentItem's name later decides between startPayment and a direct insert.
        paymentAdapter = new CustomPaymentAdapter(SignUpActivity.this, payList);
        if (paymentAdapter != null) {
            spinner_payment.setAdapter(paymentAdapter);
            spinner_payment.setOnItemSelectedListener(PaymentAction);
        }

        memberTypeList = getMemberTypeList();
        // This spinner lists residential proof documents; MemberTypeAction keeps memberTypeItem
        // current, and its placeholder entry is rejected in checkingSignUp.
        memberTypeAdapter = new CustomMemberTypeAdapter(SignUpActivity.this, memberTypeList);
        if (memberTypeAdapter != null) {
            spinner_member_type.setAdapter(memberTypeAdapter);
            spinner_member_type.setOnItemSelectedListener(MemberTypeAction);
        }


        relationList = getRelationList();
        // spinner_gender lists "Select Gender" followed by three genders; RelationAction stores
        // the choice in relationClass.
        relationTypeAdapter = new CustomRelationTypeAdapter(SignUpActivity.this, relationList);
        if (relationTypeAdapter != null) {
            spinner_gender.setAdapter(relationTypeAdapter);
            spinner_gender.setOnItemSelectedListener(RelationAction);
        }


        //Date Set
        dob = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from DatePicker is 0-based, the same as Calendar.MONTH, so it is
                // stored without adjustment. DOBFormat then writes the text and derives the age
                // and the guardian-field visibility.
                myDob.set(Calendar.YEAR, year);
                myDob.set(Calendar.MONTH, monthOfYear);
                myDob.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                DOBFormat();
            }
        };
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on myDob's current fields, so after a first pick the dialog reopens on the
                // chosen birth date instead of today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(SignUpActivity.this, dob, myDob
                        .get(Calendar.YEAR), myDob.get(Calendar.MONTH),
                        myDob.get(Calendar.DAY_OF_MONTH));
                // Capping the picker at the current time keeps every birth date in the past, so
                // calculateAge returns 0 or more and et_age always parses.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        //Date Set
        doj = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same steps for the joining date: the picked fields go into myDoj and DOJFormat
                // rewrites tv_doj.
                myDoj.set(Calendar.YEAR, year);
                myDoj.set(Calendar.MONTH, monthOfYear);
                myDoj.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                DOJFormat();
            }
        };

        // Initial amount when the layout starts with rd_member checked; the click handlers below
        // keep tv_reg_amount in step with every later choice.
        if (rd_member.isChecked()) {
            tv_reg_amount.setText("200");
        }

        // CashAction sets 300 and hides the store name; StoreAction sets 200 and shows the store
        // name field, which then becomes required.
        rd_cash.setOnClickListener(CashAction);
        rd_store.setOnClickListener(StoreAction);

        rd_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing Member resets every other choice and clears rg2 and rg3. SubmitAction
                // then falls back to rg1, and startPayment takes its flat Member branch of 204
                // rupees.
                rd_member.setChecked(true);
                rd_cash.setChecked(false);
                rd_store.setChecked(false);
                rd_distributor.setChecked(false);
                tv_sp_layout.setVisibility(View.GONE);
                rg2.clearCheck();
                rg3.clearCheck();

                if (rd_member.isChecked()) {
                    tv_reg_amount.setText("200");
                }
            }
        });


        rd_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rd_member stays checked alongside rd_distributor, and only rg2 is cleared.
                // SubmitAction then finds rg2 at -1 and takes the label from rg3, and the amount
                // becomes "500".
                rd_member.setChecked(true);
                rd_cash.setChecked(false);
                rd_store.setChecked(false);
                rd_distributor.setChecked(true);
                tv_sp_layout.setVisibility(View.GONE);
                rg2.clearCheck();

                if (rd_member.isChecked()) {
                    tv_reg_amount.setText("500");
                }
            }
        });

        // The send icon, the four picker buttons, the photo button and submit each use a listener
        // field defined further down.
        img_send.setOnClickListener(SendAction);

        btn_browse.setOnClickListener(BrowseAction);
        btn_res_browse.setOnClickListener(BrowseResAction);
        btn_aadhaar1.setOnClickListener(BrowseAadhaar1Action);
        btn_aadhaar2.setOnClickListener(BrowseAadhaar2Action);
        btn_take_photo.setOnClickListener(BrowseUserPhoto);
        btn_submit.setOnClickListener(SubmitAction);

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter is built from listStateName in the same order as listStateCode, so
                // position i here yields the code of the state shown at i. Each selection starts a
                // new district request.
                String statecode = listStateCode.get(i);
                serviceForDistrict(statecode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts StateCode to GET_Config_GetDistrictMaster and expects a JSON array of objects carrying
     * DistrictName, which replace the district spinner's list. A response that is not an array is
     * caught and printed and the previous adapter stays; a network error removes the adapter
     * instead, so checkingSignUp then stops at its district check.
     */
    private void serviceForDistrict(String statecode)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,APIConnector.base_URL+"GET_Config_GetDistrictMaster", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("response..."+response);
                try
                {
                    JSONArray jsonArray = new JSONArray(response);
                    // Clearing first means switching states replaces the list instead of appending
                    // one state's districts to another's.
                    listDistrictName.clear();
                    for(int i = 0;i<jsonArray.length();i++)
                    {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // optString returns "" for a missing key, so an element without
                        // DistrictName still adds an empty entry rather than throwing.
                        listDistrictName.add(json.optString("DistrictName"));
                    }



                    // A fresh adapter for each response drops the previous selection, so the first
                    // district of the new list becomes the selection.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SignUpActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            listDistrictName);

                    // attaching data adapter to spinner
                    spinner_district.setAdapter(dataAdapter);



                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                //No districts of another state stay to be sent
                spinner_district.setAdapter(null);
                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body; the captured statecode is
                // the only field sent.
                Map<String,String> map = new HashMap<String, String>();
                map.put("StateCode",statecode);
                System.out.println("statecode.."+map);
                return map;
            }
        };
        // Timeout MY_SOCKET_TIME, zero retries and a zero backoff multiplier: the POST is tried
        // once, and a timeout goes straight to the error listener. The same policy is set on the
        // other app requests except the SMS one.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0f));
        // All requests go through the single queue that MyApplication hands out for this context.
        RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the state list with a parameterless GET; each array element gives an SCode and a
     * StateName. The lists are appended to without clearing, which holds up because only onCreate
     * calls this method. Setting the adapter gives the state spinner its first selection, whose
     * listener then loads that state's districts.
     */
    private void serviceForStateMaster()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,APIConnector.base_URL+"GET_Config_GetStateMaster", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("response..."+response);
                try
                {
                    JSONArray jsonArray = new JSONArray(response);
                    for(int i = 0;i<jsonArray.length();i++)
                    {
                        JSONObject json = jsonArray.getJSONObject(i);

                        // Code and name are added in the same iteration so that their indexes stay
                        // aligned for the state listener.
                        listStateCode.add(json.optString("SCode"));
                        listStateName.add(json.optString("StateName"));


                    }



                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SignUpActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            listStateName);

                    // attaching data adapter to spinner
                    spinner_state.setAdapter(dataAdapter);



                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On failure the state spinner keeps no adapter, so no districts load and
                // checkingSignUp stops at its district check with a Snackbar.
                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0f));
        RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
        requestQueue.add(stringRequest);
    }


    //Work with File Chooser from Local Memory
    View.OnClickListener BrowseAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Use Pick Image for Document Upload
            Intent choosingDoc = new Intent();
            choosingDoc.setType("image/*");
            choosingDoc.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(choosingDoc, PICK_FIRSTDOC_REQUEST);
        }
    };

    View.OnClickListener BrowseUserPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picks an existing image through GET_CONTENT rather than opening a camera; the result
            // is routed as the profile photo to iv_profile and ProfileImage.
            Intent choosingImg = new Intent();
            choosingImg.setType("image/*");
            choosingImg.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(choosingImg, PICK_PROFILE_IMAGE_REQUEST);
        }
    };

    View.OnClickListener BrowseResAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routed by PICK_SECDOC_IMAGE_REQUEST to img_res and uploaded as SecDoc.
            Intent choosingImg = new Intent();
            choosingImg.setType("image/*");
            choosingImg.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(choosingImg, PICK_SECDOC_IMAGE_REQUEST);
        }
    };

    View.OnClickListener BrowseAadhaar1Action = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Aadhaar front side: routed by PICK_FIRSTAADHAAR_IMAGE_REQUEST to img_aadhaar1 and
            // uploaded as AadharF.
            Intent choosingImg = new Intent();
            choosingImg.setType("image/*");
            choosingImg.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(choosingImg, PICK_FIRSTAADHAAR_IMAGE_REQUEST);
        }
    };

    View.OnClickListener BrowseAadhaar2Action = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Aadhaar back side: routed by PICK_SECAADHAAR_IMAGE_REQUEST to img_aadhaar2 and
            // uploaded as AadharB.
            Intent choosingImg = new Intent();
            choosingImg.setType("image/*");
            choosingImg.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(choosingImg, PICK_SECAADHAAR_IMAGE_REQUEST);
        }
    };

    View.OnClickListener CashAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A cash join costs 300. rd_distributor is unchecked and rg3 cleared so that
            // SubmitAction takes the join type from rg2, and the store name layout is hidden so
            // checkingSignUp stops asking for it.
            tv_reg_amount.setText("300");
            rd_cash.setChecked(true);
            rd_distributor.setChecked(false);
            rg3.clearCheck();
            tv_sp_layout.setVisibility(View.GONE);


        }
    };

    View.OnClickListener StoreAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A store join costs 200. Clearing rg3 lets rg2 supply the join type, and showing
            // tv_sp_layout makes a non-empty store name a condition in checkingSignUp.
            tv_reg_amount.setText("200");
            rd_store.setChecked(true);
            rd_distributor.setChecked(false);
            rg3.clearCheck();
            tv_sp_layout.setVisibility(View.VISIBLE);

        }
    };


    View.OnClickListener SendAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sp_code = et_refferal_code.getText().toString().trim();
            // An empty code only marks the field with an error; no request is sent.
            if (sp_code.isEmpty()) {
                et_refferal_code.setError("Enter Refferal Code");
            } else {
                //No join type: the send icon only checks the code
                serviceForRefferalCode(sp_code, null, null);
            }
        }
    };


    //Submit to the Server
    View.OnClickListener SubmitAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Priority: a checked button in rg2 (cash or store) first, then rg3 (distributor),
            // then rg1. For example, after the distributor handler has run, rg2 reports -1 and rg3
            // reports the distributor's id, so type becomes that button's label.
            rd_value = rg2.getCheckedRadioButtonId();
            rd_value_distributor = rg3.getCheckedRadioButtonId();

            //Assign Radio Button data to a Variable
            if (rd_value != -1) {
                type = ((RadioButton) findViewById(rd_value)).getText().toString();
            } else if (rd_value_distributor != -1) {
                type = ((RadioButton) findViewById(rd_value_distributor)).getText().toString();
            } else {
                rd_value = rg1.getCheckedRadioButtonId();
                type = ((RadioButton) findViewById(rd_value)).getText().toString();
            }

            // paymentItem must already have been set by PaymentAction. Only the exact name
            // "Payment Gateway" gives that payType; Cash and the placeholder both become "Cash",
            // and checkingSignUp then rejects the placeholder by reading paymentItem.
            if (paymentItem.getPaymentName().equals("Payment Gateway")) {
                payType = "Payment Gateway";
            } else {
                payType = "Cash";
            }


            // The code is verified again on every submit; checkingSignUp runs only from a
            // successful verification response, never directly from here.
            String sp_code = et_refferal_code.getText().toString().trim();
            if (sp_code.isEmpty()) {
                et_refferal_code.setError("Enter Refferal Code");
            } else {
                serviceForRefferalCode(sp_code, type, payType);
            }
        }
    };


    //KYC Spinner Action
    AdapterView.OnItemSelectedListener KycAction = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // getSelectedItem returns the object at the chosen position of the adapter's list,
            // cast back to its model type.
            sspinnerClass = (SspinnerClass) parent.getSelectedItem();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //Payment Spinner Action
    AdapterView.OnItemSelectedListener PaymentAction = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Kept in a field because SubmitAction, checkingSignUp, serviceForPhoneNoValidation
            // and onPaymentSuccess all read the current payment choice from it.
            paymentItem = (PaymentItem) parent.getSelectedItem();

            // Both notices are informational only, and the placeholder shows none. The name match
            // is case-insensitive here but exact in SubmitAction and serviceForPhoneNoValidation.
            if (paymentItem.getPaymentName().equalsIgnoreCase("Cash")) {
                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "You have to Pay this fees to Branch or Cash Point. Otherwise your membership would be Cancelled.", "", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            } else if (paymentItem.getPaymentName().equalsIgnoreCase("Payment Gateway")) {
                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Your MemberShip will be activate after 48 hr. from Payment Receive.", "", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //Residential Document Spinner Action
    AdapterView.OnItemSelectedListener MemberTypeAction = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The stored object supplies MemberType and ResProof in checkingSignUp and in
            // onPaymentSuccess.
            memberTypeItem = (MemberTypeClass) parent.getSelectedItem();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //Relation Type Spinner Action
    AdapterView.OnItemSelectedListener RelationAction = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The stored object supplies Gender and the placeholder check in checkingSignUp.
            relationClass = (RelationClass) parent.getSelectedItem();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };



    //Method for After Browsing Data are Collected and Set into the ImageView
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Five independent blocks, each entered only for its own request code with RESULT_OK; a
        // cancelled pick matches none of them and leaves the previous picture in place. A null
        // Intent returns early with a toast.
        if (requestCode == PICK_PROFILE_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "Failed to Open", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // FileUtil.from turns the returned content Uri into a File. A null result or an
                // IOException only shows a toast and leaves compressedProfileImage as it was.
                actualProfilrImage = FileUtil.from(this, data.getData());
                if(actualProfilrImage == null) {
                    Toast.makeText(this, "Choose an Image", Toast.LENGTH_SHORT).show();
                }else {
                    //Call Compress
                    new Compressor(this)
                            .compressToFileAsFlowable(actualProfilrImage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    // Compression runs on the io scheduler and this callback on
                                    // the main thread, so the field is assigned and the ImageView
                                    // updated on the UI thread. A compression error leaves the
                                    // earlier compressed file, if any, in place.
                                    compressedProfileImage = file;
                                    setCompressedProfileImage();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Toast.makeText(SignUpActivity.this, "Error in Compress", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (IOException e) {
                Toast.makeText(this, "Exception Occur", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        // Same flow for the first ID proof, ending in compressedFirstDocImage and img_pan.
        if (requestCode == PICK_FIRSTDOC_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "Failed to Open", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                actualFirstDocImage = FileUtil.from(this, data.getData());
                if(actualFirstDocImage == null) {
                    Toast.makeText(this, "Choose an Image", Toast.LENGTH_SHORT).show();
                }else {
                    //Call Compress
                    new Compressor(this)
                            .compressToFileAsFlowable(actualFirstDocImage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    compressedFirstDocImage = file;
                                    setCompressedFirstDocImage();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Toast.makeText(SignUpActivity.this, "Error in Compress", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (IOException e) {
                Toast.makeText(this, "Exception Occur", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


        // Same flow for the residential proof, ending in compressedSecDocImage and img_res.
        if (requestCode == PICK_SECDOC_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "Failed to Open", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                actualSecDocImage = FileUtil.from(this, data.getData());
                if(actualSecDocImage == null) {
                    Toast.makeText(this, "Choose an Image", Toast.LENGTH_SHORT).show();
                }else {
                    //Call Compress
                    new Compressor(this)
                            .compressToFileAsFlowable(actualSecDocImage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    compressedSecDocImage = file;
                                    setCompressedSecDocImage();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Toast.makeText(SignUpActivity.this, "Error in Compress", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (IOException e) {
                Toast.makeText(this, "Exception Occur", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


        // Same flow for the Aadhaar front, ending in compressedFirstAadhaarImage and img_aadhaar1.
        if (requestCode == PICK_FIRSTAADHAAR_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "Failed to Open", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                actualFirstAadhaarImage = FileUtil.from(this, data.getData());
                if(actualFirstAadhaarImage == null) {
                    Toast.makeText(this, "Choose an Image", Toast.LENGTH_SHORT).show();
                }else {
                    //Call Compress
                    new Compressor(this)
                            .compressToFileAsFlowable(actualFirstAadhaarImage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    compressedFirstAadhaarImage = file;
                                    setCompressedFirstAadhaarImage();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Toast.makeText(SignUpActivity.this, "Error in Compress", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (IOException e) {
                Toast.makeText(this, "Exception Occur", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


        // Same flow for the Aadhaar back, ending in compressedSecAadhaarImage and img_aadhaar2.
        if (requestCode == PICK_SECAADHAAR_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "Failed to Open", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                actualSecAadhaarImage = FileUtil.from(this, data.getData());
                if(actualSecAadhaarImage == null) {
                    Toast.makeText(this, "Choose an Image", Toast.LENGTH_SHORT).show();
                }else {
                    //Call Compress
                    new Compressor(this)
                            .compressToFileAsFlowable(actualSecAadhaarImage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    compressedSecAadhaarImage = file;
                                    setCompressedSecAadhaarImage();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Toast.makeText(SignUpActivity.this, "Error in Compress", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (IOException e) {
                Toast.makeText(this, "Exception Occur", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    //Data From the bitmap are set into the ImageView
    private void setCompressedProfileImage() {
        // Decodes the compressed file on the main thread for display; serviceForImageUpload
        // decodes the same file again when it builds its parameters.
        iv_profile.setImageBitmap(BitmapFactory.decodeFile(compressedProfileImage.getAbsolutePath()));
        Log.d("Compressor", "Compressed image save in " + compressedProfileImage.getPath());
    }

    private void setCompressedFirstDocImage() {
        // The ID proof preview follows the same decode-and-log steps as the profile photo.
        img_pan.setImageBitmap(BitmapFactory.decodeFile(compressedFirstDocImage.getAbsolutePath()));
        Log.d("Compressor", "Compressed image save in " + compressedFirstDocImage.getPath());
    }

    private void setCompressedSecDocImage() {
        img_res.setImageBitmap(BitmapFactory.decodeFile(compressedSecDocImage.getAbsolutePath()));
        Log.d("Compressor", "Compressed image save in " + compressedSecDocImage.getPath());
    }

    private void setCompressedFirstAadhaarImage() {
        img_aadhaar1.setImageBitmap(BitmapFactory.decodeFile(compressedFirstAadhaarImage.getAbsolutePath()));
        Log.d("Compressor", "Compressed image save in " + compressedFirstAadhaarImage.getPath());
    }

    private void setCompressedSecAadhaarImage() {
        img_aadhaar2.setImageBitmap(BitmapFactory.decodeFile(compressedSecAadhaarImage.getAbsolutePath()));
        Log.d("Compressor", "Compressed image save in " + compressedSecAadhaarImage.getPath());
    }


    //Bitmap Conversion
    private String bitMapToString(Bitmap bm) {
        // Re-encodes the bitmap as JPEG at quality 100 and returns Base64 text. Base64.DEFAULT
        // wraps its output into lines, so each image value reaches the server with newlines inside
        // it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    //Here I will set all focus for Validate(Or Refactoring) the Register Data
    private void checkingSignUp(String type, String payType) {
        //Now, assign Values inside the Get Methods
        String name = et_name.getText().toString().trim();
        // Every value is read once into an effectively final local, and the accept callback
        // captures those locals, so edits made while the confirmation popup is open are not sent.
        String father = et_fath_name.getText().toString().trim();
        // memberTypeItem, sspinnerClass, relationClass and paymentItem must have been set by their
        // spinner listeners before this method runs.
        String member_type = memberTypeItem.getTypeName();
        String guar_name = et_guard_name.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String pin = et_pin.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String dob = tv_dob.getText().toString().trim();
        String age = et_age.getText().toString().trim();
        String nominee = et_nominee.getText().toString().trim();
        String nomineeAge = et_nominee_age.getText().toString().trim();
        String nomineeRel = et_nominee_rel.getText().toString().trim();
        String bankName = et_bank_name.getText().toString().trim();
        String bankAcNo = et_acNo.getText().toString().trim();
        String ifsc = et_ifsc.getText().toString().trim();
        String docs = sspinnerClass.getTv_spinner();
        // resdocs repeats member_type: both are the text of the residential proof spinner.
        String resdocs = memberTypeItem.getTypeName();
        String resdocNo = et_res_doc.getText().toString().trim();
        String gender = relationClass.getGender();
        String guar_rel = et_relation_name.getText().toString().trim();
        String doc_No = et_doc.getText().toString().trim();
        // res_doc_No and resdocNo come from the same field; the first is validated and the second
        // is sent.
        String res_doc_No = et_res_doc.getText().toString().trim();
        // doj and rga are taken untrimmed; rga is the amount text last written by the radio
        // handlers.
        String doj = tv_doj.getText().toString();
        String rga = tv_reg_amount.getText().toString();
        String pay = paymentItem.getPaymentName();
        String sp_code = et_refferal_code.getText().toString();
        //State and district lists not loaded (a failed request): nothing to send
        if (spinner_district.getSelectedItem() == null) {
            Snackbar.make(rel, "Check Your Internet Connection", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The state selection is non-null once the district spinner has an item, because districts
        // are only loaded from a state selection.
        String state = spinner_state.getSelectedItem().toString();
        String district = spinner_district.getSelectedItem().toString();
        String town = et_town.getText().toString().trim();
        String landmark = et_landmark.getText().toString().trim();



        // One else-if chain: only the first failing check is reported, and the confirmation popup
        // opens only when every check passes. The order is referral, name, gender, father, birth
        // date, guardian, town, landmark, address, PIN, phone, email, ID proof, residential proof,
        // payment and store name.
        if (sp_code.isEmpty()) {
            et_refferal_code.setError("Enter Sponsor Code");
            et_refferal_code.requestFocus();
        }else if (name.isEmpty()) {
            et_name.setError("Enter Name");
            et_name.requestFocus();
            return;
        } else if(!name.matches("[a-zA-Z ]+")) {
            // Only letters and spaces match: "Abc Def" passes, while a name with a digit, dot or
            // apostrophe gets this error.
            et_name.setError("Enter Name in Alphabetical Character");
            et_name.requestFocus();
            return;
        }else if(gender.equals("Select Gender")) {

            // "Select Gender" is the placeholder first entry of getRelationList.
            Snackbar.make(rel, "Pls. select Gender Type", Snackbar.LENGTH_SHORT).show();
        }else if (father.isEmpty()) {
                et_fath_name.setError("Enter Father Name");
                et_fath_name.requestFocus();
                return;
        }else if (tv_dob.getText().toString().equals("")) {
            // tv_dob stays empty until a date is picked, since only DOBFormat writes it.
            Snackbar.make(rel, "Please select DOB", Snackbar.LENGTH_SHORT).show();
        }else if ((et_guard_name_layout.getVisibility() == View.VISIBLE && et_guard_name.getText().toString().equals("")) || et_guard_name_layout.getVisibility() == View.VISIBLE && et_relation_name.getText().toString().equals(""))
        {
            // The guardian fields count only while their layout is visible, meaning age 18 or
            // below; the name is checked before the relation.
            if(et_guard_name.getText().toString().equals(""))
            {
                et_guard_name.setError("Enter Guardian Name");
                et_guard_name.requestFocus();
                return;
            }else if (et_relation_name.getText().toString().equals("")) {
                et_relation_name.setError("Enter Relation");
                et_relation_name.requestFocus();
                return;
            }

        }else if(town.isEmpty()) {
            et_town.setError("Enter Town Name");
            et_town.requestFocus();
        }else if(landmark.isEmpty()) {
            et_landmark.setError("Enter Area Name");
            et_landmark.requestFocus();
        }else if (et_address.getText().toString().equals("")) {
            et_address.setError("Enter Address");
            et_address.requestFocus();
            return;
        } else if (pin.isEmpty()) {
            et_pin.setError("Enter PIN");
            et_pin.requestFocus();
            return;
        } else if (phone.isEmpty()) {
            et_phone.setError("Enter Phone");
            et_phone.requestFocus();
            return;
        } else if (email.isEmpty()) {
            et_email.setError("Enter Email");
            et_email.requestFocus();
            return;
        } else if (!Utility.isEmailValid(email)) {
            // Whether the address is well formed is left to Utility.isEmailValid.
            et_email.setError("Enter Valid Email Address");
            et_email.requestFocus();
            return;
        }

        //Validate Cross Checking in KYC Section
        else if (docs.equals("Document Required")) {
                // "Document Required" is the first, placeholder entry of the ID proof list.
                Snackbar.make(rel, "ID Proof Document Required", Snackbar.LENGTH_SHORT).show();
            } else if (doc_No.isEmpty()) {
            et_doc.setError("Enter ID Proof Document Number");
            et_doc.requestFocus();
            return;
        }else if (member_type.equals("Document Required")) {
            Snackbar.make(rel, "Residential Document Required", Snackbar.LENGTH_SHORT).show();
        }
        else if (res_doc_No.isEmpty()) {
                et_res_doc.setError("Enter Residential Document Number");
                et_res_doc.requestFocus();
                return;
            }

        else if(pay.equalsIgnoreCase("Select Payment Type")) {
            // "Select Payment Type" is the placeholder at position 0 of getPaymentList.
            Snackbar.make(rel, "Pls. select payment type", Snackbar.LENGTH_SHORT).show();
        }else if((tv_sp_layout.getVisibility() == View.VISIBLE && tv_store_name.getText().toString().equals(""))) {
            if (tv_store_name.getText().toString().equals("")) {
                tv_store_name.setError("Enter Store Name");
                tv_store_name.requestFocus();
                return;
            }
        }
        else {

            // Only onSecondButtonClick starts the phone check; cancelling leaves the form as it
            // is, with the referral field still disabled from the earlier verification.
            PopupClass.showPopUpWithMessageTwoButton(this, "Accept", "Cancel", new PopupCallBackSecondButton() {
                @Override
                public void onSecondButtonClick() {
                    serviceForPhoneNoValidation(name,father,state,district,town,landmark,address,pin,phone,email,dob,
                            age,nominee,nomineeAge,nomineeRel,bankName,bankAcNo,ifsc,docs,doc_No,doj,sp_code,rga,pay,
                            type,guar_name,member_type,resdocs,resdocNo,guar_rel,gender);
                }

                @Override
                public void onCancelButtonClick() {

                }
            });
        }
    }


    //Refferal Code Verification with Server
    private void serviceForRefferalCode(String ref_code,String as_type, String pay_Type) {
        // Posts AgentCode to Get_AgentNameByCode. With a null as_type, as from the send icon, the
        // method ends after showing the agent name; with a join type, as from submit, it continues
        // into checkingSignUp. Without connectivity it shows a popup and sends nothing.
        if (Utility.checkConnectivity(SignUpActivity.this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "Get_AgentNameByCode", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so a malformed response still hides the loader.
                    progressDialog.dismissDialog();

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            // ErrorCode "0" marks a known code. checkingSignUp runs once for each
                            // element carrying it, so a one-element array means exactly one run.
                            if(json.optString("ErrorCode").equals("0"))
                            {
                                tv_agent_name.setText(json.optString("ArrangerName"));
                                // Disabling the field means the verified code can no longer be
                                // edited before checkingSignUp reads it again as SponsorCode.
                                et_refferal_code.setEnabled(false);
                                if (as_type != null) checkingSignUp(as_type,pay_Type);
                            }
                            else
                            {
                                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Invalid Refferal Code", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed response is only printed; the user sees neither an agent
                        // name nor a popup.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("AgentCode", ref_code);
                    System.out.println("login...." + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0f));
            RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {

                }
            });
        }

    }

    private void serviceForPhoneNoValidation(String name,String father,String state,String district,String town,String landmark,String address,String pin,String phone,String email,String dob,
                                  String age,String nominee,String nomineeAge,String nomineeRel,String bankName,String bankAcNo,String ifsc,String docs,String doc_No,String doj,String sp_code,String rga,String pay,
                                  String type,String guar_name,String member_type,String resdocs,String resdocNo,String guar_rel,String gender)
    {
        // Checks with Get_PhoneNoValidation that the phone number is not registered yet. The other
        // form values are only captured by the listener so that the next step can use them; only
        // PhoneNo is posted.
        if (Utility.checkConnectivity(SignUpActivity.this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "Get_PhoneNoValidation", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    System.out.println("response..." + response);

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            if (json.optString("ErrorCode").equals("0")) {


                                // For the gateway the captured values go unused: startPayment
                                // opens checkout and onPaymentSuccess later reads every field from
                                // the views again. Cash goes straight to the insert.
                                if (paymentItem.getPaymentName().equals("Payment Gateway")) {
                                    startPayment();
                                }else
                                {
                                    serviceForSignUp(name,father,state,district,town,landmark,address,pin,phone,email,dob,
                                            age,nominee,nomineeAge,nomineeRel,bankName,bankAcNo,ifsc,docs,doc_No,doj,sp_code,rga,pay,
                                            type,guar_name,member_type,resdocs,resdocNo,gender,guar_rel);
                                }



                            } else {
                                // Any ErrorCode other than "0" is reported as an already
                                // registered number.
                                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "",
                                        "Phone Number already registered", "", new PopupCallBackOneButton() {
                                            @Override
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
                    PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection",
                            "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("PhoneNo", phone);
                    System.out.println("register..." + params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0f));
            RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {

                }
            });
        }
    }

    //Now work with Service Request
    private void serviceForSignUp(String name,String father,String state,String district,String town,String landmark,String address,String pin,String phone,String email,String dob,
                                  String age,String nominee,String nomineeAge,String nomineeRel,String bankName,String bankAcNo,String ifsc,String docs,String doc_No,String doj,String sp_code,String rga,String pay,
                                  String type,String guar_name,String member_type,String resdocs,String resdocNo,String gender,String guar_rel) {
        // Posts the member record to PUT_InsertMEMBER. The response must be a JSON object with a
        // SuccessMsg array; an element with ErrorCode "0" yields MemberCode and AppPassword, which
        // go on to the image upload and then to the SMS.
        if (Utility.checkConnectivity(SignUpActivity.this)) {
            progressDialog.showLoader();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "PUT_InsertMEMBER", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();

                    try {


                        // A response that is not an object, or has no SuccessMsg array, throws
                        // JSONException; it is caught below and only printed.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("SuccessMsg");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            if (json.optString("ErrorCode").equals("0")) {
                                String member_code = json.optString("MemberCode");
                                String member_pass = json.optString("AppPassword");


                                // Pictures are uploaded only after the record exists, because
                                // their request is keyed by the returned MemberCode.
                                serviceForImageUpload(member_code,member_pass);

                            } else {
                                PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Something Went Wrong", "", new PopupCallBackOneButton() {
                                    @Override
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
                    PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Keys are the field names the server reads; their order in the HashMap has no
                    // meaning.
                    params.put("MemberName", name);
                    params.put("Father", father);

                    params.put("State", state);
                    params.put("Dist", district);
                    params.put("Town", town);
                    params.put("LandMark", landmark);

                    params.put("Address", address);
                    params.put("PIN", pin);
                    params.put("MemberDOB", dob);
                    params.put("Age", age);

                    params.put("Nominee", nominee);
                    params.put("NAge", nomineeAge);
                    params.put("NRelation", nomineeRel);

                    params.put("Phone", phone);
                    params.put("email", email);

                    params.put("AccNo", bankAcNo);
                    params.put("BankName", bankName);
                    params.put("IFSC", ifsc);

                    params.put("Idproof", docs);
                    params.put("IdproofDocNo", doc_No);

                    params.put("SponsorCode", sp_code);
                    params.put("DateOfJoin", doj);
                    params.put("RegAmt", rga);
                    params.put("PayType", pay);
                    params.put("JoinAS", type);
                    params.put("MemberType", member_type);
                    params.put("GName", guar_name);
                    // Read from the view when Volley builds the body rather than captured, and
                    // sent even when the store layout is hidden.
                    params.put("StoreName", tv_store_name.getText().toString());
                    // UserId is the fixed value "APP" for every sign-up from this screen.
                    params.put("UserId", "APP");

                    params.put("Gender", gender);
                    params.put("Relation", guar_rel);
                    params.put("ResProof", resdocs);
                    params.put("ResProofDocNo", resdocNo);
                    System.out.println("register..." + params);

                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0f));
            RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Sends the new credentials to the number in et_phone with a GET to the SMS endpoint under
     * APIConnector.sms_URL. The reply is only printed, and the confirmation popup appears for any
     * successful HTTP response.
     */
    private void serviceForMessageSent(String member_code, String member_pass) {
        String phone = et_phone.getText().toString();

        //Message text with spaces already encoded as %20
        String withPercentage = "Welcome%20To%20Sample%20Money.%20Your%20User%20ID%20is%20" + Uri.encode(member_code) + "%20and%20Password%20is%20" + Uri.encode(member_pass);

        // withPercentage is appended as it is, because its fixed words are already encoded; only
        // the phone, code and password go through Uri.encode, so a code "AB 12" becomes "AB%2012".
        String url = APIConnector.sms_URL + "api_http.php?username=YOUR_SMS_USERNAME&password=YOUR_SMS_PASSWORD&to="+Uri.encode(phone)+"&senderid=YOUR_SENDER_ID&text="+withPercentage+"&route=Informative&type=text";

        if (Utility.checkConnectivity(SignUpActivity.this)) {
            progressDialog.showLoader();
            // No retry policy is set here, so Volley's default timeout and retry apply, unlike the
            // other requests of this activity.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();
                    System.out.println("response...."+response);
                    PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "UserID and Password send to your Registered Mobile No.", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    // A failed SMS is only printed; the member record and the pictures are already
                    // on the server.
                    System.out.println("error...."+error.getMessage());

                }
            });
            RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
            requestQueue.add(stringRequest);
        }
        else {
            PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {

                }
            });
        }
    }


    /**
     * Uploads the five pictures under the member code returned by PUT_InsertMEMBER. Success sends
     * the SMS and shows a popup whose OK opens LoginActivity and finishes this screen; an error
     * still sends the SMS but keeps the user on this screen.
     */
    private void serviceForImageUpload(String member_code, String member_pass) {


        if (Utility.checkConnectivity(SignUpActivity.this)) {

            progressDialog.showLoader();
            StringRequest stringImageRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "PUT_InsertBPics", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismissDialog();

                    System.out.println("Response : "+response);



                    //Send Message to Member
                    serviceForMessageSent(member_code,member_pass);

                    // The success popup and the SMS request run side by side, so the SMS
                    // confirmation popup may appear over this one.
                    PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Member Created Successfully", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                            Intent goToLogin = new Intent(SignUpActivity.this, LoginActivity.class);
                            // CLEAR_TOP removes the activities above an existing LoginActivity,
                            // and finish ends this one, so back does not return to the filled
                            // form.
                            goToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(goToLogin);
                            finish();
                            // Called right after startActivity and finish, so the slide animations
                            // apply to this switch to the login screen.
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    });

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismissDialog();
                    //The member exists: its User ID and Password are still sent
                    serviceForMessageSent(member_code,member_pass);
                    PopupClass.showPopUpWithTitleMessageOneButton(SignUpActivity.this, "Ok", "", "Check Your Internet Connection", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // MemberCode ties the uploaded pictures to the record just created.
                    params.put("MemberCode", member_code);
                    //A picture not chosen is sent empty
                    params.put("ProfileImage", compressedProfileImage == null ? "" : bitMapToString(BitmapFactory.decodeFile(compressedProfileImage.getAbsolutePath())));
                    // Each picture is decoded from its compressed file and re-encoded by
                    // bitMapToString at quality 100 when Volley builds the body.
                    params.put("FirstDoc", compressedFirstDocImage == null ? "" : bitMapToString(BitmapFactory.decodeFile(compressedFirstDocImage.getAbsolutePath())));
                    params.put("SecDoc", compressedSecDocImage == null ? "" : bitMapToString(BitmapFactory.decodeFile(compressedSecDocImage.getAbsolutePath())));
                    params.put("AadharF", compressedFirstAadhaarImage == null ? "" : bitMapToString(BitmapFactory.decodeFile(compressedFirstAadhaarImage.getAbsolutePath())));
                    params.put("AadharB", compressedSecAadhaarImage == null ? "" : bitMapToString(BitmapFactory.decodeFile(compressedSecAadhaarImage.getAbsolutePath())));
                    System.out.println("Image params : "+params);
                    return params;
                }
            };

            stringImageRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0f));
            RequestQueue requestQueue = MyApplication.getRequestQueue(SignUpActivity.this);
            requestQueue.add(stringImageRequest);
        } else {
            // Offline here only shows a toast: the member record already exists, but no pictures
            // are uploaded and no SMS is sent.
            Toast.makeText(SignUpActivity.this, "Sorry, No Internet..Please chek your Internet connection", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Builds the eight ID proof entries with the placeholder at position 0, which is what the
     * spinner shows first; the method also reassigns the spinnerList field that it returns.
     */
    private ArrayList<SspinnerClass> getCustomList() {
        spinnerList = new ArrayList<>();
        SspinnerClass first_spinner = new SspinnerClass("Document Required");
        spinnerList.add(first_spinner);
        SspinnerClass second_spinner = new SspinnerClass("PAN No.");
        spinnerList.add(second_spinner);
        SspinnerClass third_spinner = new SspinnerClass("Valid Passport");
        spinnerList.add(third_spinner);
        SspinnerClass fourth_spinner = new SspinnerClass("Election Card");
        spinnerList.add(fourth_spinner);
        SspinnerClass fifth_spinner = new SspinnerClass("Photo Credit Card");
        spinnerList.add(fifth_spinner);
        SspinnerClass sixth_spinner = new SspinnerClass("Employee ID Card");
        spinnerList.add(sixth_spinner);
        SspinnerClass seventh_spinner = new SspinnerClass("Driving License with Photo");
        spinnerList.add(seventh_spinner);
        SspinnerClass eighth_spinner = new SspinnerClass("Photo Identity Issued By Goverment");
        spinnerList.add(eighth_spinner);

        return spinnerList;
    }

    /**
     * Three entries; position 0 is the placeholder that checkingSignUp rejects and the only one
     * for which PaymentAction shows no notice.
     */
    private ArrayList<PaymentItem> getPaymentList() {
        payList = new ArrayList<>();
        PaymentItem payFirst = new PaymentItem("Select Payment Type");
        payList.add(payFirst);
        PaymentItem paySecond = new PaymentItem("Cash");
        payList.add(paySecond);
        PaymentItem payThird = new PaymentItem("Payment Gateway");
        payList.add(payThird);

        return payList;
    }

    /**
     * Seven residential entries with the placeholder at position 0; unlike the ID list, this one
     * has no PAN entry.
     */
    private ArrayList<MemberTypeClass> getMemberTypeList() {
        memberTypeList = new ArrayList<>();
        MemberTypeClass mem_first = new MemberTypeClass("Document Required");
        memberTypeList.add(mem_first);
        MemberTypeClass mem_second = new MemberTypeClass("Valid Passport");
        memberTypeList.add(mem_second);
        MemberTypeClass mem_third = new MemberTypeClass("Election Card");
        memberTypeList.add(mem_third);
        MemberTypeClass mem_fourth = new MemberTypeClass("Photo Credit Card");
        memberTypeList.add(mem_fourth);
        MemberTypeClass mem_fifth = new MemberTypeClass("Employee ID Card");
        memberTypeList.add(mem_fifth);
        MemberTypeClass mem_sixth = new MemberTypeClass("Driving License with Photo");
        memberTypeList.add(mem_sixth);
        MemberTypeClass mem_seventh = new MemberTypeClass("Photo Identity Issued By Goverment");
        memberTypeList.add(mem_seventh);


        return memberTypeList;
    }

    /**
     * Four entries with the placeholder first; getGender on the chosen one gives the text that is
     * validated and sent.
     */
    private ArrayList<RelationClass> getRelationList() {
        relationList = new ArrayList<>();
        RelationClass rel_first = new RelationClass("Select Gender");
        relationList.add(rel_first);
        RelationClass rel_second = new RelationClass("Male");
        relationList.add(rel_second);
        RelationClass rel_third = new RelationClass("Female");
        relationList.add(rel_third);
        RelationClass rel_fourth = new RelationClass("Transgender");
        relationList.add(rel_fourth);


        return relationList;
    }



    /**
     * yyyyMMdd gives eight digits with no separators: the year, then zero-padded month and day.
     * Locale.US keeps the digits ASCII whatever the device language. The age written into et_age
     * is parsed straight back to decide the guardian fields, which show up to and including age
     * 18.
     */
    private void DOBFormat() {
        String myFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_dob.setText(sdf.format(myDob.getTime()));
        et_age.setText(Integer.toString(calculateAge(myDob.getTimeInMillis())));
        if (Integer.parseInt(et_age.getText().toString()) <= 18) {
            et_guard_name_layout.setVisibility(View.VISIBLE);
            et_relation_name_layout.setVisibility(View.VISIBLE);
        } else {
            et_guard_name_layout.setVisibility(View.GONE);
            et_relation_name_layout.setVisibility(View.GONE);
        }


    }

    /**
     * Starts from the difference in years and subtracts one when this year's birthday is still
     * ahead. Example: today is the 10th of a month and the birth was on the 20th of the same month
     * 18 years earlier, so the difference of 18 drops to 17. Month indexes are 0-based on both
     * sides, so the comparison is unaffected.
     */
    private int calculateAge(long date) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        //Birthday not reached yet this year
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }


    //Date Format Set into EditText
    private void DOJFormat() {
        // Same format for the joining date; tv_doj's first text comes from Utility.getCurrentDate
        // instead.
        String myFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_doj.setText(sdf.format(myDoj.getTime()));
    }

    /**
     * Works out the amount plus a 2% charge in paise and opens Razorpay Checkout. The result comes
     * back through onPaymentSuccess or onPaymentError, because this activity implements
     * PaymentResultListener.
     */
    private void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();

        // Each group's checked id, -1 when none: rg1 for member, rg2 for cash or store, rg3 for
        // distributor.
        int rd_value_cash = rg2.getCheckedRadioButtonId();
        int rd_value_member = rg1.getCheckedRadioButtonId();
        int rd_value_dstributor = rg3.getCheckedRadioButtonId();

        RadioButton rd_member = findViewById(rd_value_member);
        RadioButton rd_distributor = findViewById(rd_value_dstributor);

        // Worked amounts: Member alone gives 200 + 200*2/100 = 204, and Distributor with nothing
        // in rg2 gives 500 + 10 = 510. Other cases parse tv_reg_amount, so Cash "300" gives 300 +
        // 6 = 306. The fixed branches use integer arithmetic, so a base of 225 would add 225*2/100
        // = 4, not 4.5.
        float amount = 0;

        //Registration amount plus 2% charge
        if(rd_member.getText().toString().equalsIgnoreCase("Member") && rd_value_cash == -1 && rd_value_dstributor == -1)
            amount = 200 + 200 * 2 / 100;
        else if(rd_value_dstributor != -1)
        {
            // Reached only when rg3 has a checked button; a distributor with a cash or store
            // choice in rg2 falls to the parsed-amount branch.
            if(rd_distributor.getText().toString().equalsIgnoreCase("Distributor") && rd_value_cash == -1)
                amount = 500 + 500 * 2 / 100;
            else
                amount = (float) (Float.parseFloat(tv_reg_amount.getText().toString()) +  Float.parseFloat(tv_reg_amount.getText().toString()) * 0.02);
        }
        else
            amount = (float) (Float.parseFloat(tv_reg_amount.getText().toString()) +  Float.parseFloat(tv_reg_amount.getText().toString()) * 0.02);
        // Multiplying by 100 turns rupees into paise, the smallest currency unit that Checkout
        // takes: 204 becomes 20400.
        amount = amount * 100;
        try {
            JSONObject options = new JSONObject();

            // The payer name, email and phone prefill the checkout form; currency INR matches the
            // paise amount.
            options.put("name", et_name.getText().toString());
            options.put("description", "Sign Up Amount");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");


            options.put("amount", amount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", et_email.getText().toString());
            preFill.put("contact", et_phone.getText().toString());

            options.put("prefill", preFill);

            // open needs the activity so that the result callbacks reach it. A JSONException while
            // building the options only shows a toast, and no payment starts.
            co.open(activity, options);
        } catch (JSONException e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The member is inserted only when OK on the success popup is pressed. At that moment every
     * field is read from the views again, together with type as set at submit. The payment id in s
     * is not sent.
     */
    @Override
    public void onPaymentSuccess(String s) {
        try {
            PopupClass.showPopUpWithTitleMessageOneButton(this, "OK", "Success!!!", "", "Payment Success", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {
                    String name = et_name.getText().toString().trim();
                    String father = et_fath_name.getText().toString().trim();
                    String member_type = memberTypeItem.getTypeName();
                    String guar_name = et_guard_name.getText().toString().trim();
                    String resdocs = memberTypeItem.getTypeName();
                    String resdocNo = et_res_doc.getText().toString().trim();
                    String gender = relationClass.getGender();
                    String guar_rel = et_relation_name.getText().toString().trim();

                    String address = et_address.getText().toString().trim();
                    String pin = et_pin.getText().toString().trim();
                    String phone = et_phone.getText().toString().trim();
                    String email = et_email.getText().toString().trim();
                    String dob = tv_dob.getText().toString().trim();
                    String age = et_age.getText().toString().trim();

                    String nominee = et_nominee.getText().toString().trim();
                    String nomineeAge = et_nominee_age.getText().toString().trim();
                    String nomineeRel = et_nominee_rel.getText().toString().trim();
                    String bankName = et_bank_name.getText().toString().trim();
                    String bankAcNo = et_acNo.getText().toString().trim();
                    String ifsc = et_ifsc.getText().toString().trim();
                    String docs = sspinnerClass.getTv_spinner();
                    String doc_No = et_doc.getText().toString().trim();


                    String doj = tv_doj.getText().toString();
                    String rga = tv_reg_amount.getText().toString();
                    String pay = paymentItem.getPaymentName();
                    String sp_code = et_refferal_code.getText().toString();

                    // Relies on both spinners still having selections, which checkingSignUp
                    // confirmed before the payment started.
                    String state = spinner_state.getSelectedItem().toString();
                    String district = spinner_district.getSelectedItem().toString();
                    String town = et_town.getText().toString().trim();
                    String landmark = et_landmark.getText().toString().trim();

                    serviceForSignUp( name, father, state, district, town, landmark, address, pin, phone, email, dob,
                             age, nominee, nomineeAge, nomineeRel, bankName, bankAcNo, ifsc, docs, doc_No, doj, sp_code, rga,
                             pay,
                             type, guar_name, member_type,resdocs,resdocNo,gender,guar_rel);
                }
            });
        } catch (Exception e) {
            // Any exception while showing the popup is logged, and no insert happens.
            Log.e("XXXXXXXXXsuc", "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Shows Checkout's error code and description. Nothing is inserted and the form stays filled,
     * so a new submit repeats the referral and phone checks.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(this, "Payment failed: " + i + " " + s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
