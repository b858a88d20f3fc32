package com.brarobex.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarobex.R;

/**
 * App popups: untitled dialogs that only their buttons close.
 */
public class PopupClass {

    /**
     * Shows title, message and second message, each only when not empty. An empty buttonText
     * shows "Ok".
     */
    public static void showPopUpWithTitleMessageOneButton(Activity activity, String buttonText, String title, String message, String secondMessage, final PopupCallBackOneButton callBack) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_one_button);
        dialog.setCancelable(false);

        int[] ids = {R.id.tv_popup_title, R.id.tv_popup_message, R.id.tv_popup_second_message};
        String[] texts = {title, message, secondMessage};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = dialog.findViewById(ids[i]);
            textView.setText(texts[i]);
            textView.setVisibility(texts[i].equals("") ? View.GONE : View.VISIBLE);
        }

        Button btn_ok = dialog.findViewById(R.id.btn_popup_ok);
        btn_ok.setText(buttonText.equals("") ? "Ok" : buttonText);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onFirstButtonClick();
            }
        });
        dialog.show();
    }

    /**
     * The sign-up confirmation: accept calls onSecondButtonClick, cancel onCancelButtonClick.
     */
    public static void showPopUpWithMessageTwoButton(Activity activity, String acceptText, String cancelText, final PopupCallBackSecondButton callBack) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_two_button);
        dialog.setCancelable(false);

        TextView tv_message = dialog.findViewById(R.id.tv_popup_message);
        tv_message.setText("Please confirm that the details you entered are correct and submit your registration.");

        Button btn_accept = dialog.findViewById(R.id.btn_popup_accept);
        btn_accept.setText(acceptText);
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onSecondButtonClick();
            }
        });

        Button btn_cancel = dialog.findViewById(R.id.btn_popup_cancel);
        btn_cancel.setText(cancelText);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCancelButtonClick();
            }
        });
        dialog.show();
    }
}
