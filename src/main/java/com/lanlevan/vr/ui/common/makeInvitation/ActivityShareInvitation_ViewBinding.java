/*
 * Binds three required TextViews from a view hierarchy into the man_name, woman_name and time
 * fields of an ActivityShareInvitation, and nulls them again on unbind. Those fields are usable
 * only between construction and unbind().
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class ActivityShareInvitation_ViewBinding implements Unbinder {
    private ActivityShareInvitation target;

    @UiThread
    public ActivityShareInvitation_ViewBinding(ActivityShareInvitation target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityShareInvitation_ViewBinding(ActivityShareInvitation target, View source) {
        this.target = target;

        target.man_name = Utils.findRequiredViewAsType(source, R.id.man_name, "field 'man_name'", TextView.class);
        target.woman_name= Utils.findRequiredViewAsType(source, R.id.woman_name, "field 'woman_name'", TextView.class);
        target.time=Utils.findRequiredViewAsType(source,R.id.time,"field 'time'",TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityShareInvitation target = this.target;
        // A second unbind call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.man_name = null;
        target.woman_name = null;
        target.time=null;
    }
}
