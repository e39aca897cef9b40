/*
 * Drives the account screens of the 我的 tab end to end: each test launches the app, taps through
 * the screens and waits for the toasts, dialogs or finishes that follow the server's replies. A
 * screen opened by a tap is picked up with next, which takes the last started intent, so taps and
 * next calls must pair up in order. Server state is checked directly with post, which sends the
 * app's stored cookies. Every test uses fresh phone numbers so registrations never clash. The
 * form-rule tests read the toast right after the tap, showing each refusal happens without waiting
 * on the server.
 */
package com.example.xungewo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.activity.AdviceActivity;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.QuYuActivity;
import com.activity.RegisterActivity;
import com.activity.ResetPasswordActivity;
import com.activity.UpdatePassword;
import com.activity.UpdateguwenActivity;
import com.activity.XieyiActivity;
import com.utils.MyCookieStore;
import com.utils.UserStatic;
import com.utils.ipUtils;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 and the account screens it opens: register, login, logout, reset password, broker, feedback. */
public class AccountTest extends AppTestBase {
	/**
	 * Bumped on each freshPhone call so two numbers made in the same microsecond still differ.
	 */
	private static int seq;

	// ---------- features ----------

	@Test
	public void registerFromMyTab() throws Exception {
		MainActivity main = myTab();
		tap(main, R.id.Myregister_Btn);
		RegisterActivity reg = next(main, RegisterActivity.class);
		// The agreement link must open the agreement screen; next consumes that intent, so the
		// later next call finds the login screen.
		tap(reg, R.id.textView323);
		next(reg, XieyiActivity.class);
		String phone = freshPhone();
		fillRegister(reg, phone, "secret1", "secret1");
		waitForToast("注册成功，请登录");
		assertTrue(reg.isFinishing());
		LoginActivity login = next(reg, LoginActivity.class);
		// A direct login POST proves the account exists on the server, not only that the toast
		// appeared.
		assertTrue(post(ipUtils.IpLogin, "username=" + phone + "&password=secret1").contains("\"error\":\"0\""));
		// the same phone again, from the login screen's register link
		tap(login, R.id.noregisterTv);
		RegisterActivity again = next(login, RegisterActivity.class);
		// The repeat is refused even with a different password, and the register screen stays
		// open.
		fillRegister(again, phone, "other12", "other12");
		waitForToast("注册失败");
		assertFalse(again.isFinishing());
	}

	@Test
	public void loginFromMyTab() throws Exception {
		// Cleared so the broker name checked at the end can only come from this login, not from a
		// static left by another test.
		UserStatic.BrokerName = null;
		String phone = freshPhone();
		register(phone);
		MainActivity main = myTab();
		tap(main, R.id.Mylogin_Btn);
		LoginActivity login = next(main, LoginActivity.class);
		tap(login, R.id.noregisterTv);
		next(login, RegisterActivity.class);
		type(login, R.id.login_name_et, phone);
		type(login, R.id.login_password_et, "wrong1");
		tap(login, R.id.login_button);
		// Only the prefix is fixed; the rest of the failure text comes from the server.
		waitFor("server's message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败，"));
		assertFalse(login.isFinishing());
		assertEquals("0", UserStatic.userStaic);
		type(login, R.id.login_password_et, "secret1");
		tap(login, R.id.login_button);
		waitFor("login", login::isFinishing);
		assertEquals("1", UserStatic.userStaic);
		boolean session = false;
		// The server's session cookie, ECS_ID, must be among the cookies kept after login.
		for (Cookie c : MyCookieStore.cookieStore.getCookies()) {
			session |= c.getName().equals("ECS_ID");
		}
		assertTrue(session);
		// a request needing login, sent with the kept cookies, is served
		assertEquals("[]", post(ipUtils.IpMyCollect, ""));
		// Pausing and resuming the main screen is what brings the new login's broker onto it.
		back(main);
		assertEquals("王经理", ((TextView) main.findViewById(R.id.broker_name)).getText().toString());
	}

	@Test
	public void myTabRowsByLoginState() throws Exception {
		MainActivity main = myTab();
		assertShown(main, R.id.login_Rlone);
		assertGone(main, R.id.login_Rl1, R.id.Rl6, R.id.Reset);
		// rows and says pair up by index: each row tapped while logged out shows its own prompt.
		int[] rows = { R.id.Rl2, R.id.Rl4, R.id.CollectRl, R.id.service_Phone };
		String[] says = { "请先登录", "请先登录", "请登录", "请登录" };
		for (int i = 0; i < rows.length; i++) {
			// Reset so a toast from the previous row cannot pass this row's check.
			ShadowToast.reset();
			tap(main, rows[i]);
			assertEquals(says[i], ShadowToast.getTextOfLatestToast());
			// No screen was started, so the refusal stayed on this screen.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// After a login and a return to the tab, the logged-out block hides and the account rows
		// show.
		loginNewUser();
		back(main);
		assertGone(main, R.id.login_Rlone);
		assertShown(main, R.id.login_Rl1, R.id.Rl6, R.id.Reset, R.id.Rl2, R.id.Rl4, R.id.CollectRl);
		String screen = text(main.findViewById(R.id.login_Rl1));
		assertTrue(screen, screen.contains("我的顾问：") && screen.contains("王经理"));
	}

	@Test
	public void logoutAsksThenEndsSession() throws Exception {
		String phone = loginNewUser();
		MainActivity main = myTab();
		// Used as a probe: change_broker answers error 0 while the session lives, and 请先登录 once
		// the server has ended it.
		String change = ipUtils.IpChange + "&phone=13800000001";
		tap(main, R.id.Rl6);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出？", shadowOf(ask).getMessage().toString());
		// Cancelling must leave the login state, the logout row and the server session all
		// unchanged.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", UserStatic.userStaic);
		assertShown(main, R.id.Rl6);
		assertTrue(post(change, "").contains("\"error\":\"0\""));
		tap(main, R.id.Rl6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Local state and rows are checked right after the tap, before waiting for the toast.
		assertEquals("0", UserStatic.userStaic);
		assertShown(main, R.id.login_Rlone);
		assertGone(main, R.id.Rl6);
		waitForToast("退出成功");
		// Once the toast has shown, the server has ended the session as well.
		assertTrue(post(change, "").contains("请先登录"));
		// 看房日程 follows the logout at once, and a login from its prompt brings the schedule back
		tap(main, R.id.id_indicator_three);
		assertShown(main, R.id.lookhouss_Lin_1);
		assertGone(main, R.id.lookhouss_Lin_2);
		tap(main, R.id.agenda_button);
		logIn(main, phone, "secret1");
		back(main);
		assertShown(main, R.id.lookhouss_Lin_2);
		assertEquals("王经理", ((TextView) main.findViewById(R.id.name)).getText().toString());
		// 是, and the user leaves the app before the reply comes: nothing breaks
		tap(main, R.id.id_indicator_four);
		tap(main, R.id.Rl6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Handler h = new Handler(Looper.getMainLooper());
		// after the tap's own tasks (its broadcast too), before the server's reply
		h.post(() -> h.post(() -> InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main)));
		// Only the server is checked here, because the destroyed screen can show nothing.
		waitFor("logout on the server", () -> {
			try {
				return post(change, "").contains("请先登录");
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so a failed request is rethrown
				// as a test failure.
				throw new AssertionError(e);
			}
		});
		// Gives the reply time to reach the main looper and then runs it; the test passes if
		// handling it against the destroyed screen throws nothing.
		Thread.sleep(100);
		idle();
	}

	@Test
	public void resetPasswordFromMyTab() throws Exception {
		String phone = loginNewUser();
		MainActivity main = myTab();
		tap(main, R.id.Reset);
		ResetPasswordActivity reset = next(main, ResetPasswordActivity.class);
		// A wrong old password is refused by the server and the screen stays.
		fillReset(reset, "nope123", "abc123", "abc123");
		waitForToast("修改失败");
		assertFalse(reset.isFinishing());
		fillReset(reset, "secret1", "abc123", "abc123");
		// On success a dialog shows first, then the screen closes and the user is logged out.
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String shown = text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("修改成功，请重新登录"));
		waitFor("closed", reset::isFinishing);
		assertEquals("0", UserStatic.userStaic);
		back(main);
		tap(main, R.id.Mylogin_Btn);
		// The new password logs in, so the server stored it.
		logIn(main, phone, "abc123");
	}

	@Test
	public void changeBrokerFromMyTab() throws Exception {
		String phone = loginNewUser();
		MainActivity main = myTab();
		tap(main, R.id.Rl2);
		UpdateguwenActivity guwen = next(main, UpdateguwenActivity.class);
		// The broker shown for a newly registered user is 王经理 at 13800000001.
		assertEquals("王经理", ((TextView) guwen.findViewById(R.id.MyBrokerName)).getText().toString());
		assertEquals("13800000001", ((TextView) guwen.findViewById(R.id.MyBrokerPhone)).getText().toString());
		tap(guwen, R.id.ChangeButton);
		// The empty-field toast is read straight after the tap, with no wait.
		assertEquals("请输入经纪人电话", ShadowToast.getTextOfLatestToast());
		type(guwen, R.id.lookeditText1, "13800000009");
		tap(guwen, R.id.ChangeButton);
		waitForToast("没有该经纪人");
		assertFalse(guwen.isFinishing());
		// The endpoint is swapped for one the server does not serve and restored in finally, so
		// later tests see the real URL even if the wait times out.
		String url = ipUtils.IpChange; // a request the server fails says so
		try {
			ipUtils.IpChange = ipUtils.Ip + "none.php?";
			tap(guwen, R.id.ChangeButton);
			waitForToast("提交失败");
		} finally {
			ipUtils.IpChange = url;
		}
		assertFalse(guwen.isFinishing());
		type(guwen, R.id.lookeditText1, "13800000002");
		tap(guwen, R.id.ChangeButton);
		waitFor("changed", guwen::isFinishing);
		// A successful change updates the shared broker phone, the main screen and the server's
		// record, which the login reply then names.
		assertEquals("13800000002", UserStatic.BrokerPhone);
		back(main);
		assertEquals("李经理", ((TextView) main.findViewById(R.id.broker_name)).getText().toString());
		assertTrue(post(ipUtils.IpLogin, "username=" + phone + "&password=secret1").contains("李经理"));
	}

	@Test
	public void feedbackFromMyTab() throws Exception {
		loginNewUser();
		MainActivity main = myTab();
		tap(main, R.id.Rl4);
		AdviceActivity advice = next(main, AdviceActivity.class);
		// Sending an empty message is refused at once and the screen stays open.
		tap(advice, R.id.btn_send);
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(advice.isFinishing());
		type(advice, R.id.et_content, "希望多些地铁房");
		type(advice, R.id.et_contact, "13912345678");
		tap(advice, R.id.btn_send);
		waitForToast("提交成功");
		assertTrue(advice.isFinishing());
	}

	@Test
	public void agreementShowsAndBothButtonsClose() {
		XieyiActivity xieyi = open(XieyiActivity.class, null);
		String shown = text(xieyi.getWindow().getDecorView());
		// Both the title and the last section heading must be visible text.
		assertTrue(shown, shown.contains("中介服务协议") && shown.contains("九、其他约定"));
		tap(xieyi, R.id.xieyi_btn);
		assertTrue(xieyi.isFinishing());
		xieyi = open(XieyiActivity.class, null);
		tap(xieyi, R.id.xieyi_backBtn);
		assertTrue(xieyi.isFinishing());
	}

	@Test
	public void updatePasswordConfirmOpensLoginBackCloses() {
		UpdatePassword up = open(UpdatePassword.class, null);
		tap(up, R.id.sureupdate_button);
		next(up, LoginActivity.class);
		// Confirm opens the login screen without closing this one; only the back button closes it.
		assertFalse(up.isFinishing());
		tap(up, R.id.update_passBtn);
		assertTrue(up.isFinishing());
	}

	@Test
	public void quYuOpensAndItsButtonCloses() {
		QuYuActivity quyu = open(QuYuActivity.class, null);
		assertShown(quyu, R.id.quyu_lv1, R.id.select_Btn);
		tap(quyu, R.id.select_Btn);
		assertTrue(quyu.isFinishing());
	}

	// ---------- rules ----------

	/** Each empty field is refused with its own message before any request (no loading dialog). */
	@Test
	public void loginFormRefusesEmptyFields() {
		LoginActivity login = open(LoginActivity.class, null);
		tap(login, R.id.login_button);
		String noPhone = ShadowToast.getTextOfLatestToast();
		type(login, R.id.login_name_et, "13912345678");
		tap(login, R.id.login_button);
		String noPass = ShadowToast.getTextOfLatestToast();
		assertNotNull(noPhone);
		assertNotNull(noPass);
		// The two refusals must differ, so each empty field has its own message.
		assertNotEquals(noPhone, noPass);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerFormRefusesEachBranch() {
		RegisterActivity reg = open(RegisterActivity.class, null);
		String phone = freshPhone();
		// Each row holds phone, password, repeat and the expected toast; one screen is reused and
		// every field is overwritten each round.
		String[][] cases = { { "", "secret1", "secret1", "电话号码格式不正确" }, { phone, "", "secret1", "密码不能为空" },
				{ phone, "secret1", "", "再次输入密码不能为空" }, { phone, "secret1", "secret2", "两次输入密码不一致" } };
		for (String[] c : cases) {
			fillRegister(reg, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(reg.isFinishing());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void resetFormRefusesEachBranch() {
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, null);
		// abc12 has five characters and is refused, while abc123, with six, is accepted in
		// resetPasswordFromMyTab.
		String[][] cases = { { "", "abc123", "abc123", "请输入旧密码" }, { "secret1", "", "abc123", "请输入新密码" },
				{ "secret1", "abc123", "", "请再次输入密码" }, { "secret1", "abc12", "abc12", "请输入大于6位的密码" },
				{ "secret1", "abc123", "abc124", "密码输入不一致" } };
		for (String[] c : cases) {
			fillReset(reset, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(reset.isFinishing());
	}

	/** Only 11 digits starting 1[3-9] pass; the others never reach the server. */
	@Test
	public void registrationTakesOnlyMainlandMobileNumbers() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class, null);
		// The tail is eight digits. The bad numbers have a second digit of 2, start with 2, have
		// 10 or 12 digits, or hold a letter.
		String tail = freshPhone().substring(3);
		for (String bad : new String[] { "120" + tail, "23" + tail + "0", "19" + tail, "19" + tail + "01", "19" + tail.substring(1) + "a0" }) {
			fillRegister(reg, bad, "secret1", "secret1");
			assertEquals(bad, "电话号码格式不正确", ShadowToast.getTextOfLatestToast());
			// The login fails, so the refused number was never registered.
			assertTrue(bad, post(ipUtils.IpLogin, "username=" + bad + "&password=secret1").contains("\"error\":\"1\""));
		}
		// 199 plus the tail makes 11 digits starting 1 and 9, which is accepted.
		String good = "199" + tail;
		fillRegister(reg, good, "secret1", "secret1");
		waitForToast("注册成功，请登录");
		assertTrue(post(ipUtils.IpLogin, "username=" + good + "&password=secret1").contains("\"error\":\"0\""));
	}

	// ---------- helpers ----------

	private MainActivity myTab() {
		// Launches the app and switches to the fourth tab, 我的.
		MainActivity main = launch();
		tap(main, R.id.id_indicator_four);
		return main;
	}

	/** The user comes back to this screen (it pauses and resumes). */
	private static void back(Activity a) {
		// Pausing and then resuming replays a user returning to the screen, and idle runs the work
		// that queues.
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		idle();
	}

	/** Logs in on the login screen that {@code from} opened. */
	private void logIn(Activity from, String phone, String password) {
		// Takes the login screen from the last intent started by from, so it must follow the tap
		// that opened it.
		LoginActivity login = next(from, LoginActivity.class);
		type(login, R.id.login_name_et, phone);
		type(login, R.id.login_password_et, password);
		tap(login, R.id.login_button);
		waitFor("login", login::isFinishing);
	}

	private static void tap(Activity a, int id) {
		// Idles after the click so work the click posted to the main looper has run before the
		// next step.
		a.findViewById(id).performClick();
		idle();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * All three fields are rewritten on each call, so a reused screen keeps nothing from the
	 * previous case.
	 */
	private static void fillRegister(RegisterActivity reg, String phone, String pass, String again) {
		type(reg, R.id.register_name_et, phone);
		type(reg, R.id.register_password_et, pass);
		type(reg, R.id.register_password_et2, again);
		tap(reg, R.id.Register_button);
	}

	private static void fillReset(ResetPasswordActivity reset, String old, String pass, String again) {
		type(reset, R.id.ResetOldPass, old);
		type(reset, R.id.ResetNewPass, pass);
		type(reset, R.id.ResetAgainPass, again);
		tap(reset, R.id.Sure_button);
	}

	private static void assertShown(Activity a, int... ids) {
		for (int id : ids) {
			assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
		}
	}

	private static void assertGone(Activity a, int... ids) {
		for (int id : ids) {
			assertEquals(a.getResources().getResourceEntryName(id), View.GONE, a.findViewById(id).getVisibility());
		}
	}

	private static String freshPhone() {
		// 158 plus eight zero-padded digits: with a time of 123456789012 µs and seq 1,
		// 123456796931 % 100000000 is 56796931, giving 15856796931.
		return "158" + String.format("%08d", (System.nanoTime() / 1000 + ++seq * 7919) % 100000000);
	}
}
