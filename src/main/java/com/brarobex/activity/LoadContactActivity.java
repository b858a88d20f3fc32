/*
 * Shows the phone's contact numbers, lets the user filter them, and hands a chosen number back to
 * the recharge form. onCreate reads every phone row into contactList once, in display-name order,
 * and gives the list to MyContactAdapter. The search box passes each edit to the adapter's filter.
 * Picking a row, the back arrow and the system Back key all go through backToRecharge, which
 * reopens MobileRecharge and closes this screen.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarobex.R;
import com.brarobex.adapter.MyContactAdapter;
import com.brarobex.model.WCContactDataClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts; typing filters them, and picking one returns its number to
 * MobileRecharge together with the recharge title.
 */
public class LoadContactActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate. Clicks index into this list by position, and the adapter receives
     * the same list.
     */
    private List<WCContactDataClass> contactList = new ArrayList<>();
    private MyContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_contact);

        ImageView img_back = findViewById(R.id.img_back);
        EditText et_search = findViewById(R.id.et_search);
        ListView list_contact = findViewById(R.id.list_contact);

        // Queries phone-number rows, not whole contacts, so a contact with two numbers shows
        // twice. The query needs the READ_CONTACTS permission to have been granted.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order above: display name first, then
                // number.
                contactList.add(new WCContactDataClass(cursor.getString(0), cursor.getString(1)));
            }
            // Closed once every row is copied, since the cursor is not needed after this point.
            cursor.close();
        }
        adapter = new MyContactAdapter(this, contactList);
        list_contact.setAdapter(adapter);

        list_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                backToRecharge(contactList.get(position).getContactNumber());
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the whole current text, so deleting characters
                // widens the filter again.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving without a pick still reopens the form, with a null number.
                backToRecharge(null);
            }
        });
    }

    // MobileRecharge finished itself when it opened this screen, so it is started again.
    private void backToRecharge(String number) {
        // The title this screen was opened with is passed back so the form keeps its recharge
        // kind, for example "DTH Recharge".
        startActivity(new Intent(LoadContactActivity.this, MobileRecharge.class)
                .putExtra("number", number)
                .putExtra("title", getIntent().getStringExtra("title")));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * Overridden so the system Back key behaves like the back arrow instead of just closing, which
     * would leave no recharge form behind.
     */
    @Override
    public void onBackPressed() {
        backToRecharge(null);
    }
}
