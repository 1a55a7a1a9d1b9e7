/*
 * Drives the group ticket screens end to end using the base class's helpers. It covers the
 * selection rules and date checks; the days page with paging, search and basket; the guest form's
 * age checks; and the summary's detail, guest edit, extra day and delete. It also covers payment
 * through to the result screen. A last test opens the tab screen and each of its three tabs. The
 * group steps at the bottom mirror the single-ticket ones, with a student group of five as the
 * default order, and each test builds its path again from the launcher.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import sqlite.database.DBHandler;
import standin.Flows;

/** Group tickets, from Menu to GrupSonuc, and the three tabs of IslemSecimTab. */
public class GroupFlowTest extends AppTest {

	@Test
	public void menuOpensGroupSelectionWhoseRulesShowTheirDialogs() throws Exception {
		Activity islem = groupSelection();
		assertTrue(islem instanceof IslemSecimGrupBilet);
		assertEquals("MENU", islem.getIntent().getStringExtra("PAGE_NAME"));
		// Nine more full tickets on their own are refused at Next with group_kisi_zorunlu.
		for (int i = 0; i < 9; i++)
			click(islem, R.id.btn_gbs_full_inc);
		click(islem, R.id.btn_gbs_next);
		assertDialog(islem, R.string.hata, R.string.group_kisi_zorunlu);

		// Taking those nine back and adding 12 kids is refused at Next with group_kisi_cocuk.
		for (int i = 0; i < 9; i++)
			click(islem, R.id.btn_gbs_full_ext);
		for (int i = 0; i < 12; i++)
			click(islem, R.id.btn_gbs_kid_inc);
		click(islem, R.id.btn_gbs_next);
		assertDialog(islem, R.string.hata, R.string.group_kisi_cocuk);

		// After 38 more full tickets beside the 12 kids, one older ticket is refused at the click
		// itself, not at Next, with group_kisi_limit.
		for (int i = 0; i < 38; i++)
			click(islem, R.id.btn_gbs_full_inc);
		click(islem, R.id.btn_gbs_old_inc);
		assertDialog(islem, R.string.hata, R.string.group_kisi_limit);

		// Removing the kids and adding one student group leaves an order that Next accepts.
		for (int i = 0; i < 12; i++)
			click(islem, R.id.btn_gbs_kid_ext);
		click(islem, R.id.btn_gbs_student_group_inc);
		String today = textOf(islem, R.id.ed_gbs_date);
		click(islem, R.id.btn_gbs_date);
		// A date next year is accepted without a dialog; yesterday then brings up the sales-start
		// dialog.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 6, 15);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		click(islem, R.id.btn_gbs_date);
		pickDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH));
		assertDialog(islem, R.string.str_ad_ticket_sales_start_title);
		// After the refusal the field shows today again, not the date picked for next year, so a
		// refused date resets the field instead of keeping the last accepted one.
		assertEquals(today, textOf(islem, R.id.ed_gbs_date));
		click(islem, R.id.btn_gbs_next);
		Activity secim = next(islem);
		assertTrue(secim instanceof GrupSecim);
		assertEquals("2025.00", rowText(groupPrices(secim), 0, R.id.tv_rgbs_amount));
	}

	@Test
	public void groupDaysPageSearchAndFillTheBasket() throws Exception {
		Activity secim = grupSecim();
		// Next is refused while no day has been chosen.
		click(secim, R.id.btn_gbs_next);
		assertDialog(secim, R.string.str_ad_not_choosed_title);

		String firstDay = rowText(groupPrices(secim), 0, R.id.tv_rgbs_tarih);
		// Paging forward must change the first row's date and paging back must restore it; each
		// wait lets the new page load.
		click(secim, R.id.btn_gbs_next_days);
		await(() -> !firstDay.equals(rowText(groupPrices(secim), 0, R.id.tv_rgbs_tarih)));
		click(secim, R.id.btn_gbs_previous_days);
		await(() -> firstDay.equals(rowText(groupPrices(secim), 0, R.id.tv_rgbs_tarih)));

		click(secim, R.id.btn_gbs_ticket_search);
		Dialog search = ShadowDialog.getLatestDialog();
		// Ten full tickets in the search dialog must change the first row's amount to 625.00,
		// which the wait checks.
		for (int i = 0; i < 10; i++)
			click(search.findViewById(R.id.btn_dba_full_inc));
		click(search.findViewById(R.id.btn_dba_ticket_search));
		await(() -> "625.00".equals(rowText(groupPrices(secim), 0, R.id.tv_rgbs_amount)));

		chooseGroupDay(secim, 0);
		chooseGroupDay(secim, 1);
		click(secim, R.id.btn_gbs_basket);
		Dialog basket = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) basket.findViewById(R.id.lv_ds_sepet);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("1250.0", text(basket, R.id.tv_ds_total_amount));
		shadowOf(rows).populateItems();
		// Deleting one row removes one packet from the database. The basket, reopened after OK,
		// then lists one row, and delete-all empties it.
		click(rows.getChildAt(0).findViewById(R.id.btn_ds_single_delete));
		DBHandler db = new DBHandler(secim);
		await(() -> db.GetPaketCount() == 1);
		click(basket.findViewById(R.id.btn_ds_ok));
		click(secim, R.id.btn_gbs_basket);
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_ds_sepet)).getAdapter().getCount());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ds_delete_all));
		await(() -> db.GetPaketCount() == 0);
	}

	@Test
	public void groupGuestsAreCheckedAgainstTheTicketAges() throws Exception {
		Activity misafir = groupMisafir(grupSecim(), 0);
		fillGuests(misafir, 5, 2005);
		// Clearing guest 3's name field (3 * 100 + 12) makes Devam show the empty-field dialog.
		type(misafir, 312, "");
		click(misafir, R.id.btn_bmb_devam);
		assertDialog(misafir, R.string.str_ad_bmb_field_null_title);
		type(misafir, 312, "Ali");
		click(misafir, 316);
		// An early birth year is refused for guest 3, so its date field 315 stays empty. The 2005
		// date is then accepted, and Devam reaches GrupOzet with five guests stored.
		pickDate(1960, 1, 1);
		assertEquals("", ((EditText) misafir.findViewById(315)).getText().toString());
		click(misafir, 316);
		pickDate(2005, 3, 3);
		click(misafir, R.id.btn_bmb_devam);
		assertTrue(next(misafir) instanceof GrupOzet);
		assertEquals(5, new DBHandler(misafir).GetBiletMisafirCount());
	}

	@Test
	public void groupSummaryShowsDetailEditsGuestsAddsADayAndDeletes() throws Exception {
		Activity ozet = ozet(grupSecim(), 0);
		// Adding a day returns to GrupSecim with sepet_count at 2, ready for the second day's
		// packet.
		click(ozet, R.id.btn_bo_yeni_gun);
		Activity secim = next(ozet);
		assertTrue(secim instanceof GrupSecim);
		assertEquals("2", new DBHandler(ozet).getLastProgramParam().get_sepet_count());
		// Row 1 is the second day. The summary must then show two packets, two price lines and ten
		// guests, five for each packet.
		ozet = ozet(secim, 1);
		ListView paket = (ListView) ozet.findViewById(R.id.lv_bo_paket);
		assertEquals(2, paket.getAdapter().getCount());
		assertEquals(2, ((ListView) ozet.findViewById(R.id.lv_bo_fiyat)).getAdapter().getCount());
		assertEquals(10, new DBHandler(ozet).GetBiletMisafirCount());
		assertEquals("250.0", textOf(ozet, R.id.tv_bo_total_amount));
		shadowOf(paket).populateItems();
		click(paket.getChildAt(0).findViewById(R.id.btn_rop_detay));
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_dod_detay)).getAdapter().getCount());
		click(detail.findViewById(R.id.btn_dod_close));

		click(paket.getChildAt(0).findViewById(R.id.btn_rop_misafir));
		Dialog guests = ShadowDialog.getLatestDialog();
		((EditText) guests.findViewById(212)).setText("Deniz");
		click(guests.findViewById(116));
		pickDate(2010, 1, 1);
		click(guests.findViewById(R.id.btn_dom_kaydet));
		assertEquals("Deniz", new DBHandler(ozet).GetBiletMisafirList().get(1).get_name());
		// Five on the later day's date and four on the earlier's: the student ticket starts at five.
		String later = new DBHandler(ozet).GetBiletMisafirList().get(9).get_reservationDate();
		// The reservation date holds the day in characters 0-1, the month in 3-4 and the year from
		// 6 on, so the pick below uses the same day and month five years earlier.
		int year = Integer.parseInt(later.substring(6)) - 5;
		click(paket.getChildAt(1).findViewById(R.id.btn_rop_misafir));
		guests = ShadowDialog.getLatestDialog();
		click(guests.findViewById(116));
		pickDate(year, Integer.parseInt(later.substring(3, 5)), Integer.parseInt(later.substring(0, 2)));
		assertEquals(later.substring(0, 6) + year, text(guests, 115));
		click(guests.findViewById(R.id.btn_dom_iptal));

		click(paket.getChildAt(0).findViewById(R.id.btn_rop_delete));
		// Deleting the first packet asks for confirmation. After the service call, one packet
		// remains and only its five guests are left.
		awaitDialog().btn_yes.performClick();
		awaitCalls();
		DBHandler db = new DBHandler(ozet);
		assertEquals(1, paket.getAdapter().getCount());
		String kept = db.GetBiletList().get(0).get_reservationId();
		assertEquals(5, db.GetBiletMisafirCount());
		for (sqlite.database.DBBiletMisafir guest : db.GetBiletMisafirList()) {
			assertEquals(kept, guest.get_reservationId());
		}
		shadowOf(paket).populateItems();
		click(paket.getChildAt(0).findViewById(R.id.btn_rop_delete));
		awaitDialog().btn_yes.performClick();
		// Deleting the last packet leaves the summary for GrupSecim with no packets.
		assertTrue(next(ozet) instanceof GrupSecim);
		assertEquals(0, new DBHandler(ozet).GetPaketCount());
	}

	@Test
	public void groupPaymentIsCheckedDeclinedOrApproved() throws Exception {
		Activity ozet = ozet(grupSecim(), 0);
		click(ozet, R.id.btn_bo_devam);
		Activity odeme = next(ozet);
		// The expiry check runs before any field is filled.
		assertExpiryPickerMatchesField(odeme, R.id.ed_boo_sk_tarihi);
		fillPayer(odeme, R.id.ed_boo_name);
		// A card number one group short is refused with the empty-field dialog.
		type(odeme, R.id.ed_boo_kart_no, "4508-0345-6789");
		click(odeme, R.id.btn_boo_odeme_onay);
		assertDialog(odeme, R.string.str_ad_boo_field_null_title);
		type(odeme, R.id.ed_boo_kart_no, "4508-0345-6789-0123");

		Activity sonuc = payDeclinedThenApproved(odeme, R.id.btn_boo_odeme_onay, R.string.str_ad_boo_payment_not_finished_title);
		assertTrue(sonuc instanceof GrupSonuc);
		Flows.Transaction sale = sold();
		// Five students give five sold tickets. The PNR on GrupSonuc and the one in the first
		// outgoing message must both equal the sale's code.
		assertEquals(5, sale.tickets.size());
		assertEquals(sale.code, textOf(sonuc, R.id.tv_bso_pnr));
		assertEquals(sale.code, service.flows.outbox.get(0).get("pnr"));
		click(sonuc, R.id.btn_bso_bilet_sorgula);
		// Each button's target is read from the started intent without starting it.
		assertEquals(SatilanBiletArama.class.getName(), shadowOf(sonuc).getNextStartedActivity().getComponent().getClassName());
		click(sonuc, R.id.btn_bso_kapat);
		assertEquals(SplashScreen.class.getName(), shadowOf(sonuc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsHoldTheirScreensWhichWorkWithoutExtras() throws Exception {
		// Passes the splash to the menu before the tab screen is built on its own.
		next(launchApp());
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IslemSecimTab.class);
		IslemSecimTab tabs = Robolectric.buildActivity(IslemSecimTab.class, intent).setup().get();
		// Robolectric's TabHost records the tabs; each tab's intent is started as the tab would start it.
		String[][] expected = { { "bilet", IslemSecimBilet.class.getName(), "is_bilet" },
				{ "grup_bilet", IslemSecimGrupBilet.class.getName(), "is_grup_bilet" },
				{ "sezon_kart", IslemSecimSezonKart.class.getName(), "is_sezon_kart" } };
		Activity screen = null;
		for (String[] tab : expected) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tab[0]));
			assertEquals(tabs.getString(tabs.getResources().getIdentifier(tab[2], "string", tabs.getPackageName())), spec.getIndicatorLabel());
			assertEquals(tab[1], spec.getContentAsIntent().getComponent().getClassName());
			// Each tab's intent is started directly. The single and group screens must open their
			// date picker on today, using Calendar's 0-based month on both sides of the
			// comparison.
			screen = start(spec.getContentAsIntent());
			if (!(screen instanceof IslemSecimSezonKart)) {
				click(screen, screen instanceof IslemSecimBilet ? R.id.btn_bs_date : R.id.btn_gbs_date);
				DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
				Calendar today = Calendar.getInstance();
				assertEquals(today.get(Calendar.YEAR) + "." + today.get(Calendar.MONTH) + "." + today.get(Calendar.DAY_OF_MONTH),
						picker.getYear() + "." + picker.getMonth() + "." + picker.getDayOfMonth());
			}
		}
		// The loop ends on the season card tab, the last entry, so screen holds
		// IslemSecimSezonKart.
		Activity season = screen;
		// The test waits for the season screen's calls to finish before adding one full card
		// ticket.
		awaitCalls();
		click(season, R.id.btn_issk_full_inc);
		assertEquals("1", textOf(season, R.id.ed_issk_full));
		assertEquals("150.0", textOf(season, R.id.tv_issk_total_amount));
	}

	// ---- steps

	static void assertDialog(Activity activity, int title, int message) {
		classes.CustomDialog dialog = awaitDialog();
		// Checks the message, then leaves the title check and the dismissal to the base
		// assertDialog.
		assertEquals(activity.getString(message), dialog.tv_message.getText().toString());
		assertDialog(activity, title);
	}

	static ListView groupPrices(Activity secim) {
		ListView list = (ListView) secim.findViewById(R.id.list_view_bilet_secim);
		// The same wait as the base prices(): the list counts as ready at 15 rows.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
		return list;
	}

	Activity groupSelection() throws Exception {
		Activity menu = next(launchApp());
		click(menu, R.id.btn_menu_group_ticket);
		return next(menu);
	}

	/** A student group of five. */
	Activity grupSecim() throws Exception {
		Activity islem = groupSelection();
		// A single student-group click is enough for this order to pass Next.
		click(islem, R.id.btn_gbs_student_group_inc);
		click(islem, R.id.btn_gbs_next);
		return next(islem);
	}

	static void chooseGroupDay(Activity secim, int row) {
		DBHandler db = new DBHandler(secim);
		int count = db.GetPaketCount();
		ListView list = groupPrices(secim);
		shadowOf(list).populateItems();
		click(list.getChildAt(row).findViewById(R.id.btn_rgbs_choose));
		// One more packet in the database confirms that the day was saved.
		await(() -> db.GetPaketCount() == count + 1);
	}

	static Activity groupMisafir(Activity secim, int row) throws Exception {
		chooseGroupDay(secim, row);
		click(secim, R.id.btn_gbs_next);
		return next(secim);
	}

	static void fillGuests(Activity misafir, int count, int born) {
		for (int i = 1; i <= count; i++) {
			// Every guest gets the same name and birth date; with born set to 2005, all five are
			// accepted for the student ticket.
			type(misafir, i * 100 + 12, "Ogrenci");
			type(misafir, i * 100 + 13, "Kaya");
			click(misafir, i * 100 + 16);
			pickDate(born, 3, 3);
		}
	}

	/** Five students on the day in the row, then GrupOzet. */
	static Activity ozet(Activity secim, int row) throws Exception {
		Activity misafir = groupMisafir(secim, row);
		fillGuests(misafir, 5, 2005);
		click(misafir, R.id.btn_bmb_devam);
		return next(misafir);
	}
}
