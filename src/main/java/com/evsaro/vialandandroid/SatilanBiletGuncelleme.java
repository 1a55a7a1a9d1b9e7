/*
 * Lets the user move an already sold ticket package to a new date: it queries the service for
 * packages near a chosen date, reserves one, then compares prices. The reservation being changed
 * is the sba reservation id in the last program parameter row of the local database, matched
 * against cached DBPaket rows to prefill the current date and amount. Every service call runs
 * through AsyncServiceCall with this activity as listener, and onTaskComplete dispatches on the
 * returned method name. The needed order is query, choose a row, then Next, because the price
 * comparison needs choosenSRPaket, which only a reservation reply sets.
 */
package com.evsaro.vialandandroid;

import adapters.ADPSBGuncelleme;
import adapters.SBGuncellemeAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import classes.CustomDialog;
import classes.DateHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRDurum;
import service.connection.SROnbes;
import service.connection.SRPaket;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

public class SatilanBiletGuncelleme extends Activity implements AsyncServiceCallListener {
	/**
	 * Id passed to showDialog by the date field's touch listener and matched in onCreateDialog to
	 * build the date picker.
	 */
	static final int DATE_DIALOG_ID = 9;
	/**
	 * Package from the last successful reservation reply; null until one arrives, and Next refuses
	 * to continue while it is null.
	 */
	SRPaket choosenSRPaket;
	TextView tv_sbg_date, tv_sbg_explanation, tv_sbg_amount, tv_sbg_currency, tv_sbg_title_date;
	EditText ed_sbg_date;
	/**
	 * Read from the tapped row's button tag in SBGuncellemeChooseHandler; a value above zero
	 * selects the campaign reservation call instead of the plain one.
	 */
	int campaignId;
	String eglence_aciklama;
	Button btn_sbg_sorgula, btn_sbg_previous_days, btn_sbg_next_days, btn_sbg_back, btn_sbg_next;

	/**
	 * Built from the latest service reply by SetSBGuncellemeAdapter and read later by the runnable
	 * that BindSBGuncellemeList posts.
	 */
	ADPSBGuncelleme[] adpSBGuncellemeArray;
	ListView lv_sb_guncelleme;

	/**
	 * Initial values for the date picker; onCreate overwrites them with today's date, and
	 * onDateSet replaces them. mMonth is zero-based as in Calendar.
	 */
	private int mYear = 2014;
	private int mMonth = 3;
	private int mDay = 1;

	Context context = this;
	SatilanBiletGuncelleme satilanBiletGuncelleme = this;
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	/**
	 * Date in display form used as the base for the 15 day buttons and for the list title; set by
	 * Query, by the day buttons, and at start from the stored package or today.
	 */
	String SelectedDate = "";
	Dialog infoDialog = null;

	/**
	 * Sent as the PAGE_NAME extra to every activity started from here; REQUEST_PAGE_NAME holds the
	 * caller's value and is used only in the start log.
	 */
	String CURRENT_PAGE_NAME = "SATILAN_BILET_GUNCELLEME";
	String REQUEST_PAGE_NAME = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satilan_bilet_guncelleme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		tv_sbg_date = (TextView) findViewById(R.id.tv_sbg_date);
		tv_sbg_explanation = (TextView) findViewById(R.id.tv_sbg_explanation);
		tv_sbg_amount = (TextView) findViewById(R.id.tv_sbg_amount);
		tv_sbg_currency = (TextView) findViewById(R.id.tv_sbg_currency);

		tv_sbg_title_date = (TextView) findViewById(R.id.tv_sbg_title_date);
		tv_sbg_title_date.setText("");

		ed_sbg_date = (EditText) findViewById(R.id.ed_sbg_date);
		btn_sbg_sorgula = (Button) findViewById(R.id.btn_sbg_sorgula);
		btn_sbg_previous_days = (Button) findViewById(R.id.btn_sbg_previous_days);
		btn_sbg_next_days = (Button) findViewById(R.id.btn_sbg_next_days);
		btn_sbg_back = (Button) findViewById(R.id.btn_sbg_back);
		btn_sbg_next = (Button) findViewById(R.id.btn_sbg_next);

		eglence_aciklama = context.getResources().getString(R.string.eglence_aciklama);

		// Exceptions here are swallowed; if getExtras() returns null the calendar lines are
		// skipped, so REQUEST_PAGE_NAME stays empty and the picker keeps its field defaults.
		try {
			choosenSRPaket = null;
			Intent intent = getIntent();
			REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");

			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		} catch (Exception ex) {
		}

		// Prefill: when the stored reservation id matches a cached DBPaket, its date, amount and
		// currency are shown; otherwise today's date with blank fields. The loop does not break,
		// so with several matches the last one wins.
		DBProgramParam pp = dbHandler.getLastProgramParam();
		boolean isShowing = false;

		if (!pp.get_sba_reservationId().equals("")) {
			long reservationId = Long.valueOf(pp.get_sba_reservationId());
			if (reservationId > 0 && dbHandler.GetPaketCount() > 0) {
				List<DBPaket> dbPaketList = dbHandler.GetPaketList();
				for (DBPaket dbPaket : dbPaketList) {
					long rId = Long.valueOf(dbPaket.get_reservationId());
					if (rId == reservationId) {
						isShowing = true;

						String date = dbPaket.get_reservationDt();
						ed_sbg_date.setText(date);
						SelectedDate = date;

						tv_sbg_date.setText(dateHandler.ConvertLongDateString(date));
						tv_sbg_explanation.setText(eglence_aciklama);
						tv_sbg_amount.setText(dbPaket.get_totalAmount());
						tv_sbg_currency.setText(dbPaket.get_currency());
					}
				}
			}
		}

		if (!isShowing) {
			ed_sbg_date.setText(dateHandler.getDate());
			SelectedDate = dateHandler.getDate();
			tv_sbg_date.setText("");
			tv_sbg_explanation.setText("");
			tv_sbg_amount.setText("");
			tv_sbg_currency.setText("");
		}

		// Query takes the date field text, keeps its display form in SelectedDate for the title
		// and day buttons, and sends the server form to the service.
		btn_sbg_sorgula.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!ed_sbg_date.getText().toString().equals("")) {
					String date = ed_sbg_date.getText().toString();
					SelectedDate = date;
					date = dateHandler.ConvertToServerDate(date);
					CallRenewTicketPrice(date);
				} else {
					String title = getResources().getString(R.string.str_ad_sbg_null_date_title);
					String message = getResources().getString(R.string.str_ad_sbg_null_date_message);
					ShowCustomDialog(title, message);
				}
			}
		});

		// Shifts from SelectedDate rather than from the field text and queries at once; the date
		// field itself is not updated, so Query afterwards restarts from the field.
		btn_sbg_previous_days.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String date = SelectedDate;
				date = dateHandler.DecrementDateByValue(date, 15);
				SelectedDate = date;
				date = dateHandler.ConvertToServerDate(date);
				CallRenewTicketPrice(date);
			}
		});

		btn_sbg_next_days.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String date = SelectedDate;
				date = dateHandler.IncrementDateByValue(date, 15);
				SelectedDate = date;
				date = dateHandler.ConvertToServerDate(date);
				CallRenewTicketPrice(date);
			}
		});

		btn_sbg_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LogWriter.SetLog(context, "SBGuncelleme", "1",
						"<Activity>Activity Sonlandırılıyor.(Geri Butonu - SatilanBiletArama)</Activity>");
				Intent intent = new Intent(SatilanBiletGuncelleme.this, SatilanBiletArama.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});

		// Next only opens the comparison dialog once a reservation reply has set choosenSRPaket.
		btn_sbg_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (choosenSRPaket != null) {
					showInfoDialog();
				} else {
					String title = getResources().getString(R.string.str_ad_sbg_not_choosed_title);
					String message = getResources().getString(R.string.str_ad_sbg_not_choosed_message);
					ShowCustomDialog(title, message);
				}
			}
		});

		// Any touch on the date field opens the managed date dialog; returning false lets the
		// EditText still handle the event.
		ed_sbg_date.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});

		LogWriter.SetLog(context, "SBGuncelleme", "1", "<Activity>Activity Başlatılıyor.</Activity><RequestPage>"
				+ REQUEST_PAGE_NAME + "</RequestPage>");
	}

	/**
	 * Only stores the picked date and writes it into the field; nothing is sent until Query is
	 * pressed.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateCardDate();
		}
	};

	/**
	 * Returns null for any id other than DATE_DIALOG_ID.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Writes the picker values as day.month.year with day and month padded to two digits, adding
	 * one to the zero-based month: day 5 with month index 8 gives "05" and "09".
	 */
	protected void updateCardDate() {

		String localDay = "";
		if (mDay < 10) {
			localDay = "0" + String.valueOf(mDay);
		} else {

			localDay = String.valueOf(mDay);
		}

		String localMonth = "";
		String localYear = "";

		int temp_month = mMonth + 1;
		if (temp_month < 10) {
			localMonth = "0" + temp_month;
		} else {
			localMonth = Integer.toString(temp_month);
		}

		localYear = Integer.toString(mYear);

		ed_sbg_date.setText(new StringBuilder().append(localDay).append(".").append(localMonth).append(".")
				.append(localYear));

	}

	/**
	 * Expects date already in server form, while the title is built from SelectedDate. Sends
	 * reservationId, date and userId; the reply reaches onTaskComplete under
	 * GET_RENEWED_TICKET_PRICE and refills the list.
	 */
	private void CallRenewTicketPrice(String date) {

		DBProgramParam pp = dbHandler.getLastProgramParam();

		String titleDate = dateHandler.ConvertShortDateString(SelectedDate);
		// The title is set before the reservation id check, so it changes even when the error
		// dialog is shown instead of a request.
		tv_sbg_title_date.setText(titleDate);

		if (!pp.get_sba_reservationId().equals("")) {
			long reservationId = Long.valueOf(pp.get_sba_reservationId());
			String methodName = ServiceCode.GET_RENEWED_TICKET_PRICE;
			AsyncServiceCall call = new AsyncServiceCall(context, satilanBiletGuncelleme);
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			serviceParameterList.add(new ServiceParameter("reservationId", reservationId));
			serviceParameterList.add(new ServiceParameter("date", date));
			serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
			ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
			call.execute(spt);

			// Log entry repeats the three request parameters as tagged text.
			String s = "<MethodName>" + ServiceCode.GET_RENEWED_TICKET_PRICE + "</MethodName>";
			String s1 = "<ParamInfo><ParamName>reservationId</ParamName><ParamValue>" + reservationId
					+ "</ParamValue></ParamInfo>";
			String s2 = "<ParamInfo><ParamName>date</ParamName><ParamValue>" + date + "</ParamValue></ParamInfo>";
			String s3 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>" + pp.get_user_uid()
					+ "</ParamValue></ParamInfo>";
			LogWriter.SetLog(context, "SBGuncelleme", "1", "<ServiceRequest>" + s + "<CallType>1</CallType>" + s1 + s2
					+ s3 + "</ServiceRequest>");
		} else {
			String title = getResources().getString(R.string.str_ad_sbg_reservationId_notFound_title);
			String message = getResources().getString(R.string.str_ad_sbg_reservationId_notFound_message);
			ShowCustomDialog(title, message);
		}
	}

	/**
	 * Builds a non-cancelable dialog whose text comes from GetDiffResult; Continue calls
	 * GetDiffResult again, so its decision uses the data present when pressed.
	 */
	public void showInfoDialog() {
		infoDialog = new Dialog(context, R.style.custom_blue_dialog);
		infoDialog.setContentView(R.layout.dialog_sbg_info);
		infoDialog.setTitle(R.string.str_ds_sba_info_title);
		infoDialog.setCancelable(false);

		TextView tv_info = (TextView) infoDialog.findViewById(R.id.tv_ddga_info);

		Button btnDevam = (Button) infoDialog.findViewById(R.id.btn_ddga_devam);
		btnDevam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A positive difference stores ids, amount, currency and date in the program
				// parameter row and opens the payment activity. Otherwise the same values are
				// stored and INS_RENEWED_TICKET is sent directly. Since GetDiffResult sets the
				// difference to 0 when the old amount is not lower, old 100 and new 80 take the
				// direct path, while old 100 and new 130 go to payment with 30.
				DiffResult diffResult = GetDiffResult();
				if (diffResult.state == true) {
					if (diffResult.diffAmount > 0) {
						DBProgramParam pp = dbHandler.getLastProgramParam();
						pp.set_sba_reservationId(String.valueOf(diffResult.oldReservationId));
						pp.set_sba_newReservationId(String.valueOf(diffResult.newReservationId));
						pp.set_sba_diffAmount(String.valueOf(diffResult.diffAmount));
						pp.set_sba_diffCurrency(String.valueOf(diffResult.newCurrency));
						pp.set_sba_diffDate(diffResult.diffDate);
						dbHandler.updateProgramParam(pp);

						if (infoDialog.isShowing()) {
							infoDialog.dismiss();
						}

						LogWriter.SetLog(context, "SBGuncelleme", "1",
								"<Activity>Activity Sonlandırılıyor.(İleri Butonu - SatilanBiletOdeme)</Activity>");
						Intent intent = new Intent(SatilanBiletGuncelleme.this, SatilanBiletOdeme.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						startActivity(intent);
						finish();
					} else {
						DBProgramParam pp = dbHandler.getLastProgramParam();
						pp.set_sba_reservationId(String.valueOf(diffResult.oldReservationId));
						pp.set_sba_newReservationId(String.valueOf(diffResult.newReservationId));
						pp.set_sba_diffAmount(String.valueOf(diffResult.diffAmount));
						pp.set_sba_diffCurrency(String.valueOf(diffResult.newCurrency));
						pp.set_sba_diffDate(diffResult.diffDate);
						dbHandler.updateProgramParam(pp);

						if (infoDialog.isShowing()) {
							infoDialog.dismiss();
						}

						// Only the two reservation ids come from the comparison; every other
						// parameter is a fixed constant. The reply is handled in onTaskComplete
						// under INS_RENEWED_TICKET.
						String methodName = ServiceCode.INS_RENEWED_TICKET;
						AsyncServiceCall call = new AsyncServiceCall(context, satilanBiletGuncelleme);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("oldReservationId", diffResult.oldReservationId));
						serviceParameterList.add(new ServiceParameter("newReservationId", diffResult.newReservationId));
						serviceParameterList.add(new ServiceParameter("unitId", 0));
						serviceParameterList.add(new ServiceParameter("userId", 0));
						serviceParameterList.add(new ServiceParameter("statusCode", ""));
						serviceParameterList.add(new ServiceParameter("transactionId", 0));
						serviceParameterList.add(new ServiceParameter("tranNumber", ""));
						serviceParameterList.add(new ServiceParameter("AuthCode", ""));
						serviceParameterList.add(new ServiceParameter("Response", "Approved"));
						serviceParameterList.add(new ServiceParameter("ProcReturnCode", "00"));
						serviceParameterList.add(new ServiceParameter("TransId", ""));
						serviceParameterList.add(new ServiceParameter("ErrMsg", ""));
						ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
						call.execute(spt);

						String s = "<MethodName>" + ServiceCode.INS_RENEWED_TICKET + "</MethodName>";
						String s1 = "<ParamInfo><ParamName>oldReservationId</ParamName><ParamValue>"
								+ diffResult.oldReservationId + "</ParamValue></ParamInfo>";
						String s2 = "<ParamInfo><ParamName>newReservationId</ParamName><ParamValue>"
								+ diffResult.newReservationId + "</ParamValue></ParamInfo>";
						LogWriter.SetLog(context, "SBGuncelleme", "1", "<ServiceRequest>" + s + "<CallType>1</CallType>"
								+ s1 + s2 + "</ServiceRequest>");
					}
				} else {
					String title = getResources().getString(R.string.str_ad_sbg_compare_choosed_err_title);
					String message = getResources().getString(R.string.str_ad_sbg_compare_choosed_err_message);
					ShowCustomDialog(title, message);
				}
			}
		});

		// Cancel only dismisses; choosenSRPaket stays, so Next can reopen the dialog.
		Button btnIptal = (Button) infoDialog.findViewById(R.id.btn_ddga_iptal);
		btnIptal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infoDialog.isShowing()) {
					infoDialog.dismiss();
				}
			}
		});

		// When the comparison fails the dialog is built but never shown, and an error dialog
		// appears instead.
		DiffResult diffResult = GetDiffResult();
		if (diffResult.state == true) {

			tv_info.setText(diffResult.infoText);

			infoDialog.show();
		} else {
			String title = getResources().getString(R.string.str_ad_sbg_compare_choosed_err_title);
			String message = getResources().getString(R.string.str_ad_sbg_compare_choosed_err_message);
			ShowCustomDialog(title, message);
		}
	}

	/**
	 * Result of comparing the stored reservation with the chosen package; state is true only when
	 * both amounts were found and parsed. newCurrency starts as "TL" until the chosen package
	 * supplies one.
	 */
	private class DiffResult {
		boolean state = false;
		String infoText = "";

		long oldReservationId = 0;
		double oldTotalAmount = 0;

		long newReservationId = 0;
		double newTotalAmount = 0;
		String newCurrency = "TL";
		double diffAmount = 0;

		String diffDate = "";
	}

	/**
	 * Old amount comes from the cached DBPaket whose id equals the stored reservation id, new
	 * amount from choosenSRPaket. Commas become dots before parsing, so "125,50" reads as 125.5.
	 * Any exception, including a non-numeric id, leaves state false.
	 */
	private DiffResult GetDiffResult() {
		DiffResult diffResult = new DiffResult();
		diffResult.state = false;

		try {
			diffResult.oldReservationId = 0;
			diffResult.oldTotalAmount = 0;
			diffResult.newReservationId = 0;
			diffResult.newTotalAmount = 0;
			diffResult.newCurrency = "TL";

			DBProgramParam pp = dbHandler.getLastProgramParam();

			if (!pp.get_sba_reservationId().equals("") && dbHandler.GetPaketCount() > 0) {
				diffResult.oldReservationId = Long.valueOf(pp.get_sba_reservationId());
				List<DBPaket> dbPaketList = dbHandler.GetPaketList();

				for (DBPaket dbPaket : dbPaketList) {
					long rId = Long.valueOf(dbPaket.get_reservationId());

					if (diffResult.oldReservationId == rId) {
						diffResult.oldTotalAmount = Double.parseDouble(dbPaket.get_totalAmount().replaceAll(",", "."));
						diffResult.state = true;
					}
				}
			} else {
				diffResult.state = false;
			}

			// Seçili paketin tutar ve döviz bilgisi
			if(diffResult.state == true){
				if (choosenSRPaket != null) {

					diffResult.newReservationId = Long.valueOf(choosenSRPaket.get_reservationId());

					try {
						diffResult.newTotalAmount = Double
								.parseDouble(choosenSRPaket.get_totalAmount().replaceAll(",", "."));
						diffResult.newCurrency = choosenSRPaket.get_currency();

						// The first ten characters of the chosen package's date are kept; a
						// shorter string throws and is caught here, clearing state.
						diffResult.diffDate = choosenSRPaket.get_reservationDT().substring(0, 10);

						// Tüm işlemler tamam state true döndür !!!
						diffResult.state = true;

					} catch (Exception ex) {
						diffResult.state = false;
					}
				} else {
					diffResult.state = false;
				}
			}						

			if (diffResult.state == true) {
				// Equal or higher old amount means no payment and a fixed text. Otherwise the text
				// is the difference, a space, the currency and a resource string: new 130 and old
				// 100 give "30.0 TL" followed by that string.
				if (diffResult.oldTotalAmount >= diffResult.newTotalAmount) {
					String infoText = getResources().getString(R.string.sbg_info_farksiz_text);
					diffResult.infoText = infoText;

					diffResult.diffAmount = 0;
				} else {
					double diffAmount = diffResult.newTotalAmount - diffResult.oldTotalAmount;

					String infoText = "";
					infoText = infoText + String.valueOf(diffAmount);
					infoText = infoText + " ";
					infoText = infoText + diffResult.newCurrency;
					infoText = infoText + getResources().getString(R.string.sbg_info_farkli_text);

					diffResult.infoText = infoText;
					diffResult.diffAmount = diffAmount;
				}
			}
		} catch (Exception ex) {
			diffResult.state = false;
		}

		return diffResult;
	}

	/**
	 * Turns each service row into a list row in the same order and size. The date is its first ten
	 * characters, shown in long form when the conversion returns non-empty text, otherwise as is.
	 * An unparsable campaign id becomes 0, which later selects the plain reservation call.
	 */
	public void SetSBGuncellemeAdapter(SROnbes[] srOnbesArray) {
		adpSBGuncellemeArray = new ADPSBGuncelleme[srOnbesArray.length];
		int i = 0;
		for (SROnbes srOnbes : srOnbesArray) {
			ADPSBGuncelleme adpSBGuncelleme = new ADPSBGuncelleme();
			adpSBGuncelleme.set_reservationId(Long.valueOf(srOnbes.get_reservationId()));

			String date = srOnbes.get_reservationDT().substring(0, 10);
			String lastDateString = dateHandler.ConvertLongDateString(date);
			if (!lastDateString.equals("")) {
				adpSBGuncelleme.set_date(lastDateString);
			} else {
				adpSBGuncelleme.set_date(date);
			}

			adpSBGuncelleme.set_explanation(srOnbes.get_explanation());
			adpSBGuncelleme.set_amount(srOnbes.get_totalAmount());
			adpSBGuncelleme.set_currency(srOnbes.get_currency());
			adpSBGuncelleme.set_enable(Integer.valueOf(srOnbes.get_enable()));

			try {
				adpSBGuncelleme.set_campaignId(Integer.valueOf(srOnbes.get_campaignId()));
			} catch (Exception ex) {
				adpSBGuncelleme.set_campaignId(0);
			}

			adpSBGuncellemeArray[i] = adpSBGuncelleme;
			i++;
		}
	}

	/**
	 * Posting defers the adapter swap to the list view's message queue; the runnable looks the
	 * view up again and installs a new adapter over adpSBGuncellemeArray on each call.
	 */
	public void BindSBGuncellemeList() {

		if (lv_sb_guncelleme == null) {
			lv_sb_guncelleme = (ListView) findViewById(R.id.lv_sbg);
		}

		lv_sb_guncelleme.post(new Runnable() {
			public void run() {
				ListView lv_sb_guncelleme = (ListView) findViewById(R.id.lv_sbg);
				lv_sb_guncelleme.refreshDrawableState();

				SBGuncellemeAdapter adapter = new SBGuncellemeAdapter(SatilanBiletGuncelleme.this,
						R.layout.row_satilan_bilet_guncelleme, adpSBGuncellemeArray);
				try {
					adapter.setNotifyOnChange(true);
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}

				lv_sb_guncelleme.invalidate();
				lv_sb_guncelleme.setAdapter(adapter);
				lv_sb_guncelleme.invalidate();
			}
		});
	}

	/**
	 * Handles a row's choose button by reading its tags: the default tag must hold the reservation
	 * id as a Long and the biletGuncellemeCampaignId tag an Integer, or the casts throw. A
	 * campaign id above zero sends the campaign reservation call with campaignId before
	 * reservationId; otherwise only reservationId is sent.
	 */
	public void SBGuncellemeChooseHandler(View v) {
		View parent = (View) v.getParent();
		if (parent != null) {
			Button btn_choose = (Button) parent.findViewById(R.id.btn_sbg_choose);
			long reservationId = (Long) btn_choose.getTag();

			campaignId = (Integer) btn_choose.getTag(R.id.biletGuncellemeCampaignId);

			AsyncServiceCall call = new AsyncServiceCall(context, satilanBiletGuncelleme);
			String methodName = "";
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();

			if (campaignId > 0) {
				methodName = ServiceCode.INS_RENEWED_CAMPAIGN_RESERVATION;
				serviceParameterList.add(new ServiceParameter("campaignId", campaignId));
			} else {
				methodName = ServiceCode.INS_RENEWED_RESERVATION;
			}

			serviceParameterList.add(new ServiceParameter("reservationId", reservationId));
			ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
			call.execute(spt);

			// Log text mirrors the request built above, with the method name and parameters chosen
			// by the same campaignId test.
			StringBuilder sb = new StringBuilder();
			sb.append("<ServiceRequest>");
			if (campaignId > 0) {
				sb.append("<MethodName>" + ServiceCode.INS_RENEWED_CAMPAIGN_RESERVATION + "</MethodName>");
				sb.append("<ParamInfo><ParamName>campaignId</ParamName><ParamValue>" + campaignId
						+ "</ParamValue></ParamInfo>");
			} else {
				sb.append("<MethodName>" + ServiceCode.INS_RENEWED_RESERVATION + "</MethodName>");
			}
			sb.append("<CallType>1</CallType>");
			sb.append("<ParamInfo><ParamName>reservationId</ParamName><ParamValue>" + reservationId
					+ "</ParamValue></ParamInfo>");
			sb.append("</ServiceRequest>");
			LogWriter.SetLog(context, "SBGuncelleme", "1", sb.toString());
		}
	}

	/**
	 * Logs the reply first, swallowing logging errors, then acts on the result code. Success
	 * dispatches on the method name; the five session-related codes open the session dialog; any
	 * other result is only logged.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) {
		try {
			String s = "<MethodName>" + returnPackage.get_methodName() + "</MethodName>";
			String s1 = "<CallType>" + returnPackage.get_call_type() + "</CallType>";
			String s2 = "<ResultInfo><Result>" + String.valueOf(returnPackage.get_result()) + "</Result><Description>"
					+ returnPackage.get_description() + "</Description></ResultInfo>";
			LogWriter.SetLog(context, "SBGuncelleme", String.valueOf(returnPackage.get_result()),
					"<ServiceResult>" + s + s1 + s2 + "</ServiceResult>");
		} catch (Exception ex) {
		}

		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE) {
			// The price reply replaces the list contents with the packages found near the queried
			// date.
			if (returnPackage.get_methodName().equals(ServiceCode.GET_RENEWED_TICKET_PRICE)) {
				// Bilet Satış Güncelleme
				SROnbes[] srOnbesArray = returnPackage.get_onbesArray();
				SetSBGuncellemeAdapter(srOnbesArray);
				BindSBGuncellemeList();
			} else if (returnPackage.get_methodName().equals(ServiceCode.INS_RENEWED_RESERVATION)
					|| returnPackage.get_methodName().equals(ServiceCode.INS_RENEWED_CAMPAIGN_RESERVATION)) {
				// Bilet Tutuldu
				SROnbes[] srOnbesArray = returnPackage.get_onbesArray();
				SetSBGuncellemeAdapter(srOnbesArray);
				BindSBGuncellemeList();

				// choosenSRPaket changes only when the reply carries packages; otherwise the
				// previous choice stays.
				if(returnPackage.get_paketArray() != null && returnPackage.get_paketArray().length > 0)
					choosenSRPaket = returnPackage.get_paketArray()[0];				
			} else if (returnPackage.get_methodName().equals(ServiceCode.INS_RENEWED_TICKET)) {
				SRDurum srDurum = returnPackage.get_durum();
				boolean state = false;
				// Success needs a status object whose error code parses to 0; anything else,
				// including a missing status, shows the renewal error dialog.
				if (srDurum != null &&Integer.valueOf(srDurum.get_errorCode()) == 0) {
					state = true;
					LogWriter
							.SetLog(context, "SBGuncelleme", "1",
									"<Activity>Activity Sonlandırılıyor.(İleri Butonu - SatilanBiletSonuc)</Activity>");
					Intent intent = new Intent(this, SatilanBiletSonuc.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}

				if (state == false) {
					String title = getResources().getString(R.string.str_ad_sbg_renewed_error_title);
					String message = getResources().getString(R.string.str_ad_sbg_renewed_error_message);
					ShowCustomDialog(title, message);
				}
			}
		} else if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE) {
			ShowCustomDialogForSessionFall();
		}
	}

	/**
	 * Text is set after show(); the OK handler is attached only when the dialog has an OK button.
	 */
	public void ShowCustomDialog(String title, String message) {
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();

		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * OK closes the dialog, logs with level "-1", starts SplashScreen and finishes this activity,
	 * so any pending choice here is dropped.
	 */
	public void ShowCustomDialogForSessionFall() {
		String title = getResources().getString(R.string.str_ad_session_fall_title);
		String message = getResources().getString(R.string.str_ad_session_fall_message);

		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();

		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}

					LogWriter.SetLog(context, "SBGuncelleme", "-1",
							"<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent = new Intent(SatilanBiletGuncelleme.this, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	/**
	 * Does the same as the Back button instead of calling super, so the search activity is always
	 * started again rather than resumed from the stack.
	 */
	@Override
	public void onBackPressed() {
		LogWriter.SetLog(context, "SBGuncelleme", "1",
				"<Activity>Activity Sonlandırılıyor.(BackPressed - SatilanBiletArama)</Activity>");
		Intent intent = new Intent(SatilanBiletGuncelleme.this, SatilanBiletArama.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}
