/*
 * Handles bus events and, for code 109, turns the class pages to the page index carried in the
 * event. scrollToPage first resets the size of the page now on screen and then scrolls the
 * recycler view to the requested position. Events with any other code are ignored.
 */
package com.priradex.babytalk.priradex_land.msgManager.action;

import com.priradex.babytalk.priradex_land.msgManager.rxjava.Events;
import com.priradex.babytalk.priradex_land.ui.banner.PageView;
import com.priradex.babytalk.priradex_land.ui.banner.ViewPagerRecyclerView;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;
import com.priradex.babytalk.priradex_land.ui.whiteboard.WhiteboardManager;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import rx.functions.Action1;

/**
 * About: 防抖处理
 */

public class DebounceAction implements Action1<Events<?>> {

    private static final String TAG = "DebounceAction";
    private TeachClassFragment mClassModeFragment;
    private ViewPagerRecyclerView recyclerView;

    public DebounceAction(ViewPagerRecyclerView recyclerView, TeachClassFragment
                          mClassModeFragment) {
        this.recyclerView = recyclerView;
        this.mClassModeFragment = mClassModeFragment;
    }

    @Override
    public void call(Events<?> event) {
        switch (event.code) {
            case 109:
                LogUtil.w(TAG, "收到翻页消息");
                // For code 109 the content must be a boxed Integer. Any other type throws
                // ClassCastException, and null throws NullPointerException on unboxing.
                int index = (int) event.content;
                scrollToPage(index);
                break;
        }
    }

    //翻页
    private void scrollToPage(int index) {
        // Looks up the view of the page shown before the scroll. The null check skips the size
        // reset when no view comes back, so the scroll still happens.
        PageView pageView = ((PageView) recyclerView.getItemView(recyclerView
                .getCurrentPage()));
        if (pageView != null) {
            pageView.resetSize();
        }
        recyclerView.scrollToPosition(index);
    }

    private void resizeAction(int index){
        WhiteboardManager.getInstance().getPageAction(index);
    }
}
