/*
 * Reports a click by the item's integer position, not its view.
 */
package com.lanlevan.panoediter.local;

public interface OnItemClickListener {
    void onItemClick(int position);
}
