/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, whether
 * it is Wi-Fi, and its kind as one of the LogConstant network values. Every method goes through
 * activeInfo and treats a missing service, no active network, or a network that is not connected
 * as no network.
 */
package com.priradex.babytalk.priradex_land.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priradex.babytalk.priradex_land.util.log.LogConstant;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null from either the system service or getActiveNetworkInfo means no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连接的是 wifi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型，取值见 LogConstant.value_*_network
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return LogConstant.value_no_network;
        }
        // Only Wi-Fi, mobile and Ethernet get their own values.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return LogConstant.value_wifi_network;
            case ConnectivityManager.TYPE_MOBILE:
                return LogConstant.value_mobile_network;
            case ConnectivityManager.TYPE_ETHERNET:
                return LogConstant.value_wired_network;
            // Any other connected type, such as Bluetooth or a VPN, is reported as unknown, not as
            // no network.
            default:
                return LogConstant.value_unknown_network;
        }
    }
}
