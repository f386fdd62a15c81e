package com.priradex.babytalk.priradex_land.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of p/course/angle/class/info. DataBean is passed to the classroom in a Bundle, so it
 * and its nested classes are Serializable.
 */
public class ClassInfo extends BasePOJO {

    /**
     * data : {"teacher":{"tid":2001,"nickname":"Amy"},"student":[{"nickname":"Tom"}],"speakTime":0,
     * "teacherEnterTime":0,"beginTime":1700000000,"endTime":1700001500,
     * "courseware":[{"title":"xxx","content":"https://xxx.png","medias":[{"mediaType":3,"mediaUrl":"https://xxx.mp3"}]}]}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private TeacherBean teacher;
        /** at least one entry: the current student */
        private List<StudentBean> student;
        /** 已开口时长, ms (same unit as config talkTime) */
        private int speakTime;
        /** 老师进入教室的时间, unix seconds; 0 when the teacher has not entered yet */
        private int teacherEnterTime;
        /** 上课时间, unix seconds */
        private int beginTime;
        /** 下课时间, unix seconds */
        private int endTime;
        /** 课件页, one per page */
        private List<CoursewareBean> courseware;

        public TeacherBean getTeacher() {
            return teacher;
        }

        public List<StudentBean> getStudent() {
            return student;
        }

        public int getSpeakTime() {
            return speakTime;
        }

        public int getTeacherEnterTime() {
            return teacherEnterTime;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public List<CoursewareBean> getCourseware() {
            return courseware;
        }

        public static class TeacherBean implements Serializable {
            /** 老师id, also the teacher's RTC uid */
            private int tid;
            private String nickname;

            public int getTid() {
                return tid;
            }

            public String getNickname() {
                return nickname;
            }
        }

        public static class StudentBean implements Serializable {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }

        public static class CoursewareBean implements Serializable {
            private String title;
            /** 页面图片地址 */
            private String content;
            /** null or empty when the page has no media; only the first entry is used */
            private List<MediasBean> medias;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<MediasBean> getMedias() {
                return medias;
            }

            public static class MediasBean implements Serializable {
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
}
