package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarobex.R;

/**
 * Shows only the activity_last_ten_transa layout; this class holds no logic.
 */
public class LastTenTransaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_ten_transa);
    }
}
