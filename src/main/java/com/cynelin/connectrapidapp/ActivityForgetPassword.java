/*
 * Lets a user request a password reset by email. onCreate styles the views with bundled fonts and
 * wires two buttons: one returns to LoginActivity, the other checks the typed address for
 * emptiness, shape and network access before starting SendJsonDataToServer with a form body. The
 * task shows a progress dialog, posts the body to AppConfig.FORGOT_PASSWORD off the main thread,
 * and hands the raw reply text to onPostExecute. onPostExecute reads response_code to choose a
 * message and whether to go back to login. The dialog is kept in a field so each outcome path can
 * dismiss it.
 */
package com.cynelin.connectrapidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.utills.CheckNetworkConnection;
import com.splunk.mint.Mint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgetPassword extends AppCompatActivity {
    /**
     * Set by the task's onPreExecute and dismissed by whichever branch ends the request.
     */
    private ProgressDialog mProgressDialog;

    private Button buttonLogin;
    private TextView forgotpassword, connect_and_commumicate;
    private TextView alreadyUser, connectrapid, or;
    private  Button buttonforgotpassword;
    private EditText editTextRegistrationemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Start the Mint session. Paste your API key in the parameter.
        Mint.initAndStartSession(ActivityForgetPassword.this, "YOUR_MINT_API_KEY");
        setContentView(R.layout.activity_activity_forget_password);
        // Typefaces are read from the app's assets/fonts folder and applied to individual views
        // below.
        Typeface pfbeau = Typeface.createFromAsset(getAssets(),
                "fonts/pfbeau.ttf");
        Typeface opensansRegular = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans-Regular.ttf");
        Typeface opensansbold = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans-Bold.ttf");
        Typeface robotobold = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Bold.ttf");
        Typeface opensansItalic = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans-Italic.ttf");
        Typeface boldItaliOpensans = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans-BoldItalic.ttf");



        editTextRegistrationemail = (EditText) findViewById(R.id.editTextRegistrationemail);
        forgotpassword = (TextView)findViewById(R.id.textView4);
        forgotpassword.setTypeface(opensansbold);
        alreadyUser = (TextView) findViewById(R.id.textView);
        alreadyUser.setTypeface(opensansItalic);


        buttonforgotpassword = (Button) findViewById(R.id.buttonForgetPassword);
        buttonforgotpassword.setTypeface(robotobold);

        buttonforgotpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order, so an empty field gets its own message rather than
                // "Email is invalid".
                String mEmail = editTextRegistrationemail.getText().toString();
                if (mEmail.equals("")) {
                    Toast.makeText(ActivityForgetPassword.this, "Email should not be empty", Toast.LENGTH_SHORT).show();
                } else if (!isEmailValid(mEmail)) {
                    Toast.makeText(ActivityForgetPassword.this, "Email is invalid", Toast.LENGTH_SHORT).show();
                } else {
                    CheckNetworkConnection cn=new CheckNetworkConnection(ActivityForgetPassword.this);
                    if(cn.isNetworkAvailable()) {
                        String urlParameters = "email=" + mEmail;
                        // A new task instance is made per click because an AsyncTask can be
                        // executed only once.
                        new SendJsonDataToServer().execute(urlParameters);
                    }
                    else{
                        Toast.makeText(ActivityForgetPassword.this,"Internet not available",Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        buttonLogin.setTypeface(boldItaliOpensans);
        buttonLogin.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(ActivityForgetPassword.this, LoginActivity.class);
                startActivity(loginIntent);
                // finish() drops this screen, so Back from the login screen does not return here.
                finish();
            }
        });
    }//end od onCreate

    //Email field validation
    private boolean isEmailValid(String email) {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+";
        return email.matches(emailPattern);

    }
    //Forgot password network call
    class SendJsonDataToServer extends AsyncTask<String, String, String> {
        /**
         * Runs on the main thread before doInBackground, so the dialog is showing while the
         * request is in flight.
         */
        protected void onPreExecute() {
            try {
                mProgressDialog = ProgressDialog.show(ActivityForgetPassword.this, "", "Please wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays null unless a non-empty body is read; null is the failure signal that
            // onPostExecute checks.
            String jsonResponse = null;
            BufferedReader reader = null;
            try {
                String jsonData = strings[0];

                SharedPreferences settings = getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);
                String token = settings.getString("TOKEN", "");

                //Connect to the server
                URL url = new URL(AppConfig.FORGOT_PASSWORD);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) must come before getOutputStream so the POST carries a request
                // body.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");

                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(jsonData);
                // Closing the writer flushes the buffered body; without it the server could
                // receive nothing.
                writer.close();

                // getInputStream sends the request and waits for the reply; an HTTP error status
                // makes it throw IOException, which ends in the catch below with a null result.
                InputStream inputStream = urlConnection.getInputStream();
                //Buffering the input
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets a newline back; a one-line
                    // reply {...} becomes {...} plus a newline, which JSONObject still parses.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonResponse = buffer.toString();
                Log.i("register", jsonResponse);

            } catch (IOException e) {
                mProgressDialog.dismiss();
                e.printStackTrace();

            } finally {
                // The finally block closes the reader on every path, including the early returns
                // above.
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
            // null covers a network error, an HTTP error status and an empty reply alike, all
            // shown as the same message.
            if (result == null) {
                mProgressDialog.dismiss();
                Toast.makeText(ActivityForgetPassword.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonbj, datajsonbj;
                    //// main response
                    int response_code;
                    jsonbj = new JSONObject(result);
                    // getInt throws JSONException when response_code is missing or not numeric, so
                    // such replies take the catch branch and return to login.
                    response_code = jsonbj.getInt("response_code");

                    // 200 means the reset mail was sent: the user is sent to LoginActivity and
                    // this screen is closed.
                    if (response_code == 200) {
                        datajsonbj = jsonbj.optJSONObject("data");
                        mProgressDialog.dismiss();
                        Toast.makeText(ActivityForgetPassword.this, "An email with a confirmation link has been sent to your email address.", Toast.LENGTH_SHORT).show();

                        Intent loginIntent = new Intent(ActivityForgetPassword.this, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();

                    } else if (response_code == 202) {
                        // Codes other than 200 leave this screen open, so the user can correct the
                        // address and retry.
                        mProgressDialog.dismiss();
                        Toast.makeText(ActivityForgetPassword.this, "User already exists.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        mProgressDialog.dismiss();
                        Toast.makeText(ActivityForgetPassword.this, "Response not handled yet.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is treated as a failure but still returns the
                    // user to login.
                    mProgressDialog.dismiss();
                    Toast.makeText(ActivityForgetPassword.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(ActivityForgetPassword.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }//end of SendJsonDataToServer
}
