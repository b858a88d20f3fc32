package com.brarobex.ApplicationClass;

/**
 * Told by MyApplication when an idle session ends.
 */
public interface LogoutListener {
    void onSessionLogout();
}
