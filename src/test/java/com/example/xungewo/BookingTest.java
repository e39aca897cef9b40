/*
 * Robolectric tests that drive the viewing-list, booking, schedule, rating and entrust screens
 * against a stub server, checking both what each screen shows and what the server holds
 * afterwards. Server state is set up by posting straight to the app's own URLs, then read back the
 * same way (cart, orders) or through StubServer's static fields by reflection where no URL exists.
 * Posts that seed data must come before the screen that reads them is opened or resumed, since the
 * screens load on open, resume or pull-down. Some tests point an ipUtils URL at a page that gives
 * no answer, and restore it in a finally block so later tests reach the real endpoint.
 */
package com.example.xungewo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.activity.GradeActivity;
import com.activity.InventoryThreeActivity;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.MeetActivity;
import com.activity.MeetLookFinsh;
import com.activity.SubmitFragmentActivity;
import com.activity.WeikanActivity;
import com.activity.XieyiActivity;
import com.activity.YikanActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stubserver.StubServer;
import com.utils.UserStatic;
import com.utils.ipUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing list, booking, the schedule tab, rating a viewing and entrusting a home. */
public class BookingTest extends AppTestBase {

	/** The added homes and their count show; a ticked row goes on to the booking form; after 返回 删除 removes the rows ticked then. */
	@Test
	public void viewingListShowsAddedHomesDeletesTickedAndGoesOnToBooking() throws Exception {
		// A fresh user starts with an empty viewing list, so the three posts below make exactly
		// three rows.
		loginNewUser();
		addToList(5);
		addToList(9);
		addToList(26);
		JsonArray cart = cart();
		MeetActivity meet = openViewingList(launch());
		ListView lv = (ListView) meet.findViewById(R.id.yuekanListView1);
		// The adapter counts one extra position before the rows and one after (ticked walks
		// positions 1 to count-2), so three rows give a count of 5.
		waitFor("3 rows", () -> lv.getAdapter().getCount() == 5);
		String screen = text(lv);
		for (int i = 0; i < 3; i++) {
			assertTrue(screen, screen.contains(name(cart, i)));
		}
		assertTrue(screen, screen.contains("万"));
		assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.MeetUsedmMetro).getVisibility()); // spec "1,4": 地铁
		assertEquals("3", ((TextView) meet.findViewById(R.id.Meet_size)).getText().toString());
		// 下一步 stays hidden until at least one row is ticked.
		assertEquals(View.INVISIBLE, meet.findViewById(R.id.time_button).getVisibility());
		// Position 2 is the second added listing (cart index 1).
		row(lv, 2).findViewById(R.id.checkbox).performClick();
		assertEquals(View.VISIBLE, meet.findViewById(R.id.time_button).getVisibility());
		meet.findViewById(R.id.time_button).performClick();
		// The booking form is closed with its back button, with nothing booked.
		next(meet, InventoryThreeActivity.class).findViewById(R.id.yuyue_backBtn).performClick();
		// 返回: the list is shown again, reloaded with nothing ticked
		getInstrumentation().callActivityOnPause(meet);
		// The pause and resume stand in for coming back to the list, which reloads the rows and
		// drops the earlier tick.
		getInstrumentation().callActivityOnResume(meet);
		waitFor("rows reloaded", () -> ticked(lv).isEmpty());
		assertEquals(View.INVISIBLE, meet.findViewById(R.id.time_button).getVisibility());
		meet.findViewById(R.id.yuekandelete_View).performClick();
		idle();
		// delete_rl2 is the dialog's confirm button (delete_rl1 cancels); with nothing ticked it
		// only shows a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_rl2).performClick();
		assertEquals("您未选中房源", ShadowToast.getTextOfLatestToast());

		// Ticks position 1, cart index 0.
		row(lv, 1).findViewById(R.id.checkbox).performClick();
		// the first row's view, recycled for the third row as on scrolling, ticks the third
		lv.getAdapter().getView(3, row(lv, 1), lv).findViewById(R.id.checkbox).performClick();
		meet.findViewById(R.id.yuekandelete_View).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_rl2).performClick();
		// Positions 1 and 3 (cart indices 0 and 2) are gone, so the single item left on the server
		// must be the old index 1.
		waitFor("rows dropped on the server", () -> cartSize() == 1);
		assertEquals(name(cart, 1), name(cart(), 0));
		// The list only shows the deletion after a pull-down refresh; 3 positions means one row
		// plus the two extras.
		pullDown(lv);
		waitFor("1 row", () -> lv.getAdapter().getCount() == 3);
		screen = text(lv);
		assertTrue(screen, screen.contains(name(cart, 1)));
		assertFalse(screen, screen.contains(name(cart, 0)) || screen.contains(name(cart, 2)));
	}

	/** The booking form sends name, phone, picked time and gender; the list becomes an order; the broker shows. */
	@Test
	public void bookingTurnsTheListIntoAnOrderAndShowsTheBroker() throws Exception {
		loginNewUser();
		addToList(4);
		addToList(21);
		MeetActivity meet = openViewingList(launch());
		ListView lv = (ListView) meet.findViewById(R.id.yuekanListView1);
		waitFor("2 rows", () -> lv.getAdapter().getCount() == 4);
		// 全选 ticks both rows, so the booking covers the whole list.
		meet.findViewById(R.id.meet_check_all).performClick();
		meet.findViewById(R.id.time_button).performClick();
		InventoryThreeActivity form = next(meet, InventoryThreeActivity.class);
		// A far-future year keeps the order open (is_finish "0"); the schedule test's past-year
		// booking comes back with "1".
		fill(form, "张三", "13912345678", 2090, 3, 15, 10, 30);
		String time = ((TextView) form.findViewById(R.id.editText_Time)).getText().toString();
		// Every run of non-digits becomes one space, so the check covers the picked values and not
		// the separators the app puts between them; month 3 shows as "3", not "03".
		assertEquals("2090 3 15 10 30", time.replaceAll("\\D+", " ").trim());
		form.findViewById(R.id.IYHBtn).performClick();
		// IYHBtn is checkable and stays checked after one tap.
		assertTrue(((CompoundButton) form.findViewById(R.id.IYHBtn)).isChecked());
		form.findViewById(R.id.TimeButton).performClick();
		// The form finishes only after the server accepts the booking.
		waitFor("booked", form::isFinishing);
		MeetLookFinsh done = next(form, MeetLookFinsh.class);
		assertEquals("王经理", ((TextView) done.findViewById(R.id.succeed_guwen)).getText().toString());
		assertEquals("13800000001", ((TextView) done.findViewById(R.id.succeed_phone)).getText().toString());
		JsonArray orders = orders();
		assertEquals(1, orders.size());
		JsonObject o = orders.get(0).getAsJsonObject();
		// The server keeps the time field's text exactly as the form showed it.
		assertEquals(time, o.get("order_time").getAsString());
		// The contact field is the name and phone joined by one space.
		assertEquals("张三 13912345678", o.get("how_oos").getAsString());
		assertEquals("0", o.get("is_finish").getAsString());
		assertEquals(2, o.getAsJsonArray("goods_arr").size());
		// Booking empties the viewing list on the server.
		assertEquals(0, cartSize());
		done.findViewById(R.id.succeed_btn).performClick();
		assertTrue(done.isFinishing());
	}

	/** Logged out the tab asks for a login; after it, the broker, open orders under 未看 (a new one on coming back, the tapped one opens) and past under 已看, 6 a page. */
	@Test
	public void scheduleTabAsksForLoginThenShowsOpenAndPastOrders() throws Exception {
		String phone = loginNewUser();
		// book adds the listing and books it, so each call makes one order; 2020 ends up past,
		// 2091 open.
		book(7, 2020);
		book(26, 2091);
		JsonArray orders = orders();
		// orders() lists them in booking order, so index 0 is the 2020 one.
		JsonObject past = orders.get(0).getAsJsonObject(), open = orders.get(1).getAsJsonObject();
		assertEquals("1", past.get("is_finish").getAsString());
		assertEquals("0", open.get("is_finish").getAsString());
		// The app starts again logged out (the session stays valid on the server).
		UserStatic.userStaic = "0";
		UserStatic.BrokerName = null;
		// A new MainActivity reads the logged-out flag set just above.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			MainActivity main = c.get();
			main.findViewById(R.id.id_indicator_three).performClick();
			idle();
			// Logged out, the schedule tab shows the login prompt block and hides the agenda
			// block.
			assertEquals(View.VISIBLE, main.findViewById(R.id.lookhouss_Lin_1).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.lookhouss_Lin_2).getVisibility());
			main.findViewById(R.id.agenda_button).performClick();
			LoginActivity login = next(main, LoginActivity.class);
			((EditText) login.findViewById(R.id.login_name_et)).setText(phone);
			((EditText) login.findViewById(R.id.login_password_et)).setText("secret1");
			login.findViewById(R.id.login_button).performClick();
			waitFor("login", login::isFinishing);
			// The pause and resume let the tab see the login and load the broker and the orders.
			c.pause().resume();
			idle();
			assertEquals(View.VISIBLE, main.findViewById(R.id.lookhouss_Lin_2).getVisibility());
			assertEquals("王经理", ((TextView) main.findViewById(R.id.name)).getText().toString());
			assertEquals("13800000001", ((TextView) main.findViewById(R.id.PhoneNumber)).getText().toString());

			ListView weikan = (ListView) main.findViewById(R.id.weikanLi);
			waitFor("未看 rows", () -> weikan.getAdapter() != null && weikan.getAdapter().getCount() == 4);
			String rows = text(weikan);
			assertTrue(rows, rows.contains(open.get("order_time").getAsString()) && rows.contains("1套"));
			assertFalse(rows, rows.contains(past.get("order_time").getAsString()));
			// a row shows: the footer says 已加载全部, not 暂无数据
			assertEquals(View.VISIBLE, weikan.findViewById(R.id.loadFull).getVisibility());
			assertEquals(View.GONE, weikan.findViewById(R.id.noData).getVisibility());
			// The listing added first and the one book adds both go into the next order, which is
			// why it shows 2套.
			addToList(12);
			book(9, 2092);
			// Only a resume brings in the order booked while the tab was showing.
			c.pause().resume();
			waitFor("the new order under 未看", () -> weikan.getAdapter().getCount() == 5 && text(weikan).contains("2套"));
			// Position 2 holds the earlier open order, as the order number checked on the next
			// screen shows.
			tap(weikan, 2);
			WeikanActivity w = next(main, WeikanActivity.class);
			assertEquals(open.get("order_sn").getAsString(), ((TextView) w.findViewById(R.id.OddNumbers)).getText().toString());
			// That order holds one listing.
			assertEquals("1", ((TextView) w.findViewById(R.id.TheNotNnm)).getText().toString());
			assertEquals(open.get("order_time").getAsString(), ((TextView) w.findViewById(R.id.NotTime)).getText().toString());
			assertEquals(open.get("how_oos").getAsString(), ((TextView) w.findViewById(R.id.TheContact)).getText().toString());
			assertTrue(text(w.findViewById(R.id.undone)).contains(house(open)));
			assertEquals(View.VISIBLE, w.findViewById(R.id.TwoUsedmMetro).getVisibility()); // spec "1,4": 地铁
			w.findViewById(R.id.textView2_xieyi).performClick();
			next(w, XieyiActivity.class);

			// Switches to the 已看 tab, which loads on its first visit.
			main.findViewById(R.id.sched_Rltwo).performClick();
			idle();
			ListView yikan = (ListView) main.findViewById(R.id.yikankanLi);
			waitFor("已看 rows on the first visit", () -> yikan.getAdapter().getCount() == 5
					&& text(yikan).contains(past.get("order_time").getAsString()));
			rows = text(yikan);
			assertFalse(rows, rows.contains(open.get("order_time").getAsString()));
			tap(yikan, 1);
			YikanActivity y = next(main, YikanActivity.class);
			assertTrue(text(y.findViewById(R.id.finishListView)).contains(house(past)));
			// 6 a page: at the bottom an empty next page ends loading and keeps the rows; a 7th order
			// comes under them and opens
			for (int g = 14; g < 17; g++) {
				// Three more past orders, so together with the earlier ones the tab has more than
				// one page.
				book(g, 2019);
			}
			pullDown(yikan);
			waitFor("a first page of 6", () -> yikan.getAdapter().getCount() == 8);
			// Scrolling to the last position asks for the next page; an empty one shows the 已加载全部
			// footer and keeps the rows.
			yikan.setSelection(7);
			waitFor("all loaded", () -> yikan.findViewById(R.id.loadFull).getVisibility() == View.VISIBLE);
			assertEquals(8, yikan.getAdapter().getCount());
			// A 7th past order is booked while the tab shows only the first page.
			book(17, 2019);
			yikan.setSelection(0);
			idle();
			// The pull-down from the top reloads the first page, and the later scroll to the
			// bottom loads the 7th under it.
			pullDown(yikan);
			waitFor("refreshed", () -> !text(yikan).contains("正在刷新…"));
			yikan.setSelection(7);
			waitFor("the 7th row", () -> yikan.getAdapter().getCount() == 9);
			tap(yikan, 7);
			// orders() index 6 is the 7th booked order, the one the tapped row must open.
			assertTrue(text(next(main, YikanActivity.class).findViewById(R.id.finishListView))
					.contains(house(orders().get(6).getAsJsonObject())));
			// no orders, then no answer: a pull-down on either tab ends its refresh, the failure with 列表网络错误
			loginNewUser();
			c.pause().resume();
			String url = ipUtils.IpLook;
			for (int tab : new int[] { R.id.sched_Rltwo, R.id.sched_Rlone }) {
				main.findViewById(tab).performClick();
				idle();
				ListView lv = (ListView) main.findViewById(tab == R.id.sched_Rltwo ? R.id.yikankanLi : R.id.weikanLi);
				// A count of 2 is the two extra positions with no rows.
				waitFor("no rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
				pullDown(lv);
				waitFor("refresh ended", () -> !text(lv).contains("正在刷新…"));
				try {
					// IpLook now points at a page that gives no list, so the next pull-down fails;
					// the toast reset lets the wait see only the new toast.
					ipUtils.IpLook = ipUtils.Ip + "none.php?";
					ShadowToast.reset();
					pullDown(lv);
					waitForToast("列表网络错误");
					assertFalse(text(lv).contains("正在刷新…"));
				} finally {
					// Put back even on failure, since the URL is static and later tests use it.
					ipUtils.IpLook = url;
				}
			}
		} finally {
			// Tears the controller down so the activity does not carry into other tests.
			c.pause().stop().destroy();
		}
	}

	/** From the first of two past orders, four star ratings and a comment reach the server for that order; the second row's 评价 rates the second. */
	@Test
	public void ratingAPastViewingIsKeptByTheServer() throws Exception {
		loginNewUser();
		book(11, 2021);
		book(13, 2022);
		// Index 0 is the order booked first, shown at position 1 of the 已看 list.
		String orderId = orders().get(0).getAsJsonObject().get("order_id").getAsString();
		MainActivity main = launch();
		main.findViewById(R.id.id_indicator_three).performClick();
		main.findViewById(R.id.sched_Rltwo).performClick();
		idle();
		ListView yikan = (ListView) main.findViewById(R.id.yikankanLi);
		// Two past orders give two rows plus the two extra positions.
		waitFor("past orders", () -> yikan.getAdapter().getCount() == 4 && text(yikan).contains("1套"));
		tap(yikan, 1);
		YikanActivity y = next(main, YikanActivity.class);
		y.findViewById(R.id.textView_xieyi).performClick();
		next(y, XieyiActivity.class);
		// Rleight_button opens the rating screen for this order.
		y.findViewById(R.id.Rleight_button).performClick();
		GradeActivity g = next(y, GradeActivity.class);
		((RatingBar) g.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) g.findViewById(R.id.ratingBar2)).setRating(5);
		((RatingBar) g.findViewById(R.id.ratingBar3)).setRating(3);
		((RatingBar) g.findViewById(R.id.ratingBar4)).setRating(2);
		((EditText) g.findViewById(R.id.CommentText)).setText("经纪人很准时");
		g.findViewById(R.id.Submit_Button).performClick();
		// Submitting closes the rating screen at once; the toast follows after the server answers.
		assertTrue(g.isFinishing());
		waitForToast("评价成功");
		Map<String, Map<String, String>> ratings = serverField("ratings");
		// Each bar maps to its own key, with ratings as floats: ratingBar1 set to 4 arrives as
		// all=4.0, ratingBar2 as smile, ratingBar3 as service, ratingBar4 as speed.
		assertEquals("{content=经纪人很准时, all=4.0, speed=2.0, service=3.0, smile=5.0}", String.valueOf(ratings.get(orderId)));
		// the second row's own 评价 rates that row's order
		String second = orders().get(1).getAsJsonObject().get("order_id").getAsString();
		// A fresh view for position 2 is built with no recycled view, so its 评价 button is bound to
		// the second order.
		yikan.getAdapter().getView(2, null, yikan).findViewById(R.id.YpingjiaBtn).performClick();
		GradeActivity row = next(main, GradeActivity.class);
		((EditText) row.findViewById(R.id.CommentText)).setText("看房顺利");
		row.findViewById(R.id.Submit_Button).performClick();
		// The map is keyed by order id, so the wait ends once a rating for the second order
		// arrives.
		waitFor("the row's rating", () -> ratings.containsKey(second));
		assertEquals("看房顺利", ratings.get(second).get("content"));
	}

	/** 房东委托 → the form; the server keeps each entrust with the 户型 the spinners show; the success dialog closes itself; the agreement opens. */
	@Test
	public void entrustIsKeptAndItsSuccessDialogClosesItself() throws Exception {
		SubmitFragmentActivity form = openEntrust();
		// Adds a number that changes on every run, so the loop below picks out only this test's
		// entrusts; for example a remainder of 12345678 gives 112345678.
		String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
		fillEntrust(form, phone);
		form.findViewById(R.id.submitweituo).performClick(); // the spinners as shown
		// The first success dialog has opened and closed itself, so the second submit starts from
		// a clean state.
		waitFor("first entrust", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		((Spinner) form.findViewById(R.id.FD_s4)).setSelection(1);
		((Spinner) form.findViewById(R.id.FD_s1)).setSelection(1);
		((Spinner) form.findViewById(R.id.FD_s2)).setSelection(2);
		((Spinner) form.findViewById(R.id.FD_s3)).setSelection(1);
		// Lets the spinner selection callbacks run before submitting.
		idle();
		((RadioGroup) form.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		form.findViewById(R.id.submitweituo).performClick();
		waitFor("success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView()).contains("委托成功"));
		waitFor("dialog closes itself", () -> !dialog.isShowing());
		Map<String, String> kept = null;
		String types = "";
		// Walks every kept entrust with this phone, in the server's order, joining their 户型 and
		// keeping the last record.
		for (Map<String, String> e : entrusts()) {
			if (phone.equals(e.get("Phone_Number"))) {
				kept = e;
				types += e.get("House_Type") + " ";
			}
		}
		// The first entrust sent the spinners' first entries, the second the ones picked above.
		assertEquals("一室0厅0卫 两室两厅一卫 ", types);
		// Location joins the first three fields with no separator: 南湖花园 + 3号楼2单元 + 502.
		assertEquals("{City=北京, Location=南湖花园3号楼2单元502, Lsase_Type=1, House_Type=两室两厅一卫, Area=89, Rent=2500,"
				+ " Name=李四, Sex=0, Phone_Number=" + phone + "}", String.valueOf(kept));
		form.findViewById(R.id.textView345).performClick();
		next(form, XieyiActivity.class);
	}

	// ---------- rules and faults ----------

	/** Empty name (spaces too), phone and time are each refused with their own message; a lost session (100) is refused. */
	@Test
	public void bookingFormRefusesEmptyFieldsAndALostSession() throws Exception {
		loginNewUser();
		addToList(12);
		// Opened straight with no intent, so the form reads the viewing list the server holds.
		InventoryThreeActivity form = open(InventoryThreeActivity.class, null);
		EditText name = (EditText) form.findViewById(R.id.editTextName);
		EditText phone = (EditText) form.findViewById(R.id.editTextPhoe);
		HashSet<String> messages = new HashSet<String>();
		// All fields empty: the name check comes first.
		String noName = submitRefused(form);
		messages.add(noName);
		// A name of only spaces gets the same message as an empty one.
		name.setText("   ");
		assertEquals(noName, submitRefused(form));
		name.setText("王五");
		// With a name, the phone check refuses next; with a phone, the time check.
		messages.add(submitRefused(form));
		phone.setText("13700001111");
		messages.add(submitRefused(form));
		// Three different messages, one per check.
		assertEquals(3, messages.size());
		assertEquals(0, orders().size());

		fill(form, "王五", "13700001111", 2090, 5, 1, 9, 0);
		// Logging out on the server ends the session while the form still holds valid fields, so
		// the submit gets the lost-session answer.
		post(ipUtils.IpLogOut, "");
		messages.add(submitRefused(form));
		assertEquals(4, messages.size());
		// The lost-session answer sets LookListMessage to "0".
		assertEquals("0", UserStatic.LookListMessage);
	}

	/** 全选 ticks every row, a second tap clears them all; 删除 asks first: 取消 keeps, 确定 removes; nothing ticked → 您未选中房源; the refresh then shows no rows and 下一步 goes nowhere; a failed refresh says so. */
	@Test
	public void viewingListSelectAllAndDelete() throws Exception {
		loginNewUser();
		addToList(6);
		addToList(10);
		addToList(22);
		MeetActivity meet = openViewingList(launch());
		ListView lv = (ListView) meet.findViewById(R.id.yuekanListView1);
		waitFor("3 rows", () -> lv.getAdapter().getCount() == 5);
		meet.findViewById(R.id.yuekandelete_View).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_rl2).performClick();
		waitForToast("您未选中房源");

		View all = meet.findViewById(R.id.meet_check_all);
		all.performClick();
		// Positions 1 to 3 are the three rows.
		assertEquals("1,2,3", ticked(lv));
		assertEquals(View.VISIBLE, meet.findViewById(R.id.time_button).getVisibility());
		all.performClick();
		assertEquals("", ticked(lv));
		assertEquals(View.INVISIBLE, meet.findViewById(R.id.time_button).getVisibility());
		// With nothing ticked, the 未选中 button shows in place of 下一步.
		assertEquals(View.VISIBLE, meet.findViewById(R.id.weixuanzhong_button).getVisibility());

		all.performClick();
		meet.findViewById(R.id.yuekandelete_View).performClick();
		idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(text(ask.getWindow().getDecorView()).contains("确定删除选中的房源吗？"));
		// delete_rl1 cancels: the dialog closes and the server keeps all three.
		ask.findViewById(R.id.delete_rl1).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertEquals(3, cartSize());
		meet.findViewById(R.id.yuekandelete_View).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_rl2).performClick();
		waitFor("all rows dropped", () -> cartSize() == 0);
		pullDown(lv);
		// Empty list: only the two extra positions remain.
		waitFor("no rows", () -> lv.getAdapter().getCount() == 2);
		assertFalse(text(lv).contains("正在刷新…"));
		meet.findViewById(R.id.time_button).performClick(); // still shown from 全选
		// 下一步 starts nothing with no rows.
		assertNull(shadowOf(meet).getNextStartedActivity());
		// a failed refresh says so and completes
		String url = ipUtils.IpListMeet;
		// IpListMeet now points at a page that gives no list, so the next refresh fails.
		ipUtils.IpListMeet = ipUtils.Ip + "none.php";
		try {
			pullDown(lv);
			waitForToast("列表网络错误");
			assertFalse(text(lv).contains("正在刷新…"));
		} finally {
			// Restored so the static URL is right for later tests.
			ipUtils.IpListMeet = url;
		}
	}

	/** The entrust form's checks in order, each with its message; city and lease type come preset; nothing is sent. */
	@Test
	public void entrustFormChecksFieldsInOrder() throws Exception {
		SubmitFragmentActivity form = openEntrust();
		int kept = entrusts().size();
		int[] ids = { R.id.ZXWT_Et1, R.id.ZXWT_Et2, R.id.ZXWT_Et3, R.id.ZXWT_Et4, R.id.ZXWT_Et5, R.id.ZXWT_Et6, R.id.ZXWT_Et8 };
		String[] msgs = { "请输入小区名称", "请输入楼栋号/单元号", "请输入室号", "请输入面积", "请输入租金", "请输入姓名", "请输入电话" };
		// Each submit names the first empty field; filling it with "1" moves the next submit on to
		// the next check, so the messages must come in array order.
		for (int i = 0; i < ids.length; i++) {
			form.findViewById(R.id.submitweituo).performClick();
			assertEquals(msgs[i], ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(ids[i])).setText("1");
		}
		idle();
		// No entrust reached the server and no success dialog opened.
		assertEquals(kept, entrusts().size());
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ---------- helpers ----------

	private MeetActivity openViewingList(MainActivity main) {
		// Tab four holds the row that opens the viewing list.
		main.findViewById(R.id.id_indicator_four).performClick();
		idle();
		main.findViewById(R.id.service_Phone).performClick();
		return next(main, MeetActivity.class);
	}

	private SubmitFragmentActivity openEntrust() {
		MainActivity main = launch();
		main.findViewById(R.id.id_indicator_five).performClick();
		idle();
		// Tab five holds the landlord entrust button.
		main.findViewById(R.id.FD_PCbut).performClick();
		return next(main, SubmitFragmentActivity.class);
	}

	/**
	 * Fills every text field with valid values; city, lease type and the spinners keep the form's
	 * presets.
	 */
	private static void fillEntrust(SubmitFragmentActivity form, String phone) {
		String[] values = { "南湖花园", "3号楼2单元", "502", "89", "2500", "李四" };
		int[] ids = { R.id.ZXWT_Et1, R.id.ZXWT_Et2, R.id.ZXWT_Et3, R.id.ZXWT_Et4, R.id.ZXWT_Et5, R.id.ZXWT_Et6 };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		((EditText) form.findViewById(R.id.ZXWT_Et8)).setText(phone);
	}

	/** Types name and phone and picks the time in the app's date-time dialog. */
	private static void fill(InventoryThreeActivity form, String name, String phone, int y, int mo, int d, int h, int mi) {
		((EditText) form.findViewById(R.id.editTextName)).setText(name);
		((EditText) form.findViewById(R.id.editTextPhoe)).setText(phone);
		// A tap on the time field opens the app's date-time dialog.
		form.findViewById(R.id.editText_Time).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dateView)).updateDate(y, mo - 1, d);
		TimePicker tp = (TimePicker) dialog.findViewById(R.id.dialog_timepicker);
		tp.setHour(h);
		tp.setMinute(mi);
		// Only the positive button writes the picked time into the field.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Adds the listing to the viewing list and books it through the booking form for the given year. */
	private void book(int goodsId, int year) throws Exception {
		// Adds the listing, then books the whole viewing list with a fixed name, phone and June 1
		// 09:30 of the given year.
		addToList(goodsId);
		InventoryThreeActivity form = open(InventoryThreeActivity.class, null);
		fill(form, "赵六", "13600002222", year, 6, 1, 9, 30);
		form.findViewById(R.id.TimeButton).performClick();
		waitFor("booked", form::isFinishing);
	}

	/** Taps 完成 and returns the new toast; the form stays open and no screen starts. */
	private static String submitRefused(InventoryThreeActivity form) {
		// Counts toasts, not their text, so a message identical to the last one still counts as
		// new.
		int shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.TimeButton).performClick();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	/** The positions of the ticked rows, joined by commas. */
	private static String ticked(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Skips position 0 and the last position, which hold no row.
		for (int p = 1; p < lv.getAdapter().getCount() - 1; p++) {
			if (((CheckBox) row(lv, p).findViewById(R.id.checkbox)).isChecked()) {
				// Example: rows 1 and 3 ticked give "1,3"; none gives "".
				sb.append(sb.length() == 0 ? "" : ",").append(p);
			}
		}
		return sb.toString();
	}

	private static View row(ListView lv, int p) {
		// Runs pending work first so the children match the adapter.
		idle();
		// Child views exist only for visible positions, so the adapter position is offset by the
		// first visible one.
		return lv.getChildAt(p - lv.getFirstVisiblePosition());
	}

	private static void tap(ListView lv, int p) {
		lv.performItemClick(row(lv, p), p, lv.getItemIdAtPosition(p));
		idle();
	}

	private static String name(JsonArray goods, int i) {
		return goods.get(i).getAsJsonObject().get("goods_name").getAsString();
	}

	private static String house(JsonObject order) {
		return name(order.getAsJsonArray("goods_arr"), 0);
	}

	private static void addToList(int goodsId) throws Exception {
		// The goods form value is URL-encoded JSON such as {"goods_id":"5"}, the same body the app
		// sends.
		String r = post(ipUtils.IpAddMeet, "goods=" + URLEncoder.encode("{\"goods_id\":\"" + goodsId + "\"}", "UTF-8"));
		// The server's error field is "0" on success; the whole answer is the failure message.
		assertTrue(r, r.contains("\"error\":\"0\""));
	}

	private static JsonArray cart() throws Exception {
		return JsonParser.parseString(post(ipUtils.IpListMeet, "")).getAsJsonObject().getAsJsonArray("goods_list");
	}

	/**
	 * Wraps the checked exception so the count can be read inside waitFor conditions.
	 */
	private static int cartSize() {
		try {
			return cart().size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static JsonArray orders() throws Exception {
		return JsonParser.parseString(post(ipUtils.IpLook, "")).getAsJsonObject().getAsJsonArray("list");
	}

	private static List<Map<String, String>> entrusts() throws Exception {
		return serverField("entrusts");
	}

	/** What the stub server keeps and has no URL to read back. */
	@SuppressWarnings("unchecked")
	private static <T> T serverField(String name) throws Exception {
		Field f = StubServer.class.getDeclaredField(name);
		f.setAccessible(true);
		// The field is static, so it is read with a null target; the caller's type is taken on
		// trust by an unchecked cast.
		return (T) f.get(null);
	}
}
