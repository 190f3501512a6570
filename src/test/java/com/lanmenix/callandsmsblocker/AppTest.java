package com.lanmenix.callandsmsblocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What the screen tests share: the app's context and database, and a user's taps on the
 * dialogs, lists and buttons that the screens show.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	protected final Context context = RuntimeEnvironment.getApplication();
	protected final DatabaseHandler db = new DatabaseHandler(context);

	protected String string(int id) {
		return context.getString(id);
	}

	protected void store(String name, String number, int call, int sms) {
		db.addContact(new NewContact(name, number, string(call), string(sms)));
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that the given one asked to open, started as the system would start it. */
	protected Activity startNext(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void chooseItem(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	protected static void clickButton(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** The row the list shows at a position, built by the screen's own adapter. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	protected static List<String> names(List<NewContact> contacts) {
		return contacts.stream().map(NewContact::getName).toList();
	}
}
