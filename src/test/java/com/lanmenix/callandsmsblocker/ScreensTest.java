/*
 * Tests the app's screens as started through Robolectric. The launcher entry leads to the splash
 * and then to the main screen, and each main-screen button opens its own screen. The about screen
 * shows its text, and every ad banner ends hidden once its load fails. shows walks a view tree
 * looking for a TextView with exactly the given text.
 */
package com.lanmenix.callandsmsblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

	@Test
	public void launcherShowsSplashThenOpensMainScreen() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		assertTrue(shows(splash.findViewById(android.R.id.content), string(R.string.app_name)));

		// The splash starts the main screen on its own after a delay. The loop polls every 50 ms
		// for up to six seconds, peeking so the intent stays queued for startNext.
		long deadline = System.currentTimeMillis() + 6000;
		Intent next;
		while ((next = shadowOf(splash).peekNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertNotNull("the main screen opens after the splash", next);
		assertTrue(splash.isFinishing());
		Activity main = startNext(splash, CallBlockerMainActivity.class);
		// The button labels are printed, not asserted, so this part only records what the main
		// screen shows.
		StringBuilder shown = new StringBuilder("Main screen:");
		for (int id : new int[] { R.id.btnBlacklist, R.id.btnBlockCalls, R.id.btnBlockSms, R.id.btnAbout }) {
			shown.append(" [").append(((Button) main.findViewById(id)).getText()).append(']');
		}
		System.out.println(shown);
	}

	@Test
	public void mainScreenButtonsOpenTheirScreens() {
		Activity main = start(CallBlockerMainActivity.class);
		// All four buttons are clicked on the same main activity, and each startNext is given the
		// class that click should have opened.
		click(main, R.id.btnAbout);
		startNext(main, AboutUsActivity.class);
		click(main, R.id.btnBlockSms);
		startNext(main, SMSBlockerList.class);
		click(main, R.id.btnBlacklist);
		startNext(main, AddNumber.class);
		click(main, R.id.btnBlockCalls);
		startNext(main, BlockedCallList.class);
	}

	@Test
	public void aboutShowsWhatTheAppDoes() {
		Activity main = start(CallBlockerMainActivity.class);
		click(main, R.id.btnAbout);
		Activity about = startNext(main, AboutUsActivity.class);
		assertTrue(shows(about.findViewById(android.R.id.content), string(R.string.about_text)));
	}

	@Test
	public void everyBannerIsHiddenWhenNoAdLoads() {
		// CallLogsActivity is among the screens, so an empty table with call-log columns is
		// registered under the call-log authority first.
		new DeviceTable(CallLog.AUTHORITY, "number TEXT, type INTEGER, name TEXT, numbertype INTEGER, date INTEGER");
		Class<?>[] screens = { CallBlockerMainActivity.class, AddNumber.class, BlockedCallList.class,
				SMSBlockerList.class, CallLogsActivity.class };
		for (Class<?> screen : screens) {
			Activity shown = start(screen.asSubclass(Activity.class));
			// The AdView here fails every load with a network error, so each screen is expected to
			// respond by setting its banner to GONE.
			assertEquals(screen.getSimpleName(), View.GONE, shown.findViewById(R.id.adView).getVisibility());
		}
		// EditNumberBlackList is given an id extra, so it is built from its own intent outside the
		// loop.
		Intent edit = new Intent(context, EditNumberBlackList.class).putExtra("id", "1");
		Activity shown = Robolectric.buildActivity(EditNumberBlackList.class, edit).setup().get();
		assertEquals(View.GONE, shown.findViewById(R.id.adView).getVisibility());
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().equals(text);
		}
		boolean found = false;
		// The loop condition also tests instanceof, so a View that is neither text nor a group
		// yields false. The results are OR-ed, so a match anywhere below counts.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found |= shows(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}
}
