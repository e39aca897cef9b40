/*
 * Shows the viewing list fetched by POST from ipUtils.IpListMeet, lets the user tick rows one by
 * one or all at once, and sends the ticked rows on to deletion or to the next step. loadData sends
 * the request with the shared cookie store, and its success callback passes the body to the
 * handler, where msg.what (0 refresh, 1 load more) decides how list is refilled. onResume builds
 * the adapter over list, wires every listener and starts a refresh each time the screen comes
 * back. The checked flag on each row, also handed to MeetListAdapter, is what the next-step and
 * delete actions read.
 */
package com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.MeetListAdapter;
import com.bean.MeetListBen;
import com.example.xungewo.R;
import com.fragment.AutoListView;
import com.fragment.UsedFragment;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MeetActivity extends FragmentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView yuekanListView;
	private MeetListAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	private RequestParams params;
	private String responseInfo;
	/**
	 * Backing list of the adapter; it is refilled with clear and addAll rather than reassigned, so
	 * the adapter built in onResume keeps seeing the current rows.
	 */
	private List<MeetListBen.GoodsMeet> list = new ArrayList<MeetListBen.GoodsMeet>();
	private List<MeetListBen.GoodsMeet> goods_all_list = new ArrayList<MeetListBen.GoodsMeet>();
	private View deleteView;
	private View view1;
	public static UsedFragment context;
	private Button about_button;
	public Button time_button, weixuanzhong_button;
	private LinearLayout LinearLayout2, LinearLayout1;
	private static TextView Meet_size;
	private TextView meet_check_all;
	/**
	 * Counts taps on meet_check_all; only its parity matters, so it grows without bound and the
	 * even/odd test keeps working.
	 */
	private int selectAllTaps = 0;
	/**
	 * Rebuilt from the checked rows on each time_button click; onResume reads it together with
	 * selectAllIds to decide whether the next-step button starts hidden.
	 */
	public ArrayList<String> tickedIds = new ArrayList<String>();
	private ArrayList<String> list_id;
	private ArrayList<String> selectAllIds = new ArrayList<String>();
	/**
	 * Runs on the main thread, so it can touch the views; msg.obj is the raw JSON body and
	 * msg.what the mode passed to loadData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			responseInfo = (String) msg.obj;
			System.out.println("约看清单返回数据--------------" + responseInfo); 
			if (responseInfo != null) {
				Type type = new TypeToken<MeetListBen>() {
				}.getType();
				Gson gson = new Gson();
				MeetListBen listBens = gson.fromJson(responseInfo, type);
				goods_all_list = listBens.getGoods_list();
				// A reply without goods_list is an empty viewing list.
				if (goods_all_list == null) {
					goods_all_list = new ArrayList<MeetListBen.GoodsMeet>();
				}
				switch (msg.what) {
				// A refresh replaces list even when the reply is empty, so refreshing to an empty
				// server list clears the screen.
				case 0:
					yuekanListView.onRefreshComplete();
					list.clear();
					if (goods_all_list.size() > 0) {
						list.addAll(goods_all_list);
						yuekanListView.setResultSize(list.size());
					}
					break;
				// Load-more with an empty page leaves list as it was; a non-empty page replaces
				// list rather than appending to it.
				case 1:
					if (goods_all_list.size() > 0) {
						yuekanListView.onLoadComplete();
						list.clear();
						list.addAll(goods_all_list);
						if(goods_all_list.size()<6){
							yuekanListView.setResultSize(0);
						}
					}
					break;
				}
				// After either case the result size and the Meet_size counter follow list.size();
				// for example a refresh returning 4 goods shows 4.
				yuekanListView.setResultSize(list.size());
				Meet_size.setText(String.valueOf(list.size()));
				adapter.notifyDataSetChanged();
			} else {
				// A null body is reported as a network error and list and the counter are left
				// unchanged.
				Toast.makeText(MeetActivity.this, "列表网络错误", Toast.LENGTH_LONG).show();
			}
		};
	};
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		time_button = (Button) view1.findViewById(R.id.time_button);
		return view1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_all_fragment);
		meet_check_all = (TextView) findViewById(R.id.meet_check_all);
		LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		LinearLayout2 = (LinearLayout) findViewById(R.id.LinearLayout2);
		Meet_size = (TextView) findViewById(R.id.Meet_size);
		yuekanListView = (AutoListView) findViewById(R.id.yuekanListView1);
		time_button = (Button) findViewById(R.id.time_button);
		weixuanzhong_button = (Button) findViewById(R.id.weixuanzhong_button);
	} 
	/**
	 * One or more ids show the next-step button. An empty list hides it and shows the
	 * placeholder.
	 */
	public void ChangeButtonstate(ArrayList<String> strlist) {
		// A null list is treated the same as an empty one.
		if (strlist == null||strlist.size() == 0) {
			time_button.setVisibility(View.INVISIBLE);
			time_button.setClickable(false);
			weixuanzhong_button.setVisibility(View.VISIBLE);
		} else {
			time_button.setVisibility(View.VISIBLE);
			time_button.setClickable(true);
			weixuanzhong_button.setVisibility(View.INVISIBLE);
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		// With nothing in either selection list when the screen comes back, the next-step button
		// starts hidden and the placeholder shows.
		if(selectAllIds.size()==0&&tickedIds.size()==0){
			time_button.setVisibility(View.INVISIBLE);
			time_button.setClickable(false);
			weixuanzhong_button.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onPageStart("MainScreen");
		LinearLayout2.setVisibility(View.GONE);
		LinearLayout1.setVisibility(View.VISIBLE);
		// onResume runs on every return to the screen, so these listeners and the adapter are
		// created again each time; each new one replaces the previous one.
		about_button = (Button) findViewById(R.id.about_button);
		about_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeetActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout2.setVisibility(View.VISIBLE);
		LinearLayout1.setVisibility(View.GONE);
		// The request is asynchronous: the adapter below is built over the current list at once,
		// and the handler fills list and notifies later.
		initData();
		adapter = new MeetListAdapter(this, list, this);
		// list may still hold rows from an earlier visit, so the counter shows those until the new
		// reply arrives.
		if (list.size() == 0) {
			Meet_size.setText("0");
		} else {
			int ser = list.size();
			String size = String.valueOf(ser);
			Meet_size.setText(size);
		}
		this.yuekanListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		System.out.println("notifyDataSetChanged了");
		this.yuekanListView.setOnRefreshListener(this);
		this.yuekanListView.setOnLoadListener(this);
		yuekanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// AutoListView puts a header at position 0, so row i of list sits at position i +
				// 1 and position list.size() + 1 is the footer; with 3 rows, positions 1 to 3 open
				// details and 4 is the footer. With an empty list the footer is at position 1,
				// which the first test catches.
				if (position == 1 && list.size() == 0) {
					Toast.makeText(MeetActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				} else if (position == list.size() + 1) {
					Toast.makeText(MeetActivity.this, "已加载全部", Toast.LENGTH_SHORT).show();
				} else if (position == 0) {
					Toast.makeText(MeetActivity.this, "加载中", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(MeetActivity.this, DetailsActivity.class);
					intent.putExtra("id", list.get(position - 1).getGoods_id().toString());
					startActivity(intent);
				}
			}
		});
		meet_check_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap first shows the next-step button; the clearing branch hides it again
				// only when list has rows.
				time_button.setVisibility(View.VISIBLE);
				time_button.setClickable(true);
				weixuanzhong_button.setVisibility(View.INVISIBLE);
				// The parity of selectAllTaps toggles the click: even selects all rows, odd clears them.
				if (selectAllTaps % 2 == 0) {
					// 全选
					for (int i = 0; i < list.size(); i++) {
						list.get(i).checked = true;
						// selectAllIds is empty here because the previous odd click cleared it. That keeps
						// selectAllIds.get(i) in step with row i.
						selectAllIds.add(list.get(i).getRec_id().toString());
						System.out.println("全选了============================="+selectAllIds.get(i));
					}
					selectAllTaps++;
					System.out.println(selectAllTaps);
					adapter.notifyDataSetChanged();
				} else {
					// 取消全选
					for (int i = 0; i < list.size(); i++) {
						list.get(i).checked = false;
						System.out.println("全部取消了=========================");
						time_button.setVisibility(View.INVISIBLE);
						time_button.setClickable(false);
						weixuanzhong_button.setVisibility(View.VISIBLE);
						// The clears run inside the loop, so with an empty list selectAllIds and tickedIds are
						// left as they were.
						tickedIds.clear();
						selectAllIds.clear();
					}
					selectAllTaps++;
					adapter.notifyDataSetChanged();

				}

			}
		});
		// 点击删除按钮弹出删除弹窗
		deleteView = findViewById(R.id.yuekandelete_View);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is an inner class, so its confirm action reads this activity's list
				// and adapter directly.
				DeleteDialog dialog = new DeleteDialog(MeetActivity.this);
				dialog.show();
			}
		});
		// 收集选中的房源后进入下一步
		time_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tickedIds is cleared first, so it holds the rows ticked now, one by one or by 全选.
				tickedIds.clear();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).checked){
						tickedIds.add(list.get(i).getRec_id());
					}
				}
				// The next step needs at least one ticked row.
				if(tickedIds.size() == 0){
					time_button.setVisibility(View.INVISIBLE);
					time_button.setClickable(false);
					weixuanzhong_button.setVisibility(View.VISIBLE);
					Toast.makeText(MeetActivity.this, "您未选中房源", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
				}else{
					Intent intent = new Intent(MeetActivity.this, InventoryThreeActivity.class);
					startActivity(intent);
				}
			}
		});
		super.onResume();
	}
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
		// Cache expiry is 10000 ms and is set again before each request.
		httpUtils.configCurrentHttpCacheExpiry(10000L);
		System.out.println("约看清单列表请求----------------------------------" + ipUtils.IpListMeet);
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpListMeet, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String result) {
				Toast.makeText(MeetActivity.this, "列表网络错误", Toast.LENGTH_LONG).show();
				// The failed request ends the matching refresh or load-more indicator, so the list
				// is not left waiting.
				if (what == 0) {
					yuekanListView.onRefreshComplete();
				} else {
					yuekanListView.onLoadComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// msg.what carries the mode so the handler knows whether this reply answers a
				// refresh or a load-more.
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = responseInfo.result;
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * Confirmation dialog for deleting ticked rows: the first layout dismisses it, the second
	 * dismisses it and passes the checked rows' rec ids to adapter.httpdel.
	 */
	private class DeleteDialog extends Dialog implements View.OnClickListener {
		private RelativeLayout quxiao, queding;

		public DeleteDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.deletedialog);
			quxiao = (RelativeLayout) findViewById(R.id.delete_rl1);
			queding = (RelativeLayout) findViewById(R.id.delete_rl2);
			quxiao.setOnClickListener(this);
			queding.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.delete_rl1:
					cancel();
					break;
				case R.id.delete_rl2:
					// 点击确定时删除选中的房源
					cancel();
					// The rows ticked now, one by one or by 全选, are the ones deleted.
					ArrayList<String> ticked = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).checked){
							ticked.add(list.get(i).getRec_id());
						}
					}
					if(ticked.size() == 0){
						Toast.makeText(getContext(), "您未选中房源", Toast.LENGTH_SHORT).show();
					}else{
						adapter.httpdel(ticked);
					}
					
					break;
			}
		}
	}
}
