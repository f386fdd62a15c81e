/*
 * Gson model for one page of the star ranking, where each record holds a rank, a star total and
 * the student's avatar and nickname. If a key is missing from the JSON, records or a record's
 * student stays null, so callers must check both before use.
 */
package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of p/star/ranking/list: one page of the star ranking.
 */
public class RankList extends BasePOJO {

    /**
     * data : {"records":[{"rank":1,"totalStar":120,"student":{"avatar":"https://xxx.png","nickname":"Tom"}}]}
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
         * rank is taken exactly as the server sends it and is not derived from totalStar here, so
         * ties or gaps show up as sent.
         */
        public static class RecordsBean {
            /** 名次, from 1 */
            private int rank;
            private int totalStar;
            private StudentBean student;

            public int getRank() {
                return rank;
            }

            public int getTotalStar() {
                return totalStar;
            }

            public StudentBean getStudent() {
                return student;
            }

            public static class StudentBean {
                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
