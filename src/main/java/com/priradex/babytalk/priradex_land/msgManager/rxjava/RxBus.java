/*
 * Process-wide event bus built on two serialized publish subjects, one filtered by channel type
 * and one debounced. Any thread may send, and subscribers receive on the Android main thread.
 * Because the subjects are publish subjects, a subscriber sees only events sent after it
 * subscribed. A handler that throws an exception is logged, and its subscription stays alive. Each
 * subscribe call returns a Subscription that the caller must release through unsubscribe.
 */
package com.priradex.babytalk.priradex_land.msgManager.rxjava;

import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RxJava 事件总线。
 * send/subscribe：按频道 type 分发事件；debounceSend/debounceSubscribe：防抖通道（如 109 翻页），
 * 一段时间内连续发送只投递最后一条。事件都在主线程回调（白板绘制需要在主线程）。
 */
public class RxBus {

    private static final String TAG = "RxBus";
    /** 防抖间隔（毫秒） */
    private static final long DEBOUNCE_MILLIS = 300;
    /** 防抖通道的频道号 */
    private static final int DEBOUNCE_TYPE = 0;

    /**
     * SerializedSubject lets several threads call onNext at the same time without breaking Rx's
     * rule of one emission at a time.
     */
    private final Subject<Events<?>, Events<?>> mBus = new SerializedSubject<>(PublishSubject.<Events<?>>create());
    private final Subject<Events<?>, Events<?>> mDebounceBus = new SerializedSubject<>(PublishSubject.<Events<?>>create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and the JVM
     * runs that class initialisation only once.
     */
    private static class Singleton {
        private static final RxBus INSTANCE = new RxBus();
    }

    /**
     * 发送事件到频道 type
     */
    public void send(int type, int code, Object content) {
        mBus.onNext(new Events<>(type, code, content));
    }

    /**
     * 订阅频道 type 的事件
     */
    public Subscription subscribe(final int type, final Action1<Events<?>> action) {
        // All subscribers filter the one shared stream by type; onBackpressureBuffer queues events
        // while the main thread is busy instead of failing with a backpressure error.
        return mBus.filter(new Func1<Events<?>, Boolean>() {
                    @Override
                    public Boolean call(Events<?> events) {
                        return events.type == type;
                    }
                })
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(safe(action), LOG_ERROR);
    }

    /**
     * 发送到防抖通道
     */
    public void debounceSend(int code, Object content) {
        mDebounceBus.onNext(new Events<>(DEBOUNCE_TYPE, code, content));
    }

    /**
     * 订阅防抖通道：DEBOUNCE_MILLIS 内没有新事件时才投递最后一条
     */
    public Subscription debounceSubscribe(Action1<Events<?>> action) {
        // With 300 ms, sends at 0, 100 and 250 ms deliver only the third, at about 550 ms. Channel
        // type is not filtered here, since every debounced event carries channel 0.
        return mDebounceBus.debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(safe(action), LOG_ERROR);
    }

    public void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private static final Action1<Throwable> LOG_ERROR = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            LogUtil.e(TAG, "事件总线异常:" + LogUtil.getStackTraceString(throwable));
        }
    };

    /**
     * An exception in a handler is logged instead of ending the subscription, so one bad message
     * does not stop the whiteboard.
     */
    private static Action1<Events<?>> safe(final Action1<Events<?>> action) {
        return new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                // Only Exception is caught here; an Error thrown by a handler leaves this wrapper
                // and takes Rx's own error path.
                try {
                    action.call(events);
                } catch (Exception e) {
                    LogUtil.e(TAG, "事件处理异常 code=" + events.code + ":" + LogUtil.getStackTraceString(e));
                }
            }
        };
    }
}
