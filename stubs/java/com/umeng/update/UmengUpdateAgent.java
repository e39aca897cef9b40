// Stand-in for the Umeng update SDK: the update service knows of no newer version. update() stays silent,
// forceUpdate() (the user asked) says so in a toast.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	/**
	 * Checks nothing, unlike Umeng, which queries its update server.
	 */
	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
