/*
 * Turns a scanned QR text into a saved received card. onCreate sends users with no stored
 * USER_NAME to SplashActivity. Otherwise it takes the scanned text from the launching intent's
 * STRING_I_NEED extra and, if the network is up, starts SendJsonDataToServer. The task fetches the
 * card from AppConfig.GET_CARD with the stored token. onPostExecute maps the data.shareData object
 * onto a Card, stores it through CardController and opens DashboardActivity as a fresh task, while
 * the progress dialog field ties the task's start and end together.
 */
package com.cynelin.connectrapidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;
import com.cynelin.utills.CheckNetworkConnection;
import com.splunk.mint.Mint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResultQR extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Raw text delivered with the launching intent; the task derives the card id from it.
     */
    String scannedText;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Start the Mint session. Paste your API key in the parameter.
        Mint.initAndStartSession(ActivityResultQR.this, "YOUR_MINT_API_KEY");
        setContentView(R.layout.activity_dashboard);
        SharedPreferences settings = getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);
        // An empty user name means no one is logged in, so the scan is not processed.
        userId = settings.getString("USER_NAME", "");
        if (userId.equalsIgnoreCase("")) {
            startActivity(new Intent(ActivityResultQR.this, SplashActivity.class));
            finish();

        } else {
            Bundle extras = getIntent().getExtras();
            // Without extras nothing is fetched and the screen simply stays open.
            if (extras != null) {
                CheckNetworkConnection cnc = new CheckNetworkConnection(this);

                scannedText = extras.getString("STRING_I_NEED");
                if(cnc.isNetworkAvailable()) {
                    new SendJsonDataToServer().execute(scannedText);
                }
                else{
                    Toast.makeText(ActivityResultQR.this,"Internet not available.",Toast.LENGTH_SHORT).show();
                    // With no network the screen closes right after the message.
                    finish();
                }

            }
        }
    }

    class SendJsonDataToServer extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            try {
                progressDialog = ProgressDialog.show(ActivityResultQR.this, "", "Please wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonResponse = null;
            BufferedReader reader = null;
            try {

                SharedPreferences settings = getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);
                // An empty string is sent as the header value when no token is stored.
                String token = settings.getString("TOKEN", "");
                // the card id is the fourth segment of the scanned link; other text is no card
                String[] segments = strings[0].split("/");
                if (segments.length < 4) {
                    return null;
                }
                // With that example the request goes to GET_CARD plus 42, i.e.
                // .../getreceivedCardDetail/42, as a default GET.
                URL url = new URL(AppConfig.GET_CARD + segments[3]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The header must be set before getInputStream sends the request.
                urlConnection.setRequestProperty("X-Authorization", token);
                // An HTTP error status makes this throw IOException, ending in a null result.
                InputStream inputStream = urlConnection.getInputStream();
                //Buffering the input
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                // An empty reply counts as a failure, the same as a network error.
                if (buffer.length() == 0) {
                    return null;
                }
                jsonResponse = buffer.toString();
                Log.i("ActivityQr", jsonResponse);

            } catch (IOException e) {
                progressDialog.dismiss();
                e.printStackTrace();

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e("register", "Error closing stream", e);
                    }
                }
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            Integer response_code;
            // null covers scan text that yields no card id, a network or HTTP error and an empty
            // reply; each shows the same message and closes the screen.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(ActivityResultQR.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                try {
                    JSONObject jsonbj, datajsonbj, regjsonbj;
                    //// main response
                    jsonbj = new JSONObject(result);
                    // getInt throws if response_code is absent or not numeric, which lands in the
                    // JSONException branch.
                    response_code = jsonbj.getInt("response_code");
                    if (response_code == 200) {
                        // getJSONObject and each getString/getInt below throw when a key is
                        // missing, so a card with any absent field is not saved and the screen
                        // closes without a message.
                        datajsonbj = jsonbj.getJSONObject("data");
                        regjsonbj = datajsonbj.getJSONObject("shareData");

                        Card card = new Card();
                        card.setId(regjsonbj.getString("cardid"));
                        card.setUser_Id(regjsonbj.getString("user_id"));
                        card.setName(regjsonbj.getString("name"));
                        card.setDesignation(regjsonbj.getString("designation"));
                        // templateid must be numeric; a non-numeric value also throws
                        // JSONException.
                        card.setTemplateId(regjsonbj.getInt("templateid"));
                        card.setCompany(regjsonbj.getString("company"));
                        card.setCompanyTagLine(regjsonbj.getString("companytagline"));
                        card.setWebsite(regjsonbj.getString("website"));
                        card.setEmailOfficial(regjsonbj.getString("officialemail"));
                        card.setPhoneMobile(regjsonbj.getString("mobile"));
                        card.setAddress(regjsonbj.getString("addressline1"));
                        card.setCity(regjsonbj.getString("addresscity"));
                        card.setFacebookurl(regjsonbj.getString("facebookurl"));
                        card.setIsfacebook(regjsonbj.getString("isfacebook"));
                        card.setIsgoogle(regjsonbj.getString("isgoogle"));
                        card.setGoogleurl(regjsonbj.getString("googleurl"));
                        card.setIslinkedin(regjsonbj.getString("islinkedin"));
                        card.setLinkedinurl(regjsonbj.getString("linkedinurl"));
                        card.setIsvk(regjsonbj.getString("isvk"));
                        card.setVkurl(regjsonbj.getString("vkurl"));
                        card.setIstwitter(regjsonbj.getString("istwitter"));
                        card.setTwitterurl(regjsonbj.getString("twitterurl"));
                        CardController cc = new CardController(ActivityResultQR.this);
                        // insertReceivedCard reports success as a boolean; only on true does the
                        // user reach the dashboard with the new card.
                        if (cc.insertReceivedCard(card)) {
                            Intent mainIntent = new Intent(ActivityResultQR.this, DashboardActivity.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task, so Back from the
                            // dashboard cannot return to the scanner or this screen.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            progressDialog.dismiss();
                            finish();
                            Log.e(this.getClass().getSimpleName(), "inserted");
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ActivityResultQR.this, "Unable to save card", Toast.LENGTH_SHORT).show();
                            finish();
                            Log.e(this.getClass().getSimpleName(), "fail");
                        }
                    } else if (response_code == 202) {
                        // 202 and 203 both go to the dashboard as well and differ only in the
                        // message shown.
                        Intent mainIntent = new Intent(ActivityResultQR.this, DashboardActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        progressDialog.dismiss();
                        finish();
                        Toast.makeText(ActivityResultQR.this,"Card already exist.",Toast.LENGTH_SHORT).show();
                    }
                    else if (response_code == 203) {
                        Intent mainIntent = new Intent(ActivityResultQR.this, DashboardActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        progressDialog.dismiss();
                        finish();
                        Toast.makeText(ActivityResultQR.this,"Invalid card request.",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Unknown codes leave this activity open, showing the dashboard layout it
                        // was given in onCreate.
                        progressDialog.dismiss();
                        Toast.makeText(ActivityResultQR.this, "Response not handled yet.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field ends here: the screen closes without a
                    // message.
                    progressDialog.dismiss();
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }
}
