/*
 * Lists the RMG plans for the operator and circle taken from the shared
 * WCBrowsePlanOperatorCircleClass instance. onCreateView inflates fragment_rmg and starts a Volley
 * GET right away. The success path clears planList, fills it from the RMG array through
 * setBrowsePlan and shows it with setAdapter. Every outcome closes the loader, and errors are
 * reported as a toast while the fragment is attached.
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

public class RMGFragment extends Fragment {
    View view;
    private MyBrowsePlanAdapter adapter;
    /**
     * Holds the plans from the latest successful reply; it is cleared before each parse, so
     * repeated replies do not pile up.
     */
    private List<WCBrowsePlanClass> planList = new ArrayList<>();
    private RecyclerView recy_browse_plan;
    WCBrowsePlanClass browsePlanClass;
    WCBrowsePlanOperatorCircleClass operatorCircleClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_rmg, container, false);
        recy_browse_plan = view.findViewById(R.id.recy_browse_plan);
        browsePlanClass= new WCBrowsePlanClass();
        // The URL is built from this instance's circle and operator codes, so whatever sets them
        // must run before this view is created.
        operatorCircleClass = WCBrowsePlanOperatorCircleClass.getInstance();
        serviceForRMGPlan();
        return view;
    }

    private void serviceForRMGPlan()
    {
        // Final so both listeners can dismiss it; Volley calls exactly one of them for this
        // request.
        final CustomProgressDialog mprogress = new CustomProgressDialog(getActivity());
        mprogress.showLoader();
        // type=RMG selects the plan category, and the same name is used as the array key when the
        // reply is parsed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "rech_plan.php?format=json&token=" + getString(R.string.rech_token)+"&type=RMG&cirid=" +operatorCircleClass.getCircleCode() +"&opid=" +operatorCircleClass.getOperatorCode(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before any parsing, so an exception cannot leave the loader on
                        // screen.
                        mprogress.dismissDialog();
                        try {
                            Log.d("XXXXXXXXres", response);
                            JSONObject mjson = new JSONObject(response);
                            planList.clear();
                            // getJSONObject throws when data is missing, so such a reply is
                            // reported through the catch even when resCode is 200.
                            JSONObject data = mjson.getJSONObject("data");
                            // optString returns an empty string when resCode is missing, which
                            // fails this case-insensitive test; planList then stays empty and no
                            // new adapter is set.
                            if (mjson.optString("resCode").equalsIgnoreCase("200")) {
                                JSONArray dataArray = data.getJSONArray("RMG");
                                // Each element becomes one plan, with absent keys read as empty
                                // strings; an array of three objects yields three rows, in order.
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
                            // Skipped when getActivity is null, which happens if the reply arrives
                            // after the fragment has detached.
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
        // A single attempt limited to MY_SOCKET_TIME milliseconds, with no retries and no backoff,
        // so a timeout goes straight to onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME,
                0,
                0.0F));
        // The request runs off the main thread, and its listeners are called back on the main
        // thread, where planList is updated.
        RequestQueue myRequestQueue = MyApplication.getRequestQueue(getActivity());
        myRequestQueue.add(stringRequest);
    }


    /**
     * Creates one plan from the four strings and appends it to planList, keeping the reply order.
     */
    private void setBrowsePlan(String amount, String detail, String validity, String talktime) {

        WCBrowsePlanClass browsePlanClass = new WCBrowsePlanClass(amount, detail, validity,talktime);
        planList.add(browsePlanClass);

    }

    /**
     * Builds a new adapter over planList after every successful parse and pairs it with a vertical
     * LinearLayoutManager.
     */
    private void setAdapter() {
        adapter = new MyBrowsePlanAdapter(getActivity(), planList);
        recy_browse_plan.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy_browse_plan.setLayoutManager(layoutManager);
    }
}
