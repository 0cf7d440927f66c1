/*
 * Reads the user's unsynced cards through CardController and builds one JSON array from them. Each
 * Card field goes under the key name that LoginActivity reads back from the service, plus
 * "isactive". A card whose conversion throws is logged and left out, so the array can hold fewer
 * cards than were read.
 */
package com.cynelin.utills;

import android.content.Context;
import android.util.Log;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns stored cards into the JSON that the card service takes.
 */
public class JsonUtil {

    /**
     * Used to open a CardController on each call.
     */
    private Context context;

    public JsonUtil(Context context) {
        this.context = context;
    }

    /**
     * The user's unsynced cards, one object each with the service's card keys.
     */
    public JSONArray getMyCardJsonData(String type) {
        // A new array is built on each call; it stays empty when no unsynced cards are returned.
        JSONArray cards = new JSONArray();
        for (Card card : new CardController(context).getAllUnsyncedCards()) {
            try {
                JSONObject json = new JSONObject();
                // With Android's org.json, putting a null value removes the key, so a card field
                // that was never set is left out of its object.
                json.put("cardid", card.getId());
                json.put("user_id", card.getUser_Id());
                json.put("cardname", card.getCardName());
                json.put("name", card.getName());
                json.put("designation", card.getDesignation());
                // templateid and isactive go in as JSON numbers, while the is-flags go in as the
                // strings stored on the card.
                json.put("templateid", card.getTemplateId());
                json.put("company", card.getCompany());
                json.put("companytagline", card.getCompanyTagLine());
                json.put("website", card.getWebsite());
                json.put("officialemail", card.getEmailOfficial());
                json.put("mobile", card.getPhoneMobile());
                json.put("addressline1", card.getAddress());
                json.put("addresscity", card.getCity());
                json.put("facebookurl", card.getFacebookurl());
                json.put("isfacebook", card.getIsfacebook());
                json.put("googleurl", card.getGoogleurl());
                json.put("isgoogle", card.getIsgoogle());
                json.put("linkedinurl", card.getLinkedinurl());
                json.put("islinkedin", card.getIslinkedin());
                json.put("vkurl", card.getVkurl());
                json.put("isvk", card.getIsvk());
                json.put("twitterurl", card.getTwitterurl());
                json.put("istwitter", card.getIstwitter());
                json.put("sharelink", card.getSharedURL());
                json.put("isactive", card.getIsActive());
                json.put("createddate", card.getCreatedDate());
                json.put("modifieddate", card.getModifiedDate());
                cards.put(json);
            } catch (JSONException e) {
                // The failing card is logged with its id and skipped, and the loop continues with
                // the next card.
                Log.e("JsonUtil", "card " + card.getId(), e);
            }
        }
        return cards;
    }
}
