/*
 * Gson model for the password check reply; if the isSet key is absent, the int stays 0, which
 * reads as no password set.
 */
package com.priradex.babytalk.priradex_land.bean;

/**
 * Response of p/user/checkPassword.
 */
public class CheckPasswd extends BasePOJO {

    /**
     * data : {"isSet":1}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 0: 未设置密码, otherwise set */
        private int isSet;

        public int getIsSet() {
            return isSet;
        }
    }
}
