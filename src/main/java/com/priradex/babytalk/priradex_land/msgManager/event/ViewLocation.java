/*
 * Holds an x and y float coordinate pair set at construction.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class ViewLocation {

    public float x;
    public float y;

    public ViewLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
