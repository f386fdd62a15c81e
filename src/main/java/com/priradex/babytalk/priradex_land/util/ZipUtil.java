/*
 * Packs files and directory trees into a single ZIP archive and builds an archive name from the
 * student id and the current date. zipFiles opens one ZipOutputStream over the target and hands
 * each listed item to zipFile. zipFile recurses through directories, so each regular file becomes
 * one entry whose name is its path below the listed item.
 */
package com.priradex.babytalk.priradex_land.util;

import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件压缩工具类
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * Used both as the buffered stream size and as the per-file copy buffer.
     */
    public static final int BUFF_SIZE = 1024 * 1024; // 1M Byte

    /**
     * 获取 ZIP 文件的名字
     */
    public static String getZipFileName() {
        // The name varies only through InClassInfo.studentId and the string from
        // DateUtil.getCurrentDetailDate.
        return "android_uid_" + InClassInfo.studentId + "_" + DateUtil.getCurrentDetailDate() + ".zip";
    }

    /**
     * 压缩文件
     * @param resFileList 文件列表
     * @param zipFile zip 文件路径
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        zipFiles(resFileList, zipFile, true);
    }

    /**
     * 压缩文件
     * @param resFileList 文件列表
     * @param zipFile zip 文件路径
     * @param delete 未使用
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile, boolean delete)
            throws IOException {
        // A null target logs and returns without touching any file; otherwise FileOutputStream
        // creates or overwrites zipFile.
        if (zipFile == null) {
            LogUtil.e(TAG, "zipFiles zipfile== null,return");
            return;
        }
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
                zipFile), BUFF_SIZE));
        for (File resFile : resFileList) {
            // Each listed item starts with an empty root, so its own name becomes the first path
            // segment of its entries.
            zipFile(resFile, zipout, "");
        }
        zipout.flush();
        zipout.close();
    }

    /**
     * 压缩文件
     * @param resFile 源文件
     * @param zipout ZipOutputStream
     * @param rootpath 根路径
     */
    public static void zipFile(File resFile, ZipOutputStream zipout, String rootpath)
            throws IOException {
        // An empty root gives just the file name, otherwise root + separator + name; for example,
        // directory "logs" holding "a.txt" yields "logs/a.txt" on Android.
        rootpath = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator)
                + resFile.getName();
        // Re-reads the ISO-8859-1 bytes of the path as GB2312 before it becomes the entry name;
        // ASCII names pass through unchanged.
        rootpath = new String(rootpath.getBytes("8859_1"), "GB2312");
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            // Directories get no entry of their own, so an empty directory adds nothing to the
            // archive.
            for (File file : fileList) {
                zipFile(file, zipout, rootpath);
            }
        } else {
            byte buffer[] = new byte[BUFF_SIZE];
            BufferedInputStream input = new BufferedInputStream(new FileInputStream(resFile),
                    BUFF_SIZE);
            zipout.putNextEntry(new ZipEntry(rootpath));
            int realLength;
            // Copies until read returns -1, writing only the bytes actually read each time;
            // closeEntry then ends this entry before the next putNextEntry.
            while ((realLength = input.read(buffer)) != -1) {
                zipout.write(buffer, 0, realLength);
            }
            input.close();
            zipout.flush();
            zipout.closeEntry();
        }
    }
}
