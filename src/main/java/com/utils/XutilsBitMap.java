/*
 * Wraps one xUtils BitmapUtils built from the given context; display passes the image view and the
 * URL straight through to it.
 */
package com.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/** 用xUtils加载网络图片 */
public class XutilsBitMap {
	private BitmapUtils bitmapUtils;

	public XutilsBitMap(Context context) {
		bitmapUtils = new BitmapUtils(context);
	}

	public void display(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url);
	}
}
