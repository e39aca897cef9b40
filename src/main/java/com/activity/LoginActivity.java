/*
 * Signs a user in by posting the entered username and password, and on success records the user's
 * identity in shared static fields. The login button checks both fields, shows a non-cancellable
 * loading dialog and sends the POST. The callback dismisses the dialog, saves the HTTP client's
 * cookie store into MyCookieStore.cookieStore for later requests, and forwards the response to a
 * Handler. That Handler parses the JSON into Messages; on error "0" it fills UserStatic and closes
 * the screen.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.utils.UtilsTime;
import com.utils.ipUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 登陆
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private Button login_button;//登陆
	private Button login_fanhuiBtn;//返回
	private EditText username;//账号
	private EditText password;//密码
	private String user;//用户
	private String pass;//密码
	private HttpUtils httpUtils = new HttpUtils();
	private String responseInfo;
	private Messages messages;
	private RequestParams params;
	private TextView RegisterTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// The Handler is assigned here, before findView registers any click listener, so it always
		// exists by the time a login response is posted to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				responseInfo = (String) msg.obj;
				System.out.println("\u767b\u9646\u8fd4\u56de\u6570\u636e---------------------------"+responseInfo);
				// A null response is ignored without any message to the user.
				if(responseInfo!=null){
					Gson gson = new Gson();
					Type type = new TypeToken<Messages>() {
					}.getType();
					messages = gson.fromJson(responseInfo, type);
					// On success, userStaic becomes "1" and the broker id, name and phone are
					// copied from admin_info, then the activity finishes. Any other code keeps the
					// screen open and shows the server message followed by a fixed suffix.
					if(messages.getError().equals("0")){
						UserStatic.userStaic="1";
						Messages.Admin_Info admin_Info = messages.getAdmin_info();
						UserStatic.BrokerId=admin_Info.getUser_id();
						UserStatic.BrokerName=admin_Info.getUser_name();
						UserStatic.BrokerPhone=admin_Info.getPhone();
						Toast.makeText(LoginActivity.this, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(LoginActivity.this, messages.getMessage()+"\u8d26\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e", Toast.LENGTH_LONG).show();
					}
				}

			}
		};
		findView();
	}

	@Override
	public void onBackPressed() {
		// The system back key only finishes. It sets no result, unlike the on-screen back button.
		finish();
	}
	private Handler handler;
	public void findView() {
		// 返回
		login_fanhuiBtn = (Button) findViewById(R.id.login_fanhuiBtn);
		// 登陆
		login_button = (Button) findViewById(R.id.login_button);
		// 用户名/手机号
		username = (EditText) findViewById(R.id.login_name_et);
		username.requestFocus();
		// 密码
		password = (EditText) findViewById(R.id.login_password_et);

		RegisterTv = (TextView) findViewById(R.id.noregisterTv);
		// 返回监听
		login_fanhuiBtn.setOnClickListener(this);
		// 登陆监听
		login_button.setOnClickListener(this);
		RegisterTv.setOnClickListener(this);
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_fanhuiBtn:
			Intent date = new Intent();
			// Returns result code 100 with an empty Intent to the launching activity before
			// closing.
			setResult(100, date);
			finish();
			break;
		// 登入
		case R.id.login_button:
			params = new RequestParams();
			httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
			user = username.getEditableText().toString();
			pass = password.getEditableText().toString();
			// Parameters are added before validation. If a check fails, this object is simply
			// replaced on the next click.
			params.addBodyParameter("username", user);
			params.addBodyParameter("password", pass);
			// TextUtils.isEmpty does not trim, so a username or password made only of spaces
			// passes these checks and is sent.
			if (TextUtils.isEmpty(user)) {
				UtilsTime.showMessage(this, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			if (TextUtils.isEmpty(pass)) {
				UtilsTime.showMessage(this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			// Declared final so both callbacks can dismiss it. Each path, failure or success,
			// dismisses it exactly once.
			final  Dialog loadingdialog = createLoadingDialog(this, "\u6b63\u5728\u767b\u9646...");
			loadingdialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					ipUtils.IpLogin, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(LoginActivity.this, "\u767b\u9646\u5931\u8d25", Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfos) {
							//关闭dialog
							loadingdialog.dismiss();
							//获取DefaultHttpClient
							DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
							//获取cookieStore
							MyCookieStore.cookieStore = httpClient.getCookieStore();
							//通过cookieStore获取登陆后的cookie
							CookieStore cs = httpClient.getCookieStore();
							List<Cookie> cookies = cs.getCookies();
							for (int i = 0; i < cookies.size(); i++) {
								if("ECS_ID".equals(cookies.get(i).getName())){
									cookies.get(i).getValue();
									break;
								}
							}
							// Like the appointment screen, this forwards the raw body to the
							// Handler instead of parsing it in the callback.
							Message msg = Message.obtain();
							msg.obj = responseInfos.result;
							handler.sendMessage(msg);
						}
					});
			break;
		//还没注册去注册
		case R.id.noregisterTv:
			Intent intent=new Intent();
			// Opens registration without finishing, so returning from RegisterActivity lands back
			// on this login screen.
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		}

	}
	/**得到自定义的progressDialog
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

	// Inflates the loading layout and starts the loading animation on its image. It then sets the
	// tip text and wraps the layout in a Dialog with the loading_dialog style. The caller is
	// responsible for showing and dismissing the dialog.
	LayoutInflater inflater = LayoutInflater.from(context);
	View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
	LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
	ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
	TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
	// 加载动画
	Animation loadingAnimation = AnimationUtils.loadAnimation(
	context, R.anim.loading_animation);
	// 使用ImageView显示动画
	loadingImage.startAnimation(loadingAnimation);
	tipTextView.setText(msg);// 设置加载信息
	
	Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
	
	loadingDialog.setCancelable(false);// 不可以用“返回键”取消
	// Only the dialog_view LinearLayout found inside the inflated view is set as content, not the
	// inflated root v itself.
	loadingDialog.setContentView(layout);// 设置布局
	
	
	return loadingDialog;

	}
}
