/*
 * Lets the user query group ticket prices for a date window, pick a date to reserve, manage a
 * basket of reservations and then go on to the next step. onCreate reads the stored ticket
 * selection (DBBiletSecim), turns it into a selection string and calls GET_GROUP_CARD_PRICES
 * asynchronously. Every service call names this activity as its listener, so all results come back
 * to onTaskComplete. That method branches on method name and call type: it rebuilds the price
 * list, replaces the local package and ticket tables, refreshes totals, or starts another
 * activity. State shared across the handlers lives in fields (SelectedDate, ticketCount, the
 * adapter arrays, sepetDialog) and in the dbHandler tables. Each adapter array must be filled
 * before it is bound, and the basket dialog's text views must exist before SetSepetTotalAmount
 * runs.
 */
package com.evsaro.vialandandroid;

import adapters.ADPGrupSecim;
import adapters.ADPSepet;
import adapters.GrupSecimAdapter;
import adapters.SepetAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import classes.CustomDialog;
import classes.DateHandler;
import classes.DateTimePicker;
import classes.ExtensionOperation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRBilet;
import service.connection.SROnbes;
import service.connection.SRPaket;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBilet;
import sqlite.database.DBBiletMisafir;
import sqlite.database.DBBiletSecim;
import sqlite.database.DBGrupSecim;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * Implements AsyncServiceCallListener so that every AsyncServiceCall built with grupSecim as
 * listener reports back through onTaskComplete, whether the call came from a button, a row or a
 * dialog.
 */
public class GrupSecim extends Activity implements AsyncServiceCallListener {

	// -- [START] UI Elements & Objects --

	Button btn_gbs_previous_days;
	/**
	 * The previous and next day buttons move SelectedDate by 15 days and ask for prices again for
	 * the new start date; both leave the stored selection row unchanged.
	 */
	Button btn_gbs_next_days;
	TextView tv_gbs_title_date;

	/**
	 * The basket button's text shows the summed package total and currency, written by
	 * setBiletSecimTotalAmount; a click opens the basket dialog.
	 */
	Button btn_gbs_basket;
	Button btn_gbs_ticket_search;
	Button btn_gbs_next;

	TextView tv_bs_group_ticket_info_link;

	/**
	 * The basket list inside sepetDialog, looked up again each time BindSepetAdapter runs.
	 */
	ListView lv_sepet;

	SepetAdapter sepetAdapter;

	/**
	 * Looked up lazily in BindBiletSecimList, and looked up once more inside the posted runnable.
	 */
	ListView lv_bilet_secim;

	/**
	 * Row models for the price list, one per SROnbes in the last successful response;
	 * SetBiletSecimAdapter replaces the array and the runnable posted by BindBiletSecimList reads
	 * it.
	 */
	ADPGrupSecim[] adpGrupSecimArray;
	/**
	 * Row models for the basket, built from the local DBPaket table; an empty array when no
	 * packages are stored, so the adapter never receives null from that path.
	 */
	ADPSepet[] adpSepetArray;

	/**
	 * Kept as a field rather than a local because updateCardDate writes the picked date here from
	 * the date picker callback, and the date button parses it back using the dd.MM.yyyy pattern.
	 */
	EditText ed_dba_date;

	DateTimePicker biletAraDialogPicker;

	/**
	 * Message texts loaded in onCreate and shown by GetSelectResult: the first when the group size
	 * rules fail, the second when no full, senior or student-group count is chosen.
	 */
	String info_info_group_ticket;
	String info_info_group_ticket_child;

	// -- [END] UI Elements & Objects --

	private int mYear = 2014;
	/**
	 * Date picker state. mMonth is zero-based, as Calendar.MONTH and DatePickerDialog expect;
	 * updateCardDate adds 1 when it writes the text. The date button overwrites all three fields
	 * before the picker opens.
	 */
	private int mMonth = 3;
	private int mDay = 1;
	/**
	 * Both fields refer to this activity: context is used for dialogs and logging, and grupSecim
	 * is passed to each AsyncServiceCall as its listener.
	 */
	Context context = this;
	GrupSecim grupSecim = this;
	/**
	 * The date currently shown in the title, in the stored selection's format; ConvertToServerDate
	 * turns it into the request date, and the ticket search button writes it back into the stored
	 * selection.
	 */
	private String SelectedDate = "";
	/**
	 * Database access for selections, packages, tickets, guests and program parameters; the helper
	 * is built in a field initializer with the activity as context.
	 */
	DBHandler dbHandler = new DBHandler(this);

	DateHandler dateHandler = new DateHandler(this);

	/**
	 * Created anew by each showSepetDialog call. The single and bulk delete results rebind the
	 * basket into it, and those deletes start from buttons inside this dialog.
	 */
	Dialog sepetDialog = null;
	Dialog biletAraDialog = null;

	/**
	 * Page tag passed to every LogWriter.SetLog call on this screen.
	 */
	String LOG_PAGE_NAME = "GBSecim";
	/**
	 * Sent as the PAGE_NAME extra to each activity started from here, so that screen knows where
	 * the user came from.
	 */
	String CURRENT_PAGE_NAME = "GRUP_SECIM";
	/**
	 * PAGE_NAME extra of the incoming intent, or empty when missing; the value
	 * ISLEM_SECIM_GRUP_BILET makes the price requests send sepetCount 0.
	 */
	String REQUEST_PAGE_NAME = "";

	/**
	 * Running sum of the full, child and senior counts in the search dialog. It is recomputed when
	 * the dialog opens and kept in step by the plus and minus buttons of those three fields. Baby
	 * and student-group counts are not included. The plus buttons stop at 50, and GetSelectResult
	 * tests it against 10.
	 */
	int ticketCount = 0;

	private final int BACK_PRESSED_DEL_RESERVATION_BY_SESSION = 3;

	/**
	 * Id shared by showDialog, onCreateDialog and onPrepareDialog for the managed date picker
	 * dialog.
	 */
	static final int DATE_DIALOG_ID = 9;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			// The layout has to be set before any findViewById call below, or each of them returns
			// null.
			setContentView(R.layout.grup_secim);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// *** Eğer softkeyboard mevcut ise bazı cihazlarda activity adeta ekranı
			// aşağı itiyor.
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// --- [START] [START] UI Elements ---
			// Title Date Handlers
			btn_gbs_previous_days = (Button) this.findViewById(R.id.btn_gbs_previous_days);
			btn_gbs_next_days = (Button) this.findViewById(R.id.btn_gbs_next_days);
			tv_gbs_title_date = (TextView) this.findViewById(R.id.tv_gbs_title_date);

			// Buttons
			btn_gbs_basket = (Button) this.findViewById(R.id.btn_gbs_basket);
			btn_gbs_ticket_search = (Button) this.findViewById(R.id.btn_gbs_ticket_search);
			btn_gbs_next = (Button) this.findViewById(R.id.btn_gbs_next);

			// Resolved once here, because GetSelectResult reads them later from the search
			// dialog's handler.
			info_info_group_ticket = this.getResources().getString(R.string.str_info_group_ticket);
			info_info_group_ticket_child = this.getResources().getString(R.string.str_info_group_ticket_child);
			// The link listener further down is attached through this local view.
			TextView tv_bs_group_ticket_info_link = (TextView) this.findViewById(R.id.tv_bs_group_ticket_info_link);

			// --- [END] [START] UI Elements ---

			try {
				Intent intent = this.getIntent();
				// getExtras() returns null when the intent carries no extras; the
				// NullPointerException that follows lands in the catch, which leaves
				// REQUEST_PAGE_NAME empty.
				if (intent.getExtras().getString("PAGE_NAME") != null) {
					REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
				} else {
					REQUEST_PAGE_NAME = "";
				}
			} catch (Exception ex) {
				REQUEST_PAGE_NAME = "";
			}

			// Kayıtlı bilet seçimine göre grup bilet fiyatları sorgulanıyor.
			try {
				// Only the first stored selection row is used. With no rows, no request is sent,
				// SelectedDate stays empty and the list stays blank until a search is made.
				List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
				if (biletSecimList.size() > 0) {
					DBBiletSecim dbBiletSecim = biletSecimList.get(0);

					// -- [START] UI Binding
					// Request Values for Bilet Prices
					String secimString = GetSecimTableString(dbBiletSecim);
					// The stored date seeds SelectedDate; the day buttons shift it from here, and
					// the title shows its short form.
					SelectedDate = dbBiletSecim.get_date();
					tv_gbs_title_date.setText(dateHandler.ConvertShortDateString(SelectedDate));
					String requestDate = dateHandler.ConvertToServerDate(SelectedDate);

					int sepetCount = 0;
					try {
						// A visit that comes from the operation selection screen sends sepetCount
						// 0. Otherwise the stored count is used, with an empty value read as 1. A
						// parse failure is swallowed and leaves 0.
						if (REQUEST_PAGE_NAME.equals("ISLEM_SECIM_GRUP_BILET")) {
							sepetCount = 0;
						} else {
							sepetCount = GetSepetCount();
						}
					} catch (Exception ex) {

					}
					DBProgramParam pp = dbHandler.getLastProgramParam();

					// Biletler için GetGroupCardPrices servisi çağırılıyor.
					String methodName = ServiceCode.GET_GROUP_CARD_PRICES;
					// The call runs asynchronously; its result arrives in onTaskComplete under
					// GET_GROUP_CARD_PRICES, which rebuilds adpGrupSecimArray and the list.
					AsyncServiceCall get_ticket_prices_call = new AsyncServiceCall(context, grupSecim);

					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					serviceParameterList.add(new ServiceParameter("biletSecim", secimString));
					serviceParameterList.add(new ServiceParameter("date", requestDate));
					serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
					serviceParameterList.add(new ServiceParameter("status", "0"));
					serviceParameterList.add(new ServiceParameter("sepetCount", sepetCount));

					ServiceParamTransporter get_ticket_prices_transport = new ServiceParamTransporter(methodName, serviceParameterList);
					// execute takes an array of transporters; this request carries just one.
					get_ticket_prices_call.execute(new ServiceParamTransporter[] { get_ticket_prices_transport });

					// The log entry repeats the request parameters as an XML fragment and is
					// written with result code "1" once the call has been queued.
					String LogRequestBsActivity1 = "<MethodName>" + ServiceCode.GET_GROUP_CARD_PRICES + "</MethodName>";
					String LogRequestBsActivity2 = "<ParamInfo><ParamName>grupSecim</ParamName><ParamValue>"
							+ secimString + "</ParamValue>" + "</ParamInfo>";
					String LogRequestBsActivity4 = "<ParamInfo><ParamName>date</ParamName><ParamValue>"
							+ requestDate + "</ParamValue>" + "</ParamInfo>";
					String LogRequestBsActivity5 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>"
							+ pp.get_user_uid()
							+ "</ParamValue></ParamInfo>";
					String LogRequestBsActivity6 = "<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>";
					String LogRequestBsActivity7 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
							+ String.valueOf(sepetCount)
							+ "</ParamValue></ParamInfo>";

					LogWriter.SetLog(
							context,
							LOG_PAGE_NAME,
							"1",
							"<ServiceRequest><Description>Activity açılırken bilet fiyatları sorgulanıyor.</Description>"
									+ LogRequestBsActivity1 + "<CallType>1</CallType>" + LogRequestBsActivity2
									 + LogRequestBsActivity4 + LogRequestBsActivity5
									+ LogRequestBsActivity6 + LogRequestBsActivity7 + "</ServiceRequest>");

				}

				// Runs even when no selection is stored, so the basket button always shows the
				// current local package total. Any failure in this block is swallowed.
				this.setBiletSecimTotalAmount();
			} catch (Exception ee) {

			}

			// -- [START] btn_gbs_next_days click event handler
			// **************************************************************************************
			// When the user clicks the “btn_gbs_next_days”
			// **************************************************************************************
			btn_gbs_next_days.setOnClickListener(new View.OnClickListener() {
				// Same request sequence as onCreate, made after moving the date window forward.
				public void onClick(View v) {
					List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
					if (biletSecimList.size() > 0) {
						DBBiletSecim dbBiletSecim = biletSecimList.get(0);

						// -- [START] UI Binding
						// Request Values for Bilet Prices
						String secimString = GetSecimTableString(dbBiletSecim);
						// The window start moves 15 days later; the title and the request date are
						// both derived from the new SelectedDate.
						SelectedDate = dateHandler.IncrementDateByValue(SelectedDate, 15);
						tv_gbs_title_date.setText(dateHandler.ConvertShortDateString(SelectedDate));
						String requestDate = dateHandler.ConvertToServerDate(SelectedDate);
						// sepetCount is chosen by the same rule as in onCreate: 0 when the visit
						// came from the operation selection screen, otherwise GetSepetCount.
						int sepetCount = 0;
						try {
							if (REQUEST_PAGE_NAME.equals("ISLEM_SECIM_GRUP_BILET")) {
								sepetCount = 0;
							} else {
								sepetCount = GetSepetCount();
							}
						} catch (Exception ex) {

						}

						DBProgramParam pp = dbHandler.getLastProgramParam();

						// Biletler için GetGroupCardPrices servisi çağırılıyor.
						String methodName = ServiceCode.GET_GROUP_CARD_PRICES;
						AsyncServiceCall get_ticket_prices_call = new AsyncServiceCall(context, grupSecim);

						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("biletSecim", secimString));
						serviceParameterList.add(new ServiceParameter("date", requestDate));
						serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
						serviceParameterList.add(new ServiceParameter("status", "0"));
						serviceParameterList.add(new ServiceParameter("sepetCount", sepetCount));


						ServiceParamTransporter get_ticket_prices_transport = new ServiceParamTransporter(methodName, serviceParameterList);
						get_ticket_prices_call.execute(new ServiceParamTransporter[] { get_ticket_prices_transport });

						String LogRequestBsActivity1 = "<MethodName>" + ServiceCode.GET_GROUP_CARD_PRICES + "</MethodName>";
						String LogRequestBsActivity2 = "<ParamInfo><ParamName>grupSecim</ParamName><ParamValue>"
								+ secimString + "</ParamValue></ParamInfo>";
						String LogRequestBsActivity4 = "<ParamInfo><ParamName>date</ParamName><ParamValue>"
								+ requestDate + "</ParamValue></ParamInfo>";
						String LogRequestBsActivity5 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>"
								+ pp.get_user_uid()
								+ "</ParamValue></ParamInfo>";
						String LogRequestBsActivity6 = "<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>";
						String LogRequestBsActivity7 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
								+ String.valueOf(sepetCount)
								+ "</ParamValue></ParamInfo>";

						// The log description is fixed text; the parameters show the date that was
						// actually requested.
						LogWriter.SetLog(
								context,
								LOG_PAGE_NAME,
								"1",
								"<ServiceRequest><Description>Önceki 15 gün için bilet fiyatları sorgulanıyor.</Description>"
										+ LogRequestBsActivity1 + "<CallType>1</CallType>" + LogRequestBsActivity2
										+ LogRequestBsActivity4 + LogRequestBsActivity5
										+ LogRequestBsActivity6 + LogRequestBsActivity7 + "</ServiceRequest>");

					}
				}
			});
			// -- [END] btn_gbs_next_days click event handler

			// -- [START] btn_gbs_previous_days click event handler
			// **************************************************************************************
			// When the user clicks the “btn_gbs_previous_days”
			// **************************************************************************************
			btn_gbs_previous_days.setOnClickListener(new View.OnClickListener() {
				// Mirror of the next-days handler, except that the date moves back by 15 days.
				public void onClick(View v) {
					List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
					if (biletSecimList.size() > 0) {
						DBBiletSecim dbBiletSecim = biletSecimList.get(0);

						// -- [START] UI Binding
						// Request Values for Bilet Prices
						String secimString = GetSecimTableString(dbBiletSecim);
						// The window start moves 15 days earlier; nothing here stops it at the
						// sales start date, because that rule is checked only in GetSelectResult.
						SelectedDate = dateHandler.DecrementDateByValue(SelectedDate, 15);
						tv_gbs_title_date.setText(dateHandler.ConvertShortDateString(SelectedDate));
						String requestDate = dateHandler.ConvertToServerDate(SelectedDate);
						int sepetCount = 0;
						try {
							if (REQUEST_PAGE_NAME.equals("ISLEM_SECIM_GRUP_BILET")) {
								sepetCount = 0;
							} else {
								sepetCount = GetSepetCount();
							}
						} catch (Exception ex) {

						}
						DBProgramParam pp = dbHandler.getLastProgramParam();

						// Biletler için GetGroupCardPrices servisi çağırılıyor.
						String methodName = ServiceCode.GET_GROUP_CARD_PRICES;
						AsyncServiceCall get_ticket_prices_call = new AsyncServiceCall(context, grupSecim);

						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("biletSecim", secimString));
						serviceParameterList.add(new ServiceParameter("date", requestDate));
						serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
						serviceParameterList.add(new ServiceParameter("status", "0"));
						serviceParameterList.add(new ServiceParameter("sepetCount", sepetCount));


						ServiceParamTransporter get_ticket_prices_transport = new ServiceParamTransporter(methodName, serviceParameterList);
						get_ticket_prices_call.execute(new ServiceParamTransporter[] { get_ticket_prices_transport });

						String LogRequestBsActivity1 = "<MethodName>" + ServiceCode.GET_GROUP_CARD_PRICES + "</MethodName>";
						String LogRequestBsActivity2 = "<ParamInfo><ParamName>grupSecim</ParamName><ParamValue>"
								+ secimString + "</ParamValue></ParamInfo>";
						String LogRequestBsActivity4 = "<ParamInfo><ParamName>date</ParamName><ParamValue>"
								+ requestDate + "</ParamValue></ParamInfo>";
						String LogRequestBsActivity5 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>"
								+ pp.get_user_uid() + "</ParamValue></ParamInfo>";
						String LogRequestBsActivity6 = "<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>";
						String LogRequestBsActivity7 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
								+ String.valueOf(sepetCount)
								+ "</ParamValue></ParamInfo>";

						LogWriter.SetLog(
								context,
								LOG_PAGE_NAME,
								"1",
								"<ServiceRequest><Description>Sonraki 15 gün için bilet fiyatları sorgulanıyor.</Description>"
										+ LogRequestBsActivity1 + "<CallType>1</CallType>" + LogRequestBsActivity2
										 + LogRequestBsActivity4 + LogRequestBsActivity5
										+ LogRequestBsActivity6 + LogRequestBsActivity7 + "</ServiceRequest>");

					}
				}
			});
			// -- [END] btn_gbs_previous_days click event handler

			// -- [START] btn_gbs_basket click event handler
			// **************************************************************************************
			// When the user clicks the “btn_gbs_basket” button,
			// **************************************************************************************
			btn_gbs_basket.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showSepetDialog();
				}
			});
			// -- [END] btn_gbs_basket click event handler

			// -- [START] btn_gbs_ticket_search click event handler
			// **************************************************************************************
			// When the user clicks the “btn_gbs_ticket_search” button,
			// **************************************************************************************
			btn_gbs_ticket_search.setOnClickListener(new View.OnClickListener() {
				// The stored selection is rewritten before the search dialog opens, so the dialog
				// shows the date currently displayed rather than the one last searched.
				public void onClick(View v) {
					try {
						// Bilet Seçim tablosu güncelleniyor.
						if (dbHandler.GetBiletSecimCount() > 0) {
							List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
							dbHandler.DeleteBiletSecimList(biletSecimList);
							DBBiletSecim dbBiletSecim = biletSecimList.get(0);
							dbBiletSecim.set_date(SelectedDate);
							dbHandler.AddBiletSecimList(biletSecimList);
						}
					} catch (Exception ex) {

					}
					// The dialog opens even if the update above failed, and then shows whatever is
					// still stored.
					showBiletAraDialog();

				}
			});
			// -- [END] btn_gbs_ticket_search click event handler

			// -- [START] btn_gbs_next click event handler
			// **************************************************************************************
			// When the user clicks the “btn_gbs_next” button,
			// **************************************************************************************
			btn_gbs_next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The chosen reservation id comes from the program parameters, where
					// BiletSecimChooseHandler stores it. A value of "0", a missing parameter row
					// or a parse failure all leave 0.
					long reservationId = 0;
					try {
						if (dbHandler.getProgramParamCount() > 0) {
							DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
							if (!dbProgramParam.get_reservation_id().equals("0")) {
								reservationId = Long.valueOf(dbProgramParam.get_reservation_id());
							}
						} else {
							reservationId = 0;
						}
					} catch (Exception ex) {
						reservationId = 0;
					}

					// Going on requires both a chosen reservation (id above 0) and at least one
					// local package; otherwise ShowNotChoosedDialog explains why nothing happens.
					if (reservationId > 0) {
						if (dbHandler.GetPaketCount() > 0) {

							int sepetCount = GetSepetCount();

							// Seçim Yapıldı. InsReservation metodu çağırılacak.
							String methodName = ServiceCode.INS_RESERVATION;
							AsyncServiceCall ins_reservation_call = new AsyncServiceCall(context, grupSecim);

							List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
							serviceParameterList.add(new ServiceParameter("reservationId", reservationId));
							serviceParameterList.add(new ServiceParameter("sepetCount", sepetCount));
							// Reservation type "1" is sent from this button, while a row's choose
							// button sends "0".
							serviceParameterList.add(new ServiceParameter("reservationType", "1"));

							ServiceParamTransporter InsReservation_transport = new ServiceParamTransporter(methodName, serviceParameterList);
							// Transporter type 3 marks this request; onTaskComplete's
							// INS_RESERVATION branch for call type 3 is the one that leaves this
							// screen for the summary or guest screen.
							InsReservation_transport.set_transporter_type(3);
							ins_reservation_call.execute(new ServiceParamTransporter[] { InsReservation_transport });

							String LogRequestBsActivity1 = "<MethodName>" + ServiceCode.INS_RESERVATION
									+ "</MethodName>";
							String LogRequestBsActivity2 = "<ParamInfo><ParamName>reservationId</ParamName><ParamValue>"
									+ reservationId + "</ParamValue></ParamInfo>";
							String LogRequestBsActivity4 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
									+ sepetCount
									+ "</ParamValue></ParamInfo>";

							LogWriter.SetLog(
									context,
									LOG_PAGE_NAME,
									"1",
									"<ServiceRequest><Description>Ileri Butonu sonrası InsReservation metodu çalıştırılır.</Description>"
											+ LogRequestBsActivity1
											+ "<CallType>3</CallType>"
											+ LogRequestBsActivity2
											+ LogRequestBsActivity4
											+ "<ParamInfo><ParamName>reservationType</ParamName><ParamValue>1</ParamValue></ParamInfo></ServiceRequest>");

						} else {
							// Shown when a reservation id exists but no package is stored locally.
							ShowNotChoosedDialog();
						}
					} else {
						ShowNotChoosedDialog();
					}
				}

			});

			// -- [END] btn_gbs_next click event handler

			// -- [START] tv_link click event handler
			// **************************************************************************************
			// Adres için
			// **************************************************************************************
			tv_bs_group_ticket_info_link.setOnClickListener(new View.OnClickListener() {
				// Opens the rules page with ACTION_VIEW in whichever app handles the URI. If no
				// app can, the exception is printed and the screen stays as it is.
				public void onClick(View v) {
					try {
						Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
						myWebLink.setData(Uri.parse("http://www.park.example/tema-park/tema-park-kurallari"));
						startActivity(myWebLink);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// -- [END] tv_link click event handler
	}

	/**
	 * Builds a fresh, non-cancelable search dialog on each call. Counts change only through the
	 * plus and minus buttons and the date only through the date picker. The search button
	 * validates the input, stores it as the single selection row and asks for prices again.
	 */
	public void showBiletAraDialog() {

		biletAraDialog = new Dialog(context, R.style.custom_blue_dba_dialog);
		biletAraDialog.setContentView(R.layout.dialog_grup_bilet_ara);
		biletAraDialog.setTitle(R.string.str_dba_title);
		biletAraDialog.setCancelable(false);

		// -- [START] UI Elements --
		ed_dba_date = (EditText) biletAraDialog.findViewById(R.id.ed_dba_date);
		// The fields are disabled, so their text changes only through the handlers below, which
		// keeps them numeric for the Integer.valueOf calls.
		ed_dba_date.setEnabled(false);
		EditText ed_dba_full = (EditText) biletAraDialog.findViewById(R.id.ed_dba_full);
		ed_dba_full.setEnabled(false);
		EditText ed_dba_kid = (EditText) biletAraDialog.findViewById(R.id.ed_dba_kid);
		ed_dba_kid.setEnabled(false);
		EditText ed_dba_student_group = (EditText) biletAraDialog.findViewById(R.id.ed_dba_student_group);
		ed_dba_student_group.setEnabled(false);
		EditText ed_dba_old = (EditText) biletAraDialog.findViewById(R.id.ed_dba_old);
		ed_dba_old.setEnabled(false);
		EditText ed_dba_baby = (EditText) biletAraDialog.findViewById(R.id.ed_dba_baby);
		ed_dba_baby.setEnabled(false);

		ImageButton btn_dba_date = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_date);

		ImageButton btn_dba_full_inc = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_full_inc);
		ImageButton btn_dba_full_ext = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_full_ext);

		ImageButton btn_dba_kid_inc = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_kid_inc);
		ImageButton btn_dba_kid_ext = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_kid_ext);

		ImageButton btn_dba_student_group_inc = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_student_group_inc);
		ImageButton btn_dba_student_group_ext = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_student_group_ext);

		ImageButton btn_dba_old_inc = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_old_inc);
		ImageButton btn_dba_old_ext = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_old_ext);

		ImageButton btn_dba_baby_inc = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_baby_inc);
		ImageButton btn_dba_baby_ext = (ImageButton) biletAraDialog.findViewById(R.id.btn_dba_baby_ext);

		// Bilet Seçim tablosunu okuyup o anki değerleri atıyoruz.
        try {
			// The fields are filled from the stored selection. A count of 0 hides and disables its
			// minus button, because there is nothing to subtract.
			if (dbHandler.GetBiletSecimCount() > 0) {
			    List<DBBiletSecim> dbBiletSecimList = dbHandler.GetBiletSecimList();
		        DBBiletSecim dbBiletSecim = dbBiletSecimList.get(0);

				ed_dba_date.setText(dbBiletSecim.get_date());
				ed_dba_full.setText(dbBiletSecim.get_tam());
				ed_dba_kid.setText(dbBiletSecim.get_cocuk());
				ed_dba_old.setText(dbBiletSecim.get_yasli());
				ed_dba_baby.setText(dbBiletSecim.get_bebek());
				ed_dba_student_group.setText(dbBiletSecim.get_ogrenci_grup());

				if (Integer.valueOf(dbBiletSecim.get_tam()) == 0) {
					btn_dba_full_ext.setEnabled(false);
					btn_dba_full_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_cocuk()) == 0) {
				    btn_dba_kid_ext.setEnabled(false);
					btn_dba_kid_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_yasli()) == 0) {
					btn_dba_old_ext.setEnabled(false);
					btn_dba_old_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_bebek()) == 0) {
				    btn_dba_baby_ext.setEnabled(false);
					btn_dba_baby_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_ogrenci_grup()) == 0) {
					btn_dba_student_group_ext.setEnabled(false);
					btn_dba_student_group_ext.setVisibility(View.INVISIBLE);
				}
			}

			// ticketCount is rebuilt from the three counted fields. If any field is not numeric,
			// the exception jumps to the catch below and none of the listeners between here and
			// there get attached.
			ticketCount = Integer.valueOf(ed_dba_full.getText().toString())
						+ Integer.valueOf(ed_dba_kid.getText().toString())
						+ Integer.valueOf(ed_dba_old.getText().toString());

			// -- [START] btn_dba_date click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_date”
			// **************************************************************************************
			btn_dba_date.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The date text is parsed with the same pattern updateCardDate writes. A
						// parse failure is only printed, and the picker does not open.
						SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
						String dateString = ed_dba_date.getText().toString();
						Date date = format.parse(dateString);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						// Calendar.MONTH is zero-based, matching what DatePickerDialog and
						// onPrepareDialog expect in mMonth.
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mMonth = calendar.get(Calendar.MONTH);
						mYear = calendar.get(Calendar.YEAR);
						// Managed dialog: onCreateDialog builds it the first time, and
						// onPrepareDialog resets its date before every showing.
						showDialog(DATE_DIALOG_ID);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			});
			// -- [END] btn_dba_date click event handler

			// -- [START] btn_dba_full_inc click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_full_inc” button,
			// **************************************************************************************
			btn_dba_full_inc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_full.getText().toString());

					// The group cap is checked before incrementing: with ticketCount at 49 the
					// press goes through and makes it 50, and the next press only shows the alert.
					if (ticketCount >= 50) {
						ShowAlertDialog("Hata!","Grup seçimlerinde maksimum 50 kişi seçebilirsiniz.");
					} else {

						// Leaving zero brings back the minus button that was hidden at 0.
						if (full_count == 0) {
							btn_dba_full_ext.setEnabled(true);
							btn_dba_full_ext.setVisibility(View.VISIBLE);
						}

						if (full_count < 50) {
							full_count = full_count + 1;
							ed_dba_full.setText(String.valueOf(full_count));
						}

						ticketCount = ticketCount + 1;
					}
				}

			});
			// -- [END] btn_dba_full_inc click event handler

			// -- [START] btn_dba_full_ext click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_full_ext” button,
			// **************************************************************************************
			btn_dba_full_ext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_full.getText().toString());

					// At 1 the minus button is hidden, because this press takes the count to 0.
					if (full_count == 1) {
						btn_dba_full_ext.setEnabled(false);
						btn_dba_full_ext.setVisibility(View.INVISIBLE);
					}

					// ticketCount falls only when the field really decreased, so it stays equal to
					// full + child + senior.
					if (full_count > 0) {
						full_count = full_count - 1;
						ed_dba_full.setText(String.valueOf(full_count));
						ticketCount = ticketCount - 1;
					}
				}

			});
			// -- [END] btn_dba_full_ext click event handler

			// -- [START] btn_dba_kid_inc click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_kid_inc” button,
			// **************************************************************************************
			btn_dba_kid_inc.setOnClickListener(new View.OnClickListener() {
				// Same pattern as the full-ticket buttons, applied to the child count.
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_kid.getText().toString());

					if (ticketCount >= 50) {
						ShowAlertDialog("Hata!","Grup seçimlerinde maksimum 50 kişi seçebilirsiniz.");
					} else {

						if (full_count == 0) {
							btn_dba_kid_ext.setEnabled(true);
							btn_dba_kid_ext.setVisibility(View.VISIBLE);
						}

						if (full_count < 50) {
							full_count = full_count + 1;
							ed_dba_kid.setText(String.valueOf(full_count));
						}

						ticketCount = ticketCount + 1;
					}
				}

			});
			// -- [END] btn_dba_kid_inc click event handler

			// -- [START] btn_dba_kid_ext click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_kid_ext” button,
			// **************************************************************************************
			btn_dba_kid_ext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_kid.getText().toString());

					// Same hiding rule as the full-ticket minus button: the press that takes the
					// child count from 1 to 0 hides the minus button.
					if (full_count == 1) {
						btn_dba_kid_ext.setEnabled(false);
						btn_dba_kid_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count > 0) {
						full_count = full_count - 1;
						ed_dba_kid.setText(String.valueOf(full_count));
						ticketCount = ticketCount - 1;
					}
				}

			});
			// -- [END] btn_dba_kid_ext click event handler

			// -- [START] btn_dba_student_group_inc click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_student_group_inc” button,
			// **************************************************************************************
			btn_dba_student_group_inc.setOnClickListener(new View.OnClickListener() {
				// Student-group count jumps from 0 straight to 5, then goes up by 1 to at most 9:
				// 0 → 5 → 6 → 7 → 8 → 9. It is not added to ticketCount and is not checked against
				// 50.
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_student_group.getText().toString());
					if (full_count == 0) {
						btn_dba_student_group_ext.setEnabled(true);
						btn_dba_student_group_ext.setVisibility(View.VISIBLE);
					}
					// At 8 the plus button is hidden, because this press makes 9, the maximum.
					if (full_count == 8) {
						btn_dba_student_group_inc.setEnabled(false);
						btn_dba_student_group_inc.setVisibility(View.INVISIBLE);
					}
					if (full_count < 9) {
						if (full_count == 0) {
							full_count = 5;
						} else {
							full_count = full_count + 1;
						}
						ed_dba_student_group.setText(String.valueOf(full_count));
					}
				}

			});
			// -- [END] btn_dba_student_group_inc click event handler

			// -- [START] btn_dba_student_group_ext click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_student_group_ext” button,
			// **************************************************************************************
			btn_dba_student_group_ext.setOnClickListener(new View.OnClickListener() {
				// Reverse of the plus button: 9 → 8 → 7 → 6 → 5, then 5 drops straight to 0 and
				// hides this button, so values from 1 to 4 never appear.
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_student_group
							.getText().toString());

					if (full_count == 0) {
						btn_dba_student_group_ext.setEnabled(false);
						btn_dba_student_group_ext.setVisibility(View.INVISIBLE);
					}

					// At 5 the next value is 0, so the minus button is hidden and the plus button
					// shown again.
					if (full_count == 5) {
						btn_dba_student_group_ext.setEnabled(false);
						btn_dba_student_group_ext
								.setVisibility(View.INVISIBLE);
						btn_dba_student_group_inc.setEnabled(true);
						btn_dba_student_group_inc
								.setVisibility(View.VISIBLE);
					}

					// Any decrement shows the plus button again, which may have been hidden at 9.
					if (full_count > 0) {
						btn_dba_student_group_inc.setEnabled(true);
						btn_dba_student_group_inc.setVisibility(View.VISIBLE);
						if (full_count == 5) {
							full_count = 0;
						} else {
							full_count = full_count - 1;
						}
						ed_dba_student_group.setText(String.valueOf(full_count));
					}
				}

			});
			// -- [END] btn_dba_student_group_ext click event handler

			// -- [START] btn_dba_old_inc click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_old_inc” button,
			// **************************************************************************************
			btn_dba_old_inc.setOnClickListener(new View.OnClickListener() {
				// Same pattern as the full-ticket buttons, applied to the senior count, which also
				// adds to ticketCount.
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_old.getText().toString());

					if (ticketCount >= 50) {
						ShowAlertDialog("Hata!","Grup seçimlerinde maksimum 50 kişi seçebilirsiniz.");
					} else {
						if (full_count == 0) {
							btn_dba_old_ext.setEnabled(true);
							btn_dba_old_ext.setVisibility(View.VISIBLE);
						}

						if (full_count < 50) {
							full_count = full_count + 1;
							ed_dba_old.setText(String.valueOf(full_count));
						}

						ticketCount = ticketCount + 1;
					}
				}

			});
			// -- [END] btn_dba_old_inc click event handler

			// -- [START] btn_dba_old_ext click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_old_ext” button,
			// **************************************************************************************
			btn_dba_old_ext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_old.getText().toString());

					// Same hiding rule as the other minus buttons: the press that takes the senior
					// count from 1 to 0 hides the minus button.
					if (full_count == 1) {
						btn_dba_old_ext.setEnabled(false);
						btn_dba_old_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count > 0) {
						full_count = full_count - 1;
						ed_dba_old.setText(String.valueOf(full_count));
						ticketCount = ticketCount - 1;
					}
				}

			});
			// -- [END] btn_dba_old_ext click event handler

			// -- [START] btn_dba_baby_inc click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_baby_inc” button,
			// **************************************************************************************
			btn_dba_baby_inc.setOnClickListener(new View.OnClickListener() {
				// Baby count is limited to 10 on its own and is not added to ticketCount, so
				// babies never count toward the 50 cap.
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_baby.getText().toString());
					if (full_count == 0) {
						btn_dba_baby_ext.setEnabled(true);
						btn_dba_baby_ext.setVisibility(View.VISIBLE);
					}
					if (full_count < 10) {
						full_count = full_count + 1;
						ed_dba_baby.setText(String.valueOf(full_count));
					}
				}

			});
			// -- [END] btn_dba_baby_inc click event handler

			// -- [START] btn_dba_baby_ext click event handler
			// **************************************************************************************
			// When the user clicks the “btn_dba_baby_ext” button,
			// **************************************************************************************
			btn_dba_baby_ext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_baby.getText().toString());
					// Going from 1 to 0 hides the minus button; at 10 the plus button is shown and
					// enabled again.
					if (full_count == 1) {
						btn_dba_baby_ext.setEnabled(false);
						btn_dba_baby_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count == 10) {
						btn_dba_baby_inc.setEnabled(true);
						btn_dba_baby_inc.setVisibility(View.VISIBLE);
					}

					if (full_count > 0) {
						full_count = full_count - 1;
						ed_dba_baby.setText(String.valueOf(full_count));
					}
				}

			});
			// -- [END] btn_dba_baby_ext click event handler

        } catch (Exception ex) {

		}

		// -- [START] btn_dba_ticket_search click event handler
		// **************************************************************************************
		// When the user clicks the “btn_dba_ticket_search” button on the dialog,
		// **************************************************************************************
		Button btnTicketSearch = (Button) biletAraDialog.findViewById(R.id.btn_dba_ticket_search);
		// Validation must pass before anything is stored. On success, the stored selection is
		// replaced by one row built from the dialog and prices are requested for its date.
		btnTicketSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Form Data Checking
				SelectResult selectResult = GetSelectResult(ed_dba_date, ed_dba_full, ed_dba_kid, ed_dba_old, ed_dba_baby, ed_dba_student_group);

				if (selectResult.State) {

					try {
						// All old selection rows are removed first, so the row added below is the
						// only one and get(0) everywhere else finds it.
						int count = dbHandler.GetBiletSecimCount();
						if (count > 0) {
							List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
							dbHandler.DeleteBiletSecimList(biletSecimList);
						}

						String tarih = ed_dba_date.getText().toString();
						// Parsing and then calling toString again normalizes the text, so a field
						// reading "05" is stored as "5".
						int tam = Integer.valueOf(ed_dba_full.getText().toString());
						int cocuk = Integer.valueOf(ed_dba_kid.getText().toString());
						int altmisyas = Integer.valueOf(ed_dba_old.getText().toString());
						int bebek = Integer.valueOf(ed_dba_baby.getText().toString());
						int ogrencigrubu = Integer.valueOf(ed_dba_student_group.getText().toString());

						List<DBBiletSecim> dbBiletSecimList = new ArrayList<DBBiletSecim>();
						DBBiletSecim dbBiletSecim = new DBBiletSecim();
						dbBiletSecim.set_date(tarih);
						dbBiletSecim.set_tam(Integer.valueOf(tam).toString());
						dbBiletSecim.set_cocuk(Integer.valueOf(cocuk).toString());
						dbBiletSecim.set_yasli(Integer.valueOf(altmisyas).toString());
						dbBiletSecim.set_bebek(Integer.valueOf(bebek).toString());
						dbBiletSecim.set_ogrenci_grup(Integer.valueOf(ogrencigrubu).toString());
						dbBiletSecimList.add(dbBiletSecim);

						dbHandler.AddBiletSecimList(dbBiletSecimList);

						// Yapılan seçim'ı girmek için bilet fiyatları sorgulanıyor.
						dbBiletSecimList = dbHandler.GetBiletSecimList();
						DBBiletSecim dbBiletSecim1 = dbBiletSecimList.get(0);

						// -- [START] UI Binding
						// Request Values for Bilet Prices
						String secimString = GetSecimTableString(dbBiletSecim1);
						SelectedDate = dbBiletSecim1.get_date();
						String convertedDate = dateHandler.ConvertShortDateString(SelectedDate);
						tv_gbs_title_date.setText(convertedDate);
						String requestDate = dateHandler.ConvertToServerDate(SelectedDate);

						DBProgramParam pp = dbHandler.getLastProgramParam();

						// Biletler için GetGroupCardPrices servisi çağırılıyor.
						String methodName = ServiceCode.GET_GROUP_CARD_PRICES;
						AsyncServiceCall get_ticket_prices_call = new AsyncServiceCall(context, grupSecim);

						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("biletSecim", secimString));
						serviceParameterList.add(new ServiceParameter("date", requestDate));
						serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
						serviceParameterList.add(new ServiceParameter("status", "0"));
						// Here the raw stored sepet count string is sent, whereas the other price
						// requests use GetSepetCount, which turns an empty value into 1.
						serviceParameterList.add(new ServiceParameter("sepetCount", pp.get_sepet_count()));

						ServiceParamTransporter get_ticket_prices_transport = new ServiceParamTransporter(methodName, serviceParameterList);
						get_ticket_prices_call.execute(new ServiceParamTransporter[] { get_ticket_prices_transport });

						StringBuilder logString = new StringBuilder();
						logString.append("<ServiceRequest>");
						logString.append("<Description>Grup Seçim Dialogundan yapılan secim sonrası GET GROUP CARD PRICES metodu çalıştırılır.</Description>");
						logString.append("<MethodName>" + ServiceCode.GET_GROUP_CARD_PRICES + "</MethodName>");
						logString.append("<CallType>1</CallType>");
						logString.append("<ParamInfo><ParamName>grupSecim</ParamName><ParamValue>"+secimString+"</ParamValue></ParamInfo>");
						logString.append("<ParamInfo><ParamName>date</ParamName><ParamValue>" + requestDate + "</ParamValue></ParamInfo>");
						logString.append("<ParamInfo><ParamName>userId</ParamName><ParamValue>" + pp.get_user_uid() + "</ParamValue></ParamInfo>");
						logString.append("<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>");
						logString.append("<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>" + pp.get_sepet_count() + "</ParamValue></ParamInfo>");
						logString.append("</ServiceRequest>");

						LogWriter.SetLog(context,LOG_PAGE_NAME,"1",logString.toString());

						// The dialog closes only after the request has been queued. If anything
						// above throws, the error is logged with Log.i and the dialog stays open.
						if (biletAraDialog.isShowing()) {
							biletAraDialog.dismiss();
						}
					} catch (Exception err) {
					    Log.i("err",err.toString());
					}
				} else {
					// On a failed check the dialog stays open, and the alert shows the title and
					// message that GetSelectResult chose.
					ShowAlertDialog(selectResult.Title, selectResult.Message);
				}
			}

		});
		// -- [END] btn_dba_ticket_search click event handler

		// -- [START] btn_dba_close click event handler
		// **************************************************************************************
		// When the user clicks the “btn_dba_close” button on the dialog,
		// **************************************************************************************
		Button btnClose = (Button) biletAraDialog.findViewById(R.id.btn_dba_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (biletAraDialog.isShowing()) {
					biletAraDialog.dismiss();
				}
			}

		});
		// -- [END] btn_dba_close click event handler

		// Display Dialog
		biletAraDialog.show();
	}

	// *****************************************************************************************************
	// BiletSecimChooseHandler
	// *****************************************************************************************************
	public void BiletSecimChooseHandler(View v) {
		// Handler for a row's choose control. The row is the parent of the clicked view, and its
		// btn_rgbs_choose button must carry the reservation id as a Long tag; any other tag type
		// throws ClassCastException.
		View parent = (View) v.getParent();
		if (parent != null) {

			Button btn_choose = (Button) parent.findViewById(R.id.btn_rgbs_choose);
			long reservationId = (Long) btn_choose.getTag();

			DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
			// Persisting the id lets btn_gbs_next later find a chosen reservation; this write
			// happens before the service call, whatever that call returns.
			dbProgramParam.set_reservation_id(String.valueOf(reservationId));
			dbHandler.updateProgramParam(dbProgramParam);

			int sepetCount = 0;
			sepetCount = GetSepetCount();

			// Seçim Yapıldı. InsReservation metodu çağırılacak.
			String methodName = ServiceCode.INS_RESERVATION;
			AsyncServiceCall ins_reservation_call = new AsyncServiceCall(context, grupSecim);

			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			serviceParameterList.add(new ServiceParameter("reservationId", reservationId));
			serviceParameterList.add(new ServiceParameter("sepetCount", sepetCount));
			// Reservation type "0" is sent, and no transporter type is set, unlike btn_gbs_next,
			// which sends "1" and sets type 3.
			serviceParameterList.add(new ServiceParameter("reservationType", "0"));

			ServiceParamTransporter InsReservation_transport = new ServiceParamTransporter(methodName, serviceParameterList);
			ins_reservation_call.execute(new ServiceParamTransporter[] { InsReservation_transport });

		}
	}

	// *****************************************************************************************************
	// SetBiletSecimAdapter
	// *****************************************************************************************************
	public void SetBiletSecimAdapter(SROnbes[] srOnbesArray) {

		// The array is replaced, not appended to: one ADPGrupSecim per SROnbes, in response order,
		// with i tracking the slot.
		adpGrupSecimArray = new ADPGrupSecim[srOnbesArray.length];
		int i = 0;

		for (SROnbes srOnbes : srOnbesArray) {
			// ADP - Bilet Secim
			ADPGrupSecim adpGrupSecim = new ADPGrupSecim();
			// The id arrives as a string; a non-numeric value throws, and onTaskComplete's catch
			// then leaves the previous array half rebuilt and unbound.
			adpGrupSecim.set_reservationId(Long.valueOf(srOnbes.get_reservationId()));

			// Only the first 10 characters of the server datetime are kept; a shorter string
			// throws StringIndexOutOfBoundsException.
			String serverDate = srOnbes.get_reservationDT().substring(0, 10);

			String lastDateString = dateHandler.ConvertLongDateString(serverDate);
			// When the long-form conversion returns an empty string, the row shows the raw
			// 10-character server date instead.
			if (!lastDateString.equals("")) {
				adpGrupSecim.set_date(lastDateString);
			} else {
				adpGrupSecim.set_date(serverDate);
			}

			adpGrupSecim.set_explanation(srOnbes.get_explanation());
			adpGrupSecim.set_amount(srOnbes.get_totalAmount());
			adpGrupSecim.set_currency(srOnbes.get_currency());
			// The campaign and enable flags arrive as strings and are parsed to int for the row
			// adapter.
			adpGrupSecim.set_isCampaign(Integer.valueOf(srOnbes.get_isCampaign()));
			adpGrupSecim.set_enable(Integer.valueOf(srOnbes.get_enable()));

            adpGrupSecimArray[i] = adpGrupSecim;

            i++;
		}
	}


	// *****************************************************************************************************
	// BindBiletSecimList
	// *****************************************************************************************************
	public void BindBiletSecimList() {
		// The list update is posted to the ListView, so it runs on the UI thread even when called
		// from a service callback; a new GrupSecimAdapter is built each time from the current
		// adpGrupSecimArray.
		if (lv_bilet_secim == null) {
			lv_bilet_secim = (ListView) findViewById(R.id.list_view_bilet_secim);
		}

		lv_bilet_secim.post(new Runnable() {
			public void run() {
				ListView lv_bilet_secim = (ListView) findViewById(R.id.list_view_bilet_secim);
				lv_bilet_secim.refreshDrawableState();
				GrupSecimAdapter adapter = new GrupSecimAdapter(context, R.layout.row_grup_secim, adpGrupSecimArray);
				try {
					// These notify calls act on the fresh adapter before it is attached;
					// setAdapter below is what actually redraws the list.
					adapter.setNotifyOnChange(true);
					adapter.notifyDataSetChanged();
				} catch (Exception err) {

				}

				lv_bilet_secim.invalidate();
				lv_bilet_secim.setAdapter(adapter);
				lv_bilet_secim.invalidate();
			}

		});
	}

	// -- [START] BiletSecimDialog Elements --
	TextView tv_ds_total_amount;
	/**
	 * Both stay null until showSepetDialog binds them; SetSepetTotalAmount writes to them, so it
	 * needs the dialog to have been opened.
	 */
	TextView tv_ds_total_currency;

	// -- [END] BiletSecimDialog Elements --
	public void showSepetDialog() {

		// A new basket dialog is built each time. It is not cancelable, so only the OK button
		// closes it.
		sepetDialog = new Dialog(context, R.style.custom_orange_sepet_dialog);

		sepetDialog.setContentView(R.layout.dialog_sepet);
		sepetDialog.setTitle(R.string.str_ds_title);
		sepetDialog.setCancelable(false);

		// -- [START] UI Elements --

		// object reference
		tv_ds_total_amount = (TextView) sepetDialog.findViewById(R.id.tv_ds_total_amount);
		tv_ds_total_currency = (TextView) sepetDialog.findViewById(R.id.tv_ds_total_currency);

		try {
			// Order matters: the array is built, then bound to the dialog's list, then the total
			// is written; a failure in any step is swallowed and the dialog still opens.
			SetSepetAdapter();
			BindSepetAdapter(sepetDialog);

			SetSepetTotalAmount();
        } catch (Exception ex) {

		}

		// -- [END] UI Elements --


		// -- [START] btn_ds_ok click event handler
		// **************************************************************************************
		// When the user clicks the “OK” button on the dialog,
		// **************************************************************************************
		Button btnOk = (Button) sepetDialog.findViewById(R.id.btn_ds_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (sepetDialog.isShowing()) {
					sepetDialog.dismiss();
				}

			}

		});
		// -- [END] btn_ds_ok click event handler

		// -- [START] btn_ds_delete_all click event handler
		// **************************************************************************************
		// When the user clicks the “btn_ds_delete_all” button,
		// **************************************************************************************
		Button btnDeleteAll = (Button) sepetDialog.findViewById(R.id.btn_ds_delete_all);
		btnDeleteAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Servisler çağırılıyor.
				String methodName = ServiceCode.DEL_RESERVATION_BY_SESSION;
				AsyncServiceCall del_reservation_by_session_call = new AsyncServiceCall(context, grupSecim);

				List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();

				ServiceParamTransporter del_reservation_by_session_transport = new ServiceParamTransporter(methodName,
						serviceParameterList);
				del_reservation_by_session_call.execute(new ServiceParamTransporter[] { del_reservation_by_session_transport });
			}
		});
		// -- [END] btn_ds_delete_all click event handler

		sepetDialog.show();

	}

	/**
	 * Sums all local package amounts after turning decimal commas into points, and shows the
	 * currency of the last package. With "12,50" and "7.25" the total is 19.75. With no packages
	 * it shows "0" and "TL".
	 */
	public void SetSepetTotalAmount() {
		if (dbHandler.GetPaketCount() > 0) {
			List<DBPaket> paketList = dbHandler.GetPaketList();
			double totalAmount = 0;
			String currency = "";
			for (DBPaket dbPaket : paketList) {
				totalAmount = totalAmount + Double.parseDouble(dbPaket.get_totalAmount().replaceAll(",", "."));
				currency = dbPaket.get_currency();
			}

			// ExtensionOperation.RoundToTwoPlaces limits the shown sum to two decimals.
			tv_ds_total_amount.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
			tv_ds_total_currency.setText(currency);
		} else {
			tv_ds_total_amount.setText("0");
			tv_ds_total_currency.setText("TL");
		}
	}

	/**
	 * Builds one basket row per local package, in list order, with the array sized by
	 * GetPaketCount.
	 */
	public void SetSepetAdapter() {
		if (dbHandler.GetPaketCount() > 0) {
			adpSepetArray = new ADPSepet[dbHandler.GetPaketCount()];
			List<DBPaket> dbPaketList = dbHandler.GetPaketList();
			if (dbPaketList.size() > 0) {
				int i = 0;

				for (DBPaket dbPaket : dbPaketList) {

					// ADP - Sepet Paket
					ADPSepet adpSepet = new ADPSepet();
					adpSepet.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));

					String date = dbPaket.get_reservationDt();
					// The stored 10-character date is converted to the long form; unlike
					// SetBiletSecimAdapter, there is no fallback when the conversion returns an
					// empty string.
					date = dateHandler.ConvertLongDateString(date);
					adpSepet.set_date(date);

					adpSepet.set_explanation(dbPaket.get_explanation());
					adpSepet.set_amount(dbPaket.get_totalAmount());
					adpSepet.set_currency(dbPaket.get_currency());

					adpSepetArray[i] = adpSepet;

					i++;
				}
			}
		} else {
			adpSepetArray = new ADPSepet[0];
		}
	}

	/**
	 * The dialog parameter is final so the posted runnable can look up its list. A null dialog, or
	 * one without lv_ds_sepet, makes findViewById or post throw, and the outer catch swallows it.
	 */
	public void BindSepetAdapter(final Dialog dialog) {
		try {
			lv_sepet = (ListView) dialog.findViewById(R.id.lv_ds_sepet);
			lv_sepet.post(new Runnable() {
				public void run() {
					ListView lv_sepet = (ListView) dialog.findViewById(R.id.lv_ds_sepet);
					lv_sepet.refreshDrawableState();
					// A new SepetAdapter over the current adpSepetArray replaces whatever adapter
					// the list had.
					SepetAdapter sepetAdapter = new SepetAdapter(context, R.layout.row_sepet, adpSepetArray);
					try {
						sepetAdapter.setNotifyOnChange(true);
						sepetAdapter.notifyDataSetChanged();
                    } catch (Exception err) {

                    }

					lv_sepet.invalidate();
					lv_sepet.setAdapter(sepetAdapter);
					lv_sepet.invalidate();
				}

			});
        } catch (Exception ex) {

		}

	}

	/**
	 * Replaces the whole local package table with the server array: any existing rows are deleted
	 * first, then each SRPaket is copied field by field. The callers pass only non-empty arrays.
	 */
	public void UpdateDBPaketList(SRPaket[] srPaketArray) {
		List<DBPaket> dbPaketList;
		if (dbHandler.GetPaketCount() == 0) {
			dbPaketList = new ArrayList<DBPaket>();
		} else {
			dbPaketList = dbHandler.GetPaketList();
			dbHandler.DeletePaketList(dbPaketList);
			dbPaketList = new ArrayList<DBPaket>();
		}

		for (SRPaket srPaket : srPaketArray) {
			DBPaket dbPaket = new DBPaket();
			dbPaket.set_reservationId(srPaket.get_reservationId());
			dbPaket.set_explanation(srPaket.get_explanation());
			// Only the first 10 characters of the server datetime are stored, which are what
			// SetSepetAdapter later converts for display.
			String serverDate = srPaket.get_reservationDT().substring(0, 10);
			dbPaket.set_reservationDt(serverDate);
			dbPaket.set_totalTicketCount(srPaket.get_totalTicketCount());
			dbPaket.set_totalAmount(srPaket.get_totalAmount());
			dbPaket.set_discountType(srPaket.get_discountType());
			dbPaket.set_discountAmount(srPaket.get_discountAmount());
			dbPaket.set_maxPrice(srPaket.get_maxPrice());
			dbPaket.set_currency(srPaket.get_currency());
			dbPaket.set_packageId(srPaket.get_packageId());
			dbPaket.set_session_nbr(srPaket.get_session_nbr());
			dbPaket.set_status(srPaket.get_status());
			dbPaket.set_channelCd(srPaket.get_channelCd());
			dbPaket.set_priceTypeId(srPaket.get_priceTypeId());
			dbPaket.set_enable(srPaket.get_enable());
			dbPaketList.add(dbPaket);
		}
		dbHandler.AddPaketList(dbPaketList);
	}

	/**
	 * Same replace-all pattern as UpdateDBPaketList, applied to the ticket table. The tickets'
	 * reservation ids are matched against guest rows in onTaskComplete.
	 */
	public void UpdateDBBiletList(SRBilet[] srBiletArray) {
		// Bilet Bilgileri Güncelleniyor.
		List<DBBilet> dbBiletList;
		if (dbHandler.GetBiletCount() == 0) {
			dbBiletList = new ArrayList<DBBilet>();
		} else {
			dbBiletList = dbHandler.GetBiletList();
			dbHandler.DeleteBiletList(dbBiletList);
			dbBiletList = new ArrayList<DBBilet>();
		}

		for (SRBilet srBilet : srBiletArray) {
			DBBilet dbBilet = new DBBilet();
			dbBilet.set_reservationDetailId(srBilet.get_reservationDetailId());
			dbBilet.set_reservationId(srBilet.get_reservationId());
			dbBilet.set_explanation(srBilet.get_explanation());
			// As with packages, only the first 10 characters of the ticket's server datetime are
			// kept.
			String serverDate = srBilet.get_reservationDT().substring(0, 10);
			dbBilet.set_reservationDt(serverDate);
			dbBilet.set_ticketTypeId(srBilet.get_ticketTypeId());
			dbBilet.set_ticketCount(srBilet.get_ticketCount());
			dbBilet.set_price(srBilet.get_price());
			dbBilet.set_amount(srBilet.get_amount());
			dbBilet.set_discountType(srBilet.get_discountType());
			dbBilet.set_discountAmount(srBilet.get_discountAmount());
			dbBilet.set_maxPrice(srBilet.get_maxPrice());
			dbBilet.set_currency(srBilet.get_currency());
			dbBilet.set_priceTypeId(srBilet.get_priceTypeId());
			dbBilet.set_packageId(srBilet.get_packageId());
			dbBilet.set_minAge(srBilet.get_minAge());
			dbBilet.set_maxAge(srBilet.get_maxAge());
			dbBiletList.add(dbBilet);
		}

		dbHandler.AddBiletList(dbBiletList);
	}

	/**
	 * Same sum as SetSepetTotalAmount, but written to the basket button on the main screen as
	 * "amount currency"; with no packages it shows just "0".
	 */
	public void setBiletSecimTotalAmount() {
		if (dbHandler.GetPaketCount() > 0) {
			List<DBPaket> paketList = dbHandler.GetPaketList();
			double totalAmount = 0;
			String currency = "";
			for (DBPaket dbPaket : paketList) {
				totalAmount = totalAmount + Double.parseDouble(dbPaket.get_totalAmount().replaceAll(",", "."));
				currency = dbPaket.get_currency();
			}

			btn_gbs_basket.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)) + " " + currency);
		} else {
			btn_gbs_basket.setText("0");
		}
	}

	/**
	 * Checks, in order: the selected date is not before dateHandler.getDate(); at least one count
	 * is nonzero; then the group size rules. It returns the first failure's title and message, or
	 * State true. If a date fails to parse, State stays false with empty texts.
	 */
	private SelectResult GetSelectResult(EditText ed_dba_date, EditText ed_dba_full,
			EditText ed_dba_kid, EditText ed_dba_old,EditText ed_dba_baby, EditText ed_dba_student_group) {
		String Title = "";
		String Message = "";
		boolean State = false;
		int tam = Integer.valueOf(ed_dba_full.getText().toString());
		int cocuk = Integer.valueOf(ed_dba_kid.getText().toString());
		int altmisyas = Integer.valueOf(ed_dba_old.getText().toString());
		int bebek = Integer.valueOf(ed_dba_baby.getText().toString());
		int ogrenciGrubu = Integer.valueOf(ed_dba_student_group.getText().toString());

		Date SelectedDT = null;
		Date SalesStartDT = null;
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		try {
			SelectedDT = format.parse(ed_dba_date.getText().toString());
			SalesStartDT = format.parse(dateHandler.getDate());

			// Both dates are parsed with a day-only pattern and so fall at midnight; choosing
			// today therefore passes.
			if (SelectedDT.getTime() >= SalesStartDT.getTime()) {
				State = true;
			} else {
				State = false;
				Title = this.getResources().getString(R.string.str_ad_ticket_sales_start_title);
				Message = this.getResources().getString(R.string.str_ad_ticket_sales_start_message);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (State) {

			// All counts zero fails with the select-a-ticket message.
			if (tam > 0 || cocuk > 0 || altmisyas > 0 || bebek > 0 || ogrenciGrubu > 0) {

				// Fewer than 10 counted people and no student group fails; for example 5 full
				// alone is rejected, while 10 full passes.
				if (ticketCount < 10 && ed_dba_student_group.getText().toString().equals("0")) {
                    State = false;
                    Title = "Hata";
                    Message = info_info_group_ticket;

				} else {

					// A student group cannot be mixed with fewer than 10 counted people; for
					// example 5 students plus 3 full is rejected, while 5 students alone
					// (ticketCount 0) goes on.
					if (ticketCount < 10 && !ed_dba_student_group.getText().toString().equals("0") && ticketCount != 0) {
						State = false;
						Title = "Hata";
						Message = info_info_group_ticket;

					} else {

						// By this point ticketCount is either 0 or at least 10, so this rejects a
						// student group with babies when no counted people are chosen, such as 5
						// students and 1 baby.
						if (!ed_dba_baby.getText().toString().equals("0") && !ed_dba_student_group.getText().toString().equals("0") && ticketCount < 10) {
							State = false;
							Title = "Hata";
							Message = info_info_group_ticket;
						} else {

							// Children and babies alone are rejected with the child message; for
							// example 12 children passes the size checks but fails here because
							// full, senior and student-group counts are all 0.
							if ((Integer.valueOf(ed_dba_full.getText().toString()) == 0
									&& Integer.valueOf(ed_dba_old.getText().toString()) == 0
									&& Integer.valueOf(ed_dba_student_group.getText().toString()) == 0)) {
								State = false;
								Title = "Hata";
								Message = info_info_group_ticket_child;
							}
						}
					}
				}

			} else {
				State = false;
				Title = this.getResources().getString(R.string.str_ad_ticket_select_title);
				Message = this.getResources().getString(R.string.str_ad_ticket_select_message);
			}
		}
		SelectResult selectResult = new SelectResult();
		selectResult.Title = Title;
		selectResult.Message = Message;
		selectResult.State = State;
		return selectResult;
	}

	/**
	 * Result holder for GetSelectResult: State true lets the search go on, and Title and Message
	 * are used only for the alert when State is false.
	 */
	private class SelectResult {
		public String Title;
		public String Message;
		public boolean State;
	}

	/**
	 * Shown when a service result reports a session or authority problem. Its OK button logs the
	 * exit, opens SplashScreen with this page's name and finishes this activity.
	 */
	public void ShowCustomDialogForSessionFall() {

		String title = this.getResources().getString(R.string.str_ad_session_fall_title);
		String message = this.getResources().getString(R.string.str_ad_session_fall_message);

		final CustomDialog customDialog = new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
					LogWriter.SetLog(context, LOG_PAGE_NAME, "-1", "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent = new Intent(GrupSecim.this, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();

				}
			});
		}
	}

	/**
	 * Reads the stored basket count from the last program parameter row: "" gives 1 and "3" gives
	 * 3. A non-numeric value throws to the caller.
	 */
	public int GetSepetCount() {
		int sepetCount = 0;
		DBProgramParam pp = dbHandler.getLastProgramParam();
		if (!pp.get_sepet_count().equals("")) {
			sepetCount = Integer.valueOf(pp.get_sepet_count());
		} else {
			sepetCount = 1;
		}

		return sepetCount;
	}

	/**
	 * Builds the "count:code;" request string from a DBGrupSecim, covering full, senior, child,
	 * baby and student group in that order with codes 1, 2, 3, 6 and 7, and skipping zero counts.
	 * For example 3 full, 2 child and 5 student group give "3:1;2:3;5:7;"; all zeros give "".
	 */
	public String GetSecimTableString(DBGrupSecim dbGrupSecim) {
		String secimString = "";
		int tamCount = Integer.valueOf(dbGrupSecim.get_tam());
		int yasliCount = Integer.valueOf(dbGrupSecim.get_yasli());
		int cocukCount = Integer.valueOf(dbGrupSecim.get_cocuk());
		int bebekCount = Integer.valueOf(dbGrupSecim.get_bebek());
		int ogrenciGrupCount = Integer.valueOf(dbGrupSecim.get_ogrencigrup());

		secimString = secimString + (tamCount > 0 ? String.valueOf(tamCount) + ":" + String.valueOf(1) + ";" : "");
		secimString = secimString
				+ (yasliCount > 0 ? String.valueOf(yasliCount) + ":" + String.valueOf(2) + ";" : "");
		secimString = secimString
				+ (cocukCount > 0 ? String.valueOf(cocukCount) + ":" + String.valueOf(3) + ";" : "");
		secimString = secimString
				+ (bebekCount > 0 ? String.valueOf(bebekCount) + ":" + String.valueOf(6) + ";" : "");
		secimString = secimString
				+ (ogrenciGrupCount > 0 ? String.valueOf(ogrenciGrupCount) + ":" + String.valueOf(7) + ";" : "");

		return secimString;
	}


	/**
	 * Same format as the DBGrupSecim overload, reading the student-group count through
	 * get_ogrenci_grup. Every call in this activity passes a DBBiletSecim and so reaches this
	 * overload.
	 */
	public String GetSecimTableString(DBBiletSecim dbGrupSecim) {
		String secimString = "";
		int tamCount = Integer.valueOf(dbGrupSecim.get_tam());
		int yasliCount = Integer.valueOf(dbGrupSecim.get_yasli());
		int cocukCount = Integer.valueOf(dbGrupSecim.get_cocuk());
		int bebekCount = Integer.valueOf(dbGrupSecim.get_bebek());
		int ogrenciGrupCount = Integer.valueOf(dbGrupSecim.get_ogrenci_grup());

		secimString = secimString + (tamCount > 0 ? String.valueOf(tamCount) + ":" + String.valueOf(1) + ";" : "");
		secimString = secimString
				+ (yasliCount > 0 ? String.valueOf(yasliCount) + ":" + String.valueOf(2) + ";" : "");
		secimString = secimString
				+ (cocukCount > 0 ? String.valueOf(cocukCount) + ":" + String.valueOf(3) + ";" : "");
		secimString = secimString
				+ (bebekCount > 0 ? String.valueOf(bebekCount) + ":" + String.valueOf(6) + ";" : "");
		secimString = secimString
				+ (ogrenciGrupCount > 0 ? String.valueOf(ogrenciGrupCount) + ":" + String.valueOf(7) + ";" : "");

		return secimString;
	}

	/**
	 * Called with each finished request's package. The result is logged first, then handled by
	 * method name; only the success value and the session-related values lead to any action.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) {
		try {
			String LogMethod = "<MethodName>" + returnPackage.get_methodName() + "</MethodName>";
			String LogCallType = "<CallType>" + returnPackage.get_call_type() + "</CallType>";
			String LogResultInfo = "<ResultInfo>"
					+ "<Result>" + String.valueOf(returnPackage.get_result()) + "</Result>"
					+ "<Description>" + returnPackage.get_description() + "</Description>"
					+ "</ResultInfo>";

			LogWriter.SetLog(context, LOG_PAGE_NAME,
					String.valueOf(returnPackage.get_result()),
					"<ServiceResult>" + LogMethod + LogCallType + LogResultInfo + "</ServiceResult>");
		} catch (Exception ex) {

		}

		// Only a success result updates the screen; the session-related codes in the else-if
		// branch show the session dialog, and any other result is only logged.
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE) {
			// GetGroupCardPrices
			if (returnPackage.get_methodName().equals(ServiceCode.GET_GROUP_CARD_PRICES)) {
				try {
					// A null price array leaves the current list untouched; an empty array
					// rebuilds an empty list.
					if (returnPackage.get_onbesArray() != null) {
						SROnbes srOnbes[] = returnPackage.get_onbesArray();
						SetBiletSecimAdapter(srOnbes);
						BindBiletSecimList();
					}
                } catch (Exception ex) {

				}
				// GetTicketPrices
			} else if (returnPackage.get_methodName().equals(ServiceCode.GET_TICKET_PRICES)) {
				try {
					if (returnPackage.get_onbesArray() != null) {
						SROnbes srOnbes[] = returnPackage.get_onbesArray();
						SetBiletSecimAdapter(srOnbes);
						BindBiletSecimList();
					}
                } catch (Exception ex) {

				}

				// InsReservation
			} else if (returnPackage.get_methodName().equals(ServiceCode.INS_RESERVATION)) {
				try {
					// Call type 1 refreshes in place: the price list, the local packages, the
					// local tickets and the basket total. Null or empty arrays leave the existing
					// data as it is.
					if (returnPackage.get_call_type() == 1) {

						if (returnPackage.get_onbesArray() != null) {
							SROnbes srOnbes[] = returnPackage.get_onbesArray();
							if (srOnbes.length > 0) {
								SetBiletSecimAdapter(srOnbes);
								BindBiletSecimList();
							}
						}

						if (returnPackage.get_paketArray() != null) {
							SRPaket srPaket[] = returnPackage.get_paketArray();
							if (srPaket.length > 0) {
								UpdateDBPaketList(srPaket);
							}
						}

						if (returnPackage.get_biletArray() != null) {
							SRBilet srBilet[] = returnPackage.get_biletArray();
							if (srBilet.length > 0) {
								UpdateDBBiletList(srBilet);
							}
						}

						// Toplam Tutar Atılıyor ( UI )
						this.setBiletSecimTotalAmount();

					} else if (returnPackage.get_call_type() == 3) {

						if (returnPackage.get_onbesArray() != null) {
							SROnbes srOnbes[] = returnPackage.get_onbesArray();
							if (srOnbes.length > 0) {
								SetBiletSecimAdapter(srOnbes);
								BindBiletSecimList();
							}
						}

						if (returnPackage.get_paketArray() != null) {
							SRPaket srPaket[] = returnPackage.get_paketArray();
							if (srPaket.length > 0) {
								UpdateDBPaketList(srPaket);
							}
						}

						if (returnPackage.get_biletArray() != null) {
							SRBilet srBilet[] = returnPackage.get_biletArray();
							if (srBilet.length > 0) {
								UpdateDBBiletList(srBilet);
							}
						}

						// Toplam Tutar Atılıyor ( UI )
						this.setBiletSecimTotalAmount();

						// Bilet Misafir Bilgileri Sorgulanacağı için tablosundaki ve servisten gelen
						// kayıtlar kontrol ediliyor.

						List<DBBilet> dbBiletList = dbHandler.GetBiletList();
						List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
						boolean isOk = false;
						for (DBBilet dbBilet : dbBiletList) {
							long biletRId = Long.valueOf(dbBilet.get_reservationId());

							boolean isX = false;
							for (DBBiletMisafir dbBiletMisafir : dbBiletMisafirList) {
								long biletMisafirRId = Long.valueOf(dbBiletMisafir.get_reservationId());
								if (biletRId == biletMisafirRId) {
									isX = true;
									break;
								}
							}
							if (!isX) {
								isOk = false;
								break;
							} else {
								isOk = true;
							}
						}

						if (isOk) {
							// GrupOzet
							Intent intent = new Intent(grupSecim, GrupOzet.class);
							intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
							startActivity(intent);
							finish();
							LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Devam Butonu - GrupOzet)</Activity>");
						} else {
							// BiletMisafirBilgileri
							Intent intent = new Intent(grupSecim, GrupMisafir.class);
							intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
							startActivity(intent);
							finish();
							LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletMisafirBilgileri)</Activity>");
						}
					}
                } catch (Exception ex) {

				}

				// DelReservationById
			} else if (returnPackage.get_methodName().equals(ServiceCode.DEL_RESERVATION_BY_ID)) {
				// Result of deleting one basket entry. Unlike the insert branch, an empty package
				// or ticket array clears the matching local table, while a null array leaves it as
				// it is.
				try {
					if (returnPackage.get_onbesArray() != null) {
						SROnbes srOnbes[] = returnPackage.get_onbesArray();
						if (srOnbes.length > 0) {
							SetBiletSecimAdapter(srOnbes);
							BindBiletSecimList();
						}
					}

					if (returnPackage.get_paketArray() != null) {
						SRPaket srPaket[] = returnPackage.get_paketArray();
						if (srPaket.length > 0) {
							UpdateDBPaketList(srPaket);
						} else if (dbHandler.GetPaketCount() > 0) {
							List<DBPaket> dbPaketList = dbHandler.GetPaketList();
							dbHandler.DeletePaketList(dbPaketList);
						}
					}

					if (returnPackage.get_biletArray() != null) {
						SRBilet srBilet[] = returnPackage.get_biletArray();
						if (srBilet.length > 0) {
							UpdateDBBiletList(srBilet);
						} else if (dbHandler.GetBiletCount() > 0) {
							List<DBBilet> dbBiletList = dbHandler.GetBiletList();
							dbHandler.DeleteBiletList(dbBiletList);
						}
					}

					// The price list is rebound even when no new SROnbes came back, so it shows
					// the existing adpGrupSecimArray again.
					BindBiletSecimList();
					this.setBiletSecimTotalAmount();

					// The basket dialog the delete came from is rebuilt and its total refreshed.
					SetSepetAdapter();
					BindSepetAdapter(sepetDialog);
					SetSepetTotalAmount();

					DBProgramParam pp = dbHandler.getLastProgramParam();
					// One is taken off the stored basket count, which never goes below 1: 3
					// becomes 2, and 1 stays 1. An empty or non-numeric value throws into the
					// catch, leaving the count unchanged but the screen updates above already
					// applied.
					int sepetCount = Integer.valueOf(pp.get_sepet_count());
					if (sepetCount > 1) {
						sepetCount = sepetCount - 1;
					} else {
						sepetCount = 1;
					}
					pp.set_sepet_count(String.valueOf(sepetCount));
					dbHandler.updateProgramParam(pp);
                } catch (Exception ex) {

				}

				// DelReservationBySession
			} else if (returnPackage.get_methodName().equals(ServiceCode.DEL_RESERVATION_BY_SESSION)) {
				try {
					// Call type 1 refreshes everything in place, using the same table clearing
					// rules as the single delete.
					if (returnPackage.get_call_type() == 1) {

						if (returnPackage.get_onbesArray() != null) {
							SROnbes srOnbes[] = returnPackage.get_onbesArray();
							if (srOnbes.length > 0) {
								SetBiletSecimAdapter(srOnbes);
								BindBiletSecimList();
							}
						}

						if (returnPackage.get_paketArray() != null) {
							SRPaket srPaket[] = returnPackage.get_paketArray();
							if (srPaket.length > 0) {
								UpdateDBPaketList(srPaket);
							} else if (dbHandler.GetPaketCount() > 0) {
								List<DBPaket> dbPaketList = dbHandler.GetPaketList();
								dbHandler.DeletePaketList(dbPaketList);
							}
						}

						if (returnPackage.get_biletArray() != null) {
							SRBilet srBilet[] = returnPackage.get_biletArray();
							if (srBilet.length > 0) {
								UpdateDBBiletList(srBilet);
							} else if (dbHandler.GetBiletCount() > 0) {
								List<DBBilet> dbBiletList = dbHandler.GetBiletList();
								dbHandler.DeleteBiletList(dbBiletList);
							}
						}

						BindBiletSecimList();
						this.setBiletSecimTotalAmount();

						SetSepetAdapter();
						BindSepetAdapter(sepetDialog);
						SetSepetTotalAmount();

						// After "delete all", the basket count always restarts at 1.
						DBProgramParam pp = dbHandler.getLastProgramParam();
						pp.set_sepet_count("1");
						dbHandler.updateProgramParam(pp);

					} else if (returnPackage.get_call_type() == 3) {

						// Call type 3 follows the back-press confirmation: the log is written, the
						// basket count reset to "1", and the operation selection screen opened.
						LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(BackPressed - GrupSecimBilet, Onay Dialogundan sepeti başlat seçeneği seçildi.)</Activity>");

						DBProgramParam pp = dbHandler.getLastProgramParam();
						pp.set_sepet_count("1");
						dbHandler.updateProgramParam(pp);

						Intent intent = new Intent(this, IslemSecimGrupBilet.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						startActivity(intent);
						finish();
					}
                } catch (Exception ex) {

                }
			}

		} else if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE || returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE) {

			ShowCustomDialogForSessionFall();

		}
	}

	/**
	 * Handler for a basket row's delete control. The row is the parent of the clicked view, whose
	 * btn_ds_single_delete must carry the reservation id as a Long tag. The result goes to the
	 * DEL_RESERVATION_BY_ID branch of onTaskComplete, which also lowers the stored basket count.
	 */
	public void SepetSingleDeleteHandler(View v) {
		View parent = (View) v.getParent();
		if (parent != null) {
			ImageButton btn_single_delete = (ImageButton) parent.findViewById(R.id.btn_ds_single_delete);
			long reservationId = (Long) btn_single_delete.getTag();

			int sepet_count = GetSepetCount();

			// Satıra ait reservationId ile silme metodu çağırılıyor.
			String methodName = ServiceCode.DEL_RESERVATION_BY_ID;
			AsyncServiceCall del_reservation_by_id_call = new AsyncServiceCall(context, grupSecim);

			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();

			serviceParameterList.add(new ServiceParameter("reservationId", reservationId));
			serviceParameterList.add(new ServiceParameter("sepetCount", sepet_count));

			ServiceParamTransporter del_reservation_by_id_transport = new ServiceParamTransporter(methodName, serviceParameterList);
			del_reservation_by_id_call.execute(new ServiceParamTransporter[] { del_reservation_by_id_transport });

			String LogRequestBsActivity1 = "<MethodName>" + ServiceCode.DEL_RESERVATION_BY_ID + "</MethodName>";
			String LogRequestBsActivity2 = "<ParamInfo><ParamName>reservationId</ParamName><ParamValue>"
					+ reservationId + "</ParamValue></ParamInfo>";
			String LogRequestBsActivity3 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
					+ sepet_count
					+ "</ParamValue></ParamInfo>";

			LogWriter.SetLog(
					context,
					LOG_PAGE_NAME,
					"1",
					"<ServiceRequest><Description>Sepetten seçilen günün silinmesi için InsReservationById metodu çalıştırılır.</Description>"
							+ LogRequestBsActivity1 + "<CallType>1</CallType>" + LogRequestBsActivity2
							+ LogRequestBsActivity3 + "</ServiceRequest>");
		}
	}

	/**
	 * Information dialog with a single OK button that only dismisses it; the search dialog and its
	 * validation use it.
	 */
	public void ShowAlertDialog(String title, String message) {
		final CustomDialog customDialog = new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			});
		}
	}

	// the callback received when the user "sets" the date in the dialog
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				// Stores the picked values, with the month zero-based as delivered, then writes
				// the formatted date into ed_dba_date.
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateCardDate();
				}
	};

	/**
	 * Called by the Activity's managed dialog support only the first time DATE_DIALOG_ID is shown;
	 * any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

	/**
	 * A managed dialog is reused, so its date is reset here from mYear, mMonth and mDay before
	 * each showing; without this it would keep the date of its first showing.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DATE_DIALOG_ID)
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	// updates the date in the ed_dba_date EditText
	protected void updateCardDate() {
		// Writes dd.MM.yyyy with zero-padded day and month: with mDay 5 and mMonth 2 the text
		// starts "05.03." and ends with the four-digit year. This is the same pattern the date
		// button and GetSelectResult parse.
		String dayString;
		if (mDay < 10) {
			dayString = "0" + String.valueOf(mDay);
		} else {
			dayString = String.valueOf(mDay);
		}
		// mMonth is zero-based, so 1 is added before formatting.
		int localMonth = mMonth + 1;
		String s = localMonth < 10 ? "0" + localMonth	: Integer.toString(localMonth);
		String yearString = Integer.toString(mYear);
		ed_dba_date.setText(new StringBuilder().append(dayString).append(".")
				.append(s).append(".").append(yearString));
	}

	/**
	 * Explains that no reservation was chosen; btn_gbs_next shows it when the stored reservation
	 * id is 0 or no package is stored.
	 */
	private void ShowNotChoosedDialog() {

		String title = this.getResources().getString(R.string.str_ad_not_choosed_title);
		String message = this.getResources().getString(R.string.str_ad_not_choosed_message);

		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			});
		}
	}

	// --------------------------------------------
	// * BACK PRESSED HANDLER
	// --------------------------------------------
	@Override
	public void onBackPressed() {
		// The local package count decides whether back leaves at once or first asks whether the
		// basket should be emptied.
		int paketCount = dbHandler.GetPaketCount();

		if (paketCount == 0) {
			// Sepet boşsa doğrudan işlem seçim ekranına dönülür.
			LogWriter.SetLog(
					context,
					LOG_PAGE_NAME,
					"1",
					"<Activity>Activity Sonlandırılıyor.(BackPressed - IslemSecimGrupBilet)</Activity>");
			Intent intent = new Intent(this, IslemSecimGrupBilet.class);
			intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
			startActivity(intent);
			finish();

		} else {
			// Sepet Dialog'u çıkartılıyor
			String title = this.getResources().getString(R.string.str_ad_sepet_bos_degil_title);
			String message = this.getResources().getString(R.string.str_ad_sepet_bos_degil_message);

			final CustomDialog customDialog = new CustomDialog(context,
					CustomDialog.CONFIRMATION_DIALOG,120 );
			customDialog.show();
			customDialog.tv_title.setText(title);
			customDialog.tv_message.setText(message);

			if (customDialog.btn_yes != null) {
				customDialog.btn_yes.setText(getResources().getString(R.string.str_yes));
				// Yes dismisses the dialog and starts delete-by-session. Only the result handled
				// in onTaskComplete, under call type 3, resets the basket count and opens the
				// operation selection screen.
				customDialog.btn_yes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (customDialog.isShowing()) {
							customDialog.dismiss();
						}

						String methodName = ServiceCode.DEL_RESERVATION_BY_SESSION;
						AsyncServiceCall del_reservation_by_session_call = new AsyncServiceCall(context, grupSecim);

						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();

						ServiceParamTransporter del_reservation_by_session_transport = new ServiceParamTransporter(methodName,
								serviceParameterList);
						// Type 3 sends the result to onTaskComplete's navigation branch instead of
						// the in-place refresh that the basket dialog's delete-all gets.
						del_reservation_by_session_transport.set_transporter_type(3); // Burada set_transporter_type Yapıyoruz.
						del_reservation_by_session_call.execute(new ServiceParamTransporter[] { del_reservation_by_session_transport });
					}
				});
			}

			if (customDialog.btn_no != null) {
				customDialog.btn_no.setText(getResources().getString(R.string.str_no));
				// No only closes the dialog, and the user stays on this screen with the basket
				// unchanged.
				customDialog.btn_no.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (customDialog.isShowing()) {
							customDialog.dismiss();
						}
					}
				});
			}
		}

	}
}
