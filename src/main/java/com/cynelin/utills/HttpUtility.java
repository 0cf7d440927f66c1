/*
 * Builds a URL-encoded form body from a map, posts it, and keeps the open connection in one static
 * field so the later static calls can read its reply and close it. Callers must call
 * sendPostRequest first, then readMultipleLinesRespone, then disconnect. A second sendPostRequest
 * replaces the stored connection, so those three calls belong together as one sequence.
 */
package com.cynelin.utills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one form POST at a time; the response of the last request is read from the same connection.
 */
public class HttpUtility {

    /**
     * One field shared by every caller in the process, holding the last request's connection.
     */
    private static HttpURLConnection httpConn;

    public static HttpURLConnection sendPostRequest(String requestURL, Map<String, String> params) throws IOException {
        StringBuilder requestParams = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // "&" goes before every pair but the first. For example, {a=1, b=x y} becomes
            // "a=1&b=x+y", in the map's iteration order.
            if (requestParams.length() > 0) {
                requestParams.append('&');
            }
            requestParams.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        // setDoOutput(true) turns the request into a POST with a body.
        httpConn.setDoOutput(true);
        OutputStreamWriter writer = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
        writer.write(requestParams.toString());
        // The reply is not read here; the caller reads it through readMultipleLinesRespone.
        writer.close();
        return httpConn;
    }

    public static String[] readMultipleLinesRespone() throws IOException {
        // Reads from the connection stored by the last sendPostRequest, so that call must come
        // first.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
        List<String> response = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        // Each line becomes one element without its line end; an empty body gives an empty array.
        return response.toArray(new String[0]);
    }

    public static void disconnect() {
        // Does nothing when no request has been sent yet.
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
