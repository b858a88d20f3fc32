/*
 * Runs a screen with a back image and three buttons labelled IMPS, NEFT and RTGS that act as a
 * single-choice toggle. init looks up the views, shows IMPS as chosen and attaches one listener to
 * each view. Each button listener restyles all three buttons so that exactly one looks chosen. The
 * back listener closes the screen with a slide animation.
 */
package com.brarobex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brarobex.R;

public class TransferToOwnAccActivity extends AppCompatActivity {
    private ImageView img_back;
    private Button btn_imps,btn_neft,btn_rtgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_own_acc);

        init();
    }

    private void init() {

        img_back = findViewById(R.id.img_back);
        btn_imps = findViewById(R.id.btn_imps);
        btn_neft = findViewById(R.id.btn_neft);
        btn_rtgs = findViewById(R.id.btn_rtgs);

        // IMPS starts out styled as chosen, the same look IMPSAction gives it. NEFT and RTGS keep
        // whatever look the layout gives them until a button is tapped.
        btn_imps.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_full_bg));
        btn_imps.setTextColor(Color.parseColor("#FFFFFF"));

        img_back.setOnClickListener(BackAction);
        btn_imps.setOnClickListener(IMPSAction);
        btn_neft.setOnClickListener(NEFTAction);
        btn_rtgs.setOnClickListener(RTGSAction);
    }

    /**
     * overridePendingTransition is called right after finish so that the slide animation applies
     * to this screen's exit.
     */
    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    /**
     * Each of the three toggle listeners gives its own button xml_btn_full_bg with white text and
     * gives the other two xml_btn_bg with #5D1049 text. A fourth button would need lines added to
     * all of them, or two buttons could look chosen at once.
     */
    View.OnClickListener IMPSAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            btn_imps.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_full_bg));
            btn_imps.setTextColor(Color.parseColor("#FFFFFF"));

            btn_neft.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_bg));
            btn_neft.setTextColor(Color.parseColor("#5D1049"));

            btn_rtgs.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_bg));
            btn_rtgs.setTextColor(Color.parseColor("#5D1049"));
        }
    };

    /**
     * Same pattern as IMPSAction, with NEFT as the chosen button.
     */
    View.OnClickListener NEFTAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            btn_neft.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_full_bg));
            btn_neft.setTextColor(Color.parseColor("#FFFFFF"));

            btn_imps.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_bg));
            btn_imps.setTextColor(Color.parseColor("#5D1049"));

            btn_rtgs.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_bg));
            btn_rtgs.setTextColor(Color.parseColor("#5D1049"));
        }
    };

    /**
     * Same pattern as IMPSAction, with RTGS as the chosen button.
     */
    View.OnClickListener RTGSAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            btn_rtgs.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_full_bg));
            btn_rtgs.setTextColor(Color.parseColor("#FFFFFF"));

            btn_imps.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_bg));
            btn_imps.setTextColor(Color.parseColor("#5D1049"));

            btn_neft.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_btn_bg));
            btn_neft.setTextColor(Color.parseColor("#5D1049"));
        }
    };
}
