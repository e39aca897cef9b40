package com.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.example.xungewo.R;
import com.quarevex.Contents;
import com.quarevex.HostFragment;
import com.quarevex.ListFragment;
import com.quarevex.LookFragment;
import com.quarevex.MyFragment;
import com.quarevex.UsedFragment;

/**
 * 启动页：底部五个标签（租房、二手房、看房日程、我的、房东委托）。
 * 租房在fra1、二手房在usedfra1（它们的地图/列表按钮会替换各自的容器），其余三个在fra2里显示/隐藏。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int[] TABS = { R.id.id_indicator_one, R.id.id_indicator_two,
			R.id.id_indicator_three, R.id.id_indicator_four, R.id.id_indicator_five };
	/** 后三个标签在fra2里对应的Fragment */
	private static final String[] TAGS = { Contents.KF, Contents.WD, Contents.FD };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState == null) {
			fm.beginTransaction().add(R.id.fra1, ListFragment.newInstance(), Contents.ZF)
					.add(R.id.usedfra1, UsedFragment.newInstance())
					.add(R.id.fra2, LookFragment.newInstance(), Contents.KF)
					.add(R.id.fra2, MyFragment.newInstance(), Contents.WD)
					.add(R.id.fra2, HostFragment.newInstance(), Contents.FD).commit();
			fm.executePendingTransactions();
		}
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		onClick(findViewById(R.id.id_indicator_one));
	}

	/** 切换标签：显示对应的容器和Fragment，选中的标签变橙色 */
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
		findViewById(R.id.fra1).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.usedfra1).setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.fra2).setVisibility(tab >= 2 ? View.VISIBLE : View.GONE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			if (i == tab - 2) {
				ft.show(getSupportFragmentManager().findFragmentByTag(TAGS[i]));
			} else {
				ft.hide(getSupportFragmentManager().findFragmentByTag(TAGS[i]));
			}
		}
		ft.commit();
	}
}
