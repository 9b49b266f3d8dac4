/*
 * Saves a bitmap to a cache PNG on a background thread and passes the resulting path, or null, to
 * a callback on the main thread.
 */
package com.com.detu.makeposter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.lanlevan.module.libs.FileUtil;

public class SaveBitmapAsyncTask extends AsyncTask<Bitmap, Void, String> {

    SaveBitMapCallBack callBack;

    public SaveBitmapAsyncTask(SaveBitMapCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Bitmap... bms) {
        Bitmap mBitmap = bms[0];
        // A null or recycled bitmap yields a null path, which the callback treats as failure.
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        // The file name is the current thread's running time in milliseconds plus ".png".
        String bmPath = FileUtil.saveBitmapToCacheFile(mBitmap, SystemClock.currentThreadTimeMillis() + ".png");
        return bmPath;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The callback may be null, in which case the result is dropped.
        if (callBack != null) {
            callBack.saveBitmapFinish(s);
        }
    }
}
