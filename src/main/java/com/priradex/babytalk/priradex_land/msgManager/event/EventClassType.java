/*
 * Carries one integer class type, stored in a public field.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class EventClassType {
    public int ClassType;

    public EventClassType(int classType) {
        ClassType = classType;
    }
}
