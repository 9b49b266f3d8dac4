/*
 * Lets the user choose one of six poster backgrounds to sit behind a photo decoded from the
 * intent's data path. When the right menu item is tapped, it renders the poster container into a
 * bitmap. SaveBitmapAsyncTask writes that bitmap to a file, and its callback passes the original
 * extras and the new file path to ActivityMakePosterNext. If that screen returns a cancelled
 * result, this one also cancels and finishes, while pressing back reports RESULT_OK.
 */
package com.com.detu.makeposter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.widget.DTMenuItem;

import java.io.File;

import jp.wasabeef.blurry.Blurry;

public class ActivitySelectTemplate extends ActivityWithTitleBar implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the return from
     * ActivityMakePosterNext.
     */
    private static final int CODE_REQUEST_POSTER_NEST = 109;
    private PlaySourceInfo playSourceInfo;


    ImageView background_img;
    RoundRectImageView player_img;

    /**
     * Zoom applied to background_img on each template click; it is 1 by default and 1.2 only for
     * the blurred sixth template.
     */
    float scale;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.select_template, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle("选择模板");

        RelativeLayout first_poster =  (RelativeLayout ) findViewById(R.id.first_poster);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)first_poster.getLayoutParams();
        // Poster width is the screen width minus 48dp, and height keeps a 163:150 ratio with
        // integer truncation; e.g. 1080px at density 3 gives 1080-144=936 wide and
        // 936*163/150=1017 high.
        layoutParams.width = DTUtils.getScreenWidth(this)-DTUtils.dpToPxInt(this,48);
        layoutParams.height = layoutParams.width*163/150;

        playSourceInfo = getIntent().getParcelableExtra("data");

        background_img = (ImageView) findViewById(R.id.background_img);
        player_img = (RoundRectImageView) findViewById(R.id.player_img);

        // Requires the intent to carry a data URI with a file path; BitmapFactory.decodeFile
        // returns null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        player_img.setImageBitmap(bitmap);

        getRightMemuItem().setVisibility(View.VISIBLE);
        getRightMemuItem().setText("下一步");
        getRightMemuItem().setTextSize(15);


        findViewById(R.id.template_1).setOnClickListener(this);
        findViewById(R.id.template_2).setOnClickListener(this);
        findViewById(R.id.template_3).setOnClickListener(this);
        findViewById(R.id.template_4).setOnClickListener(this);
        findViewById(R.id.template_5).setOnClickListener(this);
        findViewById(R.id.template_6).setOnClickListener(this);

        // Starts with template_1 selected, which maps to poster_template6 in onClick as well.
        findViewById(R.id.template_1).setSelected(true);
        background_img.setImageResource(R.mipmap.poster_template6);
        scale = 1f;
    }


    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    protected void onRightMenuItemClicked(DTMenuItem item) {
        super.onRightMenuItemClicked(item);

        RelativeLayout myCard = (RelativeLayout) findViewById(R.id.first_poster);

        myCard.setDrawingCacheEnabled(true);

        //myCard才是我想要生成图片布局的根布局控件,最终我获取的就是这个view生成的视图图片
        myCard.buildDrawingCache();

        // Copies the cached image before destroyDrawingCache releases the cache, so the bitmap
        // handed on does not depend on it.
        Bitmap mybitmap = Bitmap.createBitmap(myCard.getDrawingCache());
        myCard.destroyDrawingCache();

        canvasView(mybitmap);

    }


    void canvasView(Bitmap bm) {
        // A null bitmap ends here with a toast and no file is written.
        if (bm == null) {
            toast("缩略图生成失败");
            return;
        }
        final SaveBitmapAsyncTask saveBitmapAsyncTask = new SaveBitmapAsyncTask(new SaveBitMapCallBack() {
            @Override
            public void saveBitmapFinish(String filePath) {
                // An empty path or a missing file is how a failed save from SaveBitmapAsyncTask
                // shows up.
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    toast("图片生成失败");
                    return;
                }
                Intent intent = new Intent(getContext(), ActivityMakePosterNext.class);
                // Forwards every original extra, including "data", so the next screen receives the
                // same inputs plus the rendered file.
                intent.putExtras(getIntent().getExtras());
                intent.setData(Uri.parse(filePath));
                startActivityForResult(intent, CODE_REQUEST_POSTER_NEST);
            }
        });
        saveBitmapAsyncTask.execute(bm);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancellation propagates back; other results leave this screen open.
        if (requestCode == CODE_REQUEST_POSTER_NEST && resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Clears all six templates before selecting the tapped one, so exactly one stays selected.
        findViewById(R.id.template_1).setSelected(false);
        findViewById(R.id.template_2).setSelected(false);
        findViewById(R.id.template_3).setSelected(false);
        findViewById(R.id.template_4).setSelected(false);
        findViewById(R.id.template_5).setSelected(false);
        findViewById(R.id.template_6).setSelected(false);

        findViewById(v.getId()).setSelected(true);

        if(v.getId() == R.id.template_1){
            background_img.setImageResource(R.mipmap.poster_template6);
        }else if( v.getId() == R.id.template_2 ){
            background_img.setImageResource(R.mipmap.poster_template2);
        }else if( v.getId() == R.id.template_3 ){
            background_img.setImageResource(R.mipmap.poster_template3);
        }else if( v.getId() == R.id.template_4 ){
            background_img.setImageResource(R.mipmap.poster_template4);
        }else if( v.getId() == R.id.template_5 ){
            background_img.setImageResource(R.mipmap.poster_template5);
        }else if( v.getId() == R.id.template_6 ){
            // The sixth template shows a blurred copy of the source photo instead of a resource,
            // enlarged 1.2 times.
            scale=1.2f;
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
            Blurry.with(getContext()).radius(3).sampling(1).from(bitmap).into(background_img);
        }
        background_img.setScaleX(scale);
        background_img.setScaleY(scale);

        // Resets after applying, so the next click uses 1 unless it is the sixth template again.
        scale=1f;
    }
}
