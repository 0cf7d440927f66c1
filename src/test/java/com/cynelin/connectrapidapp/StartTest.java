/*
 * Checks where the splash screen sends a user on launch: to login when no USER_NAME is stored, and
 * to the dashboard listing the stored cards when one is.
 */
package com.cynelin.connectrapidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cynelin.controllers.CardController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The splash screen is built with the launcher intent, and the screen it starts is
        // returned for checking.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void notSignedInOpensLogin() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Setting up the login screen with that intent only checks that it starts without error.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void signedInOpensTheDashboardWithTheStoredCards() {
        Context context = RuntimeEnvironment.getApplication();
        // A stored USER_NAME is what the splash screen takes as signed in.
        context.getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE).edit().putString("USER_NAME", "1").apply();
        // One own card is stored so the dashboard has a first row to read.
        new CardController(context).insertMyCard(Cards.card("c1"));

        Intent next = launch();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        RecyclerView myCards = (RecyclerView) dashboard.findViewById(R.id.recyclerViewMyCards);
        TextView name = (TextView) Cards.row(myCards, 0).findViewById(R.id.name);
        assertEquals("Ann Lee", name.getText().toString());
    }
}
