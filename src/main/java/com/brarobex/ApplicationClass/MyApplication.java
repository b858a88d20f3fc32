package com.brarobex.ApplicationClass;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Ends a session left idle: SESSION_TIMEOUT after the last (re)start the registered listener is
 * told to log out.
 */
public class MyApplication extends Application {

    public static final long SESSION_TIMEOUT = 5 * 60 * 1000;

    private LogoutListener listener;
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
}
