/*
 * Shows three fixed beneficiary entries in a vertical RecyclerView inside a fragment. onCreateView
 * inflates the layout, finds the list view and calls getBeneficiaryData. That method refills the
 * field list and then attaches a new MyBeneficiaryListAdapter. Each entry is built from three
 * strings, and the middle value is the same in all of them.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarobex.R;
import com.brarobex.adapter.MyBeneficiaryListAdapter;
import com.brarobex.model.WCBeneficiaryClass;

import java.util.ArrayList;
import java.util.List;

public class OtherBeneficiary extends Fragment {

    private RecyclerView recy_bene_list;
    private MyBeneficiaryListAdapter adapter;
    private List<WCBeneficiaryClass> beneficiaryList = new ArrayList<>();


    public OtherBeneficiary() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Attaching it here would give the view a parent too early.
        View view = inflater.inflate(R.layout.fragment_other_beneficiary, container, false);

        recy_bene_list = view.findViewById(R.id.recy_bene_list);
        getBeneficiaryData();
        return view;
    }

    /**
     * Fills the field list with three entries. It is cleared first, because the view (and this
     * call) is built again while the fragment instance stays.
     */
    private void getBeneficiaryData() {
        beneficiaryList.clear();
        beneficiaryList.add(new WCBeneficiaryClass("3241584697", "Other", "20000"));
        beneficiaryList.add(new WCBeneficiaryClass("3214644153", "Other", "50000"));
        beneficiaryList.add(new WCBeneficiaryClass("4131546113", "Other", "30000"));

        setUpBeneficiaryListAdapter();
    }

    private void setUpBeneficiaryListAdapter() {
        // getActivity() is usable here because this runs from onCreateView, while the fragment is
        // attached. A new adapter and layout manager are made for each new view.
        adapter = new MyBeneficiaryListAdapter(getActivity(), beneficiaryList);
        recy_bene_list.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recy_bene_list.setLayoutManager(manager);
    }
}
