/*
 * Wraps an MsgMedia message. The public field, the getter and the setter all use the same
 * reference, so any of them can read or replace it.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgMedia;

public class EventMedia {

    public MsgMedia data;

    public EventMedia(MsgMedia data) {
        this.data = data;
    }

    public MsgMedia getData() {
        return data;
    }

    public void setData(MsgMedia data) {
        this.data = data;
    }
}
