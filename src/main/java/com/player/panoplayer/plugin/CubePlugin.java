/*
 * Loads a cube panorama as one preview image plus six face images through a loader queue and hands
 * each bitmap to a CubeSphere model. EnablePlugin has to run before any image arrives, because it
 * creates the model that the queued tasks write into. Each load result becomes a task on the
 * player's event queue. A counter of finished images decides when the player is told the panorama
 * is ready.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.PanoramaData;
import com.player.engine.Task;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.CubeSphere;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class CubePlugin extends Plugin implements QueueImageLoadingListener
{
	private static final String TAG = CubePlugin.class.getSimpleName();
	CubeSphere model;
    String previewpath;
    String fronturl;
    String backurl;
    String lefturl;
    String righturl;
    String upurl;
    String downurl;
    /**
     * Number of load results counted so far. SetPanoData resets it, the queued tasks raise it, and
     * it is compared with 7: the preview plus six faces.
     */
    int loaded;
	public CubePlugin(PanoPlayer player)
	{
		super(player);
	}
	
	@Override
	public void EnablePlugin() {
		super.EnablePlugin();
		model=new CubeSphere();
		panoplayer.setMode(model);
	}
	@Override
	public void DisablePlugin() {
		super.DisablePlugin();
	}
	@Override
	public void SetPanoData(PanoramaData pData)
	{
		super.SetPanoData(pData);
		loaded = 0;
		final String cubeurl = panoramaData.image.url;
		previewpath = panoramaData.preview.url;
		// The template carries "%s" where the face letter goes, e.g. "pano_%s.jpg" gives
		// "pano_f.jpg" for the front. "%s" has no regex meaning, so replaceAll substitutes it
		// literally. Without "%s", all six URLs equal the template and every completion takes the
		// front branch.
		fronturl= cubeurl.replaceAll("%s", "f");
		backurl = cubeurl.replaceAll("%s", "b");
		lefturl = cubeurl.replaceAll("%s", "l");
		righturl= cubeurl.replaceAll("%s", "r");
		upurl   = cubeurl.replaceAll("%s", "u");
		downurl = cubeurl.replaceAll("%s", "d");

        // The queue reports each URL back to this plugin's onLoadingComplete or onLoadingError.
        PLImageLoaderQueue plImageLoaderQueue = new PLImageLoaderQueue(this);
        plImageLoaderQueue.addqueue(previewpath);
        plImageLoaderQueue.addqueue(fronturl);
        plImageLoaderQueue.addqueue(backurl);
        plImageLoaderQueue.addqueue(lefturl);
        plImageLoaderQueue.addqueue(righturl);
        plImageLoaderQueue.addqueue(upurl);
        plImageLoaderQueue.addqueue(downurl);
        plImageLoaderQueue.start();
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap)
	{
		DLog.d(TAG, "imageUri loaded" + imageUri+"\n loaded index:"+loaded);
		final String s = imageUri;
		panoplayer.events.add(new Task() {

			@Override
			public void run() {
				if(s==null || s.isEmpty())
					return;

				// prepare runs after the preview and again after the front face; the other faces
				// are only stored in the model.
				if( s.equals(previewpath)) {
					model.setPhotoStrip(bitmap);
					model.prepare(context);
				} else if( s.equals(fronturl)) {
					model.setFrontPhoto(bitmap);
					model.prepare(context);
				} else if( s.equals(backurl)) {
					model.setBackPhoto(bitmap);
				} else if( s.equals(lefturl)) {
					model.setLeftPhoto(bitmap);
				} else if( s.equals(righturl)) {
					model.setRightPhoto(bitmap);
				} else if( s.equals(upurl)) {
					model.setTopPhoto(bitmap);
				} else if( s.equals(downurl)) {
					model.setBottomPhoto(bitmap);
				}

                // preview plus six faces
                loaded++;
				// A URL that matches none of the fields is still counted here; only a null or
				// empty URL returns before the increment.
				if(loaded==7)
					panoplayer.notifyPanoOnLoaded();
			}
			
		});
	}
	@Override
	public void onLoadingError(String imageUri, View view,FailReason failReason)
	{
		DLog.d(TAG, "imageUri failed" + imageUri+"\n reason:"+(failReason == null ? null : failReason.getType()));
		// A failed face ends loading with an error and is never counted, so the count stays below
		// 7. A failed preview is counted instead: if the preview fails and all six faces load, 1 +
		// 6 = 7 and the panorama still opens.
		if(!imageUri.equals(previewpath)) {
			panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
			return;
		}
		panoplayer.events.add(new Task() {

			@Override
			public void run() {
				loaded++;
				if(loaded==7)
					panoplayer.notifyPanoOnLoaded();
			}

		});
	}

}
