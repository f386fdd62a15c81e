/*
 * Holds the app's fixed web addresses, the client id and the photo folder path as static fields.
 * API_ENV picks the host returned by getServerUrl, getListUrl and getStarRankUrl: 0 gives the
 * release-testing host, and 1 or any other value gives the production host. PHOTO_FILE_PATH is
 * built once, when the class first loads, from the context that MyApplication publishes.
 */
package com.priradex.babytalk.priradex_land;

import java.io.File;

public class Constant {
    /**
     * Each getter reads this on every call, so a change takes effect on the next call. A value
     * other than 0 or 1 behaves exactly like 1.
     */
    public static int API_ENV = 1;
    /**
     * 用户用户协议地址
     */
    public static String agreementUrl = "https://www.legal-pages.example/statics/user-agreement.html";
    /**
     * 隐私政策地址
     */
    public static String PolicyUrl = "https://www.legal-pages.example/statics/privacy-policy.html";
    /**
     * 常见问题地址
     */
    public static String commonProblemUrl = "https://www.legal-pages.example/statics/faq.html";
    /** 下载apk***/
    public static String downloadAppUrl = "https://oss-cdn.speak-vendor.example/android/app_1.0.0.apk";
    /***注销账号地址**/
    public static String cancelUrl = "https://www.legal-pages.example/statics/logoff.html";
    /**节日加载页面***/
    public static String activityUrl = "https://m.vendor-app.example/embed/festivalDialog.html";
    /***星球排行榜的地址**/
    public static String starRankUrl = "https://m.release.vendor-app.example/embed/starRanking.html?Authorization=";
    public static String logUrl = "https://log.speak-vendor.example/gateway/route?action=log.file.upload";//日志上传地址
    /**
     * Built in the static initializer, so it needs MyApplication's constructor to have run and its
     * base context to be attached before Constant is first touched. The folder is "Photo" under
     * the app's external files directory.
     */
    public final static String PHOTO_FILE_PATH = MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "Photo";
    public static int clientId=35556571;
    public static String getServerUrl() {
        if (API_ENV == 0) {
            return "https://lesson.release.vendor-app.example/gw/api/app/";
        } else if (API_ENV == 1) {
            return "https://app.vendor-app.example/api/app/";
        } else {
            return "https://app.vendor-app.example/api/app/";
        }
    }

    public static String getListUrl() {
        if (API_ENV == 0) {
            return "https://lesson.release.vendor-app.example/gw/api/";
        } else if (API_ENV == 1) {
            return "https://app.vendor-app.example/api/";
        } else {
            return "https://app.vendor-app.example/api/";
        }

    }

    /**
     * For API_ENV 0 this returns the bare API base and not a ranking page. Every other value
     * returns the ranking page, ending in an empty Authorization parameter.
     */
    public static String getStarRankUrl(){
        if (API_ENV == 0) {
            return "https://lesson.release.vendor-app.example/gw/api/";
        } else if (API_ENV == 1) {
            return "https://m.vendor-app.example/embed/starRanking.html?Authorization=";
        } else {
            return "https://m.vendor-app.example/embed/starRanking.html?Authorization=";
        }
    }
}
