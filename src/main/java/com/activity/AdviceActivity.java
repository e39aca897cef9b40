package com.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.utils.UtilsTime;
import com.utils.ipUtils;

import java.lang.reflect.Type;

/** 意见反馈：填写意见和联系方式提交到服务器 */
public class AdviceActivity extends FragmentActivity implements View.OnClickListener {
	private HttpUtils httpUtils = new HttpUtils();
	private EditText et_content;// 意见
	private EditText et_contact;// 联系方式
	private Button btn_send;
	private Button ib_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		et_content = (EditText) findViewById(R.id.et_content);
		et_contact = (EditText) findViewById(R.id.et_contact);
		btn_send = (Button) findViewById(R.id.btn_send);
		ib_back = (Button) findViewById(R.id.ib_back);
		btn_send.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_send:
			String content = et_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				UtilsTime.showMessage(this, "请输入您的意见");
				break;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("content", content);
			params.addBodyParameter("contact", et_contact.getText().toString().trim());
			httpUtils.configCookieStore(MyCookieStore.cookieStore);
			httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpAdvice, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							UtilsTime.showMessage(AdviceActivity.this, "提交失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Message msg = Message.obtain();
							msg.obj = responseInfo.result;
							handler.sendMessage(msg);
						}
					});
			break;
		}
	}

	/** 提交成功提示服务器的消息并关闭页面，失败只提示 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String responseInfo = (String) msg.obj;
			if (responseInfo != null) {
				Type type = new TypeToken<Messages>() {
				}.getType();
				Messages messages = new Gson().fromJson(responseInfo, type);
				UtilsTime.showMessage(AdviceActivity.this, messages.getMessage());
				if ("0".equals(messages.getError())) {
					finish();
				}
			}
		}
	};
}
