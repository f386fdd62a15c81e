package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of p/material/courseware: the pages of one lesson's courseware.
 */
public class Courseware extends BasePOJO {

    /**
     * data : [{"title":"xxx","content":"https://xxx.png","teachingStage":{"id":7},
     * "medias":[{"mediaType":2,"mediaUrl":"https://xxx.mp4"}]}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /** 页面图片地址 */
        private String content;
        /** null or empty when the page has no media; only the first entry is used */
        private List<MediasBean> medias;
        /** 教学环节, its id goes into the playback error log */
        private TeachingStageBean teachingStage;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<MediasBean> getMedias() {
            return medias;
        }

        public TeachingStageBean getTeachingStage() {
            return teachingStage;
        }

        public static class TeachingStageBean {
            private int id;

            public int getId() {
                return id;
            }
        }

        public static class MediasBean {
            /** 1 图片, 2 视频, 3 音频 */
            private int mediaType;
            private String mediaUrl;

            public int getMediaType() {
                return mediaType;
            }

            public String getMediaUrl() {
                return mediaUrl;
            }
        }
    }
}
