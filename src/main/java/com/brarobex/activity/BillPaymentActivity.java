/*
 * Builds a grid of four recharge kinds and opens the recharge form for the tapped tile. Two lists,
 * filled side by side in onCreate, hold each tile's image and text at the same index. The grid
 * adapter gets both lists, and the click handler reads the text back from billTitles by the
 * clicked position.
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

/**
 * Recharge menu. Each tile opens MobileRecharge with its text as the "title" extra, which
 * MobileRecharge tests for.
 */
public class BillPaymentActivity extends AppCompatActivity {

    private ImageView img_back;
    private GridView grid_bill;
    /**
     * Drawable ids, kept index for index with billTitles; add to both lists together or tiles pair
     * the wrong picture with the wrong text.
     */
    private List<Integer> billImages = new ArrayList<>();
    private List<String> billTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Each pair of adds makes one tile, so index 1 is the dish_tv image with "DTH Recharge"
        // and index 3 is the tata_photon_plus image with "Data Card Recharge".
        billImages.add(R.drawable.operator);
        billTitles.add("Mobile Recharge");
        billImages.add(R.drawable.dish_tv);
        billTitles.add("DTH Recharge");
        billImages.add(R.drawable.bill);
        billTitles.add("Postpaid Recharge");
        billImages.add(R.drawable.tata_photon_plus);
        billTitles.add("Data Card Recharge");

        grid_bill = findViewById(R.id.grid_bill);
        grid_bill.setAdapter(new StoreGridAdapter(this, billImages, billTitles));
        grid_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping index 2 sends "Postpaid Recharge" as the title. Unlike HomeActivity's
                // buttons, this screen is not finished when the form opens.
                startActivity(new Intent(BillPaymentActivity.this, MobileRecharge.class)
                        .putExtra("title", billTitles.get(position)));
                // Slides the new screen in from the left; it must follow startActivity to apply to
                // this switch.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }
}
