/*
 * Shows the details of one viewing record passed in through the intent extras. It takes a LookBean
 * under "bean", a goods list under "good", and the strings "Num", "Time", "Contact" and "order"
 * for the header fields. The goods list feeds an undoneAdapter on the ListView. The back button
 * closes the screen, and textView2_xieyi opens XieyiActivity.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Adapter.undoneAdapter;
import com.bean.LookBean;
import com.example.xungewo.R;

import java.util.List;

public class WeikanActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	// 未看房信息
	private String Num;
	private String Time;
	private String Contact;
	private String OddNum;
	// 返回键
	private Button weikan_backBtn;
	private ListView undone;
	private LookBean lookBean;
	LookBean.GoodsArr ddd;
	private List<LookBean.GoodsArr> goods;
	private List<LookBean.ListAll> list;
	private TextView textView2_xieyi;
	private TextView OddNumbers;
	private TextView TheContact;
	private TextView TheNotNnm;
	private TextView NotTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		// 获取拿到来的值
		Bundle bundle = getIntent().getExtras();
		lookBean = (LookBean) bundle.getSerializable("bean");
		// The cast does not check element types. The extra must be a serializable List of
		// GoodsArr.
		goods = (List<LookBean.GoodsArr>) bundle.getSerializable("good");
		list = lookBean.getList();
		// init must run after goods is set, because it builds the adapter from goods. It must also
		// run before the setText calls, because it looks up those views.
		init();
		TheNotNnm.setText(bundle.getString("Num"));
		NotTime.setText(bundle.getString("Time"));
		TheContact.setText(bundle.getString("Contact"));
		OddNumbers.setText(bundle.getString("order"));
	}
	private void init() {
		textView2_xieyi = (TextView) findViewById(R.id.textView2_xieyi);
		undone = (ListView) findViewById(R.id.undone);
		TheNotNnm = (TextView) findViewById(R.id.TheNotNnm);
		NotTime = (TextView) findViewById(R.id.NotTime);
		TheContact = (TextView) findViewById(R.id.TheContact);
		OddNumbers = (TextView) findViewById(R.id.OddNumbers);
		final undoneAdapter adapter = new undoneAdapter(this, goods);
		undone.setAdapter(adapter);
		weikan_backBtn = (Button) findViewById(R.id.weikan_backBtn);
		weikan_backBtn.setOnClickListener(this);
		textView2_xieyi.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// 回退键
		case R.id.weikan_backBtn:
			finish();
			break;
		case R.id.textView2_xieyi:
			Intent intent = new Intent(WeikanActivity.this, XieyiActivity.class);
			startActivity(intent);
			break;
		}
	}
}
