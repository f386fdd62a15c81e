package com.priradex.babytalk.priradex_land.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of all presenters: holds the view, its context and the ApiStores; requests added through
 * addSubscription are cancelled when the view detaches.
 */
public class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {
    protected V mvpView;
    /**
     * The view's activity (for a fragment view, its host activity at creation time).
     */
    protected Context context;
    protected ApiStores apiStores;
    private CompositeSubscription mCompositeSubscription;

    public BaseMvpPresenter(V mvpView) {
        attachView(mvpView);
    }

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        if (mvpView instanceof Activity) {
            context = (Context) mvpView;
        } else if (mvpView instanceof Fragment) {
            context = ((Fragment) mvpView).getActivity();
        }
        apiStores = ApiClient.retrofit().create(ApiStores.class);
    }

    @Override
    public void detachView() {
        onUnsubscribe();
        this.mvpView = null;
    }

    /**
     * io thread for the request, main thread for the callbacks.
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Cancels every pending request; subclasses release their own subscriptions too.
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * The map as a JSON request body.
     */
    public RequestBody setRequestBody(Map map) {
        String json = new Gson().toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Headers for @HeaderMap endpoints: Authorization with the saved token.
     */
    public Map<String, String> addTokenMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", UserProfileManger.getInstance().getToken());
        return map;
    }
}
