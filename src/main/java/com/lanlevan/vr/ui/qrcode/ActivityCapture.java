/*
 * Runs the QR scan screen: a camera preview for live scanning, plus decoding of an image picked
 * from the gallery. Gallery images take this path: the right menu item opens the picker,
 * onActivityResult checks storage permission, and parseImage(File) posts the path to a background
 * HandlerThread. There parseImage(String) decodes it with ZXing, and the text comes back through
 * uiHandler to handleDecode. handleDecode resolves the text with URLResolve; scannerCallback
 * either returns the PlaySourceInfo and finishes, or calls reScanner. The camera side waits for
 * the surface, then initCamera opens the driver, computes the crop area and creates the
 * CaptureActivityHandler, which onPause tears down again.
 */
package com.lanlevan.vr.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlevan.module.libs.BitmapUtils;
import com.lanlevan.module.libs.ResUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.panoplayer.URLResolve;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.InactivityTimer;

import java.io.File;
import java.io.IOException;

/**
 * 二维码扫描Activity
 *
 */
public class ActivityCapture extends ActivityBase implements SurfaceHolder.Callback {

	private static final String TAG = ActivityCapture.class.getSimpleName();

	private static final int REQUEST_CODE_PERMISSION_CAMERA = 100;
	private static final int REQUEST_CODE_ALBUM = 1002;
	/** 请求权限 读取手机存储 */
	private static final int REQUEST_CODE_PERMISSION_STORAGE = 99;
	@BindView(R.id.viewFinder)
	ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; openCamera uses it to choose between
	 * initializing the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.5f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	@BindView(R.id.capture_preview)
	SurfaceView mSurfaceView;

	@BindView(R.id.tv_tip)
	TextView tv_tip;

	/**
	 * Crop area in camera-resolution coordinates, filled by initCamera and exposed through the
	 * getters below.
	 */
	private boolean isNeedCapture = false;
	private int x = 0;
	private int y = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	private static final int MESSAGE_WHAT_PARSE_IMAGE = 1;
	private static final int MESSAGE_WHAT_PARSE_IMAGE_RESULT = 2;
	/**
	 * subHandler runs on handlerThread for decoding, and results return on uiHandler; initViews
	 * replaces the field's initial Handler with one bound to uiHandlerCallback, so results are
	 * handled only after initViews.
	 */
	private Handler subHandler;
	private HandlerThread handlerThread;
	private Handler uiHandler = new Handler();
	
	/**
	 * Non-null only after initCamera succeeds, and cleared in onPause; while it is null, reScanner
	 * does nothing.
	 */
	private CaptureActivityHandler handler;

	/** 打开扫描页, 识别出的作品以 RESULT_OK 和 "data" (PlaySourceInfo) 返回 */
	public static void start(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ActivityCapture.class), requestCode);
	}
	/**子线程处理*/
	private Handler.Callback subCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing by default.
			if (msg.what == MESSAGE_WHAT_PARSE_IMAGE && msg.obj != null) {
				// A failed decode yields "", so the UI side always gets a non-null obj and
				// handleDecode reports the failure.
				String str = parseImage((String) msg.obj);
				Message message = new Message();
				message.what = MESSAGE_WHAT_PARSE_IMAGE_RESULT;
				message.obj = str;
				// Sent back to the main thread because handleDecode shows toasts and can finish
				// the activity.
				uiHandler.sendMessage(message);
			}
			return false;
		}

	};
	/**UI线程处理*/
	private Handler.Callback uiHandlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MESSAGE_WHAT_PARSE_IMAGE_RESULT && msg.obj != null) {
				handleDecode((String)msg.obj );
			}
			return false;
		}
	};
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getCropWidth() {
		return cropWidth;
	}
	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}
	public int getCropHeight() {
		return cropHeight;
	}
	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}
	public boolean isNeedCapture() {
		return isNeedCapture;
	}
	public void setNeedCapture(boolean isNeedCapture) {
		this.isNeedCapture = isNeedCapture;
	}


	@Override
	public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		return inflater.inflate(R.layout.activity_scanner, container, attachToRoot);
	}

	@Override
	public void initViews() {
		getBackMemuItem().setImageResource(R.drawable.public_back_white);
		setImmerseStatusBarBackgroundColor(getTrueColor(R.color.color_000000));
		getTitleMenuItem().setTextColor(getResources().getColor(R.color.color_ffffff));
		getBackArrowMenuItem().setTextColor(getResources().getColor(R.color.color_ffffff));
        toggleBottomLineVisible(false);
		setTitle(R.string.pageScanQRCode);
		setTitleTextColor(getResources().getColor(R.color.color_ffffff));
		tv_tip.setTextColor(getTrueColor(android.R.color.white));

		// CameraManager.get() is used by openCamera, initCamera, light and onPause, so init must
		// come first.
		CameraManager.init(getApplication());
		hasSurface = false;

		// 1: 相机权限
		if(isGranted(1)) {
			openCamera();
		}else {
			requestPermission(1, REQUEST_CODE_PERMISSION_CAMERA);
		}

		// subHandler must exist before any gallery parse, since parseImage(File) posts to it
		// without a null check.
		handlerThread = new HandlerThread("subHandlerThread");
		handlerThread.start();
		uiHandler = new Handler(uiHandlerCallback);
		subHandler = new Handler(handlerThread.getLooper(), subCallback);
	}

	public void openCamera(){
		inactivityTimer = new InactivityTimer(this);
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(mSurfaceView.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			mSurfaceView.getHolder().addCallback(this);
		}

	}

	@Override
	protected boolean configIsShowRightMemuItem(DTMenuItem rightMenuItem) {
		rightMenuItem.setText(R.string.from_phone_album);
		rightMenuItem.setTextColor(getTrueColor(android.R.color.white));
		return true;
	}

	@Override
	protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {
		super.onRightMenuItemClicked(rightMenuItem);
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		innerIntent.setType("image/*");
		// The chosen image comes back in onActivityResult under REQUEST_CODE_ALBUM.
		startActivityForResult(innerIntent, REQUEST_CODE_ALBUM);
	}

	/**
	 * Remembered so the storage-permission result can retry the parse after a grant; handleDecode
	 * clears it.
	 */
	String codeImagePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns no data, so nothing happens.
		if (requestCode == REQUEST_CODE_ALBUM && data != null) {

			// The path is recorded before the permission check, so onRequestPermissionsResult can
			// pick it up later.
			File imageFile = new File(ResUtil.getImageAbsolutePath(this, data.getData()));
			codeImagePath = imageFile.getAbsolutePath();
			// 3: 读取存储权限
			if (isGranted(3)) {
				if (imageFile.exists()) {
					toast(R.string.infoIdentifing);
					parseImage(imageFile);
				} else {
					toast(R.string.infoFileNotExist);

				}
			} else {
				requestPermission(3, REQUEST_CODE_PERMISSION_STORAGE);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// A denial opens the settings dialog; a granted camera starts the preview; a granted
		// storage permission resumes parsing the remembered image, if any.
		if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
			if (isGranted(1)) {
				openCamera();
			}else {
				showRequestSetPermissionDialog(1);
			}
		}else if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
			if (isGranted(3)) {
				if (!TextUtils.isEmpty(codeImagePath)) {
					parseImage(new File(codeImagePath));
				}
			}else{
				showRequestSetPermissionDialog(3);
			}
		}
	}

	/**
	 * True means the light is off; each call to light() flips it and switches the light to match.
	 */
	boolean flag = true;

	void light() {
		if (flag == true) {
			flag = false;

			CameraManager.get().openLight();
		} else {
			flag = true;

			CameraManager.get().offLight();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isGranted(1)) {
			openCamera();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the driver is closed; nulling it lets initCamera
		// build a fresh one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		
		CameraManager cameraManager = CameraManager.get();
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}

		hideProgress();
	}

	@Override
	protected void onDestroy() {
		if (inactivityTimer != null)
			inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Runs on the UI thread: it checks that the file exists, then hands only its absolute path to
	 * the background thread.
	 */
	private void parseImage(File file) {
		if (file.exists()) {
			toast(R.string.infoIdentifing);
			Message message = new Message();
			message.what = MESSAGE_WHAT_PARSE_IMAGE;
			message.obj = file.getAbsolutePath();
			subHandler.sendMessage(message);
		} else {
			toast(R.string.infoFileNotExist);
		}
	}
	
	/**
	 * 解析图片中的二维码信息
	 * @param filePath
	 * @return
	 */
	private String parseImage(String filePath) {
		String resultString = "";
		try {
			// The image is scaled to fit 600x600, and its ARGB pixels feed an RGBLuminanceSource,
			// a HybridBinarizer and a MultiFormatReader. Any exception, including ZXing's
			// NotFoundException when no code is present, leaves the result as "".
			Bitmap bitmap = BitmapUtils.compressImageByScale(filePath, 600, 600);
			if (bitmap != null) {
				int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
				bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
				BinaryBitmap mBitmap1 = new BinaryBitmap(new HybridBinarizer(source));
				MultiFormatReader reader1 = new MultiFormatReader();
				Result result = reader1.decode(mBitmap1);
				resultString = result.getText();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Refreshes the inactivity timer and plays the beep or vibration. Non-empty text is resolved
	 * asynchronously by URLResolve with scannerCallback; empty text shows a failure toast and
	 * restarts scanning. Clearing codeImagePath stops a later storage grant from parsing the same
	 * image again.
	 */
	public void handleDecode(String rawResult) {
		if (inactivityTimer != null) {
			inactivityTimer.onActivity();
		}
		playBeepSoundAndVibrate();
		if (!TextUtils.isEmpty(rawResult)) {
			URLResolve.getScannerResult(false, this, rawResult, scannerCallback);
		}else {
			toast(R.string.infoIdentifyFailed);
			// 失败后 重新调用解码线程
			reScanner();
		}
		codeImagePath = null;
	}
	
	/**
	 * Success with a PlaySourceInfo sets RESULT_OK with "data" and finishes, which is what callers
	 * of start() receive. A null result or an error shows a toast and restarts scanning, and
	 * progress messages go to the progress view.
	 */
	URLResolve.ScannerCallback scannerCallback = new URLResolve.ScannerCallback() {
		@Override
		public void scannerSuccess(PlaySourceInfo playSourceInfo) {
			hideProgress();
			
			if (playSourceInfo != null) {
				//跳转到播放页面
				setResult(RESULT_OK, new Intent().putExtra("data", playSourceInfo));
				ActivityCapture.this.finish();
			}else {
				toast(R.string.infoQRIdentifyFailed);
				// 失败后 重新调用解码线程
				reScanner();
			}
		}

		@Override
		public void scannerProgress(String msg) {
			showProgress(msg);
		}

		@Override
		public void scannerError(String msg) {
			toast(msg);
			hideProgress();
			// 失败后 重新调用解码线程
			reScanner();
		}
	};

	private void reScanner() {
		// Sends what 1 to CaptureActivityHandler after 2000 ms; this does nothing when the camera
		// never started, such as a gallery-only scan with camera permission denied.
		if (handler != null)
			handler.sendEmptyMessageDelayed(1, 2000);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			Point point = CameraManager.get().getCameraResolution();
			// The resolution's y serves as width and its x as height, and the framing rect is
			// scaled from view pixels into that space, multiplying before the integer division.
			// Example: resolution 1280x720 gives width 720; a view width of 1080 and a framing
			// width of 600 give cropWidth 600*720/1080 = 400, and left 240 gives x = 160.
			int width = point.y;
			int height = point.x;

			int cropWidth = CameraManager.get().getFramingRect().width() * width / viewfinderView.getWidth();
			int cropHeight = CameraManager.get().getFramingRect().height() * height / viewfinderView.getHeight();
			int x = CameraManager.get().getFramingRect().left * width / viewfinderView.getWidth();
			int y = CameraManager.get().getFramingRect().top * height / viewfinderView.getHeight();
			// Only on this model is the crop origin moved down by one crop height.
			if (Build.MODEL.equalsIgnoreCase("Nexus 5X")) {
				y += cropHeight;
			}
			setX(x);
			setY(y);
			setCropWidth(cropWidth);
			setCropHeight(cropHeight);
			// 设置是否需要截图
			setNeedCapture(false);
		} catch (IOException ioe) {
			// If opening the camera fails, the method returns before creating the handler, so no
			// decoding starts and reScanner stays inert.
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The guard keeps a repeated surfaceCreated from initializing twice, and camera permission
		// is checked again because the surface can appear before it is granted.
		if (!hasSurface) {
			hasSurface = true;
			if (isGranted(1)) {
				initCamera(holder);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With this false, the next openCamera registers the callback and waits for a new surface.
		hasSurface = false;

	}

	public Handler getHandler() {
		return handler;
	}
	private void initBeepSound() {
		// The player is built at most once; if loading the raw beep fails, mediaPlayer stays null
		// and playBeepSoundAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		// Sound and vibration are gated separately by playBeep and vibrate.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
}
