/*
 * Process-wide mutable state for the classroom session, kept in static fields that any screen can
 * read or write. There are no instances and no methods. Values last as long as the process and
 * stay until something overwrites them, so state left by one class carries into the next unless it
 * is reset.
 */
package com.priradex.babytalk.priradex_land.bean;

import com.priradex.babytalk.priradex_land.ui.whiteboard.DrawLineView;

public class InClassInfo {
    /**
     * Like every numeric field here without an initializer, this reads 0 until assigned.
     */
    public static int classId;
    public static boolean isExist = false;
    public static int studentId;
    public static int teachid;
    public static String name;
    public static String avatar;

    /**
     * 白板画笔颜色
     */
    public static DrawLineView.LineColor penColor;
    /**
     * 初始化白板是否能够画线
     */
    public static boolean canDraw = true;

    /**
     * 是否播放流畅
     */
    public static boolean isOpen = false;
    public static int difftime;
    public static int remoteAudio_volume;

    /**
     * 课程状态
     */
    public static int classStatus;
    /**
     * appid, rtmToken, rmtToken and signalToken have the same names as the AgoraInfo.DataBean
     * fields.
     */
    public static String appid;

    /**
     * 云信rtm token
     */
    public static String rtmToken;

    /**
     * 阿拉声网rtc token
     */
    public static String rmtToken;

    /**
     * 普通班剩余课时数量
     */
    public static int leftNormalClsHour;

    /**
     * 云信信令
     */
    public static String signalToken;

    /**
     * 老师是否进入教室
     */
    public static boolean isTeacherInClass = false;
    /**
     * 判断学生是否上课卡顿
     */
    public static boolean isStufluency = false;

    /**
     * 老师是否第一次进入教室
     */
    public static boolean isTeacherFIrstInClass = false;

    /**
     * 课程是否结束
     */
    public static boolean isFinishClass = false;

    /**
     * 教室界面是否可以弹出下课提前返回提示
     */
    public static boolean canShowCourseDialog = true;

    /**
     * 今天已经上了几节课
     */
    public static int totalStar = 0;

    /**
     * 今天说过几次话
     */
    public static int talkStar = 0;

    /**
     * 当前说话时间
     */
    public static int timeTalk = 0;

    /**
     * 课堂可以说话时间
     */
    public static int talkTimeConfig;

    /**
     * 当前响度
     */
    public static int rxType;

    /**
     * 课堂对话类型
     */
    public static int classType;

    public static int txType;

    /**
     * 是否启用人体识别
     */
    public static boolean enableHumanDetection = false;

}
