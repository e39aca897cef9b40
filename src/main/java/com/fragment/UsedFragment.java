/*
 * Shows a paged list of goods fetched over HTTP, with three drop-down filters (region, subway line
 * or station, sort order) and buttons that put a map fragment over the list or take it away.
 * loadData builds a POST URL from the current page and filter fields and hands the reply to the
 * handler as a Message whose what is 0 (replace the list) or 1 (append to it). The handler parses
 * the reply with Gson, updates the shown rows and replaces the region and subway lists the popup
 * reads. A popup choice goes through setHeadText, which stores the filter value and reloads from
 * page 1. The fields page, idx and the filter strings are shared by all of these paths.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.bean.MyListBen.All_attr_list;
import com.bean.MyListBen.Goods;
import com.bean.MyListBen.Region;
import com.bean.MyListBen.Station;
import com.bean.MyListBen.Street;
import com.bean.MyListBen.Subway;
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

public class UsedFragment extends Fragment implements AutoListView.OnRefreshListener,
AutoListView.OnLoadListener,View.OnClickListener,PopupWindow.OnDismissListener
{
	private static UsedFragment instance=null;
	private ImageView SousuoBut;
	private Button buttonList;
	private Button buttonMap;
	/**
	 * The list object the adapter was given in onCreateView; goods_all_list below holds only the
	 * rows of the latest reply.
	 */
	private List<Goods> goods_list=new ArrayList<Goods>();
	private List<Goods> goods_all_list=new ArrayList<Goods>();
	/**
	 * Replaced on every parsed reply; showPopupWindow and its item listeners read these lists.
	 */
	private List<Region> region_all_list=new ArrayList<Region>();
	private List<Subway> subway_all_list=new ArrayList<Subway>();
	private List<All_attr_list> all_all_attr_list=new ArrayList<All_attr_list>();
	private LinkedList<MyListBen> listBens;
	/**
	 * Page number sent in the URL; initData resets it to 1, onLoad raises it and onRefresh lowers
	 * it.
	 */
	private int page=1;
	private View view=null;
	private FragmentTransaction ft;
	private AutoListView listView;
	private Context context;
	private MyListViewAdapter adapter;
	private HttpUtils httpUtils=new HttpUtils();
	private int maxId=1;
	private int minId=1;
	private TextView sort_quyu,sort_ditie,sort_paixu;
	private Element cardElement;
	private MyAdapter<?> poup_adapter;
	private ListView lv1,lv2;
	private LinearLayout ll_quyu,ll_ditie,ll_paixu,lv1_layout;
	private PopupWindow popupWindow;
	/**
	 * idx records which filter popup is open (1 region, 2 subway, 3 sort); onClick sets it and the
	 * popup's item listeners read it when an item is tapped.
	 */
	private int screenWidth,screenHeight,idx;
	private TextView heard_name;
	private String[][] cities;
	private ImageView icon1,icon2,icon3;
	private ArrayAdapter<String> arr;
	/**
	 * Filter values put into the URL; they stay null until chosen, and each one keeps its value
	 * when another filter changes.
	 */
	private String regionurl,stationurl,line,oder,stor;
	private SubAdapter<?> subAdapter;
	private String responseInfo;
	private Network network = new Network();
	/**
	 * Passed to the list adapter, to the map fragment as "key" and to the search screen as
	 * "list_sou".
	 */
	private String listingType ="2";
	private String quyu;
	private String ser;
	/**
	 * Returns one shared instance, created on first call and released in onDestroy; a fragment
	 * built with "new" elsewhere is a separate object.
	 */
	public static UsedFragment newInstance()
	{
		if (instance == null)
		{
			instance = new UsedFragment();
		}
		return instance;
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		instance=null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// screenWidth must be set before any popup opens; initData sends the first request here,
		// before onCreateView builds the views, and the reply reaches the handler later.
		initScreenWidth();
		initData();
	}
	public void findViews()
	{
		SousuoBut=(ImageView) view.findViewById(R.id.UsedSousuoButton);
		buttonList=(Button) view.findViewById(R.id.Usedbuttonlist);
		buttonMap=(Button) view.findViewById(R.id.UsedbuttonMap);
		listView = (AutoListView) view.findViewById(R.id.Usedlist);
		ll_quyu=(LinearLayout) view.findViewById(R.id.ll_quyu);
		ll_ditie=(LinearLayout) view.findViewById(R.id.ll_ditie);
		ll_paixu=(LinearLayout) view.findViewById(R.id.ll_paixu);
		sort_quyu=(TextView) view.findViewById(R.id.sort_quyu);
		sort_ditie=(TextView) view.findViewById(R.id.sort_ditie);
		sort_paixu=(TextView) view.findViewById(R.id.sort_paixu);
		heard_name=(TextView) view.findViewById(R.id.heard_name);
		icon1=(ImageView) view.findViewById(R.id.icon1);
		icon2=(ImageView) view.findViewById(R.id.icon2);
		icon3=(ImageView) view.findViewById(R.id.icon3);
		ll_quyu.setOnClickListener(this);
		ll_ditie.setOnClickListener(this);
		ll_paixu.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// Each header area swaps its own arrow icon and opens the popup under ll_layout; onDismiss
		// puts all arrows back.
		switch (arg0.getId()) {
		case R.id.ll_quyu:
			idx=1;
			icon1.setImageResource(R.drawable.icon_43343434);
			showPopupWindow(view.findViewById(R.id.ll_layout));
			break;
		case R.id.ll_ditie:
			idx=2;
			icon2.setImageResource(R.drawable.icon_43343434);
			showPopupWindow(view.findViewById(R.id.ll_layout));
			break;
		case R.id.ll_paixu:
			idx=3;
			icon3.setImageResource(R.drawable.icon_43343434);
			showPopupWindow(view.findViewById(R.id.ll_layout));
			break;
		default:
			break;
		}

	}
	//显示PopupWindow
	public void showPopupWindow(View anchor) {
		popupWindow=new PopupWindow(anchor);	
		View viewpoup=LayoutInflater.from(getActivity()).inflate(R.layout.windows_popupwindow, null, true);
		lv1=(ListView) viewpoup.findViewById(R.id.lv1);
		lv2=(ListView) viewpoup.findViewById(R.id.lv2);
		lv1_layout=(LinearLayout) viewpoup.findViewById(R.id.lv_layout);
		switch (idx) {
		case 1:
			//区域
			poup_adapter=new MyAdapter<>(getActivity(), region_all_list);
			break;
		case 2:
			//地铁
			poup_adapter=new MyAdapter<>(getActivity(), subway_all_list);
			break;
		case 3:
			//排序
			String array[]=getResources().getStringArray(R.array.sort);
			arr=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,Arrays.asList(array));
			break;
		default:
			break;
		}
		// For idx 3 poup_adapter keeps whatever it held before, so the list's adapter is chosen by
		// idx, and the item listener tells sort from region/subway by the adapter's actual type.
		lv1.setAdapter(idx==3?arr:poup_adapter);
		lv1.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long id)
			{
				if (adapter.getAdapter() instanceof MyAdapter) 
				{
					//设置单选
					poup_adapter.setSelectItem(position);
					poup_adapter.notifyDataSetChanged();
					List<Street> streets=null;
					// The size checks keep get() in range because both lists are read whatever idx
					// is; e.g. with 5 regions and 3 lines, position 4 fetches streets while
					// stations stays null. Position 0 never gets a sub-list.
					if (position<=region_all_list.size()-1&&position!=0) {
						streets=region_all_list.get(position).getStreet_array();
					}
					List<Station> stations=null;
					if (position<=subway_all_list.size()-1&&position!=0) {
						stations=subway_all_list.get(position).getStation_list();
					}
					if (position==0) {
						lv2.setVisibility(View.GONE);
					}else {
						if (idx==1&&streets==null) {
							lv2.setVisibility(View.GONE);
						}else if (idx==2&&stations==null) {
							lv2.setVisibility(View.GONE);
						}else {
							lv2.setVisibility(View.VISIBLE);
						}
					}
					// A second column is shown only for a non-zero position whose region or line
					// has a sub-list.
					if (lv2.getVisibility()==View.VISIBLE) {
						lv1_layout.getLayoutParams().width=0;
						subAdapter=new SubAdapter<>(view.getContext(),
								idx==1?streets:stations);
						lv2.setAdapter(subAdapter);
						subAdapter.notifyDataSetChanged();
						// Final copies so the inner listener can read the sub-list that belongs to
						// this tap.
						final List<Street> streetList=streets;
						final List<Station> stationList=stations;
						lv2.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								
								String name=null;
								if (idx==1) {
									name=streetList.get(arg2).getSub_name();
								}else {
									name=stationList.get(arg2).getStation_name();
								}
								String s=null;
								if (idx==1) {
									s=streetList.get(arg2).getSub_id();
								}else {
									s=stationList.get(arg2).getStation_id();
								}
								// idx is read from the field; it cannot change while the focused
								// popup is open, so it still names this popup's filter.
								setHeadText(idx, name, s, null);
								popupWindow.dismiss();
								subAdapter=null;
							}
						});
					}else{
						// No sub-list: the whole region or line becomes the filter. Position 0
						// also ends here, so item 0's name and id are stored.
						String name=null;
						if (idx==1) {
							name=region_all_list.get(position).getPar_name();
						}else {
							name=subway_all_list.get(position).getLine_name();
						}
						String filterId=null;
						if (idx==1) {
							filterId=region_all_list.get(position).getPar_id();
						}else {
							filterId=subway_all_list.get(position).getLine_id();
						}
						setHeadText(idx, name, filterId, null);
						popupWindow.dismiss();
					}
				}else {
					String name=null;
					String sortid=null;
					String order=null;
					// Sort rows map to a sort column and, for price only, a direction; rows 0 and
					// 1 leave order null, which reaches the URL as "null". A row past 3 does
					// nothing and the popup stays open.
					switch (position) {
					case 0://智能排序
						sortid="goods_id";
						name="智能排序";
						setHeadText(idx, name, sortid, null);
						popupWindow.dismiss();
						break;
					case 1:
						//最新发布
						sortid="last_update";
						name="时间排序";
						setHeadText(idx, name, sortid, null);
						popupWindow.dismiss();
						break;
					case 2:
						//按价格由低到高
						sortid="shop_price";
						name="价格由低到高";
						order="ASC";
						setHeadText(idx, name, sortid, order);
						popupWindow.dismiss();
						break;
					case 3:
						//按价格有高到低
						sortid="shop_price";
						name="价格由高到低";
						order="DESC";
						setHeadText(idx, name, sortid, order);
						popupWindow.dismiss();
						break;

					default:
						break;
					}
				}
			}
		});
		// With focus, outside touches and a background set, a touch outside closes the popup, and
		// each close runs onDismiss.
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(viewpoup);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}
	/**
	 * Stores the chosen filter and reloads page 1 with what 0, which replaces the list.
	 */
	private void setHeadText(int idx,String text,String id,String order){
		switch (idx) {
		case 1:
			sort_quyu.setText(text);
			regionurl=id;
			initData();
			break;
		case 2:
			sort_ditie.setText(text);
			stationurl=id;
			// The line comes from the row last marked in lv1 by setSelectItem, so a station choice
			// sends both station and line ids; a line chosen without stations puts the same id in
			// both stationurl and line.
			line = subway_all_list.get(poup_adapter.getSelectItem()).getLine_id();
			initData();
			break;
		case 3:
			sort_paixu.setText(text);
			stor=id;
			oder=order;
			initData();
			break;
		default:
			break;
		}
	}
	private void initScreenWidth(){
		DisplayMetrics dm=getResources().getDisplayMetrics();
		screenHeight=dm.heightPixels;
		screenWidth=dm.widthPixels;
		Log.v("屏幕宽高", "宽度"+screenWidth+"高度"+screenHeight);
	}
	/**
	 * Resets all three arrows whichever popup was open.
	 */
	public void onDismiss() {
		icon1.setImageResource(R.drawable.icon_435);
		icon2.setImageResource(R.drawable.icon_435);
		icon3.setImageResource(R.drawable.icon_435);
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Kept for toasts shown from the network and handler callbacks.
		context=getActivity();
		UmengUpdateAgent.update(getActivity());
		view = inflater.inflate(R.layout.usedlistview, container,false);
		findViews();
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		buttonList.setBackgroundResource(R.drawable.right_1);
		// The adapter gets goods_list itself; the handler changes that list in place, so
		// notifyDataSetChanged shows the new rows.
		adapter = new MyListViewAdapter(getActivity(), goods_list,listingType);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				// Positions are shifted by one row at the top: with 10 goods, position 0 and
				// position 11 show the loading toast, and positions 1 to 10 open goods 0 to 9.
				if(arg2 - goods_list.size() > 0) 
				{
					Toast.makeText(context, "努力加载中", Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					if(arg2 == 0) 
					{
						Toast.makeText(context, "努力加载中", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						Intent intent = new Intent(getActivity(),DetailsActivity.class);
						intent.putExtra("id", goods_list.get(arg2-1).getId().toString());
						startActivity(intent);
					}
				}

			}
		});
		buttonMap.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				buttonMap.setBackgroundResource(R.drawable.left_1);
				buttonList.setBackgroundResource(R.drawable.right_2);
				// A new MapFragment goes into usedfra1 on each tap, carrying listingType under
				// "key".
				MapFragment fra=new MapFragment();
				ft = getFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.replace(R.id.usedfra1, fra);
				Bundle bundle = new Bundle();
				bundle.putString("key",listingType);
				fra.setArguments(bundle);
				ft.commit();
			}
		});
		buttonList.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				buttonList.setBackgroundResource(R.drawable.right_1);
				buttonMap.setBackgroundResource(R.drawable.left_2);
				// usedfra1 lies over the list: taking the map out of it shows the list again
				Fragment fra=getFragmentManager().findFragmentById(R.id.usedfra1);
				ft = getFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				if (fra!=null) ft.remove(fra);
				ft.commit();
			}
		});
		SousuoBut.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The list starts empty and not null; it becomes null only if a parsed reply had
				// no attribute list.
				if(all_all_attr_list!=null)
				{
					Intent intent=new Intent(getActivity(),SouSuoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("list_sou", listingType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else
				{
					System.out.println("没有返回搜索需要Json");
				}
			}
		});
		return view;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");//统计页面
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	//初始化数据
	private void initData() 
	{
		// Every filter change and the first load come here, so the list is always rebuilt from
		// page 1.
		page=1;
		loadData(0);
	}

	@Override
	public void onLoad() 
	{
		// Six rows count as a full page: page=2 with 6 rows asks for page 3, while page=2 with 4
		// rows asks for page 2 again and appends its rows again.
		if(goods_all_list.size()==6)
		{
			page++;
		}
		loadData(1);
	}

	@Override
	public void onRefresh() 
	{
		// Steps back one page, never below 1; e.g. page=3 becomes 2 before the reload.
		if(page>1)
		{
			page--;
		}
		loadData(0);
	}
	private RequestParams params;
	/**
	 * Receives loadData's replies as Messages: obj is the body text, and what is 0 to replace the
	 * rows or 1 to append them.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			responseInfo=(String) msg.obj;
			System.out.println("二手房列表返回数据-----------"+responseInfo);
			if(responseInfo!=null)
			{
				// An empty body (parsed to null) or text that is no JSON ends in the catch too:
				// 列表网络错误 and the pull-down ends.
				try 
				{
					Gson gson=new Gson();
					Type type=new TypeToken<MyListBen>() {}.getType();
					MyListBen myListBen=gson.fromJson(responseInfo, type);
					// A reply also replaces the popup's region, subway and attribute lists; a
					// field missing from the JSON leaves the matching list null.
					goods_all_list=myListBen.getGoods_list();
					region_all_list=myListBen.getRegion_list();
					subway_all_list=myListBen.getSubway_list();
					all_all_attr_list=myListBen.getAll_attr_list();
					Region region=myListBen.new Region();
					Subway subway=myListBen.new Subway();
					switch (msg.what) 
					{
					// Refresh or first load: a non-empty reply replaces the rows; an empty one
					// clears them, so a filter with no matches shows an empty list.
					case 0:
						if(goods_all_list.size()>0)
						{
							listView.onRefreshComplete();
							// Clears and refills the same object instead of assigning a new list,
							// since the adapter holds this object.
							goods_list.clear();
							goods_list.addAll(goods_all_list);
							listView.setResultSize(goods_list.size());
							if(goods_all_list.size() < 6) 
							{
								listView.setResultSize(0);
							}
						} 
						else 
						{
							listView.onRefreshComplete();
							goods_list.clear();
						}
						break;
					case 1:
						if(goods_all_list.size()>0) 
						{
							listView.onLoadComplete();
							// Load-more adds the new page below the rows already shown.
							goods_list.addAll(goods_all_list);
							listView.setResultSize(goods_list.size());
							if(goods_all_list.size()<6)
							{
								listView.setResultSize(0);
							}
						} 
						else 
						{
							// 没有更多：保留已显示的行，停止加载
							listView.setResultSize(0);
							return;
						}
						break;
					default:
						break;
					}
					// Runs after a replace and after a non-empty append, then redraws the list.
					listView.setResultSize(goods_list.size());
					adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					Toast.makeText(context, "列表网络错误", Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
				}
			}
			else
			{
				Toast.makeText(getActivity(), "列表网络错误", Toast.LENGTH_LONG).show();
			}
		}
	};
	private void loadData(final int what) 
	{
		// The parameters stay empty; every value travels in the URL query.
		params = new RequestParams();
		// Sets the xUtils cache expiry to 10000 ms for the requests that follow.
		httpUtils.configCurrentHttpCacheExpiry(10000);
		// Filters not yet chosen are null and concatenate as the text "null", e.g.
		// "&page=1&region_id=null&station_id=null&line_id=null&order=null&sort=null" on first
		// load.
		String url= (ipUtils.IpTwoList+"&page="+page+"&region_id="+regionurl+"&station_id="+stationurl+"&line_id="+line+"&order="+oder+"&sort="+stor); 
		System.out.println("二手房链接---------------------"+url);
		httpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() 
		{
			// Failures show 列表网络错误 and end the refresh or the load; the handler is not
			// called. A page that failed is asked for again by the next load.
			public void onFailure(HttpException arg0, String arg1)
			{
				System.out.println("发送失败！！"+arg1);
				Toast.makeText(context, "列表网络错误", Toast.LENGTH_LONG).show();
				if(what==1)
				{
					page--;
					listView.onLoadComplete();
				}
				else
				{
					listView.onRefreshComplete();
				}
			}
			public void onSuccess(ResponseInfo<String> arg0)
			{
				// The mode from the caller goes in what, so the handler knows whether to replace
				// or append.
				Message msg=Message.obtain();
				msg.what=what;
				msg.obj=arg0.result;
				handler.sendMessage(msg);
			}
		});
	}
}
