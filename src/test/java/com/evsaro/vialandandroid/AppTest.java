package com.evsaro.vialandandroid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import classes.CustomDialog;
import standin.PosStandIn;
import standin.ServiceStandIn;

/** Runs the app under Robolectric against a fresh service stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ServiceStandIn service;

	@Before
	public void startService() throws Exception {
		// Robolectric's framework clock starts at 1970; the device's clock shows today.
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		service = new ServiceStandIn();
		String host = service.start(0);
		System.setProperty("service.host", host);
		System.setProperty("pos.url", "http://" + host + PosStandIn.PATH);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Starts the manifest's launcher activity, as a user's tap on the icon does. */
	protected static Activity launchApp() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (service calls answer on their own threads). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one, and starts that one. */
	protected static Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	/** Waits for a CustomDialog to show, and returns it. */
	protected static CustomDialog awaitDialog() {
		await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		return (CustomDialog) ShadowDialog.getLatestDialog();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		click(view);
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date on the date picker dialog that is showing, and confirms it. */
	protected static void pickDate(int year, int month, int day) {
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((android.widget.TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Dialog dialog, int id) {
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}
}
