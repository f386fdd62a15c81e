/*
 * Process-wide static holder for app update details; each field reads null or false until
 * something assigns it.
 */
package com.priradex.babytalk.priradex_land.bean;

public class AndroidVersion {
    public static String latest_version;
    public static String update_info;
    public static boolean can_update;
    public static boolean force_update;
    public static String url;

}
