// Stand-in for the Agora RTM SDK (not served): result of an asynchronous call, delivered on the main looper.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
