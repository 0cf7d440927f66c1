/*
 * Shows a Card passed in the "CARD" extra as a preview and saves it as the user's own card.
 * initilizeView picks the template image from templateId and shows only the social buttons whose
 * URLs are set. It then fills the text fields and wires the share button. On click the card gets
 * created and modified timestamps, is inserted through CardController, and on success the user
 * returns to the dashboard.
 */
package com.cynelin.connectrapidapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;
import com.cynelin.utills.Common;
import com.splunk.mint.Mint;
import com.squareup.picasso.Picasso;

public class PreviewCardActivity extends AppCompatActivity {
    TextView cardName,tvEmail,name,website,adderess,phonenumber,tagLine,companyName,designation,textViewcity;
    Button buttonShare;
    Card card = null;

    public ImageView imgThumbnail;

    public LinearLayout llSocial;
    public Button buttonFb, buttonTwitter, buttonLinkedin, buttonVk, buttonGplus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mint.initAndStartSession(PreviewCardActivity.this, "YOUR_MINT_API_KEY");
        setContentView(R.layout.activity_preview_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.logo);
        initilizeView();


    }

    private void initilizeView() {

        // The extra must be present, because the card is dereferenced below without a null check.
        card = (Card) getIntent().getSerializableExtra("CARD");
        imgThumbnail = (ImageView) findViewById(R.id.relativelayout_my_card);
        llSocial = (LinearLayout) findViewById(R.id.layoutsocial);
        buttonFb = (Button) findViewById(R.id.buttonFb);
        buttonTwitter = (Button) findViewById(R.id.buttonTwitter);
        buttonGplus = (Button) findViewById(R.id.buttonGplus);
        buttonLinkedin = (Button) findViewById(R.id.buttonLinkedin);
        buttonVk = (Button) findViewById(R.id.buttonVk);
        // Template ids 0 to 5 map in order to six template images, so 3 shows template_four. Any
        // other id, including negative ones, falls back to the logo.
        int templateID = card.getTemplateId();
        if (templateID == 0) {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.template_one).fit().into(imgThumbnail);
        } else if (templateID == 1) {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.template_two).fit().into(imgThumbnail);
        } else if (templateID == 2) {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.template_three).fit().into(imgThumbnail);
        } else if (templateID == 3) {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.template_four).fit().into(imgThumbnail);
        } else if (templateID == 4) {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.template_five).fit().into(imgThumbnail);
        } else if (templateID == 5) {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.template_six).fit().into(imgThumbnail);
        } else {
            Picasso.with(PreviewCardActivity.this).load(R.drawable.logo).fit().into(imgThumbnail);
        }

        // The non-short-circuit & calls isEmpty on all five URLs, so none may be null. When all
        // are empty the whole social row is hidden.
        if (card.getFacebookurl().isEmpty() & card.getTwitterurl().isEmpty() & card.getGoogleurl().isEmpty() & card.getLinkedinurl().isEmpty() & card.getVkurl().isEmpty()) {
            llSocial.setVisibility(View.GONE);
        } else {
            // Otherwise each button is shown only when its own URL is set, and the rest keep their
            // layout visibility.
            if (!card.getFacebookurl().isEmpty()) {
                buttonFb.setVisibility(View.VISIBLE);
            }
            if (!card.getTwitterurl().isEmpty()) {
                buttonTwitter.setVisibility(View.VISIBLE);
            }
            if (!card.getGoogleurl().isEmpty()) {
                buttonGplus.setVisibility(View.VISIBLE);
            }
            if (!card.getLinkedinurl().isEmpty()) {
                buttonLinkedin.setVisibility(View.VISIBLE);
            }
            if (!card.getVkurl().isEmpty()) {
                buttonVk.setVisibility(View.VISIBLE);
            }
        }


        buttonShare = (Button) findViewById(R.id.buttonCardShare);
        name = (TextView) findViewById(R.id.name);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        cardName = (TextView) findViewById(R.id.typecard);
        designation = (TextView) findViewById(R.id.designation);
        companyName = (TextView) findViewById(R.id.tv_company);
        tagLine = (TextView) findViewById(R.id.tv_tagline);
        adderess = (TextView) findViewById(R.id.tv_adderess);
        website = (TextView) findViewById(R.id.tv_website);
        phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        textViewcity = (TextView) findViewById(R.id.textViewcity);

        name.setText(card.getName());
        tvEmail.setText(card.getEmailOfficial());
        companyName.setText(card.getCompany());
        tagLine.setText(card.getCompanyTagLine());
        adderess.setText(card.getAddress());
        website.setText(card.getWebsite());
        phonenumber.setText(card.getPhoneMobile());
        designation.setText(card.getDesignation());
        // The card name comes from getCardName, which is not among the fields that NFCactivity
        // fills when it builds a received card.
        cardName.setText(card.getCardName());
        textViewcity.setText(card.getCity());

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two timestamps come from separate calls, so they can differ slightly if the
                // clock ticks between them.
                card.setCreatedDate(Common.getCurrentLocalDateTime());
                card.setModifiedDate(Common.getCurrentLocalDateTime());
                CardController cardController = new CardController(PreviewCardActivity.this);

                boolean isCardAdded = false;
                // Any exception from the insert counts as a failed save, and the user stays on the
                // preview.
                try {
                    isCardAdded = cardController.insertMyCard(card);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isCardAdded) {

                    Toast.makeText(PreviewCardActivity.this, "Card saved.", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent(PreviewCardActivity.this, DashboardActivity.class);
                    // CLEAR_TOP reuses a dashboard already in the back stack and removes the
                    // activities above it. The "FROM" extra tells it where the user came from.
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    returnIntent.putExtra("FROM", "UPDATE");
                    startActivity(returnIntent);
                    finish();
                    // The custom transition is set right after finish so that it applies to this
                    // exit.
                    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                } else {
                    Toast.makeText(PreviewCardActivity.this, "Unable to save card", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }


}
