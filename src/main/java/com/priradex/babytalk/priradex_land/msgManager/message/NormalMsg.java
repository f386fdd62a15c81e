/*
 * Header-only message tagged practice, carrying no data payload.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

public class NormalMsg extends MsgHead {
    public NormalMsg() {
        type = practice;
    }
}
