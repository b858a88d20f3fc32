package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarobex.R;

/**
 * Shows only the activity_investment layout; this class holds no logic.
 */
public class InvestmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
    }
}
