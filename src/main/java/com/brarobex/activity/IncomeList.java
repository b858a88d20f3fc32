/*
 * Fetches and lists the people who joined under the signed-in member. onCreate binds an adapter to
 * listIncomeList before any data exists, then calls serviceForIncomeList. That method posts the
 * member code taken from UserClass (filled at login) through the shared Volley queue. On success
 * it refills the same list in place and notifies the adapter. On any failure it shows one
 * connection message.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.adapter.MyIncomeAdapter;
import com.brarobex.model.ModelIncomeList;
import com.brarobex.model.UserClass;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the members who joined with the signed-in member's code, from GET_Member_IncomeList.
 */
public class IncomeList extends AppCompatActivity {

    private RecyclerView recy_income;
    /**
     * The same list object is handed to the adapter in onCreate, so it is cleared and refilled,
     * never replaced.
     */
    private ArrayList<ModelIncomeList> listIncomeList = new ArrayList<>();
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        recy_income = findViewById(R.id.recy_income);
        recy_income.setLayoutManager(new LinearLayoutManager(this));
        recy_income.setAdapter(new MyIncomeAdapter(this, listIncomeList));

        progressDialog = new CustomProgressDialog(this);
        // Runs once per creation; the list starts empty until the response arrives.
        serviceForIncomeList();
    }

    private void serviceForIncomeList() {
        progressDialog.showLoader();
        // Volley sends the map from getParams as a form body of this POST, and it delivers the
        // listener callbacks on the main thread, so the views can be touched directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConnector.base_URL + "GET_Member_IncomeList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the loader goes away even when the JSON is bad.
                progressDialog.dismissDialog();
                try {
                    // A body that is not a JSON array throws here, before clear, so the rows from
                    // any earlier load stay on screen.
                    JSONArray array = new JSONArray(response);
                    listIncomeList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ModelIncomeList income = new ModelIncomeList();
                        // optString returns an empty string for a missing key, so a partial object
                        // still makes a row with blank fields.
                        income.setMemberCode(object.optString("MemberCode"));
                        income.setMemberName(object.optString("MemberName"));
                        income.setJoiningDate(object.optString("JoiningDate"));
                        income.setJoinAs(object.optString("JoinAs"));
                        income.setAmount(object.optString("Amount"));
                        listIncomeList.add(income);
                    }
                    // Needed because the list was changed in place; without it the RecyclerView
                    // keeps showing the old rows.
                    recy_income.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, timeouts and server error codes included, ends up with this
                // same internet message.
                progressDialog.dismissDialog();
                PopupClass.showPopUpWithTitleMessageOneButton(IncomeList.this, "Ok", "", "Check your Internet Connection", "", new PopupCallBackOneButton() {
                    public void onFirstButtonClick() {

                    }
                });
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Relies on a login having stored the member code in the UserClass singleton.
                params.put("MemberCode", UserClass.getInstance().getMemberCode());
                return params;
            }
        };
        // Zero retries and no backoff: the request is tried once and fails after MY_SOCKET_TIME
        // milliseconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
        // Uses the app-wide queue from MyApplication, not a new queue for this screen.
        MyApplication.getRequestQueue(this).add(stringRequest);
    }
}
