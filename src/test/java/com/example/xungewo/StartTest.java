package com.example.xungewo;

import android.widget.ListView;

import com.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
	@Test
	public void launcherShowsFiveTabsAndFirstRentalPage() {
		MainActivity main = launch();
		ListView list = (ListView) main.findViewById(R.id.list);
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		String screen = text(main.getWindow().getDecorView());
		for (String tab : new String[] { "租房", "二手房", "看房日程", "我的", "房东委托" }) {
			assertTrue(tab, screen.contains(tab));
		}
		assertTrue(screen, screen.contains("韩森家园 5室2厅 精装修"));
	}
}
