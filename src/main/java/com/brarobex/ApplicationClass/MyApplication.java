package com.brarobex.ApplicationClass;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Ends a session left idle: SESSION_TIMEOUT after the last (re)start the registered listener is
 * told to log out.
 */
public class MyApplication extends Application {

    public static final long SESSION_TIMEOUT = 5 * 60 * 1000;

    private LogoutListener listener;
    private RequestQueue requestQueue;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onSessionLogout();
        }
    };

    // The last registered screen is the one told; it replaces any earlier one.
    public void registerSessionListener(LogoutListener listener) {
        this.listener = listener;
    }

    // Drops the pending wait and starts a new one.
    public void startUserSesion() {
        handler.removeCallbacks(logoutRunnable);
        handler.postDelayed(logoutRunnable, SESSION_TIMEOUT);
    }

    public void onUserInteracted() {
        startUserSesion();
    }

    // A logout ends the session, so no wait is left to fire on the login screen.
    public void endUserSession() {
        handler.removeCallbacks(logoutRunnable);
    }

    // One request queue for the whole app: its dispatcher threads start once, not for each request.
    public static RequestQueue getRequestQueue(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        if (application.requestQueue == null) {
            application.requestQueue = Volley.newRequestQueue(application);
        }
        return application.requestQueue;
    }
}
