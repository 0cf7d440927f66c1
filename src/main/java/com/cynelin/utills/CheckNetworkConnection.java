package com.cynelin.utills;

import android.content.Context;

/**
 * Tells a screen whether a network is connected before it sends a request.
 */
public class CheckNetworkConnection {

    private Context context;

    public CheckNetworkConnection(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isConnectedToInternet(context);
    }
}
