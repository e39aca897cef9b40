// Stand-in for the Baidu map SDK: BaiduMap, the map of a MapView. A status update is applied and reported to the
// status listener on a later turn of the main loop, as the real map does once it has drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Unlike the SDK, the change is instant: start, change and finish fire back to back. Nothing
	 * happens after MapView.onDestroy.
	 */
	public void setMapStatus(final MapStatusUpdate update) {
		mainHandler.post(() -> {
			if (mapView.destroyed) return;
			MapStatus old = status;
			status = update.applyTo(old);
			if (statusListener != null) {
				statusListener.onMapStatusChangeStart(old);
				statusListener.onMapStatusChange(status);
				statusListener.onMapStatusChangeFinish(status);
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(final OnMapClickListener listener) {
		// Any tap on the MapView reports the current centre, not the tapped point as in the SDK.
		mapView.setOnClickListener(v -> listener.onMapClick(status.target));
	}

	// 标记的视图放进 MapView, 每行三个
	public Marker addOverlay(OverlayOptions options) {
		final Marker marker = new Marker((MarkerOptions) options);
		View icon = marker.icon.view;
		float dp = mapView.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (markers.size() % 3 * 120 * dp);
		lp.topMargin = (int) (markers.size() / 3 * 56 * dp);
		icon.setOnClickListener(v -> {
			if (markerListener != null) markerListener.onMarkerClick(marker);
		});
		mapView.addView(icon, lp);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		for (Marker m : markers) mapView.removeView(m.icon.view);
		markers.clear();
	}

	// 从不显示信息窗口, 无需隐藏
	public void hideInfoWindow() {
	}
}
