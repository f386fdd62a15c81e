package com.priradex.babytalk.priradex_land.bean;

/**
 * Failure handed to ApiCallback.onFailure: a local code (ApiCallback.PARSE_ERROR ...) or the
 * server's error body {"code":401,"message":"xxx"} parsed by Gson. A plain class rather than a
 * Throwable, so Gson can fill it from the body.
 */
public class ApiException {

    private int code;
    private String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
