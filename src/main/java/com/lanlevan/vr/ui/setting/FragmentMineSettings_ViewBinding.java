/*
 * Connects FragmentMineSettings to its inflated layout. The constructor looks up each view by id,
 * assigns it to the matching fragment field, and gives every clickable view a listener that calls
 * the fragment's handler. Each clickable view is also kept in a private field so unbind can remove
 * its listener later. The constructor is marked for the UI thread and needs the inflated layout as
 * source. unbind works once: a second call throws.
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

/**
 * Holds the fragment only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class FragmentMineSettings_ViewBinding implements Unbinder {
  private FragmentMineSettings target;

  /**
   * One saved view per click handler, thirteen in all, matching the thirteen listeners the
   * constructor sets, so unbind detaches exactly those.
   */
  private View civClickView;
  private View makePosterClickView;
  private View orderMineClickView;
  private View downloadListClickView;
  private View userInfoClickView;
  private View settingScanClickView;
  private View shareToFriendsClickView;
  private View aboutUsClickView;
  private View toSettingsClickView;
  private View makeInvitationClickView;
  private View myInvitationClickView;
  private View makeManyouClickView;
  private View myManyouClickView;

  /**
   * If source lacks an id, findRequiredView throws with the given description. If a view has the
   * wrong class, castView throws. So the layout ids and field types must match these calls.
   */
  @UiThread
  public FragmentMineSettings_ViewBinding(final FragmentMineSettings target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast for the field, and reused for the listener, so the field and
    // the click target are the same object.
    view = Utils.findRequiredView(source, R.id.civ, "field 'civ' and method 'onLoginDetuClick'");
    target.civ = Utils.castView(view, R.id.civ, "field 'civ'", CircleImageView.class);
    civClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier click has finished
    // being handled, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginDetuClick(clicked);
      }
    });
    // tvName has no handler, so it is looked up and cast in one call and no click view is saved
    // for it.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.make_poster, "field 'makePoster' and method 'onMakePosterClick'");
    target.makePoster = Utils.castView(view, R.id.make_poster, "field 'makePoster'", SettingItem.class);
    makePosterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMakePosterClick(clicked);
      }
    });
    // Bound with a listener even when the fragment later sets this row GONE; a hidden view simply
    // receives no taps.
    view = Utils.findRequiredView(source, R.id.order_mine, "field 'order_mine' and method 'onClickMineOrder'");
    target.order_mine = Utils.castView(view, R.id.order_mine, "field 'order_mine'", SettingItem.class);
    orderMineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMineOrder(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_list, "field 'downloadList' and method 'onDownloadListClick'");
    target.downloadList = Utils.castView(view, R.id.download_list, "field 'downloadList'", SettingItem.class);
    downloadListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadListClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info, "field 'user_Info' and method 'onUserInfoClick'");
    target.user_Info = Utils.castView(view, R.id.user_info, "field 'user_Info'", SettingItem.class);
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserInfoClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_scan, "field 'settingScan' and method 'onSettingScanClick'");
    target.settingScan = Utils.castView(view, R.id.setting_scan, "field 'settingScan'", SettingItem.class);
    settingScanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingScanClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_friends, "field 'shareToFriends' and method 'onShareFriendsClick'");
    target.shareToFriends = Utils.castView(view, R.id.share_to_friends, "field 'shareToFriends'", SettingItem.class);
    shareToFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareFriendsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onAboutUsClick'");
    target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", SettingItem.class);
    aboutUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAboutUsClick(clicked);
      }
    });
    // Cast to ImageView instead of SettingItem, matching the type of the toSettings field.
    view = Utils.findRequiredView(source, R.id.to_setting, "field 'toSettings' and method 'onToSettingClick'");
    target.toSettings = Utils.castView(view, R.id.to_setting, "field 'toSettings'", ImageView.class);
    toSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToSettingClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_invitation, "field 'make_invitation' and method 'onMakeInvitationClick'");
    target.make_invitation = Utils.castView(view, R.id.make_invitation, "field 'make_invitation'", SettingItem.class);
    makeInvitationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMakeInvitationClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_invitation, "field 'my_invitation' and method 'onMyInvitationClick'");
    target.my_invitation = Utils.castView(view, R.id.my_invitation, "field 'my_invitation'", SettingItem.class);
    myInvitationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyInvitationClick(clicked);
      }
    });
    // The handler name here must match the fragment's onMakeManyou, which does not follow the
    // onXxxClick naming of the others.
    view = Utils.findRequiredView(source, R.id.make_manyou, "field 'make_manyou' and method 'onMakeManyou'");
    target.make_manyou = Utils.castView(view, R.id.make_manyou, "field 'make_manyou'", SettingItem.class);
    makeManyouClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMakeManyou(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_manyou, "field 'my_manyou' and method 'onMyManyouClick'");
    target.my_manyou = Utils.castView(view, R.id.my_manyou, "field 'my_manyou'", SettingItem.class);
    myManyouClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyManyouClick(clicked);
      }
    });
  }

  /**
   * Nulls the fragment's view fields first, then detaches listeners. After this returns, any
   * handler or refresh in the fragment that touches these fields sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMineSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second call fail at the null check instead of
    // nulling the fields twice.
    this.target = null;

    target.civ = null;
    target.tvName = null;
    target.makePoster = null;
    target.order_mine = null;
    target.downloadList = null;
    target.user_Info = null;
    target.settingScan = null;
    target.shareToFriends = null;
    target.aboutUs = null;
    target.toSettings = null;
    target.make_invitation = null;
    target.my_invitation = null;
    target.make_manyou = null;
    target.my_manyou = null;

    // Removing each listener drops the anonymous listener's reference to the fragment; the saved
    // view is then released too.
    civClickView.setOnClickListener(null);
    civClickView = null;
    makePosterClickView.setOnClickListener(null);
    makePosterClickView = null;
    orderMineClickView.setOnClickListener(null);
    orderMineClickView = null;
    downloadListClickView.setOnClickListener(null);
    downloadListClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    settingScanClickView.setOnClickListener(null);
    settingScanClickView = null;
    shareToFriendsClickView.setOnClickListener(null);
    shareToFriendsClickView = null;
    aboutUsClickView.setOnClickListener(null);
    aboutUsClickView = null;
    toSettingsClickView.setOnClickListener(null);
    toSettingsClickView = null;
    makeInvitationClickView.setOnClickListener(null);
    makeInvitationClickView = null;
    myInvitationClickView.setOnClickListener(null);
    myInvitationClickView = null;
    makeManyouClickView.setOnClickListener(null);
    makeManyouClickView = null;
    myManyouClickView.setOnClickListener(null);
    myManyouClickView = null;
  }
}
