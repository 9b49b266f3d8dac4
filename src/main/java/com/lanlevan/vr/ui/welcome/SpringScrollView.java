/*
 * A horizontal scroll view that snaps to one of three screen-wide pages when a drag ends, and
 * reports the page, 1 to 3, to a SlideListener. The page width is the display width, read in the
 * two-argument constructor.
 */
package com.lanlevan.vr.ui.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class SpringScrollView extends HorizontalScrollView {
	private int mMenuWidth;// 菜单的宽度
	private int mHalfMenuWidth;
	float moveX = 0;
	SlideListener slideListener;
	public SpringScrollView(Context context) {
		super(context);
		
	}
	
	public SpringScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		mMenuWidth = getScreenWidth(context);
		mHalfMenuWidth = mMenuWidth / 2;
		
	}
	
	 public void setSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
		// Registering a listener immediately reports page 1, whatever the current scroll position.
		if(slideListener!=null)
			slideListener.slideTo(1);
	}

	 
	public SpringScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Release and cancel return true without calling super, so the base class's own fling
		// handling is skipped and only the snap runs.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			
			// Up时，再获取当前ScrollView的偏移量,才是当前的偏移量，才>半，慢慢加速到menu的宽度
			moveX = this.getScrollX();

			// Thresholds sit at half a page and one and a half pages. With a 1080px width, scrollX
			// 600 snaps to 1080 (page 2) and 1700 snaps to 2160 (page 3).
			if (moveX <= mHalfMenuWidth){
				this.smoothScrollTo(0, 0);
				if(slideListener!=null){
					slideListener.slideTo(1);
				}					
				return true;
			}else if(moveX >= mHalfMenuWidth*3){
				this.smoothScrollTo(mMenuWidth*2, 0);
				if(slideListener!=null){
					slideListener.slideTo(3);
				}					
				return true;
			}else{
				this.smoothScrollTo(mMenuWidth, 0);
				if(slideListener!=null){
					slideListener.slideTo(2);
				}					
				return true;
			}			
			
		// While dragging, the same thresholds report the page live; this case falls through to
		// break, so super still scrolls the content.
		case MotionEvent.ACTION_MOVE:
			moveX = this.getScrollX();
			if (moveX <= mHalfMenuWidth){
				if(slideListener!=null){
					slideListener.slideTo(1);
				}					
			}else if(moveX >= mHalfMenuWidth*3){
				if(slideListener!=null){
					slideListener.slideTo(3);
				}
			}else{
				if(slideListener!=null){
					slideListener.slideTo(2);
				}
			}		
		case MotionEvent.ACTION_DOWN:
		default:
			break;
		}
		
		
		return super.onTouchEvent(ev);
	}
		
	public interface SlideListener{
		void slideTo(int page);
	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
}
