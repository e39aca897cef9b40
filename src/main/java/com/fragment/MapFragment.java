/*
 * Shows a Baidu map of rental or resale listings that drills down from district markers to street
 * markers, then to residential plot markers, and finally to a list of houses. The argument "key"
 * picks the type: "1" sends type=chuzu and "2" sends type=chushou. Each level is fetched with
 * xUtils HttpUtils, and the callbacks post the raw JSON to one Handler under a what code from 0 to
 * 3. The Handler parses the JSON into MapBen, replaces maplist and houses, and draws the matching
 * overlay or fills the list. markerLevel is shared by the Handler, the marker-click listener and
 * the zoom handlers; it picks which request a marker click sends, while each marker's title
 * carries the id that request needs.
 */
package com.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.Adapter.MapListAdapter;
import com.bean.MapBen;
import com.bean.MapListBen;
import com.Mashup.Cluster;
import com.activity.DetailsActivity;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.ipUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.afinal.simplecache.ACache;

public class MapFragment extends Fragment implements View.OnClickListener{

	/**
	 * Tag string for this fragment; the shown methods log with System.out instead.
	 */
	private static final String LTAG = MapFragment.class.getSimpleName();
	private TextView Map_all;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow infoWindow = null;

	private HttpUtils httpUtils = new HttpUtils();
	private BitmapDescriptor mCurrentMarker = null;
	public LocationClient locationClient = null;
	private LocationClient mLocationClient;
	/**
	 * Set to true in onCreateView; no shown method reads it.
	 */
	private volatile boolean isFristLocation = true;
	
	private String responseInfo;

	/**
	 * Holds the district id of the last district marker drawn; each marker carries its own id in
	 * its title.
	 */
	private String quyuip;
	private String xiaoquip;
	private Cluster cluster;
	private double mDistance = 600000;
	private Boolean isAverageCenter = false;
	private Integer mGridSize = 60;
	private ArrayList<MapListBen> list = new ArrayList<MapListBen>();
	private ArrayList<MarkerOptions> list1 = new ArrayList<MarkerOptions>();
	
	private View ditieView;
	private RelativeLayout id_marker_info;
	private String url;
	private ListView Map_ListView;

	/**
	 * District id taken from the last clicked district marker, so street() can refetch that
	 * district's streets when zoom settles at 13. Zooming below 12 resets it to null.
	 */
	private String districtId;
	private int num;
	private LatLng ll;
	private float currentZoomLevel;
	private OverlayManager overlayManager;// poi点管理器
	private  Button zoomOutBtn;
	private  Button zoomInBtn;
	
	private String listingType;
	private String ser;

	private View view;

	private Context context;
	private MapListAdapter adapter;

	private List<MapBen.Project> maplist = new ArrayList<MapBen.Project>();
	private List<MapBen.House> houses = new ArrayList<MapBen.House>();
	
	private String jiedao;
	/**
	 * Marker-click level of this map: 0 means district markers are shown, 2 street markers, 1 plot
	 * markers. onDestroy resets it to 0.
	 */
	private int markerLevel=0;
	/**
	 * The "key" argument must be present, or getString fails on a null Bundle. The SDK is
	 * initialized before inflating, because the layout holds a MapView. The district request is
	 * sent before findView, but its response only reaches handleMessage after this method returns,
	 * so mBaiduMap is set by then.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                context = getActivity();
                listingType = this.getArguments().getString("key");
		SDKInitializer.initialize(getActivity());
		view = inflater.inflate(R.layout.activity_map, container, false);
		isFristLocation = true;
		loadDistricts(); // 地图初始化
		findView();
		onMapClick();// 点击地图消失
		initMyLocation();
		setOnClick();
		zoominbtn();
		MarkerOnCater();
		
		return view;
	}



	@Override
	public void onClick(View v) {

	}

	public void findView() {
		Map_ListView = (ListView) view.findViewById(R.id.Map_ListView);
		Map_all = (TextView) view.findViewById(R.id.Map_all);
		id_marker_info = (RelativeLayout) view.findViewById(R.id.id_marker_info);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Opening camera target at zoom 12, which sits just above the threshold of 12 that reloads
		// districts when the map settles.
		LatLng cenpt = new LatLng(34.276352, 108.953277);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// The zoom buttons this listener toggles are assigned later, in zoominbtn.
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
	}
	
	/*********************************************************区域*****************************************************/
	// 最开始地图初始化
	@SuppressLint("NewApi")
	private void loadDistricts() {
		// The URL is set only when listingType is "1" or "2"; any other value reuses the previous
		// url, which is null on first load. Both outcomes post what=0, so a failure falls back to
		// the string cached under "first". Nothing is cleared here; callers clear the map before
		// reloading.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);// 设置缓存时间(为10秒):不发请求直接拿缓存!!!
		if(listingType.equals("1")){
			url = ipUtils.IpMapArea + "&type=chuzu";
			System.out.println("租房地区url是什么---------------" + url);
		}
		if (listingType.equals("2")) {
			url = ipUtils.IpMapArea + "&type=chushou";
			System.out.println("二手地区url是什么---------------" + url);
		}
		
		httpUtils.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("发送失败！！2" + arg1);
				String setr = ACache.get(getActivity()).getAsString("first");
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = setr;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = arg0.result;
				handler.sendMessage(msg);
			}
		});
	}
	
	// 获取区域
	public void addOneInfosOverlay() {
		// The marker title stores the district id, which a level-0 click reads back as
		// district_id. An exception while building one marker returns early and skips the rest,
		// and the outer catch swallows anything else. markerLevel is not touched, so it stays 0.
		try {
			for (int i = 0; i < maplist.size(); i++) {
				// px is longitude, py latitude.
				double lng = maplist.get(i).getPx();
				double lat = maplist.get(i).getPy();
				LatLng latLng = new LatLng(lat, lng);
				try {
					Button button = new Button(getActivity());
					String ser = maplist.get(i).getDistrict_name();
					quyuip = maplist.get(i).getDistrict();
					String tao = maplist.get(i).getCount();
					button.setText(ser + "|" + tao + "套");
					button.setTextColor(Color.WHITE);
					button.setGravity(Gravity.CENTER_VERTICAL);
					button.setBackgroundResource(R.drawable.location_tips);
					mCurrentMarker = BitmapDescriptorFactory.fromView(button);
					OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(mCurrentMarker);
					// fromView renders the styled Button into a bitmap, so the marker shows the
					// text "name|count套" but is not a live view.
					Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
					marker.setTitle(quyuip);
				} catch (Exception e) { return; }
			}
		} catch (Exception e) {}
	}
	
	
	@SuppressLint("NewApi")
	private void street() {
		// The dialog is not cancelable, so only the callbacks below dismiss it.
		final Dialog loadingdialog = createLoadingDialog(getActivity(), "正在加载...");
		loadingdialog.show();
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		if (listingType.equals("1")) {
			url = ipUtils.IpMapstreet + "&district_id=" + districtId + "&type=chuzu";
			System.out.println("获取街道url是什么---------------" + url);
		}

		if (listingType.equals("2")) {
			url = ipUtils.IpMapstreet + "&district_id=" + districtId + "&type=chushou";
			System.out.println("获取街道url是什么---------------" + url);
		}
		// Parameters ride in the query string even though the method is POST. Success posts
		// what=1, which draws street markers.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("发送失败！！" + arg1);
				loadingdialog.dismiss();
				Toast.makeText(getActivity(), "网络错误请稍后再试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = arg0.result;
				handler.sendMessage(msg);
				loadingdialog.dismiss();
			}
		});
	}
	
	// 获取街道
	public void addTwoInfosOverlay() {
		// Each marker title holds the street id used by the level-2 click. After the loop the
		// camera moves to the last street's position at zoom 14. That level is above both reload
		// thresholds in onMapStatusChangeFinish, so settling there does not refetch.
		mBaiduMap.clear();
		LatLng latLng = null;
		for (int i = 0; i < maplist.size(); i++) {
			double lng = maplist.get(i).getPx();
			double lat = maplist.get(i).getPy();
			latLng = new LatLng(lat, lng);
			jiedao = maplist.get(i).getStreet();
			Button button = new Button(getActivity());
			String strname = maplist.get(i).getStreet_name();
			ser = maplist.get(i).getCount();
			button.setText(strname + "|" + ser + "套");
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(R.drawable.location_tips);
			mCurrentMarker = BitmapDescriptorFactory.fromView(button);
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(mCurrentMarker).zIndex(10);
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			marker.setTitle(jiedao);
			markerLevel = 2;
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 14);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * 在地图上添加小图标
	 * 
	 */
	@SuppressLint("NewApi")
	public void addThreeInfosOverlay() {
			// Same drawing steps as the street level, but each title is the plot's projcode and
			// the label shows only its house count. The camera ends at the last plot at zoom 15.
			mBaiduMap.clear();
			LatLng latLng = null;
			for (int i = 0; i < maplist.size(); i++) {
				double lng = maplist.get(i).getPx();
				double lat = maplist.get(i).getPy();
				latLng = new LatLng(lat, lng);
				xiaoquip = maplist.get(i).getProjcode();
				Button button = new Button(getActivity());
				ser = maplist.get(i).getHousecount();
				button.setText(ser);
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setBackgroundResource(R.drawable.tips);
				mCurrentMarker = BitmapDescriptorFactory.fromView(button);
				OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(mCurrentMarker).zIndex(10);
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				marker.setTitle(xiaoquip);
				// Plot markers switch clicks to fetching the house list. With an empty list markerLevel is
				// unchanged.
				markerLevel = 1;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
			mBaiduMap.setMapStatus(u);
	}
	// 添加点击列表监听
	public void setOnClick() {
		// StringTokenizer treats every single character of split as a delimiter rather than the
		// whole string. Each token it yields starts its own DetailsActivity with that token as
		// "id".
		Map_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String old = adapter.getItem(position).getHouseurl();
				String split = "house.php?id=";
				StringTokenizer token = new StringTokenizer(old, split);
				while (token.hasMoreTokens()) {
					String newid = token.nextToken();
					Intent intent = new Intent(getActivity(), DetailsActivity.class);
					intent.putExtra("id", newid);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * One click moves one level down: at 0 a district title fetches streets (what=1), at 2 a
	 * street title fetches plots (what=3), and at 1 a plot title fetches houses (what=2).
	 * Returning true consumes the click. While a request is in flight, markerLevel is unchanged,
	 * so repeated clicks send repeated requests.
	 */
	@SuppressLint("NewApi")
	private void MarkerOnCater() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// 如果覆盖物被点击会再次调用，参数为被点击的覆盖物
			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public boolean onMarkerClick(Marker marker) {
				// markerLevel changes only when a later response is drawn, so one click runs at most one
				// of these branches.
				if(markerLevel==0){
				final Dialog loadingdialog = createLoadingDialog(getActivity(), "正在加载...");
				loadingdialog.show();
					httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
					if(listingType.equals("1")){
						url = ipUtils.IpMapstreet + "&district_id=" + marker.getTitle() + "&type=chuzu";
					}
					if(listingType.equals("2")){
						url = ipUtils.IpMapstreet + "&district_id=" + marker.getTitle() + "&type=chushou";
					}
					
					// Saved so later zoom-driven reloads in street() can target the same district.
					districtId = marker.getTitle();
					System.out.println("获取街道url是什么---------------" + url);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("发送失败！！" + arg1);
							loadingdialog.dismiss();
							Toast.makeText(getActivity(), "网络错误请稍后再试", Toast.LENGTH_LONG).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = arg0.result;
							handler.sendMessage(msg);
							loadingdialog.dismiss();
						}
					});
				}
				
				if(markerLevel==1){
					final Dialog loadingdialog = createLoadingDialog(getActivity(), "正在加载...");
					loadingdialog.show();
					httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
					if(listingType.equals("1")){
						url = ipUtils.IpMapPlotDetails + "&area=" + marker.getTitle() + "&type=chuzu";
					}
					if(listingType.equals("2")){
						url = ipUtils.IpMapPlotDetails + "&area=" + marker.getTitle() + "&type=chushou";
					}

					httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("发送失败！！" + arg1);
							loadingdialog.dismiss();
							Toast.makeText(getActivity(), "网络错误请稍后再试", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Message msg = Message.obtain();
							msg.what = 2;
							msg.obj = arg0.result;
							handler.sendMessage(msg);
							loadingdialog.dismiss();
						}
					});
				}
				
				if(markerLevel==2){
					final Dialog loadingdialog = createLoadingDialog(getActivity(), "正在加载...");
					loadingdialog.show();
					// Dialogs from createLoadingDialog already ignore the back key; this also
					// blocks outside touches from dismissing it.
					loadingdialog.setCanceledOnTouchOutside(false);
					httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
					if(listingType.equals("1")){ //租房
						url = ipUtils.IpMapPlot + "&street=" + marker.getTitle() + "&type=chuzu";
					}
					if(listingType.equals("2")){//二手
						url = ipUtils.IpMapPlot + "&street=" + marker.getTitle() + "&type=chushou";
					}
					System.out.println("获取小区url是什么---------------" + url);
					httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("发送失败！！" + arg1);
							
							loadingdialog.dismiss();
							Toast.makeText(getActivity(), "网络错误请稍后再试", Toast.LENGTH_LONG).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Message msg = Message.obtain();
							msg.what = 3;
							msg.obj = arg0.result;
							handler.sendMessage(msg);
							loadingdialog.dismiss();
						}
					});
				}
				
				return true;
			}
		});

	}	
	private String str;
	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, so handleMessage
	 * runs there. what: 0 draws districts, 1 streets, 3 plots, and 2 fills the house list.
	 */
	private Handler handler = new Handler() {
		
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			responseInfo = (String) msg.obj;
			System.out.println("------------------------------------------------" + responseInfo);

			// A null body, such as a cache miss in loadDistricts, draws nothing and keeps the previous
			// lists.
			if (responseInfo != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<MapBen>() {
				}.getType();
				MapBen mapBen = gson.fromJson(responseInfo, type);
				// Both lists are replaced on every response; the list click reads the houses of
				// the adapter it shows.
				maplist = mapBen.getProject();
				houses = mapBen.getHouse();
					switch (msg.what) {
					case 0:
						System.out.println("Map地图区域接收的返回数据----------------------" + responseInfo);
						addOneInfosOverlay();
						break;
					case 1:
						System.out.println("Map地图街道接收的返回数据----------------------" + responseInfo);
						mBaiduMap.clear();
						addTwoInfosOverlay(  );
						break;
					case 2:
						System.out.println("Map地图小区房源详情接收的返回数据-------------------" + responseInfo);
						// A new adapter is built per response. The panel stays visible until a
						// blank map tap hides it, and the total reads, for example, "共12套" for 12
						// houses.
						adapter = new MapListAdapter(getActivity(), houses,listingType);
						Map_ListView.setAdapter(adapter);
						id_marker_info.setVisibility(View.VISIBLE);
						num = houses.size();
						String numall = String.valueOf(num);
						Map_all.setText("共" + numall + "套");
						break;

					case 3:
						System.out.println("Map地图小区接收的返回数据----------------------" + responseInfo);
						// addThreeInfosOverlay clears again, so this extra clear has no further
						// effect.
						mBaiduMap.clear();
						addThreeInfosOverlay();
						break;
					}
				}
			}
	};

	/**
	 * Between zoom 4 and 18 both buttons are enabled. Above 18 only zoom-in is disabled, and below
	 * 4 only zoom-out, so each button is re-enabled only once zoom returns to the middle range.
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		  public void onMapStatusChange(MapStatus status) {
		   currentZoomLevel = status.zoom;
		   if (currentZoomLevel > 18) {
		    zoomInBtn.setEnabled(false);
		   } else if(currentZoomLevel < 4) {
		    zoomOutBtn.setEnabled(false);
		   } else {
		    zoomInBtn.setEnabled(true);
		    zoomOutBtn.setEnabled(true);
		   }
		  }

		 @Override
		 public void onMapStatusChangeFinish(MapStatus arg0) {
			   // Zoom is a float, so only a settle at exactly 13 reloads the streets of the
			   // district in districtId. Below 12 the map resets to districts.
			   if(currentZoomLevel < 14&&currentZoomLevel == 13){
				   markerLevel=0;
				   mBaiduMap.clear();
				   street();
			   }
		    if(currentZoomLevel < 12){
		    		districtId = null;
		    		mBaiduMap.clear();
		    		markerLevel=0;
		    	loadDistricts();
		    }
		 }

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			
		}
	};
	// 地图空白点击消失
	public void onMapClick() {
		// A tap on empty map hides the house-list panel and any info window. Returning false from
		// the POI handler leaves POI taps to the SDK.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {

				id_marker_info.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

		});

	}

	@Override
	public void onDestroy() {
		// markerLevel is an instance field, so the reset matters only if this instance's views are
		// created again. The MapView must be destroyed here to release its native map resources.
		super.onDestroy();
		markerLevel=0;
		mMapView.onDestroy();
		CloudManager.getInstance().destroy();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MapView follows the fragment lifecycle so rendering pauses and resumes with it.
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * The parameter is ignored and the field mMapView is used. This walks the MapView's children,
	 * stops at the first ZoomControls and hides it, so only the custom buttons below control zoom.
	 */
	private void hideZoomView(MapView mapView) {
		mBaiduMap = mMapView.getMap();

		int count = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	/**
	 * The zoom-out handler checks currentZoomLevel before zooming, so a zoom of 13.5 reloads
	 * streets and a zoom of 12.5 reloads districts. The zoom-out step then runs whenever zoom is
	 * above 4. These thresholds differ from onMapStatusChangeFinish, which also fires after the
	 * step, so one tap can trigger both reloads.
	 */
	@SuppressLint("NewApi")
	private void zoominbtn() {
		// 隐藏缩放控件
		hideZoomView(mMapView); // 隐藏
		// 缩放加载
		zoomInBtn = (Button) view.findViewById(R.id.zoomin);
		zoomOutBtn = (Button) view.findViewById(R.id.zoomout);
		zoomInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentZoomLevel is only updated by onMapStatusChange, so before the first
				// status change it is 0 and a zoom-in is still allowed.
				if (currentZoomLevel <= 18) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					zoomOutBtn.setEnabled(true);
				} else {
					Toast.makeText(getActivity(), "已经放至最大！", Toast.LENGTH_SHORT).show();
					zoomInBtn.setEnabled(false);
				}
			}
		});

		// 捕获监听 缩小
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  if( currentZoomLevel < 14 && currentZoomLevel > 13 && currentZoomLevel!=14 ){ 
				  markerLevel=0;
				  mBaiduMap.clear();
				  street();
			  } 
			  if(currentZoomLevel < 13){
				  districtId = null;
				  mBaiduMap.clear();
				  markerLevel=0;
				  loadDistricts();
			 }
			  
				if (currentZoomLevel > 4) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					zoomInBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
					Toast.makeText(getActivity(), "已经缩至最小！", Toast.LENGTH_SHORT).show();
				}
			}    
		});
	}

	/**
	 * 初始化定位
	 */
	private void initMyLocation() {
		// Configures a GPS-enabled client that reports bd09ll coordinates, the Baidu system the
		// map uses, every 1000 ms once started.
		mLocationClient = new LocationClient(getActivity());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 弹出地铁站对话框
	 */
	private class DitieDialog extends Dialog implements View.OnClickListener {
		private RelativeLayout Rl1;
		private RelativeLayout Rl2;

		/**
		 * Uses the dialogstyle theme; each of its two rows shows a toast naming its metro line.
		 */
		public DitieDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.metro_dialog);
			Rl1 = (RelativeLayout) findViewById(R.id.diRl1);
			Rl2 = (RelativeLayout) findViewById(R.id.diRl2);

			Rl1.setOnClickListener(this);
			Rl2.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.diRl1:
				Toast.makeText(getActivity(), "一号线", Toast.LENGTH_LONG).show();
				break;
			case R.id.diRl2:
				Toast.makeText(getActivity(), "二号线", Toast.LENGTH_LONG).show();

				break;
			}
		}
	}

	/**
	 * Plain themed dialog whose content is the map_load layout, set in onCreate.
	 */
	private class LoadingDialog extends Dialog {
		public LoadingDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.map_load);
		}
	}

	/**
	 * Static helper shared by every loading spinner in this fragment. The animation starts before
	 * the dialog is shown, and only the dialog_view subtree of the inflated layout becomes the
	 * dialog's content. Cancelable is false, so the back key cannot close it; callers must dismiss
	 * it in both the success and the failure callbacks.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);

		return loadingDialog;

	}
	
}
