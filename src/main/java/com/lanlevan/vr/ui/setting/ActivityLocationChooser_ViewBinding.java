/*
 * Binds the location chooser's grid, city list and side letter bar to its fields by id, and nulls
 * them again on unbind. No click listeners are bound here; the activity attaches its own in
 * initViews. A second unbind throws IllegalStateException.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SideLetterBar;

public class ActivityLocationChooser_ViewBinding implements Unbinder {
  private ActivityLocationChooser target;

  @UiThread
  public ActivityLocationChooser_ViewBinding(ActivityLocationChooser target) {
    // Looks views up from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLocationChooser_ViewBinding(ActivityLocationChooser target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type.
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    target.letterBar = Utils.findRequiredViewAsType(source, R.id.slb, "field 'letterBar'", SideLetterBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLocationChooser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.lvCity = null;
    target.letterBar = null;
  }
}
