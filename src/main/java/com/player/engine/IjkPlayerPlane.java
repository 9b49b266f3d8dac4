/*
 * Plays a video stream through an IjkMediaPlayer and hands its decoded frames to the panorama
 * renderer as an external OpenGL texture. open() configures a fresh player from the panorama's URL
 * and the caller's options, then prepares it asynchronously; onPrepared starts playback only if
 * play was requested meanwhile. The render loop calls drawFrame(), which latches the newest frame
 * into the SurfaceTexture built by createSurfaceTexture() and pushes status and progress to the
 * plugin listener. The player callbacks translate buffering, completion, info and error events
 * into PanoVideoPluginStatus changes. A hardware decoder failure reported through onError turns
 * off the hw_decoder option and reopens the stream.
 */
package com.player.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.OptionType;
import com.player.panoplayer.OptionValue;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayer.PanoPlayerErrorStatus;
import com.player.panoplayer.PanoPlayer.PanoVideoPluginStatus;
import com.player.util.DLog;
import com.player.util.PLMath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.OnCodecSelectListener;
import tv.danmaku.ijk.media.player.StatisticsData;

/**
 * Acts as the SurfaceTexture frame listener and as every IjkMediaPlayer listener, so all player
 * events for one stream arrive on this object and change its shared state and videoStatus.
 */
public class IjkPlayerPlane implements SurfaceTexture.OnFrameAvailableListener,
		IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnSeekCompleteListener,
		IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnDetuStatisticsListener

{
	/**
	 * Values of the state field; besides these, the field also takes STATE_ERROR,
	 * STATE_PLAYBACK_COMPLETED and MODE_EIGHT (set by suspend).
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARED_CONST_UNUSED_GUARD = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	/**
	 * OpenGL ES enum for external OES textures, the texture kind a SurfaceTexture writes video
	 * frames into.
	 */
	public static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
	private PanoPlayer panoPlayer;

	private static final int STATE_ERROR = -1;
	private static final int STATE_PLAYBACK_COMPLETED = 5;


	/**
	 * Only MODE_SIX and MODE_EIGHT are compared with state, and UNSET marks an option type that
	 * maps to no ijk category.
	 */
	private final static int MODE_NONE = 0;
	private final static int MODE_ONE = 1;
	private final static int MODE_TWO = 2;
	private final static int MODE_THREE = 3;
	private final static int MODE_FOUR = 4;
	private final static int MODE_SIX = 6;
	private final static int MODE_EIGHT = 8;
	private final static int UNSET = -1;

	/**
	 * Lifecycle of the current player; isReady() treats any value other than IDLE, PREPARING and
	 * ERROR as a usable player.
	 */
	private int state = STATE_IDLE;
	private Task eventHandler;
	private static final String TAG = "IjkMediaPlayerPlane";
	PanoramaData panoramaData;
	List<OptionValue> options;
	private Context context;
	/**
	 * Whether the caller wants playback; open() and play() set it, pause(), stop() and release()
	 * clear it, and onPrepared reads it to decide whether to start.
	 */
	private boolean playRequested = false;
	private long pendingSeek = -1;
	IjkMediaPlayer mediaPlayer;
	SurfaceTexture surfaceTexture;
	private int textureName = -1;
	/**
	 * Set by onFrameAvailable (or forced by drawFrame while playing) and consumed by drawFrame, so
	 * updateTexImage runs only when it is set.
	 */
	boolean frameUpdatePending;
	/**
	 * Becomes true at the first frame after open() and stays true until the next open().
	 */
	private boolean hasFrame = false;
	private float bufferPercent = 0;
	int retryCount = 0;
	private boolean firstFrameShown = false;
	/**
	 * Counts texture updates since open(); only the update at zero reads the transform matrix.
	 */
	private int transformCount = 0;
	private float scaleY = 1;
	private float scaleX = 1;
	public boolean redrawPending = false;
	/**
	 * Mutes the player in open() when the image device code is 4001; init() turns it back on.
	 */
	public boolean muteOnStart = true;
	private OnCodecSelectListener codecSelectListener;
	SurfaceHolder surfaceHolder = null;
	private IPanoPlayerVideoPluginListener pluginListener;
	private PanoVideoPluginStatus videoStatus;
	private PrepareCallback prepareCallback;
	SurfaceHolder.Callback surfaceCallback = new PlaneSurfaceCallback(this);

	/**
	 * Requires a live player as well as a ready state, so any call guarded by it is skipped after
	 * release() has set mediaPlayer to null.
	 */
	protected boolean isReady() {
		if (mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE
				&& state != STATE_PREPARING) {
			return true;
		}
		return false;
	}

	protected boolean isPlaybackWanted() {
		return isReady() && playRequested;
	}

	/**
	 * True after pause() has really paused the player, so repeated pause() calls do not pause it
	 * again; play() and open() clear it.
	 */
	private boolean pausedInternally = false;

	/**
	 * Override run to act after the player is prepared; onPrepared calls it after deciding whether
	 * to start playback.
	 */
	public static class PrepareCallback {
		public void run(IMediaPlayer mp) {
		}
	}

	public void setOptions(List<OptionValue> options) {
		this.options = options;
	}

	/**
	 * The codec selector is built before init() so that open() can register it with
	 * IjkMediaPlayer.
	 */
	public IjkPlayerPlane(PanoPlayer panoPlayer, Context context,
			PanoramaData panoData) {
		codecSelectListener = new PlaneCodecSelector(this);
		init(panoPlayer, context, panoData);
	}

	/**
	 * Wraps a bare URL and device code in a new PanoramaData so the rest of the class reads the
	 * source only through panoramaData.image.
	 */
	public IjkPlayerPlane(PanoPlayer panoPlayer, Context context, String path,
			int source) {
		codecSelectListener = new PlaneCodecSelector(this);
		PanoramaData panoData = new PanoramaData();
		panoData.image = new Image();
		panoData.image.url = path;
		panoData.image.device = source;
		init(panoPlayer, context, panoData);
	}

	/**
	 * Resets the playback request and mute flag but leaves any existing player alone; open() is
	 * what releases it.
	 */
	public void init(PanoPlayer panoPlayer, Context context,
			PanoramaData panoData) {
		state = STATE_IDLE;
		pendingSeek = -1;
		this.panoPlayer = panoPlayer;
		this.context = context;
		this.panoramaData = panoData;
		playRequested = false;
		muteOnStart = true;

	}

	/**
	 * Each call discards the old player and builds a new one, so reopen(), resume() and the
	 * decoder fallback in onError all restart from here.
	 */
	public synchronized void open() {
		if (mediaPlayer != null)
			release(false);
		playRequested = true;
		pausedInternally = false;
		firstFrameShown = false;
		hasFrame = false;
		frameUpdatePending = false;
		transformCount = 0;
		pendingSeek = -1;

		// The surface callback is added again on every open().
		panoPlayer.getPanoView().getHolder().addCallback(surfaceCallback);
		Log.d(TAG, "openVideo start");

		try {
			// Reset to UNPREPARED before anything can fail, so a failed open does not leave an
			// older status in place.
			videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED;
			mediaPlayer = new IjkMediaPlayer();
			IjkMediaPlayer.setOnCodecSelectListener(codecSelectListener);
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"mediacodec", 1);
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"mediacodec_all_videos", 1);
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"mediacodec_avc", 1);
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"mediacodec_hevc", 1);
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"overlay-format", 842225234L);
			// With auto-start off, the player stays paused after preparing and onPrepared decides
			// whether to start.
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"start-on-prepared", 0);
			mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
					"reconnect", 1);
			// Live rtsp and rtmp sources turn packet buffering off and cap queued packets, at 15
			// for rtsp and 90 for rtmp.
			if (panoramaData.image.url.startsWith("rtsp")) {
				mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"packet-buffering", 0);
				mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"limit_packets", 15);
			} else if (panoramaData.image.url.startsWith("rtmp")) {
				mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"packet-buffering", 0);
				mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"limit_packets", 90);
			}

			// These particular stream addresses get TCP transport for RTSP instead of the default.
			if (panoramaData.image.url.equalsIgnoreCase("rtsp://192.168.42.1/live")
					|| panoramaData.image.url.startsWith("rtsp://192.168.42.1/tmp")) {
				mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"rtsp_transport", "tcp");
			}
			if (panoramaData.image.url.startsWith("http://192.168.1.254:8192")) {
				mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"packet-buffering", 0);
			}
			if (panoPlayer.getVideoPluginListener() != null) {
				panoPlayer.getVideoPluginListener().PluginVideoOnInit();
			}

			if (panoramaData.image.device == 4001
					&& muteOnStart) {
				mediaPlayer.setVolume(0f, 0f);
			}
			// Caller options are applied after the built-in ones, so an option with the same name
			// and category overrides them; hw_decoder keys are skipped here and are never passed
			// through setOption.
			if (options != null) {
				for (OptionValue opt : options) {
					if (opt.isValidate()
							&& !opt.key.equalsIgnoreCase("hw_decoder")) {
						int optionCategory = UNSET;
						switch (opt.optionType) {
						case OPT_CATEGORY_FORMAT:
							optionCategory = IjkMediaPlayer.OPT_CATEGORY_FORMAT;
							break;
						case OPT_CATEGORY_CODEC:
							optionCategory = IjkMediaPlayer.OPT_CATEGORY_CODEC;
							break;
						case OPT_CATEGORY_SWS:
							optionCategory = IjkMediaPlayer.OPT_CATEGORY_SWS;
							break;
						case OPT_CATEGORY_PLAYER:
							optionCategory = IjkMediaPlayer.OPT_CATEGORY_PLAYER;
							break;
						default:
							break;
						}
						if (optionCategory != UNSET) {
							// Long options are parsed from their string value; a parse failure
							// only skips that option, and types that are neither Long nor String
							// are ignored.
							if (Long.class
									.isAssignableFrom(opt.optionValueType)) {
								try {
									mediaPlayer.setOption(optionCategory,
											opt.key,
											PLMath.string2Long(opt.value));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (String.class
									.isAssignableFrom(opt.optionValueType)) {
								mediaPlayer.setOption(optionCategory, opt.key,
										opt.value);
							}
						}
					}
				}
			}

			// Keeps the CPU awake with a partial wake lock while the player runs.
			mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
			Uri uri = Uri.parse(panoramaData.image.url);
			mediaPlayer.setDataSource(context, uri);

			// All callbacks point back to this object, which is why release() and reset() clear
			// them with resetListeners() before dropping the player.
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnDetuStatisticsListener(this);
			// Marked PREPARING before prepareAsync so that isReady() stays false until onPrepared.
			state = STATE_PREPARING;
			mediaPlayer.prepareAsync();
			Log.d(TAG, "openVideo end");

		} catch (RuntimeException ex) {
			state = STATE_ERROR;
			ex.printStackTrace();
		} catch (IOException e) {
			state = STATE_ERROR;
			e.printStackTrace();
		}
	}

	public void setLogLevel(int level) {
		IjkMediaPlayer.native_setLogLevel(level);
	}

	/**
	 * Goes straight to the current player, so it must follow open() and only reaches that player's
	 * next preparation.
	 */
	public void setOption(int category, String name, String value) {
		mediaPlayer.setOption(category, name, value);
	}

	public void setOption(int category, String name, long value) {
		mediaPlayer.setOption(category, name, value);
	}

	public void setPluginListener(IPanoPlayerVideoPluginListener pluginListener) {
		this.pluginListener = pluginListener;
	}

	/**
	 * The request is recorded even when the player is not ready yet, so onPrepared starts playback
	 * once preparation ends.
	 */
	public void play() {
		playRequested = true;

		if (mediaPlayer != null) {
			synchronized (mediaPlayer) {
				if (isReady()) {
					state = STATE_PLAYING;
					mediaPlayer.start();
					videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
					if (pluginListener != null) {
						pluginListener.PluginVideoOnStatusChanged(videoStatus);
					}
					pausedInternally = false;
				}
			}
		}
	}

	/**
	 * Pauses the player at most once per pause cycle, but reports VIDEO_STATUS_PAUSE to the
	 * listener on every call.
	 */
	public void pause() {
		pendingSeek = -1;
		playRequested = false;
		if (mediaPlayer != null) {
			synchronized (mediaPlayer) {
				mediaPlayer.isPlaying();
				if (!pausedInternally) {
					mediaPlayer.pause();
					pausedInternally = true;
				}
				videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_PAUSE;
				if (pluginListener != null) {
					pluginListener.PluginVideoOnStatusChanged(videoStatus);
				}
			}
		}
	}

	/**
	 * Frees the player only if it was usable and marks state as MODE_EIGHT (8) so resume() knows
	 * to reopen it.
	 */
	public void suspend() {
		if (isReady()) {
			release(false);
			state = MODE_EIGHT;
		}
	}

	/**
	 * Flags a frame update first so the next drawFrame refreshes the texture; the reopen runs only
	 * when state is MODE_EIGHT, since that value already satisfies the check against MODE_SIX.
	 */
	public void resume() {
		onFrameAvailable(surfaceTexture);
		if ((surfaceHolder != null || state != MODE_SIX) && state == MODE_EIGHT) {
			open();
		}
	}

	public boolean isPlaying() {
		return isReady() && mediaPlayer.isPlaying();
	}

	/**
	 * Returns null unless the player is ready and its metadata parses with a stream list.
	 */
	public synchronized IjkMediaMeta getMediaMeta() {
		if (isReady()) {
			Bundle bundle = mediaPlayer.getMediaMeta();
			if (bundle != null) {
				IjkMediaMeta meta = IjkMediaMeta.parse(bundle);
				if (meta != null && meta.mStreams != null) {
					return meta;
				}
			}
		}
		return null;
	}

	public synchronized void reopen() {
		open();
	}

	/**
	 * Stops the current player without releasing it; state goes to IDLE, so isReady() is false
	 * until open() runs again.
	 */
	public synchronized void stop() {
		playRequested = false;
		pendingSeek = -1;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			state = STATE_IDLE;
			videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_STOP;
			if (pluginListener != null) {
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}

		}
	}

	/**
	 * Seeks only when ready; a seek asked for before preparation is dropped.
	 */
	public synchronized void seekTo(int msec) {
		pendingSeek = -1;
		if (isReady()) {
			mediaPlayer.seekTo(msec);
		}
	}

	public synchronized int getDuration() {
		return isReady() ? (int) mediaPlayer.getDuration() : 0;
	}

	/**
	 * After completion returns the duration, so progress shows the end; returns -1 when no usable
	 * player exists.
	 */
	public synchronized int getCurrentPosition() {
		if (isReady() && state != STATE_PLAYBACK_COMPLETED) {
			return (int) mediaPlayer.getCurrentPosition();
		} else if (state == STATE_PLAYBACK_COMPLETED) {
			return (int) mediaPlayer.getDuration();
		} else {
			return -1;
		}
	}

	public synchronized PanoVideoPluginStatus getStatus() {
		return this.videoStatus;
	}

	/**
	 * These read the player directly and need a non-null mediaPlayer.
	 */
	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	/**
	 * Must run on a thread with a current GL context; the generated texture name is kept in
	 * textureName for drawFrame and destroy().
	 */
	final synchronized SurfaceTexture createSurfaceTexture() {
		int[] temp = new int[1];
		GLES20.glGenTextures(1, temp, 0);
		GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, temp[0]);
		GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

		textureName = temp[0];
		Log.d(TAG, "createSurfaceTexture textureName:" + textureName);
		SurfaceTexture st = new SurfaceTexture(temp[0]);
		st.setOnFrameAvailableListener(this);
		return st;
	}

	/**
	 * Only sets flags; the frame is latched later by drawFrame on the GL thread, since
	 * updateTexImage must run there.
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture arg0) {
		frameUpdatePending = true;
		hasFrame = true;
		if (redrawPending) {
			redrawPending = false;
		}
	}

	public boolean isFrameReady() {
		return hasFrame;
	}

	/**
	 * Returns a frame at the video's size, or null when there is no player, no known width, or the
	 * player cannot copy the current frame.
	 */
	public Bitmap captureFrame() {
		Bitmap b = null;
		if (mediaPlayer != null) {
			if (mediaPlayer.getVideoWidth() != 0) {
				b = Bitmap
						.createBitmap(mediaPlayer.getVideoWidth(),
								mediaPlayer.getVideoHeight(),
								android.graphics.Bitmap.Config.ARGB_8888);
				if (!mediaPlayer.getCurrentFrame(b)) {
					b = null;
				}
			}
		}
		return b;
	}

	/**
	 * Called from the render loop once per drawn frame; it latches the frame, reports status and
	 * progress, then binds the video texture for drawing.
	 */
	public void drawFrame() {
		synchronized (this) {

			// While playing, any frame seen since open() forces an update on every draw, not only
			// when a new frame was signalled.
			if (state == STATE_PLAYING && playRequested) {
				if (hasFrame && !frameUpdatePending) {
					frameUpdatePending = true;
				}
			}
			if (frameUpdatePending) {
				frameUpdatePending = false;
				if (surfaceTexture != null) {
					surfaceTexture.updateTexImage();
					if (panoPlayer.model != null) {
						// panoPlayer.model.P is set to false on the first update after open() and
						// to true on later ones.
						if (transformCount == 0) {
							panoPlayer.model.P = false;
							transformCount++;
							float[] mtx = new float[16];
							// the texture scale is read from the first frame only
							surfaceTexture.getTransformMatrix(mtx);
							// Only the absolute diagonal scale terms are kept; for example a
							// matrix with mtx[0] = 1.0 and mtx[5] = -0.9375 gives a scale of (1.0,
							// 0.9375).
							scaleX = Math.abs(mtx[0]);
							scaleY = Math.abs(mtx[5]);
						} else {
							panoPlayer.model.P = true;
						}
					}

				}
			}

			// The first drawFrame after open() reports PLAYING once, even before real playback,
			// and also enables onBufferingUpdate.
			if (!firstFrameShown) {
				if (pluginListener != null
						&& videoStatus != PanoVideoPluginStatus.VIDEO_STATUS_PLAYING) {
					videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
					pluginListener.PluginVideoOnStatusChanged(videoStatus);
				}
				firstFrameShown = true;
			}

			// Progress goes out on every drawn frame while the player is ready, with the buffered
			// position estimated from the last buffer percentage.
			if (pluginListener != null && isReady()
					&& getCurrentPosition() != -1) {
				pluginListener.PluginVideoOnProgressChanged(
						getCurrentPosition(), getBufferedPosition(),
						getDuration());
			}
			// Binds the video texture on every call, even when no frame was latched.
			GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureName);
		}

	}

	public PointF getTextureScale() {
		return new PointF(scaleX, scaleY);
	}

	/**
	 * Worked example: bufferPercent 40 and a duration of 120000 ms give (40 * 120000) / 100 =
	 * 48000 ms.
	 */
	public synchronized int getBufferedPosition() {
		return ((int) bufferPercent * getDuration()) / 100;
	}

	public synchronized int getBufferPercent() {
		return (int) bufferPercent;
	}

	/**
	 * Frees the player first and then the GL texture and SurfaceTexture; the texture delete needs
	 * the GL context, and textureName -1 means none was created.
	 */
	public synchronized void destroy() {
		release(true);

		if (textureName > 0) {
			GLES20.glDeleteTextures(1, new int[] { textureName }, 0);
			textureName = -1;
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
	}

	/**
	 * Dropping the listeners before release keeps late callbacks from reaching this object; errors
	 * from release are swallowed so the fields are always cleared.
	 */
	public synchronized void release(boolean clearTargetState) {
		playRequested = false;

		if (mediaPlayer != null) {
			Log.d(TAG, "release start");
			try {
				mediaPlayer.resetListeners();
				mediaPlayer.release();
			} catch (Exception e) {

			}
			mediaPlayer = null;
			state = STATE_IDLE;
			Log.d(TAG, "release end");
		}
	}

	/**
	 * Unlike release(), keeps the player object, so open() later still sees it and releases it.
	 */
	public synchronized void reset(boolean clearTargetState) {
		if (mediaPlayer != null) {
			Log.d(TAG, "reset start");
			try {
				mediaPlayer.resetListeners();
				mediaPlayer.reset();
			} catch (Exception e) {

			}
			state = STATE_IDLE;
			Log.d(TAG, "reset end");
		}
	}

	@Override
	public void onStatisticsDataChanged(IMediaPlayer mp, StatisticsData data) {
		IPanoPlayerVideoPluginListener listener = panoPlayer
				.getVideoPluginListener();
		if (listener != null) {
			listener.PluginVideoOnStatisticsChanged(data);
		}
	}

	public void setPrepareCallback(PrepareCallback prepareCallback) {
		this.prepareCallback = prepareCallback;
	}

	/**
	 * Queues a PreparedTask on panoPlayer.events, marks the player PREPARED, then starts it only
	 * if play() or open() asked for playback.
	 */
	@Override
	public synchronized void onPrepared(IMediaPlayer mp) {
		DLog.d(TAG, "onPrepared");

		eventHandler = new PreparedTask(this);
		panoPlayer.events.add(eventHandler);
		videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_PREPARED;
		state = STATE_PREPARED;

		if (isPlaybackWanted()) {
			mediaPlayer.start();
		}

		if (prepareCallback != null)
			prepareCallback.run(mp);

	}

	public boolean isVideoHardwareDecoding() {
		return IjkMediaPlayer.videohardcodecs;
	}

	/**
	 * Moving to PLAYBACK_COMPLETED keeps isReady() true, so getCurrentPosition() reports the
	 * duration; FINISH is reported only once.
	 */
	@Override
	public synchronized void onCompletion(IMediaPlayer mp) {
		Log.d(TAG, "onCompletion");
		state = STATE_PLAYBACK_COMPLETED;
		if (pluginListener != null
				&& videoStatus != PanoVideoPluginStatus.VIDEO_STATUS_FINISH) {
			videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_FINISH;
			pluginListener.PluginVideoOnStatusChanged(videoStatus);
		}
	}

	/**
	 * Ignored until the first frame is drawn or after stop(); extra is stored as the buffer
	 * percentage.
	 */
	@Override
	public synchronized void onBufferingUpdate(IMediaPlayer mp, int what,
			int extra) {
		if (!firstFrameShown
				|| videoStatus == PanoVideoPluginStatus.VIDEO_STATUS_STOP) {
			return;
		}
		bufferPercent = extra;

		// A report of 100 switches BUFFER_EMPTY back to PLAYING, and any other value turns PLAYING
		// into BUFFER_EMPTY.
		if (what == 100) {
			if (pluginListener != null
					&& videoStatus == PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY) {
				videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
		} else {
			if (pluginListener != null
					&& videoStatus == PanoVideoPluginStatus.VIDEO_STATUS_PLAYING) {
				videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
		}

	}

	/**
	 * Returns true only for the decoder-fallback path, which replaces the player; any other error
	 * only reports a network or format problem to the listener.
	 */
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		Log.d(TAG, "mediaplayer error");
		state = STATE_ERROR;

		boolean ret = false;
		Log.e("ceshi", "onError,arg1:" + what + ",arg2:" + extra);

		// The error code -1000 is treated as a hardware decoder failure, as the log message says.
		if (extra == -1000) {
			if (pluginListener != null) {
				pluginListener
						.PluginVideoOnStatusChanged(PanoVideoPluginStatus.VIDEO_STATUS_HW_TO_AVCODEC);
			}

			Log.e(TAG, "hw decoder failure, ready switch to avcodec!");
			// The failed player is stopped and released here, then open() builds the new one.
			mediaPlayer.stop();
			mediaPlayer.release();
			if (options == null) {
				options = new ArrayList<OptionValue>(1);
			}
			OptionValue hwDecoderOption = null;
			// Reuses an existing valid hw_decoder codec option when one exists, so repeated
			// failures never add duplicates; otherwise adds one set to "false".
			for (OptionValue opt : options) {
				if (opt.isValidate()
						&& opt.optionType == OptionType.OPT_CATEGORY_CODEC
						&& opt.key.equalsIgnoreCase("hw_decoder")) {
					hwDecoderOption = opt;
				}
			}
			if (hwDecoderOption == null) {
				hwDecoderOption = new OptionValue(
						OptionType.OPT_CATEGORY_CODEC, "hw_decoder", "false");
				options.add(hwDecoderOption);
			} else {
				hwDecoderOption.value = "false";
			}
			open();
			ret = true;
		} else {
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(
						PanoPlayerErrorStatus.ERRORSTATUS_NERWORK,
						"视频格式错误，或者网络异常");
			}
		}

		return ret;
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		Log.d(TAG, "onSeekComplete" + mp.getCurrentPosition());
	}

	/**
	 * Returns false in every case; after stop() every info event is ignored.
	 */
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		if (videoStatus == PanoVideoPluginStatus.VIDEO_STATUS_STOP) {
			return false;
		}
		switch (what) {
		case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (pluginListener != null
					&& videoStatus == PanoVideoPluginStatus.VIDEO_STATUS_PLAYING) {
				videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
			break;

		case IMediaPlayer.MEDIA_INFO_BUFFERING_END:

			if (pluginListener != null
					&& videoStatus == PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY) {
				videoStatus = PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}

			break;
		case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			Log.e(TAG, "video rendering start");
			break;

		// The codes -1004, -1010 and -110 are passed to the listener as network or format errors
		// without changing state.
		case -1004:
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(
						PanoPlayerErrorStatus.ERRORSTATUS_NERWORK, "网络异常");
			}
			break;
		case -1010:
			// 错误类型视频格式不正确
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(
						PanoPlayerErrorStatus.ERRORSTATUS_FORMAT, "视频格式错误");
			}
			break;
		case -110:
			// 错误类型 网络异常
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(
						PanoPlayerErrorStatus.ERRORSTATUS_NERWORK, "网络异常");
			}
			break;
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
			int sar_num, int sar_den) {
		Log.d(TAG, "onVideoSizeChanged");
	}

}
