/*
 * Registers a user through a background HTTP POST while a progress dialog blocks the screen.
 * onPreExecute shows the dialog on the UI thread. doInBackground sends the form to urls[0] and
 * keeps the reply body in Content when the status is 200. onPostExecute reads both its Boolean
 * result and Content to pick a toast and close the dialog. Content is written on the worker thread
 * and read afterwards on the UI thread, which AsyncTask orders by running onPostExecute only after
 * doInBackground returns.
 */
package com.cynelin.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a registration form to urls[0] while a progress dialog is shown; doInBackground returns
 * false when the request fails.
 */
public class Registration extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private ProgressDialog progressDialog;
    private String password = "";
    private String username = "";
    String data = "";
    int sizeData = 0;
    /**
     * Stays null unless the server answers 200, so onPostExecute treats null as "no usable reply".
     */
    private String Content;
    private String status = "";

    public Registration(Context ctx, String password, String username) {
        this.context = ctx;
        // The password and username given here are URL-encoded into the request body in
        // doInBackground.
        this.password = password;
        this.username = username;
    }

    @Override
    protected void onPreExecute() {
        try {
            // If the dialog cannot be shown, for example with a non-activity context, the
            // exception is swallowed and the task goes on with progressDialog null. That is why
            // every dismiss below checks it.
            progressDialog = ProgressDialog.show(context, "", "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Boolean doInBackground(String... urls) {
        BufferedReader reader = null;
        HttpURLConnection con = null;
        boolean isConnection = true;
        try {
            // Form body of key=value pairs joined by &, with the user's values URL-encoded.
            String POST_PARAMS = "deviceid=motox123&devicetype=Android&email=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8");
            // execute must be given at least one URL. With none, urls[0] throws and the task
            // reports failure.
            URL obj = new URL(urls[0]);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            // For POST only - START
            con.setDoOutput(true);
            OutputStream os = con.getOutputStream();
            // After URL-encoding the body is plain ASCII, so the platform default charset used by
            // getBytes produces the same bytes as UTF-8.
            os.write(POST_PARAMS.getBytes());
            os.flush();
            os.close();
            // For POST only - END

            int responseCode = con.getResponseCode();
            System.out.println("POST Response Code :: " + responseCode);

            // Only status 200 stores a body. Any other status leaves Content null while the result
            // stays true.
            if (responseCode == HttpURLConnection.HTTP_OK) { //success
                reader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = reader.readLine()) != null) {
                    response.append(inputLine);
                }
                Content = response.toString();

                // print result
                System.out.println(response.toString());
            } else {
                System.out.println("POST request not worked");
            }



        } catch (Exception ex) {
            // Any exception here (bad URL, no network, write failure) makes the result false,
            // which shows the no-internet toast.
            isConnection = false;
            System.out.println("Exception::" + Content);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception ex) {
                System.out.println("Exception::" + Content);
            }
            if (con != null)
                con.disconnect();
        }
        return isConnection;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The three outcomes are: false shows "no internet connection"; true with null Content (a
        // status other than 200) shows "Server not reachable"; true with a body just closes the
        // dialog.
        if (!result) {
            Toast.makeText(context, "no internet connection!",
                    Toast.LENGTH_SHORT).show();
            if (progressDialog != null)
                progressDialog.dismiss();
        } else {
            if (Content == null) {
                Toast.makeText(context,
                        "Server not reachable check your settings!",
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }
    }

}
