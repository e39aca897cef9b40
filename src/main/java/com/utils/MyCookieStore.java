/*
 * Holds one cookie store in a static field shared by the whole process.
 */
package com.utils;

import org.apache.http.client.CookieStore;

/** 登录后保存的cookie，之后的请求都带上它（未登录时为null） */
public class MyCookieStore {
	public static CookieStore cookieStore;
}
