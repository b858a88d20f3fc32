/*
 * Fetches the SPL recharge plans for the current operator and circle from a remote endpoint and
 * shows them as a vertical list. onCreateView inflates the layout and starts the request. The
 * Volley success callback parses the JSON, fills planList through setBrowsePlan and then calls
 * setAdapter to bind that list to the RecyclerView. A progress loader appears before the request
 * and is dismissed in both the success and the error callback.
 */
package com.brarobex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.adapter.MyBrowsePlanAdapter;
import com.brarobex.model.WCBrowsePlanClass;
import com.brarobex.model.WCBrowsePlanOperatorCircleClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPLFragment extends Fragment {

    private RecyclerView recy_browse_plan;
    View view;
    private MyBrowsePlanAdapter adapter;
    /**
     * Reused across responses: it is cleared at the start of each parse and passed by reference to
     * every new adapter.
     */
    private List<WCBrowsePlanClass> planList = new ArrayList<>();
    WCBrowsePlanClass browsePlanClass;
    WCBrowsePlanOperatorCircleClass operatorCircleClass;

    public SPLFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_spl, container, false);
        recy_browse_plan = view.findViewById(R.id.recy_browse_plan);
        browsePlanClass = new WCBrowsePlanClass();
        // Must be assigned before serviceForSPLPlan runs, because the request URL reads the circle
        // and operator codes from this object.
        operatorCircleClass = WCBrowsePlanOperatorCircleClass.getInstance();
        serviceForSPLPlan();
        return view;
    }

    private void serviceForSPLPlan() {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialog.showLoader();
        // The query carries type=SPL plus the two codes. For circle code "5" and operator code "1"
        // the URL ends in "&type=SPL&cirid=5&opid=1". The codes are appended as they are, without
        // URL encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "rech_plan.php?format=json&token=" + getString(R.string.rech_token) + "&type=SPL&cirid=" + operatorCircleClass.getCircleCode() + "&opid=" + operatorCircleClass.getOperatorCode(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the loader also closes when the JSON turns out to
                // be malformed.
                customProgressDialog.dismissDialog();
                try {
                    Log.d("XXXXXXXXres", response);
                    JSONObject jsonObj = new JSONObject(response);
                    planList.clear();
                    // Read before the resCode check, so a response without a "data" object ends in
                    // the catch block and its toast whatever resCode says.
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    // The list is filled only when resCode equals "200", ignoring case; a missing
                    // key reads as "". With any other code planList stays cleared and neither
                    // setBrowsePlan nor setAdapter runs.
                    if (jsonObj.optString("resCode").equalsIgnoreCase("200")) {

                        JSONArray array = dataObj.getJSONArray("SPL");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            // optString yields "" for a missing key, so a plan object without, for
                            // example, "talktime" still becomes a row with an empty field instead
                            // of failing.
                            setBrowsePlan(obj.optString("amount"), obj.optString("detail"), obj.optString("validity"), obj.optString("talktime"));
                        }
                        setAdapter();
                    }
                } catch (JSONException e) {
                    Log.d("XXXXexc", e.getMessage());
                    e.printStackTrace();
                    // The callback can arrive after the fragment has left its activity. The null
                    // check avoids building a Toast without a context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("xxxxxfail", "" + error.getMessage());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                customProgressDialog.dismissDialog();
            }
        });

        // The timeout comes from APIConnector.MY_SOCKET_TIME, with zero retries and a backoff of
        // 0, so a slow or failed request is sent only once before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME,
                0,
                0.0F));
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Wraps one plan's four strings in a new WCBrowsePlanClass and appends it, so the list keeps
     * the order of the server's array.
     */
    private void setBrowsePlan(String amount, String decription, String validity, String talktime) {

        WCBrowsePlanClass browsePlanClass = new WCBrowsePlanClass(amount, decription, validity, talktime);

        planList.add(browsePlanClass);


    }

    /**
     * Builds a fresh adapter over planList and attaches a vertical LinearLayoutManager after each
     * successful parse.
     */
    private void setAdapter() {
        adapter = new MyBrowsePlanAdapter(getActivity(), planList);
        recy_browse_plan.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy_browse_plan.setLayoutManager(layoutManager);
    }
}
