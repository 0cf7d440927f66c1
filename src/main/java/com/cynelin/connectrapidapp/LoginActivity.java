/*
 * Checks that both fields are filled and that a network is connected, then posts them form-encoded
 * to AppConfig.URL_LOGIN from a background AsyncTask. The task shows a progress dialog, reads the
 * whole reply as text off the main thread, and parses it as JSON back on the main thread. A reply
 * with response_code 200 stores the token and user id in the preferences that SplashActivity and
 * CreateCardActivity read. It then saves each card of the "carddetail" array through
 * CardController as already synced and replaces this screen with the dashboard. A failed request,
 * a rejected login or a reply that cannot be parsed shows a toast instead.
 */
package com.cynelin.connectrapidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;
import com.cynelin.utills.CheckNetworkConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with email and password. On success it stores TOKEN and USER_NAME and the user's cards
 * from the reply, then opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText editTextEmail, editTextPassword;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; the task reaches it through the
     * enclosing activity.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = editTextEmail.getText().toString();
                String password = editTextPassword.getText().toString();
                // The empty-field check runs before the network check, so at most one toast shows
                // per tap.
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Fields should not be empty", Toast.LENGTH_SHORT).show();
                } else if (!new CheckNetworkConnection(LoginActivity.this).isNetworkAvailable()) {
                    Toast.makeText(LoginActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Each value is URL-encoded, so an "&" or "=" in a password cannot split
                        // the form body. Java always supports "UTF-8", so the catch below is not
                        // expected to run.
                        new SendJsonDataToServer().execute("email=" + URLEncoder.encode(email, "UTF-8")
                                + "&password=" + URLEncoder.encode(password, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        findViewById(R.id.textViewForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ActivityForgetPassword.class));
            }
        });
    }

    /**
     * Takes the encoded form body as its only parameter. It returns the raw reply text, or null
     * when the request failed or the reply was empty.
     */
    class SendJsonDataToServer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            try {
                mProgressDialog = ProgressDialog.show(LoginActivity.this, "", "Please wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(AppConfig.URL_LOGIN).openConnection();
                // setDoOutput(true) lets the request carry a body.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(params[0]);
                // The body is fully written before the reply is read. getInputStream throws
                // IOException for an HTTP error status, which ends in the null return.
                writer.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line ends, so "\n" is added back; the text only feeds the
                    // JSON parser, which ignores them.
                    buffer.append(line + "\n");
                }
                reader.close();
                Log.i("login", buffer.toString());
                // An empty body becomes null, so onPostExecute handles it like a failed request.
                return buffer.length() == 0 ? null : buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so every branch below, including the early returns,
            // closes it.
            mProgressDialog.dismiss();
            if (s == null) {
                Toast.makeText(LoginActivity.this, "Server not reachable.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject response = new JSONObject(s);
                // getInt throws JSONException when the key is missing or not a number, and the
                // catch below shows the fallback toast.
                if (response.getInt("response_code") != 200) {
                    Toast.makeText(LoginActivity.this, "Invalid credentials.", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = response.getJSONObject("data");
                // "USER_NAME" receives the service's user_id. SplashActivity tests it to skip the
                // login screen, and CreateCardActivity writes it into new cards.
                getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE).edit()
                        .putString("TOKEN", data.getString("token"))
                        .putString("USER_NAME", data.getString("user_id"))
                        .apply();

                CardController cc = new CardController(LoginActivity.this);
                // Every key read below is required. One missing key, or a templateid that is not a
                // number, throws and stops the loop. The cards saved before it stay stored, but
                // the dashboard does not open.
                JSONArray cards = data.getJSONArray("carddetail");
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject c = cards.getJSONObject(i);
                    Card card = new Card();
                    card.setId(c.getString("cardid"));
                    card.setUser_Id(c.getString("user_id"));
                    card.setCardName(c.getString("cardname"));
                    card.setName(c.getString("name"));
                    card.setDesignation(c.getString("designation"));
                    card.setTemplateId(c.getInt("templateid"));
                    card.setCompany(c.getString("company"));
                    card.setCompanyTagLine(c.getString("companytagline"));
                    card.setWebsite(c.getString("website"));
                    card.setEmailOfficial(c.getString("officialemail"));
                    card.setPhoneMobile(c.getString("mobile"));
                    card.setAddress(c.getString("addressline1"));
                    card.setCity(c.getString("addresscity"));
                    card.setFacebookurl(c.getString("facebookurl"));
                    card.setIsfacebook(c.getString("isfacebook"));
                    card.setGoogleurl(c.getString("googleurl"));
                    card.setIsgoogle(c.getString("isgoogle"));
                    card.setLinkedinurl(c.getString("linkedinurl"));
                    card.setIslinkedin(c.getString("islinkedin"));
                    card.setVkurl(c.getString("vkurl"));
                    card.setIsvk(c.getString("isvk"));
                    card.setTwitterurl(c.getString("twitterurl"));
                    card.setIstwitter(c.getString("istwitter"));
                    card.setSharedURL(c.getString("sharelink"));
                    card.setCreatedDate(c.getString("createddate"));
                    card.setModifiedDate(c.getString("modifieddate"));
                    // The cards come from the service, so they are already synced.
                    card.setIsSynced(1);
                    cc.insertMyCardFromLogin(card);
                }

                // finish() removes the login screen, so pressing back on the dashboard does not
                // return here.
                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, "Response not handled yet.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
