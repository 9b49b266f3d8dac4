/*
 * A row of radio-button dots used as a page indicator. The dot count comes from a styleable
 * attribute, and one button is inflated per dot. Users cannot change the selected dot by touch
 * because all touches are swallowed; only setCurrentItem changes it.
 */
package com.lanlevan.vr.ui.welcome;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlevan.vr.R;

public class PoniterView extends RadioGroup {

    private int poinerCount;
    private Context context;

    public PoniterView(Context context) {
        super(context);
    }

    public PoniterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);// 设置RadioButton的布局为水平布局

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PoniterView);
        // Reads index 0 of the PoniterView styleable; a missing attribute gives 0 dots.
        poinerCount = array.getInt(0, 0);
        array.recycle();

        initViews();
    }


    private void initViews() {
        // 按属性中配置的数量添加指示点RadioButton
        for (int i = 0; i < poinerCount; i++) {
            RadioButton rb = (RadioButton)View.inflate(context, R.layout.ponier_view_radiobutton, null);
            this.addView(rb);
        }

        // 默认选中第一个指示点
        setCurrentItem(0);
    }



    public void setCurrentItem(int position) {
        // Positions at or past the dot count are ignored, so with zero dots the initial
        // setCurrentItem(0) does nothing.
        if (position < poinerCount) {
            int childrenCount = this.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                if (i == position) {
                    break;
                }
                ((RadioButton) this.getChildAt(i)).setChecked(false);
            }
            ((RadioButton) this.getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without dispatching keeps users from checking a dot by tapping it.
        return true;
    }
}
