/*
 * Fetches the user's saved listings by POST from ipUtils.IpMyCollect with the shared cookie store
 * and shows them in a ListView. loadData's success callback sends the body to the handler, which
 * parses it with Gson into a list of DetailBen, builds a new MyCollectAdapter over it and sets the
 * item click that opens DetailsActivity with the goods id. The request is sent once, from onCreate
 * after findView has bound the views the handler uses.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.Adapter.MyCollectAdapter;
import com.bean.DetailBen;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.MyCookieStore;
import com.utils.ipUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollect extends FragmentActivity {
	private String responseInfo;
	private Button Collect_backBtn;
	private ListView Collect_list;
	private HttpUtils httpUtils = new HttpUtils();
	private List<DetailBen> list = new ArrayList<DetailBen>();
	private MyCollectAdapter adapter;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			responseInfo = (String) msg.obj;
			System.out.println("我的收藏返回列表----------------" + responseInfo);
			// A body that is the literal text null skips parsing, so list keeps its starting empty
			// value and an empty list is shown instead of the not-collected message.
			if (!responseInfo.equals("null")) {
				try {
					Gson gson = new Gson();
					// 用TypeToken指定列表的泛型类型
					list = gson.fromJson(responseInfo, new TypeToken<List<DetailBen>>() {
					}.getType());
					for (int i = 0; i < list.size(); i++) {
						System.out.println("-------------------------" + list.get(i).getGoods_name());
					}
				} catch (Exception e) {
					Toast.makeText(MyCollect.this, "列表网络错误", Toast.LENGTH_SHORT).show();
				}
			}
			// list is null only when Gson returned null, for example for an empty body; then the
			// user is told nothing is saved and the screen closes.
			if (list != null) {
				adapter = new MyCollectAdapter(MyCollect.this, list);
				Collect_list.setAdapter(adapter);
			} else {
				Toast.makeText(MyCollect.this, "您还未收藏房源", Toast.LENGTH_SHORT).show();
				finish();
			}
			Collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(MyCollect.this, DetailsActivity.class);
					// A plain ListView has no header row, so position indexes list directly.
					intent.putExtra("id", list.get(position).getGoods_id());
					startActivity(intent);
				}
			});
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		findView();
		loadData();
	}

	public void findView() {
		Collect_backBtn = (Button) findViewById(R.id.Collect_backBtn);
		Collect_list = (ListView) findViewById(R.id.Collect_list);
		Collect_backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadData() {
		httpUtils.configCurrentHttpCacheExpiry(10000L);
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpMyCollect, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MyCollect.this, "列表网络错误", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Message msg = Message.obtain();
				// msg.what is left at its default because this screen sends only one kind of
				// message.
				msg.obj = responseInfo.result;
				handler.sendMessage(msg);
			}
		});
	}
}
