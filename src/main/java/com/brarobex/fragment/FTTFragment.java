/*
 * Lists the FTT plans for the operator and circle stored in the shared
 * WCBrowsePlanOperatorCircleClass instance. Creating the view fires one Volley GET. The success
 * listener rebuilds planList from the reply's FTT array and then calls setAdapter to show it. A
 * loader covers the request, and both the parse and network failure paths report their error as a
 * toast.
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

public class FTTFragment extends Fragment {
    View view;
    private MyBrowsePlanAdapter adapter;
    /**
     * Cleared at the start of each parse and refilled from the reply, so the list only ever holds
     * plans from the latest successful response.
     */
    private List<WCBrowsePlanClass> planList = new ArrayList<>();
    private RecyclerView recy_browse_plan;
    WCBrowsePlanClass browsePlanClass;
    WCBrowsePlanOperatorCircleClass operatorCircleClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_ftt, container, false);
        recy_browse_plan = view.findViewById(R.id.recy_browse_plan);
        browsePlanClass= new WCBrowsePlanClass();
        // The request URL reads the circle and operator codes from this instance, so they must
        // already be set when the fragment view is created.
        operatorCircleClass = WCBrowsePlanOperatorCircleClass.getInstance();
        serviceForFTTPlan();
        return view;
    }

    private void serviceForFTTPlan()
    {
        // Declared final so both listeners can close it; exactly one of them runs per request.
        final CustomProgressDialog mprogress = new CustomProgressDialog(getActivity());
        mprogress.showLoader();
        // Only the type value, FTT, differs between this request and its DATA and RMG
        // counterparts; it must match the array key read in onResponse.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "rech_plan.php?format=json&token=" + getString(R.string.rech_token)+"&type=FTT&cirid=" +operatorCircleClass.getCircleCode() +"&opid=" +operatorCircleClass.getOperatorCode(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Closing the loader first means it disappears even when parsing throws.
                        mprogress.dismissDialog();
                        try {
                            Log.d("XXXXXXXXres", response);
                            JSONObject mjson = new JSONObject(response);
                            planList.clear();
                            // Read before the resCode check, so a reply without a data object
                            // throws JSONException and goes to the catch, which shows the error
                            // even when the code is 200.
                            JSONObject data = mjson.getJSONObject("data");
                            // A missing resCode becomes an empty string and fails this test,
                            // leaving planList empty without installing a new adapter.
                            if (mjson.optString("resCode").equalsIgnoreCase("200")) {
                                JSONArray dataArray = data.getJSONArray("FTT");
                                // Missing amount, detail, validity or talktime keys become empty
                                // strings rather than exceptions, but a non-object array element
                                // makes getJSONObject throw.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    setBrowsePlan(jsonObject.optString("amount"),
                                            jsonObject.optString("detail"),
                                            jsonObject.optString("validity"),
                                            jsonObject.optString("talktime"));
                                }
                                setAdapter();
                            }

                        } catch (JSONException e) {
                            Log.d("XXXXexc", e.getMessage());
                            e.printStackTrace();
                            // The reply can arrive after the fragment detaches, when getActivity
                            // returns null, so the toast is skipped then.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("xxxxxfail", "" + error.getMessage());
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        mprogress.dismissDialog();
                    }
                }
        );
        // Zero retries with a 0.0 backoff multiplier means one attempt bounded by MY_SOCKET_TIME
        // milliseconds, after which onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME,
                0,
                0.0F));
        // The request runs asynchronously; onCreateView returns before any plans arrive, so the
        // list starts out blank.
        RequestQueue myRequestQueue = MyApplication.getRequestQueue(getActivity());
        myRequestQueue.add(stringRequest);
    }


    /**
     * Wraps one reply element as a plan and appends it, keeping the server's order.
     */
    private void setBrowsePlan(String amount, String detail, String validity, String talktime) {

        WCBrowsePlanClass browsePlanClass = new WCBrowsePlanClass(amount, detail, validity,talktime);
        planList.add(browsePlanClass);

    }

    /**
     * Each call installs a new adapter over planList and a vertical LinearLayoutManager, replacing
     * anything set earlier.
     */
    private void setAdapter() {
        adapter = new MyBrowsePlanAdapter(getActivity(), planList);
        recy_browse_plan.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy_browse_plan.setLayoutManager(layoutManager);
    }
}
