// Stand-in for the Baidu map SDK: MapView draws no map. It is a FrameLayout holding the SDK's ZoomControls child
// and the markers' views (laid out in a plain grid, no projection); a tap on a marker's view is a marker click,
// a tap on the MapView itself a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	boolean destroyed;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * This only sets the flag BaiduMap checks; the SDK's onDestroy also frees the map's resources.
	 */
	public void onDestroy() {
		destroyed = true;
	}
}
