/*
 * Carries one user id, stored in a public field at construction.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class EventAwardsJoin {
    public int mUid;

    public EventAwardsJoin(int uid) {
        mUid = uid;
    }
}
