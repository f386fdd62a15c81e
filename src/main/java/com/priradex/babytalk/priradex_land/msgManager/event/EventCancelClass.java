/*
 * Carries no data; receivers react to this event's type alone.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * 取消课程购买
 */

public class EventCancelClass {
    public EventCancelClass() {
    }
}
