/*
 * Shows a fixed grid of four insurance kinds. onCreate wires the back image and then fills two
 * parallel lists, one of images and one of titles, which MyInsuranceAdapter receives together. No
 * item click listener is set on the grid, so tapping a tile does nothing here.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.MyInsuranceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a grid of insurance kinds. The back image closes the screen.
 */
public class InsurancePremium extends AppCompatActivity {
    /**
     * The back arrow of this screen, despite its id.
     */
    private ImageView img_insurance;
    private GridView grid_insurance;
    /**
     * Drawable ids matched by index to insTitles. The insurance drawable serves three of the four
     * tiles; only health has its own picture.
     */
    private List<Integer> insImages = new ArrayList<>();
    private List<String> insTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_premium);

        img_insurance = findViewById(R.id.img_insurance);
        img_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Each image and title pair makes one tile, in this order: life, health, vehicle, home.
        insImages.add(R.drawable.insurance);
        insTitles.add("Life Insurance");
        insImages.add(R.drawable.helth_card);
        insTitles.add("Health Insurance");
        insImages.add(R.drawable.insurance);
        insTitles.add("Vehicle Insurance");
        insImages.add(R.drawable.insurance);
        insTitles.add("Home Insurance");

        grid_insurance = findViewById(R.id.grid_insurance);
        grid_insurance.setAdapter(new MyInsuranceAdapter(this, insImages, insTitles));
    }
}
