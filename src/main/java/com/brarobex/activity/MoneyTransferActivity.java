/*
 * Lists four money transfer options as plain titles in a vertical RecyclerView backed by
 * MyMoneyTranRecyclerAdapter. onCreate wires the back icon, then getMoneyTransferData fills the
 * title list and passes it on through setUpMonTranUpdate. The back icon and the back key both
 * close the screen with a slide-right transition.
 */
package com.brarobex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.MyMoneyTranRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferActivity extends AppCompatActivity {

    private ImageView img_mon_tran;
    private RecyclerView recyclerView;
    /**
     * Only titles are held here. The order of the adds is the order the rows appear in the list.
     */
    private List<String> mtTitles = new ArrayList<>();
    private MyMoneyTranRecyclerAdapter moneyTranRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);

        img_mon_tran = findViewById(R.id.img_mon_tran);
        img_mon_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        getMoneyTransferData();
    }

    private void getMoneyTransferData() {
        mtTitles.add("ADD BENEFICIARY");
        mtTitles.add("BENEFICIARY LIST");
        mtTitles.add("TRANSFER TO SHUCHI'S ACCOUNT");
        mtTitles.add("TRANSFER TO OTHER ACCOUNT");

        setUpMonTranUpdate();
    }

    /**
     * The RecyclerView is looked up here instead of in onCreate, and the adapter is made from the
     * already filled title list.
     */
    private void setUpMonTranUpdate() {
        recyclerView = findViewById(R.id.recyclerView);
        moneyTranRecyclerAdapter = new MyMoneyTranRecyclerAdapter(this, mtTitles);
        recyclerView.setAdapter(moneyTranRecyclerAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onBackPressed() {
        // The slide-right transition is requested right after finish, so leaving by the back key
        // looks the same as leaving by the back icon.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onBackPressed();
    }
}
