/*
 * Empties directory trees and creates the empty target file for a log archive. deleteFileKeepDir
 * walks a tree depth-first and removes only regular files. getActionZipFile makes the "zip" folder
 * under DirectoryConfig.DIR_OUTTER_FILES when it is missing, replaces any file already carrying
 * the name from ZipUtil.getZipFileName, and returns the new empty file. It returns null on any
 * failure, so callers must check for null before writing.
 */
package com.priradex.babytalk.priradex_land.util;

import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 删除目录下所有文件，保留目录本身及子目录结构；传入文件时直接删除该文件
     */
    public static void deleteFileKeepDir(File file) {
        // A null or missing path is a no-op rather than an error.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be read; the walk then stops at
            // that directory without deleting anything in it.
            if (files == null) {
                return;
            }
            for (File child : files) {
                // The recursion only deletes files, so this directory and every subdirectory are
                // left in place, empty.
                deleteFileKeepDir(child);
            }
        } else if (!file.delete()) {
            // A failed delete is logged and the walk goes on with the remaining siblings.
            LogUtil.w(TAG, "文件删除失败:" + file.getAbsolutePath());
        }
    }

    /**
     * 新建一个空的日志压缩文件（在日志目录之外），文件名见 ZipUtil.getZipFileName；失败返回 null
     */
    public static File getActionZipFile() {
        File dir = new File(DirectoryConfig.DIR_OUTTER_FILES, "zip");
        // The mkdirs call runs only when the directory is missing, so an existing directory is not
        // reported as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "压缩目录创建失败:" + dir.getAbsolutePath());
            return null;
        }
        // Reusing the name from ZipUtil means a rerun within the same name replaces the earlier
        // archive instead of adding a second one.
        File zipFile = new File(dir, ZipUtil.getZipFileName());
        try {
            // An old file is removed first so createNewFile below starts from an empty file; if it
            // cannot be removed, null is returned instead of reusing stale content.
            if (zipFile.exists() && !zipFile.delete()) {
                LogUtil.e(TAG, "旧压缩文件删除失败:" + zipFile.getName());
                return null;
            }
            // createNewFile returns false if the file exists again by now, and that case also
            // gives null.
            if (!zipFile.createNewFile()) {
                return null;
            }
            return zipFile;
        } catch (IOException e) {
            LogUtil.e(TAG, "压缩文件创建失败:" + LogUtil.getStackTraceString(e));
            return null;
        }
    }
}
