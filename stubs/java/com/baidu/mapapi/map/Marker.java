// Stand-in for the Baidu map SDK: Marker, what BaiduMap.addOverlay returns for MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

	final LatLng position;
	final BitmapDescriptor icon;
	private String title;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
