package com.brarobex.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "Please wait..." loader that the user cannot cancel.
 */
public class CustomProgressDialog {
    private ProgressDialog progressDialog;

    public CustomProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    public void showLoader() {
        progressDialog.show();
    }

    // Several answers may end one loader, so only a showing one is dismissed.
    public void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
