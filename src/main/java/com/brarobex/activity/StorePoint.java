/*
 * Home grid after login. It shows the member's name and bank details from UserClass and a grid of
 * twelve services, most of which open their own activity. Images and labels sit in two parallel
 * lists filled in a fixed order, and the click handler maps grid position to screen by that same
 * order. The logout icon and Back both lead to a confirmation dialog. Confirming clears the
 * session through Utility.logout and restarts at LoginActivity in a fresh task.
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

public class StorePoint extends BaseActivity {

    private GridView store_gridView;
    private StoreGridAdapter storeGridAdapter;
    /**
     * Parallel to slistTexts: entry i of both lists makes up grid cell i, so items must always be
     * added in pairs.
     */
    private List<Integer> slistImages = new ArrayList<>();
    private List<String> slistTexts = new ArrayList<>();
    private TextView tv_user_title;
    private TextView tv_message;
    private TextView tv_account_no,tv_virtual_ac_no,tv_ifsc,tv_upi_id;
    private ImageView img_logout;

    private UserClass userClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_point);
        // getItems also builds the adapter and looks up the grid, so it must run after
        // setContentView.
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

        tv_user_title.setText(userClass.getMemberName());
        tv_account_no.setText(userClass.getSbAcountNo());
        tv_virtual_ac_no.setText(userClass.getVirtualACNo());
        tv_ifsc.setText(userClass.getVirtualIFSC());
        tv_upi_id.setText(userClass.getVirtualUPI());

        // A TextView that uses marquee ellipsizing scrolls only while selected or focused.
        // Selecting it starts the scroll without it needing focus.
        tv_message.setSelected(true);
        img_logout.setOnClickListener(LogoutAction);
    }

    /**
     * Kept as a field so the icon and the Back key share one confirmation path.
     */
    View.OnClickListener LogoutAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getAlertForLogout();
        }
    };

    private void getItems() {
        // The order here fixes grid positions 0 to 11, which the switch in setUpAdapter relies on.
        // Inserting an item shifts every later case.
        slistImages.add(R.drawable.account);
        slistTexts.add("My Account");
        slistImages.add(R.drawable.fund);
        slistTexts.add("Fund Transfer");
        slistImages.add(R.drawable.bill);
        slistTexts.add("Bill Payment");
        slistImages.add(R.drawable.profile);
        slistTexts.add("Profile View");
        slistImages.add(R.drawable.insurance);
        slistTexts.add("Insurance");
        slistImages.add(R.drawable.credit_card);
        slistTexts.add("Credit Cards");
        slistImages.add(R.drawable.loan);
        slistTexts.add("Loan");
        slistImages.add(R.drawable.bonds);
        slistTexts.add("Bonds");
        slistImages.add(R.drawable.location);
        slistTexts.add("Location GPRS");
        slistImages.add(R.drawable.offers);
        slistTexts.add("Offers");
        slistImages.add(R.drawable.contact);
        slistTexts.add("Contacts Us");
        slistImages.add(R.drawable.list);
        slistTexts.add("Referral Income List");

        setUpAdapter();
    }

    private void setUpAdapter() {

        // The adapter receives both lists and builds a cell for each index.
        storeGridAdapter = new StoreGridAdapter(this,slistImages,slistTexts);
        store_gridView = findViewById(R.id.store_gridView);
        store_gridView.setAdapter(storeGridAdapter);

        store_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // position is the cell index. For example, tapping the fourth cell, "Profile
                // View", gives 3 and opens OwnProfile. Screens opened here stay above StorePoint,
                // so Back from them returns to the grid.
                switch (position) {

                    case 0:
                        Intent intent1 = new Intent(StorePoint.this,MyAccount.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 1:
                        Intent intent2 = new Intent(StorePoint.this, MoneyTransferActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 2:
                        Intent intent3 = new Intent(StorePoint.this, BillPaymentActivity.class);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 3:
                        Intent intent4 = new Intent(StorePoint.this, OwnProfile.class);
                        startActivity(intent4);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 4:
                        Intent intent5 = new Intent(StorePoint.this, InsurancePremium.class);
                        startActivity(intent5);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 5:
                        Intent intent6 = new Intent(StorePoint.this,CreditCard.class);
                        startActivity(intent6);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 6:
                        Intent intent7 = new Intent(StorePoint.this,LoanActivity.class);
                        startActivity(intent7);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 7:
                        Intent intent8 = new Intent(StorePoint.this,BondActivity.class);
                        startActivity(intent8);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    case 8:
                        Intent intent9 = new Intent(StorePoint.this,GPRSActivity.class);
                        startActivity(intent9);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;

                    // Offers (9) and Contacts Us (10) have no screen here, so tapping them does
                    // nothing.
                    case 9:
                        break;

                    case 10:
                        break;

                    case 11:
                        Intent intent12 = new Intent(StorePoint.this,IncomeList.class);
                        startActivity(intent12);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;
                    default:
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back never leaves the grid directly; it always asks about logout instead.
        getAlertForLogout();
    }

    private void getAlertForLogout() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(StorePoint.this);
        // The dialog is not cancelable, so Back or a touch outside cannot dismiss it; only Yes or
        // No close it.
        builder.setMessage("Are you want to Logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The session is cleared before LoginActivity starts.
                        Utility.logout(StorePoint.this);
                        Intent intent = new Intent(StorePoint.this,LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the whole task, so Back from
                        // login cannot reach any screen opened before logout. finish also ends
                        // this one at once.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // cancel only closes the dialog and leaves the user on the grid.
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
