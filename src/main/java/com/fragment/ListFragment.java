/*
 * Shows rental listings in a pull-to-refresh AutoListView, with three header filters (region,
 * subway, sort) that each open a popup of one or two lists. Every filter choice, refresh or
 * load-more builds a POST URL from the page number and filter fields and sends it with xUtils
 * HttpUtils. onSuccess passes the body to a Handler with what 0 (replace the rows) or 1 (append
 * them). The handler parses it with Gson into MyListBen, swaps in the new region, subway and
 * attribute lists that the popups read, and refills goods_list, the list the adapter shows. The
 * map button puts a MapFragment into container fra1, and the list button removes it.
 */
package com.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Element;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.MyAdapter;
import com.Adapter.MyListViewAdapter;
import com.Adapter.SubAdapter;
import com.bean.MyListBen;
import com.activity.DetailsActivity;
import com.activity.SouSuoActivity;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.utils.Network;
import com.utils.ipUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**租房列表界面*/
public class ListFragment extends Fragment  implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,View.OnClickListener,PopupWindow.OnDismissListener {
	private PopupWindow popupWindow;
	private String[][] cities ;
	private ListView lv1, lv2;
	/** 聚合控件父容器*/
	private LinearLayout lv1_layout;
	/**头部布局*/
	private LinearLayout ll_ditie, ll_quyu, ll_paixu;
	/**头部布局控件*/
	private TextView sort_ditie, sort_quyu, sort_paixu,heard_name;
	private MyAdapter<?> poup_adapter;
	private ArrayAdapter<String> arr;
	private ImageView icon1, icon2, icon3;
	/**
	 * idx records which header was tapped (1 region, 2 subway, 3 sort), and the popup and
	 * setHeadText branch on it.
	 */
	private int idx,screenWidth,screenHeight;
	private FragmentTransaction ft;
	private View view = null;
	private Context context;
	private Element cardElement;  
	 /** 接口请求数据*/
	private String responseInfo;
	private static ListFragment instance;
	private ImageView SousuoBut;
	private Button buttonMap, buttonList;
	private RequestParams params; // 请求参数
	private HttpUtils httpUtils;
	private int maxId = 1, minId = 1;
	private Network network;
	private LinkedList<MyListBen> listBens;
	/**
	 * A single shared instance is held in a static field until the fragment is destroyed, the same
	 * as in HostFragment.
	 */
	public static ListFragment newInstance() {
		if (instance == null) {
			instance = new ListFragment();
		}
		return instance;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	/**
	 * These filter values are joined into the request URL; until a choice is made each is null and
	 * appears there as the text null.
	 */
	private String stationurl,regionurl,line,stor,oder,quyu,ser ;
	/**
	 * The same listing type goes to the list adapter, to MapFragment under key and to
	 * SouSuoActivity under list_sou.
	 */
	private String listingType="1";
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		initScreenWidth();
		httpUtils = new HttpUtils();
		network = new Network();	
		// This first request, for page=1 with what 0, is sent before any view exists.
		initData();	
		
	}
	
	/**
	 * This may run only after view has been inflated; the three header layouts send their clicks
	 * to onClick below.
	 */
	public void findViews(){
		SousuoBut = (ImageView) view.findViewById(R.id.SousuoButton);
		buttonList = (Button) view.findViewById(R.id.buttonlist);
		buttonMap = (Button) view.findViewById(R.id.buttonMap);
		listView = (AutoListView) view.findViewById(R.id.list);
		ll_quyu = (LinearLayout) view.findViewById(R.id.ll_quyu);
		ll_ditie = (LinearLayout) view.findViewById(R.id.ll_ditie);
		ll_paixu = (LinearLayout) view.findViewById(R.id.ll_paixu);
		
		sort_quyu = (TextView) view.findViewById(R.id.sort_quyu);
		sort_ditie = (TextView) view.findViewById(R.id.sort_ditie);
		sort_paixu = (TextView) view.findViewById(R.id.sort_paixu);
		heard_name = (TextView) view.findViewById(R.id.heard_name);
		
		icon1 = (ImageView) view.findViewById(R.id.icon1);
		icon2 = (ImageView) view.findViewById(R.id.icon2);
		icon3 = (ImageView) view.findViewById(R.id.icon3);
		
		ll_quyu.setOnClickListener(this);
		ll_ditie.setOnClickListener(this);
		ll_paixu.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
			// Each header stores its idx, switches its own arrow icon and opens the popup below
			// ll_layout; onDismiss puts all three arrows back.
			switch (v.getId()) {
			case R.id.ll_quyu:
				idx = 1;
				icon1.setImageResource(R.drawable.icon_43343434);
				showPopupWindow(view.findViewById(R.id.ll_layout));
				break;

			case R.id.ll_ditie:
				idx = 2;
				icon2.setImageResource(R.drawable.icon_43343434);
				showPopupWindow(view.findViewById(R.id.ll_layout));
				break;

			case R.id.ll_paixu:
				idx = 3;
				icon3.setImageResource(R.drawable.icon_43343434);
				showPopupWindow(view.findViewById(R.id.ll_layout));
				break;
			}
		}
	/** 显示弹出窗口 */
	public void showPopupWindow(View anchor) {
		// Each opening builds a new popup and content view, with lv1 as the first level and lv2 as
		// the second level.
		popupWindow = new PopupWindow(anchor);
		View viewpoup = LayoutInflater.from(getActivity()).inflate(R.layout.windows_popupwindow, null, true);
		lv1 = (ListView) viewpoup.findViewById(R.id.lv1);
		lv2 = (ListView) viewpoup.findViewById(R.id.lv2);
		lv1_layout = (LinearLayout) viewpoup.findViewById(R.id.lv_layout);
		// Region and subway popups wrap the lists from the latest response; the sort popup uses
		// the string array and leaves poup_adapter as it was.
		switch (idx) {
		case 1:
			poup_adapter = new MyAdapter<MyListBen.Region>(getActivity(), region_all_list);
			break;
		case 2:
			poup_adapter = new MyAdapter<MyListBen.Subway>(getActivity(), subway_all_list);
			break;
		case 3:
			/**定义 R.array.sort的值*/
			String[] array = this.getResources().getStringArray(R.array.sort);
			arr = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Arrays.asList(array));   
			break;
		}
		/**三目运算判断*/
		lv1.setAdapter(idx == 3?arr:poup_adapter);			
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only region and subway popups use MyAdapter, so this branch handles them and the
				// else branch handles the sort list.
				if (parent.getAdapter() instanceof MyAdapter) {
					poup_adapter.setSelectItem(position);
					poup_adapter.notifyDataSetChanged();
	
					// Position 0, or a position past the end of a list, gives null, and both
					// lookups run whatever idx is; for example, position 2 of a region list of
					// size 4 gives that region's streets.
					List<MyListBen.Street> streets = position > region_all_list.size()-1||position==0?null
							:region_all_list.get(position).getStreet_array();
					List<MyListBen.Station> stations = position > subway_all_list.size()-1||position==0?null
							: subway_all_list.get(position).getStation_list();

					// The second list is hidden for position 0 or when the chosen entry has no
					// sub-list, and that choice decides which branch follows.
					if (position==0)lv2.setVisibility(View.GONE);
					else if (idx == 1 && streets==null) {
						lv2.setVisibility(View.GONE);
					}
					else if (idx == 2 && stations==null) lv2.setVisibility(View.GONE);
					else{
						lv2.setVisibility(View.VISIBLE);
					}
					
					if (lv2.getVisibility() == View.VISIBLE) {
						ViewGroup.LayoutParams params = lv1_layout.getLayoutParams();
						params.width = 0;
						// The second-level adapter shows streets for a region or stations for a
						// subway line.
						subAdapter = new SubAdapter<>(view.getContext(),idx==1 ? streets : stations);
						lv2.setAdapter(subAdapter);	
						subAdapter.notifyDataSetChanged();  //更新
						
						lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
								// The label and id come from the second-level entry; setHeadText
								// stores the id as the region or station filter.
								String label = idx == 1 ? streets.get(position).getSub_name() : stations.get(position).getStation_name();
								
								String filterId = idx == 1?streets.get(position).getSub_id():stations.get(position).getStation_id();
								
								setHeadText(idx,label,filterId,null);
								popupWindow.dismiss();
								subAdapter=null;
							}
						});
					} else {
						// Without a second level, the first-level entry's own name and id become
						// the filter; position 0 also ends up here and uses element 0.
						String label = idx == 1?region_all_list.get(position).getPar_name(): subway_all_list.get(position).getLine_name();
						String filterId = idx == 1?region_all_list.get(position).getPar_id(): subway_all_list.get(position).getLine_id();
						setHeadText(idx, label,filterId,null);
						popupWindow.dismiss();
					}
				} else {
					String label = "";
					String filterId = null;
					String order = null;
					// Sort rows map to a sort field and an order; for example, row 2 sends
					// sort=shop_price with order=ASC, rows 0 and 1 leave order null, and any other
					// row changes nothing and leaves the popup open.
					switch (position) {
					
					case 0:
						label = "智能排序";
						filterId="goods_id";
						order=null;
						setHeadText(idx, label,filterId,order);
						popupWindow.dismiss();
						break;
					case 1:
						label = "时间排序";
						filterId="last_update";
						order=null;
						setHeadText(idx, label,filterId,order);
						popupWindow.dismiss();
						break;
					case 2:
						label = "价格由低到高";
						filterId="shop_price";
						order="ASC";
						setHeadText(idx, label,filterId,order);
						popupWindow.dismiss();
						break;
					case 3:
						label = "价格由高到低";
						filterId="shop_price";
						order="DESC";
						setHeadText(idx, label,filterId,order);
						popupWindow.dismiss();
						break;
					}
				}
			}
		});

		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(screenWidth);        
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		//参数需要赋值一个View类型的参数
		popupWindow.setContentView(viewpoup);
		//获取焦点
		popupWindow.setFocusable(true);
		// A background drawable is set together with outside touch so that tapping outside the
		// popup closes it.
		popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));//透明背景
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
		
	}
	/**设置头部的内容*/
	private void setHeadText(int idx, String same,String url,String order) {
		// Each case sets only its own header label and fields, so choices made in the other
		// headers stay in later requests; initData then restarts from page 1.
		switch (idx) {
		case 1:
			sort_quyu.setText(same);
			regionurl=url;
			initData();
			break;
		case 2:
			sort_ditie.setText(same);
			stationurl=url;
			// line is read from the first-level line still selected in poup_adapter, so picking a
			// line with no stations sends its id as both station_id and line_id.
			line = subway_all_list.get(poup_adapter.getSelectItem()).getLine_id();
			initData();
			break;
		case 3:
			sort_paixu.setText(same);
			stor = url;
			oder = order;
			initData();
			break;
		}
	}
	/**
	 *获取屏幕宽高;
	 */
	private void initScreenWidth() {
		// The width read here becomes the popup width.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		 screenHeight = dm.heightPixels;
		 screenWidth=  dm.widthPixels;
		 Log.v("屏幕宽高", "宽度"+screenWidth+"高度"+screenHeight);
	}
		 
	/** 关闭pop监听*/
	@Override
	public void onDismiss() {
		icon1.setImageResource(R.drawable.icon_435);
		icon2.setImageResource(R.drawable.icon_435);
		icon3.setImageResource(R.drawable.icon_435);
	}

	/**
	 * goods_list is the list object the adapter holds, so responses clear and refill it instead of
	 * replacing it; goods_all_list is replaced by each response's page.
	 */
	private List<MyListBen.Goods> goods_list = new ArrayList<MyListBen.Goods>();
	private List<MyListBen.Goods> goods_all_list = new ArrayList<MyListBen.Goods>();
	private List<MyListBen.Region> region_all_list = new ArrayList<MyListBen.Region>();
	private List<MyListBen.Subway> subway_all_list = new ArrayList<MyListBen.Subway>();
	private List<MyListBen.All_attr_list> all_all_attr_list = new ArrayList<MyListBen.All_attr_list>();
	private AutoListView listView;
	/**请求页码*/
	private int page=1;
	private SubAdapter<?> subAdapter;
	private MyListViewAdapter adapter;

	/**
	 * The Handler is bound to the looper of the thread that builds the fragment, and the network
	 * callback hands it each body as a message.
	 */
	private Handler handler= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			responseInfo = (String) msg.obj;
			System.out.println("列表返回数据-----------" + responseInfo);

			if (responseInfo != null) {
				// Any exception in this block, also from an empty body (parsed to null) or text that
				// is no JSON, shows 列表网络错误 and ends the pull-down. The first request is sent from
				// onCreate, before onCreateView creates the adapter.
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<MyListBen>() { }.getType();
					MyListBen myListBen = gson.fromJson(responseInfo, type);
					goods_all_list = myListBen.getGoods_list();
					region_all_list = myListBen.getRegion_list();
					subway_all_list = myListBen.getSubway_list();
					all_all_attr_list = myListBen.getAll_attr_list();

					myListBen.new Region();
					myListBen.new Subway();
					switch (msg.what) {
					// 下拉刷新
					case 0:
						// Replace mode: a page with 4 goods leaves goods_list holding exactly
						// those 4, and an empty page clears every row.
						if (goods_all_list.size() > 0) {
							//将下拉刷新控件在此进行设置，并且进行相关的初始化
							listView.onRefreshComplete();
							goods_list.clear();
							goods_list.addAll(goods_all_list);
							listView.setResultSize(goods_list.size());
							
							// Fewer than 6 goods sets the result size to 0, but the call after the
							// switch sets it again to the full row count.
							if (goods_all_list.size()<6) {
								listView.setResultSize(0);	
							}
						} else {
							listView.onRefreshComplete();
							goods_list.clear();
						}
						break;
					// 上拉刷新
					case 1:
						// Append mode adds the new page after the rows already shown.
						if (goods_all_list.size() > 0) {
							//将上拉刷新在此进行设置，并且进行相关的初始化
							listView.onLoadComplete();
							goods_list.addAll(goods_all_list);
							listView.setResultSize(goods_list.size());
							
							if (goods_all_list.size()<6) {
								listView.setResultSize(0);
							}
						} else {
							// 没有更多：保留已显示的行，停止加载
							listView.setResultSize(0);
							return;
						}
						break;

					}
					// This is reached after both modes except an empty append, which returns
					// before this point and so skips the adapter refresh.
					listView.setResultSize(goods_list.size());
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(context, "列表网络错误", Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
				}
			}else {
				// A null body also shows the error, but the refresh or load indicator is not
				// ended.
				Toast.makeText(getActivity(), "列表网络错误",Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();	
		UmengUpdateAgent.update(getActivity());
		view = inflater.inflate(R.layout.listview, container, false);	
		findViews();
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		buttonList.setBackgroundResource(R.drawable.right_1);
		// 列表
		adapter = new MyListViewAdapter(getActivity(), goods_list,listingType);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
		@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Item rows begin at position 1, so position 1 opens goods_list element 0; with 3
				// goods, position 4 or position 0 shows the loading toast instead.
				if (position - goods_list.size() > 0) {  
					Toast.makeText(context, "努力加载中", Toast.LENGTH_SHORT).show();
				} else if (position == 0) {
					Toast.makeText(context, "努力加载中",  Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(),	DetailsActivity.class);
					intent.putExtra("id", goods_list.get(position - 1).getId().toString());
					startActivity(intent);
				}
			}
		});
		// 跳转地图Fragment
		buttonMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMap.setBackgroundResource(R.drawable.left_1);
				buttonList.setBackgroundResource(R.drawable.right_2);
				// Each tap makes a new MapFragment that replaces whatever fra1 holds and passes it
				// the listing type.
				MapFragment fra = new MapFragment();
				ft = getFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

				ft.replace(R.id.fra1, fra);
				Bundle bundle = new Bundle();
				bundle.putString("key", listingType);
				// 将Bundle对象assign给fragment
				fra.setArguments(bundle);
				ft.commit();
			}
		});
		buttonList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonList.setBackgroundResource(R.drawable.right_1);
				buttonMap.setBackgroundResource(R.drawable.left_2);
				// fra1 lies over the list: taking the map out of it shows the list again
				Fragment fra = getFragmentManager().findFragmentById(R.id.fra1);
				ft = getFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				if (fra != null) ft.remove(fra);
				ft.commit();
			}
		});
		// 搜索列表Intent
		SousuoBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent;
				// all_all_attr_list starts as an empty list, so it is null only after a response
				// that lacks the attribute list.
				if (all_all_attr_list != null) {
					intent = new Intent(getActivity(), SouSuoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("list_sou", listingType);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					System.out.println("没有返回搜索需要Json");
				}
			}

		});
		
		return view;
	}
	
	// 友盟统计功能
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * A filter change or the first load always starts again from page 1 in replace mode.
	 */
	private void initData() {
		page = 1;
		loadData(0);
	}
	/** 上拉刷新*/
	@Override
	public void onLoad() {
		// page moves on only when the last response held exactly 6 goods; otherwise the same page
		// number is requested and its rows are appended.
		if (goods_all_list.size()==6) {
			page++;	
		} 
		loadData(1);
	}
	/**下拉刷新*/
	@Override
	public void onRefresh() {	
		// The page steps back by one, not to 1; for example, page 3 becomes page 2, and that page
		// replaces the rows.
		if (page>1) {	
			page--;		
		}
		loadData(0);
	}
	
	private void loadData(final int what) {
		params = new RequestParams();	  
		httpUtils.configCurrentHttpCacheExpiry(10*1000);//设置10秒的缓存时间
		// Every parameter goes into the query string, and the POST body stays empty.
		String url = ipUtils.IpList+"&page="+page+"&region_id="+regionurl+"&station_id="+stationurl+"&line_id="+line+"&order="+oder+"&sort="+stor;
		System.out.println("列表请求URl---------------" + url);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("发送失败！！" + arg1);
				Toast.makeText(context, "列表网络错误", Toast.LENGTH_LONG).show();
				if (what == 1) {
					// 这一页没有取到：下次加载还取这一页
					page--;
					listView.onLoadComplete();
				} else {
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The callback hands the body to the handler, and what selects replace or append.
				// onFailure shows its toast itself, so the handler is never reached in that case.
				Message msg = Message.obtain(); // 消息
				// what is captured by the callback, so the reply keeps the mode of the request
				// that started it.
				msg.what = what;
				msg.obj = arg0.result;
				handler.sendMessage(msg);
			}
		});
	}
}
