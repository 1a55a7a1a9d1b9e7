/*
 * Drives the season-card screens from the menu through to the result: selection counters and
 * tiered totals, guest form checks, summary edits and deletes, and the payment form's checks. The
 * helpers at the bottom chain into each other. kartSecim opens the selection and waits for its
 * calls, misafir raises the counters and accepts the rules, and ozet fills each guest and moves on
 * to the summary. Guest fields are found by computed ids, guest number times 100 plus a field
 * offset, so guest 2's name field is 213. Results are checked against DBHandler and the flows
 * recorded by the test service.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqlite.database.DBHandler;
import standin.Flows;

/** Season cards, from Menu to SezonlukKartSonuc. */
public class SeasonCardTest extends AppTest {

	@Test
	public void cardCountersPriceByTierAndDevamNeedsCardsAndRules() throws Exception {
		Activity secim = kartSecim();
		Spinner entries = (Spinner) secim.findViewById(R.id.spinner_issk_pass);
		assertEquals("5", entries.getSelectedItem());
		click(secim, R.id.btn_issk_full_info_box);
		assertDialog(secim, R.string.str_info_sesaon_card_title);

		// Continuing with no cards still shows the rules dialog. Accepting it then shows the
		// sk_dialog_baslik dialog instead of a new screen.
		click(secim, R.id.btn_issk_devam);
		acceptRules();
		assertDialog(secim, R.string.sk_dialog_baslik);

		click(secim, R.id.btn_issk_full_inc);
		// Totals follow the tier reached, not a fixed price per card. One full card gives 150.0,
		// adding a kid and a pass gives 340.0, and a second full card gives 395.0, while the
		// full-card line alone reads 240.0 for two.
		assertEquals("150.0", textOf(secim, R.id.tv_issk_total_amount));
		click(secim, R.id.btn_issk_kid_inc);
		click(secim, R.id.btn_issk_pass_inc);
		assertEquals("340.0", textOf(secim, R.id.tv_issk_total_amount));
		click(secim, R.id.btn_issk_full_inc);
		assertEquals("395.0", textOf(secim, R.id.tv_issk_total_amount));
		assertEquals("240.0", textOf(secim, R.id.tv_issk_tamkart_amount));

		click(secim, R.id.btn_issk_devam);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_dgkk)).setChecked(false);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dgkk_ok));
		assertEquals(null, shadowOf(secim).getNextStartedActivity());
		click(secim, R.id.btn_issk_devam);
		acceptRules();
		Activity misafir = next(secim);
		assertTrue(misafir instanceof SezonlukKartMisafir);
		// The four cards chosen (two full, one kid, one pass) are stored as ticket rows whose
		// counts add up to 4.
		assertEquals(4, new DBHandler(misafir).GetBiletList().stream().mapToInt(b -> Integer.parseInt(b.get_ticketCount())).sum());
	}

	@Test
	public void cardCountersCountWithoutPricesWhileTheServiceIsDown() throws Exception {
		Activity menu = next(launchApp());
		// The service stops after the menu loads but before the selection screen asks for prices.
		// The counters must still count without any price data.
		service.stop();
		click(menu, R.id.btn_menu_season_card);
		Activity secim = next(menu);
		awaitCalls();
		click(secim, R.id.btn_issk_full_inc);
		assertEquals("1", textOf(secim, R.id.ed_issk_full));
	}

	@Test
	public void guestFormsRefuseWrongFields() throws Exception {
		Activity misafir = misafir(1, 1);
		// Guest 1 has a three-digit phone, so the form is refused and field 116, guest 1's phone
		// (1*100+16), shows the invalid-number error.
		fillGuest(misafir, 1, "Ali", 1990, "123", "");
		fillGuest(misafir, 2, "Can", 2015, "", "");
		click(misafir, R.id.btn_skm_devam);
		assertDialog(misafir, R.string.str_ad_skm_field_null_title);
		assertEquals(misafir.getString(R.string.edt_control_cep_no_gecersiz), ((EditText) misafir.findViewById(116)).getError().toString());

		type(misafir, 116, "5321234567");
		// An email with nothing after the @ sign is refused as well.
		type(misafir, 117, "ali@");
		click(misafir, R.id.btn_skm_devam);
		assertDialog(misafir, R.string.str_ad_skm_field_null_title);
		type(misafir, 117, "ali@posta.example");

		// Guest 2 belongs to the kid card. Picking 1990 for it leaves date field 215 empty and
		// shows a toast containing "5", and the form stays refused until a 2015 date is picked.
		click(misafir, 218);
		pickDate(1990, 1, 1);
		assertEquals("", ((EditText) misafir.findViewById(215)).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("5"));
		click(misafir, R.id.btn_skm_devam);
		assertDialog(misafir, R.string.str_ad_skm_field_null_title);

		click(misafir, 218);
		pickDate(2015, 1, 1);
		click(misafir, R.id.btn_skm_devam);
		assertTrue(next(misafir) instanceof SezonlukKartOzet);
		assertEquals(2, new DBHandler(misafir).GetKartMisafirCount());
	}

	@Test
	public void summaryEditsGuestsKeepsThemOnAFailedEditAndDeletesCards() throws Exception {
		// Three cards appear in two list rows with one price row, totalling 400.0. Deleting the
		// second row later removes one guest and brings the total to 300.0.
		Activity ozet = ozet(2, 1);
		ListView cards = (ListView) ozet.findViewById(R.id.lv_sko_paket);
		assertEquals(2, cards.getAdapter().getCount());
		assertEquals(1, ((ListView) ozet.findViewById(R.id.lv_sko_fiyat)).getAdapter().getCount());
		assertEquals("400.0", textOf(ozet, R.id.tv_sko_total_amount));
		DBHandler db = new DBHandler(ozet);

		// populateItems makes Robolectric create the list's child views, so getChildAt can reach
		// the row buttons.
		shadowOf(cards).populateItems();
		click(cards.getChildAt(0).findViewById(R.id.btn_rskop_misafir));
		Dialog guests = ShadowDialog.getLatestDialog();
		((EditText) guests.findViewById(113)).setText("Deniz");
		((EditText) guests.findViewById(213)).setText("X1");
		// Setting guest 2's name (213) to "X1" makes the save fail with the standard error dialog,
		// and all three guest rows stay stored.
		click(guests.findViewById(R.id.btn_dskom_kaydet));
		assertDialog(ozet, R.string.str_ad_skm_std_err_title);
		assertEquals(3, db.GetKartMisafirCount());

		click(cards.getChildAt(0).findViewById(R.id.btn_rskop_misafir));
		guests = ShadowDialog.getLatestDialog();
		((EditText) guests.findViewById(113)).setText("Deniz");
		// 118 is guest 1's date button. The new name with a 1985 date saves, keeping three guests
		// with one now named Deniz.
		click(guests.findViewById(118));
		pickDate(1985, 3, 3);
		click(guests.findViewById(R.id.btn_dskom_kaydet));
		assertEquals(3, db.GetKartMisafirCount());
		assertTrue(db.GetKartMisafirList().stream().anyMatch(g -> g.get_name().equals("Deniz")));

		click(cards.getChildAt(1).findViewById(R.id.btn_rskop_misafir));
		guests = ShadowDialog.getLatestDialog();
		click(guests.findViewById(118));
		// The second row's guest gets a birth date nine years back. The field shows it as
		// day.month.year, here 21.05. followed by that year.
		int born = Calendar.getInstance().get(Calendar.YEAR) - 9;
		pickDate(born, 5, 21);
		assertEquals("21.05." + born, text(guests, 115));
		click(guests.findViewById(R.id.btn_dskom_kaydet));

		// Deleting asks for confirmation first, and the list shrinks asynchronously, hence the
		// wait on the adapter count.
		click(cards.getChildAt(1).findViewById(R.id.btn_rskop_delete));
		awaitDialog().btn_yes.performClick();
		await(() -> cards.getAdapter().getCount() == 1);
		assertEquals("300.0", textOf(ozet, R.id.tv_sko_total_amount));
		assertEquals(2, db.GetKartMisafirCount());

		shadowOf(cards).populateItems();
		// Deleting the last card leaves the summary and returns to the card selection screen.
		click(cards.getChildAt(0).findViewById(R.id.btn_rskop_delete));
		awaitDialog().btn_yes.performClick();
		assertTrue(next(ozet) instanceof IslemSecimSezonKart);
	}

	@Test
	public void paymentChecksTheFormThenDeclinedStaysApprovedIssuesTheCards() throws Exception {
		// With one full card and no kid, the payment screen shows the same 150.0 as one full card
		// on the selection screen.
		Activity ozet = ozet(1, 0);
		click(ozet, R.id.btn_sko_devam);
		Activity odeme = next(ozet);
		assertEquals("150.0", textOf(odeme, R.id.tv_skoo_total_amount));
		assertExpiryPickerMatchesField(odeme, R.id.ed_skoo_sk_tarihi);
		fillPayer(odeme, R.id.ed_skoo_name);
		// A two-group card number is refused with the card-number message. The four-group number
		// then passes this check.
		type(odeme, R.id.ed_skoo_kart_no, "4508-0345");
		click(odeme, R.id.btn_skoo_odeme_onay);
		assertDialogMessage(odeme, R.string.edt_control_kart_numarasi_gecerli);
		type(odeme, R.id.ed_skoo_kart_no, "4508-0345-6789-0123");

		// The address checks come one at a time, in the order country, city, district. Each
		// spinner must be set before the next message appears.
		click(odeme, R.id.btn_skoo_odeme_onay);
		assertDialogMessage(odeme, R.string.sk_country_control);
		select(odeme, R.id.sp_skoo_ulke, "Türkiye");
		click(odeme, R.id.btn_skoo_odeme_onay);
		assertDialogMessage(odeme, R.string.sk_sehir_control);
		select(odeme, R.id.sp_skoo_sehir, "İSTANBUL");
		click(odeme, R.id.btn_skoo_odeme_onay);
		assertDialogMessage(odeme, R.string.sk_ilce_control);
		select(odeme, R.id.sp_skoo_ilce, "KADIKÖY");

		Activity sonuc = payDeclinedThenApproved(odeme, R.id.btn_skoo_odeme_onay, R.string.str_ad_boo_payment_not_finished_title);
		assertTrue(sonuc instanceof SezonlukKartSonuc);
		Flows.Transaction sale = sold();
		// The result screen shows the sale's code as PNR. The first ticket holds the guest name
		// Ali that ozet typed, and the SMS went out with option 3.
		assertEquals(sale.code, textOf(sonuc, R.id.tv_bso_pnr));
		assertEquals("Ali", sale.tickets.get(0).name);
		assertEquals("3", service.flows.outbox.get(0).get("option"));
		click(sonuc, R.id.btn_bso_kapat);
		assertEquals(SplashScreen.class.getName(), shadowOf(sonuc).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- steps

	static void assertDialogMessage(Activity activity, int message) {
		// Waits for the custom dialog, compares its message with the string resource and closes it
		// with OK, so the next click lands on the screen again.
		classes.CustomDialog dialog = awaitDialog();
		assertEquals(activity.getString(message), dialog.tv_message.getText().toString());
		click(dialog.btn_ok);
	}

	/**
	 * Scans every position for an entry equal to item and selects it. It then idles the main
	 * looper so queued selection callbacks run before the check. If no entry matches, the final
	 * assertion fails.
	 */
	static void select(Activity activity, int spinnerId, String item) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++)
			if (item.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(item, spinner.getSelectedItem());
	}

	/**
	 * Ticks the rules checkbox on the latest dialog and presses OK, so the caller must have just
	 * opened the rules dialog.
	 */
	static void acceptRules() {
		Dialog rules = ShadowDialog.getLatestDialog();
		((CheckBox) rules.findViewById(R.id.cb_dgkk)).setChecked(true);
		click(rules.findViewById(R.id.btn_dgkk_ok));
	}

	/**
	 * Opens season cards from a fresh menu and waits for the selection screen's calls, so prices
	 * are loaded when it returns.
	 */
	Activity kartSecim() throws Exception {
		Activity menu = next(launchApp());
		click(menu, R.id.btn_menu_season_card);
		Activity secim = next(menu);
		awaitCalls();
		return secim;
	}

	/**
	 * Adds the full cards, then the kid cards, then continues and accepts the rules, returning the
	 * guest form screen. With zero cards the rules lead to a dialog instead, so callers pass at
	 * least one card.
	 */
	Activity misafir(int full, int kid) throws Exception {
		Activity secim = kartSecim();
		for (int i = 0; i < full; i++)
			click(secim, R.id.btn_issk_full_inc);
		for (int i = 0; i < kid; i++)
			click(secim, R.id.btn_issk_kid_inc);
		click(secim, R.id.btn_issk_devam);
		acceptRules();
		return next(secim);
	}

	/**
	 * Fills one guest by id: guest number times 100 plus 13 for name, 14 for surname, 18 for the
	 * date button, 16 for phone and 17 for email, so guest 2's phone is 216. The date button must
	 * open a picker that pickDate can answer.
	 */
	static void fillGuest(Activity misafir, int identity, String name, int born, String gsm, String email) {
		type(misafir, identity * 100 + 13, name);
		type(misafir, identity * 100 + 14, "Kaya");
		click(misafir, identity * 100 + 18);
		pickDate(born, 1, 1);
		type(misafir, identity * 100 + 16, gsm);
		type(misafir, identity * 100 + 17, email);
	}

	/** Full cards' guests first, then the kids'. */
	Activity ozet(int full, int kid) throws Exception {
		// Numbers guests from 1 to full+kid so the ids match fillGuest. Full-card guests are born
		// in 1990 and the rest eight years before the current year, all with the same phone.
		Activity misafir = misafir(full, kid);
		for (int i = 1; i <= full + kid; i++)
			fillGuest(misafir, i, i <= full ? "Ali" : "Can", i <= full ? 1990 : Calendar.getInstance().get(Calendar.YEAR) - 8,
					"5321234567", "");
		click(misafir, R.id.btn_skm_devam);
		return next(misafir);
	}
}
