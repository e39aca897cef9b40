// Stand-in for the Baidu map SDK: MapStatusUpdate, a change to the map's centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final LatLng target;  // null: centre unchanged
	private final Float zoom;     // null: zoom unchanged
	private final float zoomBy;

	MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus s) {
		// Zoom is not clamped here, unlike the SDK's level limits.
		return new MapStatus(target != null ? target : s.target, (zoom != null ? zoom : s.zoom) + zoomBy);
	}
}
