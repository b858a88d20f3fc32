/*
 * Shows a grid of six credit card types, each an icon with a title, and closes with a slide-right
 * animation when the back image is tapped. onCreate wires the back image in init. getCreditCard
 * then fills two parallel lists, and setUpCreditAdapter builds MyCreditCardAdapter from them and
 * sets it on the grid.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.MyCreditCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreditCard extends AppCompatActivity {
    private ImageView img_cc;
    private GridView grid_cc;
    private MyCreditCardAdapter myCreditCardAdapter;
    /**
     * Index i of ccImages goes with index i of ccTitles, so entries are added to both lists
     * together and in the same order.
     */
    private List<Integer> ccImages = new ArrayList<>();
    private List<String> ccTitles = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        init();
        getCreditCard();
    }

    private void init() {
        img_cc = findViewById(R.id.img_cc);
        img_cc.setOnClickListener(BackAction);
    }

    private void getCreditCard() {
        ccImages.add(R.drawable.platinum_card);
        ccTitles.add("Platinum Card");
        ccImages.add(R.drawable.gold_card);
        ccTitles.add("Gold Card");
        ccImages.add(R.drawable.silver_card);
        ccTitles.add("Silver Card");
        ccImages.add(R.drawable.petro_card);
        ccTitles.add("Petro Card");
        ccImages.add(R.drawable.helth_card);
        ccTitles.add("Health Card");
        ccImages.add(R.drawable.gift_card);
        ccTitles.add("Gift Card");
        setUpCreditAdapter();
    }

    private void setUpCreditAdapter() {
        grid_cc=findViewById(R.id.grid_cc);
        myCreditCardAdapter = new MyCreditCardAdapter(this,ccImages,ccTitles);
        grid_cc.setAdapter(myCreditCardAdapter);
    }

    /**
     * Calling overridePendingTransition right after finish swaps the default exit animation for
     * the slide-right pair.
     */
    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };
}
