/*
 * Receives a shared card link over Android Beam and beams this device's own card link out.
 * onCreate puts the "CARDURL" extra into a locked text field and registers both push callbacks,
 * and createNdefMessage sends that field's text. onResume reads an incoming NDEF message from the
 * current intent and takes its first record as a URL. SendJsonDataToServer then fetches the card
 * named in that URL with the stored token, saves the parsed Card through CardController and
 * returns to the dashboard. The progressDialog field is shared with the task: onPreExecute shows
 * it and each outcome handled in onPostExecute dismisses it.
 */
package com.cynelin.connectrapidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.Models.Card;
import com.cynelin.controllers.CardController;
import com.cynelin.utills.CheckNetworkConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCactivity extends AppCompatActivity implements NfcAdapter.CreateNdefMessageCallback,NfcAdapter.OnNdefPushCompleteCallback {
    TextView textInfo;
    EditText textOut;

    NfcAdapter nfcAdapter;
    String cardURL;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfcactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.logo);
        textInfo = (TextView)findViewById(R.id.info);
        textOut =(EditText)findViewById(R.id.textout);
        // If the extra is absent this is null and the field is left empty, so nothing useful is
        // beamed.
        cardURL = getIntent().getStringExtra("CARDURL");
        textOut.setText(cardURL);
        // Disabled so the user cannot change the link that createNdefMessage reads at push time.
        textOut.setEnabled(false);

        // Check for available NFC Adapter
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Devices without NFC get no callbacks; the activity can then only handle intents that
        // already carry NDEF extras.
        if (nfcAdapter == null) {
            Log.i("nfcAdapter==null", "");
        } else {
            Log.i("Set Callback(s)", "");
            // The system calls createNdefMessage when a peer comes into range, so the message
            // reflects textOut at that moment rather than at startup.
            nfcAdapter.setNdefPushMessageCallback(this, this);
            nfcAdapter.setOnNdefPushCompleteCallback(this, this);


        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because onNewIntent calls setIntent, this is the latest NFC intent and not the one that
        // first launched the activity.
        Intent intent = getIntent();
        Parcelable[] parcelables =
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if(parcelables != null){
            // Taken off the intent so that resuming again doesn't fetch the same card twice.
            intent.removeExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Only the first message and its first record are used; any others are ignored, and an
            // empty array would throw here.
            NdefMessage inNdefMessage = (NdefMessage)parcelables[0];
            NdefRecord[] inNdefRecords = inNdefMessage.getRecords();
            NdefRecord inRecord = inNdefRecords[0];
            // Decoded with the platform default charset, matching the getBytes call in
            // createNdefMessage on the sending side.
            String inMsg = new String(inRecord.getPayload());
            textInfo.setText(inMsg);
            CheckNetworkConnection cd = new CheckNetworkConnection(NFCactivity.this);
            // When offline the activity closes after the toast, and the beamed link is not kept
            // for a retry.
            if (cd.isNetworkAvailable()) {
                new SendJsonDataToServer().execute(inMsg);
            }
            else {
                Toast.makeText(NFCactivity.this,"not connected to internet",Toast.LENGTH_SHORT).show();

                finish();
            }
        } else {
            Log.i("intent", intent.toString());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onResume gets called after this to handle the intent
        setIntent(intent);
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        // Toasts must be shown on the UI thread and this callback may arrive on another thread, so
        // the message is posted through runOnUiThread.
        final String eventString = "onNdefPushComplete\n" + event.toString();
        // This is called when the system detects that our NdefMessage was
        // successfully sent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), eventString, Toast.LENGTH_LONG).show();

            }
        });
    }



    @Override
    public NdefMessage createNdefMessage(NfcEvent nfcEvent) {
        String stringOut = textOut.getText().toString();
        byte[] bytesOut = stringOut.getBytes();

        // A MIME record of type text/plain with an empty id whose payload is the link bytes, which
        // the receiving onResume reads as a string.
        NdefRecord ndefRecordOut = new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA,
                "text/plain".getBytes(),
                new byte[] {},
                bytesOut);

        return new NdefMessage(ndefRecordOut);
    }

    /**
     * Runs the card lookup off the UI thread; its single argument is the beamed link, and a null
     * result means nothing could be fetched.
     */
    class SendJsonDataToServer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            try {
                // If showing the dialog fails, the error is only printed and the field keeps its
                // previous value.
                progressDialog = ProgressDialog.show(NFCactivity.this, "", "Please wait...");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        protected String doInBackground(String... args) {

            BufferedReader reader = null;
            String JsonResponse = null;
            String line;
            SharedPreferences sharedpreferences;
            String token = null;
            sharedpreferences = NFCactivity.this.getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);
            // Defaults to an empty string when no token is stored, and that value is still sent in
            // the header.
            token = sharedpreferences.getString("TOKEN", "");

            String[] urlSegments = args[0].split("/");
            if (urlSegments.length < 4) {
                return null;
            }
            String cardSegment = urlSegments[3];
            // Rejecting empty, "." and ".." segments, and encoding the rest, keeps the segment
            // from changing the request path.
            if (cardSegment.isEmpty() || cardSegment.equals(".") || cardSegment.equals("..")) {
                return null;
            }
            try {

                URL url = new URL(AppConfig.GET_CARD + Uri.encode(cardSegment));
                HttpURLConnection urlConnection =  (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");

                urlConnection.setRequestProperty("X-Authorization", token);

                // read the output from the server
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }
                // An empty body returns null, so onPostExecute never parses an empty string.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                JsonResponse = buffer.toString();

                Log.i("login", JsonResponse);
                return JsonResponse;



            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();

            } finally{
                // Runs on every path, including the early returns inside the try block.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e("decoder", "Error closing stream", e);
                    }
                }
            }
            return null;


        }

        @Override
        protected void onPostExecute(String s) {

            Card card;

            // Null covers a short or rejected link, an empty body and a network failure; the
            // dialog is closed and the activity stays open.
            if (s==null)
            {
                progressDialog.dismiss();
                return;
            }
            else {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The status is read from the JSON body's response_code field, not from the
                    // HTTP status line.
                    if (jsonObject.getInt("response_code")==200)
                    {
                        // Each key read below must be present with a usable type. Otherwise
                        // getString or getInt throws JSONException and the catch shows a generic
                        // error without saving.
                        jsonObject =   jsonObject.getJSONObject("data").getJSONObject("shareData");
                        card = new Card();
                        card.setId(jsonObject.getString("cardid"));
                        card.setUser_Id(jsonObject.getString("user_id"));
                        card.setName(jsonObject.getString("name"));
                        card.setDesignation(jsonObject.getString("designation"));
                        card.setTemplateId(jsonObject.getInt("templateid"));
                        card.setCompany(jsonObject.getString("company"));
                        card.setCompanyTagLine(jsonObject.getString("companytagline"));
                        card.setWebsite(jsonObject.getString("website"));
                        card.setEmailOfficial(jsonObject.getString("officialemail"));
                        card.setPhoneMobile(jsonObject.getString("mobile"));
                        card.setAddress(jsonObject.getString("addressline1"));
                        card.setCity(jsonObject.getString("addresscity"));
                        card.setFacebookurl(jsonObject.getString("facebookurl"));
                        card.setIsfacebook(jsonObject.getString("isfacebook"));
                        card.setIsgoogle(jsonObject.getString("isgoogle"));
                        card.setGoogleurl(jsonObject.getString("googleurl"));
                        card.setIslinkedin(jsonObject.getString("islinkedin"));
                        card.setLinkedinurl(jsonObject.getString("linkedinurl"));
                        card.setIsvk(jsonObject.getString("isvk"));
                        card.setVkurl(jsonObject.getString("vkurl"));
                        card.setIstwitter(jsonObject.getString("istwitter"));
                        card.setTwitterurl(jsonObject.getString("twitterurl"));

                        CardController cardManager = new CardController(NFCactivity.this);

                        boolean isCardInserted = cardManager.insertReceivedCard(card);
                        if (isCardInserted) {
                            Intent returnIntent = new Intent(NFCactivity.this, DashboardActivity.class);
                            // NEW_TASK together with CLEAR_TASK leaves the dashboard as the only
                            // activity, so Back does not return here.
                            returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            NFCactivity.this.startActivity(returnIntent);
                            progressDialog.dismiss();
                            NFCactivity.this.finish();
                            Log.e(getClass().getSimpleName(), "inserted");

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(NFCactivity.this,"Unable to save card",Toast.LENGTH_SHORT).show();
                            Log.e(getClass().getSimpleName(), "fail");
                        }




                    } else if (jsonObject.getInt("response_code")==202){
                        Intent returnIntent = new Intent(NFCactivity.this, DashboardActivity.class);
                        returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        NFCactivity.this.startActivity(returnIntent);
                        progressDialog.dismiss();
                        NFCactivity.this.finish();

                        Toast.makeText(NFCactivity.this,"Invalid credentials.",Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // Any other code only closes the dialog and leaves the activity open.
                        progressDialog.dismiss();
                        Toast.makeText(NFCactivity.this,"Response not handled yet.",Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(NFCactivity.this,"Something went wrong.",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }


        }
    }
}
