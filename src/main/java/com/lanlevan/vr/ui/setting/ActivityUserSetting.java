/*
 * Lets the signed-in user view and change their profile: it shows the cached nickname and head
 * photo, opens a nickname screen, and replaces the head photo with one from the camera or the
 * album. A photo change runs onClick, then getPhotoByType, then the camera or picker activity,
 * then onActivityResult, then startPhotoZoom (with a crop activity below Android N, or the picked
 * file directly on N and above), then setImageToView, upLoadHead and updateDbUserInfo. The fields
 * tempFile, takePhotoOutUri and cutTempFile carry state across these activity results. Each exit
 * path hands the current profile back as the result intent and sends the state-change broadcast.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.dialog.DTListDialog;
import com.lanlevan.module.libs.BitmapUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.ResUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.widget.CircleImageView;
import com.lanlevan.vr.R;

import java.io.File;
import java.util.List;

/**个人资料*/

public class ActivityUserSetting extends ActivityWithTitleBar implements View.OnClickListener {
    /**
     * Request codes given to requestPermission when camera or storage access is missing.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 0X64;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 0X63;

    //Image
    public static final int RES_TAKEPHOTO = 0;
    /**
     * The RES_ values are request codes for startActivityForResult and the cases matched in
     * onActivityResult, so with RES_TAKEPHOTO they must stay distinct.
     */
    public static final int RES_CHOOSEPHOTO = 1;
    public static final int RES_CUTPHOTO = 2;
    public static final int RES_NICKNAME = 3;


    //View
    CircleImageView headImageView;
    TextView nickName;
    View head_view, bindPhone, nickname_view;
    /**
     * On N and above, this holds the MediaStore uri the camera writes into; startPhotoZoom
     * overwrites it with whatever uri it is given.
     */
    Uri takePhotoOutUri;

    /**
     * Camera output file; onActivityResult goes on only if it exists.
     */
    private File tempFile;
    /**
     * Image that setImageToView reads: the crop output below N, or the picked file itself on N and
     * above.
     */
    private File cutTempFile;


    /**
     * Shared Glide request (center crop, full disk caching, no placeholder), built in initViews
     * before the first load.
     */
    DrawableRequestBuilder<String> requestBuilder;

    MineDetailInfo userInfo;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean imTitleBar) {
        // The title-bar flag is passed as attachToRoot.
        return inflater.inflate(R.layout.activity_user_setting, container, imTitleBar);
    }

    @Override
    public void initViews() {
        requestBuilder = Glide.with(this).fromString()
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(null);
        setTitle("个人资料");
        headImageView = (CircleImageView) ViewUtil.findViewById(this, R.id.head_icon);
        nickName = (TextView) ViewUtil.findViewById(this, R.id.nick_name);


        // Cached profile; the nickname and head photo below are read from it.
        userInfo = NetIdentity.getUserInfo();

        // White border two units wide around the round head image.
        headImageView.setUseCrop(true);
        headImageView.setBorderColor(0xffffffff);
        headImageView.setBorderWidth(2);

        nickName.setText(userInfo.getNickname());
        requestBuilder
                .load(userInfo.getHeadphoto())
                .into(headImageView);

        headImageView.setOnClickListener(this);
        nickName.setOnClickListener(this);

        head_view = findViewById(R.id.head_view);
        nickname_view = findViewById(R.id.nickname_view);
        head_view.setOnClickListener(this);
        nickname_view.setOnClickListener(this);

        bindPhone = ViewUtil.findViewById(this, R.id.bindphone_view);
        bindPhone.setOnClickListener(this);
    }

    /**
     * Re-reads the cached profile after the nickname screen returns; the text stays unchanged when
     * there is no profile.
     */
    private void init() {
        userInfo = NetIdentity.getUserInfo();
        if (userInfo != null) {
            String nickname = userInfo.getNickname();
            nickName.setText(nickname);
        }

    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_view) {
            // Item 0 is take photo and item 1 is album.
            new DTListDialog(this).setItems(new String[]{getResources().getString(R.string.from_take_photo), getResources().getString(R.string.from_phone_album)}, new DTListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DTListDialog dialog, View itemView, int position) {
                    dialog.dismiss();
                    // Position 1 means album (true); any other position means camera.
                    getPhotoByType(position == 1 ? true : false);
                }
            }).setCanceledOnTouchOutside(true).show();

        } else if (view.getId() == R.id.nickname_view) {
            // The result is handled by the RES_NICKNAME case.
            startActivityForResult(new Intent(this, ActivitySetNickname.class), RES_NICKNAME);

        } else if (view.getId() == R.id.bindphone_view) {
            toast("绑定手机");
        }
    }

    // permission 3: storage, permission 1: camera
    private void getPhotoByType(boolean type) {
        // True means pick from the album, which needs only storage permission. When permission is
        // missing, it is only requested here, so the user must tap again.
        if (type) {
            if (isGranted(3)) {
                // KITKAT and above picks from the external image store with ACTION_PICK; older
                // versions use ACTION_GET_CONTENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, RES_CHOOSEPHOTO);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, RES_CHOOSEPHOTO);
                }
            } else {
                requestPermission(3, REQUEST_CODE_PERMISSION_STORAGE);
            }


        } else {
            if (isGranted(1)) {
                // The camera also needs storage because the photo is written to a file.
                if (isGranted(3)) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // A timestamp name gives each capture a new file, for example
                    // 1700000000000uncut.jpg.
                    tempFile = new File(FileUtil.getTempFile(), System.currentTimeMillis() + "uncut.jpg");

                    if (isVersionN()) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                        takePhotoOutUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // insert may return null, and the capture is abandoned with a toast.
                        if (null == takePhotoOutUri) {
                            toast("异常");
                            return;
                        }
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoOutUri);
                    } else {
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    }
                    startActivityForResult(getImageByCamera, RES_TAKEPHOTO);
                } else {
                    requestPermission(3, REQUEST_CODE_PERMISSION_STORAGE);
                }

            } else {
                requestPermission(1, REQUEST_CODE_PERMISSION_CAMERA);
            }
        }
    }

    private boolean isVersionN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case RES_TAKEPHOTO:
                // resultCode is not checked; the crop step starts only when the capture file
                // exists.
                if (tempFile != null && tempFile.exists()) {
                    // On N and above, the camera was given the MediaStore uri, so that uri is
                    // cropped rather than a file uri.
                    if (isVersionN()) {
                        startPhotoZoom(takePhotoOutUri);
                    } else {
                        startPhotoZoom(Uri.fromFile(tempFile));
                    }
                }
                break;

            case RES_CHOOSEPHOTO:
                // getData is the uri of the chosen image; a null intent skips cropping.
                if (data != null) startPhotoZoom(data.getData());
                break;

            case RES_CUTPHOTO:
                // Any result other than cancel counts as a finished crop into cutTempFile.
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (cutTempFile != null) setImageToView();
                }
                break;


            case RES_NICKNAME:
                // This runs whatever the nickname screen returned: it reloads the profile, returns
                // it as this screen's result and broadcasts the state change.
                init();
                Intent intent = new Intent();
                intent.putExtra("data", userInfo);
                setResult(Activity.RESULT_OK, intent);
                sendOrderedBroadcast("com.lanlevan.login.stateChange");
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The cached profile is read again so the caller sees any nickname or photo change made
        // here.
        Intent intent = new Intent();
        intent.putExtra("data", NetIdentity.getUserInfo());
        setResult(Activity.RESULT_OK, intent);
        sendOrderedBroadcast("com.lanlevan.login.stateChange");
        finish();
        super.onBackPressed();
    }

    /**
     * 裁剪头像
     **/
    public void startPhotoZoom(Uri uri) {
        // This replaces any camera uri kept in the field with the uri being cropped.
        takePhotoOutUri = Uri.parse(uri.toString());
        if (isVersionN()) {
            // On N and above, the uri is resolved to a file path and used uncropped. A missing
            // file only shows a toast.
            cutTempFile = new File(ResUtil.getImageAbsolutePath(this, takePhotoOutUri));
            if (cutTempFile.exists()) {
                setImageToView();
            } else {
                toast("頭像獲取失敗");
            }
        } else {
            // Below N, the system crop activity is asked for a 1:1 crop scaled to 700 by 700. With
            // return-data false, it writes into cutTempFile instead of returning a bitmap.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
            intent.putExtra("noFaceDetection", true); // 取消人脸识别功能
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 700);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // Timestamp-named output under the user folder, so each crop gets a new file.
            cutTempFile = new File(FileUtil.getUserFile(), System.currentTimeMillis() + "head.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutTempFile));
            startActivityForResult(intent, RES_CUTPHOTO);
        }
    }

    private void setImageToView() {
        // Scales the image down to 400 by 400 and saves it to the cache under a timestamp name; an
        // empty path means the save failed.
        String path = FileUtil.saveBitmapToCacheFile(BitmapUtils.compressImageByScale(cutTempFile.getAbsolutePath(),
                400, 400), System.currentTimeMillis() + "head.jpg");
        if (!TextUtils.isEmpty(path)) {
            // The upload is asynchronous; the toast below shows at once, before any reply.
            upLoadHead(new File(path));
            toast("头像正在上传");
        } else {
            toast("头像获取失败");
        }
    }

    private void upLoadHead(final File file) {
        // Sends only the head photo file; the other arguments are null or -1.
        NetIdentity.setUseInfo(null, -1, null, null, file, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int statusCode, String message, NetData<MineDetailInfo> netListData) {
                toast("上传头像成功");
                // Only the first returned profile is used. It is saved and returned as this
                // screen's result.
                List<MineDetailInfo> userDataList = netListData.getData();
                updateDbUserInfo(userDataList.get(0));
                Intent intent = new Intent();
                intent.putExtra("data", userDataList.get(0));
                setResult(Activity.RESULT_OK, intent);
                sendOrderedBroadcast("com.lanlevan.login.stateChange");
                // Shows the local upload file rather than reloading from the server.
                Glide.with(getContext()).load(file).into(headImageView);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                super.onFailure(statusCode, error);
                // A status of 0 shows the error's own message; any other status shows a generic
                // failure.
                if (statusCode == 0) {
                    toast(error.getMessage());
                } else {
                    toast("上传失败");
                }
            }
        });
    }

    /**
     * Copies usercode and userId from the cached profile onto the server reply before saving it,
     * so the saved profile keeps them. With no cached profile, nothing is saved.
     */
    private void updateDbUserInfo(MineDetailInfo mineDetailInfo) {
        MineDetailInfo userInfo = NetIdentity.getUserInfo();
        if (userInfo != null) {
            mineDetailInfo.setUsercode(userInfo.getUsercode());
            mineDetailInfo.setUserId(userInfo.getUserId());
            NetIdentity.saveUserInfo(mineDetailInfo);
        }
    }



}
