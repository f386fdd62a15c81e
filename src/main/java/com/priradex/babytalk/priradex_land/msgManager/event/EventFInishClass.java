/*
 * Carries one integer type code, set at construction, with this signal.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * 上课界面退出
 */

public class EventFInishClass {
    public int type;

    public EventFInishClass(int type) {
        this.type = type;
    }
}
