/*
 * Robolectric tests drive MainActivity's rent and sale list fragments, their filter popups, their
 * map fragments and the search screens through taps, and check rows, badges, markers, toasts and
 * started intents against the data the server returns. Each test launches MainActivity first and
 * stores it in main, which started() reads to find the next launched activity. The row helpers
 * read listings through the ListView adapter, where position 0 is a header and the last position
 * is a footer. Loads finish asynchronously, so checks that follow a tap wait with waitFor or
 * settle. Tests that repoint the static ipUtils list URLs restore them in finally blocks.
 */
package com.example.xungewo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.bean.MyListBen;
import com.activity.DetailsActivity;
import com.activity.MainActivity;
import com.activity.SouSuoActivity;
import com.activity.SousuoDetailsActivity;
import com.fragment.ListFragment;
import com.fragment.MapFragment;
import com.fragment.UsedFragment;
import com.utils.ipUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListingsTest extends AppTestBase {
	/**
	 * Set by launch() at the start of each test; started() reads the next started activity from it
	 * and the tab and search buttons are found through it.
	 */
	private MainActivity main;

	// ---------- features ----------

	@Test
	public void rentalListPagesRefreshesAndOpensDetails() throws Exception {
		// Six rows means the first page; waitRows counts adapter items minus the header and
		// footer.
		ListView lv = rentList();
		assertEquals(Arrays.asList("5", "9", "13", "4", "8", "12"), ids(lv));
		// Position 1 is the first listing, because position 0 of the adapter is the header.
		String row = row(lv, 1);
		for (String s : new String[] { "韩森家园 5室2厅 精装修", "2025-06-29", "3100", "5室2厅", "153㎡" }) {
			assertTrue(row, row.contains(s));
		}
		// The spinner lives in the list's header, so it is found through the ListView; pullDown
		// makes it visible right away and the reload hides it again.
		View spinner = lv.findViewById(R.id.refreshing);
		pullDown(lv);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor("refresh done", () -> spinner.getVisibility() == View.GONE);
		assertEquals(Arrays.asList("5", "9", "13", "4", "8", "12"), ids(lv));
		// a body that is no list on a pull-down, then no answer at the footer: 列表网络错误 each time,
		// the pull-down ends and the next load still brings page 2
		String url = ipUtils.IpList;
		// IpList is static and shared with every later test, so the finally block puts the address
		// back even when an assertion fails.
		try {
			ipUtils.IpList = ipUtils.Ip + "images/1.png?";
			pullDown(lv);
			waitForToast("列表网络错误");
			assertEquals(View.GONE, spinner.getVisibility());
			// Clears the recorded toasts so that the next waitForToast must see a new toast rather
			// than the one from the failed pull-down.
			ShadowToast.reset();
			ipUtils.IpList = ipUtils.Ip + "none.php?";
			toFooter(lv);
			waitForToast("列表网络错误");
		} finally {
			ipUtils.IpList = url;
		}
		Thread.sleep(300); // a retry the list made by itself meanwhile has failed too
		idle();
		toFooter(lv);
		// Twelve rows means page 2 was appended under page 1, even though both earlier requests
		// failed.
		waitRows(lv, 12);
		assertEquals(Arrays.asList("5", "9", "13", "4", "8", "12", "3", "7", "11", "15", "2", "6"), ids(lv));
		// Position 7 is the seventh listing, ids index 6, which is "3".
		click(lv, 7);
		assertEquals("3", started(DetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void saleListShowsTotalUnitPriceAndBadges() {
		main = launch();
		main.findViewById(R.id.id_indicator_two).performClick();
		ListView lv = (ListView) used().findViewById(R.id.Usedlist);
		waitRows(lv, 6);
		assertEquals(Arrays.asList("18", "22", "26", "30", "17", "21"), ids(lv));
		// The row is built straight from the adapter, so it can be checked whether or not it is
		// laid out on screen.
		View row = lv.getAdapter().getView(1, null, lv);
		String t = text(row);
		for (String s : new String[] { "龙首名居 3室2厅 繁华地段", "151万", "14380/㎡", "3室2厅", "105㎡" }) {
			assertTrue(t, t.contains(s));
		}
		// spec "3,5": 学区 and 独家 only
		int[] badges = { R.id.UsedOnly, R.id.UsedPlena, R.id.UsedmMetro, R.id.UsedSchool, R.id.UsedExclusive };
		boolean[] shown = { false, false, false, true, true };
		for (int i = 0; i < 5; i++) {
			assertEquals("badge " + (i + 1), shown[i], row.findViewById(badges[i]).getVisibility() == View.VISIBLE);
		}
		// Position 2 is the second listing, ids index 1, which is "22".
		click(lv, 2);
		assertEquals("22", started(DetailsActivity.class).getStringExtra("id"));
		// the last row of the last page opens its listing
		toFooter(lv);
		// Pages hold 6 listings, so the sale list grows from 6 to 12 and then to 15; a third page
		// of 3 is short.
		waitRows(lv, 12);
		toFooter(lv);
		waitRows(lv, 15);
		// With 15 listings, position 15 is the last one, just before the footer.
		click(lv, 15);
		assertEquals("27", started(DetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void filtersFillHeaderTurnArrowAndReload() {
		ListView lv = rentList();
		View rent = rent();
		// Opening a filter turns its own arrow icon to icon_43343434, while the other headers keep
		// icon_435.
		ListView regions = openFilter(rent, R.id.ll_quyu);
		assertEquals(R.drawable.icon_43343434, arrow(rent, R.id.icon1));
		assertEquals(R.drawable.icon_435, arrow(rent, R.id.icon2));
		assertEquals(Arrays.asList("不限", "城南区", "城东区", "城北区"), items(regions));
		ListView streets = choose(regions, 1);
		assertEquals(Arrays.asList("全部", "南门街道", "长安路街道", "小寨街道"), items(streets));
		choose(streets, 1);
		// The popup closes once a second-level item is chosen, and the header arrow returns to
		// icon_435.
		assertFalse(popup().isShowing());
		assertEquals(R.drawable.icon_435, arrow(rent, R.id.icon1));
		assertEquals("南门街道", ((TextView) rent.findViewById(R.id.sort_quyu)).getText().toString());
		// The reload is asynchronous, so the filtered rows are awaited instead of asserted at
		// once.
		waitFor("street 101", () -> ids(lv).equals(Arrays.asList("9", "1")));

		ListView sorts = openFilter(rent, R.id.ll_paixu);
		assertEquals(R.drawable.icon_43343434, arrow(rent, R.id.icon3));
		assertEquals(Arrays.asList("智能排序", "时间排序", "价格由低到高", "价格由高到低"), items(sorts));
		choose(sorts, 0);
		assertEquals("智能排序", ((TextView) rent.findViewById(R.id.sort_paixu)).getText().toString());
		waitFor("by id", () -> ids(lv).equals(Arrays.asList("9", "1")));

		main.findViewById(R.id.id_indicator_two).performClick();
		View sale = used();
		ListView slv = (ListView) sale.findViewById(R.id.Usedlist);
		waitRows(slv, 6);
		ListView lines = openFilter(sale, R.id.ll_ditie);
		assertEquals(R.drawable.icon_43343434, arrow(sale, R.id.icon2));
		assertEquals(Arrays.asList("不限", "一号线", "二号线"), items(lines));
		ListView stations = choose(lines, 1);
		assertEquals(Arrays.asList("全部", "南门站", "东关站", "韩森站"), items(stations));
		choose(stations, 3);
		assertEquals("韩森站", ((TextView) sale.findViewById(R.id.sort_ditie)).getText().toString());
		assertEquals(R.drawable.icon_435, arrow(sale, R.id.icon2));
		waitFor("station 213", () -> ids(slv).equals(Arrays.asList("17", "25")));
	}

	/** The map shows under the title bar; each tab keeps its screen; 列表 brings the list back. */
	@Test
	public void mapButtonsOpenMapOfTheirKindAndListComesBack() {
		ListView lv = rentList();
		rent().findViewById(R.id.buttonMap).performClick();
		idle();
		// The map fragment is put in the fra1 container of the rent screen; its "key" argument is
		// "1" for rent and "2" for sale.
		MapFragment rentMap = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fra1);
		assertEquals("1", rentMap.getArguments().getString("key"));
		// Marker labels read "name|count套", such as 城南区|6套.
		waitFor("rent districts", () -> markers(rentMap).contains("城南区|6套"));
		assertShown(rent(), R.id.buttonMap, R.id.buttonlist, R.id.SousuoButton, R.id.bmapView);
		main.findViewById(R.id.id_indicator_two).performClick();
		ListView slv = (ListView) used().findViewById(R.id.Usedlist);
		waitRows(slv, 6);
		used().findViewById(R.id.UsedbuttonMap).performClick();
		idle();
		MapFragment saleMap = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.usedfra1);
		assertEquals("2", saleMap.getArguments().getString("key"));
		waitFor("sale districts", () -> markers(saleMap).equals(Arrays.asList("城南区|5套", "城东区|4套", "城北区|6套")));
		assertShown(used(), R.id.UsedbuttonMap, R.id.Usedbuttonlist, R.id.UsedSousuoButton, R.id.bmapView);

		main.findViewById(R.id.id_indicator_one).performClick();
		idle();
		// Returning to the rent tab keeps the rent map that was shown before switching.
		assertTrue(rentMap.getView().isShown());
		rent().findViewById(R.id.buttonlist).performClick();
		idle();
		// After 列表 the map container has no child views, and the filter header and list are shown
		// again with the first page intact.
		assertEquals(0, ((ViewGroup) rent().findViewById(R.id.fra1)).getChildCount());
		assertShown(rent(), R.id.ll_layout, R.id.list);
		assertEquals(Arrays.asList("5", "9", "13", "4", "8", "12"), ids(lv));
		main.findViewById(R.id.id_indicator_two).performClick();
		idle();
		assertTrue(saleMap.getView().isShown());
		used().findViewById(R.id.Usedbuttonlist).performClick();
		idle();
		assertEquals(0, ((ViewGroup) used().findViewById(R.id.usedfra1)).getChildCount());
		assertShown(used(), R.id.ll_layout, R.id.Usedlist);
		assertEquals(Arrays.asList("18", "22", "26", "30", "17", "21"), ids(slv));
	}

	@Test
	public void mapDrillsDownToHousesAndZooms() throws Exception {
		rentList();
		rent().findViewById(R.id.buttonMap).performClick();
		idle();
		MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fra1);
		View v = map.getView();
		// Rent districts load as three markers, in the order the server sends them.
		waitFor("districts", () -> markers(map).equals(Arrays.asList("城南区|6套", "城东区|4套", "城北区|5套")));
		// zoomed out below 13: the districts are cleared and loaded again
		v.findViewById(R.id.zoomout).performClick();
		// The markers are cleared at once by the zoom tap, before the reload arrives.
		assertEquals(0, markers(map).size());
		waitFor("districts again", () -> markers(map).contains("城东区|4套"));
		// Waits until the HTTP pool has no request running or queued and the replies have been
		// handled, so that no late district reply redraws the markers after the tap below.
		settle();
		tapMarker(map, "城南区|6套");
		waitFor("streets", () -> markers(map).equals(Arrays.asList("南门街道|2套", "长安路街道|2套", "小寨街道|2套")));
		tapMarker(map, "南门街道|2套");
		// The community level shows one marker whose label is the community's house count, "2".
		waitFor("communities", () -> markers(map).equals(Arrays.asList("2")));
		View panel = v.findViewById(R.id.id_marker_info);
		// The house panel stays hidden until a community marker is tapped.
		assertEquals(View.GONE, panel.getVisibility());
		tapMarker(map, "2");
		waitFor("house panel", () -> panel.getVisibility() == View.VISIBLE);
		assertEquals("共2套", ((TextView) v.findViewById(R.id.Map_all)).getText().toString());
		ListView houses = (ListView) v.findViewById(R.id.Map_ListView);
		assertEquals(2, houses.getAdapter().getCount());
		assertTrue(text(houses.getAdapter().getView(0, null, houses)).contains("南湖花园"));
		// The panel list has no header, so position 1 is the second house, which is "9".
		houses.performItemClick(null, 1, 1);
		assertEquals("9", started(DetailsActivity.class).getStringExtra("id"));
		// zoomed out to 13 the streets reload under the panel; its rows still open their houses
		v.findViewById(R.id.zoomout).performClick();
		v.findViewById(R.id.zoomout).performClick();
		waitFor("streets again", () -> markers(map).contains("南门街道|2套"));
		houses.performItemClick(null, 1, 1);
		assertEquals("9", started(DetailsActivity.class).getStringExtra("id"));
		v.findViewById(R.id.zoomin).performClick();
		// A tap on the map itself hides the house panel.
		v.findViewById(R.id.bmapView).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// zoom in from 15: the fourth step passes 18 and the button turns off
		View in = v.findViewById(R.id.zoomin);
		for (int i = 0; i < 4; i++) {
			assertTrue("step " + i, in.isEnabled());
			in.performClick();
			idle();
		}
		assertFalse(in.isEnabled());
		// the sale map starts at its own district level
		main.findViewById(R.id.id_indicator_two).performClick();
		used().findViewById(R.id.UsedbuttonMap).performClick();
		idle();
		MapFragment sale = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.usedfra1);
		waitFor("sale districts", () -> markers(sale).contains("城东区|4套"));
		// The sale map also has to settle, so that the district tap is not followed by a stale
		// reply.
		settle();
		tapMarker(sale, "城东区|4套");
		waitFor("sale streets", () -> markers(sale).equals(Arrays.asList("东关街道|2套", "韩森街道|2套")));
		// a sale house with spec "1,4" shows the 地铁 badge
		tapMarker(sale, "东关街道|2套");
		waitFor("sale communities", () -> markers(sale).equals(Arrays.asList("2")));
		tapMarker(sale, "2");
		ListView saleHouses = (ListView) sale.getView().findViewById(R.id.Map_ListView);
		// The panel's adapter is set only when the house reply arrives, so the null check guards
		// the wait.
		waitFor("sale houses", () -> saleHouses.getAdapter() != null && saleHouses.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, saleHouses.getAdapter().getView(0, null, saleHouses).findViewById(R.id.UsedmMetro).getVisibility());
	}

	@Test
	public void searchByRoomAndRentBandOpensResult() {
		rentList();
		main.findViewById(R.id.SousuoButton).performClick();
		// The search form is the activity that the rent screen's search button starts; its price
		// label reads 租金 for rent.
		SouSuoActivity form = next(main, SouSuoActivity.class);
		assertEquals("租金", ((TextView) form.findViewById(R.id.zujin_tv)).getText().toString());
		select(form, R.id.Search_FD_s1, 2); // 两室
		select(form, R.id.Search_FD_s2, 3); // 1500-2000元
		form.findViewById(R.id.sureBtn).performClick();
		// results() opens the result activity that the form started and waits until its list has
		// an adapter.
		ListView lv = results(form);
		assertEquals(Arrays.asList("7", "2"), ids(lv));
		assertTrue(row(lv, 2).contains("长安小区 2室1厅"));
		click(lv, 2);
		assertEquals("2", started(DetailsActivity.class).getStringExtra("id"));
		// With two rows at positions 1 and 2, position 3 is the footer, and tapping it only raises
		// a toast.
		click(lv, 3); // the footer
		assertEquals("努力加载中", ShadowToast.getTextOfLatestToast());
		// a request the server fails closes the loading dialog and says so
		open(SousuoDetailsActivity.class, new Intent().putExtra("list_url", ipUtils.Ip + "none.php?"));
		waitForToast("列表网络错误");
		// The loading dialog is closed once the request fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a body that is no list says so
		open(SousuoDetailsActivity.class, new Intent().putExtra("list_url", ipUtils.Ip + "images/1.png?"));
		waitForToast("数据错误");
	}

	// ---------- rules ----------

	/** Pages of 6; a short last page ends loading; pull-down steps back one page and shows it alone. */
	@Test
	public void pagingStopsAtShortPageAndPullDownStepsBack() {
		ListView lv = rentList();
		toFooter(lv);
		waitRows(lv, 12);
		// loadFull stays hidden while more pages may follow.
		View footer = lv.findViewById(R.id.loadFull);
		assertEquals(View.GONE, footer.getVisibility());
		toFooter(lv);
		// Fifteen listings are 6, 6 and 3; the short third page marks the end of loading.
		waitRows(lv, 15);
		assertEquals(Arrays.asList("10", "14", "1"), ids(lv).subList(12, 15));
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(View.GONE, lv.findViewById(R.id.more).getVisibility());
		// Reaching the footer again after the end loads nothing further.
		toFooter(lv);
		// The list is scrolled to the top so that the pull-down acts on the header.
		lv.setSelection(0);
		idle();
		pullDown(lv);
		// A pull-down from page 3 shows page 2 by itself, and the next one shows page 1.
		waitFor("page 2 alone", () -> ids(lv).equals(Arrays.asList("3", "7", "11", "15", "2", "6")));
		lv.setSelection(0);
		idle();
		pullDown(lv);
		waitFor("page 1 alone", () -> ids(lv).equals(Arrays.asList("5", "9", "13", "4", "8", "12")));

		// search results: 6 a page; reaching the footer shows the next page
		main.findViewById(R.id.SousuoButton).performClick();
		SouSuoActivity form = next(main, SouSuoActivity.class);
		form.findViewById(R.id.sureBtn).performClick();
		// With nothing chosen, the search URL holds no "null" text for an empty choice.
		assertFalse(shadowOf(form).peekNextStartedActivity().getStringExtra("list_url").contains("null"));
		ListView slv = results(form);
		assertEquals(Arrays.asList("5", "9", "13", "4", "8", "12"), ids(slv));
		toFooter(slv);
		waitFor("search page 2 under page 1", () -> ids(slv).equals(
				Arrays.asList("5", "9", "13", "4", "8", "12", "3", "7", "11", "15", "2", "6")));
		// Position 8 is the eighth listing, the second row of page 2, which is "7".
		click(slv, 8);
		assertEquals("7", started(DetailsActivity.class).getStringExtra("id"));
	}

	/** District 全部 filters by the district, line 全部 by the line, a station by itself; 不限 clears, on both lists. */
	@Test
	public void filterQueriesDistrictLineStationAndNoLimit() throws Exception {
		ListView lv = rentList();
		View rent = rent();
		// Region 2 is 城东区 and its street 0 is 全部, so the query filters by the whole district.
		choose(choose(openFilter(rent, R.id.ll_quyu), 2), 0); // 城东区 全部
		assertEquals("全部", ((TextView) rent.findViewById(R.id.sort_quyu)).getText().toString());
		waitFor("district 2", () -> ids(lv).equals(Arrays.asList("5", "13", "4", "12")));
		choose(openFilter(rent, R.id.ll_quyu), 0); // 不限
		assertEquals("不限", ((TextView) rent.findViewById(R.id.sort_quyu)).getText().toString());
		waitFor("all", () -> ids(lv).equals(Arrays.asList("5", "9", "13", "4", "8", "12")));

		choose(choose(openFilter(rent, R.id.ll_ditie), 2), 0); // 二号线 全部
		assertEquals("全部", ((TextView) rent.findViewById(R.id.sort_ditie)).getText().toString());
		waitFor("line 202", () -> ids(lv).equals(Arrays.asList("8", "3", "11", "6", "14")));
		choose(choose(openFilter(rent, R.id.ll_ditie), 2), 2); // 二号线 龙首站
		waitFor("station 222", () -> ids(lv).equals(Arrays.asList("6", "14")));
		// 不限 sends line 0 and every home is back
		choose(openFilter(rent, R.id.ll_ditie), 0);
		waitFor("no line", () -> ids(lv).equals(Arrays.asList("5", "9", "13", "4", "8", "12")));
		// a filter chosen after loading more shows its first page
		toFooter(lv);
		waitRows(lv, 12);
		// After 12 rows were loaded, choosing a station replaces them with its own first page.
		choose(choose(openFilter(rent, R.id.ll_ditie), 2), 1); // 二号线 小寨站
		waitFor("station 221", () -> ids(lv).equals(Arrays.asList("3", "11")));

		main.findViewById(R.id.id_indicator_two).performClick();
		View sale = used();
		ListView slv = (ListView) sale.findViewById(R.id.Usedlist);
		waitRows(slv, 6);
		choose(choose(openFilter(sale, R.id.ll_ditie), 2), 0); // 二号线 全部
		waitFor("sale line 202", () -> ids(slv).equals(Arrays.asList("18", "26", "20", "28", "23")));
		choose(openFilter(sale, R.id.ll_ditie), 0);
		waitFor("sale no line", () -> ids(slv).equals(Arrays.asList("18", "22", "26", "30", "17", "21")));
		// six homes, then an empty page: the rows stay and loading stops at 已加载全部
		choose(choose(openFilter(sale, R.id.ll_quyu), 3), 0); // 城北区 全部
		waitFor("district 3", () -> ids(slv).equals(Arrays.asList("18", "26", "20", "28", "19", "27")));
		toFooter(slv);
		settle();
		assertEquals(Arrays.asList("18", "26", "20", "28", "19", "27"), ids(slv));
		assertEquals(View.VISIBLE, slv.findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, slv.findViewById(R.id.more).getVisibility());
		// no home in both 城北区 and 东关站: the list empties and a pull-down ends
		choose(choose(openFilter(sale, R.id.ll_ditie), 1), 2);
		waitFor("none", () -> ids(slv).isEmpty());
		View spinner = slv.findViewById(R.id.refreshing);
		pullDown(slv);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// A pull-down on an empty result still ends and hides the spinner.
		waitFor("empty refresh done", () -> spinner.getVisibility() == View.GONE);
		// no answer, then a body that is no list: 列表网络错误 and the pull-down ends
		String url = ipUtils.IpTwoList;
		try {
			// Each bad address gets a reset toast record, so that each pass needs its own error
			// toast.
			for (String bad : new String[] { "none.php?", "images/1.png?" }) {
				ipUtils.IpTwoList = ipUtils.Ip + bad;
				ShadowToast.reset();
				pullDown(slv);
				waitForToast("列表网络错误");
				assertEquals(View.GONE, spinner.getVisibility());
			}
		} finally {
			// IpTwoList is static as well, so the sale list address is restored for later tests.
			ipUtils.IpTwoList = url;
		}
	}

	/** The four orders of the 排序 popup as the server applies them, on both lists. */
	@Test
	public void sortOrdersRows() {
		ListView lv = rentList();
		View rent = rent();
		choose(openFilter(rent, R.id.ll_paixu), 0);
		// 智能排序 gives descending ids, so the 15 rent homes start at 15 and go down to 10.
		waitFor("by id", () -> ids(lv).equals(Arrays.asList("15", "14", "13", "12", "11", "10")));
		choose(openFilter(rent, R.id.ll_paixu), 2);
		// prices strips everything that is not a digit, so the text "1100" reads as 1100.
		waitFor("price up", () -> prices(lv, R.id.Mney).equals(Arrays.asList(1100, 1250, 1400, 1750, 1900, 2050)));
		choose(openFilter(rent, R.id.ll_paixu), 3);
		waitFor("price down", () -> prices(lv, R.id.Mney).equals(Arrays.asList(3400, 3250, 3100, 3050, 2750, 2600)));
		choose(openFilter(rent, R.id.ll_paixu), 1);
		assertEquals("时间排序", ((TextView) rent.findViewById(R.id.sort_paixu)).getText().toString());
		waitFor("by time", () -> ids(lv).equals(Arrays.asList("5", "9", "13", "4", "8", "12")));

		main.findViewById(R.id.id_indicator_two).performClick();
		View sale = used();
		ListView slv = (ListView) sale.findViewById(R.id.Usedlist);
		waitRows(slv, 6);
		choose(openFilter(sale, R.id.ll_paixu), 2);
		// The wait only ends when a full page of 6 is in ascending order, so a half-loaded page
		// cannot pass.
		waitFor("sale price up", () -> sorted(prices(slv, R.id.UsedMney_month), 1));
		List<Integer> up = prices(slv, R.id.UsedMney_month);
		choose(openFilter(sale, R.id.ll_paixu), 3);
		waitFor("sale price down", () -> sorted(prices(slv, R.id.UsedMney_month), -1));
		// The cheapest home of the ascending page must cost less than the last home of the
		// descending page, which shows that the two orders returned different homes.
		assertTrue(up + " " + prices(slv, R.id.UsedMney_month), up.get(0) < prices(slv, R.id.UsedMney_month).get(5));
	}

	/** Keyword narrows the rent search; the sale form asks for 售价 and sends its bands in 万 with the sale room codes; the prompts lift the bounds. */
	@Test
	public void searchKeywordAndSaleBandsInWan() {
		rentList();
		main.findViewById(R.id.SousuoButton).performClick();
		SouSuoActivity form = next(main, SouSuoActivity.class);
		select(form, R.id.Search_FD_s1, 2);
		select(form, R.id.Search_FD_s2, 3);
		((TextView) form.findViewById(R.id.search_ed1)).setText("长安");
		form.findViewById(R.id.sureBtn).performClick();
		ListView lv = results(form);
		assertEquals(Arrays.asList("2"), ids(lv));
		// one row shown: 已加载全部; no match: 暂无数据
		assertEquals(View.VISIBLE, lv.findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, lv.findViewById(R.id.noData).getVisibility());
		((TextView) form.findViewById(R.id.search_ed1)).setText("无此小区");
		form.findViewById(R.id.sureBtn).performClick();
		ListView none = results(form);
		assertEquals(View.VISIBLE, none.findViewById(R.id.noData).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.loadFull).getVisibility());
		pullDown(none);
		// The refresh on an empty list ends once the header no longer reads 正在刷新….
		waitFor("empty refresh ends", () -> !text(none).contains("正在刷新…"));
		// the prompts after a choice send no room code and no price bounds
		select(form, R.id.Search_FD_s1, 0);
		select(form, R.id.Search_FD_s2, 0);
		((TextView) form.findViewById(R.id.search_ed1)).setText("长安");
		form.findViewById(R.id.sureBtn).performClick();
		assertEquals(Arrays.asList("2", "10"), ids(results(form)));

		main.findViewById(R.id.id_indicator_two).performClick();
		waitRows((ListView) used().findViewById(R.id.Usedlist), 6);
		used().findViewById(R.id.UsedSousuoButton).performClick();
		SouSuoActivity sale = next(main, SouSuoActivity.class);
		// The form started from the sale screen labels its price field 售价.
		assertEquals("售价", ((TextView) sale.findViewById(R.id.zujin_tv)).getText().toString());
		select(sale, R.id.Search_FD_s2, 5); // 100-150万
		sale.findViewById(R.id.sureBtn).performClick();
		ListView slv = results(sale);
		assertEquals(Arrays.asList("22", "26", "17", "27"), ids(slv));
		// Row 1 is listing "22", and its price is shown in 万.
		assertTrue(row(slv, 1).contains("128万"));
		select(sale, R.id.Search_FD_s1, 2); // 两室
		sale.findViewById(R.id.sureBtn).performClick();
		// Adding 两室 narrows the four 100-150万 homes to three.
		assertEquals(Arrays.asList("22", "17", "27"), ids(results(sale)));
		select(sale, R.id.Search_FD_s1, 0);
		select(sale, R.id.Search_FD_s2, 0);
		((TextView) sale.findViewById(R.id.search_ed1)).setText("长安");
		sale.findViewById(R.id.sureBtn).performClick();
		assertEquals(Arrays.asList("22", "30"), ids(results(sale)));
	}

	// ---------- helpers ----------

	private ListView rentList() {
		// launch() starts MainActivity, which shows the rent tab with its list fragment.
		main = launch();
		ListView lv = (ListView) rent().findViewById(R.id.list);
		waitRows(lv, 6);
		return lv;
	}

	/**
	 * The returned view is used at once, so the tests need newInstance to give back a fragment
	 * whose view already exists.
	 */
	private View rent() {
		return ListFragment.newInstance().getView();
	}

	private View used() {
		return UsedFragment.newInstance().getView();
	}

	/**
	 * The adapter counts the header and the footer as well, so n rows means n+2 items; for
	 * example, 6 rows gives a count of 8.
	 */
	private static void waitRows(ListView lv, int n) {
		waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + 2);
	}

	/** Ids of the listings behind the rows shown (header and footer left out). */
	private static List<String> ids(ListView lv) {
		List<String> r = new ArrayList<>();
		// Starting at 1 and stopping before count-1 skips the header and footer; with a count of 8
		// this reads positions 1 to 6.
		for (int p = 1; p < lv.getAdapter().getCount() - 1; p++) {
			r.add(((MyListBen.Goods) lv.getAdapter().getItem(p)).getId());
		}
		return r;
	}

	private static String row(ListView lv, int p) {
		return text(lv.getAdapter().getView(p, null, lv));
	}

	private static List<Integer> prices(ListView lv, int id) {
		List<Integer> r = new ArrayList<>();
		for (int p = 1; p < lv.getAdapter().getCount() - 1; p++) {
			String t = ((TextView) lv.getAdapter().getView(p, null, lv).findViewById(id)).getText().toString();
			// Non-digits are removed before parsing, so "14380/㎡" gives 14380 and "151万" gives
			// 151.
			r.add(Integer.parseInt(t.replaceAll("\\D", "")));
		}
		return r;
	}

	/**
	 * dir is 1 for ascending and -1 for descending; a pair breaks the order when compare times dir
	 * is negative, so [1, 3, 2] with dir 1 fails on compare(2, 3) = -1.
	 */
	private static boolean sorted(List<Integer> l, int dir) {
		for (int i = 1; i < l.size(); i++) {
			if (Integer.compare(l.get(i), l.get(i - 1)) * dir < 0) {
				return false;
			}
		}
		// Reaching the end only counts when exactly six prices were read, that is a full page.
		return l.size() == 6;
	}

	private static void click(ListView lv, int p) {
		// The child view is null when position p is not laid out; the click still goes by position
		// p and its item id.
		lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, lv.getItemIdAtPosition(p));
	}

	private static void toFooter(ListView lv) {
		// Selecting the last adapter position, the footer, scrolls the list to its end, which is
		// how the list is made to load its next page.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		idle();
	}

	private Intent started(Class<? extends Activity> cls) {
		// Reads the next intent started from main and fails unless its component is the expected
		// class.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static PopupWindow popup() {
		// Filter popups are found as the latest popup window the application recorded, not through
		// the fragment.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a header filter and returns the popup's first-level list. */
	private static ListView openFilter(View fragment, int header) {
		fragment.findViewById(header).performClick();
		idle();
		assertTrue(popup().isShowing());
		// lv1 in the popup's content holds the first-level choices, such as regions or metro
		// lines.
		return (ListView) popup().getContentView().findViewById(R.id.lv1);
	}

	/** Taps row p of a popup list; returns the second-level list. */
	private static ListView choose(ListView lv, int p) {
		// If the row is not laid out, a view built by the adapter is passed in its place; the
		// position p also serves as the id.
		View child = lv.getChildAt(p - lv.getFirstVisiblePosition());
		lv.performItemClick(child != null ? child : lv.getAdapter().getView(p, null, lv), p, p);
		idle();
		// After a first-level choice, lv2 holds the second level, such as streets or stations.
		return (ListView) popup().getContentView().findViewById(R.id.lv2);
	}

	private static void assertShown(View v, int... ids) {
		for (int id : ids) {
			// A failure is reported with the resource entry name of the view that is not shown.
			assertTrue(v.getResources().getResourceEntryName(id), v.findViewById(id).isShown());
		}
	}

	private static List<String> items(ListView lv) {
		List<String> r = new ArrayList<>();
		// Popup lists have no header or footer, so every position from 0 is an item, and the text
		// is trimmed of padding.
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			r.add(text(lv.getAdapter().getView(p, null, lv)).trim());
		}
		return r;
	}

	private static int arrow(View fragment, int icon) {
		// The icon is identified by the drawable resource it was created from, which is what the
		// tests compare.
		return shadowOf(((android.widget.ImageView) fragment.findViewById(icon)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> markers(MapFragment map) {
		ViewGroup mv = (ViewGroup) map.getView().findViewById(R.id.bmapView);
		List<String> r = new ArrayList<>();
		// Child 0 of the map view is skipped; each later child is a TextView whose text is a
		// marker label.
		for (int i = 1; i < mv.getChildCount(); i++) {
			r.add(((TextView) mv.getChildAt(i)).getText().toString());
		}
		return r;
	}

	private static void tapMarker(MapFragment map, String marker) {
		ViewGroup mv = (ViewGroup) map.getView().findViewById(R.id.bmapView);
		for (int i = 1; i < mv.getChildCount(); i++) {
			if (((TextView) mv.getChildAt(i)).getText().toString().equals(marker)) {
				// Taps only the first marker with that exact label, then returns.
				mv.getChildAt(i).performClick();
				return;
			}
		}
		// No child matched, so the test fails here instead of waiting for a drill-down that cannot
		// happen.
		throw new AssertionError("no marker " + marker);
	}

	/** Waits until no request is left in the HTTP stand-in's pool and its replies are handled. */
	private static void settle() throws Exception {
		// sExecutor is a private static field of xUtils HttpUtils and is read by reflection; it is
		// cast to a ThreadPoolExecutor to see its running count and its queue.
		java.lang.reflect.Field f = com.lidroid.xutils.HttpUtils.class.getDeclaredField("sExecutor");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
		// Both conditions are needed: a request may be queued while none is running.
		waitFor("requests done", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// Runs the main-thread work that the finished requests posted, so that their replies reach
		// the views.
		idle();
	}

	private static void select(Activity a, int spinner, int p) {
		((Spinner) a.findViewById(spinner)).setSelection(p);
		idle();
	}

	private ListView results(SouSuoActivity form) {
		// The result screen is the activity that the form started on its 确定 button.
		SousuoDetailsActivity res = next(form, SousuoDetailsActivity.class);
		ListView lv = (ListView) res.findViewById(R.id.searchListView);
		// Only the adapter's presence is awaited; the rows themselves may still be loading.
		waitFor("results", () -> lv.getAdapter() != null);
		return lv;
	}
}
