/*
 * Assigns the activity's pager and its two tab labels from the views found by id, and sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails at once if a view is missing or has the wrong type, so the layout
 * must contain all three ids.
 */
package com.lanlevan.vr.ui.main.home.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

public class ActivityHomeMore_ViewBinding implements Unbinder {
  private ActivityHomeMore target;

  @UiThread
  public ActivityHomeMore_ViewBinding(ActivityHomeMore target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityHomeMore_ViewBinding(ActivityHomeMore target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", DTViewPager.class);
    target.panoPage = Utils.findRequiredViewAsType(source, R.id.panoPage, "field 'panoPage'", TextView.class);
    target.planePage = Utils.findRequiredViewAsType(source, R.id.planePage, "field 'planePage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHomeMore target = this.target;
    // unbind works once; the target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.panoPage = null;
    target.planePage = null;
  }
}
