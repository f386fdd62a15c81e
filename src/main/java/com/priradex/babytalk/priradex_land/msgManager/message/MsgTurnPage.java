/*
 * Message tagged turn_page carrying one page number; the constructor creates data, so it starts
 * non-null with page 0.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgTurnPage extends MsgHead {
    public MsgTurnPage.Data data;

    public class Data implements Serializable{
        public int page;
    }

    public MsgTurnPage() {
        data = new Data();
        this.type = TURN_PAGE;
    }
}
