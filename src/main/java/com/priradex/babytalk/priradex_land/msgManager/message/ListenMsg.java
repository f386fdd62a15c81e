/*
 * Header-only message tagged listen, carrying no data payload.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

public class ListenMsg extends MsgHead{
    public ListenMsg() {
        type = LISTEN;
    }
}
