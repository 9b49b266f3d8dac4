/*
 * Static Android UI helpers: they read screen width or height in pixels from an activity's default
 * display, hide or show the soft keyboard for a view, and test whether a touch lies inside a
 * view's on-screen rectangle. Showing the keyboard is posted to run after a 300 ms delay, so it
 * returns before focus or the keyboard changes.
 */
package com.lanlevan.vr.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @desc 通用工具方法类
 */
public class BaseTools {
	/**
	 * 获取屏幕的宽度
	 *
	 * @param activity
	 * @return
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕的高度
	 *
	 * @param activity
	 * @return
	 */
	public static int getWindowsHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method manager reports it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 显示软键盘
	 * @param view
	 * @param event
	 */
	public static void showSoftKeyboard(final View view, final KeyboardEvent event) {
		view.postDelayed(new Runnable() {
			public void run() {
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(view, 0x0002);
				// The callback is optional; a null event only skips the notification.
				if (event != null) {
					event.onKeyboardShow(inputManager);
				}
			}
		}, 300); // 延时
	}

	/**
	 * 是否在某个view范围内
	 * @param view
	 * @param event
	 * @return
	 */
	public static boolean inRangeOfView(View view, MotionEvent event) {

		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Uses raw screen coordinates with inclusive edges, e.g. view at x=100, width 50: rawX 150
		// is inside, 151 outside.
		if (event.getRawX() < x || event.getRawX() > x + view.getWidth() || event.getRawY() < y || event.getRawY() > y + view.getHeight()) {
			return false;
		}
		return true;
	}

	public interface KeyboardEvent {
		public void onKeyboardShow(InputMethodManager inputManager);
	}
}
