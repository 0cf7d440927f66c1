package com.cynelin.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static int getConnectivityStatus(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static boolean isConnectedToInternet(Context context) {
        return getConnectivityStatus(context) != TYPE_NOT_CONNECTED;
    }
}
