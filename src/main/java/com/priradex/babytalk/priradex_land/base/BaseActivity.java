/*
 * Base for each presenter-backed activity: onCreate builds the subclass's presenter and records
 * the activity in a static list shared by all instances, which killAll finishes. onStart registers
 * with EventBus and posts a frame callback. onDestroy unregisters, drops the activity from the
 * list, detaches the presenter and unsubscribes the Rx subscriptions gathered in one
 * CompositeSubscription. It also offers throttled toasts, a delayed loading dialog, alert dialogs
 * and JSON request bodies.
 */
package com.priradex.babytalk.priradex_land.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.priradex.babytalk.priradex_land.UIFrameCallback;
import com.priradex.babytalk.priradex_land.msgManager.event.EventEyeProtectionFinish;
import com.priradex.babytalk.priradex_land.ui.dialog.EyeProtectionDialog;
import com.priradex.babytalk.priradex_land.util.ActivityValidateUtil;
import com.priradex.babytalk.priradex_land.util.CountDownTimerManger;
import com.priradex.babytalk.priradex_land.util.NetworkUtil;
import com.priradex.babytalk.priradex_land.util.ScreenUtils;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<P extends BaseMvpPresenter> extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Created lazily by showLoading() or addSubscription and unsubscribed in onDestroy, so pending
     * timers and requests stop with the activity.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Static and shared by all instances; the list is locked while adding in onCreate, removing in
     * onDestroy and copying in killAll.
     */
    private static List<Activity> mActivities = new LinkedList<>();
    private Toast toast;
    protected ProgressDialog progressDialog;
    protected P mvpPresenter;
    private String name = "" + this.getClass().getSimpleName();
    private boolean mIsSoftKeyboardShowing;
    private android.view.ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private EyeProtectionDialog mEyeProtectionDialog;
    /**
     * oneTime holds the time of the previous toast call and twoTime the current one; toast()
     * compares them to throttle repeats of oldMsg.
     */
    private long oneTime = 0;
    private long twoTime = 0;
    private String oldMsg;
    /**
     * Cleared by hideLoading, so a pending delayed showLoading() timer finds it false and shows
     * nothing.
     */
    private boolean shouldLoad = true;
    private UIFrameCallback mUIFrameCallback;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded here so killAll can finish this activity; removed again in onDestroy.
        synchronized (mActivities) {
            mActivities.add(this);
        }
        // Runs before super.onCreate, so the subclass's createPresenter sees no content view yet.
        mvpPresenter = this.createPresenter();

        checkNetWork();
        super.onCreate(savedInstanceState);
    }



    private void checkNetWork() {
        try {
            NetworkUtil.isNetworkAvailable(this);
            NetworkUtil.isWifiConnected(this);
        } catch (Exception e) {
        }

    }

    private void closeUnActivateDialog() {
        boolean valideta = ActivityValidateUtil.isValideta(this);

        // Dismisses a still-showing eye-protection dialog on start, but only while
        // ActivityValidateUtil reports the activity as valid.
        if (mEyeProtectionDialog != null && mEyeProtectionDialog.isShowing() && valideta) {
            mEyeProtectionDialog.dismiss();
        }
    }

    /**
     * Delivered through EventBus, which this activity joins in onStart; shows a single reused
     * eye-protection dialog.
     */
    @Subscribe
    public void onEvent(EventEyeProtectionFinish event) {
        LogUtil.i(TAG, "className:BaseActivity methodName:EventEyeProtectionFinish->onEvent\t");
        if (event == null) {
            return;
        }
        if (mEyeProtectionDialog == null) {
            mEyeProtectionDialog = new EyeProtectionDialog(this);
        }
        if (!mEyeProtectionDialog.isShowing()) {
            mEyeProtectionDialog.show();
        }
        // Set again on every event, replacing the earlier listener, so each dismissal restarts the
        // shared countdown timer once.
        mEyeProtectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.i(TAG, "className:BaseActivity methodName:rrnEyeProtectionDialog->onDismiss\t");
                CountDownTimerManger.getInstance().start();
            }
        });
    }



    /**
     * Copies the list under the lock, then finishes each activity from the copy, so removing
     * entries does not disturb the iteration.
     */
    public static void killAll(){
        List<Activity> copy;
        synchronized (mActivities) {
            copy = new LinkedList<>(mActivities);
        }
        for (Activity activity : copy) {
            activity.finish();
            mActivities.remove(activity);
        }

    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<Activity> getActivities() {
        return mActivities;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets any offset left by addKeyboardBelowView, so the window returns to its normal
        // position.
        getWindow().getDecorView().scrollTo(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (mActivities) {
            mActivities.remove(this);
        }
        detach();
        super.onDestroy();
    }

    /**
     * Installs one global-layout listener (later calls return early) that scrolls the whole decor
     * view up so the given view's bottom stays above the soft keyboard, then back to zero when it
     * hides.
     */
    protected void addKeyboardBelowView(final View view) {
        if (mLayoutChangeListener != null) return;
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The keyboard counts as shown when the hidden part exceeds a third of the screen:
                // for example, screen 1920 with visible frame 0–1100 gives 820 > 640.
                int screenHeight = ScreenUtils.getScreenHeight(BaseActivity.this);
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                // 0.33 is just a ratio, or you can use a fixed number.
                boolean isKeyboardShowing = keypadHeight > screenHeight / 3;

                // Acts only when the shown/hidden state flips, so repeated layout passes do not
                // scroll again.
                if (mIsSoftKeyboardShowing && !isKeyboardShowing
                        || !mIsSoftKeyboardShowing && isKeyboardShowing) {
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    View rootView = getWindow().getDecorView();
                    if (mIsSoftKeyboardShowing) {
                        int visibleBottom = r.bottom - r.top;
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        // Example: view top at 1000 with height 200 gives bottomY 1200; against
                        // visibleBottom 1100 the root scrolls up by 100.
                        int bottomY = location[1] + view.getHeight();
                        if (bottomY > visibleBottom) {
                            rootView.scrollTo(0, bottomY - visibleBottom);
                        }
                    } else {
                        rootView.scrollTo(0, 0);
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    /**
     * Reuses one Toast. A new message replaces the text and shows at once. The same message shows
     * again only if more than 300 ms passed since the previous call: calls at 0, 200 and 400 ms
     * show once, because oneTime moves with every call.
     */
    public void toast(final String message) {
        // Posted to the UI thread, so callers may invoke it from background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                    toast.show();
                    oldMsg = message;
                    twoTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    if (message.equals(oldMsg)) {
                        if (twoTime - oneTime > 300) {
                            toast.show();
                        }
                    } else {
                        oldMsg = message;
                        toast.setText(message);
                        toast.show();
                    }
                }
                oneTime = twoTime;
            }
        });
    }

    /**
     * Reuses one ProgressDialog: an existing one is dismissed and reconfigured, and a null title
     * leaves the previous title in place.
     */
    public void showLoading(String title, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            progressDialog = new ProgressDialog(this);
        }
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();

    }

    /**
     * Delays the dialog by 300 ms. If hideLoading runs first, shouldLoad is false when the timer
     * fires and nothing appears, so quick loads never flash a dialog.
     */
    public void showLoading() {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        shouldLoad = true;
        Subscription subscribe = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {

                if (shouldLoad) {
                    showLoading(null, "加载中…");
                }
            }
        });
        // Kept in the composite so the timer is cancelled if the activity is destroyed first.
        compositeSubscription.add(subscribe);
    }

    /**
     * Dismisses a visible dialog and also cancels any pending delayed show.
     */
    public void hideLoading() {
        shouldLoad = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The positive button opens this app's system details settings page through a package: URI.
     */
    public void showNoPremissionDialog(String msg) {
        showDialog("提示", msg + "\n\n请点击“设置”-“权限”-打开所需权限。\n\n最后点击两次后退按钮，即可返回。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS");

                intent.setData(Uri.parse("package:"
                        + getPackageName()));
                startActivity(intent);
            }
        }, "设置", true);
    }

    public void showDialog(String title, CharSequence msg, DialogInterface.OnClickListener onClick, boolean cancelable) {
        showDialog(title, msg, onClick, "确定", cancelable);
    }

    public void showDialog(String title, CharSequence msg, DialogInterface.OnClickListener onClick, String BtnMsg, boolean cancelable) {
        this.showDialog(title, msg, onClick, BtnMsg, null, null, cancelable);
    }

    /**
     * Each button appears only when its listener is non-null; a null title leaves the dialog
     * untitled.
     */
    public void showDialog(String title, CharSequence msg,
                           DialogInterface.OnClickListener onClick, String BtnMsg1,
                           DialogInterface.OnClickListener onClick1,
                           String BtnMsg2, boolean cancelable
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(msg).setCancelable(cancelable);
        if (title != null)
            builder.setTitle(title);
        if (onClick != null) {

            builder.setPositiveButton(BtnMsg1, onClick);
        }
        if (onClick1 != null) {
            builder.setNegativeButton(BtnMsg2, onClick1);
        }
        builder.create().show();

    }

    /**
     * Single-button dialog whose button only dismisses it.
     */
    public void showDialog(CharSequence msg) {
        this.showDialog("提示", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Creates a new horizontal dialog on each call, separate from progressDialog, so the caller
     * owns and dismisses the returned dialog. cancelable also controls touch-outside cancelling.
     */
    public ProgressDialog showProgressDialog(String msg, boolean cancelable, String stateCancel, DialogInterface.OnClickListener onClickListener) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);

        dialog.setCanceledOnTouchOutside(cancelable);

        // The negative button is added only when both a non-empty label and a listener are given.
        if (!TextUtils.isEmpty(stateCancel) && onClickListener != null)

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, stateCancel, onClickListener);

        dialog.show();
        return dialog;
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread; the subscription is kept so
     * onDestroy can cancel it.
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }

        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }


    /**
     * Serializes the map with Gson into a UTF-8 JSON request body.
     */
    public RequestBody setRequestBody(Map map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }


    /**
     * Runs from onDestroy; unsubscribing the composite also stops loading timers that have not
     * fired yet.
     */
    private void detach() {
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered only in onDestroy, so a stopped activity still
        // receives events; the check avoids registering twice when the activity restarts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        closeUnActivateDialog();

        // 在onStart中开始UI卡顿检测
        try {
            registerUIStuckListener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each onStart posts a new UIFrameCallback to the main-thread Choreographer and replaces the
     * field's reference.
     */
    private void registerUIStuckListener() {
        mUIFrameCallback = new UIFrameCallback();
        Choreographer.getInstance().postFrameCallback(mUIFrameCallback);
    }

}
