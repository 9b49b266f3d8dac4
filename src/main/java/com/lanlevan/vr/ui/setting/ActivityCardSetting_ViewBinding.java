/*
 * Wires an ActivityCardSetting to its view tree with ButterKnife. The constructor finds each
 * required view by resource id, stores five SettingItem rows and the CircleImageView in the
 * target's fields, and attaches a debounced click listener to six views that forwards to the
 * matching target handler. It keeps its own reference to each clicked view so that unbind can
 * later detach the listeners; unbind may run only once per binding.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;
import com.player.util.barview.CircleImageView;

public class ActivityCardSetting_ViewBinding implements Unbinder {
  private ActivityCardSetting target;

  private View view2131296503;

  private View view2131296504;

  private View view2131296501;

  private View view2131296500;

  private View view2131296502;

  private View view2131296769;

  /**
   * Uses the window's decor view as the search root, so the activity's window must already exist
   * and hold its content layout.
   */
  @UiThread
  public ActivityCardSetting_ViewBinding(ActivityCardSetting target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCardSetting_ViewBinding(final ActivityCardSetting target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the tree or the view is not a CircleImageView; the quoted
    // text names the field in that error message.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.item_name, "field 'itemName' and method 'onNameClicked'");
    target.itemName = Utils.castView(view, R.id.item_name, "field 'itemName'", SettingItem.class);
    view2131296503 = view;
    // The debouncing base class ignores rapid repeat taps, so a double tap calls onNameClicked
    // once rather than opening two edit flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_phone, "field 'itemPhone' and method 'onPhoneClicked'");
    target.itemPhone = Utils.castView(view, R.id.item_phone, "field 'itemPhone'", SettingItem.class);
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_company_name, "field 'itemCompanyName' and method 'onCompanyNameClicked'");
    target.itemCompanyName = Utils.castView(view, R.id.item_company_name, "field 'itemCompanyName'", SettingItem.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyNameClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_company_address, "field 'itemCompanyAddress' and method 'onCompanyAddressClicked'");
    target.itemCompanyAddress = Utils.castView(view, R.id.item_company_address, "field 'itemCompanyAddress'", SettingItem.class);
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyAddressClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_detail_address, "field 'itemDetailAddress' and method 'onDetailAddressClicked'");
    target.itemDetailAddress = Utils.castView(view, R.id.item_detail_address, "field 'itemDetailAddress'", SettingItem.class);
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailAddressClicked(p0);
      }
    });
    // The head row has no field on the target, only a click handler, so the binding alone holds
    // this view.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onChangeHeadClicked'");
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeHeadClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCardSetting target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to views that belong to a
    // torn-down layout.
    target.civHead = null;
    target.itemName = null;
    target.itemPhone = null;
    target.itemCompanyName = null;
    target.itemCompanyAddress = null;
    target.itemDetailAddress = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable after unbind.
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
  }
}
