/*
 * Callback that receives a clicked view together with its integer position.
 */
package com.lanlevan.panoediter.editer.menu;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
