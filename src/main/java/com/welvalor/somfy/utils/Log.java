/*
 * Logging wrapper with the call shape of android.util.Log. Each of its five levels forwards to the
 * platform logger only when ENABLED is set and both tag and message are non-null.
 */
package com.welvalor.somfy.utils;

public class Log {

	/**
	 * Fixed at false, so every call here logs nothing.
	 */
	public static final boolean ENABLED = false;

	public static void v(String tag, String msg) {
		if (ENABLED) {
			if (tag != null && msg != null) {
				android.util.Log.v(tag, msg);
			}
		}
	}
	
	public static void d(String tag, String msg) {
		if (ENABLED) {
			if (tag != null && msg != null) {
				android.util.Log.d(tag, msg);
			}
		}
	}

	public static void i(String tag, String msg) {
		if (ENABLED) {
			if (tag != null && msg != null) {
				android.util.Log.i(tag, msg);
			}
		}
	}

	public static void w(String tag, String msg) {
		if (ENABLED) {
			if (tag != null && msg != null) {
				android.util.Log.w(tag, msg);
			}
		}
	}
	
	public static void e(String tag, String msg) {
		if (ENABLED) {
			if (tag != null && msg != null) {
				android.util.Log.e(tag, msg);
			}
		}
	}
}
