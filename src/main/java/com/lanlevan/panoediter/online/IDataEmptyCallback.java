/*
 * Lets a listener react when a data list turns empty or non-empty.
 */
package com.lanlevan.panoediter.online;

import android.support.annotation.StringRes;

public interface IDataEmptyCallback {
    void onDataLisEmpty(@StringRes int emptyMessageRes);

    void onDataListNotEmpty();
}
