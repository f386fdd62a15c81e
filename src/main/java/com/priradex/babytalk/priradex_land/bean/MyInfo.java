/*
 * Gson model for the user profile reply: nickname, phone, avatar, sex, birthday, star total and
 * remaining normal-class hours. data is a public field, and the nested DataBean has setters for
 * nickname, sex and birthday. The profile object that was loaded can therefore be edited in place
 * after the user changes these values.
 */
package com.priradex.babytalk.priradex_land.bean;

/**
 * Response of p/user/info. data is public: MainActivity and MyInfoDialog use myInfo.data directly.
 */
public class MyInfo extends BasePOJO {

    /**
     * data : {"nickname":"Tom","mobile":"13800000000","avatar":"https://xxx.png","sex":1,
     * "birthday":"2015-6-1","totalStar":12,"classHour":{"leftNormalClsHour":20}}
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String mobile;
        private String avatar;
        /** 1 男孩, otherwise 女孩 */
        private int sex;
        /** "yyyy-M-d" text as shown, may be empty */
        private String birthday;
        /** 星星总数 */
        private int totalStar;
        private ClassHourBean classHour;

        public String getNickname() {
            return nickname;
        }

        /**
         * Only nickname, sex and birthday have setters; every other field keeps the value Gson
         * filled in.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getTotalStar() {
            return totalStar;
        }

        public ClassHourBean getClassHour() {
            return classHour;
        }

        /**
         * A missing classHour object leaves getClassHour returning null, so it needs a null check
         * before leftNormalClsHour is read.
         */
        public static class ClassHourBean {
            /** 普通班剩余课时数量 */
            private int leftNormalClsHour;

            public int getLeftNormalClsHour() {
                return leftNormalClsHour;
            }
        }
    }
}
