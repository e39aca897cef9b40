/*
 * Collects a property listing form and POSTs it to ipUtils.IpEntrust. onCreate builds the handler,
 * then calls findView, then init. That order matters, because init attaches a click listener to
 * submitweituo, and findView is what looks it up. Spinner, checkbox and radio listeners keep
 * String fields up to date, and onClick checks the text fields and some of those strings in a
 * fixed order. A passing form is sent as body parameters, and a successful response reaches the
 * handler, which parses it into Messages and shows a success dialog when error is "0".
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Messages;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.Login_DialogUtils;
import com.utils.ipUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 代为委托房源
 */
public class SubmitFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	private CheckBox City;// 城市
	private RadioGroup group;// 男生女生
	private Button weituo_backBtns, submitweituo;// 返回
	private Spinner roomSp1 = null, officeSp2 = null, toiletSp3 = null,
			Lsase_Type = null; // 下拉框
	private ArrayAdapter<String> Sp1Adapter = null, Sp2Adapter = null,
			Sp3Adapter = null, LsaseAdapter = null; // 适配器
	/**
	 * Each spinner item's text is sent as it is: choosing 两室, 一厅 and 一卫 makes House_Type "两室一厅一卫".
	 */
	private String[] room = { "一室", "两室", "三室", "四室", "五室", "六室" };
	private String[] office = { "0厅", "一厅", "两厅", "三厅", "四厅", "五厅" };
	private String[] toilet = { "0卫", "一卫", "两卫", "三卫", "四卫", "五卫" };
	/**
	 * The two labels are compared literally in the Lsase_Type listener to give "0" or "1", so
	 * renaming them also means changing those comparisons.
	 */
	private String[] lsase = { "出租", "出售" };
	static int CountPosition = 3;
	private EditText Location_Et1, Location_Et2, Location_Et3, Area_Et4,
			Rent_Et5, Name_Et6, Phone_Number_Et8;
	/**
	 * Holds the parsed reply of the last submit; the handler reads its error code.
	 */
	private Messages messages;
	private TextView textView;

	private HttpUtils httpUtils = new HttpUtils();
	private RequestParams params;
	private String responseInfo;
	private Login_DialogUtils dialog;
	private Handler handler;
	
	/**
	 * Room, Office and Toilet are set by the spinner listeners, also for the choices first shown,
	 * and All joins them at submit time.
	 */
	private String City_Type,Site,Sex,Room,All,Lsase_Ty;// 城市 小区 性别 室 户型 委托类型
	private String Office, Toilet; // 厅 卫

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zaixianweitu);
		
		// Created before findView and init, so it exists before any submit can call sendMessage on
		// it.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			
				responseInfo = (String) msg.obj;
				System.out
						.println("房东委托返回数据---------------------------" + responseInfo);
				if (responseInfo != null) {
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<Messages>() {
					}.getType();
					messages = gson.fromJson(responseInfo, type);
					// An error code of "0" counts as success; any other code shows the 委托失败 toast.
					if (messages.getError().equals("0")) {
						weituoDialog dialog = new weituoDialog(
								SubmitFragmentActivity.this);
						dialog.show();
						// The success dialog closes itself after 1500 ms, and the timer is
						// cancelled once it fires; each submit has its own timer.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								dialog.dismiss();
								timer.cancel();
							}
						}, 1500);
					} else {
						Toast.makeText(SubmitFragmentActivity.this, "委托失败",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		};

		findView();
		init();

	}

	private void init() {
		textView = (TextView) findViewById(R.id.textView345);
		roomSp1 = (Spinner) findViewById(R.id.FD_s1);
		officeSp2 = (Spinner) findViewById(R.id.FD_s2);
		toiletSp3 = (Spinner) findViewById(R.id.FD_s3);
		Lsase_Type = (Spinner) findViewById(R.id.FD_s4); // 获取spinner对象

		weituo_backBtns = (Button) findViewById(R.id.weituo_backBtn);
		// submitweituo is assigned in findView, so this line relies on findView having run first.
		submitweituo.setOnClickListener(this);// 提交
		weituo_backBtns.setOnClickListener(this);// 返回

		Sp1Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, room);
		roomSp1.setAdapter(Sp1Adapter);

		Sp2Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, office);
		officeSp2.setAdapter(Sp2Adapter);

		Sp3Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, toilet);
		toiletSp3.setAdapter(Sp3Adapter);

		LsaseAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
				lsase);
		// The listing type spinner starts on 出租, and its listener then sets Lsase_Ty to "0".
		Lsase_Type.setSelection(0, true);
		Lsase_Type.setAdapter(LsaseAdapter);

		textView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SubmitFragmentActivity.this, XieyiActivity.class);
				startActivity(intent);
			}
		});
		// Each listener copies the chosen item's text into its field. The first selection a
		// spinner reports fills the field as well, so Room, Office and Toilet are already set
		// before the user touches them.
		roomSp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long ids) {
				Room=roomSp1.getSelectedItem().toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		officeSp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long ids) {
				Office=officeSp2.getSelectedItem().toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		toiletSp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long ids) {
				Toilet=toiletSp3.getSelectedItem().toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Lsase_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long ids) {
				// Maps the label to the code the server gets: 出租 → "0", 出售 → "1"; any other text
				// leaves Lsase_Ty as it was.
				if(Lsase_Type.getSelectedItem().toString().equals("出租")){
					Lsase_Ty="0";
				}else if(Lsase_Type.getSelectedItem().toString().equals("出售")){
					Lsase_Ty="1";
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	public void findView() {
		City=(CheckBox)findViewById(R.id.checkBox1);
		group=(RadioGroup)findViewById(R.id.radioGroup);
		
		Location_Et1=(EditText)findViewById(R.id.ZXWT_Et1);
		Location_Et2=(EditText)findViewById(R.id.ZXWT_Et2);
		Location_Et3=(EditText)findViewById(R.id.ZXWT_Et3);
		Area_Et4=(EditText)findViewById(R.id.ZXWT_Et4);
		Rent_Et5=(EditText)findViewById(R.id.ZXWT_Et5);
		Name_Et6=(EditText)findViewById(R.id.ZXWT_Et6);
		Phone_Number_Et8=(EditText)findViewById(R.id.ZXWT_Et8);
		submitweituo=(Button)findViewById(R.id.submitweituo);
		
		// The box starts checked, so City_Type takes its label at once; unchecking clears it, and
		// the 请选择城市 check then fails.
		City_Type=City.getText().toString();
		City.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					City_Type=City.getText().toString();
				} else {
					City_Type="";
				}
			}
		});
		
		// Reads the checked button's text: 男 sends "1" and 女 sends "0". onClick does not check
		// Sex, so until a button is checked the parameter goes out as null.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId); // 获取选定按钮实例
				if(rb.getText().toString().equals("男")){
					Sex="1";
				}else if(rb.getText().toString().equals("女")){
					Sex="0";
				}
			}
	});
	}

	/***
	 * 提交与返回按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weituo_backBtn:
			finish();
			break;
		case R.id.submitweituo:
			// Site joins the three location fields with no separator, so "A小区", "3栋" and "201"
			// become "A小区3栋201".
			Site=Location_Et1.getEditableText().toString()+Location_Et2.getEditableText().toString()+Location_Et3.getEditableText().toString();
			All=Room+Office+Toilet;
			// The checks run top to bottom and only the first missing item is reported; for
			// example, with an empty area and an empty name, only 请输入面积 shows.
			if(TextUtils.isEmpty(Location_Et1.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入小区名称", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Location_Et2.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入楼栋号/单元号", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Location_Et3.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入室号", Toast.LENGTH_LONG).show();
				
			}else if(TextUtils.isEmpty(City_Type)){
				Toast.makeText(SubmitFragmentActivity.this, "请选择城市", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Lsase_Ty)){
				Toast.makeText(SubmitFragmentActivity.this, "请选择出租类型", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Area_Et4.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入面积", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Rent_Et5.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入租金", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Name_Et6.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(Phone_Number_Et8.getEditableText().toString())){
				Toast.makeText(SubmitFragmentActivity.this, "请输入电话", Toast.LENGTH_LONG).show();
				
			}else{
				
				// A new RequestParams for each submit keeps earlier values out of the next
				// request.
				params=new RequestParams();
				params.addBodyParameter("City",City_Type);//城市
				params.addBodyParameter("Location",Site);//小区
				params.addBodyParameter("Lsase_Type",Lsase_Ty);//出租类型
				params.addBodyParameter("House_Type",All);//户型
				params.addBodyParameter("Area", Area_Et4.getEditableText().toString());//面积
				params.addBodyParameter("Rent",Rent_Et5.getEditableText().toString());//租金
				params.addBodyParameter("Name",Name_Et6.getEditableText().toString());//姓名
				params.addBodyParameter("Sex",Sex);
				params.addBodyParameter("Phone_Number", Phone_Number_Et8.getEditableText().toString());//电话

					// 1000 * 10 sets a 10,000 ms cache lifetime for responses on this HttpUtils
					// instance.
					httpUtils.configCurrentHttpCacheExpiry(1000 * 10);// 这是缓存的配置！！！！！
					
					// A failed request shows the failure toast; only a successful response reaches
					// the handler.
					httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpEntrust, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
								Toast.makeText(SubmitFragmentActivity.this, "委托失败", Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
								Message msg = Message.obtain();
								msg.obj = responseInfo.result;
								handler.sendMessage(msg);
							}
						});
				
			}
			// Prints the joined room type on every submit click, whether or not the checks passed.
			System.out.println("---------------"+All);
			

			break;

		default:
			break;
		}

	}

	/***********
	 * 弹出委托成功dialog
	 */
	private class weituoDialog extends Dialog{
			/**
			 * The success dialog uses the dialogstyle theme and shows the weituosuccess layout;
			 * the handler closes it with a timer.
			 */
			public weituoDialog(Context context) {
				super(context, R.style.dialogstyle);
			}
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.weituosuccess);
			}
	}
}
