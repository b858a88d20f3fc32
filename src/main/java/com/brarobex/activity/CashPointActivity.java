/*
 * Dashboard that shows the current member's name and account, virtual account, IFSC and UPI
 * details from the UserClass singleton, above a grid of fourteen menu tiles. onCreate calls
 * getItems first, which fills the tile lists and attaches StoreGridAdapter with a click handler.
 * init then fills the header text views and wires the logout image. A tile click maps its grid
 * position to a screen to start and leaves this screen on the back stack. The logout image and the
 * system back key both open one confirmation dialog, where Yes calls Utility.logout and restarts
 * LoginActivity in a cleared task.
 */
package com.brarobex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarobex.R;
import com.brarobex.adapter.StoreGridAdapter;
import com.brarobex.model.UserClass;
import com.brarobex.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class CashPointActivity extends BaseActivity {
    private TextView tv_user_title, tv_message;
    private TextView tv_account_no, tv_virtual_ac_no, tv_ifsc, tv_upi_id;
    private GridView cash_gridView;
    private ImageView img_logout;
    private StoreGridAdapter cashGridAdapter;
    private UserClass userClass;
    /**
     * Parallel to clistTexts. Each pair's index is the position that the click switch in
     * setUpAdapter tests, so inserting or reordering entries changes which screen a tile opens.
     */
    private List<Integer> clistImages = new ArrayList<>();
    private List<String> clistTexts = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_point);
        // getItems can run before init because setUpAdapter looks up the grid itself and needs
        // only the layout set on the previous line.
        getItems();
        init();
    }

    private void init() {
        userClass = UserClass.getInstance();
        img_logout = findViewById(R.id.img_logout);
        tv_user_title = findViewById(R.id.tv_user_title);
        tv_message = findViewById(R.id.tv_message);
        tv_account_no = findViewById(R.id.tv_account_no);
        tv_virtual_ac_no = findViewById(R.id.tv_virtual_ac_no);
        tv_ifsc = findViewById(R.id.tv_ifsc);
        tv_upi_id = findViewById(R.id.tv_upi_id);

        // The header is filled once here from the singleton, so later changes to UserClass do not
        // show until the screen is created again.
        tv_user_title.setText(userClass.getMemberName());
        tv_account_no.setText(userClass.getSbAcountNo());
        tv_virtual_ac_no.setText(userClass.getVirtualACNo());
        tv_ifsc.setText(userClass.getVirtualIFSC());
        tv_upi_id.setText(userClass.getVirtualUPI());
        // A TextView with marquee ellipsizing scrolls only while selected, so this starts the
        // message scrolling when the layout uses marquee.
        tv_message.setSelected(true);

        img_logout.setOnClickListener(LogoutAction);
    }

    View.OnClickListener LogoutAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getAlertForLogout();
        }
    };

    /**
     * Adds fourteen icon and title pairs, indexes 0 to 13, each pair in one step so the lists stay
     * aligned, then builds the grid.
     */
    private void getItems() {
        clistImages.add(R.drawable.account);
        clistTexts.add("My Account");
        clistImages.add(R.drawable.business_loan);
        clistTexts.add("Investment");
        clistImages.add(R.drawable.fund);
        clistTexts.add("Fund Transfer");
        clistImages.add(R.drawable.bill);
        clistTexts.add("Bill Payment");
        clistImages.add(R.drawable.profile);
        clistTexts.add("Profile View");
        clistImages.add(R.drawable.cash);
        clistTexts.add("Cash Point");
        clistImages.add(R.drawable.insurance);
        clistTexts.add("Insurance");
        clistImages.add(R.drawable.credit_card);
        clistTexts.add("Credit Cards");
        clistImages.add(R.drawable.loan);
        clistTexts.add("Loan");
        clistImages.add(R.drawable.bonds);
        clistTexts.add("Bonds");
        clistImages.add(R.drawable.location);
        clistTexts.add("Location GPRS");
        clistImages.add(R.drawable.offers);
        clistTexts.add("Offers");
        clistImages.add(R.drawable.contact);
        clistTexts.add("Contacts Us");
        clistImages.add(R.drawable.list);
        clistTexts.add("Referral Income List");
        setUpAdapter();
    }

    private void setUpAdapter() {
        cashGridAdapter = new StoreGridAdapter(this, clistImages, clistTexts);
        cash_gridView = findViewById(R.id.cash_gridView);
        cash_gridView.setAdapter(cashGridAdapter);
        cash_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tile index from getItems. For example, the tile added tenth,
                // Bonds at index 9, opens BondActivity, and index 13, Referral Income List, opens
                // IncomeList.
                switch (position){
                    case 0:
                        Intent intent = new Intent(CashPointActivity.this,MyAccount.class);
                        startActivity(intent);
                        // Each case plays the slide-left pair right after startActivity so the new
                        // screen enters with it. This screen is not finished, so back from the new
                        // screen returns here.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 1:
                        Intent intent1 = new Intent(CashPointActivity.this,InvestmentActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 2:
                        Intent intent2 = new Intent(CashPointActivity.this,MoneyTransferActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 3:
                        Intent intent3 = new Intent(CashPointActivity.this,BillPaymentActivity.class);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 4:
                        Intent intent4 = new Intent(CashPointActivity.this,OwnProfile.class);
                        startActivity(intent4);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 5:
                        Intent intent5 = new Intent(CashPointActivity.this,HomeActivity.class);
                        startActivity(intent5);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 6:
                        Intent intent6 = new Intent(CashPointActivity.this,InsurancePremium.class);
                        startActivity(intent6);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 7:
                        Intent intent7 = new Intent(CashPointActivity.this,CreditCard.class);
                        startActivity(intent7);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 8:
                        Intent intent8 = new Intent(CashPointActivity.this,LoanActivity.class);
                        startActivity(intent8);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 9:
                        Intent intent9 = new Intent(CashPointActivity.this,BondActivity.class);
                        startActivity(intent9);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 10:
                        Intent intent10 = new Intent(CashPointActivity.this,GPRSActivity.class);
                        startActivity(intent10);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 13:
                        Intent intent13 = new Intent(CashPointActivity.this,IncomeList.class);
                        startActivity(intent13);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                }
            }
        });
    }


    /**
     * Back does not close the dashboard; it shows the logout confirmation instead.
     */
    @Override
    public void onBackPressed() {
        getAlertForLogout();
    }

    /**
     * setCancelable(false) means neither back nor a touch outside dismisses the dialog, so the
     * user must choose Yes or No.
     */
    private void getAlertForLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to Logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // code logout
                        Utility.logout(CashPointActivity.this);
                        // NEW_TASK with CLEAR_TASK clears the existing task before LoginActivity
                        // starts, so back from the login screen cannot reach this dashboard or the
                        // screens opened from it.
                        Intent intent = new Intent(CashPointActivity.this, LoginActivity.class);
                        // Closing all the Activities
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Add new Flag to start new Activity
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // Staring Login Activity
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No only dismisses the dialog and leaves the user on the dashboard, still
                        // logged in.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
