/*
 * Binds the views of an ActivitySetting layout to the activity's fields and routes clicks on eight
 * of them to the activity's handler methods, using ButterKnife helpers. The constructor looks up
 * each view by id under a source view and casts it to the field's type. For each clickable view,
 * it keeps the view in a field of its own and attaches a debouncing click listener. unbind
 * reverses this: it clears the target, nulls every bound field on the activity and detaches each
 * stored listener, and it may run only once per binding.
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
import com.lanlevan.vr.ui.widget.SettingItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivitySetting_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private ActivitySetting target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners after the
   * activity's own fields have been nulled.
   */
  private View civClickable;
  private View makePosterClickable;
  private View downloadListClickable;
  private View userInfoClickable;
  private View settingScanClickable;
  private View shareToFriendsClickable;
  private View aboutUsClickable;
  private View toSettingsClickable;

  @UiThread
  public ActivitySetting_ViewBinding(ActivitySetting target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window can be
    // found; the layout must already be inflated or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception that ButterKnife throws when the id is absent
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.civ, "field 'civ' and method 'onLoginDetuClick'");
    target.civ = Utils.castView(view, R.id.civ, "field 'civ'", CircleImageView.class);
    civClickable = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginDetuClick(clicked);
      }
    });
    // tvName and order_mine get no listener, so they have no clickable field and unbind only nulls
    // them.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.order_mine = Utils.findRequiredViewAsType(source, R.id.order_mine, "field 'order_mine'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.make_poster, "field 'makePoster' and method 'onMakePosterClick'");
    target.makePoster = Utils.castView(view, R.id.make_poster, "field 'makePoster'", SettingItem.class);
    makePosterClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMakePosterClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_list, "field 'downloadList' and method 'onDownloadListClick'");
    target.downloadList = Utils.castView(view, R.id.download_list, "field 'downloadList'", SettingItem.class);
    downloadListClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadListClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info, "field 'user_Info' and method 'onUserInfoClick'");
    target.user_Info = Utils.castView(view, R.id.user_info, "field 'user_Info'", SettingItem.class);
    userInfoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserInfoClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_scan, "field 'settingScan' and method 'onSettingScanClick'");
    target.settingScan = Utils.castView(view, R.id.setting_scan, "field 'settingScan'", SettingItem.class);
    settingScanClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingScanClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_friends, "field 'shareToFriends' and method 'onShareFriendsClick'");
    target.shareToFriends = Utils.castView(view, R.id.share_to_friends, "field 'shareToFriends'", SettingItem.class);
    shareToFriendsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareFriendsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onAboutUsClick'");
    target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", SettingItem.class);
    aboutUsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAboutUsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_setting, "field 'toSettings' and method 'onToSettingClick'");
    // Unlike the SettingItem rows, this view is cast to ImageView, so a layout change to another
    // type fails here at bind time.
    target.toSettings = Utils.castView(view, R.id.to_setting, "field 'toSettings'", ImageView.class);
    toSettingsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToSettingClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySetting target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest means this binding counts as cleared even if a later
    // step fails.
    this.target = null;

    target.civ = null;
    target.tvName = null;
    target.order_mine = null;
    target.makePoster = null;
    target.downloadList = null;
    target.user_Info = null;
    target.settingScan = null;
    target.shareToFriends = null;
    target.aboutUs = null;
    target.toSettings = null;

    // Each anonymous listener captures the activity, so detaching it stops the views from keeping
    // the activity reachable.
    civClickable.setOnClickListener(null);
    civClickable = null;
    makePosterClickable.setOnClickListener(null);
    makePosterClickable = null;
    downloadListClickable.setOnClickListener(null);
    downloadListClickable = null;
    userInfoClickable.setOnClickListener(null);
    userInfoClickable = null;
    settingScanClickable.setOnClickListener(null);
    settingScanClickable = null;
    shareToFriendsClickable.setOnClickListener(null);
    shareToFriendsClickable = null;
    aboutUsClickable.setOnClickListener(null);
    aboutUsClickable = null;
    toSettingsClickable.setOnClickListener(null);
    toSettingsClickable = null;
  }
}
