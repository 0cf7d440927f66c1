package com.cynelin.connectrapidapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: a signed-in user (a stored USER_NAME) goes to the dashboard, anyone else to the
 * login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE)
                .getString("USER_NAME", "");
        Class<?> next = userId.equals("") ? LoginActivity.class : DashboardActivity.class;
        startActivity(new Intent(SplashActivity.this, next));
        finish();
    }
}
