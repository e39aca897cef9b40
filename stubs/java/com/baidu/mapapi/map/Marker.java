// Stand-in for the Baidu map SDK: Marker, what BaiduMap.addOverlay returns for MarkerOptions.
package com.baidu.mapapi.map;

public final class Marker {

	final BitmapDescriptor icon;
	private String title;

	Marker(MarkerOptions options) {
		icon = options.icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
