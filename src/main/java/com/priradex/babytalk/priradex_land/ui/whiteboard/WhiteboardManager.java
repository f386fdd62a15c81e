/*
 * Keeps one ActionChannel per whiteboard page in a lazily created singleton, so every DrawLineView
 * for the same page shares the same queued messages and drawn actions. init ties the stored
 * channels to a session key and drops them when that key changes; clear empties the channels'
 * teacher actions, while resert discards the channels themselves.
 */
package com.priradex.babytalk.priradex_land.ui.whiteboard;

import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.ui.whiteboard.action.ActionChannel;

import java.util.Arrays;
import java.util.HashMap;

public class WhiteboardManager {
    private static WhiteboardManager instance;

    private HashMap<ActionType, ActionChannel> pageActionHasMap = new HashMap<>();

    private String instanceKey;
    private String teacherId;

    private WhiteboardManager() {
    }

    public static WhiteboardManager getInstance() {
        if (instance == null) {
            instance = new WhiteboardManager();
        }
        return instance;
    }

    public void init(String jid, String teacherId) {
        String sKey = jid + InClassInfo.studentId;
        // The key is jid plus the student id; the first call or a new key empties the map, while a
        // repeat call keeps existing pages. teacherId is replaced either way, but channels already
        // built keep the id they were created with.
        if (instanceKey == null || !sKey.equals(instanceKey)) {
            pageActionHasMap.clear();
            instanceKey = sKey;
        }
        this.teacherId = teacherId;
    }

    public void clear(){
            for (ActionType actionType : pageActionHasMap.keySet()) {
            pageActionHasMap.get(actionType).clearAllAction();
        }
    }

    public ActionChannel getPageAction(int pageIndex) {
        // The constructor leaves type at 0, so keys built here differ only by page number and
        // equal numbers find the same channel.
        ActionType type = new ActionType(pageIndex);
        ActionChannel actionChannel = pageActionHasMap.get(type);
        if (actionChannel == null) {
            actionChannel = new ActionChannel(teacherId);
            pageActionHasMap.put(type, actionChannel);
        }
        return actionChannel;
    }

    public static class ActionType {
        public @interface Type {
            int TYPE_PDF = 0;
            int TYPE_H5 = 1;
        }

        @Type
        int type;

        int pageNumber;

        public ActionType(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ActionType)) return false;
            ActionType that = (ActionType) o;
            return type == that.type &&
                    pageNumber == that.pageNumber;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new int[]{type, pageNumber});
        }
    }

    public void resert() {
        pageActionHasMap.clear();
    }
}
