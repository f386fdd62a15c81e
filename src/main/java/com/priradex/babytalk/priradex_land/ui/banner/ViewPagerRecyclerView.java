/*
 * A horizontal RecyclerView that snaps to pages and reports page changes through two listeners.
 * The layout manager refuses horizontal scrolling, and a PagerSnapHelper aligns the pages. When
 * scrolling comes to rest, the first visible position becomes currentPage and is sent to
 * onPagerSelectedListener. During scrolling, onPageChangeListener receives the target page and a
 * fraction. scrollToPosition and smoothScrollToPosition update currentPage and notify the
 * selection listener at once.
 */
package com.priradex.babytalk.priradex_land.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerRecyclerView extends RecyclerView {
    private static final String TAG = "ViewPagerRecyclerView";
    onPagerSelectedListener listener;//页面改变回调
    onPageChangeListener onPageChangeListener;
    /**
     * Holds the page the current scroll is heading to, chosen on its first onScrolled event; it is
     * -1 before any scroll.
     */
    private int mSelectingPosition = -1;
    private boolean hasSelected = true; // 只记录一次目标位置
    /**
     * Reset to 0 on each scroll state change, so the next onScrolled detects the direction again.
     */
    private int scrollDirection = 0; // 判断滑动方向 0 未设置 1 左 -1 右
    private int currentPage = 0;//当前页

    public ViewPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void onLayoutCompleted(State state) {
                super.onLayoutCompleted(state);

            }

            @Override
            public boolean canScrollHorizontally() {
                // Returning false here means touch drags do not move the pages horizontally.
                return false;
            }
        };
        setLayoutManager(linearLayoutManager);
        //接入SnapHelper实现对齐
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With snapping, the page at rest is the first visible one.
                    int pos = linearLayoutManager.findFirstVisibleItemPosition();
                    currentPage = pos;
                    if (null != listener) {
                        listener.onPagerSelected(pos);
                    }
                }
                // These resets run on every state change, not only on idle, so the direction is
                // chosen again when dragging turns into settling.
                scrollDirection = 0;
                hasSelected = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (onPageChangeListener != null) {
                    int distance = computeHorizontalScrollOffset();
                    if (scrollDirection == 0) { // 找出滑动目标位置
                        // A dx of 0 falls into the else branch and counts as leftward.
                        if (dx < 0) { // 向右
                            scrollDirection = -1;
                            mSelectingPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        } else { // 向左
                            scrollDirection = 1;
                            mSelectingPosition = linearLayoutManager.findLastVisibleItemPosition();
                        }
                    }
                    float offsetF = 0;//0~1
                    if (scrollDirection < 0) { // 方向向右 Offset 1~0
                        // Example: width 1000, heading to page 2 from page 3, at scroll offset
                        // 2800: left = 3000 - 2800 = 200, giving 0.2, which rises to 1 at offset
                        // 2000. The int division before /100f makes the fraction move in steps of
                        // 0.01.
                        int left = (mSelectingPosition + 1) * getWidth() - distance;
                        offsetF = Math.abs((left * 100) / getWidth()) / 100f;
                    } else { // 方向向左 Offset 0~1
                        // Example: width 1000, heading to page 3 from page 2, at scroll offset
                        // 2300: left = 2300 - 2000 = 300, giving 0.3, which reaches 1 at offset
                        // 3000.
                        int left = distance - (mSelectingPosition - 1) * getWidth();
                        offsetF = Math.abs((left * 100) / getWidth()) / 100f;
                    }


                    if (hasSelected) {
                        hasSelected = false;
                    }
                    onPageChangeListener.onPageChange(mSelectingPosition, offsetF);
                }
            }
        });
    }


    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // currentPage and the listener are updated right away, not when any resulting scroll ends.
        this.currentPage = position;
        if (null != listener) {
            listener.onPagerSelected(position);
        }
    }

    /**
     * 当前item
     */
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // The selection listener fires now, and can fire again from the idle callback once the
        // scroll settles.
        super.smoothScrollToPosition(position);
        currentPage = position;
        if (null != listener) {
            listener.onPagerSelected(position);
        }
    }

    /**
     * 设置页面滚动监听器
     */
    public void setonPagerSelectedListener(onPagerSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public View getItemView(int pos) {
        // findViewByPosition returns null when that position has no laid-out view.
        return ((LinearLayoutManager) getLayoutManager()).findViewByPosition(pos);
    }

    public interface onPagerSelectedListener {
        void onPagerSelected(int position);
    }

    public interface onPageChangeListener {
        void onPageChange(int position, float positionOffset);
    }

}
