/*
 * Lets the user edit a contact card (name, phone, company name, company address, detail address
 * and head image) and save it through CardManager. On open, the stored card, if any, fills the
 * setting rows. Text fields are edited in ActivityCardInfoEdit, the company address in
 * ActivityLocationChooser, and the head image comes from the camera or album. Each of these
 * returns through onActivityResult, which writes into both the row and the working card. On API 24
 * and up a picked image is scaled and saved directly; below that it goes through a system crop.
 * The card is persisted only from the right menu item, and back presses ask for confirmation when
 * the edits differ from the stored card.
 */
package com.lanlevan.vr.ui.setting;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanlevan.module.dialog.DTListDialog;
import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.BitmapUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.ResUtil;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.SettingItem;
import com.player.util.barview.CircleImageView;

import java.io.File;

public class ActivityCardSetting extends ActivityBase
{
    /**
     * Request codes for the image flow. The text edit screen uses the literal 0 and the location
     * chooser uses the literal 4, so these values must not collide with either.
     */
    public static final int REQ_TAKE_PHOTO = 0x01;
    public static final int REQ_FROM_ALBUM = 0x02;
    public static final int REQ_CUT_PIC = 0X03;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 0X63;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 0X64;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot)
    {
        // Supplies this screen's content view from the activity_card_setting layout.
        return inflater.inflate(R.layout.activity_card_setting, container, attachToRoot);
    }

    /**
     * Working card being edited. It is null until initCardInfo finds a stored card or
     * checkCardIsNull creates an empty one, and result handlers write into it without a null
     * check.
     */
    CardManager.Card card;
    /**
     * Full-size camera output in the temp directory. It is deleted in onDestroy and on a confirmed
     * exit.
     */
    File tempFile;
    /**
     * Crop output used below API 24. It lives under the user directory, so onDestroy leaves it in
     * place.
     */
    File cutTempFile;

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.item_name)
    SettingItem itemName;
    @BindView(R.id.item_phone)
    SettingItem itemPhone;
    @BindView(R.id.item_company_name)
    SettingItem itemCompanyName;
    @BindView(R.id.item_company_address)
    SettingItem itemCompanyAddress;
    @BindView(R.id.item_detail_address)
    SettingItem itemDetailAddress;

    @Override
    public void initViews()
    {
        // Row titles are set before the stored values are written into the row details.
        setTitle(R.string.setting_card_manager);

        initSettingItems();

        initCardInfo();
    }

    private void initCardInfo()
    {
        // When there is no stored card, the rows stay blank and this.card stays null until the
        // user first edits something.
        CardManager.Card card=CardManager.getInstance().getCard();
        if (card!=null)
        {
            this.card=card;

            itemName.setDetail(card.getName());
            itemPhone.setDetail(card.getPhone());
            itemCompanyName.setDetail(card.getCompanyName());
            itemCompanyAddress.setDetail(card.getCompanyAddress());
            itemDetailAddress.setDetail(card.getAddress());

            // The icon string may be an absolute file path or a content URI string, depending on
            // which path set it; Glide loads either form.
            Glide.with(this).load(card.getIcon()).into(civHead);
        }
    }

    /**
     * Hides the left image on every row and hides the bottom divider on the phone and detail
     * address rows.
     */
    private void initSettingItems()
    {
        itemName.setLeftImgVisible(false);
        itemName.setTitle(R.string.card_name);

        itemPhone.setLeftImgVisible(false);
        itemPhone.setBottomLineVisible(false);
        itemPhone.setTitle(R.string.card_phone);

        itemCompanyName.setLeftImgVisible(false);
        itemCompanyName.setTitle(R.string.card_company_name);

        itemCompanyAddress.setLeftImgVisible(false);
        itemCompanyAddress.setTitle(R.string.card_company_address);

        itemDetailAddress.setLeftImgVisible(false);
        itemDetailAddress.setTitle(R.string.card_detail_address);
        itemDetailAddress.setBottomLineVisible(false);
    }

    @OnClick(R.id.rl_head)
    void onChangeHeadClicked(View v)
    {
        // The item position picks the source: position 0 (take photo) passes false, and position 1
        // (album) passes true.
        new DTListDialog(this).setItems(new String[]{
                getResources().getString(R.string.from_take_photo),
                getResources().getString(R.string.from_phone_album)
        }, new DTListDialog.OnItemClickListener()
        {
            @Override
            public void onItemClick(DTListDialog dialog, View view, int pos)
            {
                dialog.dismiss();
                getPhotoByType(pos == 1);
            }
        })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    private boolean isVersionN()
    {
        // API 24 is the threshold that switches both the camera output URI and the post-capture
        // handling.
        return Build.VERSION.SDK_INT >= 24;
    }

    Uri takePhotoOutUri;
    private void getPhotoByType(boolean type)
    {
        // Creates the card up front because the photo result handlers call card.setIcon directly.
        checkCardIsNull();

        if (type)
        {
            // 设置打开图片
            if (isGranted(3))
            {
                // From API 19, ACTION_PICK on the external images collection is used; older
                // devices fall back to ACTION_GET_CONTENT filtered to images.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQ_FROM_ALBUM);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQ_FROM_ALBUM);
                }
            }
            else
            {
                // If the check fails, permission is requested and no picker opens; the user has to
                // tap again after granting.
                requestPermission(3, REQUEST_CODE_PERMISSION_STORAGE);
            }
        }
        else
        {
            // 判断权限
            if (isGranted(1))
            {
                // The camera path needs both checks to pass. A failure on the first requests with
                // the camera code, and a failure on the second requests with the storage code.
                if (isGranted(3))
                {
                    // 判断版本
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The millisecond timestamp prefix gives each capture a distinct file name in
                    // the temp directory.
                    tempFile = new File(FileUtil.getTempFile(), System.currentTimeMillis() + "uncut.jpg");
                    if (isVersionN())
                    {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());

                        takePhotoOutUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // If the insert fails, a toast is shown and the camera is not launched.
                        if (takePhotoOutUri == null)
                        {
                            toast("异常");
                            return;
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoOutUri);
                    }
                    else
                    {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    }
                    startActivityForResult(intent, REQ_TAKE_PHOTO);
                }
                else
                {
                    requestPermission(3, REQUEST_CODE_PERMISSION_STORAGE);
                }
            }
            else
            {
                requestPermission(1, REQUEST_CODE_PERMISSION_CAMERA);
            }
        }

    }

    /**
     * 捕捉图片之后
     * N 及以上只进行压缩缩放等操作之后存储到本地使用，否则打开裁剪
     */
    public void startPhotoZoom(Uri uri)
    {
        // A null URI, for example an album result without data, ends the flow with a failure
        // toast.
        if (uri == null)
        {
            toast("头像修改失败");
            return;
        }


        // Stores the source URI, whether it came from the camera or the album, because
        // saveHeadPhotoByNotCrop reads takePhotoOutUri and not the argument.
        takePhotoOutUri = Uri.parse(uri.toString());

        if (isVersionN())
        {
            saveHeadPhotoByNotCrop();
            return;
        }


        // The crop requests a 1:1 aspect ratio with a 700x700 output. Because return-data is
        // false, the result is written to cutTempFile instead of being returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);

        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        cutTempFile = new File(FileUtil.getUserFile(), System.currentTimeMillis() + "head.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutTempFile));
        startActivityForResult(intent, REQ_CUT_PIC);
    }

    @OnClick(R.id.item_name)
    void onNameClicked(View v)
    {
        startToEditInfoByEditType(0);
    }

    @OnClick(R.id.item_phone)
    void onPhoneClicked(View v)
    {
        startToEditInfoByEditType(1);
    }

    @OnClick(R.id.item_company_name)
    void onCompanyNameClicked(View v)
    {
        startToEditInfoByEditType(2);
    }

    @OnClick(R.id.item_company_address)
    void onCompanyAddressClicked(View v)
    {
        checkCardIsNull();
        // The chosen city comes back under request code 4 and is written to the company address.
        startActivityForResult(new Intent(this, ActivityLocationChooser.class), 4);
    }

    @OnClick(R.id.item_detail_address)
    void onDetailAddressClicked(View v)
    {
        startToEditInfoByEditType(3);
    }

    /**
     * Creates an empty card only when none exists, so a loaded card and its edits are kept.
     */
    void checkCardIsNull()
    {
        if (card == null)
        {
            card = new CardManager.Card();
        }
    }

    /**
     * Type 0 is the name, 1 the phone, 2 the company name and 3 the detail address; the company
     * address has its own chooser. The row's current detail is passed as the initial text.
     */
    private void startToEditInfoByEditType(int type)
    {
        checkCardIsNull();
        String content = null;

        switch (type)
        {
            case 0:
                content = itemName.getDetailString();
                break;

            case 1:
                content = itemPhone.getDetailString();
                break;

            case 2:
                content = itemCompanyName.getDetailString();
                break;

            case 3:
                content = itemDetailAddress.getDetailString();
                break;
        }

        Intent intent = new Intent(getContext(), ActivityCardInfoEdit.class);
        intent
                .putExtra(ActivityCardInfoEdit.EXTRA_EDIT_TYPE, type)
                .putExtra(ActivityCardInfoEdit.EXTRA_EDIT_CONTENT, content);

        // The result comes back under request code 0 with the same type extra, and that extra
        // selects which row and card field to update.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            int editType = data.getIntExtra(ActivityCardInfoEdit.EXTRA_EDIT_TYPE, -1);
            String reslutStr = data.getStringExtra(ActivityCardInfoEdit.EXTRA_EDIT_CONTENT);

            // A missing type extra reads as -1, and the result is ignored.
            if (editType != -1)
            {
                switch (editType)
                {
                    case 0:
                        itemName.setDetail(reslutStr);
                        card.setName(reslutStr);
                        break;

                    case 1:
                        itemPhone.setDetail(reslutStr);
                        card.setPhone(reslutStr);
                        break;

                    case 2:
                        itemCompanyName.setDetail(reslutStr);
                        card.setCompanyName(reslutStr);
                        break;

                    case 3:
                        itemDetailAddress.setDetail(reslutStr);
                        card.setAddress(reslutStr);
                        break;
                }
            }
        }
        else if (requestCode == REQ_TAKE_PHOTO && resultCode == RESULT_OK)
        {
            // Uses the MediaStore URI inserted before capture on API 24 and up; otherwise it uses
            // the file URI of tempFile the camera wrote to.
            if (isVersionN())
            {
                startPhotoZoom(takePhotoOutUri);
            }
            else
            {
                startPhotoZoom(Uri.fromFile(tempFile));
            }
        }
        else if (requestCode == REQ_FROM_ALBUM && resultCode == RESULT_OK)
        {
            // Album picks go through the same startPhotoZoom path as camera captures.
            startPhotoZoom(data.getData());
        }
        else if (requestCode == REQ_CUT_PIC)
        {
            if (resultCode == RESULT_OK)
            {
                if (isVersionN())
                {
                    if (data != null)
                    {
                        Uri uri = data.getData();
                        if (uri != null)
                        {

                            Glide.with(this).load(uri).into(civHead);

                            card.setIcon(uri.toString());
                        }
                        else
                        {
                            saveHeadPhotoByNotCrop();
                        }
                    }
                }
                else
                {
                    // Below API 24 the icon is updated only if the crop actually produced the
                    // output file.
                    if (cutTempFile != null && cutTempFile.exists())
                    {
                        card.setIcon(cutTempFile.getAbsolutePath());
                        Glide.with(this).load(cutTempFile).into(civHead);
                    }
                }
            }
            else
            {
                // A cancelled or failed crop falls back to scaling and saving the uncropped source
                // held in takePhotoOutUri.
                saveHeadPhotoByNotCrop();
            }
        }
        else if (requestCode == 4 && resultCode == RESULT_OK)
        {
            String city = data.getStringExtra(ActivityLocationChooser.EXTRA_CITY);
            itemCompanyAddress.setDetail(city);

            card.setCompanyAddress(city);
        }
    }

    /**
     * 保存头像
     */
    private void saveHeadPhotoByNotCrop()
    {
        // Resolves takePhotoOutUri to a file path, compresses it by scale with 400 and 400 as
        // bounds, and saves a timestamped head.jpg under the root directory. If saving returns
        // null, the icon is left unchanged without a message.
        Bitmap bitmap = BitmapUtils.compressImageByScale(ResUtil.getImageAbsolutePath(this, takePhotoOutUri), 400, 400);

        File file = FileUtil.saveBitmapToScreenShort(bitmap, FileUtil.getRootDir().getAbsolutePath(), System.currentTimeMillis() + "head.jpg");

        if (file != null)
        {
            card.setIcon(file.getAbsolutePath());
            Glide.with(this).load(file).into(civHead);

        }
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem item)
    {
        // Configures the right menu item as the save action, with save text in the given color.
        item.setTextColor(getResources().getColor(R.color.color_3a3a3a));
        item.setText(R.string.save);
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item)
    {
        // card 非空
        if (card != null)
        {
            // The card is persisted and the screen closed only when isEmpty is false. Otherwise
            // the toast names the first blank field, checked in the order icon, name, phone,
            // company name, company address, detail address. For example, with an icon and name
            // but a blank phone, it names the phone field.
            if (!card.isEmpty())
            {
                CardManager.getInstance().updateCardInfo(card);

                finish();
            }
            else
            {
                String emptyValue = "";
                if (TextUtils.isEmpty(card.getIcon()))
                    emptyValue = getString(R.string.card_logo_eng);
                else if (TextUtils.isEmpty(card.getName()))
                    emptyValue = getString(R.string.card_name);
                else if (TextUtils.isEmpty(card.getPhone()))
                    emptyValue = getString(R.string.card_phone);
                else if (TextUtils.isEmpty(card.getCompanyName()))
                    emptyValue = getString(R.string.card_company_name);
                else if (TextUtils.isEmpty(card.getCompanyAddress()))
                    emptyValue = getString(R.string.card_company_address);
                else if (TextUtils.isEmpty(card.getAddress()))
                    emptyValue = getString(R.string.card_detail_address);
                toast(String.format(getString(R.string.tip_not_edit), emptyValue));
            }
        }
        else
        {
            // A null card means nothing was edited yet, so the message names the logo field.
            toast(String.format(getString(R.string.tip_not_edit), getString(R.string.card_logo_eng)));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the uncut capture is removed here; the crop output and the saved head image are
        // kept because the icon may point to them.
        if (tempFile != null)
            tempFile.delete();
    }

    @Override
    public void onBackPressed()
    {

        // When nothing is stored, the prompt appears only if the working card is non-empty by
        // isEmpty. When a card is stored, any difference by equals triggers the prompt.
        CardManager.Card card = CardManager.getInstance().getCard();

        if (card == null)
        {
            if (this.card != null && !this.card.isEmpty())
            {
                tipIsExit();
                return;
            }
            else
            {
                super.onBackPressed();
                return;
            }
        }

        if (card.equals(this.card))
            super.onBackPressed();
        else
            tipIsExit();
    }


    /**
     * The negative button just closes the dialog and stays on the screen. The positive button
     * deletes both temporary images and finishes without saving the card.
     */
    private void tipIsExit()
    {

        final DTTipDialog tipDialog = new DTTipDialog(getContext());
        tipDialog.updataMessage(R.string.tip_cardInfo_exit);
        tipDialog.setOnNegativeClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnPositiveClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tipDialog.dismiss();
                if (tempFile != null)
                    tempFile.delete();
                if (cutTempFile != null)
                    cutTempFile.delete();
                finish();
            }
        });
        tipDialog.show();
    }
}
