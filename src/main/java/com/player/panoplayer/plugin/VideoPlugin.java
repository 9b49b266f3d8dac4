/*
 * Plays a panorama video through a UniversalPlayerPlane and draws its frames onto the sphere model
 * taken from the panorama data. SetPanoData builds a fresh plane and registers a prepare callback
 * that writes stream metadata and the video size into the shared panoramaData. It then sets the
 * model as the player's mode and opens the plane. Each frame, startdraw enables the external
 * texture target that enddraw disables, so the two bracket the drawing. The other public methods
 * forward to the plane, and once it is released they do nothing or return 0.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.player.engine.UniversalPlayerPlane;
import com.player.engine.UniversalPlayerPlane.PrepareCallback;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.TextureES;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class VideoPlugin extends Plugin {
	private UniversalPlayerPlane mpPlane;
	private final static String TAG = VideoPlugin.class.getSimpleName();

	public VideoPlugin(PanoPlayer panoplayer) {
		super(panoplayer);

	}

	@Override
	public void EnablePlugin() {
		super.EnablePlugin();
	}

	@Override
	public void DisablePlugin() {
		super.DisablePlugin();
		release();
	}

	@Override
	public synchronized void SetPanoData(PanoramaData data) {
		super.SetPanoData(data);
		// Clearing both flags makes startdraw run initVideo again and fire the loaded notification
		// once more for the new data.
		isInitProViedo = false;
		isfirst = false;
		model = data.image.getGLSphereModel();

		mpPlane = new UniversalPlayerPlane(panoplayer, context, data);
		mpPlane.setOptions(getOptions());
		mpPlane.setPluginListener(panoplayer.getVideoPluginListener());
		mpPlane.setPrepareCallback(new PrepareCallback() {

			@Override
			public void run(IMediaPlayer player) {
				// The metadata is parsed before the size is read, so the player's dimensions
				// override any width or height the parser set.
				parseMediaMeta();
				float videoWidth = player.getVideoWidth();
				float videoHeight = player.getVideoHeight();
				panoramaData.image.width = (int) videoWidth;
				panoramaData.image.height = (int) videoHeight;
				// Example: 3840x1920 gives an aspect ratio of 2.0. If either dimension is 0, the
				// ratio is left unchanged rather than becoming zero or infinite.
				if (videoWidth > 0 && videoHeight > 0)
					model.setAspectRatio(videoWidth / videoHeight);
			}
		});

		panoplayer.setMode(model);
		mpPlane.open();
	}

	// Reads the device-specific info string from the stream metadata and hands it to the image parser.
	private void parseMediaMeta() {
		// Only device 11 and codes above 2000 carry an info string. A code above 2000 other than
		// 2002, 2004 or 2005 leaves infodata null, and that null is passed to Parser.
		if (panoramaData.image.device > 2000
				|| panoramaData.image.device == 11) {
			IjkMediaMeta mMediaMeta = mpPlane.getMediaMeta();
			String infodata = null;
			switch (panoramaData.image.device) {
			case 11:
				infodata = mMediaMeta.getString("original_format");

				Log.e(TAG, "acmesphere800 infodata:" + infodata);

				break;
			case 2002:

				infodata = mMediaMeta.getString("original_format");
				Log.e(TAG, "acmetwins infodata:" + infodata);
				break;
			case 2004:

				// Device 2004 keeps its info under the "description" key instead of
				// "original_format".
				infodata = mMediaMeta.getString("description");

				break;
			case 2005:

				infodata = mMediaMeta.getString("original_format");
				break;
			}
			panoramaData.image.Parser(infodata);

		}

	}

	public void setLogLevel(int level) {
		if (mpPlane != null)
			mpPlane.setLogLevel(level);
	}

	public void setOption(int category, String name, String value) {
		if (mpPlane != null)
			mpPlane.setOption(category, name, value);
	}

	public void setOption(int category, String name, long value) {
		if (mpPlane != null)
			mpPlane.setOption(category, name, value);
	}

	/**
	 * This and the next three getters return 0 while no plane exists, either before SetPanoData or
	 * after release.
	 */
	public int getCurPosition() {
		return mpPlane != null ? mpPlane.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mpPlane != null ? mpPlane.getDuration() : 0;
	}

	public int getBufferingTime() {
		return mpPlane != null ? mpPlane.getBufferedPosition() : 0;
	}

	public int getreadBufferingPercent() {
		return mpPlane != null ? mpPlane.getBufferPercent() : 0;

	}

	public void pause() {
		if (mpPlane != null)
			mpPlane.pause();
	}

	public void resume() {
		if (mpPlane != null)
			mpPlane.resume();
	}

	public void stop() {
		if (mpPlane != null)
			mpPlane.stop();
	}

	public void start() {
		if (mpPlane != null)
			mpPlane.play();
	}

	public void seekTo(int msec) {
		if (mpPlane != null)
			mpPlane.seekTo(msec);
	}

	public void releasePlayer() {

	}

	/**
	 * Dropping texture and rebitmap stops the fallback bind in startdraw. A second call finds
	 * mpPlane null and only logs.
	 */
	public void release() {
		Log.d(TAG, "mpPlane release");
		if (mpPlane != null) {
			mpPlane.destroy();
			mpPlane = null;
			texture = null;
			rebitmap = null;
		}
	}

	public void reset() {
		Log.d(TAG, "mpPlane reset");
		if (mpPlane != null)
			mpPlane.reset(true);
	}

	private boolean isInitProViedo = false;
	private boolean isfirst = false;

	/**
	 * render ends false when no frame is ready or playback has stopped. In that case a held static
	 * texture is bound instead, and isInitProViedo is cleared so that initVideo runs again when
	 * video frames return.
	 */
	public synchronized void startdraw() {

		boolean render = true;
		if (mpPlane != null && mpPlane.isFrameReady() && model != null
				&& mpPlane != null) {
			if (!isInitProViedo) {
				model.initVideo(context);
				isInitProViedo = true;
			}

			if (mpPlane != null && mpPlane.isPlaying()) {
				GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

				mpPlane.drawFrame();
				// The mesh is built only while the model reports unloaded, and only after a frame
				// has been drawn. It uses the plane's texture scale as the image's texture range.
				if (!model.isLoaded()) {
					panoramaData.image.texturerange = mpPlane.getTextureScale();
					model.buildMesh(panoramaData.image);
				}
			} else {
				render = false;
			}

		} else {
			render = false;
		}
		// isfirst makes the loaded notification fire once per SetPanoData, on the first frame
		// after the mesh has loaded.
		if (panoplayer.getListener() != null && !isfirst && model != null
				&& model.isLoaded()) {
			isfirst = true;
			panoplayer.notifyPanoOnLoaded();
		}

		if (texture != null && rebitmap != null && !render) {

			texture.bind();
			isInitProViedo = false;
		}

	}

	public synchronized void enddraw() {
		GLES20.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

	}

	public boolean GetVideoHardcodecs() {
		return mpPlane.isVideoHardwareDecoding();
	}

	public synchronized void setStaticTexture() {
	}

	TextureES texture;
	private Bitmap rebitmap = null;

	/**
	 * Reopens the same plane, keeping its options, listener and prepare callback.
	 */
	public void replayer() {
		if (mpPlane != null) {
			mpPlane.reopen();
		}
	}
}
