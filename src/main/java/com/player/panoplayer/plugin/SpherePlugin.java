/*
 * Shows a panorama from one of four sources: a URL-loaded bitmap, frames pushed as bitmaps, frames
 * pushed as YUV buffers, or an external texture id. Every model change is queued as a task on the
 * player's event queue. On the pushed-frame paths, isfirstinit decides the work: the first frame
 * sets the image size and runs init and prepare, and later frames only upload new pixels.
 * SetPanoData clears the flag for each new panorama.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.PanoramaData;
import com.player.engine.Task;
import com.player.engine.YuvFrame;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class SpherePlugin extends Plugin implements QueueImageLoadingListener
{
   /**
    * True once the first pushed frame has initialized the model.
    */
   boolean isfirstinit = false;
	public SpherePlugin(PanoPlayer player)
	{
		super(player);
	}
	private String getTag(){
		return "SpherePlugin";
	}


	@Override
	public void SetPanoData(PanoramaData pData)
	{
		super.SetPanoData(pData);
        isfirstinit = false;
		PLImageLoaderQueue plImageLoaderQueue = new PLImageLoaderQueue(this);
		String preimgurl = pData.preview.url;
		// Both the preview and the main image are queued, but onLoadingComplete acts only on the
		// main image URL, so the preview's result is dropped.
		if(preimgurl != null && !TextUtils.isEmpty(preimgurl)){
			plImageLoaderQueue.addqueue(pData.preview.url);
		}
		String imgurl = pData.image.url;
		if(imgurl != null && !TextUtils.isEmpty(imgurl)){
			plImageLoaderQueue.addqueue(pData.image.url);
		}

		plImageLoaderQueue.start();

	}

	public void setTextureId(final int texid, final int width, final int height){
		if(model != null){
			// loadBitmap(null) is called only when model.texture is null, before the id is
			// assigned to that texture.
			if(model.texture == null){
				model.loadBitmap((Bitmap)null);
			}
			model.texture.setTextureId(texid);
		}

		panoplayer.events.add(new Task() {
			@Override
			public void run() {
				panoramaData.image.width = width;
				panoramaData.image.height = height;
				// On this path the size comes from the caller rather than from a bitmap, and
				// texture scaling is turned off.
				model.setScaleTexture(false);
				model.init(panoramaData.image);
				model.prepare(context);
				panoplayer.notifyPanoOnLoaded();
			}
		});
	}

	public ViewMode getViewMode(){
		return model.viewMode;
	}

	@Override
	public void setShowImage(final Bitmap bitmap) {
		Log.d(getTag(),"setShowImage()");
		if ((bitmap != null) && model != null) {
			panoplayer.events.add(new Task() {

				@Override
				public void run() {
					if(!isfirstinit) {
						panoramaData.image.width = bitmap.getWidth();
						panoramaData.image.height = bitmap.getHeight();
						isfirstinit = true;
						panoramaData.image.deviveFilterWithBitmap(bitmap);
						model.setScaleTexture(Scale3K);
						model.loadBitmap(bitmap);
						model.init(panoramaData.image);
						model.prepare(context);
					}else{
						model.loadBitmap(bitmap);
					}
					// The bitmap is recycled after upload on both branches, so callers must not
					// use it again once it has been handed over.
					bitmap.recycle();
				}

			});
		}
	}

	@Override
	public void setShowImage(final YuvFrame buffer) {
		Log.d(getTag(),"setShowImage()");
		if (buffer!= null && model != null) {
			panoplayer.events.add(new Task() {

				@Override
				public void run() {
					if(!isfirstinit){
						panoramaData.image.width = buffer.width;
						panoramaData.image.height = buffer.height;
						isfirstinit = true;
						// Marks the model as YUV before the first upload; later buffers only
						// replace the texture. The buffer is not released here.
						model.isYuv = true;
						model.loadYuvTexture(buffer);
						model.init(panoramaData.image);
						model.prepare(context);
					}else{
						model.loadYuvTexture(buffer);
					}
				}

			});
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,final Bitmap bitmap)
	{
		DLog.i(getTag(), "imageUri loaded" + imageUri);
		final String s = imageUri;

		if(TextUtils.isEmpty(s)) return;

		// Any URL other than the main image, including the preview, is ignored here.
		if(!s.equals(panoramaData.image.url))
			return;
		
		panoplayer.events.add(new Task() {

			@Override
			public void run() {

				panoramaData.image.width = bitmap.getWidth();
				panoramaData.image.height = bitmap.getHeight();
				panoramaData.image.deviveFilterWithBitmap(bitmap);
				model.setScaleTexture(Scale3K);
				// The upload result is kept so a failure can be reported. notifyPanoOnLoaded is
				// still sent first, so a failed upload produces both the loaded and the error
				// notification.
				boolean yes = model.loadBitmap(bitmap);
				model.init(panoramaData.image);
				model.prepare(context);

				if(!s.isEmpty() && s.equals(panoramaData.image.url))
					panoplayer.notifyPanoOnLoaded();

				if(!yes && s.equals(panoramaData.image.url))
					panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
			}
			
		});
	}
	@Override
	public void onLoadingError(String imageUri, View view,FailReason failReason)
	{
		// Only a failure of the main image is reported; a failed preview is silent.
		if(!imageUri.isEmpty() && imageUri.equals(panoramaData.image.url))
			panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
	}

}
