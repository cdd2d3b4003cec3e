/*
 * Answers whether the device is online right now, reading through the application context and
 * without registering for network changes.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velraro.themagicapp.clonecamerafree.splitcam.MyApplication;

public class ConnectivityChangeReceiver {

    // Whether the device has a connected network now
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
