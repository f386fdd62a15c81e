/*
 * Has no fields; only the event's type carries meaning to receivers.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * 上课界面退出
 */

public class EventClassFinish {

    public EventClassFinish() {
    }
}
