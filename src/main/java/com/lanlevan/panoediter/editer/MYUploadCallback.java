/*
 * Listener for MYUpload, which passes the saved work's JSON to onUploadSuccess.
 */
package com.lanlevan.panoediter.editer;

public interface MYUploadCallback {
    public void onUploadSuccess(String jsonString);
    public void onUploadFailed(String message, boolean picsIsFinished);
    public void onUploadPicsFinished(boolean isFinished, String uploadfileInfoData);
}
