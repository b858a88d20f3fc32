/*
 * Builds the add-beneficiary screen: a back arrow that closes it, and a swipeable pager with a tab
 * strip. The two fragments go into the adapter with their titles, the pager takes that adapter,
 * and the tab layout is bound to the pager last so it can build its tabs from the pager's adapter.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.ViewPagerAdapter;

/**
 * ADD BENEFICIARY: hosts OwnFragment and OtherFragment as the Own and Other tabs.
 */
public class AddBeneficiaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beneficiary);

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Runs right after finish so the closing screen slides out to the right rather
                // than using the default transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new OwnFragment(), "Own");
        viewPagerAdapter.addFragment(new OtherFragment(), "Other");
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The pager needs its adapter before setupWithViewPager below reads it.
        viewPager.setAdapter(viewPagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
