/*
 * Base class for the app's Robolectric tests. Before each test it starts a new service object and
 * publishes its host in the service.host and pos.url system properties; after the test it stops
 * the service. The helpers drive real activities: next() starts the intent a screen recorded, and
 * await() polls the main looper until a condition holds. The step helpers chain these along the
 * ticket purchase path: launcher, menu, selection, days, guests, summary and payment. Each step
 * returns the screen it reached, so a test can stop at any step.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.app.DatePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import classes.CustomDialog;
import sqlite.database.DBHandler;
import standin.Flows;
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
		// Plain prices on every day of the week; a test that needs a campaign day sets today's weekday.
		service.data.setProperty("campaign.days", "");
		// The app reads this host back through the system properties set next; pos.url joins the
		// payment path to the same host.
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
		// The activity class comes from the intent's component name, so the intent must name its
		// component explicitly. setup() runs the lifecycle through to resumed and visible before
		// the activity is returned.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (service calls answer on their own threads). */
	protected static void await(BooleanSupplier condition) {
		await(condition, 20000);
	}

	protected static void await(BooleanSupplier condition, long millis) {
		// Each round checks the condition first, then fails once the deadline has passed, then
		// runs the main looper's queued work and sleeps 10 ms. A condition that is already true
		// returns at once, without idling.
		long end = System.currentTimeMillis() + millis;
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
		// The one-slot array lets the lambda keep the intent it found. getNextStartedActivity
		// takes intents in the order they were started, so each call sees the next one not yet
		// taken.
		await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	/** Waits until no service call's spinner shows. */
	protected static void awaitCalls() {
		// This also holds when no dialog has been shown; only a ProgressDialog that is still
		// showing keeps it waiting.
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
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
		// Idling after the click runs whatever the click posted to the main thread before the test
		// reads the screen.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date on the date picker dialog that is showing, and confirms it. */
	protected static void pickDate(int year, int month, int day) {
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is 1-based and DatePicker months are 0-based, so a month of 5 becomes
		// index 4.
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

	protected static void assertExpiryPickerMatchesField(Activity odeme, int field) {
		EditText expiry = (EditText) odeme.findViewById(field);
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN touch is sent, and whatever dialog is then the latest one is read as
		// the expiry picker.
		expiry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		int month = picker.getDatePicker().getMonth() + 1;
		// The field's first two characters must be the picker's month, 1-based and zero-padded:
		// month index 2 must read 03.
		assertEquals(expiry.getText().toString().substring(0, 2), (month < 10 ? "0" : "") + month);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker.getDatePicker().getMonth());
	}

	protected Flows.Transaction sold() {
		// Returns the first transaction with tickets in the map's iteration order, so when there
		// are several sales, which one comes back depends on that map.
		for (Flows.Transaction transaction : service.flows.transactions.values())
			if (!transaction.tickets.isEmpty())
				return transaction;
		throw new AssertionError("nothing sold");
	}

	protected static void assertDialog(Activity activity, int title) {
		CustomDialog dialog = awaitDialog();
		// Only the title is checked. The dialog is then dismissed with btn_ok, or with btn_no when
		// it has no OK button.
		assertEquals(activity.getString(title), dialog.tv_title.getText().toString());
		(dialog.btn_ok != null ? dialog.btn_ok : dialog.btn_no).performClick();
	}

	protected static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String rowText(ListView list, int row, int id) {
		// Populating the items first gives the list child views to read; without this, getChildAt
		// can return null.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Fills the payer and card fields, whose ids follow the name field's layout order. */
	protected static void fillPayer(Activity odeme, int nameField) {
		// For ed_boo_name the prefix is ed_boo_, so the values go to ed_boo_surname,
		// ed_boo_cep_tel and so on. A missing id makes getIdentifier return 0, and the lookup in
		// type then fails.
		String prefix = odeme.getResources().getResourceEntryName(nameField).replace("name", "");
		String[][] values = { { "name", "Ayse" }, { "surname", "Yilmaz" }, { "cep_tel", "5321234567" },
				{ "eposta", "ayse@posta.example" }, { "kart_sahibi_adi", "Ayse Yilmaz" }, { "kart_no", "4508-0345-6789-0123" },
				{ "cvc2", "000" } };
		for (String[] value : values)
			type(odeme, odeme.getResources().getIdentifier(prefix + value[0], "id", odeme.getPackageName()), value[1]);
	}

	/** The gateway declines first (the user stays, with the dialog), then approves; returns the screen that follows. */
	protected Activity payDeclinedThenApproved(Activity odeme, int onay, int notFinishedTitle) throws Exception {
		confirmPayment(odeme, onay);
		assertDialog(odeme, notFinishedTitle);
		org.junit.Assert.assertFalse(odeme.isFinishing());
		// Both attempts go through the same consent and rules dialogs; approve() between them
		// changes only the gateway's answer.
		service.pos.approve();
		confirmPayment(odeme, onay);
		return next(odeme);
	}

	/** Onay, the campaign consent dialog, then the rules dialog with the rules accepted. */
	protected static void confirmPayment(Activity odeme, int onay) {
		click(odeme, onay);
		// The campaign dialog must be the latest one after the click, and the rules dialog the
		// latest one after its OK, so these steps must run in this order.
		Dialog campaign = ShadowDialog.getLatestDialog();
		assertNotEquals(null, campaign.findViewById(R.id.button_dk_ok));
		campaign.findViewById(R.id.button_dk_ok).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog rules = ShadowDialog.getLatestDialog();
		((CheckBox) rules.findViewById(R.id.cb_dgkk)).setChecked(true);
		rules.findViewById(R.id.btn_dgkk_ok).performClick();
	}

	// ---- single-ticket steps

	protected static ListView prices(Activity secim) {
		ListView list = (ListView) secim.findViewById(R.id.list_view_bilet_secim);
		// The list counts as ready only when its adapter holds 15 rows; any other row count times
		// out after 20 s.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
		return list;
	}

	protected Activity islemSecim() throws Exception {
		Activity menu = next(launchApp());
		click(menu, R.id.btn_menu_ticket_purchase);
		return next(menu);
	}

	protected Activity biletSecim(boolean discount) throws Exception {
		return biletSecim(discount, 1);
	}

	protected Activity biletSecim(boolean discount, int full) throws Exception {
		Activity islem = islemSecim();
		// The loop runs full - 1 times, so full = 1 adds no click and full = 3 adds two.
		for (int i = 1; i < full; i++)
			click(islem, R.id.btn_bs_full_inc);
		((CheckBox) islem.findViewById(R.id.cb_indirim)).setChecked(discount);
		click(islem, R.id.btn_bs_next);
		return next(islem);
	}

	protected static void choose(Activity secim, int row) {
		DBHandler db = new DBHandler(secim);
		int count = db.GetPaketCount();
		ListView list = prices(secim);
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.btn_rbs_choose).performClick();
		// The app saves the choice, and waiting for one more packet in the database confirms it
		// before the next step.
		await(() -> db.GetPaketCount() == count + 1);
	}

	/** Chooses the first days and goes on to the guest forms. */
	protected static Activity misafir(Activity secim, int days) throws Exception {
		for (int i = 0; i < days; i++)
			choose(secim, i);
		click(secim, R.id.btn_bs_next);
		return next(secim);
	}

	/** One full ticket a day for the first days, with a guest each. */
	protected Activity ozet(boolean discount, int days) throws Exception {
		return ozet(discount, days, 1);
	}

	protected Activity ozet(boolean discount, int days, int full) throws Exception {
		Activity misafir = misafir(biletSecim(discount, full), days);
		// Guest i's fields have ids i * 100 + 12, 13 and 16, so guest 2 uses 212, 213 and 216.
		// days * full guests are filled, all with the same birth date.
		for (int i = 1; i <= days * full; i++) {
			type(misafir, i * 100 + 12, "Ayse");
			type(misafir, i * 100 + 13, "Yilmaz");
			click(misafir, i * 100 + 16);
			pickDate(1990, 5, 17);
		}
		click(misafir, R.id.btn_bmb_devam);
		return next(misafir);
	}

	protected static Activity odeme(Activity ozet) throws Exception {
		click(ozet, R.id.btn_bo_devam);
		return next(ozet);
	}
}
