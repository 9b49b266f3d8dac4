/*
 * Connects three views of a FragmentListEmpty to its onClick through DebouncingOnClickListener,
 * which drops rapid repeat clicks. The constructor looks each view up with Utils.findRequiredView,
 * which throws if the view is missing, and keeps the references so unbind can detach the
 * listeners. unbind may run only once: a second call finds target null and throws.
 */
package com.lanlevan.vr.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class FragmentListEmpty_ViewBinding implements Unbinder {
    private FragmentListEmpty target;

    /**
     * Kept only so unbind can remove the listener and drop the reference.
     */
    private View view2131296288;

    private View view2131296506;

    private View view2131296908;

    @UiThread
    public FragmentListEmpty_ViewBinding(final FragmentListEmpty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.Root, "method 'onClick'");
        view2131296288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Forwards the clicked view, so onClick tells the three sources apart by id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv, "method 'onClick'");
        view2131296506 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_empty, "method 'onClick'");
        view2131296908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296288.setOnClickListener(null);
        view2131296288 = null;
        view2131296506.setOnClickListener(null);
        view2131296506 = null;
        view2131296908.setOnClickListener(null);
        view2131296908 = null;
    }
}
