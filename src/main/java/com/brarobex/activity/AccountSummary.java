package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarobex.R;

/**
 * Shows only the activity_account_summary layout; this class holds no logic.
 */
public class AccountSummary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_summary);
    }
}
