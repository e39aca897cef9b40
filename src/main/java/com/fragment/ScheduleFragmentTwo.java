/*
 * Fetches a list of orders from a server, shows it in a pull-to-refresh list, and opens
 * WeikanActivity for a tapped row. Each resume and each refresh request sends a POST with code 0,
 * and each load-more sends code 1. The HTTP callback passes the body and that code to the handler
 * as a Message. The handler parses the body with Gson into LookBean, copies the rows into list,
 * ends the matching indicator and sets a new adapter.
 */
package com.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.Adapter.WeiKanAdapter;
import com.bean.LookBean;
import com.activity.WeikanActivity;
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
import com.utils.MyCookieStore;
import com.utils.ipUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ScheduleFragmentTwo extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private HttpUtils httpUtils = new HttpUtils();
	private View view;
	private String Contact;

	private String order;
	private String Time;
	private String Num;
	private RequestParams params;
	private String responseInfo;
	/**
	 * Replaced by each parsed response; clicks and the adapter read from this list.
	 */
	private List<LookBean.ListAll> listAll = new ArrayList<LookBean.ListAll>();
	/**
	 * A copy of listAll, kept only while responses have rows; the click handler uses its size to
	 * tell data rows from the other positions.
	 */
	private List<LookBean.ListAll> list = new ArrayList<LookBean.ListAll>();
	private List<LookBean.GoodsArr> goodsArrs = new ArrayList<LookBean.GoodsArr>();

	private Context context;

	private static ScheduleFragmentTwo instance;
	private WeiKanAdapter adapter;
	private AutoListView weikanLi;

	/**
	 * Returns one static instance until onDestroy releases it, so its lists and fields carry over
	 * between uses until then.
	 */
	public static ScheduleFragmentTwo newInstance() {

		if (instance == null) {
			instance = new ScheduleFragmentTwo();
		}
		return instance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static reference makes the next newInstance build a new fragment.
		instance = null;
	}

	public void findView() {
		weikanLi = (AutoListView) view.findViewById(R.id.weikanLi);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out
				.println("*******************onCreateView***********************");
		view = inflater.inflate(R.layout.fragmenttwo_schedule, null);

		findView();

		weikanLi.setOnRefreshListener(this);
		weikanLi.setOnLoadListener(this);
		weikanLi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(position + "======================");
				System.out.println(list.size() + "=======================");
				// Data rows sit at positions 1 to list.size(), and index listAll at position minus
				// one. The order of checks matters: with an empty list, position 1 also equals
				// list.size()+1, so the first branch shows the no-data toast instead of the
				// all-loaded one.
				if (position == 1 && list.size() == 0) {
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				} else if (position == list.size() + 1) {
					Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
				} else if (position == 0) {
					Toast.makeText(getActivity(), "加载中", Toast.LENGTH_SHORT).show();
				} else {
					order = listAll.get(position - 1).getOrder_sn();
					Time = listAll.get(position - 1).getOrder_time();
					Contact = listAll.get(position - 1).getHow_oos();
					// Num is the clicked order's goods count as text; for example, three goods
					// give "3".
					Num = String.valueOf(listAll.get(position - 1).getGoods_arr().size());
					LookBean bean = new LookBean();
					bean.setList(listAll);
					Intent intent = new Intent(getActivity(),
							WeikanActivity.class);
					Bundle bundle = new Bundle();
					// The bundle carries the whole parsed list plus the clicked row's goods array,
					// which the cast assumes is Serializable.
					bundle.putSerializable("bean", bean);
					bundle.putSerializable("good", (Serializable) bean.getList()
							.get(position - 1).getGoods_arr());
					System.out.println("787878787878787--------" + Num + order
							+ Time + Contact);
					bundle.putString("Num", Num);
					bundle.putString("order", order);
					bundle.putString("Time", Time);
					bundle.putString("Contact", Contact);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		return view;
	}

	/*
	 * 数据统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		loadData(0);

	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	private void loadData(final int what) {
		httpUtils.configCurrentHttpCacheExpiry(10000);
		// Requests carry the cookies held in MyCookieStore.cookieStore, so every call shares that
		// one store.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpLook,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("发送失败！！" + msg);
						// Code 0 stops the refresh indicator and any other code stops the load
						// indicator. The toast is skipped once the fragment has no activity.
						if (what == 0) weikanLi.onRefreshComplete(); else weikanLi.onLoadComplete();
						if (getActivity() != null)
							Toast.makeText(getActivity(), "列表网络错误", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The what code goes with the body so the handler can tell a refresh from
						// a load.
						Message msg = Message.obtain();
						msg.what = what;
						msg.obj = response.result;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment.
	 * handleMessage runs there, which is where the list views are changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			responseInfo = (String) msg.obj;
			System.out.println("未完成返回数据------------------------" + responseInfo);
			try {
				String s = responseInfo;
				// A null body skips parsing, and any parse error is caught below, leaving the
				// views as they were and ending the refresh or load.
				if (s != null) {
					Gson gson = new Gson();
					Type type = new TypeToken<LookBean>() {
					}.getType();
					LookBean lookBeans = gson.fromJson(responseInfo, type);

					listAll = lookBeans.getList();
					for (int i = 0; i < listAll.size(); i++) {
						// When the loop ends, goodsArrs holds only the last row's goods. An empty
						// response leaves its earlier value.
						goodsArrs = listAll.get(i).getGoods_arr();
					}
					switch (msg.what) {
					case 0: {
						weikanLi.onRefreshComplete();
						if (listAll.size() > 0) {
							list.clear();
							list.addAll(listAll);
							weikanLi.setResultSize(list.size());
							System.out.println("-***************有没有数据*************"+list.size());
						}else{
							list.clear();
						}
						break;
					}
					case 1: {
						if (listAll.size() > 0) {
							weikanLi.onLoadComplete();
							list.clear();
							list.addAll(listAll);
							weikanLi.setResultSize(list.size()+1);
						}else{
						list.clear();
						}
						break;
					}
					}
					// This call overrides the sizes set in the switch. After a load of 5 rows, for
					// example, the result size ends at 5, not 6.
					weikanLi.setResultSize(list.size());
					// The adapter is rebuilt on every parsed response and is given listAll, not
					// list.
					adapter = new WeiKanAdapter(getActivity(),listAll);
					weikanLi.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (msg.what == 0) weikanLi.onRefreshComplete(); else weikanLi.onLoadComplete();
			}

		}
	};
}
