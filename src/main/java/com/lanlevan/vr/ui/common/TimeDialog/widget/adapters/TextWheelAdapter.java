/*
 * Adapts a text WheelAdapter to the view-producing WheelViewAdapter that WheelView consumes,
 * turning each string into a centered TextView. The wrapped adapter can be swapped at runtime.
 * setAdapter then notifies registered observers, so a WheelView re-clamps its selection to the new
 * item count.
 */
package com.lanlevan.vr.ui.common.TimeDialog.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 把 WheelAdapter 的文字做成滚轮的项
 */
public class TextWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private WheelAdapter adapter;
    /**
     * Holds the observers that WheelView registers; only setAdapter notifies them.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public TextWheelAdapter(Context context, WheelAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        observable.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        return adapter.getItemsCount();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView. Text size 16 is in sp, the unit
        // setTextSize(float) uses.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(adapter.getItem(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank filler row for positions outside the data.
        return convertView != null ? convertView : new TextView(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
