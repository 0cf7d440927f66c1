package com.splunk.mint;

import android.content.Context;

/**
 * Stand-in for the Splunk Mint crash-reporting service, which can't be had here: it starts no
 * session and reports nothing.
 */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
