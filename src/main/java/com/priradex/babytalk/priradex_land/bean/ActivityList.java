/*
 * Gson model for the activity list response, extending BasePOJO for the common fields; data holds
 * entries whose content carries a star goal, the stars earned so far and a gift picture URL.
 */
package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Activity list response. ActivityListDialog shows the first entry's star goal progress.
 */
public class ActivityList extends BasePOJO {

    /**
     * data : [{"content":{"goalNum":10,"currentNum":3,"imgUrl":"xxx"}}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        /**
         * goalNum and currentNum are plain ints, so a key missing from the JSON leaves them at 0
         * rather than null.
         */
        public static class ContentBean {
            /** 目标星星数 */
            private int goalNum;
            /** 当前已获得星星数 */
            private int currentNum;
            /** 礼物图片地址 */
            private String imgUrl;

            public int getGoalNum() {
                return goalNum;
            }

            public int getCurrentNum() {
                return currentNum;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
