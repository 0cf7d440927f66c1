/*
 * Posts a JSON string as the form field data and returns the server's reply as text, or null.
 * postSyncData does this with its own HttpURLConnection and sends the saved token in an
 * X-Authorization header. postSyncData1 does it through the static methods of HttpUtility. Both
 * block until the exchange ends, so they must run off Android's main thread, where network calls
 * throw NetworkOnMainThreadException.
 */
package com.cynelin.asyncTask;

import android.content.Context;
import android.util.Log;

import com.cynelin.utills.HttpUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestCalling {
    protected Context context;

    public RequestCalling(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the body with each line ending in "\n". It returns null when the body is empty or
     * any IOException occurs, including an error status.
     */
    public String postSyncData(String json, String url_string, String type) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        StringBuffer stringBuffer = null;
        String JsonResponse = null;
        // With no stored token, the header is sent with an empty value.
        String token = context.getSharedPreferences(
                "ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE).getString("TOKEN",
                "");

        try {
            // Form-encode the json so that &, = or + inside it keep their meaning.
            String JsonDATA = "data=" + URLEncoder.encode(json, "UTF-8");

            URL url = new URL(url_string);
            urlConnection = (HttpURLConnection) url.openConnection();

            // The read times out after 10 s without data, and the connect after 15 s. Either
            // raises an IOException that ends in null.
            urlConnection.setReadTimeout(10000 /* milliseconds */);
            urlConnection.setConnectTimeout(15000 /* milliseconds */);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("X-Authorization", token);

            Writer writer = new BufferedWriter(new OutputStreamWriter(
                    urlConnection.getOutputStream(), "UTF-8"));
            writer.write(JsonDATA);
            writer.close();

            // HttpURLConnection throws here for status 400 and above, so error replies reach the
            // catch block and yield null instead of their body.
            InputStream inputStream = urlConnection.getInputStream();
            stringBuffer = new StringBuffer();

            if (inputStream == null) {

                return null;
            }

            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;

            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and "\n" is added back, so a reply of "a\r\nb"
                // becomes "a\nb\n".
                stringBuffer.append(line + "\n");
            }

            if (stringBuffer.length() == 0) {

                return null;
            }

            JsonResponse = stringBuffer.toString();

            Log.i("upload", JsonResponse);


            return JsonResponse;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on early return and on exception, so the reader and connection are
            // released in every case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e("register", "Error closing stream", e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;

    }



    /**
     * Sends the json under the form key data. Returns only the first line of the reply, or null if
     * there are no lines or an IOException occurs.
     */
    public String postSyncData1(String json, String url_string, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", json);
        try {
            HttpUtility.sendPostRequest(url_string, params);
            String[] response = HttpUtility.readMultipleLinesRespone();
            // The return inside the loop ends it on its first pass, so at most one line is printed
            // and returned.
            for (int i = 0; i < response.length; i++) {
                String line = response[i];
                System.out.println(line);
                return line;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether the send succeeded or failed, so the connection held by HttpUtility is
            // closed in every case.
            HttpUtility.disconnect();
        }
        return null;
    }



}
