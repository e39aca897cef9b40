// Stand-in for the Baidu map SDK: BitmapDescriptorFactory.fromView (the view itself is shown as the marker).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
