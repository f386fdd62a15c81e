/*
 * Adapts an RxJava 1 Subscriber into three callbacks for network calls. onNext passes each emitted
 * model to onSuccess. onError converts the Throwable into an ApiException and passes its message
 * to onFailure. A stream ends with either onError or onCompleted, so onFinish follows either
 * outcome.
 */
package com.priradex.babytalk.priradex_land.http;

import android.net.ParseException;

import com.priradex.babytalk.priradex_land.bean.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiCallback<M> extends Subscriber<M> {

    /**
     * These local codes, 1000 to 1003, lie outside the server codes that BasePOJO checks (200, 0,
     * 401).
     */
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int UNKNOWN = 1000;

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    /**
     * onFailure runs before onFinish, so work done in onFinish happens after the failure has been
     * reported.
     */
    @Override
    public void onError(Throwable e) {
        onFailure(handleException(e).getMessage());
        onFinish();
    }

    @Override
    public void onNext(M m) {
        onSuccess(m);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    /**
     * 处理 RxJava 异常
     *
     * @param e 异常
     * @return ApiException
     */
    public static ApiException handleException(Throwable e) {
        // The checks run top to bottom and the first match wins. For example, a
        // SocketTimeoutException fails the first two tests and yields NETWORK_ERROR with the
        // timeout message.
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException) {
            return new ApiException(NETWORK_ERROR, "网络错误");
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            return new ApiException(NETWORK_ERROR, "网络连接超时");
        } else if (e instanceof HttpException) {
            // The error body is parsed as JSON into ApiException. If it is empty, not JSON or cannot
            // be read, the result falls back to UNKNOWN.
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            try {
                String errorJson = responseBody.string();
                ApiException apiException = new Gson().fromJson(errorJson, ApiException.class);
                if (apiException != null) {
                    return apiException;
                }
            } catch (IOException | JsonParseException e1) {
                e1.printStackTrace();
            }
        }
        // Every unmatched path ends here, so no return is null. Note that e.getMessage() itself
        // may be null.
        return new ApiException(UNKNOWN, e.getMessage());
    }
}
