// Stand-in for the Umeng analytics SDK: MobclickAgent page statistics, which report nothing here.
package com.umeng.analytics;

public class MobclickAgent {

	/**
	 * Records nothing, unlike Umeng, which logs page visits.
	 */
	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
