/*
 * Adapts the ag logging interface onto android.util.Log, passing each tag and message straight
 * through: b goes to debug, c to info, a to verbose, d to warn and e to error, with throwable
 * overloads for e and d.
 */
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.util.ag;

public final class AndroidLogger implements ag {
	public AndroidLogger() {
	}

	@Override
	public final void b(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public final void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public final void e(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}

	@Override
	public final void c(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public final void a(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public final void d(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public final void d(String tag, String msg, Throwable throwable) {
		Log.w(tag, msg, throwable);
	}
}
