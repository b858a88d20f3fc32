/*
 * Shows a member screen. The header text views are filled from the UserClass instance, and a grid
 * of thirteen tiles opens feature screens. onCreate runs init before getItems, so the views and
 * the logout listener are ready before the parallel image and text lists are filled and handed to
 * StoreGridAdapter. Tile taps are routed by grid position, so a tile's index in getItems decides
 * which activity it starts. The logout icon and the back key both lead to the same confirmation
 * dialog; its Yes branch calls Utility.logout and starts LoginActivity in a fresh task.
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

public class MemberActivity extends BaseActivity {

    /**
     * Holds the UserClass instance that supplies every header value. The header is read once in
     * init, and this class never refreshes the text views from it afterwards.
     */
    private UserClass userClass;
    private TextView tv_user_title, tv_message, tv_account_no, tv_virtual_ac_no, tv_ifsc, tv_upi_id;
    private ImageView img_logout;
    private GridView member_gridView;
    /**
     * listImages runs parallel to listTexts: entry i of each gives the drawable and caption of
     * tile i. Both lists need exactly one add per tile, in the same order, or the images and
     * captions fall out of line.
     */
    private List<Integer> listImages = new ArrayList<>();
    private List<String> listTexts = new ArrayList<>();
    private StoreGridAdapter memberGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        // init must come first because it binds the text views and registers the logout listener.
        // getItems then builds the grid through setUpAdapter. The lists are fresh fields for each
        // new activity instance, so they start empty here.
        init();
        getItems();
    }

    private void init() {
        // Each getter below is read once, and its value is shown as returned, without formatting.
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

        // A TextView set to marquee ellipsizing only scrolls while it is selected or focused, so
        // selecting it starts the scroll without giving it focus.
        tv_message.setSelected(true);
        // LogoutAction is a field that is initialised when the instance is constructed, so it
        // already exists when init runs from onCreate.
        img_logout.setOnClickListener(LogoutAction);
    }

    /**
     * The listener only opens the confirmation dialog; nothing is logged out until Yes is pressed
     * there.
     */
    View.OnClickListener LogoutAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getAlertForLogout();
        }
    };

    // This method is using to get item
    private void getItems() {

        // The order of these adds fixes the grid positions used by the switch in setUpAdapter. For
        // example, My Account is position 0, Mobile ATM is 4 and Referral Income List is 12.
        // Mobile ATM and Credit Cards both use the credit_card drawable.
        listImages.add(R.drawable.account);
        listTexts.add("My Account");

        listImages.add(R.drawable.fund);
        listTexts.add("Fund Transfer");

        listImages.add(R.drawable.bill);
        listTexts.add("Bill Payment");

        listImages.add(R.drawable.profile);
        listTexts.add("Profile View");

        listImages.add(R.drawable.credit_card);
        listTexts.add("Mobile ATM");

        listImages.add(R.drawable.insurance);
        listTexts.add("Insurance");

        listImages.add(R.drawable.credit_card);
        listTexts.add("Credit Cards");

        listImages.add(R.drawable.loan);
        listTexts.add("Loan");

        listImages.add(R.drawable.bonds);
        listTexts.add("Bonds");

        listImages.add(R.drawable.location);
        listTexts.add("Location GPRS");

        listImages.add(R.drawable.offers);
        listTexts.add("Offers");

        listImages.add(R.drawable.contact);
        listTexts.add("Contacts Us");

        listImages.add(R.drawable.list);
        listTexts.add("Referral Income List");

        // Runs only after both lists hold all thirteen tiles, because the adapter is built from
        // them at this point.
        setUpAdapter();
    }

    // This method is using to set up the adapter
    private void setUpAdapter() {
        // Both the adapter and the click routing are set up here, and the GridView is looked up
        // here rather than in init.
        memberGridAdapter = new StoreGridAdapter(MemberActivity.this, listImages, listTexts);
        member_gridView = findViewById(R.id.member_gridView);
        member_gridView.setAdapter(memberGridAdapter);
        member_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is the tile index from getItems. Each case starts one activity and
                // plays the slide-left transition. This activity stays on the back stack, so
                // leaving the started screen returns here. Mobile ATM (4) opens HomeActivity, and
                // Referral Income List (12) opens IncomeList.
                switch (position) {
                    case 0:
                        Intent intentMyAccount = new Intent(MemberActivity.this, MyAccount.class);
                        startActivity(intentMyAccount);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 1:
                        Intent intentFundTransfer = new Intent(MemberActivity.this, MoneyTransferActivity.class);
                        startActivity(intentFundTransfer);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 2:
                        Intent intentBillPayment = new Intent(MemberActivity.this, BillPaymentActivity.class);
                        startActivity(intentBillPayment);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 3:
                        Intent intentProfile = new Intent(MemberActivity.this, OwnProfile.class);
                        startActivity(intentProfile);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 4:
                        Intent intentMobileATM = new Intent(MemberActivity.this, HomeActivity.class);
                        startActivity(intentMobileATM);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 5:
                        Intent intentInsurance = new Intent(MemberActivity.this, InsurancePremium.class);
                        startActivity(intentInsurance);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 6:
                        Intent intentCreditCards = new Intent(MemberActivity.this, CreditCard.class);
                        startActivity(intentCreditCards);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 7:
                        Intent intentLoan = new Intent(MemberActivity.this, LoanActivity.class);
                        startActivity(intentLoan);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 8:
                        Intent intentBond = new Intent(MemberActivity.this, BondActivity.class);
                        startActivity(intentBond);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 9:
                        Intent intentGRPS = new Intent(MemberActivity.this, GPRSActivity.class);
                        startActivity(intentGRPS);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case 12:
                        Intent intentIncomeRef = new Intent(MemberActivity.this, IncomeList.class);
                        startActivity(intentIncomeRef);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                }
            }
        });

    }

    /**
     * super is not called, so the back key never closes this screen directly. It always asks for
     * logout confirmation, the same as the logout icon.
     */
    @Override
    public void onBackPressed() {
        getAlertForLogout();
    }

    private void getAlertForLogout() {
        // setCancelable(false) stops the back key and outside touches from dismissing the dialog;
        // only Yes or No closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to Logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Utility.logout gets this activity as its context and runs before the
                        // login screen is started.
                        Utility.logout(MemberActivity.this);
                        Intent intent = new Intent(MemberActivity.this, LoginActivity.class);
                        // Together, NEW_TASK and CLEAR_TASK clear the current task, so
                        // LoginActivity becomes its only activity and back from the login screen
                        // cannot return to these screens. finish() also ends this instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog just closes, and the member screen stays as it was.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
