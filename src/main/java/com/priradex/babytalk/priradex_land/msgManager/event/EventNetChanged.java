/*
 * Carries a single flag that is true when a network connection is present.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * 网络状态变化事件
 */

public class EventNetChanged {

    public boolean isNetworkConnected;

    public EventNetChanged(boolean isNetworkConnected) {

        this.isNetworkConnected = isNetworkConnected;
    }
}
