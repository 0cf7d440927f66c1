/*
 * Drives the card screens end to end: the create form builds a Card and opens the preview with it
 * as the CARD extra, the preview's share button saves the card and opens the dashboard, and an
 * edit of a stored card is saved in place. The share helper returns the intent that follows a
 * share click, so its result can start the next screen.
 */
package com.cynelin.connectrapidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardFormTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CardController cc = new CardController(context);

    /**
     * Builds the preview with the given intent, runs setup so its views exist, clicks share and
     * returns the activity it started, or null if it started none.
     */
    private Intent share(Intent preview) {
        PreviewCardActivity activity = Robolectric.buildActivity(PreviewCardActivity.class, preview).setup().get();
        activity.findViewById(R.id.buttonCardShare).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void previewShareSavesTheCardAndOpensTheDashboard() {
        Intent preview = new Intent(context, PreviewCardActivity.class).putExtra("CARD", Cards.card("c1"));
        Intent next = share(preview);

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        Card saved = cc.getAllCards().get(0);
        assertEquals("c1", saved.getId());
        assertEquals("Acme", saved.getCompany());
        // A freshly shared card is expected in the unsynced list, waiting for a sync.
        assertEquals(1, cc.getAllUnsyncedCards().size());
    }

    @Test
    public void aNewCardIsPreviewedSavedAndListedWithItsTemplate() {
        // The form is expected to copy this stored USER_NAME into the card's user id.
        context.getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE).edit().putString("USER_NAME", "7").apply();
        CreateCardActivity form = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Bo Chen");
        ((EditText) form.findViewById(R.id.editTextTwitter)).setText("https://twitter.example/bo");
        // Clicking row 1 of the template list is expected to give the saved card template id 1.
        Cards.row((RecyclerView) form.findViewById(R.id.recyclerViewTemplates), 1).performClick();
        form.findViewById(R.id.buttonSave).performClick();

        Intent preview = shadowOf(form).getNextStartedActivity();
        Card made = (Card) preview.getSerializableExtra("CARD");
        assertEquals("7", made.getUser_Id());
        assertEquals(1, made.getIsActive());
        // A filled Twitter field sets its flag to "1", while the empty Facebook field leaves "0".
        assertEquals("1", made.getIstwitter());
        assertEquals("0", made.getIsfacebook());

        // The share click's intent starts the dashboard, whose own-cards list is expected to show
        // the new card's name.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, share(preview)).setup().get();
        RecyclerView myCards = (RecyclerView) dashboard.findViewById(R.id.recyclerViewMyCards);
        assertEquals("Bo Chen", ((TextView) Cards.row(myCards, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(1, cc.getAllCards().get(0).getTemplateId());
        assertEquals(made.getId(), cc.getAllUnsyncedCards().get(0).getId());
    }

    @Test
    public void anEditIsStoredUnsyncedAndReturnsToTheDashboard() {
        Card card = Cards.card("c1");
        card.setSharedURL("http://share/c1");
        // The card is stored as already synced and with a share link, so the edit's effect on both
        // can be checked.
        card.setIsSynced(1);
        cc.insertMyCardFromLogin(card);

        Intent edit = new Intent(context, CreateCardActivity.class).putExtra("CARD", card);
        CreateCardActivity form = Robolectric.buildActivity(CreateCardActivity.class, edit).setup().get();
        EditText name = (EditText) form.findViewById(R.id.editTextName);
        assertEquals("Ann Lee", name.getText().toString());
        name.setText("Ann Smith");
        form.findViewById(R.id.buttonSave).performClick();

        assertEquals(DashboardActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Saving an edit both opens the dashboard and finishes the form.
        assertTrue(form.isFinishing());
        Card stored = cc.getAllUnsyncedCards().get(0);
        assertEquals("Ann Smith", stored.getName());
        // The edit is expected to keep the share link and mark the card unsynced again. It should
        // also replace the row rather than add one, so one card remains.
        assertEquals("http://share/c1", stored.getSharedURL());
        assertEquals(1, cc.getAllCards().size());
    }
}
