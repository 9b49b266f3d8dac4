/*
 * Builds a hotspot overlay from the JSON in hotspot.stylearg: a row made of an optional left
 * image, a text label and a right image, with an optional main "path" image below it and a
 * circular progress bar centered on top. The constructor calls initHotViewsData, which parses the
 * style and builds the view tree. It loads the left image directly and queues the right image and
 * the path image through a PLImageLoaderQueue that reports back to onLoadingComplete. That
 * callback rescales each bitmap and, once the path image is in place, calls setupInteraction to
 * record the measured size. Later, clickHotView requests Start or Stop through eventType, and
 * onStateChange stores the new state and swaps the path image between the BitmapSwitcher halves.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.hotpot.view.BitmapSwitcher;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;
import com.player.util.barview.RoundProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotDefaultStyleView extends AbsHotspotView implements QueueImageLoadingListener {
    private static final String TAG = HotpotDefaultStyleView.class.getSimpleName();

    RoundProgressBar progressBar;
    /**
     * bgl, bgr and path hold URLs resolved against basePath; each stays null when stylearg lacks
     * the key, and its ImageView is then set to GONE.
     */
    String bgl, bgr, text, path, crop, bgcolor;
    /**
     * pathimageview_width and pathimageview_height are the final path bitmap's pixel size passed
     * through dpToPx, and are used as that ImageView's layout size.
     */
    int cornerRadius, pathimageview_width, pathimageview_height;
    int h = 0;
    ImageView bglimageview, pathimageview, bgrimageview;
    TextView textlabel;
    /**
     * Set only when a path image loads while crop is non-empty; onStateChange does nothing without
     * it.
     */
    BitmapSwitcher musicIconSwitcher;
    LinearLayout hotImageViewLay;

    public HotpotDefaultStyleView(PanoPlayer panoplayer, Hotspot hotspot) {
        this(panoplayer, hotspot, null);
    }

    public HotpotDefaultStyleView(PanoPlayer panoplayer, Hotspot hotspot, String path) {
        super(panoplayer, hotspot, path);
        // crop stays null unless stylearg has a "crop" key, so by default the path image is shown
        // unsplit.
        crop = null;
        initHotViewsData();
    }

    public void initHotViewsData() {
        // sw and sh stay 0 until setupInteraction stores the measured size.
        sw = sh = 0;
        try {
            // A JSONException ends parsing at the failing key, but fields read before it keep
            // their values and the view is still built from them.
            JSONObject json = new JSONObject(this.hotspot.stylearg);
            if (json.has("path")) {
                path = PanoPlayerUrl.filterUrl(json.getString("path"), basePath);
            }
            if (json.has("bgl")) {
                bgl = PanoPlayerUrl.filterUrl(json.getString("bgl"), basePath);
            }
            if (json.has("bgr")) {
                bgr = PanoPlayerUrl.filterUrl(json.getString("bgr"), basePath);
            }
            if (json.has("text")) {
                text = json.getString("text");
            }

            if (json.has("cornerRadius")) {
                cornerRadius = json.getInt("cornerRadius");
            }

            if (json.has("bgcolor")) {
                bgcolor = json.getString("bgcolor");
                // A value with no '#' gets one prefixed, so "FF0000" becomes "#FF0000" before
                // Color.parseColor reads it.
                if (!bgcolor.contains("#")) {
                    bgcolor = "#" + bgcolor;
                }
            }
            if (json.has("h")) {
                double hd = json.getDouble("h");
                // The value is truncated before conversion, so 12.7 becomes 12 and then goes
                // through dpToPx.
                h = (int) hd;
                h = (int) dpToPx(h);
            }
            if (json.has("crop")) {
                crop = json.getString("crop");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // copyhidden takes the current hidden flag.
        this.hotspot.copyhidden= this.hotspot.hidden;
        // View tree: lay_wrapper (vertical) holds hotViewLay (a row of hotImageViewLay plus
        // bgrimageview) above pathimageview. hotImageViewLay itself holds bglimageview and
        // textlabel, so a background color covers only those two.
        hotImageViewLay = new LinearLayout(getContext());

        LinearLayout hotViewLay = new LinearLayout(getContext());
        bglimageview = new ImageView(getContext());

        textlabel = new TextView(getContext());
        textlabel.setTextColor(Color.parseColor("#FFFFFF"));
        textlabel.setTextSize(12);
        textlabel.setPadding((int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5), (int) dpToPx(5));
        bgrimageview = new ImageView(getContext());
        pathimageview = new ImageView(getContext());
        progressBar = new RoundProgressBar(getContext());

        hotViewLay.setOrientation(LinearLayout.HORIZONTAL);
        hotViewLay.setGravity(Gravity.CENTER_VERTICAL);
        hotImageViewLay.setOrientation(LinearLayout.HORIZONTAL);
        hotImageViewLay.setGravity(Gravity.CENTER_VERTICAL);

        hotImageViewLay.addView(bglimageview);
        hotImageViewLay.addView(textlabel);

        hotViewLay.addView(hotImageViewLay);
        hotViewLay.addView(bgrimageview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout lay_wrapper = new LinearLayout(getContext());
        lay_wrapper.setOrientation(LinearLayout.VERTICAL);
        lay_wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        lay_wrapper.addView(hotViewLay, layoutParams);
        lay_wrapper.addView(pathimageview);

        addView(lay_wrapper, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        progressBar.setCricleColor(Color.DKGRAY);
        progressBar.setTextSize(ProgressBarTextSize_DEF);
        progressBar.setRoundWidth(ProgressBarRoundWidth_DEF);
        progressBar.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ProgressBarSize_DEF, ProgressBarSize_DEF);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The progress bar is added after lay_wrapper, so it draws over the hotspot content,
        // centered in this RelativeLayout.
        addView(progressBar, progressBarParams);

        // The queue reports each queued URI to onLoadingComplete. bgl is not queued, so no
        // callback arrives for it.
        PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
        if (bgl != null) {
            ImageLoader.getInstance().displayImage(bgl, bglimageview);
            // margins are set here rather than when loading completes
            LinearLayout.LayoutParams bglParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the dp padding on the label.
            bglParams.leftMargin = 20;
            bglimageview.setLayoutParams(bglParams);
        } else {
            bglimageview.setVisibility(GONE);
        }
        if (text != null) {
            textlabel.setText(text);
            LinearLayout.LayoutParams textlabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textlabelParams.leftMargin = 20;
            textlabelParams.rightMargin = 20;
            textlabel.setLayoutParams(textlabelParams);
        } else {
            textlabel.setVisibility(GONE);
        }

        if (bgr != null) {
            // The right image goes through the queue so onLoadingComplete can scale it to the row
            // height before showing it.
            queue.addqueue(bgr);
        } else {
            bgrimageview.setVisibility(GONE);
        }
        // A background is applied only when both the left image and the text exist.
        if (bgl != null && text != null) {
            if (TextUtils.isEmpty(bgcolor) || TextUtils.isEmpty(bgcolor)) {
            } else {
                hotImageViewLay.setBackgroundColor(Color.parseColor(bgcolor));
            }
            // Without a right image, the flat color is replaced by a rounded drawable. All three
            // gradient stops use the same color, which gives a solid fill, and the eight radii are
            // x/y pairs of 50 px for the four corners.
            if (bgr == null && !TextUtils.isEmpty(bgcolor)) {
                int color = Color.parseColor(bgcolor);
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color, color});
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gd.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
                hotImageViewLay.setBackgroundDrawable(gd);
            }
        }

        // Without a path image, no callback will size the view, so setupInteraction runs
        // immediately. Otherwise it runs once the path bitmap arrives.
        if (path != null) {
            queue.addqueue(path);
        } else {
            pathimageview.setVisibility(GONE);
            setupInteraction();
        }
        // Loading starts only after every URL has been queued.
        queue.start();
        DLog.w(TAG, "initHotViewsData()  !!! Path:" + path);
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // For the right image, measure(0,0) gives the unconstrained height of the left row, and
        // the bitmap is scaled to match it. For example, a 60 px row and a 120x120 bitmap give a
        // scale of 0.5 and a 60x60 result. A row measuring 0 leaves the scale at 1.
        if (!TextUtils.isEmpty(uri) && uri.equals(bgr)) {
            hotImageViewLay.measure(0,0);
            int hotheight = hotImageViewLay.getMeasuredHeight();

            float scale = hotheight > 0 ? (float)hotheight / bitmap.getHeight() : 1.0f;

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            //得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bgrimageview.setImageBitmap(newbm);
            bgrimageview.setVisibility(VISIBLE);
        } else {
            // The path image is first scaled by hotspot.scale, then its larger side is capped at
            // 500. For example, 1000x400 gives wscale 0.5 and a 500x200 bitmap, while 800x900
            // gives 500/900.
            if (uri != null && uri.equals(path)) {
                Bitmap temp = bitmap;
                if (hotspot.scale != 1.0F) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(this.hotspot.scale, this.hotspot.scale);
                    temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                int MAXSIZE = 500;
                if(temp.getWidth()>MAXSIZE || temp.getHeight() > MAXSIZE) {
                    Matrix m = new Matrix();
                    float wscale = 1.0f;
                    if(temp.getWidth() > temp.getHeight()) {
                        wscale = MAXSIZE * 1.0f / temp.getWidth();
                    }else {
                        wscale = MAXSIZE * 1.0f / temp.getHeight();
                    }
                    m.postScale(wscale, wscale);
                    temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, true);
                }
                // When crop is set, BitmapSwitcher splits the image and the left bitmap is shown
                // first. If the left bitmap is null, a copy of the source bitmap is shown instead.
                if (!TextUtils.isEmpty(crop)) {
                    musicIconSwitcher = new BitmapSwitcher(temp, crop);
                    temp = musicIconSwitcher.getLeftBitmap();
                    if(temp==null) {
                        temp = Bitmap.createBitmap(musicIconSwitcher.getSrcBitmap());
                    }
                }
                if (temp != null) {
                    // The layout size comes from the final bitmap's pixels through dpToPx, not
                    // from the ImageView's own sizing of the bitmap.
                    this.pathimageview_width = (int) dpToPx((float) temp.getWidth());
                    this.pathimageview_height = (int) dpToPx((float) temp.getHeight());
                    LinearLayout.LayoutParams pathimageviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    pathimageviewParams.width = this.pathimageview_width;
                    pathimageviewParams.height = this.pathimageview_height;
                    this.pathimageview.setLayoutParams(pathimageviewParams);
                    this.pathimageview.setImageBitmap(temp);
                    int alpha = (int) ((this.hotspot.alpha * 255.0f) + 0.5f);
                }
                // This runs after the path image has its size, so the measurement includes it.
                setupInteraction();
            }
        }
    }


    @Override
    public void onLoadingError(String uri, View view, FailReason failReason) {
    }

    @Override
    public void SetMaskProcess(int m) {
        // A positive m shows the bar against a fixed maximum of 1500, so m = 750 draws half. Zero
        // or a negative value hides it.
        if (m > 0) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setMax(1500);
            progressBar.setProgress(m);

        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void clickHotView() {
        super.clickHotView();
        // With no eventType only the superclass handling runs. Stop and Pause request Start, Start
        // and Resume request Stop, and other states are ignored. state itself changes only in
        // onStateChange.
        if (eventType != null) {
            switch (state) {
                case Stop:
                case Pause:
                    eventType.eventTargChange(UIState.Start);
                    break;
                case Start:
                case Resume:
                    eventType.eventTargChange(UIState.Stop);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStateChange(UIState s) {

        // The state is stored even without a switcher, so clickHotView can pick the next request.
        this.state = s;

        if (musicIconSwitcher != null) {

            Bitmap bitmap = null;
            // Start and Resume show the right bitmap, and Stop and Pause show the left one. Any
            // other state leaves the current image in place.
            switch (s) {
                case Start:
                case Resume:
                    bitmap = musicIconSwitcher.getRightBitmap();
                    break;
                case Stop:
                case Pause:
                    bitmap = musicIconSwitcher.getLeftBitmap();
                    break;
                default:
                    break;
            }
            if (bitmap != null)
                pathimageview.setImageBitmap(bitmap);
        }
    }

    private void setupInteraction() {

        // measure(0,0) uses unspecified specs, so sw and sh become the view's natural content
        // size.
        this.measure(0, 0);

        this.sw = this.getMeasuredWidth();
        this.sh = this.getMeasuredHeight();
        // Existing params are kept as they are and simply set again. New ones sized sw by sh are
        // created only when the view has none yet.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(this.sw, this.sh);
        }
        setLayoutParams(params);

        // yoffset is set to the dp-converted hotspot offset plus half the measured height, for
        // example 10 dp plus half of 80 px. It is left unchanged when the hotspot offset is 0.
        if (hotspot.yoffset != 0) {
            yoffset = dpToPx(hotspot.yoffset) + sh / 2;
        }

    }


}
