/*
 * Shows one location on a Baidu map. It reads the "lon", "lat" and "text" extras, centers the map
 * on that point at zoom 15, draws a marker rendered from a styled Button, shows the address text,
 * and hides the map's built-in zoom controls. findView must run before hideZoomView because it is
 * what assigns mMapView.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.xungewo.R;

/**查看详情页的地图显示
 */
public class DetailsMap extends FragmentActivity implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	private Button buck;
	private BitmapDescriptor mCurrentMarker = null;
	private OverlayOptions overlayOptions = null;
	private Marker marker = null;
	private String lon;
	private String lat;
	private String text;
	private Double lond;
	private Double latd;
	private TextView addtext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_map);
		findView();
		hideZoomView(mMapView);
	}

	public void findView() {

		buck = (Button) this.findViewById(R.id.Detalsmap_backBtn);
		addtext = (TextView) this.findViewById(R.id.Detamap_taxt);
		Intent intenr = getIntent();
		lon = intenr.getStringExtra("lon");
		lat = intenr.getStringExtra("lat");
		text = intenr.getStringExtra("text");
		// Double.parseDouble throws on a null or non-numeric extra, so the launcher has to pass
		// both coordinates as numeric strings.
		lond = Double.parseDouble(lon);
		latd = Double.parseDouble(lat);
		// 获取地图控件引用
		mMapView = (MapView) this.findViewById(R.id.DetamapView);
		mBaiduMap = mMapView.getMap();

		// Runs only after mBaiduMap, latd and lond are set above, since markerMap reads all three.
		markerMap();
		buck.setOnClickListener(this);
        addtext.setText("地址： "+text);
		
	}

	public void markerMap() {
		// 中心点
		LatLng cenpt = new LatLng(latd, lond);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();

		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 设置要加载的图片
		Button button = new Button(this);
		// The button is never added to a layout; it is only drawn into a bitmap, and since it has
		// no text the marker shows just the tips background.
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setBackgroundResource(R.drawable.tips);

		// 初始化覆盖物
		mCurrentMarker = BitmapDescriptorFactory.fromView(button);
		overlayOptions = new MarkerOptions().position(cenpt).icon(
				mCurrentMarker);
		// The returned Marker is kept in a field, while the map itself owns the overlay.
		marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
	}

	// 隐藏mapView中的zoom缩放按钮
	private void hideZoomView(MapView mapView) {
		mBaiduMap = mMapView.getMap();
		int count = mMapView.getChildCount();
		View zoom = null;
		// Scans only the direct children of the map view and stops at the first ZoomControls; if
		// none is found, nothing is changed.
		for (int i = 0; i < count; i++) {

			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Detalsmap_backBtn:
			finish();
			break;

		default:
			break;
		}
	}

}
