/*
 * Looks up the class-list screen's views in the inflated layout, stores them in the fragment's
 * fields and attaches click listeners that all forward to the fragment's single onViewClicked,
 * which has to tell the views apart by id. The constructor needs an inflated layout, and unbind
 * must run once when the view goes away: it nulls every field and listener so that neither side
 * keeps the other alive. Seven views get listeners, and three of them, the title, top ad and
 * preview views, have no fragment field and are reachable only here.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priradex.babytalk.priradex_land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the class list views of fragment_classlist and routes the rank, star, tip, title, ad and
 * preview clicks to onViewClicked.
 */
public class ClassListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the bindings as already
   * released.
   */
  private ClassListFragment target;

  /**
   * Kept so unbind can remove the listeners it set, including on views the fragment itself never
   * stores.
   */
  private View ivRankView;
  private View tvStarView;
  private View flTipsView;
  private View ivCloseView;
  private View tvTitleView;
  private View ivTopAdView;
  private View tvPreviewView;

  @UiThread
  public ClassListFragment_ViewBinding(final ClassListFragment target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted description if the id is absent, and the AsType
    // and castView variants also throw on a different view class, so a layout change fails here
    // and not later.
    View view;
    target.rlWaitRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_classlist, "field 'rlWaitRecyclerView'", RecyclerView.class);
    target.tvFinishTitle = Utils.findRequiredViewAsType(source, R.id.tv_finish_title, "field 'tvFinishTitle'", TextView.class);
    target.rlFinishRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_finish_class, "field 'rlFinishRecyclerView'", RecyclerView.class);
    target.imEmpty = Utils.findRequiredViewAsType(source, R.id.im_empty, "field 'imEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rank, "field 'ivrank' and method 'onViewClicked'");
    target.ivrank = Utils.castView(view, R.id.iv_rank, "field 'ivrank'", ImageView.class);
    ivRankView = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_star, "field 'tvStar' and method 'onViewClicked'");
    target.tvStar = Utils.castView(view, R.id.tv_star, "field 'tvStar'", TextView.class);
    tvStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tips, "field 'flTips' and method 'onViewClicked'");
    target.flTips = Utils.castView(view, R.id.fl_tips, "field 'flTips'", FrameLayout.class);
    flTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_contianer, "field 'clContainer'", ConstraintLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    // Listener-only binding: the view is looked up for its click but written to no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onViewClicked'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_ad, "method 'onViewClicked'");
    ivTopAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "method 'onViewClicked'");
    tvPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWaitRecyclerView = null;
    target.tvFinishTitle = null;
    target.rlFinishRecyclerView = null;
    target.imEmpty = null;
    target.tvEmpty = null;
    target.ivrank = null;
    target.tvStar = null;
    target.flTips = null;
    target.ivClose = null;
    target.clContainer = null;
    target.swipeLayout = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the fragment.
    ivRankView.setOnClickListener(null);
    ivRankView = null;
    tvStarView.setOnClickListener(null);
    tvStarView = null;
    flTipsView.setOnClickListener(null);
    flTipsView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    ivTopAdView.setOnClickListener(null);
    ivTopAdView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
  }
}
