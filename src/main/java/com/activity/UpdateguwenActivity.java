/*
 * Shows the broker's name and phone held in UserStatic, and lets the user submit a new broker
 * phone to the server. A click on ChangeButton sends a POST, and the success callback passes the
 * raw response text in a Message to handler. handler parses it with Gson into Messages. When the
 * error code is "0", it copies the returned broker id, name and phone back into UserStatic, shows
 * a confirmation dialog and closes the screen two seconds later. Otherwise it toasts the server's
 * message. A failed request only shows a toast.
 */
package com.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Messages;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.MyCookieStore;
import com.utils.UserStatic;
import com.utils.ipUtils;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateguwenActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout ChangeButton;
	// 编辑框
	private EditText editText1;
	private HttpUtils httpUtils = new HttpUtils();// 获取数据
	private RequestParams params;// 传递数据
	private String responseInfo;// 返回的结果
	private Messages messages;
	// 经纪人信息
	private TextView name;
	private TextView phone;
	private Button guwen_backBtn;
	// 修改的经纪人电话
	private String NewPhone;
	private Messages.Admin_Info admin_Info;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateguwen);
		init();
	}

	private void init() {
		ChangeButton = (RelativeLayout) findViewById(R.id.ChangeButton);
		name = (TextView) findViewById(R.id.MyBrokerName);
		phone = (TextView) findViewById(R.id.MyBrokerPhone);
		guwen_backBtn = (Button) findViewById(R.id.guwen_backBtn);
		editText1 = (EditText) findViewById(R.id.lookeditText1);
		ChangeButton.setOnClickListener(this);
		guwen_backBtn.setOnClickListener(this);
		// 经纪人信息读取
		name.setText(UserStatic.BrokerName);
		phone.setText(UserStatic.BrokerPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.guwen_backBtn:
			finish();
			break;
		// 读取框里面的值
		case R.id.ChangeButton:
			NewPhone = editText1.getEditableText().toString();
			// An empty field stops here and sends nothing.
			if (TextUtils.isEmpty(NewPhone)) {
				Toast.makeText(this, "请输入经纪人电话", Toast.LENGTH_LONG).show();
			} else {
				// The number goes in the query string of the POST URL, appended to the IpChange
				// base, so IpChange must already end in a query part.
				String url = ipUtils.IpChange + "&phone="
						+ editText1.getText().toString();
				//设置缓存时间
				httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
				//设置保存cookie
				httpUtils.configCookieStore(MyCookieStore.cookieStore);
				//请求数据
				httpUtils.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(UpdateguwenActivity.this, "提交失败",
										Toast.LENGTH_LONG).show();
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Message.obtain takes a pooled message. The body rides in obj and
								// is read back in handleMessage.
								Message msg=Message.obtain();
								msg.obj=responseInfo.result;
								handler.sendMessage(msg);
							} 
						});
			}
			break;
		}
	}

	// 修改数据的返回值
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			responseInfo = (String) msg.obj;
			System.out.println("变更返回数据---------------------" + responseInfo);
			// A null or empty body is ignored without any feedback to the user.
			if (!TextUtils.isEmpty(responseInfo)) {
				final BiangengDialog dialog = new BiangengDialog(UpdateguwenActivity.this);
				Gson gson = new Gson();
				Type type = new TypeToken<Messages>() {
				}.getType();
				messages = gson.fromJson(responseInfo, type);
				// "0" is the success code. Any other value shows the server's message instead.
				if (messages.getError().equals("0")) {
					Messages.Admin_Info admin_Info = messages.getAdmin_info();
					// 将变更后的信息保存
					UserStatic.BrokerId = admin_Info.getUser_id();
					UserStatic.BrokerName = admin_Info.getUser_name();
					UserStatic.BrokerPhone = admin_Info.getPhone();
					dialog.show();
					// The task runs once after 2000 ms on the timer's own thread. There it
					// dismisses the dialog, finishes the activity and cancels the timer, which
					// ends that thread.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							dialog.dismiss();
							UpdateguwenActivity.this.finish();
							timer.cancel();
						}
					}, 2000);
				} else {
					Toast.makeText(UpdateguwenActivity.this,
							messages.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		};
	};

	/**
	 * Confirmation popup in the dialogstyle theme with the biangengsuccess layout. Its content is
	 * set in onCreate, which runs when it is first shown.
	 */
	private class BiangengDialog extends Dialog {

		public BiangengDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.biangengsuccess);
		}
	}
}
