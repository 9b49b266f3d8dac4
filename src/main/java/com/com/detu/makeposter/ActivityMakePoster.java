package com.com.detu.makeposter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.player.PlaySourceInfo;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 制作海报第一步: 取作品的画面 (作品文件, 不能解码时取缩略图, 网络图片先下载), 存为缓存图片后进入模板选择
 */
public class ActivityMakePoster extends ActivityWithTitleBar {
    private static final String TAG = "ActivityMakePoster";
    /**
     * Request code matched in onActivityResult to recognise the template screen's return.
     */
    private static final int CODE_REQUEST_SELECT_TEMPLATE = 108;
    private static final int MAX_PICTURE_SIZE = 1440;

    private PlaySourceInfo playSourceInfo;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_make_poster, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.make_poster);
        // Without this extra there is nothing to render, so the screen closes at once.
        playSourceInfo = getIntent().getParcelableExtra("data");
        if (playSourceInfo == null) {
            toast(R.string.infoDataIsError);
            finish();
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Runs off the main thread, which is needed because loadThumb may make a blocking
                // network call.
                Bitmap bitmap = decodePicture(playSourceInfo.getFilePath());
                return bitmap != null ? bitmap : loadThumb(playSourceInfo.getThumburl());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The user may have left while decoding ran; then no toast or new screen is
                // started.
                if (isFinishing()) {
                    return;
                }
                if (bitmap == null) {
                    toast(R.string.infoFileNotExist);
                    finish();
                    return;
                }
                new SaveBitmapAsyncTask(new SaveBitMapCallBack() {
                    @Override
                    public void saveBitmapFinish(String filePath) {
                        // An empty path, or one whose file does not exist, counts as a failed
                        // save.
                        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                            toast("图片生成失败");
                            finish();
                            return;
                        }
                        toSelectTemplate(filePath);
                    }
                }).execute(bitmap);
            }
        }.execute();
    }

    private void toSelectTemplate(String filePath) {
        Intent intent = new Intent(getContext(), ActivitySelectTemplate.class);
        // Forwards every extra, including "data"; getExtras is non-null here because initViews
        // found the "data" extra in it.
        intent.putExtras(getIntent().getExtras());
        intent.setData(Uri.fromFile(new File(filePath)));
        startActivityForResult(intent, CODE_REQUEST_SELECT_TEMPLATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super; any result other than RESULT_CANCELED, including
        // a custom code, is passed back as RESULT_OK.
        if (requestCode == CODE_REQUEST_SELECT_TEMPLATE) {
            // 模板页返回 (RESULT_OK) 或海报已完成 (RESULT_CANCELED): 回到播放器
            setResult(resultCode == Activity.RESULT_CANCELED ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
            finish();
        }
    }

    private static Bitmap loadThumb(String thumbUrl) {
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }
        if (!thumbUrl.startsWith("http")) {
            return decodePicture(thumbUrl.startsWith("file://") ? Uri.parse(thumbUrl).getPath() : thumbUrl);
        }
        try {
            // execute() blocks until the response arrives, which works here only because this runs
            // from doInBackground.
            Response response = NetBase.getAsyncHttpClient().newCall(new Request.Builder().url(thumbUrl).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] data = response.body().bytes();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions to choose inSampleSize; the second
                // decodes the downsampled pixels from the same bytes.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = sampleSize(options);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } finally {
                // Closed on every path, including the early null return.
                response.close();
            }
        } catch (Exception e) {
            // Any failure, network or decode, is logged and reported as no bitmap.
            LogUtil.e(TAG, e);
            return null;
        }
    }

    private static Bitmap decodePicture(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file could not be decoded as an image; null lets the caller
        // fall back to the thumbnail.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        // Doubles while the long side divided by the factor exceeds 1440: a 4000x3000 picture
        // gives 4000, 2000, then 1000, so 4; a 2880 side gives 2, since 1440 is not above the
        // limit.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PICTURE_SIZE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
