/*
 * Opens MainActivity under Robolectric, taps the sort control, picks the first entry of the sort
 * popup and destroys that activity. It then launches a new one, waits until the list holds eight
 * rows, and checks the screen text for the five tab labels and one known listing title.
 */
package com.example.xungewo;

import android.widget.ListView;

import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
	@Test
	public void launcherShowsFiveTabsAndFirstRentalPage() {
		// a sort chosen, then the app is left and started again: the new start shows the first page unsorted
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.get().findViewById(R.id.ll_paixu).performClick();
		// The sort choices are read from the latest popup window that Robolectric's shadow of the
		// application recorded.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv1);
		sorts.performItemClick(null, 0, 0);
		left.pause().stop().destroy();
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
