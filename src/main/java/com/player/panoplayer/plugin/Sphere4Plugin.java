/*
 * Loads a set of sphere image URLs, given as one pipe-separated string, through a queued loader
 * and hands each bitmap to the render model by its position in the list. SetPanoData splits the
 * string and starts the queue. Each completed load posts a task to the player's event list, which
 * matches the URI to one of the first five slots. When the last listed URL arrives, the model is
 * set up and the player is told the panorama loaded.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.PanoramaData;
import com.player.engine.Task;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.SphereRenderer;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class Sphere4Plugin extends Plugin implements QueueImageLoadingListener{

	/**
	 * Starts at 5 and is replaced by the count of split URLs, which decides which URL counts as
	 * last.
	 */
	private int RENDER_NUMBER =5;
	String[] Sphereurl ;

	public Sphere4Plugin(PanoPlayer player)
	{
		super(player);
	}

	@Override
	public void SetPanoData(PanoramaData pData)
	{
		super.SetPanoData(pData);
        PLImageLoaderQueue plImageLoaderQueue = new PLImageLoaderQueue(this);
		final String imgurl = panoramaData.image.url;
		Sphereurl = new String[RENDER_NUMBER];
		// A URL without '|' leaves every slot null, so no load starts and callbacks match nothing.
		if(!(TextUtils.isEmpty(imgurl)) && imgurl.contains("|")) {
			String [] images = imgurl.split("\\|");
			RENDER_NUMBER =  images.length;
			// At least five slots keep the index-4 check in bounds; "a|b|c" gives RENDER_NUMBER 3
			// with slots 3 and 4 null.
			Sphereurl = new String[Math.max(RENDER_NUMBER, 5)];
			for(int i = 0 ; i < RENDER_NUMBER ; i++){
				Sphereurl[i]= images[i];
				plImageLoaderQueue.addqueue(Sphereurl[i]);
			}

            plImageLoaderQueue.start();
		}
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap)
	{
		Log.e("spheref4","imageUri loaded" + imageUri);
		final String s = imageUri;
		panoplayer.events.add(new Task() {

			@Override
			public void run() {
				if(s==null || s.isEmpty())
					return;
				// Only slot 0 sets the image size and aspect; 4096 by 2048 gives 2.0.
				if( s.equals(Sphereurl[0])) {
					panoramaData.image.width = bitmap.getWidth();
					panoramaData.image.height = bitmap.getHeight();
					model.setImageAspect(panoramaData.image.width * 1F / panoramaData.image.height);
					model.onLoadBitmap(bitmap,0);
				}else if(s.equals(Sphereurl[1])){
					model.onLoadBitmap(bitmap,1);
				}else if(s.equals(Sphereurl[2])){
					model.onLoadBitmap(bitmap,2);
				}else if(s.equals(Sphereurl[3])){
					model.onLoadBitmap(bitmap,3);
				}else if(s.equals(Sphereurl[4])){
					model.onLoadBitmap(bitmap,4);
				}
				// Runs on the last listed URL's callback, whatever order the others arrived in.
				if(!s.isEmpty() && s.equals(Sphereurl[RENDER_NUMBER - 1])) {
					model.init(panoramaData.image);
					model.prepare(context);
				}

				if(!s.isEmpty() && s.equals(Sphereurl[RENDER_NUMBER - 1]))
					panoplayer.notifyPanoOnLoaded();
			}
			
		});
	}
	@Override
	public void onLoadingError(String imageUri, View view,FailReason failReason)
	{
		// Only URLs from the current list report an error.
		if(!imageUri.isEmpty() && Sphereurl != null && Arrays.asList(Sphereurl).contains(imageUri))
			panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
	}
}
