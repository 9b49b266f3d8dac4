/*
 * Holds a numeric id and a mutable cancel flag, and reports that flag to the Qiniu SDK through the
 * UpCancellationSignal method isCancelled.
 */
package com.lanlevan.uploader;

import com.qiniu.android.storage.UpCancellationSignal;

public class CancellationSignal implements UpCancellationSignal {
    private long id;
    private boolean cancel = false;

    public CancellationSignal(long id, boolean cancel) {
        this.cancel = cancel;
        this.id = id;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }
}
