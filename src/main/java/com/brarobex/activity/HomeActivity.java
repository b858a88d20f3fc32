/*
 * Offers deposit and withdrawal from the cash menu. Both buttons go through openTransaction, which
 * starts TransactionActivity and then closes this screen. The two intents differ only in the
 * extras they carry.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brarobex.R;

/**
 * Mobile ATM / Cash Point menu. Deposit and Withdrawal open TransactionActivity, which shows the
 * DEPOSIT extra's text and takes it as the transaction type.
 */
public class HomeActivity extends AppCompatActivity {

    private ImageView img_back;
    /**
     * Looked up once in onCreate; the listeners set there are their only use.
     */
    private Button btn_deposit, btn_withdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        img_back = findViewById(R.id.img_back);
        btn_deposit = findViewById(R.id.btn_deposit);
        btn_withdrawal = findViewById(R.id.btn_withdrawal);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        btn_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A deposit carries only the DEPOSIT extra, with the text "Deposit".
                openTransaction(new Intent(HomeActivity.this, TransactionActivity.class)
                        .putExtra("DEPOSIT", "Deposit"));
            }
        });
        btn_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DEPOSIT key carries the type for both buttons, here "Withdrawal". A
                // WITHDRAWL extra with the same text is added only on this path.
                openTransaction(new Intent(HomeActivity.this, TransactionActivity.class)
                        .putExtra("DEPOSIT", "Withdrawal")
                        .putExtra("WITHDRAWL", "Withdrawal"));
            }
        });
    }

    // TransactionActivity opens this screen again on Back, so this one closes.
    private void openTransaction(Intent intent) {
        startActivity(intent);
        // The transition override comes after both startActivity and finish so it applies to this
        // switch of screens.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
