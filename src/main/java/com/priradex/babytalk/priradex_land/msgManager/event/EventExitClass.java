/*
 * Wraps an MsgExitClass message by reference in a public field for receivers.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgExitClass;

public class EventExitClass {
    public MsgExitClass msgExitClass;

    public EventExitClass(MsgExitClass msgExitClass) {
        this.msgExitClass = msgExitClass;
    }
}
