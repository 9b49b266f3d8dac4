/*
 * Lets the user write a caption, pick a visibility setting and upload a local image to Sina
 * Weibo's multimedia API as a panorama post. Tapping the right menu item starts the Umeng share
 * SDK's Sina authorization. onComplete receives the access token, reads the file path and name
 * from the PlaySourceInfo extra, and starts ShareSinaTask. On a background thread the task shrinks
 * the image to a 4096x2048 JPEG through ratio, scaleBitmap and compressImage, and caches it. It
 * then calls open_init for a file token and piece size, and posts the file piece by piece to
 * open_upload. Progress goes through publishProgress into showProress, which animates the upload
 * dialog; onPostExecute retries failures, and the dialog's negative button and the back key cancel
 * both the task and its current HTTP call.
 */
package com.lanlevan.shareui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.core.okhttp.OkHttpUtils;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.shareui.widget.DTProgressDialogUpload;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity is its own click, animator-update and auth listener, so those callbacks reach the
 * fields below directly.
 */
public class ActivityShareFileToSina extends ActivityWithTitleBar implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener, UMAuthListener {
    public static final String EXTRA_DATA = "data";
    private static final String TAG = "ActivityShareFileToSina";
    /**
     * 分享文本的最大长度
     */
    private static final int WEIBOLENGTH = 300;
    private EditText etDesc;
    /**
     * Boxed flag that initNav sets to false; onClick toggles it, and uploadFile sends it as
     * status_visible "1" or "0".
     */
    private Boolean isPublicToSina;
    /**
     * Current upload attempt; each retry in onPostExecute replaces it, and the dialog's negative
     * button and onBackPressed cancel it.
     */
    private ShareSinaTask task;
    /**
     * filePath and fileName are taken from the PlaySourceInfo extra in onComplete, just before the
     * task starts, and are read on the background thread.
     */
    private String filePath;
    private String fileName;
    private ImageView isPublic;
    private TextView isPublicText;
    /**
     * Caption snapshot taken on the UI thread in onComplete, so the task never touches the
     * EditText; uploadFile may cut it down to WEIBOLENGTH.
     */
    private String etDesc_detail;
    private static UMShareAPI umShareAPI;
    DTProgressDialogUpload dtDeleleDialog;
    /**
     * Last target percentage; showProress writes it on the UI thread, uploadFile writes it on the
     * task thread, and a user cancel resets it to 0.
     */
    int progressCur;
    /**
     * Static so that a retry task started in onPostExecute can reuse the token from onComplete
     * without a new authorization.
     */
    private static String accessToken;
    /**
     * Created on the first showProress call and reused for every later step.
     */
    private ValueAnimator valueAnimator;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.share_to_sina, container, attachToRoot);
    }

    @Override
    public void initViews() {
        isPublic = (ImageView) findViewById(R.id.shareui_if_public);
        isPublicText = (TextView) findViewById(R.id.shareui_text_public);
        isPublic.setOnClickListener(this);
        etDesc = (EditText) findViewById(R.id.et_desc);

        umShareAPI = UMShareAPI.get(getContext());
        ViewUtil.showSoftKeyboard(etDesc, null);

        initNav();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard that initViews opened, so it does not stay up once the activity
        // leaves the foreground.
        ViewUtil.hideSoftKeyboard(etDesc);
    }

    private void initNav() {
        setTitle("分享");

        // Starts false, so the first tap on the toggle in onClick makes it true.
        isPublicToSina = false;

        getRightMemuItem().setVisibility(View.VISIBLE);
        getRightMemuItem().setText("上传");
        getRightMemuItem().setTextSize(12);
        getRightMemuItem().setTextColor(getTrueColor(android.R.color.white));
        getRightMemuItem().setBackgroundResource(R.drawable.share_background_big_round_ffc500);
        // The cast requires the menu item's parent to use margin-capable layout params; otherwise
        // a ClassCastException is thrown.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams();
        layoutParams.rightMargin = DTUtils.dpToPxInt(getContext(), 15);
        layoutParams.topMargin = DTUtils.dpToPxInt(getContext(), 10);
        layoutParams.bottomMargin = DTUtils.dpToPxInt(getContext(), 10);
        layoutParams.width = DTUtils.dpToPxInt(getContext(), 50);
        // The dialog is built once here and shown in onComplete; its negative button aborts the
        // upload.
        dtDeleleDialog = new DTProgressDialogUpload(getContext()).updataMessage("")
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressCur = 0;
                        dtDeleleDialog.cancel();
                        // cancel(true) stops onPostExecute from running, so no retry starts;
                        // cancelling the OkHttp call makes the blocking execute inside uploadFile
                        // throw, which ends the background work early.
                        if (task != null) {
                            task.cancel(true);
                            if (task.call != null) {
                                task.call.cancel();
                            }
                        }
                    }
                });
    }

    /**
     * Animates the dialog's bar from startProgress to progress over 2 s, and records progress as
     * the new progressCur.
     */
    void showProress(int startProgress, int progress) {

        // Progress never moves backwards: with start 80 and progress 6, the target becomes 80.
        if (progress < startProgress) {
            progress = startProgress;
        }
        progressCur = progress;

        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(startProgress, progress);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(this);
        } else {
            if (valueAnimator.isRunning()) {
                // end() jumps a running animation to its final value, so the old target is shown
                // before the new range starts.
                valueAnimator.end();
            }
            valueAnimator.setIntValues(startProgress, progress);
        }
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Reads the shared field, which is the same animator that is passed in as animation.
        dtDeleleDialog.setProgress((Integer) valueAnimator.getAnimatedValue());
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        super.onRightMenuItemClicked(menuItem);

        // Applied to the shared SDK instance before either call below.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(false);
        UMShareAPI.get(getContext()).setShareConfig(config);
        // Both branches report to this activity's UMAuthListener methods: platform info when Sina
        // is already authorized, OAuth otherwise.
        if (umShareAPI.isAuthorize((Activity) getContext(), SHARE_MEDIA.SINA)) {
            umShareAPI.getPlatformInfo((Activity) getContext(), SHARE_MEDIA.SINA, this);
        } else {
            umShareAPI.doOauthVerify((Activity) getContext(), SHARE_MEDIA.SINA, this);
        }

        ViewUtil.hideSoftKeyboard(etDesc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shareui_if_public) {
            isPublicToSina = !isPublicToSina;
            if (isPublicToSina) {
                isPublicText.setText("隐私");
                isPublicText.setTextColor(getTrueColor(R.color.share_ui_badge_background));
                isPublic.setImageResource(R.mipmap.share_ui_private);
            } else {
                isPublicText.setText("公开");
                isPublicText.setTextColor(getTrueColor(R.color.share_ui_composer_black));
                isPublic.setImageResource(R.mipmap.share_ui_public);
            }
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Only the "accessToken" entry of the map is used; it goes into the static field so that
        // retries can reuse it.
        accessToken = map.get("accessToken");
        if (!TextUtils.isEmpty(accessToken)) {
            dtDeleleDialog.show();
            // Expects a PlaySourceInfo under EXTRA_DATA; the path and name are read now, right
            // before the task needs them.
            PlaySourceInfo playSourceInfo = getIntent().getParcelableExtra(EXTRA_DATA);
            filePath = playSourceInfo.getFilePath();
            fileName = playSourceInfo.getFileName();
            etDesc_detail = etDesc.getText().toString();
            // Assigned before execute so the cancel handlers can reach this attempt.
            this.task = new ShareSinaTask();
            task.execute(accessToken);
        } else {
            toast("授权错误");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        //授权错误
        toast("授权错误");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        toast("授权取消");
    }

    /**
     * Runs one upload attempt. Its Integer result is a CODE_ constant or, when a piece fails, that
     * piece's 1-based number.
     */
    private class ShareSinaTask extends AsyncTask<String, Integer, Integer> {

        private static final String SINA_UPLOAD_INIT_URL = "https://multimedia.api.weibo.com/2/multimedia/open_init.json";
        private static final String SINA_UPLOAD_FILE_UPLOAD = "https://multimedia.api.weibo.com/2/multimedia/open_upload.json";
        private static final int CODE_FILE_NOT_EXISTS = -1;
        private static final int CODE_FILE_FIRST_UPLOAD_ERROR = 1;
        /**
         * 重试次数
         */
        private static final int RETRY_MAX = 3;
        /* 文件上传成功 */
        private static final int CODE_FILE_UPLOAD_SUCCESS = 0;
        /*输入流插入，网络异常等等*/
        private static final int CODE_UPLOAD_ERROR = -2;
        /**
         * Percentages published at fixed points in uploadFile: 10 before decoding, 20 after, 30
         * after caching, 70 after open_init, 80 before the pieces, 100 on success.
         */
        private static final int PROGRESS_STEP_FIRST = 10;
        private static final int PROGRESS_STEP_2 = 20;
        private static final int PROGRESS_STEP_3 = 30;
        private static final int PROGRESS_STEP_4 = 70;
        private static final int PROGRESS_STEP_5 = 80;
        private static final int PROGRESS_STEP_6 = 90;
        private static final int PROGRESS_STEP_LAST = 100;
        /**
         * The OkHttp call now in flight. It is reassigned for each piece, so a cancel reaches
         * whichever request is blocking.
         */
        Call call;
        /**
         * 0 for the first attempt; onPostExecute gives each retry the next value.
         */
        int curRetryTime = 0;
        @Override
        protected Integer doInBackground(String... params) {
            try {
                String accessToken_ = params[0];
                // The cached JPEG's name is built from the thread's CPU time in milliseconds.
                String cacheName = SystemClock.currentThreadTimeMillis() + ".jpeg";
                return uploadFile(cacheName, accessToken_);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when uploadFile throws, including when a cancelled call aborts execute.
            return CODE_UPLOAD_ERROR;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Animates from the last recorded target to the newly published value.
            showProress(ActivityShareFileToSina.this.progressCur, values[0]);
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after cancel, so a cancelled attempt never starts a
            // retry.
            super.onCancelled();
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Any result other than 0 takes the else branch.
            if (result == CODE_FILE_UPLOAD_SUCCESS) {
                onProgressUpdate(PROGRESS_STEP_LAST);
                dtDeleleDialog.dismiss();
                toast("文件上传成功");
                setResult(RESULT_OK);
                ActivityShareFileToSina.this.finish();
            } else {
                // With RETRY_MAX at 3 there are at most four attempts: the first with curRetryTime
                // 0, then retries at 1, 2 and 3; a failure at 3 falls through to the final
                // message.
                if (curRetryTime < RETRY_MAX) {
                    //  任务失败，重新执行任务
                    task = new ShareSinaTask();
                    task.curRetryTime = curRetryTime + 1;
                    // Uses the static accessToken set in onComplete.
                    task.execute(accessToken);
                } else {
                    //最后一次失败
                    dtDeleleDialog.dismiss();
                    // Only the missing-file code gets its own message; every other code, including
                    // a piece number, gets the generic one.
                    if (result == CODE_FILE_NOT_EXISTS) {
                        toast("上传文件不存在");
                    } else {
                        toast("文件上传失败");
                    }
                }
            }
        }

        // 日志中隐藏 access_token
        private String hideToken(String text, String token) {
            // Uri.Builder percent-encodes query values, so the token appears in encoded form in
            // built URLs and in response.toString().
            return text.replace(Uri.encode(token), "***");
        }

        /**
         * 上传步骤。
         */
        private int uploadFile(String cacheFileName, String accessToken) throws NoSuchAlgorithmException, IOException {

            //1.对文件进行压缩加工处理，保存为图片
            publishProgress(PROGRESS_STEP_FIRST);
            // ratio returns null when the file cannot be decoded, and that is reported as a
            // missing file.
            Bitmap bitmap = ratio(filePath);
            if (bitmap == null) {
                return CODE_FILE_NOT_EXISTS;
            }
            publishProgress(PROGRESS_STEP_2);
            // The cached JPEG, not the source file, is what gets hashed and uploaded.
            FileUtil.saveBitmapToCacheFile(bitmap, cacheFileName);
            publishProgress(PROGRESS_STEP_3);
            String path = FileUtil.getCacheDir() + "/" + cacheFileName;

            File file = new File(path);
            if (!file.exists()) {
                return CODE_FILE_NOT_EXISTS;
            }

            long length = file.length();
            String length_ = String.valueOf(length);
            LogUtil.i(TAG, "测试图片大小 KB :" + (length / 1024f));

            //2.1调用初始化函数

            //计算md5
            String initFileMd5 = MD5Util.getFileMD5String(file);
            // The lower-case hex MD5 of the whole cached file goes in the init request's check
            // parameter.
            initFileMd5 = initFileMd5.toLowerCase();
            LogUtil.i(TAG, "initFile MD5 :" + initFileMd5);

            Map<String, String> param = new HashMap<>();

            param.put("access_token", accessToken);
            param.put("type", "panorama_image");
            param.put("name", fileName);
            param.put("length", length_);
            param.put("check", initFileMd5);
            param.put("client", "android");


            LogUtil.i(TAG, "用户输入文本长度:" + etDesc_detail.length());
            // A caption longer than 300 characters keeps its first 300; an empty one is replaced
            // by the default text below.
            if (etDesc_detail.toString().length() > WEIBOLENGTH) {
                etDesc_detail = etDesc_detail.substring(0, WEIBOLENGTH);
            }
            String shareText;
            if (StringUtil.isEmpty(etDesc_detail)) {
                shareText = "分享全景";
            } else {
                shareText = etDesc_detail;
            }
            LogUtil.i(TAG, "分享文本长度:" + shareText.length());
            param.put("status_text", shareText);
            param.put("status_visible", isPublicToSina ? "1" : "0");

            // Every init parameter goes into the query string of a GET, and Uri.Builder encodes
            // each value.
            Uri.Builder uriBuilder = Uri.parse(SINA_UPLOAD_INIT_URL).buildUpon();
            for (String key : param.keySet()) {
                uriBuilder.appendQueryParameter(key, param.get(key));
            }
            String url = uriBuilder.toString();
            LogUtil.i(TAG, hideToken(url, accessToken));

            Request request = new Request.Builder().url(url).build();

            OkHttpClient httpClient = OkHttpUtils.getInstance().getOkHttpClient();
            call = httpClient.newCall(request);
            // Blocking call on the task thread; it is stored in call first so that a cancel can
            // abort it.
            Response response = call.execute();
            //2.2 文件传输
            LogUtil.i(TAG, hideToken(response.toString(), accessToken));
            publishProgress(PROGRESS_STEP_4);
            // A non-2xx reply ends the attempt with CODE_FILE_FIRST_UPLOAD_ERROR, which
            // onPostExecute retries.
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "初始化失败,Result:\n" + response.body().string());
                return CODE_FILE_FIRST_UPLOAD_ERROR;
            }

            String result = response.body().string();
            LogUtil.i(TAG, "初始化成功,Result:\n" + result);
            //3.1 取得每片size，filetoken,URL-Tag

            ByteArrayInputStream is = new ByteArrayInputStream(result.getBytes());
            // Reads the top-level fields of the init reply: fileToken, length (piece size in KB),
            // urlTag and threads; other fields are skipped. urlTag and threads are only logged.
            JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            reader.beginObject();

            String filetoken = null;
            int length_int = 0;
            String urlTag = null;
            int threads = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("fileToken".equals(name)) {
                    filetoken = reader.nextString();
                } else if ("length".equals(name)) {
                    length_int = reader.nextInt();
                } else if ("urlTag".equals(name)) {
                    urlTag = reader.nextString();
                } else if ("threads".equals(name)) {
                    threads = reader.nextInt();
                } else {
                    reader.skipValue();
                }
            }
            LogUtil.i(TAG, "新浪返回的每片lengthKB:" + length_int);
            LogUtil.i(TAG, "新浪返回的每片lengthB:" + length_int * 1024);

            reader.close();

            LogUtil.i(TAG, "fileToken:" + filetoken);
            // Size in KB, rounded up; used only for logging.
            double ceil = Math.ceil(file.length() * 1f / 1024);
            LogUtil.i(TAG, "文件B大小:" + file.length());
            LogUtil.i(TAG, "文件KB大小:" + ceil);

            //3.2 newRequest 下次请求
            publishProgress(PROGRESS_STEP_5);
            // Without a token, or with a piece size of 0 or less, nothing is uploaded and the
            // method returns CODE_FILE_FIRST_UPLOAD_ERROR.
            if (!TextUtils.isEmpty(filetoken) && length_int > 0) {

                // For example, a 2,500,000-byte file with length 1024 gives 1,048,576-byte pieces
                // and ceil(2.38) = 3 pieces, at offsets 0, 1,048,576 and 2,097,152.
                int fileSplitNum = (int) Math.ceil(file.length() * 1f / (length_int * 1024));
                LogUtil.i(TAG, "切割片数:" + fileSplitNum);
                LogUtil.i(TAG, "每片大小:" + length_int * 1024);
                LogUtil.i(TAG, "urlTag:" + urlTag);
                LogUtil.i(TAG, "threads:" + threads);

                RandomAccessFile raf = new RandomAccessFile(file, "r");

                MessageDigest md = MessageDigest.getInstance("MD5");
                //每段字节流大小
                byte[] data = new byte[length_int * 1024];
                int i = 1;
                //开始传输第i段
                long pos = 0;
                // 本片的起始偏移量
                long startLoc = 0;
                long raf_skip;
                // read returns the number of bytes it filled, and that becomes this piece's
                // length.
                while ((raf_skip = raf.read(data)) != -1) {

                    pos += raf_skip;
                    // Keeps the file pointer at pos, the offset just past this piece.
                    raf.seek(pos);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Copies only the filled bytes, so the shorter last piece carries no stale
                    // bytes from the buffer.
                    os.write(data, 0, (int) raf_skip);
                    os.flush();

                    byte[] bytes = os.toByteArray();
                    md.update(bytes);

                    // digest() resets md, so each sectioncheck is the MD5 of this piece alone, not
                    // a running hash.
                    String sectioncheckMd5 = MD5Util.toHexString(md.digest());
                    sectioncheckMd5 = sectioncheckMd5.toLowerCase();

                    // With a null media type the body is raw bytes and has no Content-Type.
                    RequestBody requestBody = RequestBody.create(null, bytes);

                    LogUtil.i(TAG, "第" + i + "片大小:" + raf_skip);

                    //3.3 上传文件
                    Uri.Builder uploadUri = Uri.parse(SINA_UPLOAD_FILE_UPLOAD).buildUpon();
                    Map<String, String> uploadParams = new HashMap<>();
                    uploadParams.put("access_token", accessToken);
                    uploadParams.put("filetoken", filetoken);
                    LogUtil.i(TAG, "MD5 " + sectioncheckMd5);
                    uploadParams.put("sectioncheck", sectioncheckMd5);
                    // startloc is the byte offset where this piece begins: 0, then the running
                    // total of earlier pieces.
                    uploadParams.put("startloc", startLoc + "");
                    LogUtil.i(TAG, "第" + i + "片偏移量:" + startLoc);
                    uploadParams.put("client", "android");
                    for (String key : uploadParams.keySet()) {
                        uploadUri.appendQueryParameter(key, uploadParams.get(key));
                    }
                    String url2 = uploadUri.toString();
                    LogUtil.i(TAG, "文件上传地址" + hideToken(url2, accessToken));

                    Request newRequest = new Request.Builder()
                            .url(url2)
                            .post(requestBody)
                            .build();
                    // The derived client keeps the base client's setup but allows 30 s each for
                    // reading and writing a piece.
                    OkHttpClient client = httpClient.newBuilder()
                            .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                            .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                            .build();
                    Call newCall = client.newCall(newRequest);

                    // Published before execute so that cancel handlers abort this piece's request.
                    call = newCall;
                    Response execute = newCall.execute();
                    if (!execute.isSuccessful()) {
                        LogUtil.e(TAG, "第" + i + "段传输失败... ");
                        LogUtil.e(TAG, "Result:\n" + execute.body().string());
                        // Returns the failing piece's number, so onPostExecute starts a new task
                        // that repeats every step, including open_init.
                        return i;
                    }

                    LogUtil.i(TAG, "第" + i + "段传输完成... ");
                    LogUtil.i(TAG, "Result:\n" + execute.body().string());

                    // Integer math on the shared progressCur: with 80, three pieces and i = 1,
                    // this gives 20 / 3 * 1 = 6, which showProress then raises to its start value.
                    ActivityShareFileToSina.this.progressCur = (100 - ActivityShareFileToSina.this.progressCur) / fileSplitNum * i;
                    publishProgress(ActivityShareFileToSina.this.progressCur);

                    os.close();
                    i++;
                    // The next piece starts where this one ended.
                    startLoc = pos;
                }
                raf.close();

                LogUtil.i(TAG, "传输完成... ");
                return CODE_FILE_UPLOAD_SUCCESS;
            } else {
                LogUtil.e(TAG, "新浪返回fileToken 为空, 或者文件分片大小为<=0 , 上传出错 !!!");
            }

            return CODE_FILE_FIRST_UPLOAD_ERROR;
        }
    }


    /**
     * 对图片进行一次缩放, 然后压缩
     *
     * @param bitmap/
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // 缩放到宽4096, 高2048
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The two factors are chosen separately, so every input ends at exactly 4096x2048:
        // 5000x2500 scales by 0.8192 on both axes, and 3000x3000 by about 1.365 and 0.683.
        float scaleWidth = 4096 / (float) width;
        float scaleHeight = 2048 / (float) height;
        matrix.postScale(scaleWidth, scaleHeight);
        // filter = true smooths the resample before the result is compressed.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return compressImage(bitmap);
    }

    /**
     * Encodes to JPEG at quality 100, re-encodes at 90, 80 and so on while the bytes exceed 10 MB,
     * then decodes the last encoding back into a Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //这里压缩100 ，是不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 90;

        //质量压缩后的大小在10M以内
        while (baos.toByteArray().length / 1024 > 10 * 1024) {    //循环判断如果压缩后图片是否大于10M,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap is decoded from the JPEG bytes, so it carries that encoding's loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 压缩图片
     *
     * @param filePath
     * @return
     */
    public Bitmap ratio(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // RGB_565 stores 2 bytes per pixel and has no alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);//此时返回的bitmap为null
        newOpts.inJustDecodeBounds = false;
        //缩放比.
        int be = 1;
        float w = newOpts.outWidth;
        float h = newOpts.outHeight;

        // A landscape image wider than 4096 is sampled by width, any other image taller than 2048
        // by height. The int cast truncates: 10000x5000 gives 2, while a width of 6000 gives 1, so
        // no subsampling.
        if (w > h && w > 4096f) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / 4096f);
        } else if (w <= h && h > 2048f) {
            be = (int) (newOpts.outHeight / 2048f);
        }
        // inSampleSize divides each dimension, and the decoder may round it down to a power of
        // two.
        newOpts.inSampleSize = be;//设置采样率
        bitmap = BitmapFactory.decodeFile(filePath, newOpts);

        return bitmap == null ? null : scaleBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result so the share SDK can finish the authorization it started and call
        // this activity's auth callbacks.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 直接返回，关闭任务
        if (task != null) {
            // Cancels the task and its blocking request so no retry or result arrives after the
            // activity closes.
            task.cancel(true);
            if (task.call != null) {
                task.call.cancel();
            }
        }
        // Tells the caller that nothing was uploaded; only a successful upload sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

}
