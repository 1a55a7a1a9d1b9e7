/*
 * Runs a ticket selection screen. The stored choice of ticket counts and a date is sent to a price
 * service, and the returned fifteen-day price rows fill a list. The user can put rows into a
 * basket, empty it, or move on. Every service call goes through AsyncServiceCall with this
 * activity as listener, and all results come back to onTaskComplete. That method dispatches on
 * method name and call type, rewrites the local package and ticket tables, rebinds the lists and,
 * after a Next call, opens the guest-info or summary screen. The stored selection, the program
 * parameters (reservation id, basket count, discount flag) and the campaign map are the shared
 * state that ties the handlers together.
 */
package com.evsaro.vialandandroid;

import adapters.ADPBiletSecim;
import adapters.ADPSepet;
import adapters.BiletSecimAdapter;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;
import classes.DateTimePicker;
import classes.ExtensionOperation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * Acts as its own AsyncServiceCallListener, so every AsyncServiceCall created here is given this
 * instance (through the biletSecim field) and reports back through onTaskComplete.
 */
public class BiletSecim extends Activity implements AsyncServiceCallListener {
	ListView lv_sepet;
	TextView tv_ds_total_amount;
	TextView tv_ds_total_currency;
	/**
	 * Rows built by SetBiletSecimAdapter from the last price response; BindBiletSecimList hands
	 * this same array to a new BiletSecimAdapter each time it runs.
	 */
	ADPBiletSecim[] adpBiletSecimArray;
	ListView lv_bilet_secim;
	ADPSepet[] adpSepetArray;
	SepetAdapter sepetAdapter;
	Button btn_bs_previous_days;
	Button btn_bs_next_days;
	Button btn_bs_basket;
	Button btn_bs_ticket_search;
	Button btn_bs_next;
	TextView tv_bs_title_date;
	TextView tv_bs_ticket_info_link;
	EditText ed_dba_date;
	CheckBox cb_indirim;
	
	DateTimePicker biletAraDialogPicker;
	/**
	 * Date picker state. Calendar.MONTH numbering applies, so mMonth runs from 0 to 11. The date
	 * button overwrites all three from the dialog's date text before the picker is shown, so these
	 * initial values only matter if that parse fails.
	 */
	private int mYear = 2014;
	private int mMonth = 3;
	private int mDay = 1;
	static final int DATE_DIALOG_ID = 9;
	/**
	 * Campaign id of the price row the user last chose. BiletSecimChooseHandler sets it and the
	 * Next button reads it to pick the campaign reservation method; UpdateDBPaketList also records
	 * it per new reservation. It stays 0 until a row is chosen.
	 */
	int campaignId = 0;
	/**
	 * Maps a reservation id (as a string) to the campaign id it was booked with, where "0" means
	 * no campaign. It arrives with the starting intent when present, gains entries in
	 * UpdateDBPaketList, and is passed on to the next screen.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();

	Context context = this;
	BiletSecim biletSecim = this;
	/**
	 * Start date of the fifteen-day window that is currently shown. The paging buttons shift it,
	 * the search dialog replaces it, and it is written back into the stored selection before the
	 * search dialog opens.
	 */
	private String SelectedDate = "";

	DBHandler dbHandler = new DBHandler(this);
	DateHandler dateHandler = new DateHandler(this);

	Dialog sepetDialog = null;
	Dialog biletAraDialog = null;
	String eglence_aciklama;

	/**
	 * Sent as PAGE_NAME to every screen started from here, so the next screen knows where the user
	 * came from.
	 */
	String CURRENT_PAGE_NAME = "BILET_SECIM";
	/**
	 * Caller's PAGE_NAME. When it equals "ISLEM_SECIM_BILET", the price requests send a basket
	 * count of 0 instead of the stored one.
	 */
	String REQUEST_PAGE_NAME = "";
	/**
	 * Forwarded unchanged to the next screen. It stays "0" when the extra is absent and becomes
	 * "-4" when reading the extras throws.
	 */
	String discountReservationId = "0";
	String indirim = "";
	/**
	 * Transporter type for the session-wide delete started from onBackPressed. onTaskComplete
	 * compares the returned call type with it so that only that path leaves the screen. The Next
	 * button's type 3 shares the value, but those results are told apart by method name.
	 */
	private final int BACK_PRESSED_DEL_RESERVATION_BY_SESSION = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bilet_secim);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		btn_bs_previous_days = (Button) findViewById(R.id.btn_bs_previous_days);
		btn_bs_next_days = (Button) findViewById(R.id.btn_bs_next_days);
		btn_bs_basket = (Button) findViewById(R.id.btn_bs_basket);
		btn_bs_ticket_search = (Button) findViewById(R.id.btn_bs_ticket_search);
		btn_bs_next = (Button) findViewById(R.id.btn_bs_next);
		eglence_aciklama = getResources().getString(R.string.eglence_aciklama);
		tv_bs_title_date = (TextView) findViewById(R.id.tv_bs_title_date);
		tv_bs_ticket_info_link = (TextView) findViewById(R.id.tv_bs_ticket_info_link);

		Intent intent = getIntent();

		// getExtras() can return null when the intent has no extras; the resulting exception is
		// caught and falls back to the same empty default as a missing key.
		try {
			if (intent.getExtras().getString("PAGE_NAME") != null)
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			else
				REQUEST_PAGE_NAME = "";
		} catch (Exception e) {
			REQUEST_PAGE_NAME = "";
		}

		// The caller's campaign map replaces the empty one only when the extra exists. A failed
		// cast or read is just logged, and the empty map stays.
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, String> hash = (HashMap<String, String>) intent
			.getSerializableExtra("hashMap");
			if (hash != null)
				this.hashMap = hash;
		} catch (Exception e) {
			Log.i("MAYDAY", "intent catch");
		}
		
		
		// Three outcomes follow from this block: the extra's value when present, the field's
		// initial "0" when the key is missing, or "-4" when the extras themselves cannot be read.
		try {
			if (intent.getExtras().getString("discountReservationId") != null){
				this.discountReservationId = intent.getExtras().getString("discountReservationId");
			
			}
			
		} catch (Exception e) {
			this.discountReservationId = "-4";
		}
		
		try {
			if (intent.getExtras().getString("indirim") != null){
				this.indirim = intent.getExtras().getString("indirim");
			}else{
				this.indirim = "";
			}
			
		} catch (Exception e) {
			this.indirim ="";
		}

		// Only the first stored selection row is used. With no row the screen sends no price
		// request and only shows a toast, so the list stays empty until the search dialog saves a
		// selection.
		try {
			List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
			if (biletSecimList.size() > 0) {
				DBBiletSecim dbBiletSecim = biletSecimList.get(0);

				// The ticket counts become the "count:code;" string built by GetSecimTableString,
				// and the stored date becomes the window start. It is shown in short form and sent
				// in server form.
				String secimString = GetSecimTableString(dbBiletSecim);
				String date = dbBiletSecim.get_date();

				SelectedDate = date;

				tv_bs_title_date.setText(dateHandler
						.ConvertShortDateString(SelectedDate));

				String requestDate = dateHandler
						.ConvertToServerDate(SelectedDate);

				int sepetCount = 0;

				// GetSepetCount can throw on a non-numeric stored value. The empty catch then
				// keeps sepetCount at 0, the same value used when the caller is the ticket
				// transaction page.
				try {
					if (REQUEST_PAGE_NAME.equals("ISLEM_SECIM_BILET")) {
						sepetCount = 0;
					} else {
						sepetCount = GetSepetCount();
					}
				} catch (Exception e) {
				}

				// The last program parameter row supplies the user id and the discount flag. The
				// discount flag is written by the search dialog's checkbox.
				DBProgramParam pp = dbHandler.getLastProgramParam();

				String methodName = ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT;
				AsyncServiceCall call = new AsyncServiceCall(context,
						biletSecim);
				List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
				serviceParameterList.add(new ServiceParameter("biletSecim",
						secimString));
				serviceParameterList.add(new ServiceParameter("date",
						requestDate));
				serviceParameterList.add(new ServiceParameter("userId", pp
						.get_user_uid()));
				serviceParameterList.add(new ServiceParameter("status", "0"));
				serviceParameterList.add(new ServiceParameter("sepetCount",
						sepetCount));
				serviceParameterList.add(new ServiceParameter("isDiscount", pp
						.get_isDiscount()));
				ServiceParamTransporter spt = new ServiceParamTransporter(
						methodName, serviceParameterList);

				// The call runs asynchronously; its result reaches onTaskComplete, which fills the
				// price list through SetBiletSecimAdapter and BindBiletSecimList.
				call.execute(spt);

				// Log kaydediliyor.
				String s = "<MethodName>"
						+ ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT
						+ "</MethodName>";
				String s1 = "<ParamInfo><ParamName>biletSecim</ParamName><ParamValue>"
						+ secimString + "</ParamValue>" + "</ParamInfo>";
				String s2 = "<ParamInfo><ParamName>date</ParamName><ParamValue>"
						+ requestDate + "</ParamValue>" + "</ParamInfo>";
				String s3 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>"
						+ pp.get_user_uid() + "</ParamValue></ParamInfo>";
				String s4 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
						+ String.valueOf(sepetCount)
						+ "</ParamValue></ParamInfo>";
				String s5 = "<ParamInfo><ParamName>isDiscount</ParamName><ParamValue>"
						+ pp.get_isDiscount() + "</ParamValue></ParamInfo>";
				// The request is logged as hand-built XML-like text. Parameter values are
				// concatenated as they are, in the same order as the service parameters, plus the
				// fixed status 0.
				LogWriter
				.SetLog(
								context,
								"BiletSecim",
								"1",
								"<ServiceRequest>"
								+ "<Description>Activity açılırken bilet fiyatları sorgulanıyor.</Description>"
								+ s
								+ "<CallType>1</CallType>"
								+ s1 + s2 + s3
								+ "<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>"
								+ s4 + s5 + "</ServiceRequest>");
			} else {
				Toast.makeText(getApplicationContext(), "servisten alınamadı",
						Toast.LENGTH_SHORT).show();
			}

			// Runs whether or not a selection exists, so the basket button shows the local package
			// total (or "0") as soon as the screen opens. Any exception in this whole block is
			// swallowed, and the listeners below are still attached.
			setBiletSecimTotalAmount();
		} catch (Exception e) {
		}

		btn_bs_previous_days.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the stored selection on every click so the request uses the counts
				// saved by the latest search. Without a stored row the click does nothing.
				List<DBBiletSecim> biletSecimList = dbHandler
				.GetBiletSecimList();
				if (biletSecimList.size() > 0) {
					DBBiletSecim dbBiletSecim = biletSecimList.get(0);

					String secimString = GetSecimTableString(dbBiletSecim);
					// Moves the window back fifteen days through DateHandler. Only the in-memory
					// SelectedDate changes; the stored row keeps its date until the ticket search
					// button writes it back.
					SelectedDate = dateHandler.DecrementDateByValue(
							SelectedDate, 15);

					tv_bs_title_date.setText(dateHandler
							.ConvertShortDateString(SelectedDate));

					String requestDate = dateHandler
					.ConvertToServerDate(SelectedDate);

					int sepetCount = 0;

					try {
						if (REQUEST_PAGE_NAME.equals("ISLEM_SECIM_BILET")) {
							sepetCount = 0;
						} else {
							sepetCount = GetSepetCount();
						}
					} catch (Exception e) {
					}
					DBProgramParam pp = dbHandler.getLastProgramParam();
					String methodName = ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT;
					AsyncServiceCall call = new AsyncServiceCall(context,
							biletSecim);
					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					serviceParameterList.add(new ServiceParameter("biletSecim",
							secimString));
					serviceParameterList.add(new ServiceParameter("date",
							requestDate));
					serviceParameterList.add(new ServiceParameter("userId", pp
							.get_user_uid()));
					serviceParameterList.add(new ServiceParameter("status", "0"));
					serviceParameterList.add(new ServiceParameter("sepetCount",
							sepetCount));
					serviceParameterList.add(new ServiceParameter("isDiscount",
							pp.get_isDiscount()));
					ServiceParamTransporter spt = new ServiceParamTransporter(
							methodName, serviceParameterList);

					call.execute(spt);

					// Log kaydediliyor.
					String s = "<MethodName>"
						+ ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT
						+ "</MethodName>";
					String s1 = "<ParamInfo><ParamName>biletSecim</ParamName><ParamValue>"
						+ secimString + "</ParamValue></ParamInfo>";
					String s2 = "<ParamInfo><ParamName>date</ParamName><ParamValue>"
						+ requestDate + "</ParamValue></ParamInfo>";
					String s3 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>"
						+ pp.get_user_uid()
						+ "</ParamValue></ParamInfo>";
					String s4 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
						+ String.valueOf(sepetCount)
						+ "</ParamValue></ParamInfo>";

					String s5 = "<ParamInfo><ParamName>isDiscount</ParamName><ParamValue>"
						+ pp.get_isDiscount() + "</ParamValue></ParamInfo>";
					LogWriter
					.SetLog(
									context,
									"BiletSecim",
									"1",
									"<ServiceRequest>"
									+ "<Description>Önceki 15 gün için bilet fiyatları sorgulanıyor.</Description>"
									+ s
									+ "<CallType>1</CallType>"
									+ s1
									+ s2
									+ s3
									+ "<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>"
									+ s4 + s5 + "</ServiceRequest>");
				}
			}
		});

		// Mirrors the previous-days handler except that the window moves forward fifteen days.
		// Both send the same price request with the shifted date.
		btn_bs_next_days.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<DBBiletSecim> biletSecimList = dbHandler
				.GetBiletSecimList();
				if (biletSecimList.size() > 0) {
					DBBiletSecim dbBiletSecim = biletSecimList.get(0);

					String secimString = GetSecimTableString(dbBiletSecim);
					SelectedDate = dateHandler.IncrementDateByValue(
							SelectedDate, 15);

					tv_bs_title_date.setText(dateHandler
							.ConvertShortDateString(SelectedDate));

					String requestDate = dateHandler
					.ConvertToServerDate(SelectedDate);

					int sepetCount = 0;

					try {
						if (REQUEST_PAGE_NAME.equals("ISLEM_SECIM_BILET")) {
							sepetCount = 0;
						} else {
							sepetCount = GetSepetCount();
						}
					} catch (Exception e) {
					}
					DBProgramParam pp = dbHandler.getLastProgramParam();

					String methodName = ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT;
					AsyncServiceCall call = new AsyncServiceCall(context,
							biletSecim);
					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					serviceParameterList.add(new ServiceParameter("biletSecim",
							secimString));
					serviceParameterList.add(new ServiceParameter("date",
							requestDate));
					serviceParameterList.add(new ServiceParameter("userId", pp
							.get_user_uid()));
					serviceParameterList.add(new ServiceParameter("status", "0"));
					serviceParameterList.add(new ServiceParameter("sepetCount",
							sepetCount));
					serviceParameterList.add(new ServiceParameter("isDiscount", pp
							.get_isDiscount()));
					ServiceParamTransporter spt = new ServiceParamTransporter(
							methodName, serviceParameterList);

					call.execute(spt);

					// Log kaydediliyor.
					String s = "<MethodName>"
						+ ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT
						+ "</MethodName>";
					String s1 = "<ParamInfo><ParamName>biletSecim</ParamName><ParamValue>"
						+ secimString + "</ParamValue></ParamInfo>";
					String s2 = "<ParamInfo><ParamName>date</ParamName><ParamValue>"
						+ requestDate + "</ParamValue></ParamInfo>";
					String s3 = "<ParamInfo><ParamName>userId</ParamName><ParamValue>"
						+ pp.get_user_uid()
						+ "</ParamValue></ParamInfo>";
					String s4 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
						+ String.valueOf(sepetCount)
						+ "</ParamValue></ParamInfo>";

					String s5 = "<ParamInfo><ParamName>isDiscount</ParamName><ParamValue>"
						+ pp.get_isDiscount() + "</ParamValue></ParamInfo>";
					LogWriter.SetLog(context, "BiletSecim", "1",
							"<ServiceRequest>"
							+ "<Description>Sonraki 15 gün için bilet fiyatları sorgulanıyor.</Description>"
							+ s
							+ "<CallType>1</CallType>"
							+ s1
							+ s2
							+ s3
							+ "<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>"
							+ s4 + s5 + "</ServiceRequest>");
				}
			}
		});

		// Opens the basket dialog, which is rebuilt from the local package table on each click.
		btn_bs_basket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSepetDialog();
			}
		});

		btn_bs_ticket_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Önceliklke kayıttaki biletler siliniyor.
				// Seçilen tarihin kayda yazılması amacıyla gerçekleştiriliyor.

				try {
					// Copies the current window date into the stored selection so that the search
					// dialog, which reads the date from the store, opens on the date the user has
					// paged to. The rows are deleted and re-added with the first row's date
					// changed.
					if (dbHandler.GetBiletSecimCount() > 0) {
						List<DBBiletSecim> biletSecimList = dbHandler
						.GetBiletSecimList();
						dbHandler.DeleteBiletSecimList(biletSecimList);

						DBBiletSecim dbBiletSecim = biletSecimList.get(0);
						dbBiletSecim.set_date(SelectedDate);
						dbHandler.AddBiletSecimList(biletSecimList);
					}
				} catch (Exception e) {
				}

				showBiletAraDialog();
			}
		});

		btn_bs_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reservation id of the chosen price row, saved in program parameters by
				// BiletSecimChooseHandler. It stays 0 when there are no parameters, when the
				// stored value is "0", or when parsing fails.
				long reservationId = 0;

				try {
					if (dbHandler.getProgramParamCount() > 0) {
						DBProgramParam dbProgramParam = dbHandler
						.getLastProgramParam();

						if (!dbProgramParam.get_reservation_id()
								.equals("0"))
							reservationId = Long
							.valueOf(dbProgramParam
									.get_reservation_id());

					} else {
						reservationId = 0;
					}
				} catch (Exception e) {
				}

				// Proceeding needs both a chosen reservation and at least one local package;
				// otherwise the not-chosen dialog is shown and no request is made.
				if (reservationId > 0) {
					if (dbHandler.GetPaketCount() > 0) {
						int sepetCount = GetSepetCount();

						AsyncServiceCall call = new AsyncServiceCall(context,
								biletSecim);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();

						String methodName;

						// A positive campaignId, from the last row chosen, switches to the
						// campaign reservation method and adds the campaign id as an extra
						// parameter, placed first in the list.
						if (campaignId > 0) {
							methodName = ServiceCode.INS_CAMPAIGN_RESERVATION;
							serviceParameterList
							.add(new ServiceParameter("campaignId",
									campaignId));
						} else {
							methodName = ServiceCode.INS_RESERVATION;
						}

						serviceParameterList.add(new ServiceParameter(
								"reservationId", reservationId));

						serviceParameterList.add(new ServiceParameter(
								"sepetCount", sepetCount));
						// The Next button sends reservationType "1", while choosing a row sends
						// "0". The transporter type 3 set below is what makes onTaskComplete move
						// on to the next screen.
						serviceParameterList.add(new ServiceParameter(
								"reservationType", "1"));
						ServiceParamTransporter spt = new ServiceParamTransporter(
								methodName, serviceParameterList);
						spt.set_transporter_type(3);// Sonuçta bir sonraki activity başlatılıyor.

						call.execute(spt);

						// Log kaydediliyor.
						StringBuilder sb = new StringBuilder();
						sb
						.append("<ServiceRequest>"
								+ "<Description>Ileri Butonu sonrası InsReservation metodu çalıştırılır.</Description>");

						if (campaignId > 0) {
							sb
							.append("<MethodName>"
									+ ServiceCode.INS_CAMPAIGN_RESERVATION
									+ "</MethodName>");
							sb
							.append("<ParamInfo><ParamName>campaignId</ParamName><ParamValue>"
									+ campaignId
									+ "</ParamValue></ParamInfo>");
						} else {
							sb
							.append("<MethodName>"
									+ ServiceCode.INS_RESERVATION
									+ "</MethodName>");
						}

						sb.append("<CallType>3</CallType>");

						sb
						.append("<ParamInfo><ParamName>reservationId</ParamName><ParamValue>"
								+ reservationId
								+ "</ParamValue></ParamInfo>");

						sb
						.append("<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
								+ sepetCount + "</ParamValue></ParamInfo>");
						sb.append("<ParamInfo><ParamName>reservationType</ParamName><ParamValue>1"
								+ "</ParamValue></ParamInfo>");
						sb.append("</ServiceRequest>");

						LogWriter.SetLog(
								context, "BiletSecim", "1", sb.toString());
					} else {
						// Reached when a reservation id exists but the local package table is
						// empty.
						ShowNotChoosedDialog();
					}
					

				} else {
					ShowNotChoosedDialog();
				}

			}
		});

		tv_bs_ticket_info_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens the park rules page in whatever app handles ACTION_VIEW for that
					// address. If no app can take the intent, the exception is printed and the
					// click has no effect.
					Intent myWebLink = new Intent(
							android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri
							.parse("http://www.parkrules.example/tema-park/tema-park-kurallari"));
					startActivity(myWebLink);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Logs the activity start together with the caller's page name, after every listener is in
		// place.
		LogWriter.SetLog(context, "BiletSecim", "1", "<Activity>"
				+ "Activity Başlatılıyor.</Activity><RequestPage>"
				+ REQUEST_PAGE_NAME + "</RequestPage>");
	}

	/**
	 * Builds the price request's selection string from the six stored counts. Each positive count
	 * adds "count:code;" with a fixed code per field: 1 full, 2 senior, 3 child, 4 family, 6 baby,
	 * 7 student group. Example: full "2", child "1", others "0" gives "2:1;1:3;". All zeros give
	 * an empty string. A non-numeric count throws NumberFormatException to the caller.
	 */
	public String GetSecimTableString(DBBiletSecim dbBiletSecim) {
		String secimString = "";
		
		int tamCount = Integer.valueOf(dbBiletSecim.get_tam());
		int yasliCount = Integer.valueOf(dbBiletSecim.get_yasli());
		int cocukCount = Integer.valueOf(dbBiletSecim.get_cocuk());
		int aileCount = Integer.valueOf(dbBiletSecim.get_aile());
		int bebekCount = Integer.valueOf(dbBiletSecim.get_bebek());
		int ogrenciGrupCount = Integer.valueOf(dbBiletSecim.get_ogrenci_grup());

		// Zero or negative counts are left out completely rather than sent as "0:code;", so the
		// order of pairs follows the field order below and not the entry order.
		secimString += (tamCount > 0) ? String.valueOf(tamCount) + ":" + "1"
				+ ";" : "";
		secimString += (yasliCount > 0) ? String.valueOf(yasliCount) + ":"
				+ "2" + ";" : "";
		secimString += (cocukCount > 0) ? String.valueOf(cocukCount) + ":"
				+ "3" + ";" : "";
		secimString += (aileCount > 0) ? String.valueOf(aileCount) + ":" + "4"
				+ ";" : "";
		secimString += (bebekCount > 0) ? String.valueOf(bebekCount) + ":"
				+ "6" + ";" : "";
		secimString += (ogrenciGrupCount > 0) ? String
				.valueOf(ogrenciGrupCount) + ":" + "7" + ";" : "";
		
		return secimString;
	}

	/**
	 * Sums totalAmount over all local packages and shows it with the currency on the basket
	 * button. Example: "10,50" and "4.25" give 14.75 after the comma fix. The currency comes from
	 * the last row in the list, so mixed currencies are not told apart.
	 */
	public void setBiletSecimTotalAmount() {
		if (dbHandler.GetPaketCount() > 0) {
			List<DBPaket> paketList = dbHandler.GetPaketList();

			double totalAmount = 0;
			String currency = "";
			for (DBPaket dbPaket : paketList) {
				// Commas are turned into dots so amounts stored with a decimal comma still parse
				// with Double.parseDouble; an amount that still cannot be parsed throws to the
				// caller.
				String dbAmount = dbPaket.get_totalAmount().replaceAll(",", ".");
			
				totalAmount += Double.parseDouble(dbAmount);
				currency = dbPaket.get_currency();
			}
			
			btn_bs_basket.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)) + " "
					+ currency);
		} else {
			// With no packages the button shows a bare "0" without a currency.
			btn_bs_basket.setText("0");
		}
	}
	
	/**
	 * Reads the basket count from the last program parameter row. An empty string counts as 1, and
	 * a non-numeric string throws NumberFormatException to the caller. onTaskComplete decreases
	 * this stored count after a single delete (not below 1) and resets it to "1" after emptying
	 * the basket.
	 */
	public int GetSepetCount() {
		int sepetCount = 1;
		DBProgramParam pp = dbHandler.getLastProgramParam();

		if (!pp.get_sepet_count().equals("")) {
			sepetCount = Integer.valueOf(pp.get_sepet_count());
		} else {
			sepetCount = 1;
		}
		return sepetCount;
	}

	/**
	 * Turns the service's fifteen-day rows into adapter rows, keeping their order. The array is
	 * replaced, not extended, so the list shows exactly the latest response. A non-numeric
	 * reservation id, isCampaign or enable value throws and leaves the array partly filled.
	 */
	public void SetBiletSecimAdapter(SROnbes[] srOnbesArray) {
		adpBiletSecimArray = new ADPBiletSecim[srOnbesArray.length];

		int i = 0;
		for (SROnbes srOnbes : srOnbesArray) {
			ADPBiletSecim adpBiletSecim = new ADPBiletSecim();

			adpBiletSecim.set_reservationId(Long.valueOf(srOnbes
					.get_reservationId()));

			// Keeps the first ten characters of the server timestamp as the date part; a shorter
			// value makes substring throw.
			String serverDate = srOnbes.get_reservationDT().substring(0, 10);
			String lastDateString = dateHandler
			.ConvertLongDateString(serverDate);

			// When DateHandler cannot produce a long-form date (it returns an empty string), the
			// raw server date is shown instead.
			if (!lastDateString.equals(""))
				adpBiletSecim.set_date(lastDateString);
			else
				adpBiletSecim.set_date(serverDate);

			adpBiletSecim.set_explanation(srOnbes.get_explanation());
			adpBiletSecim.set_amount(srOnbes.get_totalAmount());
			adpBiletSecim.set_currency(srOnbes.get_currency());
			adpBiletSecim.set_isCampaign(Integer.valueOf(srOnbes
					.get_isCampaign()));
			// A missing or non-numeric campaign id is treated as 0, meaning no campaign, instead
			// of dropping the row.
			try {
				adpBiletSecim.set_campaignId(Integer.valueOf(srOnbes
						.get_campaignId()));
			} catch (Exception e) {
				adpBiletSecim.set_campaignId(0);
			}

			adpBiletSecim.set_enable(Integer.valueOf(srOnbes.get_enable()));

			adpBiletSecimArray[i++] = adpBiletSecim;
		}
	}

	/**
	 * Rebinds the price list from adpBiletSecimArray. The list view is looked up lazily because
	 * this can run from onTaskComplete before anything else has used it.
	 */
	public void BindBiletSecimList() {
		if (lv_bilet_secim == null)
			lv_bilet_secim = (ListView) findViewById(R.id.list_view_bilet_secim);

		// The work is posted to the list view's message queue, so it runs on the UI thread after
		// the current pass. The runnable looks the view up again and installs a fresh adapter over
		// whatever the array holds at that moment.
		lv_bilet_secim.post(new Runnable() {
			@Override
			public void run() {
				ListView lv_bilet_secim = (ListView) findViewById(R.id.list_view_bilet_secim);
				lv_bilet_secim.refreshDrawableState();
				BiletSecimAdapter adapter = new BiletSecimAdapter(context,
						R.layout.row_bilet_secim, adpBiletSecimArray);
				try {
					adapter.setNotifyOnChange(true);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				lv_bilet_secim.invalidate();
				lv_bilet_secim.setAdapter(adapter);
				lv_bilet_secim.invalidate();
			}
		});
	}

	/**
	 * Click handler for a row's choose button; the handler is found through the clicked view's
	 * parent row. It reads the row's reservation id and campaign id from the button's tags, saves
	 * the reservation id for the Next button, and books the row with reservationType "0". A
	 * missing tag would throw when unboxed.
	 */
	public void BiletSecimChooseHandler(View v) {
		View parent = (View) v.getParent();
		if (parent != null) {

			Button btn_choose = (Button) parent
			.findViewById(R.id.btn_rbs_choose);

			// The default tag holds the reservation id as a Long, and the R.id.campaignId tag
			// holds the campaign id as an Integer; both are expected to be set by the row adapter.
			long reservationId = (Long) btn_choose.getTag();
			campaignId = (int) (Integer) btn_choose
			.getTag(R.id.campaignId);

			// Storing the id here is what lets the Next button proceed; without it, Next finds "0"
			// and shows the not-chosen dialog.
			DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
			dbProgramParam.set_reservation_id(String.valueOf(reservationId));
			dbHandler.updateProgramParam(dbProgramParam);

			int sepetCount = GetSepetCount();

			AsyncServiceCall call = new AsyncServiceCall(context, biletSecim);
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();

			String methodName;

			if (campaignId > 0) {
				methodName = ServiceCode.INS_CAMPAIGN_RESERVATION;
				serviceParameterList.add(new ServiceParameter("campaignId",
						campaignId));
			} else {
				methodName = ServiceCode.INS_RESERVATION;
			}

			serviceParameterList.add(new ServiceParameter("reservationId",
					reservationId));
			serviceParameterList
			.add(new ServiceParameter("sepetCount", sepetCount));
			serviceParameterList
			.add(new ServiceParameter("reservationType", "0"));
			ServiceParamTransporter spt = new ServiceParamTransporter(
					methodName, serviceParameterList);
			// No transporter type is set here, so the result is handled in onTaskComplete's
			// call-type-1 branch. That branch refreshes the lists, tables and totals but does not
			// leave the screen.
			call.execute(spt);
		}
	}

	/**
	 * Builds a new, non-cancelable basket dialog on every call and repoints the total fields at
	 * its views. Later refreshes from onTaskComplete (SetSepetTotalAmount, BindSepetAdapter)
	 * therefore act on the most recently opened dialog.
	 */
	public void showSepetDialog() {
		sepetDialog = new Dialog(context, R.style.custom_orange_sepet_dialog);
		sepetDialog.setContentView(R.layout.dialog_sepet);
		sepetDialog.setTitle(R.string.str_ds_title);
		sepetDialog.setCancelable(false);

		tv_ds_total_amount = (TextView) sepetDialog
		.findViewById(R.id.tv_ds_total_amount);
		tv_ds_total_currency = (TextView) sepetDialog
		.findViewById(R.id.tv_ds_total_currency);

		// Fills the rows, binds them and computes the total; a failure in any of these is
		// swallowed and the dialog is still shown with its buttons working.
		try {

			SetSepetAdapter();
			BindSepetAdapter(sepetDialog);
			SetSepetTotalAmount();

		} catch (Exception e) {
		}

		Button btnOk = (Button) sepetDialog.findViewById(R.id.btn_ds_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sepetDialog.isShowing())
					sepetDialog.dismiss();
			}
		});

		// Empties the whole basket on the server with a parameterless session delete. No
		// transporter type is set, so the result takes the refresh path in onTaskComplete rather
		// than the back-pressed path.
		Button btnDeleteAll = (Button) sepetDialog
		.findViewById(R.id.btn_ds_delete_all);
		btnDeleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = ServiceCode.DEL_RESERVATION_BY_SESSION;
				AsyncServiceCall call = new AsyncServiceCall(context,
						biletSecim);
				List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
				ServiceParamTransporter spt = new ServiceParamTransporter(
						methodName, serviceParameterList);
				call.execute(spt);
			}
		});

		sepetDialog.show();
	}

	/**
	 * Same summing rule as setBiletSecimTotalAmount (comma to dot, currency of the last row), but
	 * it writes into the basket dialog's text views. It needs showSepetDialog to have set those
	 * views first.
	 */
	public void SetSepetTotalAmount() {
		if (dbHandler.GetPaketCount() > 0) {
			List<DBPaket> paketList = dbHandler.GetPaketList();

			double totalAmount = 0;
			String currency = "";
			for (DBPaket dbPaket : paketList) {
				String dbAmount = dbPaket.get_totalAmount().replaceAll(",", ".");
				
				totalAmount += Double.parseDouble(dbAmount);
				currency = dbPaket.get_currency();
			}

			tv_ds_total_amount.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
			tv_ds_total_currency.setText(currency);

		} else {
			// An empty basket shows 0 with "TL" as a fixed currency, unlike the basket button,
			// which shows "0" alone.
			tv_ds_total_amount.setText("0");
			tv_ds_total_currency.setText("TL");
		}
	}

	/**
	 * Builds one basket row per local package with the date in long form and the same explanation
	 * string from resources for every row. With no packages the array is empty, so the bound list
	 * shows nothing.
	 */
	public void SetSepetAdapter() {
		if (dbHandler.GetPaketCount() > 0) {
			// The array is sized by GetPaketCount while the loop walks GetPaketList, so the two
			// must agree. A longer list would overflow the array, and a shorter one would leave
			// null slots.
			adpSepetArray = new ADPSepet[dbHandler.GetPaketCount()];
			List<DBPaket> dbPaketList = dbHandler.GetPaketList();
			if (dbPaketList.size() > 0) {
				int i = 0;
				for (DBPaket dbPaket : dbPaketList) {
					ADPSepet adpSepet = new ADPSepet();
					adpSepet.set_reservationId(Long.valueOf(dbPaket
							.get_reservationId()));
					String date = dbPaket.get_reservationDt();
					date = dateHandler.ConvertLongDateString(date);
					adpSepet.set_date(date);
					adpSepet.set_explanation(eglence_aciklama);
					adpSepet.set_amount(dbPaket.get_totalAmount());
					adpSepet.set_currency(dbPaket.get_currency());

					adpSepetArray[i++] = adpSepet;
				}
			}
		} else {
			adpSepetArray = new ADPSepet[0];
		}
	}

	/**
	 * Binds adpSepetArray to the list inside the given dialog, using the same
	 * post-then-replace-adapter steps as BindBiletSecimList. If the dialog is null or has no such
	 * list, the exception is caught and nothing changes.
	 */
	public void BindSepetAdapter(final Dialog dialog) {
		try {
			lv_sepet = (ListView) dialog.findViewById(R.id.lv_ds_sepet);

			lv_sepet.post(new Runnable() {
				@Override
				public void run() {
					ListView lv_sepet = (ListView) dialog
					.findViewById(R.id.lv_ds_sepet);
					lv_sepet.refreshDrawableState();
					SepetAdapter sepetAdapter = new SepetAdapter(context,
							R.layout.row_sepet, adpSepetArray);
					try {
						sepetAdapter.setNotifyOnChange(true);
						sepetAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					lv_sepet.invalidate();
					lv_sepet.setAdapter(sepetAdapter);
					lv_sepet.invalidate();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Click handler for a basket row's delete button. It reads the reservation id from the
	 * button's Long tag and asks the server to delete that reservation, sending the current basket
	 * count. The tables, lists and count are updated in the DEL_RESERVATION_BY_ID branch of
	 * onTaskComplete.
	 */
	public void SepetSingleDeleteHandler(View v) {
		View parent = (View) v.getParent();
		if (parent != null) {

			ImageButton btn_single_delete = (ImageButton) parent
			.findViewById(R.id.btn_ds_single_delete);
			long reservationId = (Long) btn_single_delete.getTag();

			int sepet_count = GetSepetCount();

			String methodName = ServiceCode.DEL_RESERVATION_BY_ID;
			AsyncServiceCall call = new AsyncServiceCall(context, biletSecim);
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			serviceParameterList.add(new ServiceParameter("reservationId",
					reservationId));
			serviceParameterList.add(new ServiceParameter("sepetCount",
					sepet_count));
			ServiceParamTransporter spt = new ServiceParamTransporter(
					methodName, serviceParameterList);
			call.execute(spt);

			// Log kaydediliyor.
			String s = "<MethodName>" + ServiceCode.DEL_RESERVATION_BY_ID
			+ "</MethodName>";
			String s1 = "<ParamInfo><ParamName>reservationId</ParamName><ParamValue>"
				+ reservationId + "</ParamValue></ParamInfo>";
			String s2 = "<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
				+ sepet_count + "</ParamValue></ParamInfo>";
			LogWriter
			.SetLog(
							context,
							"BiletSecim",
							"1",
							"<ServiceRequest>"
							+ "<Description>Sepetten seçilen günün silinmesi için InsReservationById metodu çalıştırılır.</Description>"
							+ s + "<CallType>1</CallType>" + s1 + s2
							+ "</ServiceRequest>");
		}
	}

	/**
	 * Builds the non-cancelable search dialog with a date and six counters. The counters are
	 * loaded from the stored selection and changed only through their plus and minus buttons. On
	 * search the dialog validates, replaces the stored selection, saves the discount flag and
	 * requests prices.
	 */
	public void showBiletAraDialog() {
		biletAraDialog = new Dialog(context, R.style.custom_blue_dba_dialog);
		biletAraDialog.setContentView(R.layout.dialog_bilet_ara);
		biletAraDialog.setTitle(R.string.str_dba_title);
		biletAraDialog.setCancelable(false);

		ed_dba_date = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_date);
		// The date and count fields are disabled so their text can change only through the date
		// picker and the buttons. This keeps the Integer.valueOf calls in the handlers working on
		// digits.
		ed_dba_date.setEnabled(false);
		cb_indirim = (CheckBox) biletAraDialog
				.findViewById(R.id.checkBox1);
		EditText ed_dba_full = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_full);
		ed_dba_full.setEnabled(false);
		EditText ed_dba_kid = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_kid);
		ed_dba_kid.setEnabled(false);
		EditText ed_dba_family = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_family);
		ed_dba_family.setEnabled(false);
		EditText ed_dba_old = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_old);
		ed_dba_old.setEnabled(false);
		EditText ed_dba_baby = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_baby);
		ed_dba_baby.setEnabled(false);
		EditText ed_dba_student_group = (EditText) biletAraDialog
		.findViewById(R.id.ed_dba_student_group);
		ed_dba_student_group.setEnabled(false);

		ImageButton btn_dba_date = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_date);
		ImageButton btn_dba_full_inc = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_full_inc);
		ImageButton btn_dba_full_ext = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_full_ext);
		ImageButton btn_dba_kid_inc = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_kid_inc);
		ImageButton btn_dba_kid_ext = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_kid_ext);
		ImageButton btn_dba_family_inc = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_family_inc);
		ImageButton btn_dba_family_ext = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_family_ext);
		ImageButton btn_dba_old_inc = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_old_inc);
		ImageButton btn_dba_old_ext = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_old_ext);
		ImageButton btn_dba_baby_inc = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_baby_inc);
		ImageButton btn_dba_baby_ext = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_baby_ext);
		ImageButton btn_dba_student_group_inc = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_student_group_inc);
		ImageButton btn_dba_student_group_ext = (ImageButton) biletAraDialog
		.findViewById(R.id.btn_dba_student_group_ext);

		// Without a stored selection the fields keep the layout's own text and no button is
		// hidden. The listeners are still attached, and an exception anywhere here skips the rest
		// of the block.
		try {
			if (dbHandler.GetBiletSecimCount() > 0) {
				List<DBBiletSecim> dbBiletSecimList = dbHandler
				.GetBiletSecimList();
				DBBiletSecim dbBiletSecim = dbBiletSecimList.get(0);

				ed_dba_date.setText(dbBiletSecim.get_date());
				ed_dba_full.setText(dbBiletSecim.get_tam());
				ed_dba_kid.setText(dbBiletSecim.get_cocuk());
				ed_dba_family.setText(dbBiletSecim.get_aile());
				ed_dba_old.setText(dbBiletSecim.get_yasli());
				ed_dba_baby.setText(dbBiletSecim.get_bebek());
				ed_dba_student_group.setText(dbBiletSecim
						.get_ogrenci_grup());

				// The visibility of the initial plus/minus buttons comes from the stored counts:
				// minus is hidden at 0, and plus at 50 for full, kid and senior tickets and at 10 for family
				// and student groups. The baby count has no cap, so its plus stays.
				if (Integer.valueOf(dbBiletSecim.get_tam()) == 0) {
					btn_dba_full_ext.setEnabled(false);
					btn_dba_full_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_tam()) == 50) {
					btn_dba_full_inc.setEnabled(false);
					btn_dba_full_inc.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_cocuk()) == 0) {
					btn_dba_kid_ext.setEnabled(false);
					btn_dba_kid_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_cocuk()) == 50) {
					btn_dba_kid_inc.setEnabled(false);
					btn_dba_kid_inc.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_aile()) == 0) {
					btn_dba_family_ext.setEnabled(false);
					btn_dba_family_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_aile()) == 10) {
					btn_dba_family_inc.setEnabled(false);
					btn_dba_family_inc.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_yasli()) == 0) {
					btn_dba_old_ext.setEnabled(false);
					btn_dba_old_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_yasli()) == 50) {
					btn_dba_old_inc.setEnabled(false);
					btn_dba_old_inc.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_bebek()) == 0) {
					btn_dba_baby_ext.setEnabled(false);
					btn_dba_baby_ext.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_ogrenci_grup()) == 0) {
					btn_dba_student_group_ext.setEnabled(false);
					btn_dba_student_group_ext
					.setVisibility(View.INVISIBLE);
				}

				if (Integer.valueOf(dbBiletSecim.get_ogrenci_grup()) == 10) {
					btn_dba_student_group_inc.setEnabled(false);
					btn_dba_student_group_inc
					.setVisibility(View.INVISIBLE);
				}

			}
			// Parses the field's dd.MM.yyyy text into mDay, mMonth and mYear, then opens the
			// managed date dialog; onPrepareDialog pushes these values into it. When the text does
			// not parse, the stack trace is printed and no picker appears.
			btn_dba_date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						SimpleDateFormat format = new SimpleDateFormat(
						"dd.MM.yyyy");
						String dateString = ed_dba_date.getText()
						.toString();
						Date date = format.parse(dateString);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mMonth = calendar.get(Calendar.MONTH);
						mYear = calendar.get(Calendar.YEAR);
						showDialog(DATE_DIALOG_ID);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});

			// Adds one full ticket while the five capped counts together stay under 50; babies are
			// not part of that total. Example: full 20, child 29, others 0 gives total 49, so full
			// becomes 21 and the total reaches 50, after which further plus clicks are ignored.
			btn_dba_full_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int full_count = Integer.valueOf(ed_dba_full.getText()
							.toString());
					int totalCount = 0;

					try {
						// If any field fails to parse, totalCount stays 0 and the cap check below
						// passes.
						totalCount = Integer.valueOf(ed_dba_full.getText()
								.toString())
								+ Integer.valueOf(ed_dba_kid.getText()
										.toString())
										+ Integer.valueOf(ed_dba_family.getText()
												.toString())
												+ Integer.valueOf(ed_dba_old.getText()
														.toString())
														+ Integer.valueOf(ed_dba_student_group
																.getText().toString());
					} catch (Exception e) {
						Log.e("MAYDAY",
								"totalTicketCount Exception verdi, totalCount sıfırlandı.");
					}

					// The plus button is hidden when the count read before this click is already
					// 50.
					if (full_count == 50) {
						btn_dba_full_inc.setEnabled(false);
						btn_dba_full_inc.setVisibility(View.INVISIBLE);
					}

					if (totalCount < 50) {
						// Leaving zero brings the minus button back.
						if (full_count == 0) {
							btn_dba_full_ext.setEnabled(true);
							btn_dba_full_ext.setVisibility(View.VISIBLE);
						}

						full_count++;

						ed_dba_full.setText(String.valueOf(full_count));
					}
				}
			});

			// Removes one full ticket but never goes below 0. At 1 the minus button is hidden,
			// since the count becomes 0. At 50 the plus button is shown again because there is
			// room once more.
			btn_dba_full_ext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_full.getText()
							.toString());

					if (full_count == 1) {
						btn_dba_full_ext.setEnabled(false);
						btn_dba_full_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count == 50) {
						btn_dba_full_inc.setEnabled(true);
						btn_dba_full_inc.setVisibility(View.VISIBLE);
					}

					if (full_count > 0) {
						full_count--;
						ed_dba_full.setText(String.valueOf(full_count));
					}
				}
			});

			// Same rule as the full-ticket plus button, applied to the child count: the increment
			// happens only while the capped total is under 50. The variable named full_count holds
			// the child count here.
			btn_dba_kid_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int totalCount = 0;

					try {
						totalCount = Integer.valueOf(ed_dba_full.getText()
								.toString())
								+ Integer.valueOf(ed_dba_kid.getText()
										.toString())
										+ Integer.valueOf(ed_dba_family.getText()
												.toString())
												+ Integer.valueOf(ed_dba_old.getText()
														.toString())
														+ Integer.valueOf(ed_dba_student_group
																.getText().toString());
					} catch (Exception e) {
						Log.e("MAYDAY",
								"totalTicketCount Exception verdi, totalCount sıfırlandı.");
					}

					int full_count = Integer.valueOf(ed_dba_kid.getText()
							.toString());

					if (full_count == 50) {
						btn_dba_kid_inc.setEnabled(false);
						btn_dba_kid_inc.setVisibility(View.INVISIBLE);
					}

					if (totalCount < 50) {
						if (full_count == 0) {
							btn_dba_kid_ext.setEnabled(true);
							btn_dba_kid_ext.setVisibility(View.VISIBLE);
						}

						full_count++;
						ed_dba_kid.setText(String.valueOf(full_count));
					}
				}
			});

			// Same as the full-ticket minus button, applied to the child count.
			btn_dba_kid_ext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_kid.getText()
							.toString());

					if (full_count == 1) {
						btn_dba_kid_ext.setEnabled(false);
						btn_dba_kid_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count == 50) {
						btn_dba_kid_inc.setEnabled(true);
						btn_dba_kid_inc.setVisibility(View.VISIBLE);
					}

					if (full_count > 0) {
						full_count--;
						ed_dba_kid.setText(String.valueOf(full_count));
					}
				}
			});

			// Family tickets jump from 0 straight to 3, and after that rise one at a time. The cap
			// check adds the size of the step. Example: total 47 with family 0 needs 47+3=50,
			// which is allowed, so family becomes 3; total 48 would give 51 and the click is
			// ignored.
			btn_dba_family_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int totalCount = 0;

					try {
						totalCount = Integer.valueOf(ed_dba_full.getText()
								.toString())
								+ Integer.valueOf(ed_dba_kid.getText()
										.toString())
										+ Integer.valueOf(ed_dba_family.getText()
												.toString())
												+ Integer.valueOf(ed_dba_old.getText()
														.toString())
														+ Integer.valueOf(ed_dba_student_group
																.getText().toString());
					} catch (Exception e) {
						Log.e("MAYDAY",
								"totalTicketCount Exception verdi, totalCount sıfırlandı.");
					}

					int full_count = Integer.valueOf(ed_dba_family.getText()
							.toString());

					// Showing the minus button on the first press matches the jump from 0 to 3
					// below.
					if (full_count == 0) {
						btn_dba_family_ext.setEnabled(true);
						btn_dba_family_ext.setVisibility(View.VISIBLE);
					}

					// The plus button is hidden when the family count read before the click is 5,
					// while the increment below still runs.
					if (full_count == 5) {
						btn_dba_family_inc.setEnabled(false);
						btn_dba_family_inc.setVisibility(View.INVISIBLE);
					}

					if (totalCount + (full_count == 0 ? 3 : 1) <= 50) {
						// Aile bileti en az 3 kişiden başlar.
						if (full_count == 0) {
							full_count = 3;
						} else {
							full_count++;
						}

						ed_dba_family.setText(String.valueOf(full_count));
					}
				}
			});

			// Mirrors the 3-person minimum: at 3 the count falls straight to 0 and the minus
			// button is hidden, above 3 it drops by one. Example: 4 becomes 3, and the next click
			// turns 3 into 0. Every decrement shows the plus button again.
			btn_dba_family_ext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_family.getText()
							.toString());

					if (full_count == 0) {
						btn_dba_family_ext.setEnabled(false);
						btn_dba_family_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count == 3) {
						btn_dba_family_ext.setEnabled(true);
						btn_dba_family_ext.setVisibility(View.INVISIBLE);
						btn_dba_family_inc.setEnabled(true);
						btn_dba_family_inc.setVisibility(View.VISIBLE);
					}

					if (full_count > 0) {
						btn_dba_family_inc.setEnabled(true);
						btn_dba_family_inc.setVisibility(View.VISIBLE);

						if (full_count == 3) {
							full_count = 0;
						} else {
							full_count--;
						}
						ed_dba_family.setText(String.valueOf(full_count));
					}
				}
			});

			// Same rule as the full-ticket plus button, applied to the senior count.
			btn_dba_old_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int totalCount = 0;

					try {
						totalCount = Integer.valueOf(ed_dba_full.getText()
								.toString())
								+ Integer.valueOf(ed_dba_kid.getText()
										.toString())
										+ Integer.valueOf(ed_dba_family.getText()
												.toString())
												+ Integer.valueOf(ed_dba_old.getText()
														.toString())
														+ Integer.valueOf(ed_dba_student_group
																.getText().toString());
					} catch (Exception e) {
						Log.e("MAYDAY",
								"totalTicketCount Exception verdi, totalCount sıfırlandı.");
					}

					int full_count = Integer.valueOf(ed_dba_old.getText()
							.toString());

					if (full_count == 50) {
						btn_dba_old_inc.setEnabled(false);
						btn_dba_old_inc.setVisibility(View.INVISIBLE);
					}

					if (totalCount < 50) {
						if (full_count == 0) {
							btn_dba_old_ext.setEnabled(true);
							btn_dba_old_ext.setVisibility(View.VISIBLE);
						}

						full_count++;
						ed_dba_old.setText(String.valueOf(full_count));
					}
				}
			});

			// Same as the full-ticket minus button, applied to the senior count.
			btn_dba_old_ext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_old.getText()
							.toString());

					if (full_count == 1) {
						btn_dba_old_ext.setEnabled(false);
						btn_dba_old_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count == 50) {
						btn_dba_old_inc.setEnabled(true);
						btn_dba_old_inc.setVisibility(View.VISIBLE);
					}

					if (full_count > 0) {
						full_count--;
						ed_dba_old.setText(String.valueOf(full_count));
					}
				}
			});

			// Baby tickets have no upper bound and are not checked against the total of 50, so
			// this only raises the count and shows the minus button when leaving 0.
			btn_dba_baby_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_baby.getText()
							.toString());

					if (full_count == 0) {
						btn_dba_baby_ext.setEnabled(true);
						btn_dba_baby_ext.setVisibility(View.VISIBLE);
					}

					full_count++;
					ed_dba_baby.setText(String.valueOf(full_count));
				}
			});

			// Lowers the baby count toward 0 and hides the minus button when it reaches 0.
			btn_dba_baby_ext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_baby.getText()
							.toString());

					if (full_count == 1) {
						btn_dba_baby_ext.setEnabled(false);
						btn_dba_baby_ext.setVisibility(View.INVISIBLE);
					}

					if (full_count > 0) {
						full_count--;
						ed_dba_baby.setText(String.valueOf(full_count));
					}
				}
			});

			// Student groups start at 5 and then rise by one, with the cap check adding the step
			// size. Example: total 46 with groups at 0 needs 46+5=51, so the click is ignored;
			// total 45 gives exactly 50 and the count becomes 5. The plus button is hidden when
			// the count read before the click is 8.
			btn_dba_student_group_inc
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_student_group
							.getText().toString());

					int totalCount = 0;

					try {
						totalCount = Integer.valueOf(ed_dba_full.getText()
								.toString())
								+ Integer.valueOf(ed_dba_kid.getText()
										.toString())
										+ Integer.valueOf(ed_dba_family.getText()
												.toString())
												+ Integer.valueOf(ed_dba_old.getText()
														.toString())
														+ Integer.valueOf(ed_dba_student_group
																.getText().toString());
					} catch (Exception e) {
						Log.e("MAYDAY",
								"totalTicketCount Exception verdi, totalCount sıfırlandı.");
					}

					if (full_count == 0) {
						btn_dba_student_group_ext.setEnabled(true);
						btn_dba_student_group_ext
						.setVisibility(View.VISIBLE);
					}

					if (full_count == 8) {
						btn_dba_student_group_inc.setEnabled(false);
						btn_dba_student_group_inc
						.setVisibility(View.INVISIBLE);
					}

					if (totalCount + (full_count == 0 ? 5 : 1) <= 50) {
						// Öğrenci grubu en az 5 kişiden başlar.
						if (full_count == 0) {
							full_count = 5;
						} else {
							full_count++;
						}

						ed_dba_student_group.setText(String
								.valueOf(full_count));
					}
				}
			});

			// At 5 the count falls straight to 0 and the minus button is hidden, matching the
			// 5-person start. Above 5 it drops by one, and each decrement shows the plus button
			// again.
			btn_dba_student_group_ext
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int full_count = Integer.valueOf(ed_dba_student_group
							.getText().toString());

					if (full_count == 0) {
						btn_dba_student_group_ext.setEnabled(false);
						btn_dba_student_group_ext
						.setVisibility(View.INVISIBLE);
					}

					if (full_count == 5) {
						btn_dba_student_group_ext.setEnabled(false);
						btn_dba_student_group_ext
						.setVisibility(View.INVISIBLE);
						btn_dba_student_group_inc.setEnabled(true);
						btn_dba_student_group_inc
						.setVisibility(View.VISIBLE);
					}

					if (full_count > 0) {
						btn_dba_student_group_inc.setEnabled(true);
						btn_dba_student_group_inc
						.setVisibility(View.VISIBLE);

						if (full_count == 5) {
							full_count = 0;
						} else {
							full_count--;
						}

						ed_dba_student_group.setText(String
								.valueOf(full_count));
					}
				}
			});
		} catch (Exception e) {
		}

		Button btnTicketSearch = (Button) biletAraDialog
		.findViewById(R.id.btn_dba_ticket_search);
		// Validation runs first. Only a valid selection replaces the stored one, requests new
		// prices and closes the dialog. An invalid one leaves everything as it was and shows the
		// matching alert.
		btnTicketSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tarih seçimi uygunluğu kontrolü
				SelectResult selectResult = GetSelectResult(ed_dba_date,
						ed_dba_full, ed_dba_kid, ed_dba_family, ed_dba_old,
						ed_dba_baby, ed_dba_student_group);

				if (selectResult.State) {
					try {
						int count = dbHandler.GetBiletSecimCount();

						// The old selection rows are removed so that exactly one row, the one
						// built below, remains for the rest of the screen to read as index 0.
						if (count > 0) {
							// Eski bilet seçimleri siliniyor.
							List<DBBiletSecim> biletSecimList = dbHandler
							.GetBiletSecimList();
							dbHandler
							.DeleteBiletSecimList(biletSecimList);
						}

						// Parametreler
						String tarih = ed_dba_date.getText().toString();

						int tam = Integer.valueOf(ed_dba_full.getText()
								.toString());
						int cocuk = Integer.valueOf(ed_dba_kid.getText()
								.toString());
						int aile = Integer.valueOf(ed_dba_family.getText()
								.toString());
						int altmisyas = Integer.valueOf(ed_dba_old.getText()
								.toString());
						int bebek = Integer.valueOf(ed_dba_baby.getText()
								.toString());
						int ogrencigrubu = Integer
						.valueOf(ed_dba_student_group.getText()
								.toString());

						List<DBBiletSecim> dbBiletSecimList = new ArrayList<DBBiletSecim>();

						DBBiletSecim dbBiletSecim = new DBBiletSecim();

						dbBiletSecim.set_date(tarih);
						dbBiletSecim.set_tam(Integer.valueOf(tam)
								.toString());
						dbBiletSecim.set_cocuk(Integer.valueOf(cocuk)
								.toString());
						dbBiletSecim.set_aile(Integer.valueOf(aile)
								.toString());
						dbBiletSecim.set_yasli(Integer.valueOf(altmisyas)
								.toString());
						dbBiletSecim.set_bebek(Integer.valueOf(bebek)
								.toString());
						dbBiletSecim.set_ogrenci_grup(Integer.valueOf(
								ogrencigrubu).toString());

						dbBiletSecimList.add(dbBiletSecim);

						dbHandler.AddBiletSecimList(dbBiletSecimList);

						// Servisi çalıştırmak için parametre
						dbBiletSecimList = dbHandler.GetBiletSecimList();
						// The selection is read back from the store so the request is built the
						// same way as in onCreate and the paging buttons.
						DBBiletSecim dbBiletSecim1 = dbBiletSecimList
						.get(0);

						String secimString = GetSecimTableString(dbBiletSecim1);
						String date = dbBiletSecim1.get_date();

						SelectedDate = date;

						tv_bs_title_date.setText(dateHandler
								.ConvertShortDateString(SelectedDate));

						String requestDate = dateHandler
						.ConvertToServerDate(SelectedDate);

						DBProgramParam pp = dbHandler.getLastProgramParam();
						
						// The checkbox decides the discount flag saved in program parameters.
						// Later paging requests read the flag from there, so it persists after the
						// dialog closes.
						if(cb_indirim.isChecked()){
							pp.set_isDiscount("1");
							
						}else{
							pp.set_isDiscount("0");
							}
						
						dbHandler.updateProgramParam(pp);
						
						String methodName = ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT;
						AsyncServiceCall call = new AsyncServiceCall(context,
								biletSecim);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter(
								"biletSecim", secimString));
						serviceParameterList.add(new ServiceParameter("date",
								requestDate));
						serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
						serviceParameterList.add(new ServiceParameter("status",
								"0"));
						// Unlike onCreate and the paging buttons, this request sends the stored
						// basket count string as it is, without GetSepetCount's empty-to-1 rule
						// and without the zero used for the transaction page caller.
						serviceParameterList.add(new ServiceParameter(
								"sepetCount", pp.get_sepet_count()));
						serviceParameterList.add(new ServiceParameter(
								"isDiscount", pp.get_isDiscount()));
						
						ServiceParamTransporter spt = new ServiceParamTransporter(
								methodName, serviceParameterList);

						call.execute(spt);

						// Log kaydediliyor.
						StringBuilder sb = new StringBuilder();
						sb
						.append("<ServiceRequest>"
								+ "<Description>Bilet Seçim Dialogundan yapılan secim sonrası GetTicketPrices metodu çalıştırılır.</Description>");
						sb
						.append("<MethodName>"
								+ ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT
								+ "</MethodName>");
						sb.append("<CallType>1</CallType>");
						sb
						.append("<ParamInfo><ParamName>biletSecim</ParamName><ParamValue>"
								+ secimString + "</ParamValue></ParamInfo>");
						sb
						.append("<ParamInfo><ParamName>date</ParamName><ParamValue>"
								+ requestDate + "</ParamValue></ParamInfo>");
						sb
						.append("<ParamInfo><ParamName>userId</ParamName><ParamValue>"
								+ pp.get_user_uid()
								+ "</ParamValue></ParamInfo>");
						sb
						.append("<ParamInfo><ParamName>status</ParamName><ParamValue>0</ParamValue></ParamInfo>");
						sb
						.append("<ParamInfo><ParamName>sepetCount</ParamName><ParamValue>"
								+ pp.get_sepet_count()
								+ "</ParamValue></ParamInfo>");
					
						sb.append("<ParamInfo><ParamName>isDiscount</ParamName><ParamValue>"
								+ pp.get_isDiscount() + "</ParamValue></ParamInfo>");
						sb.append("</ServiceRequest>");

						LogWriter.SetLog(context, "BiletSecim", "1", sb
								.toString());

						// The dialog closes only after the request has been sent; an exception
						// earlier in the block leaves it open and is swallowed.
						if (biletAraDialog.isShowing())
							biletAraDialog.dismiss();
					} catch (Exception e) {
					}
				} else {
					ShowAlertDialog(selectResult.Title, selectResult.Message);
				}
			}
		});

		Button btnClose = (Button) biletAraDialog
		.findViewById(R.id.btn_dba_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (biletAraDialog.isShowing())
					biletAraDialog.dismiss();
			}
		});

		biletAraDialog.show();
	}

	/**
	 * Activity-managed dialog creation. The framework calls this once for DATE_DIALOG_ID and
	 * reuses the instance, so the date seen at creation time would go stale without
	 * onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Runs before every display of the managed dialog and loads the date just parsed by the date
	 * button into the reused picker.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DATE_DIALOG_ID)
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	/**
	 * Stores the picked date and writes it back to the search dialog's date field through
	 * updateCardDate.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateCardDate();
		}
	};

	/**
	 * Formats the picked date as dd.MM.yyyy with zero padding and converts the month from 0-based
	 * to 1-based. Example: mDay 5 and mMonth 0 give "05.01." followed by the four-digit year.
	 * GetSelectResult and the date button parse this same pattern.
	 */
	protected void updateCardDate() {
		String dayString = "";

		if (mDay < 10)
			dayString = "0" + String.valueOf(mDay);
		else
			dayString = String.valueOf(mDay);

		int monthInt = mMonth + 1;
		String monthString = "";
		if (monthInt < 10)
			monthString = "0" + String.valueOf(monthInt);
		else
			monthString = Integer.toString(monthInt);

		String yearString = Integer.toString(mYear);
		ed_dba_date.setText(dayString + "." + monthString + "." + yearString);
	}

	/**
	 * Validates the dialog's values in order: date, at least one ticket, the total of 50, then
	 * children and babies needing an adult. The first rule that fails sets State false with its
	 * title and message; later rules are skipped. The counts are parsed up front, so non-numeric
	 * text throws before any rule runs.
	 */
	private SelectResult GetSelectResult(EditText ed_dba_date,
			EditText ed_dba_full, EditText ed_dba_kid, EditText ed_dba_family,
			EditText ed_dba_old, EditText ed_dba_baby,
			EditText ed_dba_student_group) {

		String Title = "";
		String Message = "";
		boolean State = false;

		int tam = Integer.valueOf(ed_dba_full.getText().toString());
		int cocuk = Integer.valueOf(ed_dba_kid.getText().toString());
		int aile = Integer.valueOf(ed_dba_family.getText().toString());
		int altmisyas = Integer.valueOf(ed_dba_old.getText().toString());
		int bebek = Integer.valueOf(ed_dba_baby.getText().toString());
		int ogrenciGrubu = Integer.valueOf(ed_dba_student_group.getText()
				.toString());

		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

		// A date before the one DateHandler.getDate returns is rejected with the sales-start
		// alert, while the same day passes. If either date fails to parse, State stays false with
		// empty texts.
		try {
			Date selectedDT = format.parse(ed_dba_date.getText().toString());
			Date salesStartDT = format.parse(dateHandler.getDate());

			if (selectedDT.getTime() >= salesStartDT.getTime()) {
				State = true;
			} else {
				// Alert bilet satışın başlangıcı.
				State = false;
				Title = getResources().getString(
						R.string.str_ad_ticket_sales_start_title);
				Message = getResources().getString(
						R.string.str_ad_ticket_sales_start_message);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (State) {
			if (tam <= 0 && cocuk <= 0 && aile <= 0 && altmisyas <= 0
					&& bebek <= 0 && ogrenciGrubu <= 0) {
				// Alert hiçbir bilet seçilmedi.
				State = false;
				Title = getResources().getString(
						R.string.str_ad_ticket_select_title);
				Message = getResources().getString(
						R.string.str_ad_ticket_select_message);
			} else {
				State = true;
			}

			if (State) {
				// Babies are left out of the limit, matching the plus-button checks. Example: full
				// 30 and child 20 give 50 and pass; one more senior would give 51 and fail.
				int adet = tam + cocuk + aile + altmisyas + ogrenciGrubu;

				if (adet <= 50) {
					State = true;
				} else {
					// Alert max bilet sayısını aştı.
					State = false;
					Title = getResources().getString(
							R.string.str_ad_not_max_ticket_title);
					Message = getResources().getString(
							R.string.str_ad_not_max_ticket_message);
				}
			} else {
				Title = getResources().getString(
						R.string.str_ad_ticket_select_title);
				Message = getResources().getString(
						R.string.str_ad_ticket_select_message);
			}

			if (State) {
				// A child ticket needs at least one full, senior or family ticket. Student group
				// tickets do not count as an adult here.
				if (cocuk > 0) {
					if (tam <= 0 && altmisyas <= 0 && aile <= 0) {
						// Alert çocuk için bilet almak istiyor. Engele
						// takılacak.
						State = false;
						Title = this.getResources().getString(
								R.string.str_ad_not_only_kid_title);
						Message = this.getResources().getString(
								R.string.str_ad_not_only_kid_message);
					} else {
						State = true;
					}
				}

				// Babies follow the same adult rule as children. Both checks use the same three
				// counts, so when children fail, this check, if it applies, also fails and the
				// baby message replaces the child one.
				if (bebek > 0) {
					if (tam <= 0 && altmisyas <= 0 && aile <= 0) {
						// Alert bebek için bilet almak istiyor. Engele
						// takılacak.
						State = false;
						Title = this.getResources().getString(
								R.string.str_ad_not_only_baby_title);
						Message = this.getResources().getString(
								R.string.str_ad_not_only_baby_message);
					} else {
						State = true;
					}
				}
			}
		}

		SelectResult selectResult = new SelectResult();
		selectResult.Title = Title;
		selectResult.Message = Message;
		selectResult.State = State;

		return selectResult;
	}

	/**
	 * Result holder for GetSelectResult; Title and Message are meaningful only when State is
	 * false.
	 */
	private class SelectResult {
		public boolean State;
		public String Title;
		public String Message;
	}

	/**
	 * Single callback for every service call started here. It logs the result first, then on
	 * success dispatches by method name; for reservation and session delete results it also
	 * dispatches by call type. Session-related failure codes open the session-fall dialog, and any
	 * other failure is only logged.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) {
		try {
			// Servis sonucu loglama.
			String s = "<MethodName>" + returnPackage.get_methodName()
			+ "</MethodName>";
			String s1 = "<CallType>" + returnPackage.get_call_type()
			+ "</CallType>";
			String s2 = "<ResultInfo><Result>"
				+ String.valueOf(returnPackage.get_result())
				+ "</Result><Description>"
				+ returnPackage.get_description()
				+ "</Description></ResultInfo>";
			LogWriter.SetLog(context, "BiletSecim", String
					.valueOf(returnPackage.get_result()),
					"<ServiceResult>" + s + s1 + s2 + "</ServiceResult>");
		} catch (Exception e) {
		}

		// The success branches below each swallow their own exceptions, so a failure partway
		// through a refresh leaves the tables and lists partly updated without any message.
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE) {
			if (returnPackage.get_methodName().equals(
					ServiceCode.GET_TICKET_PRICES_WITH_DISCOUNT)) {
				try {
					// A price response replaces the list only when it carries rows. A null array
					// leaves the previous rows on screen.
					if (returnPackage.get_onbesArray() != null) {
						SROnbes[] srOnbesArray = returnPackage.get_onbesArray();

						SetBiletSecimAdapter(srOnbesArray);
						BindBiletSecimList();
					}
				} catch (Exception e) {
				}
			} else if (returnPackage.get_methodName().equals(
					ServiceCode.INS_RESERVATION)
					|| returnPackage.get_methodName().equals(
							ServiceCode.INS_CAMPAIGN_RESERVATION)) {
				try {
					// Call type 1 covers row choices and refreshes the fifteen-day list, the local
					// package and ticket tables and the basket button. Empty arrays leave the
					// local tables unchanged here, unlike the delete branches, which clear them.
					if (returnPackage.get_call_type() == 1) {
						// Onbes
						if (returnPackage.get_onbesArray() != null) {
							SROnbes[] srOnbesArray = returnPackage
							.get_onbesArray();

							if (srOnbesArray.length > 0) {
								SetBiletSecimAdapter(srOnbesArray);
								BindBiletSecimList();
							}
						}

						// Paket
						if (returnPackage.get_paketArray() != null) {
							SRPaket[] srPaketArray = returnPackage
							.get_paketArray();

							if (srPaketArray.length > 0) {
								UpdateDBPaketList(srPaketArray);
							}
						}

						// Bilet
						if (returnPackage.get_biletArray() != null) {
							SRBilet[] srBiletArray = returnPackage
							.get_biletArray();

							if (srBiletArray.length > 0) {
								UpdateDBBiletList(srBiletArray);
							}
						}

						setBiletSecimTotalAmount();
					} else if (returnPackage.get_call_type() == 3) {
						// Onbes
						if (returnPackage.get_onbesArray() != null) {
							SROnbes[] srOnbesArray = returnPackage
							.get_onbesArray();

							if (srOnbesArray.length > 0) {
								SetBiletSecimAdapter(srOnbesArray);
								BindBiletSecimList();
							}
						}

						// Paket
						if (returnPackage.get_paketArray() != null) {
							SRPaket[] srPaketArray = returnPackage
							.get_paketArray();

							if (srPaketArray.length > 0) {
								UpdateDBPaketList(srPaketArray);
							}
						}

						// Bilet
						if (returnPackage.get_biletArray() != null) {
							SRBilet[] srBiletArray = returnPackage
							.get_biletArray();

							if (srBiletArray.length > 0) {
								UpdateDBBiletList(srBiletArray);
							}
						}

						// This type-3 branch, reached from the Next button, does the same refresh
						// as call type 1 and then leaves the screen.
						setBiletSecimTotalAmount();

						// Her biletin misafir bilgisi var mı kontrol ediliyor.
						List<DBBilet> dbBiletList = dbHandler.GetBiletList();
						List<DBBiletMisafir> dbBiletMisafirList = dbHandler
						.GetBiletMisafirList();

						// isOk becomes true only if every local ticket has a guest record with the
						// same reservation id. Example: tickets for reservations 5 and 7 with
						// guests only for 5 give false. An empty ticket list also leaves it false,
						// so the guest-info screen opens.
						boolean isOk = false;
						for (DBBilet dbBilet : dbBiletList) {
							long biletRId = Long.valueOf(dbBilet
									.get_reservationId());
							boolean isX = false;
							for (DBBiletMisafir dbBiletMisafir : dbBiletMisafirList) {
								long biletMisafirRId = Long
								.valueOf(dbBiletMisafir.get_reservationId());
								if (biletRId == biletMisafirRId) {
									isX = true;
									break;
								}
							}
							if (!isX) {
								isOk = false;
								break;
							}
							isOk = true;
						}

						// When all tickets already have guests, the guest-info step is skipped and
						// the summary screen opens; the return stops the code from also starting
						// the guest screen below.
						if (isOk) {
							Intent intent = new Intent(biletSecim,
									BiletOzet.class);
							intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
							intent.putExtra("discountReservationId",
									discountReservationId);
							intent.putExtra("hashMap", hashMap);
							intent.putExtra("indirim", indirim);
							Log.i("as", discountReservationId);
							startActivity(intent);
							finish();

							LogWriter.SetLog(context, "BiletSecim", "1",
									"<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletOzet)</Activity>");
							return;
						}

						// Guest details are still missing, so the guest-info screen opens with the
						// same extras. This screen finishes in both cases.
						Intent intent = new Intent(biletSecim,
								BiletMisafirBilgileri.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						intent.putExtra("hashMap", hashMap);
						intent.putExtra("indirim", indirim);
						intent.putExtra("discountReservationId",
								discountReservationId);
						startActivity(intent);
						finish();

						LogWriter.SetLog(context, "BiletSecim", "1",
								"<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletMisafirBilgileri)</Activity>");
					}
				} catch (Exception e) {
				}
			} else if (returnPackage.get_methodName().equals(
					ServiceCode.DEL_RESERVATION_BY_ID)) {
				try {
					// Onbes
					if (returnPackage.get_onbesArray() != null) {
						SROnbes[] srOnbesArray = returnPackage.get_onbesArray();

						if (srOnbesArray.length > 0) {
							SetBiletSecimAdapter(srOnbesArray);
							BindBiletSecimList();
						}
					}

					// Paket
					if (returnPackage.get_paketArray() != null) {
						// Unlike the reservation branches, an empty package or ticket array here
						// means the basket is now empty, so the matching local table is cleared.
						SRPaket[] srPaketArray = returnPackage.get_paketArray();

						if (srPaketArray.length > 0) {
							UpdateDBPaketList(srPaketArray);
						} else {
							// Local'de paket verisi silinecek.
							if (dbHandler.GetPaketCount() > 0) {
								List<DBPaket> dbPaketList = dbHandler
								.GetPaketList();
								dbHandler.DeletePaketList(dbPaketList);
							}
						}
					}

					// Bilet
					if (returnPackage.get_biletArray() != null) {
						SRBilet[] srBiletArray = returnPackage.get_biletArray();

						if (srBiletArray.length > 0) {
							UpdateDBBiletList(srBiletArray);
						} else {
							// Local'de bilet verisi silinecek.
							if (dbHandler.GetBiletCount() > 0) {
								List<DBBilet> dbBiletList = dbHandler
								.GetBiletList();
								dbHandler.DeleteBiletList(dbBiletList);
							}
						}
					}

					// Rebinding refreshes the price list, the basket button and the open basket
					// dialog. These results come from buttons in the basket dialog, so the dialog
					// and its total views are normally in place.
					BindBiletSecimList();
					setBiletSecimTotalAmount();
					SetSepetAdapter();
					BindSepetAdapter(sepetDialog);
					SetSepetTotalAmount();

					// Sepet sayısı bir azaltılıyor.
					DBProgramParam pp = dbHandler.getLastProgramParam();

					// The stored basket count drops by one but never below 1. Example: 3 becomes 2
					// and 1 stays 1. A non-numeric value throws and the count is left unchanged.
					int sepetCount = Integer.valueOf(pp.get_sepet_count());

					if (sepetCount > 1)
						sepetCount--;
					else
						sepetCount = 1;

					pp.set_sepet_count(String.valueOf(sepetCount));

					dbHandler.updateProgramParam(pp);
				} catch (Exception e) {
				}
			} else if (returnPackage.get_methodName().equals(
					ServiceCode.DEL_RESERVATION_BY_SESSION)) {
				try {

					// Call type 1 is the basket dialog's delete-all button, and the screen
					// refreshes in place. The back-pressed type leaves the screen after resetting
					// the count.
					if (returnPackage.get_call_type() == 1) {
						// Onbes
						if (returnPackage.get_onbesArray() != null) {
							SROnbes[] srOnbesArray = returnPackage
							.get_onbesArray();

							if (srOnbesArray.length > 0) {
								SetBiletSecimAdapter(srOnbesArray);
								BindBiletSecimList();
							}
						}

						// Paket
						if (returnPackage.get_paketArray() != null) {
							SRPaket[] srPaketArray = returnPackage
							.get_paketArray();

							if (srPaketArray.length > 0) {
								UpdateDBPaketList(srPaketArray);
							} else {
								// Local'de paket verisi silinecek.
								if (dbHandler.GetPaketCount() > 0) {
									List<DBPaket> dbPaketList = dbHandler
									.GetPaketList();
									dbHandler.DeletePaketList(dbPaketList);
								}
							}
						}

						// Bilet
						if (returnPackage.get_biletArray() != null) {
							SRBilet[] srBiletArray = returnPackage
							.get_biletArray();

							if (srBiletArray.length > 0) {
								UpdateDBBiletList(srBiletArray);
							} else {
								// Local'de bilet verisi silinecek.
								if (dbHandler.GetBiletCount() > 0) {
									List<DBBilet> dbBiletList = dbHandler
									.GetBiletList();
									dbHandler
									.DeleteBiletList(dbBiletList);
								}
							}
						}

						BindBiletSecimList();
						setBiletSecimTotalAmount();
						SetSepetAdapter();
						BindSepetAdapter(sepetDialog);
						SetSepetTotalAmount();

						// Sepet sayısı başlatılıyor.

						DBProgramParam pp = dbHandler.getLastProgramParam();
						// Emptying the whole basket resets the count to 1 whatever was stored.
						pp.set_sepet_count("1");

						dbHandler.updateProgramParam(pp);
					} else if (returnPackage.get_call_type() == BACK_PRESSED_DEL_RESERVATION_BY_SESSION) {
						LogWriter
						.SetLog(
										context,
										"BiletSecim",
										"1",
										"<Activity>Activity Sonlandırılıyor.(BackPressed - IslemSecimBilet, Onay Dialogundan sepeti başalt seçeneği seçildi.)</Activity>");

						// Sepet sayısı başlatılıyor.
						DBProgramParam pp = dbHandler.getLastProgramParam();
						pp.set_sepet_count("1");
						dbHandler.updateProgramParam(pp);

						Intent intent = new Intent(this, IslemSecimBilet.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						startActivity(intent);
						finish();
					}

				} catch (Exception e) {
				}
			}
		} else if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE) {
			// Oturum hatası alındı, uygulamayı sıfırla.
			ShowCustomDialogForSessionFall();
		}
	}

	/**
	 * Replaces the whole local package table with the server's packages: existing rows are deleted
	 * first, then one row per response item is added. It also records in hashMap which campaign
	 * each new reservation came from.
	 */
	public void UpdateDBPaketList(SRPaket[] srPaketArray) {
		List<DBPaket> dbPaketList;

		int dbPaketCount = dbHandler.GetPaketCount();
		if (dbPaketCount == 0) {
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

			// The reservation date is cut to its first ten characters before saving;
			// SetSepetAdapter later turns this into the long form.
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
			dbPaket.set_isDiscount(srPaket.get_isDiscount());

			// Servisten dönen reservationId key olacak,
			// seçilen kampanya id'si value olacak.
			// Value 0 ise normal bir satış yapılmıştır, diğer türlü
			// kampanya ile gelinmiştir.
			if (this.hashMap.get(String.valueOf(srPaket.get_reservationId())) == null) {
				// Only ids not yet in the map get an entry, so a reservation keeps the campaign id
				// it had when first seen even after campaignId changes. Example: reservation 12
				// saved with campaign 4 stays "4" after a later non-campaign choice.
				hashMap.put(String.valueOf(srPaket.get_reservationId()), String
						.valueOf(campaignId));
			}

			dbPaketList.add(dbPaket);
		}

		// All rows are added at once after the loop; an exception inside the loop leaves the table
		// already emptied by the delete above.
		dbHandler.AddPaketList(dbPaketList);
	}

	/**
	 * Replaces the whole local ticket table with the server's ticket lines, using the same
	 * delete-then-add steps as UpdateDBPaketList. The onTaskComplete guest check compares these
	 * rows' reservation ids with the stored guest rows.
	 */
	public void UpdateDBBiletList(SRBilet[] srBiletArray) {
		List<DBBilet> dbBiletList;

		// Bilet Update
		int dbBiletCount = dbHandler.GetBiletCount();
		if (dbBiletCount == 0) {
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
	 * Shows a single-button information dialog with the given texts, used for GetSelectResult
	 * failures. The OK button only closes it.
	 */
	public void ShowAlertDialog(String title, String message) {
		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();

		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources()
					.getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (customDialog.isShowing())
						customDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Shown for the session-related result codes. Pressing OK logs the exit, opens the splash
	 * screen and finishes this one, so the app starts over from there.
	 */
	public void ShowCustomDialogForSessionFall() {
		String title = getResources().getString(
				R.string.str_ad_session_fall_title);
		String message = getResources().getString(
				R.string.str_ad_session_fall_message);

		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();

		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources()
					.getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (customDialog.isShowing())
						customDialog.dismiss();

					LogWriter
					.SetLog(
									context,
									"BiletSecim",
									"-1",
									"<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");

					Intent intent = new Intent(BiletSecim.this,
							SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	/**
	 * Shown by the Next button when no reservation id is stored or the local basket is empty.
	 */
	private void ShowNotChoosedDialog() {
		String title = getResources().getString(
				R.string.str_ad_not_choosed_title);
		String message = getResources().getString(
				R.string.str_ad_not_choosed_message);

		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();

		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources()
					.getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (customDialog.isShowing())
						customDialog.dismiss();

				}
			});
		}
	}

	/**
	 * Going back with an empty local basket opens the ticket transaction page directly. Otherwise
	 * a yes/no dialog asks first; yes empties the basket on the server, and no only closes the
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		int paketCount = dbHandler.GetPaketCount();

		if (paketCount == 0) {
			LogWriter.SetLog(context, "BiletSecim", "1",
					"<Activity>Activity Sonlandırılıyor.(BackPressed - IslemSecimBilet)"
					+ "</Activity>");

			Intent intent = new Intent(this, IslemSecimBilet.class);
			intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
			startActivity(intent);
			finish();
		} else {
			String title = getResources().getString(
					R.string.str_ad_sepet_bos_degil_title);
			String message = getResources().getString(
					R.string.str_ad_sepet_bos_degil_message);

			final CustomDialog customDialog = new CustomDialog(context,
					CustomDialog.CONFIRMATION_DIALOG, 120);
			customDialog.show();

			customDialog.tv_title.setText(title);
			customDialog.tv_message.setText(message);

			if (customDialog.btn_yes != null) {
				customDialog.btn_yes.setText(getResources().getString(
						R.string.str_yes));
				customDialog.btn_yes
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (customDialog.isShowing())
							customDialog.dismiss();

						String methodName = ServiceCode.DEL_RESERVATION_BY_SESSION;
						AsyncServiceCall call = new AsyncServiceCall(
								context, biletSecim);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						ServiceParamTransporter spt = new ServiceParamTransporter(
								methodName, serviceParameterList);
						// The special transporter type makes onTaskComplete reset the basket count
						// and navigate instead of refreshing the lists, so the screen is left only
						// after the server confirms the delete.
						spt.set_transporter_type(BACK_PRESSED_DEL_RESERVATION_BY_SESSION);
						call.execute(spt);
					}
				});
			}

			if (customDialog.btn_no != null) {
				customDialog.btn_no.setText(getResources().getString(
						R.string.str_no));
				customDialog.btn_no
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (customDialog.isShowing())
							customDialog.dismiss();
					}
				});
			}
		}
	}
}
