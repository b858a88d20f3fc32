package com.brarobex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.model.MemberDetails;
import com.brarobex.model.UserClass;
import com.brarobex.model.WCBrowsePlanOperatorCircleClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

    // True when there is an active, connected network.
    public static boolean checkConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Empties the session singletons; the caller opens the login screen.
    public static void logout(Context context) {
        ((MyApplication) context.getApplicationContext()).endUserSession();
        UserClass.clear();
        MemberDetails details = MemberDetails.getInstance();
        details.setMName("");
        details.setMEmail("");
        details.setMAdharNo("");
        details.setMAddress("");
        details.setMPhone("");
        details.setMPan("");
        details.setMDateOfBirth("");
        WCBrowsePlanOperatorCircleClass.getInstance().setOperatorCode("");
        WCBrowsePlanOperatorCircleClass.getInstance().setCircleCode("");
    }

    // Today as yyyyMMdd.
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // Random letters and digits, length characters long.
    public static String getRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // An amount or balance as a number ("5000", "5000.50", "-200"); 0 when there is none (not loaded yet).
    public static double amountOf(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
