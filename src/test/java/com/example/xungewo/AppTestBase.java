/*
 * Every test runs in the same JVM, so before each test the static state the app keeps between
 * screens is wiped, and after it every screen the test opened is destroyed. Screens open through
 * open or next, which record their controllers. The app's network replies arrive on other threads,
 * so tests wait with waitFor, which keeps idling the main looper until a condition holds. post and
 * register talk to the server directly, for setup and for checks.
 */
package com.example.xungewo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.fragment.HostFragment;
import com.fragment.ListFragment;
import com.fragment.LookFragment;
import com.fragment.MyFragment;
import com.fragment.ScheduleFragmentOne;
import com.fragment.ScheduleFragmentTwo;
import com.fragment.UsedFragment;
import com.stubserver.StubServer;
import com.utils.MyCookieStore;
import com.utils.UserStatic;
import com.utils.ipUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server, runs the app from its launcher and waits for the server's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Counter mixed into loginNewUser's phone numbers so repeated calls differ.
	 */
	private static int users;
	/**
	 * Controllers in opening order, walked backwards at teardown.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	/**
	 * Each test is a fresh start of the app: its login state, HTTP cache and tab fragments start anew.
	 * Windows open in touch mode, as when a finger scrolls: no row stays selected across a list change.
	 */
	@Before
	public void startApp() throws Exception {
		StubServer.start();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// The HttpUtils cache is a private static map, so it can only be cleared through
		// reflection; otherwise a reply cached in an earlier test could answer this one.
		Field cache = HttpUtils.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// Each tab fragment keeps a static instance field, and nulling it stops the next launch
		// from reusing a fragment from an earlier test.
		for (Class<?> c : new Class<?>[] { ListFragment.class, UsedFragment.class, LookFragment.class, MyFragment.class,
				HostFragment.class, ScheduleFragmentOne.class, ScheduleFragmentTwo.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		UserStatic.userStaic = "0";
		UserStatic.LookList = "0";
		// With no cookie store, post sends no session until a login stores one.
		MyCookieStore.cookieStore = null;
	}

	@After
	public void closeApp() {
		// Newest first, so screens close before the screens that opened them; any a test already
		// destroyed are skipped.
		for (int i = controllers.size() - 1; i >= 0; i--) {
			ActivityController<?> c = controllers.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		idle();
	}

	/** Opens the launcher. */
	protected MainActivity launch() {
		return open(MainActivity.class, null);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume, so it is visible before the
		// test touches it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idle();
		return c.get();
	}

	/** Opens the screen that {@code from} started last, with the intent it built. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		// A screen started through a chooser is unwrapped to the intent inside it.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return open(expected, intent);
	}

	/** Registers a new user on the server and logs in through the login screen; returns the phone. */
	protected String loginNewUser() throws Exception {
		// 139 plus eight digits: with users at 1 and nanoTime ending in 123456, 1 + 12345600 gives
		// 13912345601.
		String phone = "139" + String.format("%08d", ++users + System.nanoTime() % 1000000 * 100);
		register(phone);
		LoginActivity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_name_et)).setText(phone);
		((EditText) login.findViewById(R.id.login_password_et)).setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		waitFor("login", login::isFinishing);
		return phone;
	}

	/** Registers the phone on the server with the password secret1. */
	protected static void register(String phone) throws Exception {
		// extend_field5 carries the phone as well, and the reply must report error 0.
		assertTrue(post(ipUtils.IpRegister, "username=" + phone + "&password=secret1&extend_field5=" + phone + "&android=1")
				.contains("\"error\":\"0\""));
	}

	/** POSTs to the server with the app's session cookies (MyCookieStore), as the app's requests do. */
	protected static String post(String url, String body) throws Exception {
		// Each stored cookie becomes its own Cookie header of the form name=value.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (MyCookieStore.cookieStore != null) {
			for (Cookie k : MyCookieStore.cookieStore.getCookies()) {
				c.addRequestProperty("Cookie", k.getName() + "=" + k.getValue());
			}
		}
		// Enabling output turns the request into a POST, with the body written next.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		// Reading the response sends the request; an error status throws instead of returning a
		// body.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Drags down 300 px from the top of the list and lets go. */
	protected static void pullDown(ListView lv) {
		// The three events share one down time and are 50 ms apart, moving from y 50 to y 350 at x
		// 100.
		long t = SystemClock.uptimeMillis();
		float y = 50;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + 300, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + 300, 0));
	}

	protected static void idle() {
		// Runs the tasks already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (the server answers on other threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Up to 400 rounds with 25 ms sleeps, about ten seconds, before failing with the awaited
		// name.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	protected static void waitForToast(String text) {
		// Compares against the whole text of the latest toast, so an earlier toast with the same
		// text also passes.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** All visible text below the view, one line each (empty texts left out). */
	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not visible ends the walk, so none of its children are printed either.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView, so typed input is included.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
