/*
 * Robolectric tests of the listing details screen and the account and landlord tab rows, run
 * against stub server data. Each test opens a screen by tapping through the app or with the same
 * intent the lists build, waits until the server's answer fills the title, forces a layout so
 * lists have children and views have sizes, then checks text, badges, visibility and started
 * intents. The helpers only read views: badge descriptions by a recursive walk, the action bar's
 * alpha by reflection, call intents by unwrapping the chooser. Guards in the app are worked around
 * by waiting (the double-tap guard) or by switching listings (the kept collect answer).
 */
package com.example.xungewo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.DetailsActivity;
import com.activity.DetailsMap;
import com.activity.InventoryThreeActivity;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.MyCollect;
import com.activity.ProductsActivity;
import com.activity.SameHouseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.utils.ipUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Details of a listing and what it opens; the account rows that show listings, text, calls and updates. */
public class DetailsTest extends AppTestBase {

	/**
	 * A plain rental listing: the price per month, the rental badges, the pictures, the expandable
	 * community details and the fading action bar.
	 */
	@Test
	public void listRowOpensRentalDetails() throws Exception {
		MainActivity main = launch();
		ListView list = (ListView) main.findViewById(R.id.list);
		// The first page's count includes the list's extra positions.
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		// Position 1 is the first listing; the child index is offset by the first visible
		// position.
		list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, list.getItemIdAtPosition(1));
		DetailsActivity d = next(main, DetailsActivity.class);
		loaded(d);
		assertEquals("韩森家园 5室2厅 精装修", textOf(d, R.id.Details_title));
		assertEquals("5室2厅  153平米", textOf(d, R.id.Details_house));
		assertEquals("3100", textOf(d, R.id.Details_money));
		assertEquals("元/月", textOf(d, R.id.textView4));
		assertEquals("5层", textOf(d, R.id.Details_tier));
		assertEquals("2025-06-29", textOf(d, R.id.Details_time));
		assertEquals("城东区韩森街道", textOf(d, R.id.Details_site));
		assertEquals("朝南", textOf(d, R.id.textView9));
		assertEquals("韩森街道韩森路39号", textOf(d, R.id.siteService));
		assertEquals(Arrays.asList("精装修", "家电齐全"), badges(d, R.id.advUsedDetaspec));
		// The sale badge row is hidden on a rental.
		assertEquals(View.GONE, d.findViewById(R.id.UsedDetaspec).getVisibility());
		assertEquals(3, ((ViewPager) d.findViewById(R.id.adv_pager)).getAdapter().getCount());
		// the community details open on a tap of their group
		ExpandableListView community = (ExpandableListView) d.findViewById(R.id.textView131);
		assertTrue(text(community), text(community).contains("小区详情"));
		assertFalse(text(community).contains("韩森家园"));
		// Tapping group 0 expands it; the layout that follows creates the child rows whose text is
		// read.
		community.performItemClick(community.getChildAt(0), 0, community.getItemIdAtPosition(0));
		layout(d);
		String details = text(community);
		assertTrue(details, details.contains("小区名称  :  韩森家园") && details.contains("建造年代  :  2015")
				&& details.contains("总户数      :  980"));
		// the action bar is clear at the top, fades in as the header scrolls away and is opaque after it
		ScrollView page = (ScrollView) ((ViewGroup) d.getFragmentManager().findFragmentById(R.id.container_view).getView()).getChildAt(0);
		// The fade runs over the header's height less the action bar's; for example a 600 header
		// under a 100 bar fades over 500 pixels.
		int fade = ((ViewGroup) page.getChildAt(0)).getChildAt(0).getHeight() - d.getActionBar().getHeight();
		page.scrollTo(0, 0);
		assertEquals(0, barAlpha(d));
		page.scrollTo(0, fade / 2);
		// Halfway the alpha lies strictly between clear and opaque; the wide range leaves room for
		// how the app maps offset to alpha.
		assertTrue(barAlpha(d) > 64 && barAlpha(d) < 192);
		page.scrollTo(0, fade + 100);
		assertEquals(255, barAlpha(d));
	}

	@Test
	public void mapAreaOpensDetailsMapOnTheListing() {
		DetailsActivity d = details("5");
		d.findViewById(R.id.bigRel).performClick();
		DetailsMap map = next(d, DetailsMap.class);
		assertEquals("地址： 韩森街道韩森路39号", textOf(map, R.id.Detamap_taxt));
		MapView view = (MapView) map.findViewById(R.id.DetamapView);
		// The map view holds its zoom controls and one marker, and the zoom controls are hidden.
		assertEquals("zoom controls and one marker", 2, view.getChildCount());
		assertEquals(View.GONE, view.getChildAt(0).getVisibility());
		LatLng[] centre = new LatLng[1];
		// Records the position the map click reports, so the test can read the map's target.
		view.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				centre[0] = latLng;
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		// The click must report the listing's coordinates.
		view.performClick();
		assertEquals(34.277, centre[0].latitude, 1e-9);
		assertEquals(109.014, centre[0].longitude, 1e-9);
		map.findViewById(R.id.Detalsmap_backBtn).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void sameCommunityListOpensAListing() {
		DetailsActivity d = details("5");
		d.findViewById(R.id.Llone6).performClick();
		SameHouseActivity same = next(d, SameHouseActivity.class);
		ListView list = (ListView) same.findViewById(R.id.same_list);
		// Lays out the list so its child rows exist.
		layout(same);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(list), text(list).contains("韩森家园 3室2厅 小户型"));
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		DetailsActivity other = next(same, DetailsActivity.class);
		// The tapped row passes the other listing's id as the "id" extra.
		assertEquals("13", other.getIntent().getStringExtra("id"));
		loaded(other);
		assertEquals("韩森家园 3室2厅 小户型", textOf(other, R.id.Details_title));
		// each page shows only its own three pictures
		assertEquals(3, ((ViewPager) other.findViewById(R.id.adv_pager)).getAdapter().getCount());
		// 凤城华庭 has no other rental
		DetailsActivity alone = details("8");
		// With no other listing in the community, only a toast shows and nothing starts.
		alone.findViewById(R.id.Llone6).performClick();
		waitForToast("暂无同小区房源");
		assertTrue(shadowOf(alone).getNextStartedActivity() == null);
	}

	@Test
	public void addToViewingListNeedsLoginThenOffersBooking() throws Exception {
		DetailsActivity d = details("4");
		Button add = (Button) d.findViewById(R.id.housexiangqingBtn);
		// Logged out, the add button sends to the login screen with a toast.
		tap(add);
		waitForToast("您还未登录");
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		loginNewUser();
		tap(add);
		waitForToast("添加成功");
		// Once added, the button hides and the 已加入 label takes its place.
		assertEquals(View.INVISIBLE, add.getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.yijiaruqingdan).getVisibility());
		assertEquals("已加入", textOf(d, R.id.yijiaruqingdan));
		Dialog booked = ShadowDialog.getLatestDialog();
		assertTrue(booked.isShowing());
		// The dialog's first button closes it and opens the booking form.
		booked.findViewById(R.id.yuyueDialogBtn1).performClick();
		assertFalse(booked.isShowing());
		next(d, InventoryThreeActivity.class);
		// on another listing the dialog's other button goes on browsing: the details close
		DetailsActivity d2 = details("8");
		tap(d2.findViewById(R.id.housexiangqingBtn));
		// Waits for a dialog other than the first, since the latest dialog still points at the old
		// one until the new one opens.
		waitFor("second dialog", () -> ShadowDialog.getLatestDialog() != booked && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.yuyueDialogBtn2).performClick();
		assertTrue(d2.isFinishing());
	}

	@Test
	public void collectNeedsLoginThenSucceeds() throws Exception {
		DetailsActivity d = details("3");
		collectButton(d).performClick();
		// peek leaves the intent in place for the get that checks it.
		waitFor("login screen", () -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		loginNewUser();
		// the app keeps a collect answer for 10 s by URL, so the logged-in tap is on another listing
		DetailsActivity d2 = details("7");
		collectButton(d2).performClick();
		waitForToast("收藏成功，点击我的收藏查看");
		// Logged in, the collect starts no screen.
		assertTrue(shadowOf(d2).getNextStartedActivity() == null);
	}

	@Test
	public void myFavouritesListTheCollectedListings() throws Exception {
		loginNewUser();
		DetailsActivity d = details("11");
		collectButton(d).performClick();
		waitForToast("收藏成功，点击我的收藏查看");
		MainActivity main = launch();
		main.findViewById(R.id.id_indicator_four).performClick();
		idle();
		main.findViewById(R.id.CollectRl).performClick();
		MyCollect collect = next(main, MyCollect.class);
		ListView list = (ListView) collect.findViewById(R.id.Collect_list);
		waitFor("favourites", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		layout(collect);
		// Only the listing collected above shows.
		assertTrue(text(list), text(list).contains("翠华苑 1室1厅 随时入住"));
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		DetailsActivity opened = next(collect, DetailsActivity.class);
		loaded(opened);
		assertEquals("翠华苑 1室1厅 随时入住", textOf(opened, R.id.Details_title));
	}

	@Test
	public void productIntroShowsTextAndBackCloses() {
		MainActivity main = launch();
		main.findViewById(R.id.id_indicator_four).performClick();
		idle();
		main.findViewById(R.id.Products).performClick();
		ProductsActivity products = next(main, ProductsActivity.class);
		String intro = textOf(products, R.id.guanyu);
		// The intro's text is checked by its opening line and one known sentence.
		assertTrue(intro, intro.startsWith("致奋斗路上的小伙伴们") && intro.contains("于是，\"寻个窝\"诞生了。"));
		products.findViewById(R.id.products_backBtn).performClick();
		assertTrue(products.isFinishing());
	}

	@Test
	public void brokerServiceAndLandlordLinesCallThroughAChooser() throws Exception {
		loginNewUser();
		MainActivity main = launch();
		main.findViewById(R.id.id_indicator_four).performClick();
		idle();
		main.findViewById(R.id.viewPhone).performClick();
		// The broker line calls the broker's phone; the service and landlord lines call the same
		// service number.
		assertCall(main, "tel:13800000001");
		main.findViewById(R.id.RePhone).performClick();
		assertCall(main, "tel:400-555-0100");
		main.findViewById(R.id.id_indicator_five).performClick();
		idle();
		main.findViewById(R.id.FD_Phonebut).performClick();
		assertCall(main, "tel:400-555-0100");
	}

	@Test
	public void updateRowSaysNoNewerVersion() {
		MainActivity main = launch();
		main.findViewById(R.id.id_indicator_four).performClick();
		idle();
		main.findViewById(R.id.Update).performClick();
		// The update row answers with a toast only.
		waitForToast("当前已是最新版本");
	}

	/** Sale listings show the total in 万, the price per ㎡ and the badges of their spec (with or without an advantage); sizes lose trailing zeros. */
	@Test
	public void saleDetailsShowTotalUnitPriceSpecBadgesAndTrimmedSize() {
		// Columns: id, title, type and size, total, price per ㎡, expected badges in order.
		String[][] sales = { { "16", "东关新村 1室1厅 复式", "1室1厅  57平米", "75万", "13157元/㎡", "唯一,地铁" },
				{ "18", "龙首名居 3室2厅 繁华地段", "3室2厅  105平米", "151万", "14380元/㎡", "学区,独家" },
				{ "27", "张家堡公寓 2室1厅 无税房", "2室1厅  101.5平米", "143万", "14158元/㎡", "满二" },
				// 29 has no advantage
				{ "29", "南湖花园 4室2厅 精装修", "4室2厅  149平米", "219万", "14697元/㎡", "唯一,满二,地铁" } };
		for (String[] s : sales) {
			DetailsActivity d = details(s[0]);
			assertEquals(s[1], textOf(d, R.id.Details_title));
			assertEquals(s[2], textOf(d, R.id.Details_house));
			assertEquals(s[3], textOf(d, R.id.UsedDetails_money));
			assertEquals(View.VISIBLE, d.findViewById(R.id.UsedDetails_money).getVisibility());
			assertEquals(s[4], textOf(d, R.id.usedtextView4));
			// The badge list must match in content and order.
			assertEquals(Arrays.asList(s[5].split(",")), badges(d, R.id.UsedDetaspec));
			String screen = text(d.getWindow().getDecorView());
			// Sale pages never show the monthly rent unit.
			assertFalse(screen, screen.contains("元/月"));
		}
	}

	/** A listing already in the user's viewing list (have_cart "1") shows 已加入 in place of the add button. */
	@Test
	public void listingInViewingListShowsAlreadyAdded() throws Exception {
		loginNewUser();
		// Posts the same encoded body addToList builds, for listing 23.
		assertTrue(post(ipUtils.IpAddMeet, "goods=%7B%22goods_id%22%3A%2223%22%7D").contains("\"error\":\"0\""));
		DetailsActivity d = details("23");
		assertEquals(View.INVISIBLE, d.findViewById(R.id.housexiangqingBtn).getVisibility());
		// The hidden add button is also made unclickable.
		assertFalse(d.findViewById(R.id.housexiangqingBtn).isClickable());
		assertEquals(View.VISIBLE, d.findViewById(R.id.yijiaruqingdan).getVisibility());
	}

	// ---------- helpers ----------

	/** Opens the details with the intent the lists build and waits for the server's answer. */
	private DetailsActivity details(String id) {
		// The "id" extra is the listing id the details screen loads.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id);
		DetailsActivity d = open(DetailsActivity.class, i);
		loaded(d);
		return d;
	}

	private static void loaded(Activity d) {
		// The title fills only once the server's answer arrives.
		waitFor("details", () -> ((TextView) d.findViewById(R.id.Details_title)).length() > 0);
		layout(d);
	}

	private static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		// Measures the window at its current size and lays it out at the same bounds, so lists
		// create their rows and views get heights.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		idle();
	}

	/** The alpha of the background the action bar draws (its container's primary background). */
	private static int barAlpha(DetailsActivity d) throws Exception {
		View v = d.getActionBar().getCustomView();
		// Walks up from the custom view until the action bar's container, whose private
		// mBackground holds the drawn alpha.
		while (!v.getClass().getSimpleName().equals("ActionBarContainer")) {
			v = (View) v.getParent();
		}
		java.lang.reflect.Field f = v.getClass().getDeclaredField("mBackground");
		f.setAccessible(true);
		return ((android.graphics.drawable.Drawable) f.get(v)).getAlpha();
	}

	private static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Button collectButton(DetailsActivity d) {
		return (Button) d.getActionBar().getCustomView().findViewById(R.id.refresh_button);
	}

	/** The descriptions of the visible badges in a badge container (none when it is hidden). */
	private static List<String> badges(Activity a, int container) {
		List<String> r = new ArrayList<String>();
		collectBadges(a.findViewById(container), r);
		return r;
	}

	private static void collectBadges(View v, List<String> r) {
		// A hidden view and everything under it give no badges.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectBadges(((ViewGroup) v).getChildAt(i), r);
			}
		} else {
			// Leaf views are badges; String.valueOf turns a missing description into "null".
			r.add(String.valueOf(v.getContentDescription()));
		}
	}

	/** Taps the add button once the app's double-tap guard (800 ms) has passed. */
	private static void tap(View v) {
		long t = System.currentTimeMillis();
		// Waits 850 ms of wall time, 50 more than the app's 800 ms guard.
		waitFor("double-tap guard", () -> System.currentTimeMillis() - t > 850);
		v.performClick();
	}

	private static void assertCall(Activity a, String tel) {
		// getNextStartedActivity takes the intent off the queue, so each assertCall checks the
		// next call started.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_CALL intent whose data is the tel: URI.
		Intent call = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(tel, call.getDataString());
	}
}
