/*
 * Holds a mutable cancel flag and the path given at construction for a Qiniu upload; the uploader
 * checks isCancelled(), so calling setCancel(true) later stops that upload.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import com.qiniu.android.storage.UpCancellationSignal;

public class CancelInvitationSiganl implements UpCancellationSignal{
    private boolean cancel=false;
    private String filePath;

    public CancelInvitationSiganl(String url,boolean cancel){
        this.cancel=cancel;
        filePath=url;
    }

    public void setCancel(boolean cancel){
        this.cancel=cancel;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }
}
