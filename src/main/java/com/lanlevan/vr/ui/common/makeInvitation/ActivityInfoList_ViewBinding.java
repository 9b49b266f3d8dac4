/*
 * Fills ActivityInfoList's eight SettingItem fields from a source view and clears them again in
 * unbind. The one-argument constructor searches the activity's whole window. unbind can run once
 * per binding, because it nulls the stored target and a second call then throws
 * IllegalStateException.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;

public class ActivityInfoList_ViewBinding implements Unbinder {
    private ActivityInfoList target;

    @UiThread
    public ActivityInfoList_ViewBinding(ActivityInfoList target) {
        // The decor view is the root of the window, so every id in the activity's layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityInfoList_ViewBinding(ActivityInfoList target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view is not a SettingItem, naming the
        // field in its message.
        target.man_name = Utils.findRequiredViewAsType(source, R.id.man_name, "field 'man_name'", SettingItem.class);
        target.woman_name = Utils.findRequiredViewAsType(source, R.id.woman_name, "field 'woman_name'", SettingItem.class);
        target.wedding_time = Utils.findRequiredViewAsType(source, R.id.wedding_time, "field 'wedding_time'", SettingItem.class);
        target.wedding_address = Utils.findRequiredViewAsType(source, R.id.wedding_address, "field 'wedding_address'", SettingItem.class);
        target.address_detail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'address_detail'", SettingItem.class);
        target.left_message = Utils.findRequiredViewAsType(source, R.id.left_message, "field 'left_message'", SettingItem.class);
        target.man_phone = Utils.findRequiredViewAsType(source, R.id.man_phone, "field 'man_phone'", SettingItem.class);
        target.woman_phone = Utils.findRequiredViewAsType(source, R.id.woman_phone, "field 'woman_phone'", SettingItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityInfoList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields lets a repeated unbind be caught by the null check
        // above.
        this.target = null;

        target.man_name = null;
        target.woman_name = null;
        target.wedding_time = null;
        target.wedding_address = null;
        target.address_detail = null;
        target.left_message = null;
        target.man_phone = null;
        target.woman_phone = null;
    }
}
