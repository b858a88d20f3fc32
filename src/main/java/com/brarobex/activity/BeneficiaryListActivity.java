/*
 * Two-tab screen that switches between the OwnBeneficiary and OtherBeneficiary fragments inside
 * the li_beneficiary_list container. The own tab is selected on creation. Each tab click recolors
 * both tabs and commits a new fragment that replaces whatever was shown, even when the same tab is
 * tapped again.
 */
package com.brarobex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarobex.R;

public class BeneficiaryListActivity extends AppCompatActivity {
    private LinearLayout li_beneficiary_list;
    private ImageView img_back;
    private TextView tv_own_b, tv_other_b;
    private View view_own_b, view_other_b;
    private RecyclerView recy_bene_list;

    /**
     * Obtained when the activity object is built and reused for every tab-switch transaction.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiary_list);

        // The own list is the default tab, matching the highlight that initView applies to the own
        // tab.
        fragment = new OwnBeneficiary();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.li_beneficiary_list, fragment);
        fragmentTransaction.commit();

        initView();
        setListener();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        tv_own_b = findViewById(R.id.tv_own_b);
        tv_other_b = findViewById(R.id.tv_other_b);
        view_own_b = findViewById(R.id.view_own_b);
        view_other_b = findViewById(R.id.view_other_b);
        li_beneficiary_list = findViewById(R.id.li_beneficiary_list);

        // Only the own tab is styled here; the other tab keeps its layout colors until one of the
        // tab click handlers sets them.
        tv_own_b.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tv_own_b.setTextColor(Color.parseColor("#5D1049"));
        view_own_b.setBackgroundColor(Color.parseColor("#5D1049"));

        recy_bene_list = findViewById(R.id.recy_bene_list);
    }

    private void setListener() {
        img_back.setOnClickListener(backListener);
        tv_own_b.setOnClickListener(OwnBeneficiaryAction);
        tv_other_b.setOnClickListener(OtherBeneficiaryAction);
    }

    /**
     * The selected tab gets a white background with #5D1049 text and underline, and the other tab
     * gets a #f3f3f3 background with black text and underline. OtherBeneficiaryAction applies the
     * same scheme with the roles swapped.
     */
    View.OnClickListener OwnBeneficiaryAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tv_own_b.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tv_own_b.setTextColor(Color.parseColor("#5D1049"));
            view_own_b.setBackgroundColor(Color.parseColor("#5D1049"));

            tv_other_b.setBackgroundColor(Color.parseColor("#f3f3f3"));
            tv_other_b.setTextColor(Color.parseColor("#000000"));
            view_other_b.setBackgroundColor(Color.parseColor("#000000"));

            // A new instance is made on every click, so the list is rebuilt rather than restored,
            // and replace removes the previous fragment from the container.
            fragment = new OwnBeneficiary();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.li_beneficiary_list, fragment);
            fragmentTransaction.commit();
        }
    };

    View.OnClickListener OtherBeneficiaryAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tv_other_b.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tv_other_b.setTextColor(Color.parseColor("#5D1049"));
            view_other_b.setBackgroundColor(Color.parseColor("#5D1049"));

            tv_own_b.setBackgroundColor(Color.parseColor("#f3f3f3"));
            tv_own_b.setTextColor(Color.parseColor("#000000"));
            view_own_b.setBackgroundColor(Color.parseColor("#000000"));

            fragment = new OtherBeneficiary();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.li_beneficiary_list, fragment);
            fragmentTransaction.commit();
        }
    };

    /**
     * Closes the screen and then applies the right-slide exit animation, as the back button in
     * AddFundActivity does.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };
}
