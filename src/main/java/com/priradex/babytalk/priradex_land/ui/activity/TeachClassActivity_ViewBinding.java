/*
 * Connects TeachClassActivity's view fields to views in a layout and routes their clicks. The
 * constructors look up each required id, cast the view to the field's type and store it in the
 * activity. Seven of those views also get a debouncing listener that forwards to onViewClicked.
 * The one-argument constructor searches the window's decor view. unbind reverses all of this by
 * nulling the activity's fields and removing the listeners; it may run once, and a second call
 * throws.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priradex.babytalk.priradex_land.R;

/**
 * Binds the classroom top bar; its seven controls share onViewClicked.
 */
public class TeachClassActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private TeachClassActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * detach their listeners after it has nulled those fields.
   */
  private View backView;
  private View ivCourseChangeView;
  private View llMoshiView;
  private View ivReloadView;
  private View ivDialogCourseChangeView;
  private View flTimeView;
  private View tvStreamView;

  @UiThread
  public TeachClassActivity_ViewBinding(TeachClassActivity target) {
    // The decor view spans the whole window, so every id below must be in the content the activity
    // has already set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachClassActivity_ViewBinding(final TeachClassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the string names the field and the method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and otherwise fails with the same field
    // name.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops extra clicks that arrive before the earlier click has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method with the clicked view, so onViewClicked must
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_course_change, "field 'ivCourseChange' and method 'onViewClicked'");
    target.ivCourseChange = Utils.castView(view, R.id.iv_course_change, "field 'ivCourseChange'", ImageView.class);
    ivCourseChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without listeners use findRequiredViewAsType, which looks up the view and casts it in
    // one step.
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragmentContent'", FrameLayout.class);
    target.tvInclass = Utils.findRequiredViewAsType(source, R.id.tv_inclass, "field 'tvInclass'", TextView.class);
    // tv_time must be declared as a Chronometer in the layout, not as a plain TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", Chronometer.class);
    target.mLlyeAudioTimeLine = Utils.findRequiredViewAsType(source, R.id.llyt_audio_time, "field 'mLlyeAudioTimeLine'", LinearLayout.class);
    target.tvMoshi = Utils.findRequiredViewAsType(source, R.id.tv_moshi, "field 'tvMoshi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_moshi, "field 'llMoshi' and method 'onViewClicked'");
    target.llMoshi = Utils.castView(view, R.id.ll_moshi, "field 'llMoshi'", LinearLayout.class);
    llMoshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reload, "field 'ivReload' and method 'onViewClicked'");
    target.ivReload = Utils.castView(view, R.id.iv_reload, "field 'ivReload'", ImageView.class);
    ivReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dialog_course_change, "field 'ivDialogCourseChange' and method 'onViewClicked'");
    target.ivDialogCourseChange = Utils.castView(view, R.id.iv_dialog_course_change, "field 'ivDialogCourseChange'", ImageView.class);
    ivDialogCourseChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeahName = Utils.findRequiredViewAsType(source, R.id.tv_teahName, "field 'tvTeahName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_time, "field 'flTime' and method 'onViewClicked'");
    // fl_time is cast to LinearLayout, so the layout must declare it as one.
    target.flTime = Utils.castView(view, R.id.fl_time, "field 'flTime'", LinearLayout.class);
    flTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Stream, "field 'tvStream' and method 'onViewClicked'");
    target.tvStream = Utils.castView(view, R.id.tv_Stream, "field 'tvStream'", TextView.class);
    tvStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachClassActivity target = this.target;
    // Nulling target first makes any later call throw here before it touches the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity holds no views after unbind.
    target.back = null;
    target.ivCourseChange = null;
    target.fragmentContent = null;
    target.tvInclass = null;
    target.tvTime = null;
    target.mLlyeAudioTimeLine = null;
    target.tvMoshi = null;
    target.llMoshi = null;
    target.ivReload = null;
    target.ivDialogCourseChange = null;
    target.tvTeahName = null;
    target.flTime = null;
    target.tvStream = null;
    target.mTvCurrentTime = null;

    // Removing the listeners stops the views from holding listener objects that reference the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    ivCourseChangeView.setOnClickListener(null);
    ivCourseChangeView = null;
    llMoshiView.setOnClickListener(null);
    llMoshiView = null;
    ivReloadView.setOnClickListener(null);
    ivReloadView = null;
    ivDialogCourseChangeView.setOnClickListener(null);
    ivDialogCourseChangeView = null;
    flTimeView.setOnClickListener(null);
    flTimeView = null;
    tvStreamView.setOnClickListener(null);
    tvStreamView = null;
  }
}
