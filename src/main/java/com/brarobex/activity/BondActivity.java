/*
 * Shows a grid of three bond options, each an icon with a title, and closes with a slide-right
 * animation when the back image is tapped. onCreate sets the layout and wires the back image. It
 * then fills two parallel lists and builds MyBondAdapter from them, so the lists are complete
 * before the grid gets its adapter.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.MyBondAdapter;

import java.util.ArrayList;
import java.util.List;

public class BondActivity extends AppCompatActivity {
    private ImageView img_bond;
    private GridView grid_bond;
    private MyBondAdapter myBondAdapter;
    /**
     * Parallel to bTitles: the icon at index i goes with the title at index i, so both lists must
     * grow together and in the same order.
     */
    private List<Integer> bImages = new ArrayList<>();
    private List<String> bTitles = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond);
        initView();
        getBond();
    }

    private void initView() {
        img_bond = findViewById(R.id.img_bond);
        img_bond.setOnClickListener(BackAction);
    }

    private void getBond() {
        bImages.add(R.drawable.bond);
        bTitles.add("Anuity Bond");
        bImages.add(R.drawable.fd);
        bTitles.add("FD");
        bImages.add(R.drawable.rd);
        bTitles.add("RD");
        setUpBondAdapter();
    }

    private void setUpBondAdapter() {
        grid_bond=findViewById(R.id.grid_bond);
        myBondAdapter = new MyBondAdapter(this,bImages,bTitles);
        grid_bond.setAdapter(myBondAdapter);
    }
    /**
     * Calling overridePendingTransition right after finish replaces the default exit animation
     * with the slide-right pair.
     */
    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };
}
