/*
 * Binds ActivityAppSetting's five view fields and four click handlers to the layout. Each
 * clickable view is found once, cast into its field, kept in a private field and given a
 * debouncing listener that forwards to the matching activity method. app_version is bound with no
 * listener. unbind clears all five activity fields and detaches the four listeners, and it may
 * only run once.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;

public class ActivityAppSetting_ViewBinding implements Unbinder {
  private ActivityAppSetting target;

  /**
   * The four view fields mirror the clickable views so that unbind can detach their listeners
   * without looking them up again.
   */
  private View view2131296456;

  private View view2131296557;

  private View view2131296325;

  private View view2131296601;

  @UiThread
  public ActivityAppSetting_ViewBinding(ActivityAppSetting target) {
    // Searches the activity's whole decor view when the caller gives no root view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAppSetting_ViewBinding(final ActivityAppSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then throws if the view is not a
    // SettingItem. The description string appears in both error messages.
    view = Utils.findRequiredView(source, R.id.general_setting, "field 'generalSetting' and method 'onGeneralSettingClick'");
    target.generalSetting = Utils.castView(view, R.id.general_setting, "field 'generalSetting'", SettingItem.class);
    view2131296456 = view;
    // Debouncing drops clicks that arrive while an earlier click is still being handled, so a
    // double tap opens general settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGeneralSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.launch_video, "field 'launchVideo' and method 'onLaunchVideoClick'");
    target.launchVideo = Utils.castView(view, R.id.launch_video, "field 'launchVideo'", SettingItem.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaunchVideoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_update, "field 'appUpdate' and method 'app_update'");
    target.appUpdate = Utils.castView(view, R.id.app_update, "field 'appUpdate'", SettingItem.class);
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The update row forwards to app_update, the method name used in the activity as it
        // stands.
        target.app_update(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out, "field 'logOut' and method 'onLogOutClick'");
    // The log_out view must be a Button, which matches the logOut field's declared type.
    target.logOut = Utils.castView(view, R.id.log_out, "field 'logOut'", Button.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick(p0);
      }
    });
    // The version text view only needs a typed lookup because it has no click handler.
    target.app_version = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'app_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAppSetting target = this.target;
    // A second unbind throws IllegalStateException instead of failing with a null pointer later
    // on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled before the listeners are removed, and the local target
    // keeps the instance reachable until the method returns.
    target.generalSetting = null;
    target.launchVideo = null;
    target.appUpdate = null;
    target.logOut = null;
    target.app_version = null;

    // Each listener is removed before its reference is dropped, so no button keeps the activity
    // alive through its listener.
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
