/*
 * A fragment that only inflates fragment_other and returns it, with no state or logic of its own.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarobex.R;

public class OtherFragment extends Fragment {


    public OtherFragment() {
        // Required empty public constructor
    }


    /**
     * container supplies layout parameters only; the fragment manager attaches the view, so
     * attachToRoot is false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_other, container, false);
    }
}
