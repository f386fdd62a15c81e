/*
 * Global download flags and the network quality levels used across the app.
 */
package com.priradex.babytalk.priradex_land.config;

import androidx.annotation.IntDef;

public class CommonConfig {
    public static boolean isWithoutWifiDownload = false;
    public static boolean isShowWithoutWifiDialog;

    /**
     * Lint limits ints marked with this annotation to 0 through 3. A higher value means a worse
     * line, running from NICE to AWFUL.
     */
    @IntDef({NetworkQuality.NICE, NetworkQuality.NORMAL, NetworkQuality.BAD, NetworkQuality.AWFUL})
    public @interface NetworkQuality {
        /**
         * 线路条件极好
         */
        int NICE = 0;

        /**
         * 线路条件好
         */
        int NORMAL = 1;

        /**
         * 线路条件一般
         */
        int BAD = 2;

        /**
         * 线路条件差
         */
        int AWFUL = 3;
    }
}
