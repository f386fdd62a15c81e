/*
 * Plain event whose public fields are set by the constructor; turnPage values other than 1 or 2
 * are not rejected.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * 下课后回到主界面要跳转的页面：turnPage 1 星星排行榜，2 活动页
 */
public class EventMainTurn {

    /** 发送方（TAG） */
    public String from;
    public int turnPage;

    public EventMainTurn(String from, int turnPage) {
        this.from = from;
        this.turnPage = turnPage;
    }
}
