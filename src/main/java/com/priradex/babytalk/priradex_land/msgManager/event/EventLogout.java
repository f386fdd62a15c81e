/*
 * Carries one integer error code, set when the event is built.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class EventLogout {

    public int error;

    public EventLogout(int error) {
        this.error = error;
    }
}
