/*
 * Shows the detail of a viewing that has already taken place, using the booking data the caller
 * passes in the intent extras. The goods list feeds a ListView through undoneAdapter. A single
 * click handler routes the back button, the agreement link and the rating button by view id. The
 * rating button forwards the received Id to GradeActivity.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.undoneAdapter;
import com.bean.LookBean;
import com.example.xungewo.R;

import java.util.List;

/**
 * 已看
 * 
 * */
public class YikanActivity extends FragmentActivity implements View.OnClickListener{
	
	private Button yikan_backBtn;	
	private RelativeLayout Rleight_button;
	private RelativeLayout XianLook;
	//预约返回的数据
	private LookBean lookBean;
	private List<LookBean.GoodsArr> goods;
	private List<LookBean.ListAll>list;
	private TextView textView;//协议
	//接收看房的Id号
	private String Id;	
	private TextView SeverText;
	private ListView finishListView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduleone);
		
		 //接收数据
		Bundle extras = getIntent().getExtras();
		 // The caller must supply extras containing "bean". If the extras are absent, getExtras
		 // returns null and this line throws; if "bean" is missing, getList below throws instead.
		 lookBean = (LookBean) extras.getSerializable("bean");
		 // This is an unchecked cast, so the "good" extra must be a Serializable List of GoodsArr,
		 // such as an ArrayList. Otherwise a ClassCastException surfaces later, once the adapter
		 // reads its items.
		 goods = (List<LookBean.GoodsArr>) extras.getSerializable("good");
		
		 list = lookBean.getList();
		 // If "Id" is absent this is null, and it is still forwarded unchanged as "MeetId" when
		 // the rating screen opens.
		 Id = extras.getString("Id");
		init();
	}
	
	private void init() {
		//文本显示
		SeverText = (TextView) findViewById(R.id.SeverText);
		XianLook = (RelativeLayout) findViewById(R.id.XianLook);
		textView = (TextView) findViewById(R.id.textView_xieyi);
		finishListView = (ListView) findViewById(R.id.finishListView);
		Rleight_button = (RelativeLayout) findViewById(R.id.Rleight_button);
		
		undoneAdapter adapter = new undoneAdapter(YikanActivity.this,goods);
		finishListView.setAdapter(adapter);
		
		//返回
		yikan_backBtn=(Button) findViewById(R.id.yikan_backBtn);
		// This activity is the shared listener for the back button, the rating button, the
		// agreement link and XianLook; onClick below tells them apart by view id.
		yikan_backBtn.setOnClickListener(this);
		Rleight_button.setOnClickListener(this);
		XianLook.setOnClickListener(this);
		textView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// XianLook is registered as a click source, but its id matches none of these cases, so
		// tapping it does nothing.
		switch (v.getId()) {
		 //返回
		case R.id.yikan_backBtn:
			YikanActivity.this.finish();
			break;
	   //协议
		case R.id.textView_xieyi:
			Intent intent2 = new Intent(YikanActivity.this, XieyiActivity.class);
			startActivity(intent2);
			break;
	   //评价
		case R.id.Rleight_button:
			Intent intent = new Intent(YikanActivity.this,GradeActivity.class);
			// Passes the opened order's id, received in onCreate.
			intent.putExtra("MeetId", Id);
			startActivity(intent);
			break;
			
		}
	}
}
