/*
 * Buys tickets through the full purchase flow, then works on the sale from its result screen:
 * search by PNR and surname, preview with decoded QR codes, and moving the sale to another day
 * with or without a payment. buy picks the first day whose row shows a given amount, so
 * NORMAL_DAY, CAMPAIGN_DAY and WITH_CHILD decide which day is bought. It approves the POS for that
 * payment only and sets it back to declining. The later helpers wait on list adapters before
 * touching rows, and sold() compares each screen with what the service recorded.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Calendar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

/** Sold tickets: search by PNR, preview with QR codes, date change with or without a difference. */
public class SoldTicketTest extends AppTest {

	@Test
	public void searchFindsTheSaleShowsItsDetailEveryTimeAndRefusesEmptyOrUnknownPnr() throws Exception {
		Activity arama = arama(buy(WITH_CHILD, true));
		ListView list = sales(arama);
		// The sale row shows 95.00 for the sale with a child. Its detail lists a full line and a
		// kid line and totals 95.0.
		assertEquals(WITH_CHILD, rowText(list, 0, R.id.tv_rsba_amount));
		// Opens the detail twice to check it comes back the same after being closed.
		for (int i = 0; i < 2; i++) {
			click(list.getChildAt(0).findViewById(R.id.btn_rsba_detay));
			Dialog detail = ShadowDialog.getLatestDialog();
			ListView lines = (ListView) detail.findViewById(R.id.lv_sba_detay);
			assertEquals(2, lines.getAdapter().getCount());
			assertEquals(arama.getString(R.string.tam_bilet), rowText(lines, 0, R.id.tv_sba_detay_bilet_tipi));
			assertEquals(arama.getString(R.string.ticket_kid), rowText(lines, 1, R.id.tv_sba_detay_bilet_tipi));
			assertEquals("95.0", text(detail, R.id.tv_sba_detay_total_amount));
			click(detail.findViewById(R.id.btn_sba_detay_close));
		}

		String pnr = textOf(arama, R.id.ed_sba_onay_kodu);
		// An empty PNR is refused with a dialog, and the earlier result stays in the list.
		type(arama, R.id.ed_sba_onay_kodu, "");
		click(arama, R.id.btn_sba_ara);
		assertDialog(arama, R.string.str_ad_sba_not_null_title);
		assertEquals(1, list.getAdapter().getCount());

		// Picks a six-digit code that differs from the sale's PNR, so the search returns no rows.
		type(arama, R.id.ed_sba_onay_kodu, pnr.equals("000000") ? "000001" : "000000");
		click(arama, R.id.btn_sba_ara);
		await(() -> list.getAdapter().getCount() == 0);
		// With the list empty, preview is refused as not searched.
		click(arama, R.id.btn_sba_onizleme);
		assertDialog(arama, R.string.str_ad_sba_not_searched_title);
		// The right PNR with a wrong surname also finds nothing.
		type(arama, R.id.ed_sba_onay_kodu, pnr);
		type(arama, R.id.ed_sba_soyad, "Baska");
		click(arama, R.id.btn_sba_ara);
		awaitCalls();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void previewShowsEachTicketWithItsQrCode() throws Exception {
		Activity arama = arama(buy(NORMAL_DAY, false));
		sales(arama);
		click(arama, R.id.btn_sba_onizleme);
		Activity onizleme = next(arama);
		assertTrue(onizleme instanceof BiletOnizleme);
		ListView tickets = (ListView) onizleme.findViewById(R.id.lv_boi);
		assertEquals(1, tickets.getAdapter().getCount());
		String pnr = sold().code;
		assertEquals(pnr, rowText(tickets, 0, R.id.tv_boi_confirmation_code));
		assertEquals("Ayse Yilmaz", rowText(tickets, 0, R.id.tv_boi_name));
		// Copies the 250 by 250 QR bitmap into ARGB pixels and decodes it with ZXing. The text
		// must begin with PNR:, the code and a semicolon.
		Bitmap qr = ((BitmapDrawable) ((ImageView) tickets.getChildAt(0).findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
		assertEquals(250, qr.getWidth());
		int[] pixels = new int[250 * 250];
		qr.getPixels(pixels, 0, 250, 0, 0, 250, 250);
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(250, 250, pixels)))).getText();
		assertTrue(text.startsWith("PNR:" + pnr + ";"));

		click(onizleme, R.id.btn_boi_geri);
		Intent back = shadowOf(onizleme).getNextStartedActivity();
		assertEquals(SatilanBiletArama.class.getName(), back.getComponent().getClassName());
		assertEquals("BILET_ONIZLEME", back.getStringExtra("PAGE_NAME"));
	}

	@Test
	public void dateChangeWithoutDifferenceMovesTheSaleToTheNewDay() throws Exception {
		Activity guncelleme = guncelleme(buy(NORMAL_DAY, false));
		// Next before any day is chosen is refused.
		click(guncelleme, R.id.btn_sbg_next);
		assertDialog(guncelleme, R.string.str_ad_sbg_not_choosed_title);
		click(guncelleme, R.id.btn_sbg_sorgula);
		// days waits for exactly 15 day rows. Paging forward must change the first date, and
		// paging back must restore it.
		ListView days = days(guncelleme);
		String first = rowText(days, 0, R.id.tv_sbg_tarih);
		click(guncelleme, R.id.btn_sbg_next_days);
		await(() -> !first.equals(rowText(days(guncelleme), 0, R.id.tv_sbg_tarih)));
		click(guncelleme, R.id.btn_sbg_previous_days);
		await(() -> first.equals(rowText(days(guncelleme), 0, R.id.tv_sbg_tarih)));

		// Moving to another normal-priced day costs nothing extra. The info is the no-difference
		// text and the result screen follows directly.
		Activity sonuc = moveTo(guncelleme, NORMAL_DAY, guncelleme.getString(R.string.sbg_info_farksiz_text));
		DBProgramParam pp = new DBHandler(sonuc).getLastProgramParam();
		// The result screen's date and the service's reservation id must match what the program
		// param stored for the new day.
		assertEquals(new classes.DateHandler(sonuc).ConvertLongDateString(pp.get_sba_diffDate()), textOf(sonuc, R.id.tv_sbs_tarih));
		assertEquals("Yilmaz", textOf(sonuc, R.id.tv_sbs_soyad));
		assertEquals(sold().code, textOf(sonuc, R.id.tv_sbs_onayKodu));
		assertEquals(Integer.parseInt(pp.get_sba_newReservationId()), sold().tickets.get(0).reservationId);

		click(sonuc, R.id.btn_sbs_bilet_sorgula);
		Activity arama = next(sonuc);
		// The query button reopens the search prefilled with the same PNR and surname.
		assertEquals(sold().code, textOf(arama, R.id.ed_sba_onay_kodu));
		assertEquals("Yilmaz", textOf(arama, R.id.ed_sba_soyad));
		click(sonuc, R.id.btn_sbs_kapat);
		assertEquals(SplashScreen.class.getName(), shadowOf(sonuc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dateChangeToADearerDayIsPaidFirst() throws Exception {
		// Makes today's weekday a campaign day so a 48.00 day can be bought. Moving to a 60.00 day
		// then costs the 12.0 difference (60.00 minus 48.00).
		service.data.setProperty("campaign.days", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
		Activity guncelleme = guncelleme(buy(CAMPAIGN_DAY, false));
		click(guncelleme, R.id.btn_sbg_sorgula);
		Activity odeme = moveTo(guncelleme, NORMAL_DAY, "12.0 TL ");
		assertTrue(odeme instanceof SatilanBiletOdeme);
		assertEquals("12.0", textOf(odeme, R.id.tv_sbo_total_amount));
		assertExpiryPickerMatchesField(odeme, R.id.ed_sbo_sk_tarihi);
		// Keeps the sale's reservation id to show that a failed payment leaves the sale on its old
		// day.
		int soldOn = sold().tickets.get(0).reservationId;

		fillPayer(odeme, R.id.ed_sbo_name);
		// An empty CVC2 is refused by the form. Then "000" is sent and the POS, set back to
		// declining by buy, refuses the payment.
		type(odeme, R.id.ed_sbo_cvc2, "");
		confirmPayment(odeme, R.id.btn_sbo_odeme_onay);
		assertDialog(odeme, R.string.str_ad_sbo_field_null_title);
		type(odeme, R.id.ed_sbo_cvc2, "000");
		confirmPayment(odeme, R.id.btn_sbo_odeme_onay);
		assertDialog(odeme, R.string.str_ad_sbo_payment_not_finished_title);
		assertFalse(odeme.isFinishing());
		assertEquals(soldOn, sold().tickets.get(0).reservationId);

		// After approve the payment goes through and the sale gets a new reservation id. The POS
		// request at index 1 must carry the 12.0 amount.
		service.pos.approve();
		confirmPayment(odeme, R.id.btn_sbo_odeme_onay);
		Activity sonuc = next(odeme);
		assertTrue(sonuc instanceof SatilanBiletSonuc);
		assertNotEquals(soldOn, sold().tickets.get(0).reservationId);
		assertEquals("12.0", service.pos.requests.get(1)[0]);
		assertEquals("1", service.flows.outbox.get(service.flows.outbox.size() - 1).get("option"));
		assertTrue(service.flows.outbox.get(service.flows.outbox.size() - 1).get("messageText").startsWith("DEGERLI MISAFIRIMIZ"));
	}

	// ---- steps

	static final String NORMAL_DAY = "60.00", CAMPAIGN_DAY = "48.00", WITH_CHILD = "95.00";

	/**
	 * Returns the first row at or after from whose amount text equals amount, and otherwise fails
	 * the test. moveTo starts from 1 to skip the first listed day.
	 */
	static int rowWith(ListView list, int amountId, String amount, int from) {
		for (int row = from; row < list.getAdapter().getCount(); row++)
			if (amount.equals(rowText(list, row, amountId)))
				return row;
		throw new AssertionError("no day costs " + amount);
	}

	/** Buys one full ticket, and a child's if asked, on the first day that costs the amount; returns BiletSonuc. */
	Activity buy(String amount, boolean child) throws Exception {
		Activity islem = islemSecim();
		if (child)
			click(islem, R.id.btn_bs_kid_inc);
		click(islem, R.id.btn_bs_next);
		Activity secim = next(islem);
		choose(secim, rowWith(prices(secim), R.id.tv_rbs_amount, amount, 0));
		click(secim, R.id.btn_bs_next);
		Activity misafir = next(secim);
		// Guest ids are number times 100 plus 12 for name, 13 for surname and 16 for the date
		// button. The child is born eight years back.
		for (int guest = 1; guest <= (child ? 2 : 1); guest++) {
			type(misafir, guest * 100 + 12, guest == 1 ? "Ayse" : "Can");
			type(misafir, guest * 100 + 13, "Yilmaz");
			click(misafir, guest * 100 + 16);
			pickDate(guest == 1 ? 1990 : Calendar.getInstance().get(Calendar.YEAR) - 8, 5, 17);
		}
		click(misafir, R.id.btn_bmb_devam);
		Activity odeme = odeme(next(misafir));
		fillPayer(odeme, R.id.ed_boo_name);
		// The POS is set to approve for this purchase and back to decline after it, so a later
		// payment declines until approve is called again.
		service.pos.approve();
		confirmPayment(odeme, R.id.btn_boo_odeme_onay);
		Activity sonuc = next(odeme);
		service.pos.decline();
		return sonuc;
	}

	/** From BiletSonuc to the search, prefilled with the sale, and searches. */
	static Activity arama(Activity sonuc) throws Exception {
		click(sonuc, R.id.btn_bso_bilet_sorgula);
		Activity arama = next(sonuc);
		click(arama, R.id.btn_sba_ara);
		return arama;
	}

	static ListView sales(Activity arama) {
		ListView list = (ListView) arama.findViewById(R.id.lv_sba);
		// Waits until the search has an adapter holding exactly one sale.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return list;
	}

	static Activity guncelleme(Activity sonuc) throws Exception {
		Activity arama = arama(sonuc);
		// Change on the only sale row opens the date change screen.
		click(sales(arama).getChildAt(0).findViewById(R.id.btn_rsba_degistir));
		return next(arama);
	}

	static ListView days(Activity guncelleme) {
		ListView list = (ListView) guncelleme.findViewById(R.id.lv_sbg);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
		return list;
	}

	/** Chooses a later day that costs the amount, goes on, sees the info that begins so and confirms; returns the next screen. */
	static Activity moveTo(Activity guncelleme, String amount, String info) throws Exception {
		// Calls days again, so moveTo can follow a query directly and waits for the 15 rows
		// itself.
		ListView days = days(guncelleme);
		click(days.getChildAt(rowWith(days, R.id.tv_sbg_amount, amount, 1)).findViewById(R.id.btn_sbg_choose));
		awaitCalls();
		click(guncelleme, R.id.btn_sbg_next);
		// The difference dialog's info must begin with the given text. Confirming it opens the
		// payment screen when a difference is due, otherwise the result screen.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_ddga_info).startsWith(info));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ddga_devam));
		return next(guncelleme);
	}
}
