/*
 * Connects ChangePswdFragment to its layout. It finds the back icon, the three password fields and
 * the change button, writes them into the fragment's fields, and routes both clickable views to
 * onViewClicked. Each required lookup fails if its id is missing from the layout. unbind nulls
 * every field and detaches both listeners, so it may run only once.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priradex.babytalk.priradex_land.R;

public class ChangePswdFragment_ViewBinding implements Unbinder {
  private ChangePswdFragment target;

  /**
   * Held only so that unbind can detach the back icon's click listener.
   */
  private View view7f0a0159;

  /**
   * Held only so that unbind can detach the change button's click listener.
   */
  private View view7f0a0073;

  @UiThread
  public ChangePswdFragment_ViewBinding(final ChangePswdFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a0159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without click handlers are looked up and cast in one step.
    target.etOldPswd = Utils.findRequiredViewAsType(source, R.id.et_old_pswd, "field 'etOldPswd'", EditText.class);
    target.etNewpaswd = Utils.findRequiredViewAsType(source, R.id.et_newpaswd, "field 'etNewpaswd'", EditText.class);
    target.etNewpaswd2 = Utils.findRequiredViewAsType(source, R.id.et_newpaswd2, "field 'etNewpaswd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_change, "field 'bt_change' and method 'onViewClicked'");
    target.bt_change = Utils.castView(view, R.id.bt_change, "field 'bt_change'", Button.class);
    view7f0a0073 = view;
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
    ChangePswdFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etOldPswd = null;
    target.etNewpaswd = null;
    target.etNewpaswd2 = null;
    target.bt_change = null;

    view7f0a0159.setOnClickListener(null);
    view7f0a0159 = null;
    view7f0a0073.setOnClickListener(null);
    view7f0a0073 = null;
  }
}
