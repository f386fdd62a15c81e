package com.priradex.babytalk.priradex_land.bean;

/**
 * Response of login. The saved token is token_type + access_token.
 */
public class LoginInfo extends BasePOJO {

    /**
     * data : {"access_token":"xxx","token_type":"bearer ","userId":10001}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        /** prefix joined directly before access_token, e.g. "bearer " (with its space) */
        private String token_type;
        /** 学生id, also the RTC uid */
        private int userId;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public int getUserId() {
            return userId;
        }
    }
}
