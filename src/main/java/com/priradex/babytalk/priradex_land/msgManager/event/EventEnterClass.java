/*
 * Wraps a received MsgEnterClass by reference so it can be passed on as a typed event.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgEnterClass;

public class EventEnterClass {
    public MsgEnterClass msgEnterClass;

    public EventEnterClass(MsgEnterClass msgEnterClass) {
        this.msgEnterClass = msgEnterClass;
    }
}
