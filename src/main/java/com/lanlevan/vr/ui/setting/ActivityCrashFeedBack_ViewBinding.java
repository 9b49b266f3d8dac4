/*
 * Connects the crash screen's feedback button to ActivityCrashFeedBack.reStart through a debounced
 * click listener and removes that listener again on unbind.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class ActivityCrashFeedBack_ViewBinding implements Unbinder {
  private ActivityCrashFeedBack target;

  private View view2131296435;

  @UiThread
  public ActivityCrashFeedBack_ViewBinding(ActivityCrashFeedBack target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCrashFeedBack_ViewBinding(final ActivityCrashFeedBack target, View source) {
    this.target = target;

    View view;
    // Throws if the crash layout lacks feedback_do, because the reStart handler has no other way
    // to be reached.
    view = Utils.findRequiredView(source, R.id.feedback_do, "method 'reStart'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reStart(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCrashFeedBack target = this.target;
    // Guards against a double unbind; the listener is then cleared so the view no longer holds a
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296435.setOnClickListener(null);
    view2131296435 = null;
  }
}
