/*
 * Base plugin bound to a PanoPlayer. It takes the player's context at construction, stores
 * options, panorama data and flags, and can install the current panorama's sphere model into the
 * player. The show-image and enable/disable methods do nothing in this class. setModelPointcount
 * has to run before setmodel for its grid row count to reach the model.
 */
package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.player.data.panoramas.PanoramaData;
import com.player.engine.YuvFrame;
import com.player.render.SphereRenderer;

import java.util.List;

public class Plugin {

    protected boolean isF4closeVolume = true;
    public PanoPlayer panoplayer;
    private List<OptionValue> options;
    public PanoramaData panoramaData;
    public Context context;
    public SphereRenderer model;
    public boolean Scale3K = false;
    protected int pointSizeY = 0;

    /**
     * The player must be non-null, since its context is read right away.
     */
    public Plugin(PanoPlayer panoplayer) {
        this.panoplayer = panoplayer;
        context = this.panoplayer.getContext();
    }
    public   void setmodel(){
        // Cube images keep whatever model the player already has. Any other type gets a sphere
        // model with YUV input switched off.
        if(!panoplayer.getCurrentPanoramaData().image.type.equals("cube")){
            model=panoplayer.getCurrentPanoramaData().image.getGLSphereModel();
            panoplayer.setMode(model);
            model.setGridRows(pointSizeY);
            model.isYuv=false;
        }
    }


    public void setOptions(List<OptionValue> options) {
        this.options = options;
    }
    public List<OptionValue> getOptions(){return this.options;}

    public void SetPanoData(PanoramaData panoramaData) {
        this.panoramaData = panoramaData;
    }

    public PanoramaData getPanoData() {
        return this.panoramaData;
    }

    public void setShowImage(Bitmap bitmap) {

    }

    public void setShowImage(YuvFrame yuvFrame) {

    }

    public void EnablePlugin() {

    }

    public void DisablePlugin() {

    }

    public void setScale3K(boolean isScale) {
        this.Scale3K = isScale;
    }

    public void setF4closeVolume(boolean isF4CloseVolume) {
        this.isF4closeVolume = isF4CloseVolume;
    }

    public void setModelPointcount(int pointSizeY) {
        this.pointSizeY = pointSizeY;
    }
}
