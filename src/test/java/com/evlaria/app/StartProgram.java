package com.evlaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.ui.activity.HomeActivity;
import com.evlaria.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * "Start the program": starts the shop server's stand-in, saves its url as the app's self-set
 * server (TestPreferences), launches the manifest's LAUNCHER activity, runs the splash to its end
 * and follows the activities it starts to HomeActivity; prints the home screen's view tree and
 * renders the screens to target/screenshots/*.png. Robolectric's TabHost keeps a home tab's intent
 * without starting its activity, so each tab's activity is started from that intent, as the tab
 * host does on a device. Not matched by surefire's default includes, so plain `mvn test` skips
 * it; run with `mvn -q test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	/** Longest wait for the next screen: the splash shows for a few seconds. */
	private static final long WAIT_MILLIS = 60000;

	/** How long the home screen gets to fill from the server. */
	private static final long SETTLE_MILLIS = 5000;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The url is saved before EvlaRiaCst is first read, as it reads the setting once.
		ShopServer server = new ShopServer(0);
		TestPreferences preferences = new TestPreferences(app);
		preferences.setServerXQType(TestPreferences.SERVER_TYPE_XQ_SELF);
		preferences.setSelfXQUrl(server.getUrl());
		server.start();
		System.out.println("Shop server stand-in at " + server.getUrl());
		try {
			assertEquals("the app's server url", server.getUrl(), EvlaRiaCst.EVLARIA_API_URL);
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			assertNotNull("no LAUNCHER activity in the manifest", launch);
			Activity activity = open(launch);
			while (!(activity instanceof HomeActivity)) {
				Intent next = nextStarted(activity);
				assertNotNull(activity.getClass().getSimpleName() + " started no activity", next);
				activity = open(next);
			}
			run(SETTLE_MILLIS);
			shot(activity);
			// the home tabs, the one shown first
			TabHost tabs = ((HomeActivity) activity).getTabHost();
			List<Intent> contents = new ArrayList<Intent>();
			for (Intent content = tabContent(tabs, 0); content != null; content = tabContent(tabs, contents.size())) {
				contents.add(content);
			}
			assertTrue("the home screen has no tabs", contents.size() > 0);
			contents.add(0, contents.remove(tabs.getCurrentTab()));
			List<Activity> pages = new ArrayList<Activity>();
			for (Intent content : contents) {
				pages.add(open(content));
			}
			run(SETTLE_MILLIS);
			View home = pages.get(0).getWindow().getDecorView();
			System.out.println("Home: " + activity.getClass().getName() + ", tab " + pages.get(0).getClass().getName()
					+ " (" + home.getWidth() + "x" + home.getHeight() + ")");
			dump(home, 1);
			for (Activity page : pages) {
				shot(page);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * The intent a home tab shows, or null past the last tab.
	 */
	private static Intent tabContent(TabHost tabs, int index) {
		int shown = tabs.getCurrentTab();
		try {
			tabs.setCurrentTab(index);
			return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		} catch (IndexOutOfBoundsException e) {
			return null;
		} finally {
			tabs.setCurrentTab(shown);
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("Started " + cls.getName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		run(300);
		shot(activity);
		return activity;
	}

	/**
	 * Runs the main looper (and its clock) while the app's futures work on their own threads,
	 * until the activity starts another.
	 */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (System.currentTimeMillis() < end) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			run(100);
		}
		return null;
	}

	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	private static void shot(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return;
		}
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), activity.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void dump(View v, int depth) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			line.append("  ");
		}
		line.append(v.getClass().getSimpleName());
		if (v.getVisibility() != View.VISIBLE) {
			line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		if (v instanceof TextView) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		System.out.println(line);
		if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), depth + 1);
			}
		}
	}
}
