/*
 * Row callbacks from the list adapter, each given the tapped row's position.
 */
package com.lanlevan.panoediter.editer;

public interface ItemContentClickListener {
    void onItemMenuMoreClickListener(int position);

    void onItemContentClickListener(int position);
}
