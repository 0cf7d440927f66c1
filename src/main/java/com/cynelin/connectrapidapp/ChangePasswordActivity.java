/*
 * Lets a signed-in user change their password. The click handler checks that all three fields are
 * filled, that the two new entries match and that a network is available, then passes a
 * form-encoded body to SendJsonDataToServer. That task shows a progress dialog and POSTs the body
 * with the stored token in the X-Authorization header. It returns the response text, and
 * onPostExecute picks the outcome from its response_code. mProgressDialog links the stages: it is
 * created in onPreExecute and dismissed on every onPostExecute branch.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynelin.utills.CheckNetworkConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Old password, new password and its confirmation; their text is read only when the button is
     * clicked.
     */
    private EditText editTextOldpassword, editTextpasswordOne, editTextpasswordsecond;
    private Button buttonChangepassword;
    /**
     * Assigned in onPreExecute of each request and dismissed in onPostExecute; it is null until
     * the first request starts.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        editTextOldpassword = (EditText) findViewById(R.id.editTextOldpassword);
        editTextpasswordOne = (EditText) findViewById(R.id.editTextpasswordOne);
        editTextpasswordsecond = (EditText) findViewById(R.id.editTextpasswordsecond);
        buttonChangepassword = (Button) findViewById(R.id.buttonChangepassword);

        buttonChangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strOldPassword = editTextOldpassword.getText().toString();
                String strPasswordOne = editTextpasswordOne.getText().toString();
                String strPasswordSecond = editTextpasswordsecond.getText().toString();

                // The check compares raw text with the empty string, so a field holding only
                // spaces counts as filled.
                if (!strOldPassword.equals("") && !strPasswordOne.equals("") && !strPasswordSecond.equals(
                        "")) {
                    // Exact, case-sensitive match; since both entries are equal, strPasswordSecond
                    // alone is sent as the new password.
                    if (strPasswordOne.equals(strPasswordSecond)) {
                        CheckNetworkConnection cn = new CheckNetworkConnection(ChangePasswordActivity.this);
                        if (cn.isNetworkAvailable()) {
                            String JsonDATA;
                            try {
                                // Form-encode the values so characters like '&' or '=' cannot alter the parameters
                                JsonDATA = "oldpassword=" + URLEncoder.encode(strOldPassword, "UTF-8")
                                        + "&newpassword=" + URLEncoder.encode(strPasswordSecond, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                // Java always supports UTF-8, so this branch does not run in
                                // practice; if it did, no request would be sent and no message
                                // shown.
                                return;
                            }
                            // Each click starts a separate task, and the outcome arrives later in
                            // onPostExecute on the UI thread.
                            new SendJsonDataToServer().execute(JsonDATA);
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, "New password does not match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "Fiels should not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A non-static inner class, so it can read the activity's shared preferences and its dialog
     * field.
     */
    class SendJsonDataToServer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            try {
                // Any exception from showing the dialog is only printed, and the request still
                // goes ahead.
                mProgressDialog = ProgressDialog.show(ChangePasswordActivity.this, "",
                        "Please wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;
            // The body built in onClick; for old password "a&b" and new password "xyz" it is
            // "oldpassword=a%26b&newpassword=xyz".
            String JsonDATA = params[0];
            String JsonResponse = null;
            try {
                SharedPreferences sharedPref = getSharedPreferences("ECARD_SHARED_PREFERNCES",
                        Context.MODE_PRIVATE);
                // With no token stored this is the empty string, and the header is still sent with
                // that value.
                String TOKEN = sharedPref.getString("TOKEN", "");

                URL url = new URL(AppConfig.FORGOT_CHANGEPASSWORD);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                // Output must be enabled before getOutputStream can be used to write a request
                // body.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("X-Authorization", TOKEN);

                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(JsonDATA);
                // Closing the writer flushes the whole body before the response is read.
                writer.close();

                // HttpURLConnection throws IOException here for HTTP error statuses, so those end
                // in the catch block and a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line JSON reply comes back with
                    // one newline appended.
                    buffer.append(line + "\n");
                }
                // An empty body is reported as null, the same as a failed request.
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
                Log.i("register", JsonResponse);
                return JsonResponse;
            } catch (IOException e) {
                mProgressDialog.dismiss();
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike: the reader is closed first, then the
                // connection is dropped.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("register", "Error closing stream", e);
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Null covers an empty body and any I/O failure; the dialog is closed but no message
            // is shown.
            if (s == null) {
                mProgressDialog.dismiss();
            } else {
                int responseCode = 0;
                try {
                    JSONObject response = new JSONObject(s);
                    // getInt throws JSONException if response_code is missing or not numeric,
                    // which leads to the catch block below.
                    responseCode = response.getInt("response_code");
                    if (responseCode == 200) {
                        // A 200 without a data object still means the password was changed.
                        JSONObject data = response.optJSONObject("data");
                        mProgressDialog.dismiss();
                        Toast.makeText(ChangePasswordActivity.this, "Password reset successfully.",
                                Toast.LENGTH_SHORT).show();
                        // On success the activity closes and the user returns to the previous
                        // screen.
                        finish();
                    } else if (responseCode == 202) {
                        // For 202, as for any other code, the activity stays open so the user can
                        // try again.
                        mProgressDialog.dismiss();
                        Toast.makeText(ChangePasswordActivity.this, "User already exists.", Toast.LENGTH_SHORT).show();
                    } else{
                        mProgressDialog.dismiss();
                        Toast.makeText(ChangePasswordActivity.this, "Error occurred while resetting the password", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparseable reply sends the user to LoginActivity and closes this screen.
                    mProgressDialog.dismiss();
                    Toast.makeText(ChangePasswordActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChangePasswordActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }
}
