/*
 * Carries one page number, stored in a public field at construction.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class EventTurnPage {

    public int pageNum;

    public EventTurnPage(int pageNum) {
        this.pageNum = pageNum;
    }
}
