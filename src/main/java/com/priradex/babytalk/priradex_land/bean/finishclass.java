package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of p/course/angle/finish/classList: one page of finished classes.
 */
public class finishclass extends BasePOJO {

    /**
     * data : {"records":[{"mid":501,"coverImg":"https://xxx.png","mcName":"Level 1","mlName":" Lesson 2","muName":"Unit 1","title":"Numbers","beginTime":"2021-02-28 10:00:00"}]}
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

        public static class RecordsBean {
            /** 课件id, sent as mid to p/material/courseware */
            private int mid;
            /** 封面图片地址 */
            private String coverImg;
            /** mcName + mlName are shown joined */
            private String mcName;
            private String mlName;
            private String muName;
            private String title;
            /** date-time text "yyyy-MM-dd HH:mm:ss", shown as is and read by DateUtil.datato */
            private String beginTime;

            public int getMid() {
                return mid;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getMcName() {
                return mcName;
            }

            public String getMlName() {
                return mlName;
            }

            public String getMuName() {
                return muName;
            }

            public String getTitle() {
                return title;
            }

            public String getBeginTime() {
                return beginTime;
            }
        }
    }
}
