/*
 * Loads the TUP recharge plans for the current operator and circle over HTTP and lists them in a
 * RecyclerView. Creating the view starts serviceForTUPPlan. Its response listener turns each
 * element of the "TUP" array into a WCBrowsePlanClass through setBrowsePlan, then setAdapter shows
 * the collected list. A loader covers the request and is closed by whichever Volley callback
 * fires.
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

public class TUPFragment extends Fragment {

    private RecyclerView recy_browse_plan;
    View view;
    private MyBrowsePlanAdapter adapter;
    /**
     * Shared by every parse and by the adapter. Each response clears it first, so rows from an
     * earlier response never mix with new ones.
     */
    private List<WCBrowsePlanClass> planList = new ArrayList<>();
    WCBrowsePlanClass browsePlanClass;
    WCBrowsePlanOperatorCircleClass operatorCircleClass;
    public TUPFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tup, container, false);
        recy_browse_plan = view.findViewById(R.id.recy_browse_plan);
        browsePlanClass = new WCBrowsePlanClass();
        // Provides the circle and operator codes used in the request URL, so it has to be set
        // before serviceForTUPPlan is called.
        operatorCircleClass = WCBrowsePlanOperatorCircleClass.getInstance();
        serviceForTUPPlan();
        return view;
    }

    private void serviceForTUPPlan() {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialog.showLoader();
        // The only part that varies is type=TUP and the two codes. With circle "12" and operator
        // "4" the URL ends "&type=TUP&cirid=12&opid=4". The values are concatenated without
        // encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "rech_plan.php?format=json&token=" + getString(R.string.rech_token) + "&type=TUP&cirid=" + operatorCircleClass.getCircleCode() + "&opid=" + operatorCircleClass.getOperatorCode(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closing the loader first means a parse failure below still leaves no spinner on
                // screen.
                customProgressDialog.dismissDialog();
                try {
                    Log.d("XXXXXXXXres", response);
                    JSONObject jsonObj = new JSONObject(response);
                    planList.clear();
                    // A missing "data" key throws here, before resCode is examined, and control
                    // passes to the catch with its error toast.
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    // Only the string "200", compared case-insensitively, leads to rows being
                    // added and shown. Any other or absent resCode leaves the cleared list
                    // untouched and shows no message.
                    if (jsonObj.optString("resCode").equalsIgnoreCase("200")) {

                        JSONArray array = dataObj.getJSONArray("TUP");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            // Absent keys become "" through optString, so incomplete plan entries
                            // still produce rows.
                            setBrowsePlan(obj.optString("amount"), obj.optString("detail"), obj.optString("validity"), obj.optString("talktime"));
                        }
                        setAdapter();
                    }
                } catch (JSONException e) {
                    Log.d("XXXXexc", e.getMessage());
                    e.printStackTrace();
                    // getActivity() is null once the fragment is detached; the check keeps a late
                    // response from creating a Toast with no context.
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

        // The request is attempted once, with the MY_SOCKET_TIME timeout, zero retries and no
        // backoff multiplier, before the error listener gets control.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME,
                0,
                0.0F));
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Appends one plan built from the four strings, preserving the order of the JSON array.
     */
    private void setBrowsePlan(String amount, String decription, String validity, String talktime) {

        WCBrowsePlanClass browsePlanClass = new WCBrowsePlanClass(amount, decription, validity, talktime);

        planList.add(browsePlanClass);


    }

    /**
     * Replaces any previous adapter with a new one over planList and sets a vertical
     * LinearLayoutManager.
     */
    private void setAdapter() {
        adapter = new MyBrowsePlanAdapter(getActivity(), planList);
        recy_browse_plan.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy_browse_plan.setLayoutManager(layoutManager);
    }
}
