/*
 * Chat message whose type is TYPE_MESSAGE_ME and whose payload carries a nickname, the content
 * text and a class id.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgChatText extends MsgHead {
    public MsgChatText.Data data = new MsgChatText.Data();

    public class Data implements Serializable{
        public String nickname;
        public String content;
        public String classid;
    }

    public MsgChatText(){
        this.type = TYPE_MESSAGE_ME;
    }
}
