/*
 * Wraps an MsgSpeakTime message by reference in a single public field set at construction.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgSpeakTime;

public class EventSpeakTime {
    public MsgSpeakTime msgSpeakTime;

    public EventSpeakTime(MsgSpeakTime msgSpeakTime) {
        this.msgSpeakTime = msgSpeakTime;
    }
}
