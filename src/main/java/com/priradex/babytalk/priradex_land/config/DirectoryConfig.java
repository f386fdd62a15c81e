/*
 * Builds the app's storage directory paths once, when the class is first used, from locations that
 * DeviceUtil supplies.
 */
package com.priradex.babytalk.priradex_land.config;

import com.priradex.babytalk.priradex_land.util.DeviceUtil;

import java.io.File;

public class DirectoryConfig {
    public static final String DIR_DOWNLOAD =
            DeviceUtil.getExternalAppCachePath() + File.separator + "download";
    /**
     * Nested under DIR_DOWNLOAD. For example, a cache path of /c gives /c/download/images where
     * the separator is /.
     */
    public static final String DIR_IMAGES =
            DIR_DOWNLOAD + File.separator + "images";
    public static final String DIR_OUTTER_FILES =
            DeviceUtil.getExternalePrimaryCacheFile().getAbsolutePath();
    public static final String DIR_LOGS =
            DeviceUtil.getExternalLogCacheFile() + File.separator + "Logs";
}
