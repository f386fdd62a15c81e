/*
 * Base for presenter-backed fragments that forwards toast, loading, dialog and subscription calls
 * to the hosting BaseActivity. The presenter is built in onViewCreated and detached in
 * onDestroyView, so it lives with the view rather than the fragment. The host is cast in
 * onViewCreated; if that fails, the field stays null and each forwarding method silently does
 * nothing.
 */
package com.priradex.babytalk.priradex_land.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priradex.babytalk.priradex_land.Interface.HandleBackInterface;
import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.util.HandleBackUtil;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseFragment<P extends BaseMvpPresenter> extends Fragment implements HandleBackInterface{
    /**
     * Set only in onViewCreated, so forwarding calls made earlier are dropped.
     */
    protected BaseActivity activity;
    protected P mvpPresenter;
    protected Context context;
    protected Activity mactivity;
    protected abstract P createPresenter();
    @Override
    public void onAttach(Context context) {
        // Both are captured before super.onAttach; mactivity feeds getContext.
        this.context =  context ;
        mactivity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mvpPresenter = createPresenter();
        try {
            // A host that is not a BaseActivity throws ClassCastException here, which is printed
            // and leaves activity null.
            this.activity=(BaseActivity)getActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void toast(String message) {
        if(activity!=null){
            activity.toast(message);
        }
    }


    public void showLoading() {
        if(activity!=null){
            activity.showLoading();
        }
    }
    public void showLoading(String title, String msg) {
        if(activity!=null){
            activity.showLoading(title,msg);
        }
    }

    public void showDialog(String message) {
        if(activity!=null){
            activity.showDialog(message);
        }
    }

    public void showNoPremissionDialog(String message) {
        if(activity!=null){
            activity.showNoPremissionDialog(message);
        }
    }
    public ProgressDialog showProgressDialog(String msg, boolean cancelable, String stateCancel, DialogInterface.OnClickListener onClickListener) {
        if(activity!=null){
            return activity.showProgressDialog(msg,cancelable,stateCancel,onClickListener);
        }
        // Null when there is no BaseActivity host, so callers must check.
        return null ;
    }


    public void hideLoading() {
        if(activity!=null){
            activity.hideLoading();
        }
    }


    /**
     * Subscriptions join the activity's composite, so they are cancelled when the activity is
     * destroyed, not when this fragment is.
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if(activity!=null){
            activity.addSubscription(observable,subscriber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public RequestBody setRequestBody(Map map){
        Gson gson = new Gson();
        String json=gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    @Nullable
    @Override
    public Context getContext() {
        // Before onAttach, returns the application instance instead of the host activity.
        if(mactivity==null){
            return MyApplication.getInstance();
        }
        return mactivity;
    }

    @Override
    public boolean onBackPressed() {

        // Returns HandleBackUtil's result for this fragment.
        return HandleBackUtil.handleBackPress(this);
    }
}
