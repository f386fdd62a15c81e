/*
 * Has no fields; the event type alone is the signal to receivers.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * 护眼课程结束消息
 */

public class EventEyeProtectionFinish {
    public EventEyeProtectionFinish() {
    }
}
