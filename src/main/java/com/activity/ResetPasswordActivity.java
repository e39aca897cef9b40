/*
 * Changes the signed-in user's password. The confirm button checks the old, new and repeated
 * passwords in order: none may be empty, the new one must have at least 6 characters, and new must
 * equal repeat. It then POSTs old_password and new_password to ipUtils.IpReset using the cookie
 * store in MyCookieStore. The response string goes through handler, which parses it into Messages.
 * On error "0" it shows BiangengDialog, and a Timer closes it after 2 seconds, sets
 * UserStatic.userStaic to "0" and finishes. Otherwise it shows a failure toast, and the find-back
 * button just finishes.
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

public class ResetPasswordActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	private HttpUtils httpUtils = new HttpUtils();
	private EditText ResetNewPass;
	private EditText ResetAgainPass;
	private EditText ResetOldPass;
	private Button sureBtn;
	private Button zhaohui_passBtn;
	private String newpas;
	private String againpas;
	private String old;
	/**
	 * A new Timer is created for each successful reset and is cancelled by its own task after that
	 * task runs.
	 */
	private Timer timer;
	private RequestParams params;

	private String responseInfo;
	private Messages messages;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.resetpassword);
		init();
	}

	private void init() {
		sureBtn = (Button) findViewById(R.id.Sure_button);
		zhaohui_passBtn = (Button) findViewById(R.id.Find_Backpass);
		ResetAgainPass = (EditText) findViewById(R.id.ResetAgainPass);
		ResetNewPass = (EditText) findViewById(R.id.ResetNewPass);
		ResetOldPass = (EditText) findViewById(R.id.ResetOldPass);
		sureBtn.setOnClickListener(this);
		zhaohui_passBtn.setOnClickListener(this);

	}

	/**
	 * Initialized when the activity instance is constructed on the main thread, so handleMessage
	 * runs there and may show the dialog and toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			responseInfo = (String) msg.obj;

			System.out.println("重置密码返回数据----------------" + responseInfo);

			if (responseInfo != null) {
				// The dialog is created before parsing but shown only on success; it is final so
				// the TimerTask below can reach it.
				final BiangengDialog dialog = new BiangengDialog(
						ResetPasswordActivity.this);
				Gson gson = new Gson();
				Type type = new TypeToken<Messages>(){}.getType();
				
				messages = gson.fromJson(responseInfo, type);
				
				if (messages.getError().equals("0")) {
 
					dialog.show();
					timer = new Timer();
					// The task runs on the Timer's own thread 2000 ms later; it dismisses the
					// dialog, sets UserStatic.userStaic to "0", finishes this screen and cancels
					// the timer so its thread ends.
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							dialog.dismiss();
							UserStatic.userStaic = "0";
							finish();
							timer.cancel();
						}
					}, 2000);

				} else {
					Toast.makeText(ResetPasswordActivity.this, "修改失败",Toast.LENGTH_LONG).show();
				}
			}

		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Sure_button:
			old = ResetOldPass.getEditableText().toString();
			newpas = ResetNewPass.getEditableText().toString();
			againpas = ResetAgainPass.getEditableText().toString();

			if (TextUtils.isEmpty(old)) {
				Toast.makeText(ResetPasswordActivity.this, "请输入旧密码",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(newpas)) {
				Toast.makeText(ResetPasswordActivity.this, "请输入新密码",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(againpas)) {
				Toast.makeText(ResetPasswordActivity.this, "请再次输入密码",
						Toast.LENGTH_LONG).show();
			} else if (newpas.length()<6) {
				Toast.makeText(ResetPasswordActivity.this, "请输入大于6位的密码",
						Toast.LENGTH_LONG).show();
			}else {
				if (newpas.equals(againpas)) {
					
					params = new RequestParams();
					httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
					// Sets the cookie store held in MyCookieStore.cookieStore on httpUtils, so
					// this request shares cookies with any other request configured with that
					// store.
					httpUtils.configCookieStore(MyCookieStore.cookieStore);
					
					params.addBodyParameter("old_password", old);
					// againpas is sent; it equals newpas once the equals check has passed.
					params.addBodyParameter("new_password", againpas);
					
					httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpReset, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A network failure shows its own toast straight from the
									// callback without going through handler.
									Toast.makeText(ResetPasswordActivity.this,
											"提交失败", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfos) {
										Message msg = Message.obtain();
										msg.obj = responseInfos.result;
										handler.sendMessage(msg);
								}
							});
				} else {
					Toast.makeText(ResetPasswordActivity.this, "密码输入不一致",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.Find_Backpass:
			finish();
			break;
		}
	}

	/**
	 * Dialog styled with R.style.dialogstyle; its layout is set in onCreate, which Dialog calls
	 * when it is first shown.
	 */
	private class BiangengDialog extends Dialog {

		public BiangengDialog(Context context) {
			super(context, R.style.dialogstyle);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reset_dialog);
		}
	}
}
