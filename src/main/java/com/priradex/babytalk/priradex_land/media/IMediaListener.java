package com.priradex.babytalk.priradex_land.media;

/**
 * Every method has an empty default, so an implementer overrides only the events it needs.
 * DzBaseMediaView calls these only while it holds a non-null listener.
 */
public interface IMediaListener {
    /**
     * progress and secondaryProgress run 0~100; currentPosition and duration are passed on as the
     * player reports them.
     */
    default void onProgress(int progress, int secondaryProgress, int currentPosition, int duration) {

    }

    /**
     * 播放器状态，具体请看CURRENT_STATE_XXXX
     *
     * @param state 状态
     */
    default void onStateChanged(int state) {

    }

    ;

    /**
     * 准备完成
     */
    default void onPrepared() {

    }

    ;

    /**
     * 自动播放结束时
     */
    default void onAutoCompletion() {

    }

    default void onCompletion() {

    }

    ;

    /**
     * 缓冲进度（整型数值）
     *
     * @param percent 进度0~100
     */
    default void onBufferingUpdate(int percent) {

    }

    /**
     * seek完成
     */
    default void onSeekComplete() {

    }

    /**
     * 播放错误
     *
     * @param what
     * @param extra
     */
    default void onError(int what, int extra) {

    }

    /**
     * 播放信息, 具体请看Info:
     * MEDIA_INFO_UNKNOWN                   1,
     * MEDIA_INFO_STARTED_AS_NEXT           2,
     * MEDIA_INFO_VIDEO_RENDERING_START     3,
     * MEDIA_INFO_VIDEO_TRACK_LAGGING       700,
     * MEDIA_INFO_BUFFERING_START           701,
     * MEDIA_INFO_BUFFERING_END             702,
     * MEDIA_INFO_NETWORK_BANDWIDTH         703,
     * MEDIA_INFO_BAD_INTERLEAVING          800,
     * MEDIA_INFO_NOT_SEEKABLE              801,
     * MEDIA_INFO_METADATA_UPDATE           802,
     * MEDIA_INFO_TIMED_TEXT_ERROR          900,
     * MEDIA_INFO_UNSUPPORTED_SUBTITLE      901,
     * MEDIA_INFO_SUBTITLE_TIMED_OUT        902,
     *
     * @param what
     * @param extra
     */
    default void onInfo(int what, int extra) {

    }

    /**
     * 播放器暂停播放
     */
    default void onMediaPause() {

    }

    /**
     * 播放器恢复播放
     */
    default void onMediaResume() {

    }

    /**
     * 播放器恢复播放，seek 表示是否需要 seek
     */
    default void onMediaResume(boolean seek) {

    }


}
