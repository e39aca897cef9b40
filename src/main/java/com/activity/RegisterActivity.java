/*
 * Registers an account by phone number. The register button reads the phone field and the two
 * password fields. It checks the phone format through PhoneNubmer, then that no field is empty and
 * that both passwords match. It then POSTs the values to ipUtils.IpRegister with xUtils HttpUtils.
 * onSuccess hands the raw response string to the Handler built in onCreate, which parses it with
 * Gson into Messages. An error code of "0" opens LoginActivity and closes this screen; anything
 * else shows a failure toast. The agreement text opens XieyiActivity, and the back button
 * finishes.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.utils.PhoneNubmer;
import com.utils.UtilsTime;
import com.utils.ipUtils;

import java.lang.reflect.Type;

/**
 * 手机号注册
 */
public class RegisterActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	/**
	 * One HttpUtils instance serves every registration attempt, so the cache expiry set before
	 * each send stays on it.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private Button Registr_fanhuiBtn;
	private TextView register;
	RequestParams params;
	private EditText register_name_et, register_password_et, surepasswordEt,
			yanzhengEt;

	private String register_phone, register_pass, register_again_pass;

	private Intent intent;

	private Button Register_button;
	private Messages messages;
	private Handler handler;
	private boolean phoneValid;
	private String responseInfo;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_register);

		// The handler is built on the main thread before init wires the buttons, so it exists
		// before any callback calls sendMessage, and handleMessage runs on the main thread where
		// toasts and starting LoginActivity are done.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				responseInfo = (String) msg.obj;
				System.out.println("注册返回数据-----------" + responseInfo);

				// A null response string is ignored and no message is shown.
				if (responseInfo != null) {
					Gson gson = new Gson();
					Type type = new TypeToken<Messages>() {
					}.getType();
					messages = gson.fromJson(responseInfo, type);
					// The server signals success with the string "0" in the error field; any other
					// value, such as "1", counts as failure and is logged.
					if (messages.getError().equals("0")) {
						
						Toast.makeText(RegisterActivity.this, "注册成功，请登录",
								Toast.LENGTH_SHORT).show();

						intent = new Intent();
						intent.setClass(RegisterActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(RegisterActivity.this, "注册失败",
								Toast.LENGTH_SHORT).show();

						System.out.println("数据是错的------" + messages.getError());
					}
				}

			}
		};

		init();
	}

	/**
	 * Back finishes this activity directly after writing a separator line to standard output.
	 */
	public void onBackPressed() {
		System.out.println("******************************");
		finish();
	}

	private void init() {
		register = (TextView) findViewById(R.id.textView323);
		Registr_fanhuiBtn = (Button) findViewById(R.id.Register_fanhuiBtn);
		register_name_et = (EditText) findViewById(R.id.register_name_et);
		register_password_et = (EditText) findViewById(R.id.register_password_et);
		surepasswordEt = (EditText) findViewById(R.id.register_password_et2);
		yanzhengEt = (EditText) findViewById(R.id.register_yanzheng_et);
		Register_button = (Button) findViewById(R.id.Register_button);
		Registr_fanhuiBtn.setOnClickListener(this);
		Register_button.setOnClickListener(this);
		register.setOnClickListener(this);

	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.Register_fanhuiBtn:
			finish();
			break;

		case R.id.textView323:
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, XieyiActivity.class);
			startActivity(intent);
			break;
		case R.id.Register_button:
			params = new RequestParams();
			register_phone = register_name_et.getEditableText().toString();
			register_pass = register_password_et.getEditableText().toString();
			register_again_pass = surepasswordEt.getEditableText().toString();

			PhoneNubmer nubmer = new PhoneNubmer();

			// The format check comes first, so input that fails it stops here with the format
			// message before any of the emptiness checks below run.
			phoneValid = nubmer.PhoneNubmer(register_phone);
			if (phoneValid == false) {
				com.utils.UtilsTime.showMessage(this, "电话号码格式不正确");
				break;
			}

			if (TextUtils.isEmpty(register_phone)) {
				com.utils.UtilsTime.showMessage(this, "手机号不能为空");
			} else if (TextUtils.isEmpty(register_pass)) {
				com.utils.UtilsTime.showMessage(this, "密码不能为空");
			} else if (TextUtils.isEmpty(register_again_pass)) {
				com.utils.UtilsTime.showMessage(this, "再次输入密码不能为空");
			} else {
				if (register_pass.equals(register_again_pass)) {

					com.utils.UtilsTime.showMessage(this, "正在注册");
					params.addBodyParameter("username", register_phone);
					// The confirmation field is sent as the password; it equals register_pass here
					// because of the equals check above.
					params.addBodyParameter("password", register_again_pass);
					// extend_field5 carries the phone number a second time, alongside username.
					params.addBodyParameter("extend_field5", register_phone);
					params.addBodyParameter("android", "1");
					// 10 * 1000 milliseconds gives this request a 10-second cache expiry.
					httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
					httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpRegister, params,
							new RequestCallBack<String>() {
								public void onFailure(HttpException error,
										String msg) {
									// A network failure only logs to standard output; the user
									// sees no toast after the earlier "registering" message.
									System.out.println("注册失败" + msg);
								}

								public void onSuccess(
										ResponseInfo<String> responseInfos) {

									// Message.obtain takes a pooled Message; the response string
									// travels in obj to handleMessage.
									Message msg = Message.obtain();
									msg.obj = responseInfos.result;
									handler.sendMessage(msg);

								}
							});

				} else {
					com.utils.UtilsTime.showMessage(this, "两次输入密码不一致");
				}
			}
			break;
		}
	}
}
