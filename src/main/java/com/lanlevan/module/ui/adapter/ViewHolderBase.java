/*
 * Generic row holder that looks up child views by id on each call and sets text or an image
 * resource on them.
 */
package com.lanlevan.module.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的 ViewHolder: 按 id 取子 View 并设置文字/图片
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    /**
     * The return type is inferred from the assignment target, so a view of the wrong type fails
     * with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    public void setImageResource(int id, int resId) {
        ImageView imageView = findViewById(id);
        imageView.setImageResource(resId);
    }
}
