/*
 * Keeps one RadioButton checked across nested layouts of any depth. At inflate it hooks every
 * descendant button. A check from the user or from check() goes through setCheckedId, which
 * unchecks the rest and tells the listener. protectFromCheckedChange mutes the shared child
 * listener while this class changes buttons itself, so its own setChecked calls do not loop back.
 */
package com.lanlevan.vr.ui.widget.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组: RadioButton 可以嵌套在其它布局中, 同组内只有一个被选中
 */
public class RadioGroupSuper extends LinearLayout {

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Shared by all buttons; only the button turning on acts, so the unchecks that follow do not
     * fire again.
     */
    private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public RadioGroupSuper(Context context) {
        super(context);
    }

    public RadioGroupSuper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present after inflation are hooked; buttons added later are not tracked.
        bindRadioButtons(this);
    }

    private void bindRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                if (((RadioButton) child).isChecked()) {
                    // If several buttons start checked, the last one found in depth-first order is
                    // recorded, while the others stay checked until the next change.
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // Re-checking the current id does nothing and fires no callback. NO_ID passes through and
        // unchecks every button that has an id.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (id != View.NO_ID) {
            View view = findViewById(id);
            // An id that is not a RadioButton still becomes checkedId and is reported.
            if (view instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) view).setChecked(true);
                protectFromCheckedChange = false;
            }
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        // Guarded so the unchecks below do not call back into setCheckedId.
        protectFromCheckedChange = true;
        uncheckOthers(this, id);
        protectFromCheckedChange = false;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // Matching is by id, so any buttons sharing the checked id all stay on.
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupSuper group, int checkedId);
    }
}
