/*
 * Listens for connectivity broadcasts and, when the device is online and the local store holds
 * unsynced cards, uploads card JSON on a background AsyncTask, then writes the returned share
 * links back to each card. onReceive stores the Context in the shared ctx field first. syncData,
 * postCustomerData and the inner GetLinks task all read that field, so they only work after
 * onReceive has run. The request is built and posted off the main thread, and the reply is parsed
 * in GetLinks.onPostExecute on the main thread.
 */
package com.cynelin.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cynelin.Models.Card;
import com.cynelin.asyncTask.RequestCalling;
import com.cynelin.connectrapidapp.AppConfig;
import com.cynelin.controllers.CardController;
import com.cynelin.utills.CheckNetworkConnection;
import com.cynelin.utills.JsonUtil;
import com.cynelin.utills.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Context of the latest broadcast. It is overwritten on every onReceive and read later by the
     * background task, which holds no context of its own.
     */
    Context ctx;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ctx=context;
        // When offline the broadcast is ignored and nothing is queued.
        if (NetworkUtil.isConnectedToInternet(context)) {

            syncData();


        }


    }

    private void syncData() {
        CardController cc=new CardController(ctx);
        // The unsynced list only acts as a gate. Its size decides whether the task starts, while
        // the upload rebuilds its payload through JsonUtil.
        ArrayList<Card> unsyncedCards = cc.getAllUnsyncedCards();
        if(unsyncedCards.size()>0)
        {
            new GetLinks().execute();
        }

    }
    /**
     * Returns the raw server reply or the offline message. It returns an empty string when there
     * is no card data or the post throws. GetLinks compares against the offline text, so both
     * copies must match apart from case.
     */
    private String postCustomerData(  ) {
        RequestCalling requestCalling =new RequestCalling(ctx);
        JSONArray jsonCardArray = new JsonUtil(ctx).getMyCardJsonData("2");
        String cardPostResponce = "";
        CheckNetworkConnection connection = new CheckNetworkConnection(ctx);
        boolean isConnection = connection.isNetworkAvailable();
        if (!isConnection) {
            cardPostResponce = "Please check your internet connection.";
        } else {
            if (jsonCardArray.length() > 0) {
                try {
                    JSONObject cardObj = new JSONObject();
                    // The payload is the card array wrapped as {"data": [...]}.
                    cardObj.put("data", jsonCardArray);
                    final String cardJson = cardObj.toString();
                    System.out.println("Sync Customer Request" + cardJson);
                    cardPostResponce = requestCalling
                            .postSyncData(cardJson, AppConfig.POST_CARDINFO, "create_account");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cardPostResponce;
    }
    public class GetLinks extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Void... arg0) {

            String response = postCustomerData();

            Log.e(getClass().getSimpleName(), "doInBackground");

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e(getClass().getSimpleName(), "onpostexecute");
            super.onPostExecute(result);
            // An empty reply is not filtered here. It fails to parse as a JSONObject and ends in
            // the catch block below.
            if (result != null)
                if (!result.equalsIgnoreCase("Please check your internet connection.")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("response_code");
                        // Example: a reply {response_code: 200, data: {carddetail: [{cardid: "7",
                        // sharelink: "L"}]}} calls updateSharedURLbyCardId("7", "L") once. A
                        // missing key throws JSONException and stops the loop, keeping the updates
                        // made before it.
                        if (status == 200) {
                            JSONArray cardData = json.getJSONObject("data").getJSONArray("carddetail");
                            CardController cc=new CardController(ctx);
                            for (int i = 0; i < cardData.length(); i++) {
                                JSONObject c = cardData.getJSONObject(i);

                                if (cc.updateSharedURLbyCardId(c.getString("cardid"), c.getString("sharelink"))) {
                                    Log.e(getClass().getSimpleName(), "update");
                                }
                                else
                                    Log.e(getClass().getSimpleName(), "update fail");


                            }

                        } else if (status == 401) {


                        } else if (status == 202) {
                            Toast.makeText(ctx, "Data already exist.", Toast.LENGTH_SHORT).show();


                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

        }
    }

}
