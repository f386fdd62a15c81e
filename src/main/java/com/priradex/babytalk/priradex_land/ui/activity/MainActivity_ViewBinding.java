/*
 * Connects MainActivity's annotated fields and its onViewClicked method to views found by id under
 * a root view, which is the window's decor view by default. The avatar and both tabs get
 * debouncing click listeners that forward to onViewClicked. The other two image views are only
 * looked up and cast. unbind clears the fields and listeners, and a second call throws.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priradex.babytalk.priradex_land.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Kept so that unbind can remove their click listeners.
   */
  private View ivAvatarView;
  private View rlClasslistView;
  private View rlPersonlView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is used as the root so that any view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description text appears in the error raised when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivClasslist = Utils.findRequiredViewAsType(source, R.id.iv_classlist, "field 'ivClasslist'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_classlist, "field 'rlClasslist' and method 'onViewClicked'");
    target.rlClasslist = Utils.castView(view, R.id.rl_classlist, "field 'rlClasslist'", RelativeLayout.class);
    rlClasslistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personl, "field 'rlPersonl' and method 'onViewClicked'");
    target.rlPersonl = Utils.castView(view, R.id.rl_personl, "field 'rlPersonl'", RelativeLayout.class);
    rlPersonlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPersonl = Utils.findRequiredViewAsType(source, R.id.iv_personl, "field 'ivPersonl'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivClasslist = null;
    target.rlClasslist = null;
    target.rlPersonl = null;
    target.ivPersonl = null;

    // Removing the listeners stops the views from keeping the activity reachable through
    // onViewClicked.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    rlClasslistView.setOnClickListener(null);
    rlClasslistView = null;
    rlPersonlView.setOnClickListener(null);
    rlPersonlView = null;
  }
}
