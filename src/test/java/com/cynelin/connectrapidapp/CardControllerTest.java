/*
 * Checks the card controller's storage rules against a real SQLite database under Robolectric:
 * soft delete and undo, how a share link or a sync flag takes a card out of the unsynced list, one
 * row per id, and clearing own and received cards together. Each test builds its state through the
 * controller alone and reads it back through the controller's list queries.
 */
package com.cynelin.connectrapidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDebug;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardControllerTest {

    private final CardController cc = new CardController(RuntimeEnvironment.getApplication());

    @Test
    public void softDeleteKeepsTheRowAndUndoQueuesItForSync() {
        cc.insertMyCard(Cards.card("c1"));
        // Setting the share link marks c1 synced, so the unsynced list is expected to be empty
        // after the delete and to hold c1 again after the undo.
        cc.updateSharedURLbyCardId("c1", "http://share/c1");

        assertTrue(cc.deleteCard("c1"));
        assertTrue(cc.getAllCards().isEmpty());
        assertTrue(cc.getAllUnsyncedCards().isEmpty());

        assertTrue(cc.UndodeleteCard("c1"));
        assertEquals("http://share/c1", cc.getAllCards().get(0).getSharedURL());
        assertEquals("c1", cc.getAllUnsyncedCards().get(0).getId());

        // Unknown ids report false from both delete and undo rather than throwing.
        assertFalse(cc.deleteCard("none"));
        assertFalse(cc.UndodeleteCard("none"));
    }

    @Test
    public void theShareLinkMarksACardSynced() {
        cc.insertMyCard(Cards.card("a"));
        cc.insertMyCard(Cards.card("b"));

        assertTrue(cc.updateSharedURLbyCardId("a", "http://share/a"));
        assertEquals(1, cc.getAllUnsyncedCards().size());
        assertEquals("b", cc.getAllUnsyncedCards().get(0).getId());
        assertFalse(cc.updateSharedURLbyCardId("none", "http://share/none"));

        assertTrue(cc.updateIsSynckedbyCardId("b", 1));
        assertTrue(cc.getAllUnsyncedCards().isEmpty());
        assertFalse(cc.updateIsSynckedbyCardId("none", 1));
        StringBuilder open = new StringBuilder();
        // The dump lists the database connections still open, and the assertion expects it to be
        // empty.
        SQLiteDebug.dump(open::append, new String[0]);
        assertEquals("no database left open", "", open.toString());
    }

    @Test
    public void cardsAreStoredOncePerIdAndClearedTogether() {
        assertTrue(cc.insertMyCard(Cards.card("c1")));
        assertFalse(cc.insertMyCard(Cards.card("c1")));
        assertTrue(cc.insertReceivedCard(Cards.card("r1")));
        assertFalse(cc.insertReceivedCard(Cards.card("r1")));
        Card inactive = Cards.card("l1");
        inactive.setIsActive(0);
        assertTrue(cc.insertMyCardFromLogin(inactive));
        // Two own cards are expected: c1 once despite its repeated insert, and the inactive l1; r1
        // appears only among the received cards.
        assertEquals(2, cc.getAllCards().size());
        assertEquals("Ann Lee", cc.getAllReceivedCards().get(0).getName());

        cc.clearTables();
        assertTrue(cc.getAllCards().isEmpty());
        assertTrue(cc.getAllReceivedCards().isEmpty());
    }
}
