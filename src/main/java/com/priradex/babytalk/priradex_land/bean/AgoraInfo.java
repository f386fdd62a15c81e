/*
 * Holds the response that carries the app id and tokens for the real-time session. The status code
 * and message come from BasePOJO, and the payload sits in a nested data object.
 */
package com.priradex.babytalk.priradex_land.bean;

public class AgoraInfo extends BasePOJO{


    /**
     * data : {"rmtToken":"xxxxx","appId":"xxxxx","rtmToken":"yyyyyy"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response. signalToken is not in the sample above, so a response that leaves
     * it out keeps the field null, like any absent key.
     */
    public static class DataBean {
        /**
         * rmtToken : xxxxx
         * appId : xxxxx
         * rtmToken : yyyyyy
         */

        private String rmtToken;
        private String appId;
        private String rtmToken;
        private String signalToken;

        public String getRtmToken() {
            return rtmToken;
        }

        public void setRtmToken(String rtmToken) {
            this.rtmToken = rtmToken;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getRmtToken() {
            return rmtToken;
        }

        public void setRmtToken(String rmtToken) {
            this.rmtToken = rmtToken;
        }

        public String getSignalToken() { return signalToken; }

        public void setSignalToken(String signalToken) { this.signalToken = signalToken; }
    }
}
