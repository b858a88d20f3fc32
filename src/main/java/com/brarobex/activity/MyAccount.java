/*
 * Shows a grid of three account tiles, all using the same drawable, and opens a screen for the
 * tapped one. onCreate wires the back icon, then getItem fills the parallel image and title lists.
 * setUpAdapter then builds the StoreGridAdapter and the click routing. Routing is by position, so
 * the switch cases follow the order of the adds in getItem.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.StoreGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAccount extends AppCompatActivity {

    private GridView grid_my_account;
    private ImageView img_back;
    /**
     * maImages runs parallel to maTitles: entry i of each describes tile i. Both lists need one
     * add per tile, in the same order.
     */
    private List<Integer> maImages = new ArrayList<>();
    private List<String> maTitles = new ArrayList<>();
    private StoreGridAdapter myAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        img_back = findViewById(R.id.img_back);

        // Closes this screen with the slide-right transition, the reverse of the slide-left one
        // used when a tile opens a screen.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        getItem();
    }

    private void getItem() {
        maImages.add(R.drawable.account_fund_transfer);
        maTitles.add("Account Transaction");

        maImages.add(R.drawable.account_fund_transfer);
        maTitles.add("Last 10 Transaction");

        maImages.add(R.drawable.account_fund_transfer);
        maTitles.add("Account Statement");

        // Runs last, once both lists hold all three tiles, because the adapter is built from them.
        setUpAdapter();
    }

    private void setUpAdapter() {
        grid_my_account = findViewById(R.id.grid_my_account);
        myAccountAdapter = new StoreGridAdapter(this, maImages, maTitles);
        grid_my_account.setAdapter(myAccountAdapter);

        grid_my_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Cases 0, 1 and 2 match Account Transaction, Last 10 Transaction and Account
                // Statement, in the order they were added in getItem. Each case opens its screen
                // with the slide-left transition and leaves this one on the back stack.
                switch (position) {
                    // The Account Transaction tile opens AddFundActivity.
                    case 0:
                        Intent intentAccountTrasaction = new Intent(MyAccount.this, AddFundActivity.class);
                        startActivity(intentAccountTrasaction);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 1:
                        Intent intentLast10Trasaction = new Intent(MyAccount.this, LastTenTransaActivity.class);
                        startActivity(intentLast10Trasaction);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    // The Account Statement tile opens AccountSummary.
                    case 2:
                        Intent intentActStatement = new Intent(MyAccount.this, AccountSummary.class);
                        startActivity(intentActStatement);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                }
            }
        });
    }
}
