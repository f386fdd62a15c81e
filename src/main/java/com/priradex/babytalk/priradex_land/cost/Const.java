/*
 * Constant codes for media types.
 */
package com.priradex.babytalk.priradex_land.cost;

public class Const {

    /**
     * This is a non-static inner class, but its compile-time constants are read as
     * Const.McwType.PICTURE without any instance.
     */
    public class McwType {
        /**
         * 图片
         */
        public static final int PICTURE = 1;
        /**
         * 视频
         */
        public static final int VIDEO = 2;
        /**
         * 音频
         */
        public static final int AUDIO = 3;
    }

}
