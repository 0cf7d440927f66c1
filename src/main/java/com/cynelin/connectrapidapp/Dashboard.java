/*
 * Handles a card link that opens this activity. With no stored user name it forwards to
 * SplashActivity; otherwise, when a network is available, it passes the link's URI to
 * SendJsonDataToServer. That task takes the fourth slash-separated piece of the link as a card key
 * and fetches that card from AppConfig.GET_CARD with the stored token. onPostExecute maps
 * response_code to an outcome: 200 builds a Card from data.shareData and stores it through
 * CardController. 202 and 203 go to DashboardActivity with a message, and other codes show an
 * error. progressDialog is shared across these stages.
 */
package com.cynelin.connectrapidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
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

public class Dashboard extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * User name from shared preferences; the empty string means nobody is signed in.
     */
    private String userId;
    String newString;
    private TextView label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a Splunk Mint session for this activity before the layout is set.
        Mint.initAndStartSession(Dashboard.this, "YOUR_MINT_API_KEY");
        setContentView(R.layout.activity_dashboard);


        SharedPreferences sharedPref = getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);
        userId = sharedPref.getString("USER_NAME", "");

        // An empty user name counts as signed out, so the user is sent to SplashActivity and this
        // screen closes.
        if (userId.equalsIgnoreCase("")) {
            Intent intent = new Intent(Dashboard.this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {

            // Null when the activity is started without a data URI; then only the layout is shown
            // and no request is made.
            Uri url = this.getIntent().getData();

            if (url != null) {
                try {
                    CheckNetworkConnection cnc = new CheckNetworkConnection(Dashboard.this);

                    if (cnc.isNetworkAvailable()) {
                        new SendJsonDataToServer().execute(String.valueOf(url));
                    } else {
                        Toast.makeText(Dashboard.this, "Internet not available.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    Toast.makeText(Dashboard.this, "Invalid eCard format.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    class SendJsonDataToServer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = ProgressDialog.show(Dashboard.this, "",
                        "Please wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String JsonResponse = null;
            try {
                SharedPreferences sharedPref = getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);
                String ACCESS_TOCKEN = sharedPref.getString("TOKEN", "");

                String[] separated = strings[0].split("/");

                // Fewer than four pieces means there is no path segment. "." and ".." are rejected
                // so the key cannot become a relative path step once it is appended to the URL. In
                // both cases onPostExecute only dismisses the dialog.
                if (separated.length < 4 || separated[3].equals(".") || separated[3].equals("..")) {
                    return null;
                }

                // The terms-and-policy link makes no request; the null result reaches
                // onPostExecute, which only closes the dialog.
                if (separated[3].equals("term-and-policy")) {

                    JsonResponse = null;

                } else {
                    // Uri.encode percent-encodes the segment, so characters such as '?' or '#'
                    // stay part of the key instead of changing the URL.
                    URL url = new URL(AppConfig.GET_CARD + Uri.encode(separated[3]));

                    urlConnection = (HttpURLConnection) url.openConnection();
                    // No request method is set, so HttpURLConnection sends a GET.
                    urlConnection.setRequestProperty("X-Authorization", ACCESS_TOCKEN);

                    // HTTP error statuses throw IOException here, which leads to the login
                    // redirect below.
                    InputStream inputStream = urlConnection.getInputStream();
                    StringBuffer buffer = new StringBuffer();
                    if (inputStream == null) {
                        // Nothing to do.
                        return null;
                    }

                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;

                    while ((line = reader.readLine()) != null) {

                        buffer.append(line + "\n");
                    }
                    if (buffer.length() == 0) {
                        // Stream was empty. No point in parsing.
                        return null;
                    }
                    JsonResponse = buffer.toString();
                    Log.i("login", JsonResponse);
                    return JsonResponse;
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure clears the task and opens LoginActivity, so Back does not return
                // here.
                Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                progressDialog.dismiss();
                finish();
            } finally {
                // When a connection was opened, this block disconnects it, dismisses the dialog
                // and calls finish(). That includes the success path, so onPostExecute runs after
                // the activity has been asked to close.
                if (urlConnection != null) {

                    urlConnection.disconnect();
                    progressDialog.dismiss();
                    finish();
                }
                if (reader != null) {
                    try {
                        reader.close();
                        progressDialog.dismiss();
                        finish();
                    } catch (final IOException e) {
                        progressDialog.dismiss();
                        finish();
                        Log.e("login", "Error closing stream", e);
                    }
                }
            }
            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String s_card) {
            // Null comes from a rejected or skipped link, an empty body or a failed request.
            if (s_card == null) {
                progressDialog.dismiss();
            } else {
                int responseCode = 0;
                try {
                    JSONObject response = new JSONObject(s_card);
                    // getInt throws JSONException when response_code is absent or not numeric,
                    // which leads to the catch block.
                    responseCode = response.getInt("response_code");
                    if (responseCode == 200) {

                        // getJSONObject and getString throw on any missing key, so a reply lacking
                        // any one of these fields reaches the catch block and nothing is stored.
                        JSONObject data = response.getJSONObject("data");
                        JSONObject shareData = data.getJSONObject("shareData");

                        Card card = new Card();
                        card.setId(shareData.getString("cardid"));
                        card.setUser_Id(shareData.getString("user_id"));
                        card.setName(shareData.getString("name"));
                        card.setDesignation(shareData.getString("designation"));
                        // templateid is read with getInt, so it must be numeric or a numeric
                        // string.
                        card.setTemplateId(shareData.getInt("templateid"));
                        card.setCompany(shareData.getString("company"));
                        card.setCompanyTagLine(shareData.getString("companytagline"));
                        card.setWebsite(shareData.getString("website"));
                        card.setEmailOfficial(shareData.getString("officialemail"));
                        card.setPhoneMobile(shareData.getString("mobile"));
                        card.setAddress(shareData.getString("addressline1"));
                        card.setCity(shareData.getString("addresscity"));
                        card.setFacebookurl(shareData.getString("facebookurl"));
                        card.setIsfacebook(shareData.getString("isfacebook"));
                        card.setIsgoogle(shareData.getString("isgoogle"));
                        card.setGoogleurl(shareData.getString("googleurl"));
                        card.setIslinkedin(shareData.getString("islinkedin"));
                        card.setLinkedinurl(shareData.getString("linkedinurl"));
                        card.setIsvk(shareData.getString("isvk"));
                        card.setVkurl(shareData.getString("vkurl"));
                        card.setIstwitter(shareData.getString("istwitter"));
                        card.setTwitterurl(shareData.getString("twitterurl"));

                        CardController cc = new CardController(Dashboard.this);

                        // Only a true result from the insert moves the user to DashboardActivity
                        // in a cleared task; false is just logged.
                        if (cc.insertReceivedCard(card)) {
                            Intent intent = new Intent(Dashboard.this, DashboardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            progressDialog.dismiss();
                            finish();
                            Log.e(getClass().getSimpleName(), "inserted");
                        } else {
                            Log.e(getClass().getSimpleName(), "fail");
                        }

                    } else if (responseCode == 202) {

                        // 202 and 203 both open DashboardActivity in a cleared task and differ
                        // only in the toast text.
                        Intent intent = new Intent(Dashboard.this, DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        progressDialog.dismiss();
                        finish();

                        Toast.makeText(Dashboard.this, "Card already exist.", Toast.LENGTH_SHORT).show();

                    } else if (responseCode == 203) {

                        Intent intent = new Intent(Dashboard.this, DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        progressDialog.dismiss();
                        finish();

                        Toast.makeText(Dashboard.this, "Invalid card request.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other code shows an error and opens no other screen.
                        progressDialog.dismiss();
                        Toast.makeText(Dashboard.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply closes the activity without a message.
                    progressDialog.dismiss();
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }
}
