/*
 * Keeps one shared static HttpURLConnection, opened and connected lazily from the first URL passed
 * to getHttpClient.
 */
package com.cynelin.asyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleHttpUrlConnection {

    public static final int HTTP_TIMEOUT = 30 * 1000; // milliseconds
 
    private static HttpURLConnection mHttpClient;
 
    private static HttpURLConnection getHttpClient(URL url) {
        // Only the first call opens a connection. Later calls return it regardless of their URL,
        // and stay null if that first open failed.
        if (mHttpClient == null) {
            try {
                mHttpClient = (HttpURLConnection) url.openConnection();
                mHttpClient.setReadTimeout(10000);
                mHttpClient.setConnectTimeout(15000);

                mHttpClient.setDoOutput(true);
                mHttpClient.connect();

            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return mHttpClient;
    }

}
