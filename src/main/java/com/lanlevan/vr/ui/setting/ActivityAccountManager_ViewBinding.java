/*
 * Connects ActivityAccountManager's annotated fields and click handler to the inflated views. The
 * constructor looks up each view, stores it in the target's fields and installs a click listener
 * on the logout button. unbind reverses this so the views stop referring to the activity.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class ActivityAccountManager_ViewBinding implements Unbinder {
  private ActivityAccountManager target;

  /**
   * Keeps the logout button so that unbind can remove its listener after the target's fields have
   * been cleared.
   */
  private View view2131296354;

  @UiThread
  public ActivityAccountManager_ViewBinding(ActivityAccountManager target) {
    // With no explicit root, the lookup searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAccountManager_ViewBinding(final ActivityAccountManager target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type throws here, and the quoted text names
    // the field in the error message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'onLogoutClicked'");
    view2131296354 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid double taps do not log out twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAccountManager target = this.target;
    // Calling unbind a second time fails fast instead of clearing fields that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // button.
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
  }
}
