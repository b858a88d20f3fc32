/*
 * Hosts five tabbed plan pages for a mobile recharge operator and circle. The launching intent
 * supplies the operator and circle codes, which setDefaults copies into the shared
 * WCBrowsePlanOperatorCircleClass singleton before any tab fragment is created. onCreate must run
 * init first, because setDefaults and setListener use the singleton and the back image that init
 * looks up. The pages are then added, the adapter attached and the tabs linked. The back image and
 * the system back key both reopen MobileRecharge, forward the title extra and finish this screen.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.ViewPagerAdapter;
import com.brarobex.fragment.DATAFragment;
import com.brarobex.fragment.FTTFragment;
import com.brarobex.fragment.RMGFragment;
import com.brarobex.fragment.SPLFragment;
import com.brarobex.fragment.TUPFragment;
import com.brarobex.model.WCBrowsePlanOperatorCircleClass;

public class BrowsePlanActivity extends AppCompatActivity {

    // Creating the data members
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private ImageView img_back;
    String operatorId;
    String circleId;
    Bundle bundle;
    private WCBrowsePlanOperatorCircleClass operatorCircleClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_plan);

        init();
        setDefaults();
        setListener();

        viewPagerAdapter.addFragment(new SPLFragment(), "SPL");
        viewPagerAdapter.addFragment(new DATAFragment(), "DATA");
        viewPagerAdapter.addFragment(new FTTFragment(), "FTT");
        viewPagerAdapter.addFragment(new TUPFragment(), "TUP");
        viewPagerAdapter.addFragment(new RMGFragment(), "RMG");

        // Set the adapter onto the view pager
        viewPager.setAdapter(viewPagerAdapter);

        // This runs after the adapter is set, so the TabLayout builds one tab per page and keeps
        // tab selection and swipes in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void init(){
        img_back = findViewById(R.id.img_back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        operatorCircleClass = WCBrowsePlanOperatorCircleClass.getInstance();
    }


    /**
     * Precondition: the launching intent carries extras with the string keys operatorid and
     * circleid.
     */
    private void setDefaults(){
        bundle = getIntent().getExtras();
        operatorId = bundle.getString("operatorid");
        circleId = bundle.getString("circleid");
        operatorCircleClass.setOperatorCode(operatorId);
        operatorCircleClass.setCircleCode(circleId);
        Log.d("XXXXXXoperator", operatorId);
        Log.d("XXXXXXcircle", circleId);
    }

    private void setListener(){
        img_back.setOnClickListener(backListener);
    }

    /**
     * Starts a new MobileRecharge instead of only finishing, passing on the title extra this
     * screen was started with, then finishes itself.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(BrowsePlanActivity.this, MobileRecharge.class).putExtra("title", getIntent().getStringExtra("title")));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            finish();
        }
    };

    /**
     * System back takes the same path as the back image.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(BrowsePlanActivity.this, MobileRecharge.class).putExtra("title", getIntent().getStringExtra("title")));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

}
