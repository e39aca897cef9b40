package com.utils;

public class ButtonDouble {
	private static long lastClickTime;

	/** 800毫秒内的第二次点击算作重复点击 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 800;
		lastClickTime = time;
		return fast;
	}
}
