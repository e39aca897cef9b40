/*
 * Shows one house listing inside a scrolling header screen: it reads a listing id from the hosting
 * activity's intent, requests the listing details over HTTP and fills the views once the reply
 * arrives. The network callbacks do not parse anything; they post the raw response string to the
 * shared handler under a what code, and the handler parses it with Gson into a DetailsBean or
 * Messages. The details reply feeds the community table, the map snapshot, the picture carousel
 * and the tag icons, and it chooses between a rental layout and a resale layout by whether a total
 * price is present. A button posts the listing as a cart item, and that reply decides whether to
 * mark it added, send the user to login or close the screen.
 */
package com.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.MyExpandableListViewAdapter;
import com.bean.CartGoods;
import com.bean.DetailsBean;
import com.bean.Messages;
import com.activity.DetailsActivity;
import com.activity.DetailsMap;
import com.activity.InventoryThreeActivity;
import com.activity.LoginActivity;
import com.activity.SameHouseActivity;
import com.example.xungewo.R;
import com.fragment.CustomExpandableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.ButtonDouble;
import com.utils.ImageCycleView;
import com.utils.MyCookieStore;
import com.utils.RemoveZero;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks build the header, content and overlay views; onCreateContentView also starts the
 * details request, so fields such as bean, lat and lon stay unset until the handler has processed
 * that reply.
 */
public class MyViewFragment extends HeaderFragment {

	private FrameLayout mContentOverlay;// 遮盖布局
	private Intent intent;
	private ImageCycleView mAdView;
	/**
	 * Carousel image URLs, appended to by the details handler and emptied only in onDestroy and by
	 * the dialog's leave button, so it is not reset before each append.
	 */
	private List<String> mImageUrl = new ArrayList<String>();
	private TextView Details_title;// 标题
	
	private TextView UsedDetails_money;
	private TextView usedtextView4;
	
	private TextView Details_house;// 房子大小
	private TextView Details_money;// 房租
	private TextView Details_tier;// 楼层
	private TextView Details_time;// 公布时间
	private TextView Details_site;// 地址
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Passed as the third argument to the carousel's setImageResources; it stays 0 unless other
	 * code changes this public field.
	 */
	public int stype = 0;
	private Button housexiangqingBtn;
	
	private ImageView Map_image;
	private String lon;
	private String lat;
	private RelativeLayout Llone6;
	private TextView siteService;
	/**
	 * Replaced by the parsed bean's picture list on each details reply; the carousel URL loop
	 * reads img_url from each entry.
	 */
	private List<DetailsBean.Pictures> pictures = new ArrayList<DetailsBean.Pictures>();// 大图和小图
	/**
	 * Starts as an empty list, so a tap on the same-community row before the reply arrives shows
	 * the empty toast; the reply may set it to whatever the bean holds, including null, which the
	 * click handler also checks.
	 */
	private List<DetailsBean.Same_area_list> same_area_list_all = new ArrayList<DetailsBean.Same_area_list>();// 同一小区所有（房源）
	private TextView textView9;// 装修标准
	private Messages messages;

	private MyExpandableListViewAdapter adapter2;
	/**
	 * Group titles and the matching child rows for the expandable community table; entry i of
	 * child holds the rows under group i, and addInfo keeps them aligned by adding one of each.
	 */
	private List<String> group;
	private List<List<String>> child;

	private CustomExpandableListView expandableListView;
	private RelativeLayout bigRel;
	private Button yijiaruyuekan;
	
	private TextView textView4;
	private TextView textView14;
	private Button house_fanhuiBtn;
		
	/**
	 * Resale spec icons and their dividers; the handler switches each icon by a spec code, and
	 * UsedView1 and UsedView2 are turned on whenever any code is present.
	 */
	private ImageView UsedDetaOnly;
	private ImageView UsedDetaPlena;
	private ImageView UsedDetamMetro;
	private ImageView UsedDetaSchool;
	private ImageView UsedDetaExclusive;
	private LinearLayout UsedDetaspec;
	private View UsedView1;
	
	private View UsedView2;
	private View UsedView3;
	
	/**
	 * Advantage icon row; each image is made visible when its keyword appears anywhere in the
	 * listing's advantage text.
	 */
	private LinearLayout advUsedDetaspec;
	private ImageView advUsedDetaJing;
	private ImageView advUsedDetajiadian;
	private ImageView advUsedjizu;
	private ImageView advUsedDetajishou;
	private ImageView advUsedDetaSuishi;
	private ImageView advUsedDetaxiaohu;
	private ImageView advUsedDetacaiguang;
	private ImageView advUsedDetajiaotong;
	private ImageView advUsedDetadijia;
	private ImageView advUsedDetafanhua;
	
	private ImageView advUsedDetadishou;
	private ImageView advUsedDetafushi;
	private ImageView advUsedDetaxingjia;
	private ImageView advUsedDetawushui;
	private ImageView advUsedDetananbei;
	private ImageButton Attention_btn;
	
	private CartGoods cartGoods;
	/**
	 * Recreated on each add-button tap before the POST is sent.
	 */
	private RequestParams params;
	private LoadingDialog dialog;
	/**
	 * Values of Message.what routed by handler; each network callback sets one of these so the
	 * switch knows how to parse message.obj.
	 */
	private static final int AddAttention = 1;// 加入收藏
	private static final int DetaIls = 2;// 详情
	private static final int yueyuefanhui = 3;// 约看返回数据

	/**
	 * Raw body of the most recent reply handled by any case, overwritten on each message.
	 */
	private String responseInfo;// 返回的对象
	private String ser;// 传id值进去
	private String houseSize;// 去零
	/**
	 * Last parsed details reply; initData and the handler read it, so it is null until the first
	 * successful reply.
	 */
	private DetailsBean bean;// 实体类

	@Override
	public void onDestroy() {
		// Empties the URL list that the details handler appends to before the fragment is torn
		// down.
		mImageUrl.clear();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setHeaderBackgroundScrollMode(1);
		// 设置上下滑动渐变
		setOnHeaderScrollChangedListener(new HeaderFragment.OnHeaderScrollChangedListener() {
			// Called as the header scrolls; the host must be a DetailsActivity, because the
			// activity is cast to reach its fading action bar helper.
			@Override
			public void onHeaderScrollChanged(float progress, int height,
					int scroll) {
				// Worked example: with height 600 and an action bar of 100, a scroll of 250 gives
				// scale 0.5, alpha (1 - cos(π/2)) * 0.5 = 0.5 and a bar alpha of 127; a scroll of
				// 0 gives 0.
				float scale = (float) scroll
						/ (height - getActivity().getActionBar().getHeight());
				// Scale above 1 is capped, so once the scroll reaches the header height minus the
				// action bar the bar stays at 255; the cosine curve makes the fade start and end
				// slowly.
				float alpha = (1f - (float) Math.cos((scale > 1f ? 1f : scale)
						* Math.PI)) * 0.5f;
				((DetailsActivity) getActivity()).getFadingActionBarHelper()
						.setActionBarAlpha((int) (255 * alpha));
			}
		});

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateHeaderView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_header, container, false);
	}

	/**
	 * Inflates the body, sends the details request, binds every view field and wires two click
	 * listeners; the views are bound after the request is sent, and the handler only fills them
	 * when the reply message is dispatched.
	 */
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		View content = inflater.inflate(R.layout.activity_houseparticulars,
				container, false);

		// Non-cancelable spinner shown until either callback dismisses it, so a failed request
		// also clears it.
		final Dialog loadingdialog = createLoadingDialog(getActivity(), "正在加载...");
		loadingdialog.show();

		// Listing id from the hosting activity's intent extra "id"; it goes into the details URL
		// and later becomes goods_id when adding the listing to the list.
		ser = getActivity().getIntent().getStringExtra("id");

		System.out.println("详情请求ID--------------" + ser);
		String DetaUrl = ipUtils.IpListDetails + "&id=" + ser;
		System.out.println("详情请求Url--------------" + DetaUrl);
		// Cached GET responses expire after 10 * 1000 ms, ten seconds, and the cookies in
		// MyCookieStore.cookieStore travel with the request.
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.configCookieStore(MyCookieStore.cookieStore);// 获取缓存
		System.out.println("详情Sisson====================" + MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.GET, DetaUrl,
				new RequestCallBack<String>() {

					// On failure an empty DetaIls message is sent, so obj is null and the handler
					// shows its network-error toast instead of parsing.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loadingdialog.dismiss();
						System.out.println("发送失败" + arg1);
						handler.sendEmptyMessage(DetaIls);
					}

					// On success the body string travels in message.obj under DetaIls; all parsing
					// happens in the handler.
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						loadingdialog.dismiss();

						Message message = Message.obtain();
						message.obj = arg0.result;
						message.what = DetaIls;
						handler.sendMessage(message);
					}
				});

		siteService = (TextView) content.findViewById(R.id.siteService);
		Map_image = (ImageView) content.findViewById(R.id.Map_image);
		mAdView = ((ImageCycleView) content.findViewById(R.id.ad_view));
		housexiangqingBtn = ((Button) content.findViewById(R.id.housexiangqingBtn));
		textView9 = (TextView) content.findViewById(R.id.textView9);
		Llone6 = (RelativeLayout) content.findViewById(R.id.Llone6);

		bigRel = (RelativeLayout) content.findViewById(R.id.bigRel);
		expandableListView = (CustomExpandableListView) content
				.findViewById(R.id.textView131);
		yijiaruyuekan = (Button) content.findViewById(R.id.yijiaruqingdan);

		Details_title = (TextView) content.findViewById(R.id.Details_title);// 标题
		
		Details_house = (TextView) content.findViewById(R.id.Details_house);// 房子大小
		Details_money = (TextView) content.findViewById(R.id.Details_money);// 房租
		
		Details_tier = (TextView) content.findViewById(R.id.Details_tier);// 楼层（等于二手房楼层）
		Details_time = (TextView) content.findViewById(R.id.Details_time);// 公布时间
		Details_site = (TextView) content.findViewById(R.id.Details_site);// 地址
		
		UsedDetails_money = (TextView) content.findViewById(R.id.UsedDetails_money);// 二手房总成交价格
		usedtextView4 = (TextView) content.findViewById(R.id.usedtextView4);// 二手房单价
		
		UsedDetaOnly = (ImageView) content.findViewById(R.id.UsedDetaOnly);
		UsedDetaPlena = (ImageView) content.findViewById(R.id.UsedDetaPlena);
		UsedDetamMetro = (ImageView) content.findViewById(R.id.UsedDetamMetro);
		UsedDetaSchool = (ImageView) content.findViewById(R.id.UsedDetaSchool);
		UsedDetaExclusive = (ImageView) content.findViewById(R.id.UsedDetaExclusive);
		
		textView4 = (TextView) content.findViewById(R.id.textView4);// 元月
		UsedDetaspec = (LinearLayout) content.findViewById(R.id.UsedDetaspec);// 二手房属性容器
		
		UsedView1 = content.findViewById(R.id.UsedView1);
		UsedView2 = content.findViewById(R.id.UsedView2);
		UsedView3 = content.findViewById(R.id.UsedView3);
		
		advUsedDetaspec = (LinearLayout) content.findViewById(R.id.advUsedDetaspec);
		advUsedDetaJing = (ImageView) content.findViewById(R.id.advUsedDetaJing);
		advUsedDetajiadian = (ImageView) content.findViewById(R.id.advUsedDetajiadian);
		advUsedjizu = (ImageView) content.findViewById(R.id.advUsedjizu);
		advUsedDetajishou = (ImageView) content.findViewById(R.id.advUsedDetajishou);
		advUsedDetaSuishi = (ImageView) content.findViewById(R.id.advUsedDetaSuishi);
		advUsedDetaxiaohu = (ImageView) content.findViewById(R.id.advUsedDetaxiaohu);
		advUsedDetacaiguang = (ImageView) content.findViewById(R.id.advUsedDetacaiguang);
		advUsedDetajiaotong = (ImageView) content.findViewById(R.id.advUsedDetajiaotong);
		
		advUsedDetadijia = (ImageView) content.findViewById(R.id.advUsedDetadijia);
		advUsedDetafanhua = (ImageView) content.findViewById(R.id.advUsedDetafanhua);
		advUsedDetadishou = (ImageView) content.findViewById(R.id.advUsedDetadishou);
		advUsedDetafushi = (ImageView) content.findViewById(R.id.advUsedDetafushi);
		advUsedDetaxingjia = (ImageView) content.findViewById(R.id.advUsedDetaxingjia);
		advUsedDetawushui = (ImageView) content.findViewById(R.id.advUsedDetawushui);
		advUsedDetananbei = (ImageView) content.findViewById(R.id.advUsedDetananbei);
		textView14 = (TextView) content.findViewById(R.id.textView14);

		// Opens the same-community list by wrapping the stored entries in a fresh DetailsBean and
		// passing it as the serializable extra "list"; with no entries it only shows a toast.
		Llone6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (same_area_list_all != null && !same_area_list_all.isEmpty()) {

					DetailsBean sameArea = new DetailsBean();
					sameArea.setSame_area_list(same_area_list_all);
					Intent intent = new Intent(getActivity(),
							SameHouseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", sameArea);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "暂无同小区房源", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		housexiangqingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that ButtonDouble.isFastDoubleClick reports as rapid repeats are dropped,
				// so a quick double tap sends a single POST.
				if (!ButtonDouble.isFastDoubleClick()) {

					params = new RequestParams();
					httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
					// The cart item goes out as Gson JSON in the body field "goods": quantity "1",
					// empty parent, quick and spec, and this listing's id as goods_id.
					cartGoods = new CartGoods();

					cartGoods.setNumber("1");
					cartGoods.setParent("");
					cartGoods.setQuick("");
					cartGoods.setSpec("");
					cartGoods.setGoods_id(ser);
					Gson gson = new Gson();
					String goodsJson = gson.toJson(cartGoods);
					params.addBodyParameter("goods", goodsJson);
					httpUtils.configCookieStore(MyCookieStore.cookieStore);// 获取缓存
					String url = ipUtils.IpAddMeet;

					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {

								// Failure is only logged; the add button keeps its state and the
								// user sees no message.
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									System.out.println("发送失败" + arg1);

								}

								// Success hands the body to the handler under yueyuefanhui, where
								// the reply's error code decides the outcome.
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									Message message = Message.obtain();
									message.obj = arg0.result;
									message.what = yueyuefanhui;
									handler.sendMessage(message);
								}
							});
				}
			}
		});

		return content;

	}

	@Override
	public View onCreateContentOverlayView(LayoutInflater inflater,
			ViewGroup container) {
		// An empty FrameLayout, kept in mContentOverlay, serves as HeaderFragment's overlay layer.
		mContentOverlay = new FrameLayout(getActivity());
		return mContentOverlay;
	}

	// 添加数据源
	private void addInfo(String g, String[] children) {
		// Appends one group title and copies children into a new row list at the same position,
		// keeping group and child the same length.
		group.add(g);
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < children.length; i++) {
			list.add(children[i]);
		}
		child.add(list);
	}

	// 设置数据源
	private void initData() {
		// Both lists are rebuilt from scratch on every call, so a later details reply replaces the
		// table rather than extending it; bean must already be parsed.
		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();
		// Each community field shows "/" when it is the empty string, e.g. a build year of ""
		// gives "建造年代  :  /" while a green ratio of "35" gives "绿化率      :  35 %"; every field
		// must be non-null because equals is called on it.
		addInfo("小区详情  ", new String[] {

		!bean.getArea_info().getArea_name().equals("") ? "小区名称  :  "
				+ bean.getArea_info().getArea_name().toString() : "小区名称  :  /",

		!bean.getArea_info().getBuild_year().equals("") ? "建造年代  :  "
				+ bean.getArea_info().getBuild_year().toString() : "建造年代  :  /",
				
		!bean.getArea_info().getGreen_ratio().equals("") ? "绿化率      :  "
				+ bean.getArea_info().getGreen_ratio().toString() + " %"
				: "绿化率      :  /",
				
		!bean.getArea_info().getManage_fee().equals("") ? "物业费      :  "
				+ bean.getArea_info().getManage_fee().toString()
				+ "元/㎡/月" : "物业费      : / 元/㎡/月",
				
		!bean.getArea_info().getPlot_ratio().equals("") ? "容积率      :  "
				+ bean.getArea_info().getPlot_ratio().toString() : "容积率      :  /",
		
		!bean.getArea_info().getTotal_house().equals("") ? "总户数      :  "
				+ bean.getArea_info().getTotal_house().toString() : "总户数      :  /",

		});

		adapter2 = new MyExpandableListViewAdapter(getActivity(), group, child);
		// Removing the group indicator drops the default expand arrow before the adapter is
		// attached.
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter2);

	}

	// 获取地图截图
	public void image() {
		// lon and lat must already hold the listing's coordinates, which the handler sets just
		// before calling this; they are joined longitude first as "lon,lat" for both the map
		// center and the marker.
		String lngLat = lon + "," + lat;// 经纬度
		// A fixed 400 by 240 static map at zoom 14 with one marker, loaded into Map_image through
		// XutilsBitMap.
		String staticMapUrl = "http://api.map.baidu.com/staticimage?width=400&height=240&center="
				+ lngLat + "&markers=" + lngLat + "&zoom=14&markerStyles=m";
		XutilsBitMap n = new XutilsBitMap(getActivity());
		n.display(Map_image, staticMapUrl);

		// Tapping the map area opens DetailsMap with the same coordinates plus the address
		// currently shown in siteService; each call sets a new listener that replaces the previous
		// one.
		bigRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(), DetailsMap.class);
				i.putExtra("lon", lon);
				i.putExtra("lat", lat);
				i.putExtra("text", siteService.getText());
				startActivity(i);
			}
		});
	}

	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// Static, so it needs only a Context: inflates loading_dialog, starts the spinner
		// animation on its image and sets the tip text before wrapping the layout in a styled
		// dialog.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout);// 设置布局
		return loadingDialog;
	}

	/**
	 * Dialog with the dialogstyle theme whose map_load layout is set in onCreate; the dialog field
	 * is declared with this type.
	 */
	private class LoadingDialog extends Dialog {

		public LoadingDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.map_load);
		}

	}

	// 请求回调
	public Handler handler = new Handler() {

		// Dispatches every network result: DetaIls fills the page, AddAttention reports a
		// favourite result and yueyuefanhui reports the add-to-list result.
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {

			case DetaIls:// 详情回调
				responseInfo = (String) message.obj;
				System.out.println("详情返回数据-----------" + responseInfo);
				if (responseInfo != null) {
					Gson gson = new Gson();
					Type type = new TypeToken<DetailsBean>() {
					}.getType();
					// Gson maps the JSON into DetailsBean; the steps below dereference goods,
					// area_info and have_cart without checks, so the reply must contain them.
					bean = gson.fromJson(responseInfo, type);
					// initData reads bean, so it has to run after the parse.
					initData();// 填充小区详情
					// A have_cart of "1" hides and disables the add button and shows the
					// already-added button, the same state the yueyuefanhui success path sets.
					if (bean.getHave_cart().toString().equals("1")) {
						housexiangqingBtn.setVisibility(View.INVISIBLE);// 加入约看清单按钮
						housexiangqingBtn.setClickable(false);// 失效
						yijiaruyuekan.setVisibility(View.VISIBLE);
					}
					

					same_area_list_all = bean.getSame_area_list();
					pictures = bean.getPictures();// 详情大图和小图
					RemoveZero removeZero = new RemoveZero();
					// The size line is only written when house_size is non-null, with the number
					// passed through RemoveZero before "平米" is appended.
					if (bean.getGoods().getHouse_size() != null) {
						houseSize = removeZero.RemoveZero(bean.getGoods()
								.getHouse_size());
						Details_house.setText(bean.getGoods().getHouse_type()
								+ "  " + houseSize + "平米");// 类型大小
					}

					Details_title.setText(bean.getGoods().getGoods_name());// 标题名称
					
					String usedmony = bean.getGoods().getTotal_price();// 二手房总价
					String usedspec = bean.getGoods().getSpec();// 二手房属性
					String adv = bean.getGoods().getAdvantage();//出租推荐
					
					// An empty or null total price selects the rental layout, showing the shop
					// price with "元/月"; otherwise the resale layout shows the total with "万" and
					// the shop price per square metre, e.g. total "120" and shop price "15000"
					// give "120万" and "15000元/㎡".
					if (TextUtils.isEmpty(usedmony)) {
						UsedDetails_money.setVisibility(View.GONE);
						Details_money.setVisibility(View.VISIBLE);
						textView4.setVisibility(View.VISIBLE);
						Details_money.setText(bean.getGoods().getShop_price());// 房租（和二手房共用字段）
						textView4.setText("元/月");
						// Without advantage text the rental page hides both icon rows; with it,
						// the resale row and UsedView3 are hidden and the advantage row is shown.
						if (TextUtils.isEmpty(adv)) {
							UsedView1.setVisibility(View.GONE);
							UsedDetaspec.setVisibility(View.GONE);
							advUsedDetaspec.setVisibility(View.GONE);
						} else {
							UsedView1.setVisibility(View.GONE);
							UsedView3.setVisibility(View.GONE);
							UsedDetaspec.setVisibility(View.GONE);//二手房隐藏
							advUsedDetaspec.setVisibility(View.VISIBLE);
							
							// Each keyword found anywhere in adv turns its icon on and nothing
							// here hides an icon, so an unmatched one keeps its layout visibility;
							// for example "精装修,急租" shows only the 精装修 and 急租 icons.
							if (adv.contains("精装修")) {
								advUsedDetaJing.setVisibility(View.VISIBLE);
							}
							if (adv.contains("家电齐全")) {
								advUsedDetajiadian.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("急租")) {
								 advUsedjizu.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("急售")) {
								advUsedDetajishou.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("随时入住")) {
								advUsedDetaSuishi.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("小户型")) {
								advUsedDetaxiaohu.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("采光好")) {
								advUsedDetacaiguang.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("交通便利")) {
								advUsedDetajiaotong.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("低价出租")) {
								advUsedDetadijia.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("繁华地段")) {
								advUsedDetafanhua.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("低首付")) {
								advUsedDetadishou.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("复式")) {
								 advUsedDetafushi.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("性价比高")) {
								advUsedDetaxingjia.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("无税房")) {
								advUsedDetawushui.setVisibility(View.VISIBLE);
							}else{
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("南北通透")) {
								advUsedDetananbei.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
						}
					} else {
						
						UsedDetails_money.setVisibility(View.VISIBLE);
						
						UsedDetails_money.setText(usedmony+"万");// 二手房总价
						usedtextView4.setText(bean.getGoods().getShop_price()+"元/㎡");
						
						// An empty spec hides the resale row and dividers here; the spec block
						// below then finds no codes and leaves them hidden.
						if (TextUtils.isEmpty(usedspec)) {
							UsedView1.setVisibility(View.GONE);
							UsedView2.setVisibility(View.GONE);
							UsedDetaspec.setVisibility(View.GONE);
							System.out.println("没有东西-----------------------------");
						}
						// These hides run before the spec block, so any spec code later turns
						// UsedView1, UsedView2 and UsedDetaspec back on even when adv is empty.
						if (TextUtils.isEmpty(adv)) {
							UsedView1.setVisibility(View.GONE);
							UsedView2.setVisibility(View.GONE);
							UsedDetaspec.setVisibility(View.GONE);//二手房隐藏
						} else {
							// Same keyword-to-icon checks as the rental branch; advUsedDetaspec's
							// own visibility is not changed on this path.
							if (adv.contains("精装修")) {
								advUsedDetaJing.setVisibility(View.VISIBLE);
							}
							if (adv.contains("家电齐全")) {
								advUsedDetajiadian.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("急租")) {
								 advUsedjizu.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("急售")) {
								advUsedDetajishou.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("随时入住")) {
								advUsedDetaSuishi.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("小户型")) {
								advUsedDetaxiaohu.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("采光好")) {
								advUsedDetacaiguang.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("交通便利")) {
								advUsedDetajiaotong.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("低价出租")) {
								advUsedDetadijia.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("繁华地段")) {
								advUsedDetafanhua.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("低首付")) {
								advUsedDetadishou.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("复式")) {
								 advUsedDetafushi.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("性价比高")) {
								advUsedDetaxingjia.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("无税房")) {
								advUsedDetawushui.setVisibility(View.VISIBLE);
							}else{
								System.out.println("++++++++++++++++");
							}
							if (adv.contains("南北通透")) {
								advUsedDetananbei.setVisibility(View.VISIBLE);
							}else {
								System.out.println("++++++++++++++++");
							}
						}
							try {
	
								// Commas are stripped and each code 1 to 5 is tested as a
								// substring. For example, "1,3,5" becomes "135", which shows the
								// Only, School and Exclusive icons and hides Plena and Metro.
								String specCodes = usedspec.replaceAll(",", "");
	
								if (specCodes.contains("1")) {
									System.out.println("进来了");
	
									UsedDetaspec.setVisibility(View.VISIBLE);
									UsedDetaOnly.setVisibility(View.VISIBLE);
									UsedView1.setVisibility(View.VISIBLE);
									UsedView2.setVisibility(View.VISIBLE);
								} else {
									System.out.println("没有进来");
									UsedDetaOnly.setVisibility(View.GONE);
								}
								if (specCodes.contains("2")) {
	
									UsedDetaspec.setVisibility(View.VISIBLE);
									UsedView1.setVisibility(View.VISIBLE);
									UsedView2.setVisibility(View.VISIBLE);
									UsedDetaPlena.setVisibility(View.VISIBLE);
								} else {
									UsedDetaPlena.setVisibility(View.GONE);
								}
								if (specCodes.contains("3")) {
	
									UsedDetaspec.setVisibility(View.VISIBLE);
									UsedView1.setVisibility(View.VISIBLE);
									UsedView2.setVisibility(View.VISIBLE);
									UsedDetaSchool.setVisibility(View.VISIBLE);
								} else {
									UsedDetaSchool.setVisibility(View.GONE);
								}
								if (specCodes.contains("4")) {
	
									UsedDetaspec.setVisibility(View.VISIBLE);
									UsedView1.setVisibility(View.VISIBLE);
									UsedView2.setVisibility(View.VISIBLE);
									UsedDetamMetro.setVisibility(View.VISIBLE);
								} else {
									UsedDetamMetro.setVisibility(View.GONE);
								}
								if (specCodes.contains("5")) {
									UsedDetaspec.setVisibility(View.VISIBLE);
									UsedView1.setVisibility(View.VISIBLE);
									UsedView2.setVisibility(View.VISIBLE);
									UsedDetaExclusive.setVisibility(View.VISIBLE);
								} else {
									UsedDetaExclusive.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								
									// A null spec makes replaceAll throw, which lands here and
									// shows a load-error toast, leaving the spec icons as they
									// were.
									Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
							}
							
					}

					
					Details_tier.setText(bean.getGoods().getHouse_step() + "层");// 层数
					Details_time.setText(bean.getGoods().getAdd_time());// 时间
					Details_site.setText(bean.getGoods().getDistrict_name());// 地址
					
					// 装修当成朝向用
					textView9.setText(bean.getGoods().getDecorate());
					// 小区地址

					siteService.setText(bean.getGoods().getAddress());
					// Coordinates are stored before image(), which builds the map URL from these
					// fields.
					lat = bean.getGoods().getLat();
					lon = bean.getGoods().getLng();
					image();// 获取截图
					
					// Full URLs are built by prefixing ipUtils.IpListImage to each img_url and
					// appended to mImageUrl in picture order.
					for (int i = 0; i < pictures.size(); i++) {
						mImageUrl.add(ipUtils.IpListImage
								+ pictures.get(i).getImg_url().toString());
					}
					// The carousel receives the whole URL list, the listener that ignores taps,
					// and stype.
					mAdView.setImageResources(mImageUrl, mAdCycleViewListener,
							stype);// 直接给URL路径
					
					System.out.println(houseSize);
				} else {
					Toast.makeText(getActivity(), "详情网络错误", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			// Parses a Messages reply: error "1" shows the server's message and stops, and any
			// other code shows the favourite-success toast; a null body shows nothing.
			case AddAttention:

				responseInfo = (String) message.obj;
				if (responseInfo != null) {
					Gson gson = new Gson();
					Type type = new TypeToken<Messages>() {
					}.getType();
					messages = gson.fromJson(responseInfo, type);
					if (messages.getError().equals("1")) {
						Toast.makeText(getActivity(),
								messages.getMessage().toString(),
								Toast.LENGTH_SHORT).show();
						break;
					}
					Toast.makeText(getActivity(), "收藏成功，点击我的收藏查看",
							Toast.LENGTH_SHORT).show();
				}

				break;

			case yueyuefanhui:
				responseInfo = (String) message.obj;
				Gson gson = new Gson();
				try {
					// Parsed into a JSONObject only to log it; a body that is not JSON just prints
					// a stack trace and the Gson step still runs.
					JSONObject object = new JSONObject(responseInfo);

					System.out.println("----------------------" + object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
					// Error "0" marks the listing added and opens DetailsDialog, "100" shows a
					// not-logged-in toast and opens LoginActivity, and any other code is only
					// logged.
					try {
						Messages messages = gson.fromJson(responseInfo,
								Messages.class);
						if (messages.getError().equals("0")) {
							housexiangqingBtn.setVisibility(View.INVISIBLE);// 加入约看清单按钮
							housexiangqingBtn.setClickable(false);// 失效
							yijiaruyuekan.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "添加成功",
									Toast.LENGTH_SHORT).show();
							new DetailsDialog(getActivity()).show();
						} else if (messages.getError().equals("100")) {
							Toast.makeText(getActivity(), "您还未登录",
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);// 进入登录
							startActivity(intent);
						} else {
							System.out.println("错误信息--------"
									+ messages.getMessage());
						}

					} catch (Exception e) {
						// Any exception from parsing or from the branches above shows the
						// already-added toast and finishes the host activity; Gson returns null
						// for a null body, so that case also ends up here.
						Toast.makeText(getActivity(), "您已加入约看清单",
								Toast.LENGTH_SHORT).show();
						getActivity().finish();
						System.out.println(e.toString());
					}
				System.out.println("详情返回数据-----------" + responseInfo);
				break;
			}
		}

	};

	// 约看成功之后弹出的dialog
	private class DetailsDialog extends Dialog implements View.OnClickListener {

		private Button DetailsBtn;
		private Button DetailsBtn_jixv;

		public DetailsDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		/**
		 * The layout and both button listeners are set in onCreate, which Dialog runs on the first
		 * show, so the buttons exist before any click.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.yuyuechenggongdialog);
			DetailsBtn_jixv = (Button) findViewById(R.id.yuyueDialogBtn2);
			DetailsBtn_jixv.setOnClickListener(this);
			DetailsBtn = (Button) findViewById(R.id.yuyueDialogBtn1);
			DetailsBtn.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Leaving through this button also clears the picture list before closing the
			// screen.
			case R.id.yuyueDialogBtn2:
				dismiss();
				mImageUrl.clear();
				getActivity().finish();
				break;
			// The other button closes the dialog and opens InventoryThreeActivity, leaving this
			// screen and its carousel list as they are.
			case R.id.yuyueDialogBtn1:
				dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), InventoryThreeActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 图片轮播监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		// Carousel taps are ignored; the listener exists only because setImageResources takes one.
		@Override
		public void onImageClick(int position, View imageView) {
		}

	};

}
