package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.CustomDialog;
import sqlite.database.DBActvLog;
import sqlite.database.DBHandler;
import standin.Flows;

/** Single tickets, from Menu to BiletSonuc. */
public class TicketFlowTest extends AppTest {

	// ---- selection rules (IslemSecimBilet)

	@Test
	public void selectionRulesShowTheirDialogsAndValidChoiceOpensDaySelection() throws Exception {
		// With the full-price count lowered by full_ext no ticket is chosen, so Next shows the
		// ticket-select dialog.
		Activity islem = islemSecim();
		click(islem, R.id.btn_bs_full_ext);
		click(islem, R.id.btn_bs_next);
		assertDialog(islem, R.string.str_ad_ticket_select_title);

		// A child ticket on its own is refused with the not-only-kid dialog.
		click(islem, R.id.btn_bs_kid_inc);
		click(islem, R.id.btn_bs_next);
		assertDialog(islem, R.string.str_ad_not_only_kid_title);

		// The child is removed and 49 full tickets are added. At that point a family increment is
		// refused, so the family field stays 0.
		click(islem, R.id.btn_bs_kid_ext);
		for (int i = 0; i < 49; i++)
			click(islem, R.id.btn_bs_full_inc);
		click(islem, R.id.btn_bs_family_inc);
		assertEquals("0", textOf(islem, R.id.ed_bs_family));

		// Taking away 48 of the 49 full tickets leaves one, with family at zero. Only the date
		// rule is then left to break.
		for (int i = 0; i < 48; i++)
			click(islem, R.id.btn_bs_full_ext);
		click(islem, R.id.btn_bs_family_ext);
		click(islem, R.id.btn_bs_date);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar.MONTH counts from 0, so 1 is added. pickDate takes months 1 to 12, as the pick
		// of month 6 below is matched against month_6.
		pickDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH));
		click(islem, R.id.btn_bs_next);
		assertDialog(islem, R.string.str_ad_ticket_sales_start_title);

		click(islem, R.id.btn_bs_date);
		// A day next year passes. BiletSecim opens with 15 priced days starting on 15 June of that
		// year, the first one at 60.00.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 6, 15);
		click(islem, R.id.btn_bs_next);
		Activity secim = next(islem);
		assertTrue(secim instanceof BiletSecim);
		assertEquals(15, prices(secim).getAdapter().getCount());
		assertEquals("60.00", rowText(prices(secim), 0, R.id.tv_rbs_amount));
		assertTrue(rowText(prices(secim), 0, R.id.tv_rbs_tarih).startsWith("15 " + secim.getString(R.string.month_6) + " " + (Calendar.getInstance().get(Calendar.YEAR) + 1)));
	}

	// ---- day selection and basket (BiletSecim)

	@Test
	public void daySelectionPagesSearchesAndFillsTheBasket() throws Exception {
		Activity secim = biletSecim(false);
		ListView list = prices(secim);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("60.00", rowText(list, 0, R.id.tv_rbs_amount));

		// Next with no day chosen gives the not-chosen dialog.
		click(secim, R.id.btn_bs_next);
		assertDialog(secim, R.string.str_ad_not_choosed_title);

		// The first row's date is kept so that paging forward and then back can be checked by
		// comparing it.
		String firstDay = rowText(list, 0, R.id.tv_rbs_tarih);
		click(secim, R.id.btn_bs_next_days);
		await(() -> !firstDay.equals(rowText(prices(secim), 0, R.id.tv_rbs_tarih)));
		click(secim, R.id.btn_bs_previous_days);
		await(() -> firstDay.equals(rowText(prices(secim), 0, R.id.tv_rbs_tarih)));

		// The search dialog adds one child to the counts. The first row's amount must then become
		// 95.00.
		click(secim, R.id.btn_bs_ticket_search);
		Dialog search = ShadowDialog.getLatestDialog();
		search.findViewById(R.id.btn_dba_kid_inc).performClick();
		search.findViewById(R.id.btn_dba_ticket_search).performClick();
		await(() -> "95.00".equals(rowText(prices(secim), 0, R.id.tv_rbs_amount)));

		// Two days at 95.00 each give two basket rows and a total of 190.0 (2 × 95.00). The basket
		// prints one decimal where the list prints two.
		choose(secim, 0);
		choose(secim, 1);
		click(secim, R.id.btn_bs_basket);
		Dialog basket = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) basket.findViewById(R.id.lv_ds_sepet);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("190.0", text(basket, R.id.tv_ds_total_amount));

		// populateItems makes Robolectric lay out the rows so that getChildAt(0) exists. Deleting
		// that row must leave one stored package.
		shadowOf(rows).populateItems();
		rows.getChildAt(0).findViewById(R.id.btn_ds_single_delete).performClick();
		DBHandler db = new DBHandler(secim);
		await(() -> db.GetPaketCount() == 1);
		// After OK the basket is reopened and must list the one remaining day. Delete-all then
		// empties the stored packages.
		click(basket.findViewById(R.id.btn_ds_ok));

		click(secim, R.id.btn_bs_basket);
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_ds_sepet)).getAdapter().getCount());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ds_delete_all).performClick();
		await(() -> db.GetPaketCount() == 0);
	}

	// ---- guests (BiletMisafirBilgileri)

	@Test
	public void guestNamesAndBirthDatesAreCheckedAgainstTheTicket() throws Exception {
		// The guest fields are found by the numeric ids used here. 112 takes the name (checked
		// with get_name at the end), 113 the surname, 116 opens the birth-date picker and 115
		// shows the picked date.
		Activity misafir = misafir(biletSecim(false), 1);
		// The digit in "Ay5e" must make Continue refuse the form even though the surname and birth
		// date are valid.
		type(misafir, 112, "Ay5e");
		type(misafir, 113, "Yilmaz");
		click(misafir, 116);
		pickDate(1990, 5, 17);
		// Birth dates are shown as dd.MM.yyyy, so 17 May 1990 gives 17.05.1990.
		assertEquals("17.05.1990", ((TextView) misafir.findViewById(115)).getText().toString());
		click(misafir, R.id.btn_bmb_devam);
		assertDialog(misafir, R.string.str_ad_bmb_field_null_title);

		type(misafir, 112, "Ayse");
		click(misafir, 116);
		// A guest born five years ago is too young for this ticket. The picked date is cleared and
		// the toast text must contain 12, the bound it breaks.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) - 5, 1, 1);
		assertEquals("", ((TextView) misafir.findViewById(115)).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("12"));
		click(misafir, R.id.btn_bmb_devam);
		assertDialog(misafir, R.string.str_ad_bmb_field_null_title);

		// With a valid date again the form moves on to BiletOzet and stores the corrected name
		// "Ayse".
		click(misafir, 116);
		pickDate(1990, 5, 17);
		click(misafir, R.id.btn_bmb_devam);
		assertTrue(next(misafir) instanceof BiletOzet);
		assertEquals("Ayse", new DBHandler(misafir).GetBiletMisafirList().get(0).get_name());
	}

	// ---- summary (BiletOzet)

	@Test
	public void summaryShowsPackagesDetailGuestsAndAppliesDiscountCodes() throws Exception {
		// The summary starts with one package, one price line and a total of 60.0.
		Activity ozet = ozet(true, 1);
		ListView paket = (ListView) ozet.findViewById(R.id.lv_bo_paket);
		ListView fiyat = (ListView) ozet.findViewById(R.id.lv_bo_fiyat);
		assertEquals(1, paket.getAdapter().getCount());
		assertEquals(1, fiyat.getAdapter().getCount());
		assertEquals("60.0", textOf(ozet, R.id.tv_bo_total_amount));

		// The detail dialog is opened twice, and the second opening must still list one line and
		// 60.0 rather than repeated rows.
		shadowOf(paket).populateItems();
		for (int i = 0; i < 2; i++) {
			click(paket.getChildAt(0).findViewById(R.id.btn_rop_detay));
			Dialog detail = ShadowDialog.getLatestDialog();
			ListView lines = (ListView) detail.findViewById(R.id.lv_dod_detay);
			assertEquals(1, lines.getAdapter().getCount());
			assertEquals("60.0", text(detail, R.id.tv_dod_total_amount));
			click(detail.findViewById(R.id.btn_dod_close));
		}

		// Saving an edited name in the package's guest dialog must update the stored guest row.
		click(paket.getChildAt(0).findViewById(R.id.btn_rop_misafir));
		Dialog guests = ShadowDialog.getLatestDialog();
		((EditText) guests.findViewById(112)).setText("Zeynep");
		click(guests.findViewById(R.id.btn_dom_kaydet));
		assertEquals("Zeynep", new DBHandler(ozet).GetBiletMisafirList().get(0).get_name());

		// An unknown code gets the hatali_kod text inside the dialog and leaves the prices alone.
		click(ozet, R.id.btn_bo_indirim_kodu);
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.ed_doik_indirim_kodu)).setText("BILINMEYEN");
		code.findViewById(R.id.btn_doik_indirim_kodu).performClick();
		await(() -> ozet.getString(R.string.hatali_kod).equals(text(code, R.id.tv_doik_info)));
		((EditText) code.findViewById(R.id.ed_doik_indirim_kodu)).setText("TEMAPARK10");
		code.findViewById(R.id.btn_doik_indirim_kodu).performClick();
		await(() -> fiyat.getAdapter().getCount() == 2);
		assertEquals("50.0", textOf(ozet, R.id.tv_bo_total_amount));

		click(ozet, R.id.btn_bo_yeni_gun);
		Intent newDay = shadowOf(ozet).getNextStartedActivity();
		assertEquals(BiletSecim.class.getName(), newDay.getComponent().getClassName());
	}

	@Test
	public void deletingThePackageOfTheFirstGuestKeepsTheOtherGuests() throws Exception {
		// Two packages of two guests each: get(2) is the second package's first guest, and 2
		// guests remain after one deletion.
		Activity ozet = ozet(false, 2, 2);
		DBHandler db = new DBHandler(ozet);
		String second = db.GetBiletMisafirList().get(2).get_reservationId();
		ListView paket = (ListView) ozet.findViewById(R.id.lv_bo_paket);
		shadowOf(paket).populateItems();
		// Deleting the first package after confirmation must drop only its guests, so the former
		// third row comes first.
		paket.getChildAt(0).findViewById(R.id.btn_rop_delete).performClick();
		awaitDialog().btn_yes.performClick();
		await(() -> db.GetPaketCount() == 1);
		assertEquals(2, db.GetBiletMisafirCount());
		assertEquals(second, db.GetBiletMisafirList().get(0).get_reservationId());

		// Deleting the last package leaves nothing to summarize, so the app goes back to
		// BiletSecim.
		shadowOf(paket).populateItems();
		paket.getChildAt(0).findViewById(R.id.btn_rop_delete).performClick();
		awaitDialog().btn_yes.performClick();
		assertTrue(next(ozet) instanceof BiletSecim);
	}

	@Test
	public void aLaterDayOfSeniorTicketsKeepsItsOwnBirthDateRulesAndTheDiscountWhichItsDeletionDrops() throws Exception {
		// The ticket types are given as name;price;minAge;maxAge, the order in which Flows.prices
		// reads them. The senior ticket therefore costs 35.20 for ages 60 to 120.
		service.data.setProperty("ticket.1", "Tam Bilet;60.10;12;59");
		service.data.setProperty("ticket.2", "60 yaş ve üzeri;35.20;60;120");
		Activity ozet = ozet(true, 1);
		click(ozet, R.id.btn_bo_yeni_gun);
		Activity secim = next(ozet);
		// On the second day the search swaps the full ticket for a senior one, and the row at
		// index 1 priced 35.20 is chosen.
		click(secim, R.id.btn_bs_ticket_search);
		Dialog search = ShadowDialog.getLatestDialog();
		search.findViewById(R.id.btn_dba_full_ext).performClick();
		search.findViewById(R.id.btn_dba_old_inc).performClick();
		search.findViewById(R.id.btn_dba_ticket_search).performClick();
		await(() -> "35.20".equals(rowText(prices(secim), 1, R.id.tv_rbs_amount)));
		choose(secim, 1);
		click(secim, R.id.btn_bs_next);
		Activity misafir = next(secim);
		// Born 65 years ago, the guest falls inside the senior range of 60 to 120.
		int senior = Calendar.getInstance().get(Calendar.YEAR) - 65;
		type(misafir, 112, "Can");
		type(misafir, 113, "Yilmaz");
		click(misafir, 116);
		pickDate(senior, 3, 3);
		click(misafir, R.id.btn_bmb_devam);
		ozet = next(misafir);
		// The total adds the first day's full ticket and the senior day: 60.10 + 35.20 = 95.30,
		// printed with one decimal.
		assertEquals("95.3", textOf(ozet, R.id.tv_bo_total_amount));

		// Each package's guest dialog is opened and cancelled, so nothing is saved. The second,
		// senior package must accept a senior date and show it as 04.04.<year>.
		ListView paket = (ListView) ozet.findViewById(R.id.lv_bo_paket);
		shadowOf(paket).populateItems();
		click(paket.getChildAt(0).findViewById(R.id.btn_rop_misafir));
		Dialog guests = ShadowDialog.getLatestDialog();
		click(guests.findViewById(116));
		pickDate(1990, 5, 17);
		click(guests.findViewById(R.id.btn_dom_iptal));
		click(paket.getChildAt(1).findViewById(R.id.btn_rop_misafir));
		guests = ShadowDialog.getLatestDialog();
		click(guests.findViewById(116));
		pickDate(senior, 4, 4);
		assertEquals("04.04." + senior, text(guests, 115));
		click(guests.findViewById(R.id.btn_dom_iptal));

		// YUZDE20ABC adds a third price line and lowers 95.3 to 83.28. The 12.02 taken off equals
		// 20 percent of 60.10 alone.
		click(ozet, R.id.btn_bo_indirim_kodu);
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.ed_doik_indirim_kodu)).setText("YUZDE20ABC");
		code.findViewById(R.id.btn_doik_indirim_kodu).performClick();
		ListView fiyat = (ListView) ozet.findViewById(R.id.lv_bo_fiyat);
		await(() -> fiyat.getAdapter().getCount() == 3);
		assertEquals("83.28", textOf(ozet, R.id.tv_bo_total_amount));

		// Deleting the first package must leave one package and make the discount button clickable
		// again. It must also send an empty discountCode and a discountAmount of "0" to payment.
		paket.getChildAt(0).findViewById(R.id.btn_rop_delete).performClick();
		awaitDialog().btn_yes.performClick();
		DBHandler db = new DBHandler(ozet);
		await(() -> db.GetPaketCount() == 1);
		assertTrue(ozet.findViewById(R.id.btn_bo_indirim_kodu).isClickable());
		click(ozet, R.id.btn_bo_devam);
		Intent odeme = shadowOf(ozet).getNextStartedActivity();
		assertEquals("", odeme.getStringExtra("discountCode"));
		assertEquals("0", odeme.getStringExtra("discountAmount"));
	}

	// ---- payment (BiletOdemeOnay) and result (BiletSonuc)

	@Test
	public void paymentFormIsCheckedDeclinedPaymentStaysApprovedOneSellsTheTickets() throws Exception {
		Activity odeme = odeme(ozet(false, 1));
		fillPayer(odeme, R.id.ed_boo_name);
		// A five-digit phone number (53212) is refused with the mobile-number message. The
		// ten-digit 5321234567 passes and later reaches the SMS as 905321234567.
		type(odeme, R.id.ed_boo_cep_tel, "53212");
		click(odeme, R.id.btn_boo_odeme_onay);
		assertDialog(odeme, R.string.str_ad_boo_field_null_title);
		assertEquals(odeme.getString(R.string.edt_control_cep_no), ((CustomDialog) ShadowDialog.getLatestDialog()).tv_message.getText().toString());
		type(odeme, R.id.ed_boo_cep_tel, "5321234567");
		// An address without @ gets the e-mail validity message.
		type(odeme, R.id.ed_boo_eposta, "ayse.posta");
		click(odeme, R.id.btn_boo_odeme_onay);
		assertEquals(odeme.getString(R.string.edt_control_e_mail_gecerli), ((CustomDialog) ShadowDialog.getLatestDialog()).tv_message.getText().toString());
		type(odeme, R.id.ed_boo_eposta, "ayse@posta.example");

		// The helper is given the pay button and the not-finished dialog title, and it must end on
		// BiletSonuc.
		Activity sonuc = payDeclinedThenApproved(odeme, R.id.btn_boo_odeme_onay, R.string.str_ad_boo_payment_not_finished_title);
		assertTrue(sonuc instanceof BiletSonuc);
		assertEquals("60.0", service.pos.requests.get(0)[0]);
		Flows.Transaction sale = sold();
		assertEquals(sale.code, textOf(sonuc, R.id.tv_bso_pnr));
		assertEquals("Yilmaz", sale.tickets.get(0).surname);
		// Logged rows must hold the card only in its masked form, 450803XXXXXX0123, and none of
		// them may contain 6789.
		List<String> logged = new DBHandler(sonuc).getAllActvLogs().stream().map(DBActvLog::get_actv_log).collect(Collectors.toList());
		assertTrue(logged.stream().anyMatch(row -> row.contains("<ParamValue>450803XXXXXX0123</ParamValue>")));
		assertFalse(logged.stream().anyMatch(row -> row.contains("6789")));
		assertEquals(sale.code, service.flows.outbox.get(0).get("pnr"));
		assertEquals("905321234567", service.flows.outbox.get(0).get("gsm"));
		assertTrue(service.flows.outbox.get(0).get("messageText").contains("KODUNUZ: " + sale.code + "."));

		// Ticket query opens SatilanBiletArama with PAGE_NAME set to BILET_SONUC, and Close goes
		// back to SplashScreen.
		click(sonuc, R.id.btn_bso_bilet_sorgula);
		Intent search = shadowOf(sonuc).getNextStartedActivity();
		assertEquals(SatilanBiletArama.class.getName(), search.getComponent().getClassName());
		assertEquals("BILET_SONUC", search.getStringExtra("PAGE_NAME"));
		click(sonuc, R.id.btn_bso_kapat);
		assertEquals(SplashScreen.class.getName(), shadowOf(sonuc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiryPickerOpensOnTheMonthTheFieldShows() throws Exception {
		// The expiry-date picker must open on the month that the expiry field already shows.
		Activity odeme = odeme(ozet(false, 1));
		assertExpiryPickerMatchesField(odeme, R.id.ed_boo_sk_tarihi);
	}

	// ---- steps
}
