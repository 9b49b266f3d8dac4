/*
 * A panorama hotspot view that stacks a tunnel image, a circular thumbnail and a hidden round
 * progress bar, with image paths and offsets read from the hotspot's JSON style arguments. The
 * constructor parses that JSON and creates the children. The thumbnail then loads straight through
 * the image loader, while the tunnel image goes through a loading queue that calls back into this
 * class. When the tunnel bitmap arrives, its size sets the scale, this view's own size and the
 * inset square shared by the thumbnail and the progress bar. A click raises a start event, and
 * mask progress values show or hide the progress bar.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;
import com.player.util.barview.CircleImageView;
import com.player.util.barview.RoundProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotLinkPointStyleView extends AbsHotspotView implements QueueImageLoadingListener {
    RoundProgressBar progressBar;
    /**
     * th is a height in dp; tx and ty start as offsets from the JSON and are rewritten as pixel
     * margins once the tunnel loads.
     */
    int th;
    int tx;
    int ty;
    ImageView thumbimageview, tunnelimageview;
    String hotimg, tunnel;
    /**
     * Ratio of the target pixel height to the tunnel bitmap height; it stays 0 until the tunnel
     * image loads.
     */
    float scaleHot;

    public HotpotLinkPointStyleView(PanoPlayer panoplayer, Hotspot hotspot) {
        this(panoplayer, hotspot, null);
    }

    public HotpotLinkPointStyleView(PanoPlayer panoplayer, Hotspot hotspot, String path) {
        super(panoplayer, hotspot, path);
        initHotViewsData();
    }

    public void initHotViewsData() {
        try {
            // A JSONException skips any keys not yet read, but the child views are still created
            // below.
            JSONObject json = new JSONObject(this.hotspot.stylearg);
            if (json.has("thumb")) {
                String thumb = json.getString("thumb");
                // Paths starting with a slash or backslash are joined to basePath; anything else,
                // such as a full URL, is used as given.
                if (thumb.startsWith("/") || thumb.startsWith("\\")) {
                    hotimg = basePath + thumb;
                } else {
                    hotimg = thumb;
                }
            }
            if (json.has("tunnel")) {
                String tunnelUrl = json.getString("tunnel");
                if (tunnelUrl.startsWith("/") || tunnelUrl.startsWith("\\")) {
                    tunnel = basePath + tunnelUrl;
                } else {
                    tunnel = tunnelUrl;
                }
            }
            if (json.has("th")) {
                // Adding 0.5 before the cast rounds non-negative values to the nearest integer,
                // e.g. 40.6 becomes 41.
                this.th = (int) (json.getDouble("th") + 0.5);
            }
            if (json.has("tx")) {
                this.tx = (int) (json.getDouble("tx") + 0.5);
            }
            if (json.has("ty")) {
                this.ty = (int) (json.getDouble("ty") + 0.5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order of addView sets drawing order: tunnel at the back, thumbnail above it,
        // progress bar on top.
        tunnelimageview = new ImageView(getContext());
        addView(tunnelimageview);
        thumbimageview = new CircleImageView(getContext());
        addView(thumbimageview);
        progressBar = new RoundProgressBar(getContext());
        addView(progressBar);
        progressBar.setVisibility(GONE);
        if (hotimg != null) {
            ImageLoader.getInstance().displayImage(hotimg, thumbimageview);
        }
        if (tunnel != null) {
            // The queue reports back through onLoadingComplete, which does the sizing.
            PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
            queue.addqueue(tunnel);
            queue.start();
        }
    }

    private void computeTunnelLayout(Bitmap bitmap) {
        int tunnelWidth = bitmap.getWidth();
        int tunnelHeight = bitmap.getHeight();
        // A hotspot scale of 0 is treated as 1.
        float scale_xy = this.hotspot.scale == 0.0f ? 1.0f : this.hotspot.scale;
        // Example: th 40 at 2 px per dp with scale 1 gives 80 px; a tunnel 160 px high gives
        // scaleHot 0.5, and a width of 120 then gives sw 60.
        this.scaleHot = (dpToPx((float) this.th) * scale_xy) / ((float) tunnelHeight);
        this.sh = (int) ((dpToPx((float) this.th) * scale_xy) + 0.5f);
        this.sw = (int) ((((float) tunnelWidth) * this.scaleHot) + 0.5f);
        this.tx = (int) ((((float) this.tx) * scale_xy) + 0.5f);
        this.ty = (int) ((((float) this.ty) * scale_xy) + 0.5f);
        // At exactly 2 or 4 px per dp, the JSON offsets are replaced by fixed values scaled only
        // by the hotspot scale.
        if (dpToPx(1.0f) == 2.0f) {
            this.tx = (int) ((16.0f * scale_xy) + 0.5f);
            this.ty = (int) ((19.0f * scale_xy) + 0.5f);
        }
        if (dpToPx(1.0f) == 4.0f) {
            this.tx = (int) ((33.0f * scale_xy) + 0.5f);
            this.ty = (int) ((35.0f * scale_xy) + 0.5f);
        }
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // Callbacks for any URI other than the tunnel image are ignored.
        if (uri != null && uri.equals(tunnel)) {

            computeTunnelLayout(bitmap);
            // The bitmap is resampled only when the scale differs from 1 and is nonzero.
            if (scaleHot != 1.0F && scaleHot != 0.0F) {
                Matrix matrix = new Matrix();
                matrix.postScale(scaleHot, scaleHot);
                bitmap = Bitmap.createBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            }
            RelativeLayout.LayoutParams tunnelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tunnelimageview.setLayoutParams(tunnelParams);
            tunnelimageview.setImageBitmap(bitmap);
            int alpha = (int) ((this.hotspot.alpha * 255.0f) + 0.5f);

            // The inset square is the frame width minus tx on both sides, e.g. sw 60 and tx 16
            // give 28.
            int rw = this.sw - (this.tx * 2);
            RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(rw, rw);
            thumbParams.leftMargin = this.tx;
            thumbParams.topMargin = this.ty;
            thumbimageview.setLayoutParams(thumbParams);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = sw;
            layoutParams.height = sh;
            // This view takes the scaled tunnel size, sw by sh.
            this.setLayoutParams(layoutParams);

            // The progress bar uses the thumbnail's box, so the ring lies over it.
            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(rw, rw);
            progressBarParams.leftMargin = tx;
            progressBarParams.topMargin = ty;
            progressBar.setCricleColor(Color.DKGRAY);
            progressBar.setTextSize(ProgressBarTextSize_DEF);
            progressBar.setRoundWidth(ProgressBarRoundWidth_DEF);

            progressBar.setLayoutParams(progressBarParams);
        }
    }

    @Override
    public void onLoadingError(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void clickHotView() {
        super.clickHotView();
        // After the base click handling, a start event is signalled.
        eventType.eventTargChange(UIState.Start);
    }

    @Override
    public void onStateChange(UIState s) {

    }

    @Override
    public void SetMaskProcess(int m) {
        // A positive value shows the bar against a maximum of 1500; zero or negative hides it.
        if (m > 0) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setMax(1500);
            progressBar.setProgress(m);
        } else {
            progressBar.setVisibility(GONE);
        }
    }


}
