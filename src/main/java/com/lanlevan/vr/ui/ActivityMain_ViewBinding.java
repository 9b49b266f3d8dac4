/*
 * Binds the activity's view pager field to its layout view and clears it again when unbound.
 */
package com.lanlevan.vr.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

public class ActivityMain_ViewBinding implements Unbinder {
  private ActivityMain target;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target) {
    // Uses the window's decor view as the root, so the pager is found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target, View source) {
    this.target = target;

    // Throws if the view is missing or not a DTViewPager.
    target.dtViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'dtViewPager'", DTViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMain target = this.target;
    // A second unbind throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dtViewPager = null;
  }
}
