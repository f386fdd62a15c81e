/*
 * Connects PageView's three view fields to views found by id, and clears them in unbind(). Lookups
 * go through Utils.findRequiredViewAsType, which fails if a view is missing or has another type;
 * the message strings name the field involved.
 */
package com.priradex.babytalk.priradex_land.ui.banner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.ui.whiteboard.DrawLineView;

public class PageView_ViewBinding implements Unbinder {
  private PageView target;

  @UiThread
  public PageView_ViewBinding(PageView target) {
    // The view itself is the search source, since PageView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public PageView_ViewBinding(PageView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", AppCompatImageView.class);
    target.zoomFrameLayout = Utils.findRequiredViewAsType(source, R.id.zoomFrameLayout, "field 'zoomFrameLayout'", GestureFrameLayout.class);
    target.drawlineview = Utils.findRequiredViewAsType(source, R.id.drawlineview, "field 'drawlineview'", DrawLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageView target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.zoomFrameLayout = null;
    target.drawlineview = null;
  }
}
