/*
 * Loads both card lists from CardController in onCreate and shows them in two vertical
 * RecyclerViews. It also routes the three buttons and every row tap. Both adapters report taps to
 * the same onItemClick with only a position and the tapped view. That method finds which list the
 * position belongs to by checking whether the view sits inside the own-cards RecyclerView. The
 * tapped view's id then picks one action: edit, delete, NFC share, text share, opening a link,
 * dialling or mailing.
 */
package com.cynelin.connectrapidapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynelin.Models.Card;
import com.cynelin.adapters.AdapterMyCard;
import com.cynelin.adapters.AdapterReceivedCard;
import com.cynelin.controllers.CardController;

import java.util.ArrayList;

/**
 * Lists the user's own cards and the cards received from others, and answers the rows' buttons.
 * The two adapters' listeners share one method; a view in the first list belongs to an own card.
 */
public class DashboardActivity extends AppCompatActivity implements AdapterMyCard.MyClickListener,
        AdapterReceivedCard.MyClickListener, View.OnClickListener {

    /**
     * Kept as a field because onItemClick uses it to tell own-card rows from received ones.
     */
    private RecyclerView recyclerViewMyCards;
    private AdapterMyCard adapterMyCard;
    /**
     * Each adapter is built over one of these lists, so a position from an adapter indexes the
     * matching list.
     */
    private ArrayList<Card> myCards, receivedCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        CardController cc = new CardController(this);
        myCards = cc.getAllCards();
        receivedCards = cc.getAllReceivedCards();

        recyclerViewMyCards = (RecyclerView) findViewById(R.id.recyclerViewMyCards);
        recyclerViewMyCards.setLayoutManager(new LinearLayoutManager(this));
        adapterMyCard = new AdapterMyCard(this, myCards);
        adapterMyCard.setOnItemClickListener(this);
        recyclerViewMyCards.setAdapter(adapterMyCard);

        RecyclerView recyclerViewReceivedCards = (RecyclerView) findViewById(R.id.recyclerViewReceivedCards);
        recyclerViewReceivedCards.setLayoutManager(new LinearLayoutManager(this));
        AdapterReceivedCard adapterReceivedCard = new AdapterReceivedCard(this, receivedCards);
        adapterReceivedCard.setOnItemClickListener(this);
        recyclerViewReceivedCards.setAdapter(adapterReceivedCard);

        findViewById(R.id.buttonCreateCard).setOnClickListener(this);
        findViewById(R.id.buttonScan).setOnClickListener(this);
        findViewById(R.id.buttonChangePassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in onCreate reach this method, so any id other than
        // the first two is the change-password button.
        if (v.getId() == R.id.buttonCreateCard) {
            startActivity(new Intent(this, CreateCardActivity.class));
        } else if (v.getId() == R.id.buttonScan) {
            startActivity(new Intent(this, DecoderActivity.class));
        } else {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // findContainingItemView returns the item view holding v only when v lies inside this
        // RecyclerView. A null result means the tap came from the received list.
        boolean ownCard = recyclerViewMyCards.findContainingItemView(v) != null;
        Card card = (ownCard ? myCards : receivedCards).get(position);
        switch (v.getId()) {
            case R.id.buttonupdate:
                startActivity(new Intent(this, CreateCardActivity.class).putExtra("CARD", card));
                break;
            case R.id.buttondelete:
                // Removes the stored card by id, then removes the row at this position from the
                // own-cards adapter.
                new CardController(this).deleteCard(card.getId());
                adapterMyCard.deleteItem(position);
                break;
            case R.id.imageButtonShareCard:
                // NFCactivity receives only the card's share link, under "CARDURL".
                startActivity(new Intent(this, NFCactivity.class).putExtra("CARDURL", card.getSharedURL()));
                break;
            case R.id.buttonshare:
                startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, card.getSharedURL()));
                break;
            case R.id.buttonFb:
                // The stored url is parsed exactly as it was typed or received.
                open(card.getFacebookurl());
                break;
            case R.id.buttonTwitter:
                open(card.getTwitterurl());
                break;
            case R.id.buttonGplus:
                open(card.getGoogleurl());
                break;
            case R.id.buttonLinkedin:
                open(card.getLinkedinurl());
                break;
            case R.id.buttonVk:
                open(card.getVkurl());
                break;
            case R.id.tv_website:
                open(card.getWebsite());
                break;
            case R.id.tv_phonenumber:
                // The "tel:" scheme with ACTION_DIAL opens the dialer with the number filled in;
                // it does not place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + card.getPhoneMobile())));
                break;
            case R.id.tv_email:
                // The "mailto:" scheme with ACTION_SENDTO offers only apps that handle email
                // addresses.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + card.getEmailOfficial())));
                break;
        }
    }

    /**
     * Hands the parsed URI to whichever app handles ACTION_VIEW for it.
     */
    private void open(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
