// Stand-in for the Baidu map SDK: MarkerOptions, the builder calls the app makes. Only the icon is kept:
// the MapView stand-in lays markers out in a grid in the order they are added, with no projection.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	BitmapDescriptor icon;

	/**
	 * The position is dropped here, while the SDK requires one for a marker.
	 */
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}
}
