/*
 * Shows a paged list of goods for a search URL that arrives in the launching Intent under
 * "list_url", with "state" passed on to the list adapter. onCreate shows a loading dialog and
 * makes the first request. After that, AutoListView's pull-to-refresh and load-more call loadData
 * with what 0 or 1, and loadData POSTs searchUrl plus the current page. The xUtils success
 * callback hands the raw body to the handler. The handler parses it with Gson, replaces (0) or
 * appends to (1) goods_all_list, and rebuilds the adapter and the row click listener. The page
 * field is shared by these steps: onLoad raises it before a request, and a failed load lowers it
 * again.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Adapter.MyListViewAdapter;
import com.bean.MyListBen;
import com.example.xungewo.R;
import com.fragment.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索详情页
 */
public class SousuoDetailsActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, View.OnClickListener, PopupWindow.OnDismissListener {

	private Button sousuo_fanhuiBtn1;// 返回键
	private AutoListView autoListView;
	private List<MyListBen.Goods> personlistall;
	private MyListViewAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Holds the last body the handler received; null means the request returned no text.
	 */
	private String responseInfo;
	private RequestParams params;
	/**
	 * The page number added to every request URL; it starts at 1, so the first request asks for
	 * page=1.
	 */
	private int page = 1;

	private LoadingDialog dialog;// 加载对话框
	/**
	 * Stays "1" only when there are no extras; otherwise it takes the Intent's "state" string,
	 * which is null when that key is absent, and it goes to every adapter built.
	 */
	private String listingType = "1";
	private String searchUrl = null;// 获取地址
	private String usedstate;
	private List<MyListBen.Goods> goods_list = new ArrayList<MyListBen.Goods>();// 只是单纯的数据
	private List<MyListBen.Goods> goods_all_list = new ArrayList<MyListBen.Goods>();// 单纯数据的总和

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_searchaddress);

		// Shown before the first request goes out; loadData's callbacks dismiss it.
		dialog = new LoadingDialog(this);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// The views are looked up here, so the listeners below must come after this call.
		findView(); // 初始化

		autoListView.setOnRefreshListener(this);
		autoListView.setOnLoadListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			searchUrl = bundle.getString("list_url");// 传过来的网址
			listingType = bundle.getString("state");
		}
		initData();
	}

	public void findView() {
		sousuo_fanhuiBtn1 = (Button) findViewById(R.id.sousuo_fanhuiBtn1);
		autoListView = (AutoListView) findViewById(R.id.searchListView);

		sousuo_fanhuiBtn1.setOnClickListener(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	private void initData() {
		loadData(0);
	}

	@Override
	public void onRefresh() {

		// Refresh takes page back by one, but never below 1, then reloads with what 0 so the
		// result replaces the list. For example, after two load-mores page is 3, and a refresh
		// asks for page=2.
		if (page > 1) {
			page--;
		}
		loadData(0);
	}

	@Override
	public void onLoad() {

		// The page is raised before the request so that the URL carries the next page; from page 1
		// a load asks for page=2, and onFailure or a parse error puts it back to 1.
		page++;
		loadData(1);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the thread that created the Handler, the main thread here, so list and toast
		// calls are allowed; msg.what carries loadData's argument.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			responseInfo = (String) msg.obj;
			System.out.println("------返回数据----" + responseInfo);
			if (responseInfo != null) { // responseInfo不为null

				Gson gson = new Gson();
				// TypeToken gives Gson the full MyListBen type to build the response into.
				java.lang.reflect.Type type = new TypeToken<MyListBen>() {
				}.getType();
				try {
					MyListBen mybean = gson.fromJson(responseInfo, type);
					goods_list = mybean.getGoods_list();
					// Case 0 (first load or refresh) replaces the accumulated rows; case 1
					// (load-more) appends to them.
					switch (msg.what) {
					case 0:
						if (goods_list.size() > 0) {
							autoListView.onRefreshComplete();

							goods_all_list.clear();
							goods_all_list.addAll(goods_list);
							autoListView.setResultSize(goods_all_list.size());
							// A page with fewer than 6 rows sets the result size to 0 here.
							if (goods_list.size() < 6) {
								autoListView.setResultSize(0);
							}
						} else {
							// An empty first page clears the accumulated list.
							autoListView.onRefreshComplete();
							goods_all_list.clear();
						}

						break;
					case 1:
						if (goods_list.size() > 0) {
							autoListView.onLoadComplete();
							goods_all_list.addAll(goods_list); // 对集合进行叠加
							autoListView.setResultSize(goods_all_list.size());
							if (goods_list.size() < 6) {
								autoListView.setResultSize(0);
							}
						} else {
							// 没有更多：保留已显示的行，停止加载
							autoListView.setResultSize(0);
							return;
						}

						break;
					}
					autoListView.setResultSize(goods_all_list.size());
				} catch (Exception e) {
					// 数据有误（空、非JSON或无列表）：结束刷新/加载并提示，已显示的行不变
					if (msg.what == 0) {
						autoListView.onRefreshComplete();
					} else {
						page--;
						autoListView.onLoadComplete();
					}
					Toast.makeText(SousuoDetailsActivity.this, "数据错误", Toast.LENGTH_LONG).show();
					return;
				}
				// The adapter is built from goods_all_list, every page so far, and the click
				// handler below indexes that same list.
				adapter = new MyListViewAdapter(SousuoDetailsActivity.this, goods_all_list, listingType);// 数据适配器
				// A new adapter over the same goods_all_list is set after every successful parse,
				// so the list redraws from all rows gathered so far.
				autoListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Row 0 and the footer row (position goods_all_list.size() + 1) only show the
						// loading toast; other rows map to goods_all_list[position - 1]. With 10 items,
						// position 1 opens item 0 and the footer, position 11, gives Maxsize 0.
						int Maxsize=position-goods_all_list.size()-1;
						if(Maxsize>=0){
							Toast.makeText(SousuoDetailsActivity.this, "努力加载中", Toast.LENGTH_SHORT).show();// 加载提示语
						}else{
						if(position==0){
							Toast.makeText(SousuoDetailsActivity.this, "努力加载中", Toast.LENGTH_SHORT).show();// 加载提示语
						}else{
							/**
							 * 点击进去的详情页
							 */
							Intent intent = new Intent(SousuoDetailsActivity.this, DetailsActivity.class);
							intent.putExtra("id", goods_all_list.get(position - 1).getId());
							startActivity(intent);
						}
					}
				}
				});
			} else {
				Toast.makeText(SousuoDetailsActivity.this, "数据错误", Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo_fanhuiBtn1:
			finish();
			break;

		}
	}

	/**
	 * The what argument only tags the response message, 0 to replace and 1 to append; it does not
	 * change the request itself.
	 */
	private void loadData(final int what) { // 得到页面来的数据
		params = new RequestParams();
		params.addBodyParameter("android", "1");
		// 1000 * 10 sets a 10,000 ms (10 second) cache lifetime on responses for this HttpUtils
		// instance.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);// 这是缓存的配置！！！！！

		// searchUrl must already hold a query string, because the page is appended with "&". For example,
		// page 3 adds "&page=3".
		String url = searchUrl + "&page=" + page;
		System.out.println("==============" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, searchUrl + "&page=" + page, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
						System.out.println("失败了嘛？" + arg1);
						// The loading dialog is dismissed on both failure and success, so it
						// closes after whichever request ends first.
						dialog.dismiss();
						if (what == 0) {
							autoListView.onRefreshComplete();
						} else {
							page--; // 下次加载仍取这一页
							autoListView.onLoadComplete();
						}
						Toast.makeText(SousuoDetailsActivity.this, "列表网络错误", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// Message.obtain reuses a pooled Message; the body and the what tag travel
						// in it to the handler.
						Message msg = Message.obtain();
						msg.obj = responseInfo.result;
						msg.what = what; // 判断加载还是刷新
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * A bare dialog styled with dialogstyle that shows the map_load layout while the first request
	 * is running.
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

	@Override
	public void onDismiss() {
	}
}
