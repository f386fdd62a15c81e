/*
 * Generic holder whose type parameter goes unchecked, so receivers cast content themselves after
 * matching code.
 */
package com.priradex.babytalk.priradex_land.msgManager.rxjava;

/**
 * RxBus 上传递的事件：type 为频道（订阅按它过滤），code 为消息码，content 为消息体
 */
public class Events<T> {

    public int type;
    public int code;
    public T content;

    public Events(int type, int code, T content) {
        this.type = type;
        this.code = code;
        this.content = content;
    }
}
