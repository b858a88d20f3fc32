/*
 * Shows a fixed list of four WCMemberProfileClass entries in a vertical RecyclerView. Each entry
 * is built from a drawable and three strings. onCreate binds the views and the back icon in
 * initView, then getMemberProfile fills the list and setUpMemberProfileAdapter attaches it. The
 * back icon closes the screen with a slide-right transition.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brarobex.R;
import com.brarobex.adapter.MyMemberProfileAdapter;
import com.brarobex.model.WCMemberProfileClass;

import java.util.ArrayList;
import java.util.List;

public class MemberProfile extends AppCompatActivity {

    private RecyclerView member_recycler;
    private ImageView img_member_profile;
    /**
     * This list is filled only in getMemberProfile, once per onCreate. The field starts empty for
     * each new instance, so it holds just the four entries.
     */
    private List<WCMemberProfileClass> memberProfileClassList = new ArrayList<>();
    private MyMemberProfileAdapter myMemberProfileAdapter;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profile);

        initView();
        getMemberProfile();
    }

    private void initView() {
        img_member_profile = findViewById(R.id.img_member_profile);
        member_recycler = findViewById(R.id.member_recycler);
        img_member_profile.setOnClickListener(backbutton);
    }

    /**
     * The listener is initialised with the instance, before onCreate, so initView can register it.
     * The transition is requested right after finish, so closing plays the slide-right animation.
     */
    View.OnClickListener backbutton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    private void getMemberProfile() {
        memberProfileClassList.add(new WCMemberProfileClass(R.drawable.profile, "Mr Alex", "9000000000", "member@example.com"));
        memberProfileClassList.add(new WCMemberProfileClass(R.drawable.profile, "Mr Ben", "9000000000", "member@example.com"));
        memberProfileClassList.add(new WCMemberProfileClass(R.drawable.profile, "Mr Carl", "9000000000", "member@example.com"));
        memberProfileClassList.add(new WCMemberProfileClass(R.drawable.profile, "Mr Dan", "9000000000", "member@example.com"));
        setUpMemberProfileAdapter();
    }

    /**
     * The adapter is set before the layout manager. RecyclerView lays out nothing until both are
     * present, so either order works.
     */
    private void setUpMemberProfileAdapter() {
        myMemberProfileAdapter = new MyMemberProfileAdapter(this , memberProfileClassList);
        member_recycler.setAdapter(myMemberProfileAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        member_recycler.setLayoutManager(manager);

    }
}
