/*
 * Base screen that keeps its window contents out of screenshots and recent-app previews and ties
 * the screen to the application's session tracking. On creation it registers itself as the session
 * listener and starts the session. Each user interaction is reported to MyApplication, and
 * onSessionLogout replaces the screen with LoginActivity.
 */
package com.brarobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.brarobex.ApplicationClass.LogoutListener;
import com.brarobex.ApplicationClass.MyApplication;

public class BaseActivity extends AppCompatActivity implements LogoutListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the secure flag is already in place before any content is
        // drawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).registerSessionListener(this);
        ((MyApplication) getApplication()).startUserSesion();

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ((MyApplication) getApplication()).onUserInteracted();
    }

    @Override
    public void onSessionLogout() {
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task (it needs the new-task flag) removes every earlier screen, so Back
        // from login cannot return into the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
