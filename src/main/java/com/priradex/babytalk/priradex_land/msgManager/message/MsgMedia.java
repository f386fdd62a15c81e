/*
 * Message tagged class_media; its Data has its own int type field, separate from the inherited
 * string header type.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgMedia extends MsgHead{
    public Data data = new Data();
    public class Data implements Serializable {
        public String classid;
        public int type;
        public int page;
        public int pos;
        public int index;
    }
    public MsgMedia() {
        this.type = TYPE_CLASS_MEDIA;
    }

}
