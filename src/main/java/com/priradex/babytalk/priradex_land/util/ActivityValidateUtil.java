/*
 * Reports whether a context can still host UI such as a dialog; apart from null, only an Activity
 * can fail the check.
 */
package com.priradex.babytalk.priradex_land.util;

import android.app.Activity;
import android.content.Context;

/**
 * 判断界面是否还可用（未结束、未销毁），用于关闭弹窗前的检查
 */
public class ActivityValidateUtil {

    /**
     * A non-activity context counts as valid; null does not.
     */
    public static boolean isValideta(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
