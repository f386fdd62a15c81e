package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of p/course/angle/waiting/classList: one page of classes still to come.
 */
public class WaitClass extends BasePOJO {

    /**
     * data : {"records":[{"clsRcdId":30001,"mid":501,"coverImg":"https://xxx.png","mcName":"Level 1","mlName":" Lesson 3","muName":"Unit 1","title":"Colors","beginTime":"2021-03-01 10:00:00"}]}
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
            /** 课程记录id, sent as cls_rcd_id to class/info */
            private int clsRcdId;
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

            public int getClsRcdId() {
                return clsRcdId;
            }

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
