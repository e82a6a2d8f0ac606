/*
 * Asks the platform's connectivity service, reached through the application from Utils.getApp(),
 * whether an active network is connected.
 */
package com.jalmetro.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalmetro.utils.Utils;

public class NetUtil {

    /**
     * Whether the platform reports an active, connected network.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
