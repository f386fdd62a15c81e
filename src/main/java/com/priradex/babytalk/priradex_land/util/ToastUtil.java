package com.priradex.babytalk.priradex_land.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具：复用同一个 Toast，连续提示时只显示最新一条
 */
public class ToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        // A fragment's getActivity() may already be null when a late callback toasts.
        if (context == null || msg == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
