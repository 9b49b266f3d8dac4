/*
 * Binds the general settings activity's switches and clear-cache item to its fields by id. Clicks
 * on that item are routed to onClearCacheClicked through a debouncing listener. unbind undoes all
 * of this: it nulls the fields and removes the click listener. It can run once only, and a second
 * call throws IllegalStateException.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.module.widget.swichbutton.SwitchButton;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;

public class ActivityGenralSetting_ViewBinding implements Unbinder {
  private ActivityGenralSetting target;

  private View view2131296374;

  @UiThread
  public ActivityGenralSetting_ViewBinding(ActivityGenralSetting target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityGenralSetting_ViewBinding(final ActivityGenralSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error message.
    target.nowifiDownload = Utils.findRequiredViewAsType(source, R.id.nowifi_download, "field 'nowifiDownload'", SwitchButton.class);
    target.nowifiPlay = Utils.findRequiredViewAsType(source, R.id.nowifi_play, "field 'nowifiPlay'", SwitchButton.class);
    target.playmodeSetting = Utils.findRequiredViewAsType(source, R.id.playmode_setting, "field 'playmodeSetting'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onClearCacheClicked'");
    target.clearCache = Utils.castView(view, R.id.clear_cache, "field 'clearCache'", SettingItem.class);
    // The view is kept so that unbind can remove the click listener from the same view.
    view2131296374 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityGenralSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind fail the check above.
    this.target = null;

    target.nowifiDownload = null;
    target.nowifiPlay = null;
    target.playmodeSetting = null;
    target.clearCache = null;

    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
