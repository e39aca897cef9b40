package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.example.xungewo.R;
import com.fragment.Contents;
import com.fragment.HostFragment;
import com.fragment.ListFragment;
import com.fragment.LookFragment;
import com.fragment.MyFragment;
import com.fragment.UsedFragment;

/**
 * 启动页：底部五个标签（租房、二手房、看房日程、我的、房东委托）。
 * 五个标签的Fragment都在fra2里显示/隐藏；租房、二手房的地图/列表按钮替换它们自己布局里的fra1、usedfra1。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int[] TABS = { R.id.id_indicator_one, R.id.id_indicator_two,
			R.id.id_indicator_three, R.id.id_indicator_four, R.id.id_indicator_five };
	/** 退出登录时MyFragment发出initDatas广播：看房日程按登录状态重新显示 */
	private final BroadcastReceiver initDatas = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getSupportFragmentManager().findFragmentByTag(Contents.KF).onResume();
		}
	};
	/** 五个标签在fra2里对应的Fragment */
	private static final String[] TAGS = { Contents.ZF, "ershoufang", Contents.KF, Contents.WD, Contents.FD };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState == null) {
			fm.beginTransaction().add(R.id.fra2, ListFragment.newInstance(), TAGS[0])
					.add(R.id.fra2, UsedFragment.newInstance(), TAGS[1])
					.add(R.id.fra2, LookFragment.newInstance(), Contents.KF)
					.add(R.id.fra2, MyFragment.newInstance(), Contents.WD)
					.add(R.id.fra2, HostFragment.newInstance(), Contents.FD).commit();
			fm.executePendingTransactions();
		}
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		onClick(findViewById(R.id.id_indicator_one));
		IntentFilter filter = new IntentFilter("initDatas");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(initDatas, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(initDatas, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(initDatas);
		super.onDestroy();
	}

	/** 切换标签：显示对应的Fragment，选中的标签变橙色 */
	@Override
	public void onClick(View v) {
		int tab = 0;
		for (int i = 0; i < TABS.length; i++) {
			RadioButton button = (RadioButton) findViewById(TABS[i]);
			button.setChecked(TABS[i] == v.getId());
			button.setTextColor(TABS[i] == v.getId() ? 0xffff7f00 : 0xff666666);
			if (TABS[i] == v.getId()) {
				tab = i;
			}
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			if (i == tab) {
				ft.show(getSupportFragmentManager().findFragmentByTag(TAGS[i]));
			} else {
				ft.hide(getSupportFragmentManager().findFragmentByTag(TAGS[i]));
			}
		}
		ft.commit();
	}
}
