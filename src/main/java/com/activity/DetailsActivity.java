/*
 * Shows a goods detail screen: it installs a custom action bar with a back button and a collect
 * button, adds MyViewFragment to the container once, and exposes a FadingActionBarHelper through a
 * getter. Pressing collect sends a GET carrying the launching intent's "id" extra and the shared
 * cookie store. The response text goes to handler, which parses it into Messages and opens
 * LoginActivity when error is "1", otherwise showing a success toast.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bean.Messages;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.details.FadingActionBarHelper;
import com.details.MyViewFragment;
import com.utils.ImageCycleView;
import com.utils.MyCookieStore;
import com.utils.ipUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends FragmentActivity implements View.OnClickListener {
	private FadingActionBarHelper mFadingActionBarHelper;
	private ActionBar mActionBar;
	private Button back_button;//返回按钮
	private Button collect_button;//收藏按钮
	private HttpUtils httpUtils=new HttpUtils();
	private String responseInfo;
	private Messages messages;
	private String goodsId;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_fragment);
		mActionBar = getActionBar();
		// ActionBar.DISPLAY_SHOW_CUSTOM显示自定义View，取消默认标题
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.my_actionbar);
		mActionBar.getCustomView().setBackground(
				getResources().getDrawable(R.drawable.actionbar_bg));
		// The helper wraps the same action bar and the same background drawable that the custom
		// view was just given.
		mFadingActionBarHelper = new FadingActionBarHelper(getActionBar(),
				getResources().getDrawable(R.drawable.actionbar_bg));
		

		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores it itself and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container_view, new MyViewFragment()).commit();
		}

		// The custom bar's search_button acts as back and refresh_button as collect, and onClick
		// switches on these same two ids.
		back_button = (Button) mActionBar.getCustomView().findViewById(
				R.id.search_button);
		collect_button=(Button) mActionBar.getCustomView().findViewById(
				R.id.refresh_button);
		back_button.setOnClickListener(this);
		collect_button.setOnClickListener(this);

	}
	private static List<String> mImageUrl = new ArrayList<String>();

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}
	};

	public FadingActionBarHelper getFadingActionBarHelper() {
		return mFadingActionBarHelper;
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of relying on the default back handling.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			finish();
			break;
		case R.id.refresh_button:
			// The goods id is read from the launching intent on every click, not cached from
			// onCreate.
			goodsId = getIntent().getStringExtra("id");
			String url=ipUtils.Ipcollect+"&id="+goodsId+"&android=1";
			System.out.println(url+"--------------------------");
			// Attaching the shared cookie store sends cookies held from earlier requests, and
			// cached GET results expire after 10000 ms.
			httpUtils.configCookieStore(MyCookieStore.cookieStore);
			httpUtils.configCurrentHttpCacheExpiry(10000L);
			httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					// The body is forwarded to handler rather than handled inside the callback;
					// what is set to 1, though handleMessage does not check it.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = response.result;
					handler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(DetailsActivity.this, "服务器故障，请稍后尝试", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the UI thread at construction, so handleMessage runs there and may start
	 * activities and show toasts.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			responseInfo = (String) msg.obj;
			System.out.println("收藏返回数据-----------" + responseInfo);
			// A null body is ignored without any message to the user.
			if (responseInfo != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<Messages>() {
				}.getType();
				messages = gson.fromJson(responseInfo, type);
				// Only an error value of exactly "1" leads to the login screen; any other value is
				// treated as a successful collect.
				if (messages.getError().equals("1")) {
					Intent intent = new Intent(DetailsActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(DetailsActivity.this, "收藏成功，点击我的收藏查看",
							Toast.LENGTH_SHORT).show();
				}

			}

		};
	};

}
