/*
 * Supplies the fixture card the tests compare against, plus helpers that idle the main looper, so
 * that queued layout and task results have run before a view or condition is read.
 */
package com.cynelin.connectrapidapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynelin.Models.Card;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: a filled-in card, a row of a laid-out list, and waiting for a screen's
 * AsyncTask, whose onPostExecute runs once the main looper is idled.
 */
final class Cards {

    /**
     * Tests compare against these values, such as "Ann Lee", "Acme", the phone number and the
     * email. Among the social links, only Facebook is filled and flagged "1".
     */
    static Card card(String id) {
        Card card = new Card();
        card.setId(id);
        card.setUser_Id("1");
        card.setCardName("Work");
        card.setName("Ann Lee");
        card.setDesignation("Engineer");
        card.setTemplateId(2);
        card.setCompany("Acme");
        card.setCompanyTagLine("Design + build & ship");
        card.setWebsite("https://acme.example");
        card.setEmailOfficial("ann@acme.example");
        card.setPhoneMobile("5550100");
        card.setAddress("1 Main St");
        card.setCity("Springfield");
        card.setFacebookurl("https://facebook.example/ann");
        card.setIsfacebook("1");
        card.setGoogleurl("");
        card.setIsgoogle("0");
        card.setLinkedinurl("");
        card.setIslinkedin("0");
        card.setVkurl("");
        card.setIsvk("0");
        card.setTwitterurl("");
        card.setIstwitter("0");
        card.setCreatedDate("2026-12-01 10:00:00");
        card.setModifiedDate("2026-12-01 10:00:00");
        card.setIsActive(1);
        return card;
    }

    /**
     * Idling first lets the list lay out, because a position without a laid-out holder gives null
     * here.
     */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The condition is checked before each sleep, so one that is already true returns at once.
     * Otherwise it polls every 20 ms, idling the looper each time, and fails with "timed out"
     * after 10 seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
