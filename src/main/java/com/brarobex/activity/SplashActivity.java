/*
 * Plays a flip animation on the logo image and text, waits about three seconds on a background
 * thread, then asks the server whether this build's APP_VERSION is still accepted. An Error_Code
 * of zero moves on to LoginActivity and closes the splash. Other codes offer a jump to the Play
 * Store. Network or parse failures end in a popup whose button closes the splash. Each step after
 * the wait checks isFinishing, so leaving during the splash stops the chain.
 */
package com.brarobex.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private TextView tv_logo;
    private ImageView img_view;
    private Animator animator;
    private Thread timerThread;
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        tv_logo = findViewById(R.id.tv_logo);
        img_view = findViewById(R.id.img_view);
        rl = findViewById(R.id.rl);


        // loadAnimator builds a new animator on each call, so the image and the text each get
        // their own instance. Reassigning the field does not stop the first one, which is already
        // running.
        animator = AnimatorInflater.loadAnimator(this, R.animator.flip_anim);
        animator.setTarget(img_view);
        animator.start();

        animator = AnimatorInflater.loadAnimator(this, R.animator.flip_anim);
        animator.setTarget(tv_logo);
        animator.start();

        // The wait runs off the main thread so the animations keep playing. The finally block
        // makes the version check run even if the wait is interrupted, unless the splash is
        // finishing.
        timerThread = new Thread() {
            // Wait length in milliseconds, so the check starts about three seconds after onCreate.
            private long _splashTime = 3000;

            public void run() {
                try {
                    // wait needs the thread's own monitor held, or it throws
                    // IllegalMonitorStateException. Nothing shown calls notify, so it returns on
                    // timeout or interrupt.
                    synchronized (this) {
                        wait(_splashTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Switches back to the main thread because the check shows popups and starts
                    // activities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Back during the wait has finished the splash: nothing more to do.
                            if (!isFinishing()) serviceForVersionCheck();
                        }
                    });
                }
            }
        };
        timerThread.start();
    }

    /**
     * Posts APP_VERSION. An Error_Code of 0 opens login; any other value asks the user to update.
     * A network error or a missing Error_Code shows the no-connection popup, whose Ok closes.
     */
    private void serviceForVersionCheck() {
        // When offline at check time, nothing is sent; it goes straight to the same popup a failed
        // request gets.
        if(Utility.checkConnectivity(SplashActivity.this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,  APIConnector.base_URL+"GET_Config_VersionCheck",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Back while the check was on its way has finished the splash.
                            if (isFinishing()) return;
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // getInt also accepts a numeric string such as "0". A missing key
                                // or text like "ok" throws into the catch below.
                                int error_code = jsonObject.getInt("Error_Code");
                                // Only exactly 0 counts as current; 1 and -1 both lead to the
                                // update prompt.
                                if(error_code==0) {
                                    gotoLoginActivity();
                                } else {
                                    PopupClass.showPopUpWithTitleMessageOneButton(SplashActivity.this, "Go", "", "Go to Play Store and Check Your App Version", "", new PopupCallBackOneButton() {
                                        @Override
                                        public void onFirstButtonClick() {
                                            // The store opens first, then the splash finishes, so
                                            // returning from the store does not land back on the
                                            // prompt.
                                            gotoPlayStore();
                                            finish();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                PopupClass.showPopUpWithTitleMessageOneButton(SplashActivity.this, "Ok", "", "Sorry, No Internet connection found, Please check your network connection", "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {
                                        finish();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isFinishing()) return;
                            // A failed check (timeout, server error) ends like no network.
                            PopupClass.showPopUpWithTitleMessageOneButton(SplashActivity.this, "Ok", "", "Sorry, No Internet connection found, Please check your network connection", "", new PopupCallBackOneButton() {
                                @Override
                                public void onFirstButtonClick() {
                                    finish();
                                }
                            });
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    // The only parameter is the version string compiled into APIConnector.
                    map.put("AppVersion", APIConnector.APP_VERSION);

                    System.out.println("params..." + map);
                    return map;
                }

            };

            // One attempt with a MY_SOCKET_TIME timeout and no retries; a timeout goes to the
            // error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    APIConnector.MY_SOCKET_TIME,
                    0,
                    0.0f));

            RequestQueue requestQueue = MyApplication.getRequestQueue(SplashActivity.this);
            requestQueue.add(stringRequest);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(SplashActivity.this, "Ok", "", "Sorry, No Internet connection found, Please check your network connection", "", new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {
                    finish();
                }
            });
        }
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        // Finishing after startActivity takes the splash off the back stack, so Back on login
        // cannot return to it. The transition override that follows applies to this switch.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void gotoPlayStore() {
        try {
            // The market scheme is handled by an installed store app. If none is present,
            // startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarobex")));
        } catch (ActivityNotFoundException e) {
            System.out.println("PlayStoreUrl : " + Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            // The fallback opens the web listing in whatever handles https links, using the
            // package name at run time as the id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
