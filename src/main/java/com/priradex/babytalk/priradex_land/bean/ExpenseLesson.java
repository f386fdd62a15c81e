/*
 * Gson model for one page of lesson-hour records; each record gives the reason code for the
 * change, the number of hours and the finish time as text.
 */
package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of p/class/hour/expense: one page of lesson-hour records.
 */
public class ExpenseLesson extends BasePOJO {

    /**
     * data : {"records":[{"source":2,"expensiveHour":1,"finishTime":"2021-03-01 10:00:00"}]}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * source is a bare int, so codes other than 2 and 7 pass through unchanged, and finishTime
         * stays a raw string that this class never parses.
         */
        public static class RecordsBean {
            /** 2 完成课程, 7 预约课程 */
            private int source;
            /** 消耗课时数 */
            private int expensiveHour;
            /** date-time text "yyyy-MM-dd HH:mm:ss", formatted by DateUtil */
            private String finishTime;

            public int getSource() {
                return source;
            }

            public int getExpensiveHour() {
                return expensiveHour;
            }

            public String getFinishTime() {
                return finishTime;
            }
        }
    }
}
