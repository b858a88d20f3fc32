/*
 * Lists the DATA plans for the operator and circle held in the shared
 * WCBrowsePlanOperatorCircleClass instance. onCreateView inflates the layout and immediately
 * starts a Volley GET. On success the listener parses the JSON reply into planList through
 * setBrowsePlan, then setAdapter attaches a new MyBrowsePlanAdapter. Both listeners close the
 * loader shown before the request, and any failure appears as a toast.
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

public class DATAFragment extends Fragment {
    View view;
    private MyBrowsePlanAdapter adapter;
    /**
     * Filled by the success listener and cleared at the start of each parse, so a second reply
     * replaces the first instead of appending to it.
     */
    private List<WCBrowsePlanClass> planList = new ArrayList<>();
    private RecyclerView recy_browse_plan;
    WCBrowsePlanClass browsePlanClass;
    WCBrowsePlanOperatorCircleClass operatorCircleClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_data, container, false);
        recy_browse_plan = view.findViewById(R.id.recy_browse_plan);
        browsePlanClass= new WCBrowsePlanClass();
        // The circle and operator codes are read from this shared instance when the URL is built,
        // so they must be set before this fragment creates its view.
        operatorCircleClass = WCBrowsePlanOperatorCircleClass.getInstance();
        serviceForDATAPlan();
        return view;
    }

    private void serviceForDATAPlan()
    {
        // Shown here and dismissed in whichever listener Volley calls; it is final so both
        // anonymous listeners can reach it.
        final CustomProgressDialog mprogress = new CustomProgressDialog(getActivity());
        mprogress.showLoader();
        // The query carries the token from resources, type=DATA and the circle and operator codes.
        // The type value matches the array name read from the reply below.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, APIConnector.rech_URL + "rech_plan.php?format=json&token=" + getString(R.string.rech_token)+"&type=DATA&cirid=" +operatorCircleClass.getCircleCode() +"&opid=" +operatorCircleClass.getOperatorCode(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the loader closes even when the JSON
                        // handling throws.
                        mprogress.dismissDialog();
                        try {
                            Log.d("XXXXXXXXres", response);
                            JSONObject mjson = new JSONObject(response);
                            planList.clear();
                            // Read before the resCode check. A reply without a "data" object
                            // throws JSONException, and the catch shows the error.
                            JSONObject data = mjson.getJSONObject("data");
                            // optString gives an empty string when resCode is absent, so a missing
                            // code is handled like any non-200 code: planList stays empty and no
                            // new adapter is set. The comparison ignores case.
                            if (mjson.optString("resCode").equalsIgnoreCase("200")) {
                                JSONArray dataArray = data.getJSONArray("DATA");
                                // Each array element becomes one plan. optString turns missing
                                // keys into empty strings; for example,
                                // {"amount":"199","detail":"1GB/day"} yields a plan whose validity
                                // and talktime are "".
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    setBrowsePlan(jsonObject.optString("amount"),
                                            jsonObject.optString("detail"),
                                            jsonObject.optString("validity"),
                                            jsonObject.optString("talktime"));
                                }
                                // Called once after the loop, so the adapter is built over the
                                // complete list.
                                setAdapter();
                            }

                        } catch (JSONException e) {
                            Log.d("XXXXexc", e.getMessage());
                            e.printStackTrace();
                            // getActivity returns null after the fragment detaches, and the reply
                            // can arrive after that, so the toast is skipped in that case.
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
        // Makes a single attempt: a timeout of MY_SOCKET_TIME milliseconds, zero retries and a 0.0
        // backoff multiplier. A slow server therefore ends in onErrorResponse and the request is
        // not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME,
                0,
                0.0F));
        // Adding the request to the queue from MyApplication starts it asynchronously. Volley
        // calls the listeners later on the main thread, which is where planList is changed.
        RequestQueue myRequestQueue = MyApplication.getRequestQueue(getActivity());
        myRequestQueue.add(stringRequest);
    }


    private void setBrowsePlan(String amount, String detail, String validity, String talktime) {

        // Appends plans in reply order, so the rows appear in the order the server sent them.
        WCBrowsePlanClass browsePlanClass = new WCBrowsePlanClass(amount, detail, validity,talktime);
        planList.add(browsePlanClass);

    }

    /**
     * Runs on every successful reply, replacing any earlier adapter with a new one over planList.
     * LinearLayoutManager lays the rows out in a vertical list.
     */
    private void setAdapter() {
        adapter = new MyBrowsePlanAdapter(getActivity(), planList);
        recy_browse_plan.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy_browse_plan.setLayoutManager(layoutManager);
    }
}
