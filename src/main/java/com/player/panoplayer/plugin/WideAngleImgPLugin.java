/*
 * Shows one panorama image on a WideAngleSphere model. SetPanoData makes a fresh model, gives it
 * to the player and queues the image URL, and the loader then calls onLoadingComplete or
 * onLoadingError. Model changes are wrapped in Tasks on panoplayer.events rather than applied on
 * the calling thread.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.engine.Task;
import com.player.render.WideAngleSphere;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class WideAngleImgPLugin extends Plugin implements
        QueueImageLoadingListener {
    WideAngleSphere model;

    /**
     * Cleared by SetPanoData and set only by setShowImage, so the mesh is built on the first shown
     * image after each new model.
     */
    boolean isinit = false;

    public WideAngleImgPLugin(PanoPlayer panoplayer) {
        super(panoplayer);
    }

    @Override
    public void EnablePlugin() {
        super.EnablePlugin();
    }

    @Override
    public void setShowImage(final Bitmap bitmap) {
        // Does nothing for a null bitmap or before SetPanoData has created a model.
        if (bitmap != null && model != null)
            panoplayer.events.add(new Task() {

                @Override
                public void run() {
                    if (!isinit) {
                        isinit = true;
                        model.setPhoto(bitmap);
                        model.buildMesh(panoramaData.image);
                        model.init(context);
                    } else {
                        model.setPhoto(bitmap);
                    }
                    // Recycled once the model has it, so the caller must not use the bitmap after
                    // passing it here.
                    bitmap.recycle();
                }
            });
    }

    @Override
    public void DisablePlugin() {
        super.DisablePlugin();
    }

    @Override
    public void SetPanoData(PanoramaData panoramaData) {
        super.SetPanoData(panoramaData);
        this.panoramaData = panoramaData;
        isinit = false;
        model = new WideAngleSphere();
        panoplayer.setMode(model);

        PLImageLoaderQueue imageloaderqueue = new PLImageLoaderQueue(this);
        imageloaderqueue.addqueue(this.panoramaData.image.url);
        imageloaderqueue.start();
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
        Log.d("", "imageUri loaded" + imageUri);
        panoplayer.events.add(new Task() {

            @Override
            public void run() {
                // Checked against the current panoramaData when the task runs, so an image
                // finishing after a newer SetPanoData is dropped.
                if (imageUri != null && !imageUri.isEmpty()
                        && imageUri.equals(panoramaData.image.url)) {
                    model.setPhoto(bitmap);
                    model.buildMesh(panoramaData.image);
                    model.init(context);
                }
            }
        });

        // Called at once, before the queued task has given the bitmap to the model.
        panoplayer.notifyPanoOnLoaded();
    }

    @Override
    public void onLoadingError(String imageUri, View view, FailReason failReason) {
        panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
    }
}
