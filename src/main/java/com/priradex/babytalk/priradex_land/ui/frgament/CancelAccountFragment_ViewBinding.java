/*
 * Connects CancelAccountFragment to its inflated layout. It finds the required iv_back view,
 * stores it in the fragment's ivBack field and forwards its clicks to onViewClicked. unbind may
 * run only once, and it clears both the field and the listener.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priradex.babytalk.priradex_land.R;

public class CancelAccountFragment_ViewBinding implements Unbinder {
  private CancelAccountFragment target;

  private View view7f0a0159;

  @UiThread
  public CancelAccountFragment_ViewBinding(final CancelAccountFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a0159 = view;
    // A debouncing listener, so a burst of taps on back does not call onViewClicked repeatedly.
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
    CancelAccountFragment target = this.target;
    // A second unbind fails fast here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    view7f0a0159.setOnClickListener(null);
    view7f0a0159 = null;
  }
}
