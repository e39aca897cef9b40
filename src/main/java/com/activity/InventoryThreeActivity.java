/*
 * Collects a name, phone number, chosen date-time text and a sex flag for a viewing appointment,
 * and posts them to the server. Tapping the time field opens a date-time picker that writes
 * formatted text into that field. The finish button checks the three text fields, then sends a
 * POST using the shared cookie store. The network callback passes the raw response string to a
 * Handler, which parses it into Messages and either opens the completion screen and closes, or
 * shows a failure toast.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.utils.MyCookieStore;
import com.utils.MyDateTimePickerDialog;
import com.utils.SwitchButton;
import com.utils.UserStatic;
import com.utils.ipUtils;

import java.lang.reflect.Type;

/**
 * 预约看房
 * 
 */
public class InventoryThreeActivity extends FragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private String time;
	private RequestParams params;
	private HttpUtils httpUtils=new HttpUtils();
	private Button yuyue_backBtn;//返回
	private EditText editTextName;//姓名
	private EditText editTextPhoe;//电话
	private TextView editTextTime;//时间
	private Button TimeButton;//完成按钮
	private String responseInfo;
	private Messages messages;
	private SwitchButton IYHBtn;//性别
	/**
	 * Sex value sent with the form. It starts as "1" and changes only in onCheckedChanged.
	 */
	private String sex="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventorythree);
		findView();
	}

	private void findView() {
		//姓名
		editTextName=(EditText) findViewById(R.id.editTextName);
		//电话
		editTextPhoe=(EditText) findViewById(R.id.editTextPhoe);
		editTextPhoe.setInputType(InputType.TYPE_CLASS_PHONE);
		//时间
		editTextTime=(TextView) findViewById(R.id.editText_Time);
		//返回
		yuyue_backBtn=(Button) findViewById(R.id.yuyue_backBtn);
		//完成
		TimeButton=(Button) findViewById(R.id.TimeButton);
		//性别
		IYHBtn=(SwitchButton) findViewById(R.id.IYHBtn);
		editTextTime.setOnClickListener(this);
		TimeButton.setOnClickListener(this);
		yuyue_backBtn.setOnClickListener(this);
		IYHBtn.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuyue_backBtn:
			finish();
			break;
		case R.id.editText_Time:
			showTimePicker();
			break;
		case R.id.TimeButton:
			// Required fields are checked in order. Because trim is applied, a field holding only
			// spaces counts as blank. The first blank field shows a toast and breaks out of the
			// switch, so no request is built or sent.
			if("".equals(editTextName.getText().toString().trim())&&editTextName.getText().toString()!=null){
				Toast.makeText(this, "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(editTextPhoe.getText().toString().trim())&&editTextPhoe.getText().toString()!=null){
				Toast.makeText(this, "\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(editTextTime.getText().toString().trim())&&editTextTime.getText().toString()!=null){
				Toast.makeText(this, "\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
				break;
			}
			
			params = new RequestParams();
			System.out.println("\u6027\u522b--"+sex);
			// Sets the cache expiry for this HttpUtils instance to 10 seconds (1000 * 10 ms).
			httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
			params.addBodyParameter("username", editTextName.getText().toString());
			params.addBodyParameter("sex", sex);
			params.addBodyParameter("phone", editTextPhoe.getText().toString());
			// This sends the display text built in showTimePicker(), not a timestamp.
			params.addBodyParameter("date", editTextTime.getText().toString());
			// Attaching MyCookieStore.cookieStore reuses the store LoginActivity saves after
			// login, so this request carries the cookies held there.
			httpUtils.configCookieStore(MyCookieStore.cookieStore);
			httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpLookTime,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(InventoryThreeActivity.this,
									msg, Toast.LENGTH_LONG).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// The result is not parsed here. It is wrapped in a Message and handed
							// to the Handler, which does the parsing and all UI work.
							Message msg = Message.obtain();
							msg.obj = response.result;
							handler.sendMessage(msg);
						}
					});
			break;
		default:
			break;
		}
	}
	private void showTimePicker() {
		// 时间选择器
		MyDateTimePickerDialog dateTimePicKDialog = new MyDateTimePickerDialog(
				this, new MyDateTimePickerDialog.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, int monthOfYear,
							int dayOfMonth, int hourOfDay, int minute) {
						// Appends each number followed by a unit suffix, with no zero padding; for
						// example, hour 9 and minute 5 become 9 and 5, not 09 and 05. monthOfYear
						// is appended exactly as the picker supplies it.
						time = new StringBuilder().append(year).append("\u5e74")
								.append(monthOfYear).append("\u6708")
								.append(dayOfMonth).append("\u65e5").append(hourOfDay)
								.append("\u65f6").append(minute).append("\u5206")
								.toString();
						editTextTime.setText(time);
					}
				});dateTimePicKDialog.show();
	}

	/**
	 * 性别
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean key) {
		System.out.println("mmmmmmmm"+key);
		// Only the key argument decides the value: checked gives "0" and unchecked gives "1". The
		// button argument is ignored.
		if(key==true){
			sex = "0";
		}else{
			sex = "1";
		}
	}
	/**
	 * Built with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper. That lets handleMessage show toasts and start activities.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			responseInfo = (String) msg.obj;
			System.out.println("\u9884\u7ea6\u770b\u623f\u65f6\u95f4----------------------"
					+ responseInfo);

			if (responseInfo != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<Messages>() {
				}.getType();
				messages = gson.fromJson(responseInfo, type);
				// Error "0" is the only success case. It sets LookListMessage to "1", opens
				// MeetLookFinsh and finishes this form. Any other code sets it to "0" and leaves
				// the form open so the user can submit again.
				if (messages.getError().equals("0")) {
					UserStatic.LookListMessage="1";
					Toast.makeText(InventoryThreeActivity.this, "\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(InventoryThreeActivity.this,MeetLookFinsh.class);
					startActivity(intent);
					finish();
				}else{
					UserStatic.LookListMessage="0";
					Toast.makeText(InventoryThreeActivity.this, "\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_LONG).show();
				}
			}else{
				// A null result skips parsing, leaves LookListMessage unchanged and only shows a
				// toast.
				Toast.makeText(InventoryThreeActivity.this, "\u6682\u65e0\u6570\u636e", Toast.LENGTH_LONG).show();
			}

		}
	};
}
