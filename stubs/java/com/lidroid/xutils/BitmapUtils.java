// Stand-in for the xUtils image loader: BitmapUtils.display fetches and decodes a picture on a worker thread
// and sets it on the ImageView on the main thread; a failure leaves the view as it is.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	// 每个 ImageView 最后请求的地址, 列表复用视图时旧图片不会盖住新的
	private static final Map<ImageView, String> sPending = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	/**
	 * There is no cache or placeholder image as in xUtils, and every call starts its own thread.
	 */
	public void display(final ImageView view, final String uri) {
		sPending.put(view, uri);
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(() -> {
			try (InputStream in = new URL(uri).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) main.post(() -> {
					if (uri.equals(sPending.get(view))) view.setImageBitmap(bitmap);
				});
			} catch (Exception e) {
			}
		}, "BitmapUtils");
		t.setDaemon(true);
		t.start();
	}
}
