/*
 * Shows a paged list of LookBean entries fetched from the IpLook address in an AutoListView that
 * supports pull-to-refresh and load-more. onResume and onRefresh fetch page 1 with what 0. onLoad
 * works out the next page from the number of rows shown and fetches it with what 1. loadData posts
 * the reply body through the handler, which parses it and either replaces or extends list. Tapping
 * a row opens YikanActivity with the whole list, that row's goods and its order id.
 */
package com.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.Adapter.YiKanAdapter;
import com.bean.LookBean;
import com.activity.YikanActivity;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyCookieStore;
import com.utils.ipUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ScheduleFragmentOne extends Fragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener  {
	private View view;
	private Button YpingjiaBtn;
	private static ScheduleFragmentOne instance;
	private HttpUtils httpUtils = new HttpUtils();
	private LookBean bean;
	private String responseInfo;
	private AutoListView yikanLi;
	private YiKanAdapter adapter;
	/**
	 * listAll is overwritten with each parsed page. list is the adapter's backing list and is only
	 * cleared and refilled, never replaced, so the adapter keeps seeing it.
	 */
	private List<LookBean.ListAll> listAll = new ArrayList<LookBean.ListAll>();// 数据
	private List<LookBean.ListAll> list = new ArrayList<LookBean.ListAll>();//适配器数据
	/**
	 * page is set before each request: 1 on refresh, and derived from list.size() on load.
	 */
	private int page = 1;
	private List<LookBean.GoodsArr> goodsArrs = new ArrayList<LookBean.GoodsArr>();
	/**
	 * what 0 replaces list with the reply, and what 1 appends to it. An empty refresh clears list; an
	 * empty page keeps it and ends loading. A parse error leaves list unchanged and ends the
	 * refresh or load.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			responseInfo = (String) msg.obj;
			System.out.println("已完成返回数据------------------------"+responseInfo);
			if (responseInfo != null) {
				try {
					Gson gson =new Gson();
					Type type = new TypeToken<LookBean>() {}.getType();
					LookBean lookBeans =gson.fromJson(responseInfo, type);
					listAll = lookBeans.getList();
					switch(msg.what){
						case 0://刷新
							yikanLi.onRefreshComplete();
							if(listAll.size()>0){
								list.clear();
								list.addAll(listAll);
								yikanLi.setResultSize(list.size());
								System.out.println("-***************有没有数据*************"+ list.size());
							}else{
								list.clear();
							}
							break;
						case 1://加载
							if(listAll.size()>0){
								yikanLi.onLoadComplete();
								list.addAll(listAll);
								yikanLi.setResultSize(listAll.size());
							}else{
								// 没有更多：保留已显示的行，停止加载
								yikanLi.setResultSize(0);
								return;
							}
							break;
					}
					yikanLi.setResultSize(list.size());
					adapter.notifyDataSetChanged();
				}catch(Exception e){
					if (msg.what == 0) yikanLi.onRefreshComplete(); else yikanLi.onLoadComplete();
				}
			}else {
				Toast.makeText(getActivity(), "暂无数00据", Toast.LENGTH_LONG).show();
			}
		}
	};
	public static ScheduleFragmentOne newInstance() {
		if (instance == null) {
			instance = new ScheduleFragmentOne();
		}
		return instance;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	public void findView(){
		yikanLi=(AutoListView) view.findViewById(R.id.yikankanLi);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root is not given layout params from a
		// container.
		view = inflater.inflate(R.layout.fragmentone_schedule, null);
		findView();
		// The adapter wraps list itself, so the view updates when list is changed in place and
		// notifyDataSetChanged is called.
		adapter =new YiKanAdapter(getActivity(), list);
		yikanLi.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		yikanLi.setOnRefreshListener(this);
		yikanLi.setOnLoadListener(this);
		yikanLi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Positions are offset by one: row i of list sits at position i + 1, position 0
				// shows a loading toast, and list.size() + 1 shows an "all loaded" toast. For
				// example, with 3 entries, positions 1 to 3 open rows and position 4 shows
				// "已加载全部".
				if (arg2 == 1 && list.size() == 0) {
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				} else if (arg2 == list.size() + 1) {
					Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT)
							.show();
				} else if (arg2 == 0) {
					Toast.makeText(getActivity(), "加载中", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A fresh LookBean carries the whole list into the extras, and arg2 - 1 picks
					// the tapped entry. Tapping position 2, for example, reads list index 1.
					LookBean bean = new LookBean();
					bean.setList(list);
					Intent intent = new Intent(getActivity(), YikanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					// The goods value is cast to Serializable, so the cast throws unless the
					// object getGoods_arr returns implements that interface.
					bundle.putSerializable("good",(Serializable) bean.getList().get(arg2 - 1).getGoods_arr());
					bundle.putString("Id", bean.getList().get(arg2 - 1).getOrder_id());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		return view;
	}
	
	private void initData() {
			// Every resume reloads the first page, which replaces whatever rows were shown.
			page = 1;
			loadData(0);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// The next page follows the entries shown, 6 a page: 6 entries ask for page 2, 12 for page 3.
		page = list.size() / 6 + 1;
		loadData(1);
	}
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh starts again from the first page.
		page = 1;
		loadData(0);
	}
	
	@Override
	public void onResume() {
			 // Calls super first, then starts the fetch, then starts page tracking.
			 super.onResume();
			 initData();
			MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	private void loadData(final int what) {
		// Sets a 10 000 ms cache expiry (10 * 1000) on the shared HttpUtils before each request.
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		// page is read when the request is built, e.g. page 3 appends "&page=3" to IpLook.
		httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpLook + "&page=" + page,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("发送失败！！"+arg1);
						// what selects which indicator to stop: 0 ends the refresh and 1 ends the
						// load.
						if (what == 0) yikanLi.onRefreshComplete(); else yikanLi.onLoadComplete();
						// The toast is skipped when the fragment is no longer attached to an
						// activity.
						if (getActivity() != null)
							Toast.makeText(getActivity(), "列表网络错误", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Only the body and what are passed to the handler, which parses the reply
						// and changes list on its own thread instead of in the HTTP callback.
						Message msg = Message.obtain();
						msg.what = what;
						msg.obj =  arg0.result;
						handler.sendMessage(msg);	
					}
				});
	}
}
