/*
 * Shared millisecond durations and zip file-name prefixes: MILLIS_IN_FUTURE is 15 s counted in 1 s
 * steps, and TIME_PLAY_BACK is 30 minutes (1,800,000 ms).
 */
package com.priradex.babytalk.priradex_land.util;

public class ConstantUtil {

    public static final long MILLIS_IN_FUTURE = 15 * 1000;
    public static final long COUNT_DOWN_INTERVAL = 1000;//毫秒

    public static final String FLAG_ACTIONFILE_ZIP = "A-actionzip-";
    public static final String FLAG_CRASHFILE_ZIP = "A-crashzip-";

    /**
     * 回放时间 30min
     */
    public static final long TIME_PLAY_BACK = 1800000;

}
