/*
 * Turns touch events on the panorama view into camera state. One-finger drags change yaw and pitch
 * (or, in flat mode, the x/y offsets), and two-finger pinches change the field of view (or, in
 * flat mode, xyScale). On release it starts a fling animation on the GLPlayerView and reports taps
 * or long presses to listeners. getEuler adds these manual angles to the SensorHelper orientation
 * when the gyroscope is on, so drag and sensor rotations add together. onTouch reads the view's
 * model, ViewData and player_viewmodel on each event, and it shares the public angle and offset
 * fields with the GLPlayerView.
 */
package com.player.panoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.player.engine.SensorHelper;
import com.player.render.PanoModel;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;

public class GLGesture implements View.OnTouchListener {
	private static final String TAG = GLGesture.class.getSimpleName();
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A tap must end within the system tap timeout, and a long press must last at least the
	 * long-press timeout.
	 */
	private static final int CLICK_INTERVAL = ViewConfiguration.getTapTimeout();
	private static final int LONGCLICK_INTERVAL = ViewConfiguration.getLongPressTimeout();

	public void setGestureEnable(boolean gestureEnable) {
		this.gestureEnable = gestureEnable;
	}
    
    /**
     * touchMode starts in INIT. The first move event switches it to MOVE (one pointer) or SCALE
     * (several), and resetTouch returns it to INIT whenever the pointer count no longer matches
     * the mode.
     */
    protected final int TOUCHMODE_INIT 	= 0x0;
    protected final int TOUCHMODE_MOVE 	= 0x1;
    protected final int TOUCHMODE_SCALE = 0x2;

    protected int touchMode 			= TOUCHMODE_INIT;
    private float lastDist;
    private float lastX, lastY;
    /**
     * Last sensor orientation. Index 0 rotates drag deltas in onTouch, and indexes 1 and 2 are
     * folded into pitch and yaw when the gyroscope is turned off.
     */
    protected float[] gyroEulers;
	/**
	 * Manual offsets added on top of the sensor angles. Each drag step changes them by 0.001 per
	 * rotated pixel.
	 */
	public float pitch, yaw;
	/**
	 * Fling targets computed on release and passed to setAnimayaw_Pitch.
	 */
	public float pitchand, yawand;
	/**
	 * While true, getEuler skips sensor readings and then rebases pitch and yaw, so the view does
	 * not jump when the gyroscope starts.
	 */
	public boolean isFirstStart = false;
	/**
	 * Flat-mode zoom, kept within 0.6 to 4.0 by pinches. The offsets are clamped to ±(xyScale −
	 * 0.5) only by a fling, not by dragging.
	 */
	public float xyScale = 1.0f ;
	public float xOffset = 0.0f;
	public float yOffset = 0.0f;
    private float xyScaleadd = 1.0f ;
    public float xOffsetadd = 0.0f;
	public float yOffsetadd = 0.0f;
	public boolean isflat = false;
    /**
     * Field of view changed by pinches outside flat mode.
     */
    private float fovy = 90.0f;
    private float fovyadd = 0.0f;
    private long downTime;

	private float curtime=0.0f;
    boolean zoomEnable = true;
	boolean gyroEnable = false;
	boolean gestureEnable = true;
    /**
     * Raw screen position at ACTION_DOWN, compared with the raw up position to detect taps and
     * long presses.
     */
    private int downRawX;  
    private int downRawY;  
    Context context;
    GLPlayerView glPlayerView;
    /**
     * Counts skipped sensor readings during calibration. It is reset when the gyroscope is turned
     * off.
     */
    int loadnum = 0;

	public GLGesture(Context context,GLPlayerView glPlayerView) {
    	this.context = context;
    	this.glPlayerView = glPlayerView;
    	gyroEulers = new float[3];
    	isFirstStart = false;
    	loadnum = 0;
	}
    
	long lasTouchTime;
	/**
	 * Last drag delta after roll rotation. On release it sets the fling distance and speed.
	 */
	float detax = 0.0f;
	float detay = 0.0f;
	/**
	 * Set by each rotated drag step and cleared once a release has handled the fling.
	 */
	boolean ismove = false;
	ClickPanoViewListener mClickListener;
	LongClickPanoViewListener mLongClickListener;
	
	/**
	 * Turning the gyroscope on also arms the calibration in getEuler through isFirstStart, so the
	 * current view direction becomes relative to the new sensor reading.
	 */
	public void setGyroEnable(boolean gyroEnable) {
		isFirstStart = gyroEnable;
		this.gyroEnable = gyroEnable;
		if (this.gyroEnable) {
			SensorHelper.start(context);
		} else {
			SensorHelper.stop();
			loadnum =0;
		}
	}
	
	/**
	 * Returns {index 0 angle, pitch, yaw}. With the gyroscope on, it returns the sensor angles
	 * plus the manual offsets, or only the offsets when the sensor has no reading. The update runs
	 * under the instance lock.
	 */
	public float[] getEuler() {
		float[] out;
		synchronized (this) {
			if (gyroEnable) {
				out = SensorHelper.getOrientation();
				if (out != null) {
					if(isFirstStart) {
						// skip the first sensor readings before calibrating against them
						int loadtotalnum = 5;
						// The first 5 calls return only the offsets. On the sixth call, the sensor
						// angles are subtracted once. For example, yaw 30 with sensor yaw 10
						// becomes yaw 20, so the returned sum stays 30.
						if(loadnum < loadtotalnum){
							loadnum ++;
							return new float[] { 0, pitch, yaw };
						}else{
							yaw -= out[2];
							pitch -= out[1];
							isFirstStart = false;
						}
					}
					gyroEulers = out;
				}else{
					return new float[] { 0, pitch, yaw };
				}
				out = new float[] { gyroEulers[0], gyroEulers[1] + pitch,
						gyroEulers[2] + yaw };
			} else {

					// With the gyroscope off, the last sensor angles are folded into pitch and yaw
					// and then zeroed, so the view keeps its direction and later calls add nothing
					// more.
					pitch +=gyroEulers[1];
					yaw +=gyroEulers[2];
					gyroEulers[0] = 0;
					gyroEulers[1] = 0;
					gyroEulers[2] = 0;
				out = new float[] { 0, pitch, yaw };
			}
		}
		return out;
	}
	
	/**
	 * Points the view at the given angles. With the gyroscope on, the offsets become the target
	 * minus the current sensor angles, so getEuler's sum equals the target; with no sensor reading
	 * nothing changes.
	 */
	public void SetEuler(float[] gyroEulers)
	{
		if (gyroEnable) {
			float[]out = SensorHelper.getOrientation();
			if(out !=null)
			{
				pitch = gyroEulers[1] - out[1];
				yaw = gyroEulers[2] - out[2];
				this.gyroEulers[0] = out[0];
				this.gyroEulers[1] = gyroEulers[1];
				this.gyroEulers[2] = gyroEulers[2];
			}
		}else{
			pitch = gyroEulers[1];
			yaw  = gyroEulers[2]  ;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		// A null model leaves img null, which disables pinch zoom below.
		ViewMode player_viewmodel = glPlayerView.player_viewmodel;
		PanoModel model = glPlayerView.model;
		ImageViewData ViewData = glPlayerView.ViewData;
		Image img = null;
		if(model!=null){
			img = model.image;
		}
		final int action = evt.getAction();
		int eventCount = evt.getPointerCount();
		
		// A change in pointer count resets the mode. A single pointer outside MOVE mode also
		// records its position as the drag origin.
		if (eventCount == 1 && touchMode != TOUCHMODE_MOVE) {
			resetTouch();
			lastX = evt.getX();
			lastY = evt.getY();
		} else if (eventCount > 1 && touchMode != TOUCHMODE_SCALE) {
			resetTouch();
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis(); 
			downRawX = (int) evt.getRawX();  
			downRawY = (int) evt.getRawY();  
			break;
		// Cancel falls through into the up handling, so a cancelled gesture can also fling or
		// report a tap.
		case MotionEvent.ACTION_CANCEL:
			glPlayerView.isGestureUP  = true;
		case MotionEvent.ACTION_UP:
			glPlayerView.isGestureUP  = true;
			int upRawX = (int) evt.getRawX();  
		    int upRawY = (int) evt.getRawY();  
	        
			long upTime = System.currentTimeMillis();  
			if(ismove){
				// Fling size uses log10 of the scaled delta, and speed uses log10 of delta per
				// millisecond. For example, detax 40 px over 100 ms gives rotatex log10(100)=2 and
				// speedx log10(16)≈1.2, moving yaw by about 2.4.
				float tiem = (upTime - downTime);
				
				float detaxs = 2.5f*(float)Math.abs(detax);
				float  rotatex = (float) Math.log10(detaxs) ;
				
				float detays = 1.0f*(float)Math.abs(detay);
				float  rotatey = (float) Math.log10(detays); 
				
				// fling speed factors
				float speedx = (float)(Math.log10(Math.abs(detax/tiem*40.0f)));
				float speedy = (float)(Math.log10(Math.abs(detay/tiem*20.0f)));
			if(!isflat){
				// A running fling is stopped before a new one starts.
				if(glPlayerView.IsgesturemoveAnima){
					glPlayerView.IsgesturemoveAnima = false;
					glPlayerView.animation.manager.killAll();
				}
				// Only axes whose size and speed logs are both positive move, so deltas that scale
				// to 1 or less are ignored. The pitch change is halved.
				if((rotatex>0)&&(rotatey>0)&&(speedx>0)&&(speedy>0)){
					if(detax >=0){	
						yawand = yaw + rotatex*speedx ;
					}else {
						yawand = yaw - rotatex*speedx ;
					}
					
					if(detay >=0){	
						pitchand = pitch+ 0.5f*rotatey*speedy ;
					}else {
						pitchand = pitch- 0.5f*rotatey*speedy;
					}
					glPlayerView.setAnimayaw_Pitch(yawand ,pitchand );
				}else if((rotatex>0)&&(speedx>0)){
					if(detax >=0){	
						yawand = yaw + rotatex*speedx ;
					}else {
						yawand = yaw - rotatex*speedx ;
					}
					pitchand = pitch;
					glPlayerView.setAnimayaw_Pitch(yawand ,pitchand );
				}else if((rotatey>0)&&(speedy>0)){
					yawand = yaw ;
					if(detay >=0){	
						pitchand = pitch+ rotatey *0.5f*speedy ;
					}else {
						pitchand = pitch- rotatey*0.5f*speedy ;
					}
					glPlayerView.setAnimayaw_Pitch(yawand ,pitchand );
				}
				ismove = false;
			  }else{
					if(glPlayerView.IsflatmoveAnima){
						glPlayerView.IsflatmoveAnima = false;
						glPlayerView.animation.manager.killAll();
					}
					

					// Flat mode moves the offsets with the same values, with y inverted, and
					// clamps the target to ±(xyScale − 0.5). For example, xyScale 1.5 allows −1 to
					// 1.
					if((rotatex>0)&&(rotatey>0)&&(speedx>0)&&(speedy>0)){
						if(detax >=0){	
							xOffsetadd = xOffset + rotatex*speedx ;
						}else {
							xOffsetadd = xOffset - rotatex*speedx ;
						}
						
						if(detay >=0){	
							yOffsetadd = yOffset - 0.5f*rotatey*speedy ;
						}else {
							yOffsetadd = yOffset+ 0.5f*rotatey*speedy ;
						}
						
						if (xOffsetadd > xyScale -0.5f) xOffsetadd = xyScale -0.5f;
						if (xOffsetadd < -(xyScale -0.5f)) xOffsetadd =- (xyScale -0.5f);
						if (yOffsetadd > xyScale -0.5f) yOffsetadd = xyScale -0.5f;
						if (yOffsetadd < -(xyScale -0.5f)) yOffsetadd =- (xyScale -0.5f);
						
						glPlayerView.setXyoffset( xOffsetadd,yOffsetadd);
					}else if((rotatex>0)&&(speedx>0)){
						if(detax >=0){	
							xOffsetadd = xOffset + rotatex*speedx ;
						}else {
							xOffsetadd = xOffset - rotatex*speedx ;
						}
						if (xOffsetadd > xyScale -0.5f) xOffsetadd = xyScale -0.5f;
						if (xOffsetadd < -(xyScale -0.5f)) xOffsetadd =- (xyScale -0.5f);
						yOffsetadd =yOffset;
						glPlayerView.setXyoffset( xOffsetadd,yOffsetadd);
					}else if((rotatey>0)&&(speedy>0)){
						xOffsetadd = xOffset ;
						if(detay >=0){	
							yOffsetadd = yOffset - rotatey*0.1f*0.5f*speedy ;
						}else {
							yOffsetadd = yOffset + rotatey*0.1f*0.5f*speedy ;
						}
						if (yOffsetadd > xyScale -0.5f) yOffsetadd = xyScale -0.5f;
						if (yOffsetadd < -(xyScale -0.5f)) yOffsetadd =- (xyScale -0.5f);
					
						glPlayerView.setXyoffset( xOffsetadd,yOffsetadd);
					}
					ismove = false;
				  
			  }
			}

			// tap / long press detection
			if (((upTime - downTime) < CLICK_INTERVAL) && Math.abs(upRawX - downRawX) < 50 && Math.abs(upRawY - downRawY) < 50){
				if (null != mClickListener) {
					mClickListener.onClickPanoView(evt.getRawX(), evt.getRawY());
				}
			}else if (((upTime - downTime) >= LONGCLICK_INTERVAL) && Math.abs(upRawX - downRawX) < 10 && Math.abs(upRawY - downRawY) < 10) {
				
				if (null != mLongClickListener) {
					mLongClickListener.onLongClickPanoView(evt.getRawX(), evt.getRawY());
				}
			}
			if (gestureEnable)
				resetTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			if (gestureEnable) {
				if (eventCount == 1) {
					// The first move of a drag only records the start point; rotation begins with
					// the next move.
					if (touchMode == TOUCHMODE_INIT) {
						touchMode = TOUCHMODE_MOVE;
						lastX = evt.getX();
						lastY = evt.getY();
					} else {
						// While the model is touch-locked, the event is returned unhandled.
						if(glPlayerView.model!=null && glPlayerView.model.touchLocked) return false;
						
						float dx = evt.getX() - lastX, dy = evt.getY() - lastY;
						
						// rotate the drag by the current roll angle
						float zs = gyroEulers[0];
						float sinzs = (float) Math.sin(zs);
						float coszs = (float) Math.cos(zs);
						detax = (float) (coszs * dx + sinzs * dy);
						detay = (float) (sinzs * -dx + coszs * dy);
						
						// Drags are ignored while a field-of-view or flat-scale animation is
						// running.
						if(!isflat&& glPlayerView.IsgesturefovAnima)  return false;
						if(isflat&& glPlayerView.IsflatscaleAnima)  return false;
						ismove =true;
						if(!isflat){
							float movedetax = (float)Math.abs(dx)+(float)Math.abs(dy)  ;
							// Moves of 5 px or less in total do not advance lastX/lastY, so slow
							// drags build up until they pass the threshold.
							if(movedetax>5.0f){
								lastX = evt.getX();
								lastY = evt.getY();
								yaw +=  detax * 0.001;
								pitch += detay * 0.001;
							}

						}else{
							float movedetax = (float)Math.abs(dx)+(float)Math.abs(dy) ;
							if(movedetax>5.0f){
								lastX = evt.getX();
								lastY = evt.getY();
								
								
								float Offsetx = 0.001f ;
								float Offsety = 0.001f ;
								Log.e(TAG, "onTouch: xOffset="+xOffset );
								// The x offset follows the drag and y is inverted; nothing is
								// clamped here.
								xOffset = xOffset +  Offsetx* detax ;
								yOffset = yOffset - Offsety* detay ;
								Log.e(TAG, "onTouch: xOffset="+xOffset+",detax * 0.001f="+Offsetx* detax );
							}
						}
					}
				} else {
					 // The first two-finger move stores the finger distance, and later moves zoom
					 // by the change in that distance.
					 if (touchMode ==  TOUCHMODE_INIT) {
	                     touchMode = TOUCHMODE_SCALE;
	                     lastDist = pointerDistance(evt);
	                 } else {
	                     if (zoomEnable && model != null && img != null) {

							 if(glPlayerView.model!=null && glPlayerView.model.touchLocked) return false;
							 glPlayerView.isGestureUP = false;
	                         float dist = pointerDistance(evt);
	                         // Fingers moving closer make zoomit positive, so fovy grows. For
	                         // example, 100 px closer adds 8 to fovy.
	                         float zoomit = lastDist - dist;
	                         lastDist = dist;
							if(!isflat){
								if(glPlayerView.ViewData == null) return false;
								if(glPlayerView.player_viewmodel == null) return false;
								float zoominterval = 0.08f ;
								fovy = fovy +  zoominterval*zoomit;
								
							// fovy is clamped per view mode to the ViewData limits widened by 10
							// or 15. For example, deffovmax 100 allows up to 115.
							switch (glPlayerView.player_viewmodel) {
								case VIEWMODE_DEF:
									if (fovy> glPlayerView.ViewData.deffovmax +15 ) fovy = glPlayerView.ViewData.deffovmax +15 ;
									if (fovy<glPlayerView.ViewData.deffovmin -15) fovy = glPlayerView.ViewData.deffovmin -15;
									break;
		                         case VIEWMODE_FISHEYE:
		                        	 if (fovy> glPlayerView.ViewData.fisheyefovmax + 10 ) fovy = glPlayerView.ViewData.fisheyefovmax +10 ;
										if (fovy<glPlayerView.ViewData.fisheyefovmin -15) fovy = glPlayerView.ViewData.fisheyefovmin -15;
		                                 break;
		                             case VIEWMODE_LITTLEPLANET:
									 	if (fovy> glPlayerView.ViewData.littleplanetfovmax + 10 ) fovy = glPlayerView.ViewData.littleplanetfovmax +10 ;
										if (fovy<glPlayerView.ViewData.littleplanetfovmin -15) fovy = glPlayerView.ViewData.littleplanetfovmin -15;
		                                 break;
		                             case VIEWMODEL_SPHERE:
									 	if (fovy> glPlayerView.ViewData.spherefovmax + 15 ) fovy = glPlayerView.ViewData.spherefovmax +15 ;
										if (fovy<glPlayerView.ViewData.spherefovmin -10) fovy = glPlayerView.ViewData.spherefovmin -10;
		                                 break;
			                         default:
								            break;
		                             }
							}else{
								// In flat mode, spreading the fingers raises xyScale by 0.004 per
								// pixel. Setting IsflatscaleAnima blocks flat drags in later move
								// events.
								glPlayerView.IsflatscaleAnima = true;
								float zoomitsrc = 0.004f;
	                         xyScale = xyScale - zoomitsrc*zoomit ;
	                         if(xyScale < 0.6f ) xyScale = 0.6f ;
	                         if(xyScale > 4.0f ) xyScale = 4.0f ;
	                         
							Log.e("","Scales: "+xyScaleadd);
							}
	                     }
	                 }
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * Clears the drag origin and pinch distance so the next event starts a new gesture.
	 */
	private void resetTouch() {
		lastDist = 0;
		lastX = 0;
		lastY = 0;
		touchMode = TOUCHMODE_INIT;
	}
	
	/**
	 * Distance between the first two pointers; it is only called while more than one pointer is
	 * down.
	 */
	private float pointerDistance(MotionEvent evt) {
	    float x = evt.getX(0) - evt.getX(1);
	    float y = evt.getY(0) - evt.getY(1);
	    
	    return (float) Math.sqrt(x * x + y * y);
	}
	
	
	/**
	 * Callback for a tap on the panorama view.
	 */
	public interface ClickPanoViewListener {
		
		/**
	     * @param rawx raw screen x of the tap
	     * @param rawy raw screen y of the tap
	     */
		void onClickPanoView(float rawx, float rawy);
	}
	
	
	/**
	 * Callback for a long press on the panorama view.
	 */
	public interface LongClickPanoViewListener {
		
		/**
		 * @param rawx raw screen x of the press
		 * @param rawy raw screen y of the press
		 */
		void onLongClickPanoView(float rawx, float rawy);
	}
	
	public void setOnClickPanoViewListener(ClickPanoViewListener listener) {
		this.mClickListener = listener;
	}

	public void setOnLongClickPanoViewListener(LongClickPanoViewListener listener) {
		this.mLongClickListener = listener;
	}

	public void setZoomEnable(boolean zoomEnable){
		this.zoomEnable = zoomEnable;
	}
	
	public float getFovy() {
		return fovy;
	}

	/**
	 * Sets fovy directly, without the per-mode pinch clamps.
	 */
	public void setFovy(float fovy) {
		this.fovy = fovy;
	}
	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}
	/**
	 * Returns the flag last passed to setGyroEnable, false by default.
	 */
	public boolean getGyroEnable(){
		return gyroEnable;
	}
	
}
