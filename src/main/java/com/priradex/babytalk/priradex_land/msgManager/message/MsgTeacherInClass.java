package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

/**
 * Type is left unset here; MsgFactory.teacherInClassMsg adds the other header fields.
 */
public class MsgTeacherInClass extends MsgHead {
    public Data data = new Data();

    public class Data implements Serializable {
        public String class_id;
        public String timestamp;
        public String teacher_id;
    }
}
