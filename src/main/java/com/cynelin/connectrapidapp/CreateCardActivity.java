/*
 * Shows a form of fifteen text fields and a horizontal template chooser, and turns them into a
 * Card. The mode depends on whether the intent carries a "CARD" extra. With no extra, the save
 * button reads "Preview", and save builds a new card with a fresh id, the stored user id and the
 * flags active and unsynced, then passes it to PreviewCardActivity without storing it. With a
 * card, the form is prefilled from it, and save writes the fields back onto that same object,
 * stores it through CardController and returns to the dashboard. templateId is shared between the
 * chooser's click callback and save.
 */
package com.cynelin.connectrapidapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynelin.Models.Card;
import com.cynelin.adapters.AdapterBackGroundChooserCard;
import com.cynelin.controllers.CardController;

import java.util.UUID;

/**
 * The card form. Without a "CARD" extra it makes a new card and opens PreviewCardActivity with it;
 * started with a card, it edits that card in place and returns to the dashboard.
 */
public class CreateCardActivity extends AppCompatActivity implements AdapterBackGroundChooserCard.MyClickListener {

    private EditText cardName, name, designation, company, tagLine, phoneNumber, email, website, address,
            city, facebook, twitter, googlePlus, linkedin, vk;
    /**
     * Null in create mode; otherwise the card read from the extra, which save edits in place.
     */
    private Card card;
    /**
     * For an edited card it starts at that card's template, so keeping the old template needs no
     * tap. For a new card it stays 0 until a template is tapped.
     */
    private int templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);
        cardName = (EditText) findViewById(R.id.editTextCardName);
        name = (EditText) findViewById(R.id.editTextName);
        designation = (EditText) findViewById(R.id.editTextDesignation);
        company = (EditText) findViewById(R.id.editTextCompany);
        tagLine = (EditText) findViewById(R.id.editTextTagline);
        phoneNumber = (EditText) findViewById(R.id.editTextPhone);
        email = (EditText) findViewById(R.id.editTextEmail);
        website = (EditText) findViewById(R.id.editTextWebsite);
        address = (EditText) findViewById(R.id.editTextAddress);
        city = (EditText) findViewById(R.id.editTextCity);
        facebook = (EditText) findViewById(R.id.editTextFacebook);
        twitter = (EditText) findViewById(R.id.editTextTwitter);
        googlePlus = (EditText) findViewById(R.id.editTextGoogle);
        linkedin = (EditText) findViewById(R.id.editTextLinkedin);
        vk = (EditText) findViewById(R.id.editTextVk);

        // The clicked position is the template id, as AdapterMyCard reads it back.
        RecyclerView templates = (RecyclerView) findViewById(R.id.recyclerViewTemplates);
        templates.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AdapterBackGroundChooserCard adapter = new AdapterBackGroundChooserCard(this);
        adapter.setOnItemClickListener(this);
        templates.setAdapter(adapter);

        Button buttonSave = (Button) findViewById(R.id.buttonSave);
        card = (Card) getIntent().getSerializableExtra("CARD");
        // Only the button label differs between the modes here; the same save() handles both and
        // checks card again.
        if (card == null) {
            buttonSave.setText("Preview");
        } else {
            templateId = card.getTemplateId();
            cardName.setText(card.getCardName());
            name.setText(card.getName());
            designation.setText(card.getDesignation());
            company.setText(card.getCompany());
            tagLine.setText(card.getCompanyTagLine());
            phoneNumber.setText(card.getPhoneMobile());
            email.setText(card.getEmailOfficial());
            website.setText(card.getWebsite());
            address.setText(card.getAddress());
            city.setText(card.getCity());
            facebook.setText(card.getFacebookurl());
            twitter.setText(card.getTwitterurl());
            googlePlus.setText(card.getGoogleurl());
            linkedin.setText(card.getLinkedinurl());
            vk.setText(card.getVkurl());
        }
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    public void onItemClick(int position, View v) {
        // The chooser position becomes the template id directly: tapping the third item stores 2.
        templateId = position;
    }

    private void save() {
        // isNew decides both which object is filled and where the result goes afterwards.
        boolean isNew = card == null;
        Card edited = isNew ? new Card() : card;
        if (isNew) {
            // Only a new card gets an id, owner and flags. An edited card keeps its own id, so the
            // update below finds the same stored card.
            edited.setId(UUID.randomUUID().toString());
            // "USER_NAME" holds the service's user_id saved at login; the default "" is used when
            // nothing is stored.
            edited.setUser_Id(getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE)
                    .getString("USER_NAME", ""));
            edited.setIsActive(1);
            edited.setIsSynced(0);
        }
        edited.setTemplateId(templateId);
        edited.setCardName(cardName.getText().toString());
        edited.setName(name.getText().toString());
        edited.setDesignation(designation.getText().toString());
        edited.setCompany(company.getText().toString());
        edited.setCompanyTagLine(tagLine.getText().toString());
        edited.setPhoneMobile(phoneNumber.getText().toString());
        edited.setEmailOfficial(email.getText().toString());
        edited.setWebsite(website.getText().toString());
        edited.setAddress(address.getText().toString());
        edited.setCity(city.getText().toString());
        edited.setFacebookurl(facebook.getText().toString());
        // The flag follows the field's text on every save, so clearing a url while editing also
        // resets its flag to "0".
        edited.setIsfacebook(isGiven(facebook));
        edited.setTwitterurl(twitter.getText().toString());
        edited.setIstwitter(isGiven(twitter));
        edited.setGoogleurl(googlePlus.getText().toString());
        edited.setIsgoogle(isGiven(googlePlus));
        edited.setLinkedinurl(linkedin.getText().toString());
        edited.setIslinkedin(isGiven(linkedin));
        edited.setVkurl(vk.getText().toString());
        edited.setIsvk(isGiven(vk));

        // A new card is not stored here; it travels to PreviewCardActivity as the "CARD" extra.
        if (isNew) {
            startActivity(new Intent(this, PreviewCardActivity.class).putExtra("CARD", edited));
        } else {
            // The card's own id selects which stored card receives the edited fields.
            new CardController(this).updateCardDetailsByCardId(edited.getId(), edited, 0);
            // FLAG_ACTIVITY_CLEAR_TOP closes the screens stacked above an existing dashboard, so
            // going back does not return to this form.
            startActivity(new Intent(this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * Returns the "1"/"0" string form that the Card flags use, not a boolean. Any text at all
     * counts as given, even spaces only.
     */
    private String isGiven(EditText url) {
        return url.getText().length() > 0 ? "1" : "0";
    }
}
