/*
 * Shows the signed-in member's profile. Name, phone, virtual account number and IFSC come straight
 * from the shared UserClass. Email, Aadhar number, birth date, address and PAN are requested by
 * MemberCode from the GET_Member_ProfileView endpoint through the app's Volley queue. The JSON
 * array that comes back is written into the MemberDetails instance and then onto the text views. A
 * back icon closes the screen, and a floating button replaces it with UpdateProfile.
 */
package com.brarobex.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.brarobex.model.MemberDetails;
import com.brarobex.model.UserClass;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.CustomProgressDialog;
import com.brarobex.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnProfile extends AppCompatActivity {

    private ImageView img_own_profile,img_update;
    private FloatingActionButton li_update;
    private TextView tv_pro_name,tv_pro_email,tv_pro_aadhar,tv_pro_dob,tv_pro_add,tv_pro_phone_no,tv_pro_pan,tv_virtual_ac_no,tv_ifsc_no;
    private TextView et_dob;
    /**
     * Starts at the current date and time; DateFormat renders it into et_dob.
     */
    private Calendar profile_date = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener profile_dob;

    private UserClass userClass;
    private CustomProgressDialog progressDialog;
    private MemberDetails memberDetails;

    /**
     * Cleared at the start of each reply that parses as an array, then given one entry per array
     * element.
     */
    private List<MemberDetails> memberDetailsList = new ArrayList<MemberDetails>();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_profile);

        userClass = UserClass.getInstance();
        progressDialog = new CustomProgressDialog(OwnProfile.this);
        memberDetails  = MemberDetails.getInstance();

        // The request goes out before the views below are looked up. With Volley's default
        // delivery this still works: the reply is posted to the main thread, which cannot run it
        // until onCreate returns.
        serviceForProfileView();

        img_own_profile = findViewById(R.id.img_own_profile);
        img_update = findViewById(R.id.img_update);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_pro_email = findViewById(R.id.tv_pro_email);
        tv_pro_aadhar = findViewById(R.id.tv_pro_aadhar);
        tv_pro_dob = findViewById(R.id.tv_pro_dob);
        tv_pro_add = findViewById(R.id.tv_pro_add);
        tv_pro_phone_no = findViewById(R.id.tv_pro_phone_no);
        tv_pro_pan = findViewById(R.id.tv_pro_pan);

        tv_virtual_ac_no = findViewById(R.id.tv_virtual_ac_no);
        tv_ifsc_no = findViewById(R.id.tv_ifsc_no);

        li_update = findViewById(R.id.li_update);
        img_own_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon ends the screen with a slide-right exit, the reverse of the
                // slide-left StorePoint uses to open it.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // These four come from the cached login data and show at once, without waiting for the
        // request.
        tv_pro_name.setText(userClass.getMemberName());
        tv_pro_phone_no.setText(userClass.getPhone());
        tv_virtual_ac_no.setText(userClass.getSbAcountNo());
        tv_ifsc_no.setText(userClass.getVirtualIFSC());

        li_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(OwnProfile.this, UpdateProfile.class);
                startActivity(intent);
                // Finishing after starting UpdateProfile takes this screen off the back stack, so
                // it is rebuilt and fetched again if opened later.
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            }
        });
    }

    private void serviceForProfileView() {
        // With no connectivity the loader never shows, only the popup appears, and nothing
        // retries.
        if (Utility.checkConnectivity(OwnProfile.this)) {
            progressDialog.showLoader();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL+"GET_Member_ProfileView",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Dismissed before parsing so the loader closes whether parsing
                            // succeeds or fails.
                            progressDialog.dismissDialog();

                            try {
                                // Expects a top-level array; a JSON object or any other text
                                // throws JSONException into the catch below.
                                JSONArray jsonArray = new JSONArray(response);
                                memberDetailsList.clear();
                                // Each element overwrites the same MemberDetails fields and the
                                // same views, so with several elements the screen ends up showing
                                // the last one. An empty array leaves these five views as they
                                // were.
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject profileObject = jsonArray.getJSONObject(i);
                                    // optString gives an empty string for a missing key, so an
                                    // absent field blanks its view instead of throwing.
                                    memberDetails.setMName(profileObject.optString("MemberName"));
                                    memberDetails.setMEmail(profileObject.optString("EMail"));
                                    memberDetails.setMAdharNo(profileObject.optString("AADHARNO"));
                                    memberDetails.setMAddress(profileObject.optString("Address"));
                                    memberDetails.setMPhone(profileObject.optString("Phone"));
                                    memberDetails.setMPan(profileObject.optString("PAN"));
                                    memberDetails.setMDateOfBirth(profileObject.optString("MemberDOB"));

                                    tv_pro_email.setText(memberDetails.getMEmail());
                                    tv_pro_aadhar.setText(memberDetails.getMAdharNo());
                                    tv_pro_dob.setText(memberDetails.getMDateOfBirth());
                                    tv_pro_add.setText(memberDetails.getMAddress());
                                    tv_pro_pan.setText(memberDetails.getMPan());

                                    memberDetailsList.add(memberDetails);
                                }

                            } catch (JSONException e) {
                                // Malformed JSON shows the network error's message. Fields set
                                // from earlier elements stay on screen.
                                e.printStackTrace();
                                PopupClass.showPopUpWithTitleMessageOneButton(OwnProfile.this, "Ok", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Timeouts, HTTP error statuses and unreachable hosts all arrive here
                            // as a VolleyError and get the same message.
                            progressDialog.dismissDialog();
                            PopupClass.showPopUpWithTitleMessageOneButton(OwnProfile.this, "Ok", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    // Sent as a form field; the member is identified only by this code from
                    // UserClass.
                    map.put("MemberCode",userClass.getMemberCode());

                    System.out.println("params..." + map);
                    return map;
                }

            };

            // The timeout is MY_SOCKET_TIME, with zero retries and a 0 backoff multiplier. The
            // request is tried once, and a slow reply ends in the error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    APIConnector.MY_SOCKET_TIME,
                    0,
                    0.0f));

            // Uses the queue held by MyApplication rather than one created for this screen.
            RequestQueue requestQueue = MyApplication.getRequestQueue(OwnProfile.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(OwnProfile.this, "Ok", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {

                }
            });
        }
    }

    /**
     * Writes profile_date into et_dob as day/month/year, so 7 March 1990 becomes "07/03/1990".
     * Locale.US keeps the digits and separators the same whatever the device locale.
     */
    private void DateFormat()
    {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_dob.setText(sdf.format(profile_date.getTime()));
    }
}
