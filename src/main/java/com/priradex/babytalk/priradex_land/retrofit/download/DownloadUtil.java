package com.priradex.babytalk.priradex_land.retrofit.download;

import android.net.Uri;
import android.text.TextUtils;

import com.priradex.babytalk.priradex_land.config.DirectoryConfig;

import java.io.File;

/**
 * Where a downloaded file (the update apk) lives: DirectoryConfig.DIR_DOWNLOAD + the url's file name.
 */
public class DownloadUtil {

    /**
     * Save path for the url, e.g. ".../download/app_1.0.0.apk"; null for an empty url.
     */
    public static String getFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // 没有文件名时用地址的哈希
            name = Integer.toHexString(url.hashCode());
        }
        return DirectoryConfig.DIR_DOWNLOAD + File.separator + name;
    }

    /**
     * The finished download of the url, or null when it has not been downloaded yet. FileDownloader
     * writes to a temp file and renames it at the end, so an existing file is complete.
     */
    public static File getFileByUrl(String url) {
        String path = getFilePath(url);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0 ? file : null;
    }
}
