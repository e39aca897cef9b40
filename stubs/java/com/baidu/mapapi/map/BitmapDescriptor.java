// Stand-in for the Baidu map SDK: BitmapDescriptor, a marker's picture; here it keeps the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
