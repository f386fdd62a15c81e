/*
 * Sets up a teaching page: it listens on the RxBus for messages and debounced events aimed at the
 * fragment, and fills the fragment's page list from its courseware. init must run first, because
 * it stores the fragment and creates both subscriptions. onUnsubscribe releases both
 * subscriptions.
 */
package com.priradex.babytalk.priradex_land.ui.Presenter;

import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.msgManager.action.DebounceAction;
import com.priradex.babytalk.priradex_land.msgManager.action.MessageAction;
import com.priradex.babytalk.priradex_land.msgManager.rxjava.RxBus;
import com.priradex.babytalk.priradex_land.ui.banner.PageAdapter;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;
import com.priradex.babytalk.priradex_land.ui.view.ClassModeView;

import rx.Subscription;

public class ClassModePresenter extends BaseMvpPresenter<ClassModeView> {
    private static final String TAG = "ClassModePresenter";
    private MessageAction mMessageAction;
    private TeachClassFragment classModeFragment;

    private Subscription messageSubscription;
    private Subscription debounceSubscribe;

    public ClassModePresenter(ClassModeView mvpView) {
        super(mvpView);
    }

    public void init(TeachClassFragment classModeFragment){
        this.classModeFragment = classModeFragment;

        debounceSubscribe = RxBus.getInstance().debounceSubscribe(new DebounceAction(classModeFragment.pageRecyclerView ,classModeFragment));
        mMessageAction = new MessageAction(classModeFragment);
        messageSubscription = RxBus.getInstance().subscribe(1, mMessageAction);


        initPDF();
    }

    public void initPDF() {
        // With no courseware, the page list gets no adapter from this method.
        if(classModeFragment.dataBean.getCourseware().size()!=0){
            classModeFragment.pageRecyclerView.setAdapter(new PageAdapter(classModeFragment.dataBean));
        }
    }

    @Override
    public void onUnsubscribe() {
        super.onUnsubscribe();
        // Both bus subscriptions are ended on top of the base class cleanup, so the fragment stops
        // receiving bus events once the view is gone.
        RxBus.getInstance().unsubscribe(messageSubscription);
        RxBus.getInstance().unsubscribe(debounceSubscribe);
    }
}
