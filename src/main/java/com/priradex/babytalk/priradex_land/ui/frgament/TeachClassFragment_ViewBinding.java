/*
 * Wires the classroom screen's video containers, page carousel, name and star labels, indicators,
 * progress frame and countdown into the fragment's fields, and attaches debounced click listeners
 * to the back and next arrows only, both routed to onViewClicked. The constructor works against
 * whichever layout root it is given, and any missing id or wrong view class throws at once with
 * the quoted field name. unbind must be called once when the view is torn down; it nulls all
 * eighteen fields and removes both listeners.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.ui.banner.ViewPagerRecyclerView;
import com.priradex.babytalk.priradex_land.ui.view.SquareProgressBar;

/**
 * Binds the class-mode views. fragment_teach, fragment_teach_listen and fragment_teach_liuchang
 * all carry every id, so whichever layout the mode inflated binds the same way; the two page
 * arrows go to onViewClicked.
 */
public class TeachClassFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind swaps it for null first, so a repeated call finds null and
   * throws.
   */
  private TeachClassFragment target;

  /**
   * The two clickable views, kept here so unbind can detach their listeners.
   */
  private View ivBackView;
  private View ivNextView;

  @UiThread
  public TeachClassFragment_ViewBinding(final TeachClassFragment target, View source) {
    this.target = target;

    View view;
    target.activityVideoChatView = Utils.findRequiredViewAsType(source, R.id.activity_video_chat_view, "field 'activityVideoChatView'", ConstraintLayout.class);
    target.mLocalContainer = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'mLocalContainer'", RelativeLayout.class);
    target.mRemoteContainer = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container, "field 'mRemoteContainer'", RelativeLayout.class);
    // ViewPagerRecyclerView and SquareProgressBar are custom view classes from the app's ui
    // packages, so the layout must declare those exact types for the cast to succeed.
    target.pageRecyclerView = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pageRecyclerView'", ViewPagerRecyclerView.class);
    target.clRemoteBg = Utils.findRequiredViewAsType(source, R.id.cl_remote_bg, "field 'clRemoteBg'", ConstraintLayout.class);
    target.iv_dianzan = Utils.findRequiredViewAsType(source, R.id.iv_dianzan, "field 'iv_dianzan'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Both arrows share onViewClicked, which tells them apart by view id; the debouncing wrapper
    // drops a repeat click that lands before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field-only views: they are bound for the fragment's use and get no listener here.
    target.ivLocal = Utils.findRequiredViewAsType(source, R.id.iv_local, "field 'ivLocal'", ImageView.class);
    target.ivNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'ivNetwork'", ImageView.class);
    target.ivRemote = Utils.findRequiredViewAsType(source, R.id.iv_remote, "field 'ivRemote'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'ivStar2'", ImageView.class);
    target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
    target.squareProgressBar = Utils.findRequiredViewAsType(source, R.id.squareProgressBar, "field 'squareProgressBar'", SquareProgressBar.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityVideoChatView = null;
    target.mLocalContainer = null;
    target.mRemoteContainer = null;
    target.pageRecyclerView = null;
    target.clRemoteBg = null;
    target.iv_dianzan = null;
    target.tvName = null;
    target.tvStar = null;
    target.ivBack = null;
    target.ivNext = null;
    target.ivLocal = null;
    target.ivNetwork = null;
    target.ivRemote = null;
    target.ivStar = null;
    target.ivStar2 = null;
    target.bannerTitle = null;
    target.squareProgressBar = null;
    target.tvCountdown = null;

    // Only the two arrows had listeners, so only they need clearing.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
