/*
 * Handles connectivity broadcasts. It skips other actions and the sticky broadcast delivered at
 * registration, then checks current connectivity, logs it, records the network type and posts
 * EventNetChanged on the default EventBus.
 */
package com.priradex.babytalk.priradex_land.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.priradex.babytalk.priradex_land.msgManager.event.EventNetChanged;
import com.priradex.babytalk.priradex_land.util.NetworkUtil;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播：把当前是否联网通过 EventBus 发出（EventNetChanged），并记录网络变化打点
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The sticky broadcast delivered on registration is the current state, not a change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        // Connectivity is read fresh rather than from intent extras, so the posted flag matches
        // the state at the moment of handling; EventBus delivers it on the thread each
        // subscriber's mode selects.
        boolean connected = NetworkUtil.isNetworkAvailable(context);
        LogUtil.w(TAG, "[网络]网络状态变化，当前" + (connected ? "已连接" : "已断开"));
        LogUtil.getDataUtil().dataNetWorkChanged(NetworkUtil.getNetworkType(context));
        EventBus.getDefault().post(new EventNetChanged(connected));
    }
}
