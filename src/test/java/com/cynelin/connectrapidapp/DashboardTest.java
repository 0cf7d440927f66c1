/*
 * Checks what the dashboard's two card lists show and what their row buttons start. Before each
 * test, one own card c1 with a share link and one received card r1 are stored. click presses a
 * view in the first row of a list and returns the intent that press started, while rebind binds
 * that same row holder to other positions, as scrolling does.
 */
package com.cynelin.connectrapidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CardController cc = new CardController(context);
    /**
     * Built fresh in the setup for each test; a test that stores more cards rebuilds it so the
     * lists include them.
     */
    private DashboardActivity dashboard;

    @Before
    public void showOneOwnAndOneReceivedCard() {
        Card own = Cards.card("c1");
        own.setSharedURL("http://share/c1");
        // Stored through the login insert with its share link, which the share buttons below send.
        cc.insertMyCardFromLogin(own);
        cc.insertReceivedCard(Cards.card("r1"));
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private Intent click(int list, int view) {
        // Row 0 is the only row in each list unless a test adds cards.
        Cards.row((RecyclerView) dashboard.findViewById(list), 0).findViewById(view).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void deleteTakesTheRowOutAndKeepsTheCardInactive() {
        click(R.id.recyclerViewMyCards, R.id.buttondelete);
        RecyclerView myCards = (RecyclerView) dashboard.findViewById(R.id.recyclerViewMyCards);
        // The adapter is expected to drop the row at once. The card leaves the own list but stays
        // stored as unsynced.
        assertEquals(0, myCards.getAdapter().getItemCount());
        assertTrue(cc.getAllCards().isEmpty());
        assertEquals("c1", cc.getAllUnsyncedCards().get(0).getId());
    }

    @Test
    public void anOwnCardsButtonsOpenItsScreensAndIntents() {
        // The NFC button passes the share link as CARDURL for NFCactivity to beam.
        Intent nfc = click(R.id.recyclerViewMyCards, R.id.imageButtonShareCard);
        assertEquals(NFCactivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("http://share/c1", nfc.getStringExtra("CARDURL"));

        // The share button puts the link in the EXTRA_TEXT of an ACTION_SEND intent.
        Intent send = click(R.id.recyclerViewMyCards, R.id.buttonshare);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://share/c1", send.getStringExtra(Intent.EXTRA_TEXT));

        // Update opens the form with the whole card as the CARD extra.
        Intent update = click(R.id.recyclerViewMyCards, R.id.buttonupdate);
        assertEquals(CreateCardActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("c1", ((Card) update.getSerializableExtra("CARD")).getId());

        // The Facebook button views the card's Facebook URL.
        Intent facebook = click(R.id.recyclerViewMyCards, R.id.buttonFb);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://facebook.example/ann", facebook.getDataString());
    }

    @Test
    public void aReceivedCardsContactsDialWriteAndOpen() {
        // The received card's phone, email and website are expected to open as tel:, mailto: and
        // view intents built from the fixture's values.
        Intent dial = click(R.id.recyclerViewReceivedCards, R.id.tv_phonenumber);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());

        Intent mail = click(R.id.recyclerViewReceivedCards, R.id.tv_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ann@acme.example", mail.getDataString());

        Intent site = click(R.id.recyclerViewReceivedCards, R.id.tv_website);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://acme.example", site.getDataString());
    }

    /** Binds the first row's holder of a list to each position in turn, as scrolling reuses it. */
    private View rebind(int list, int... positions) {
        RecyclerView recyclerView = (RecyclerView) dashboard.findViewById(list);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        for (int position : positions) {
            // A recycled row goes through this binding of the same holder to another position, so
            // any state left by an earlier card would show.
            recyclerView.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnCardsSocialIcons() {
        // c2 has only Twitter and c3 has no social link, alongside c1, which has only Facebook.
        Card twitterOnly = Cards.card("c2");
        twitterOnly.setFacebookurl("");
        twitterOnly.setTwitterurl("https://twitter.example/ann");
        Card noLinks = Cards.card("c3");
        noLinks.setFacebookurl("");
        cc.insertMyCard(twitterOnly);
        cc.insertMyCard(noLinks);
        // The same c2, renamed, is also stored as a received card, so received row 1 is expected
        // to have only Twitter.
        twitterOnly.setName("Bob");
        cc.insertReceivedCard(twitterOnly);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Cards.row((RecyclerView) dashboard.findViewById(R.id.recyclerViewMyCards), 0);

        // Binding position 2 and then 0 expects c1's Facebook icon and social layout to be visible
        // again after another card was bound into the row first.
        View row = rebind(R.id.recyclerViewMyCards, 2, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutsocial).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonFb).getVisibility());
        // Rebinding to position 1, the twitter-only card, is expected to hide Facebook and show
        // Twitter.
        rebind(R.id.recyclerViewMyCards, 1);
        assertEquals(View.GONE, row.findViewById(R.id.buttonFb).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonTwitter).getVisibility());

        row = rebind(R.id.recyclerViewReceivedCards, 1);
        assertEquals(View.GONE, row.findViewById(R.id.buttonFb).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonTwitter).getVisibility());
    }

    @Test
    public void theButtonsOpenTheOtherScreens() {
        // Each button at index i is expected to open the screen at the same index.
        int[] buttons = {R.id.buttonCreateCard, R.id.buttonScan, R.id.buttonChangePassword};
        Class<?>[] screens = {CreateCardActivity.class, DecoderActivity.class, ChangePasswordActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
