package com.priradex.babytalk.priradex_land.bean;

/**
 * Response of p/star/finish.
 */
public class FinishStar extends BasePOJO {

    /**
     * data : {"total":12}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 学生星星总数 (after this class) */
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
