/*
 * Gson model for the class configuration fetched after login. It carries the human detection
 * switch, the speaking time worth one star, the teacher volume, the server clock and the Android
 * update information.
 */
package com.priradex.babytalk.priradex_land.bean;

/**
 * Response of p/course/angle/class/config, read right after login.
 */
public class config extends BasePOJO {

    /**
     * data : {"enableHumanDetection":false,"talkTime":15000,"remoteAudio_volume":100,"ts":1700000000,
     * "android":{"latestVersion":"0.0.3","updateInfo":"xxx","url":"https://xxx.apk"}}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * With talkTime 15000, one star is earned for every 15 s of speaking. ts holds unix seconds in
     * an int, so its largest value is 2147483647.
     */
    public static class DataBean {
        /** 是否启用人体识别 */
        private boolean enableHumanDetection;
        /** 开口时长 per star, ms */
        private int talkTime;
        /** 老师音量 */
        private int remoteAudio_volume;
        /** 服务器当前时间, unix seconds */
        private int ts;
        private AndroidBean android;

        public boolean isEnableHumanDetection() {
            return enableHumanDetection;
        }

        public int getTalkTime() {
            return talkTime;
        }

        public int getRemoteAudio_volume() {
            return remoteAudio_volume;
        }

        public int getTs() {
            return ts;
        }

        public AndroidBean getAndroid() {
            return android;
        }

        /**
         * latestVersion is text, and as text "0.0.10" sorts before "0.0.9", so comparing plain
         * strings does not order versions numerically.
         */
        public static class AndroidBean {
            /** 最新版本号, e.g. "0.0.3", compared with the app's versionName */
            private String latestVersion;
            private String updateInfo;
            /** apk 下载地址 */
            private String url;

            public String getLatestVersion() {
                return latestVersion;
            }

            public String getUpdateInfo() {
                return updateInfo;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
