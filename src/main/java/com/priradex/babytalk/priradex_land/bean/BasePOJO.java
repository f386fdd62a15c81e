/*
 * Status envelope shared by response beans such as AgoraInfo and AvatarPOJO, holding a numeric
 * code and a message.
 */
package com.priradex.babytalk.priradex_land.bean;

public class BasePOJO {

    /**
     * code : 200
     * message : xxx
     */

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    /**
     * Never returns null; an absent message becomes an empty string.
     */
    public String getErrorMsg() {
        if (message == null) {
            return "";
        }
        return message;
    }

    /**
     * Both 200 and 0 count as success, so a 401 gives isSuccess false and isExpired true.
     */
    public boolean isSuccess() {
        return code == 200 || code == 0;
    }

    /**
     * 判断是否为鉴权失败码
     * @return boolean
     */
    public boolean isExpired() {
        return code == 401;
    }
}
