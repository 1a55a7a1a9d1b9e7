/*
 * Shows a summary of stored ticket and package rows with a total, lets the user edit the guests of
 * one reservation detail, and deletes a reservation detail through an asynchronous service call.
 * onCreate reads the incoming page name and entryLimit, loads labels and calls UpdateUIValues,
 * which turns the local ticket and package tables into adapter arrays, binds two ListViews and
 * stores the total in the program parameters. Guest editing runs through showMisafirDialog:
 * CreateSKMisafirList gives each stored guest of one detail id a set of generated view ids,
 * SetUIValues builds the form from them, and the save button validates the form and rewrites the
 * guest table. Deletion goes from DeletePaketHandler's confirmation to onTaskComplete, which reads
 * the deleted id from resId, rewrites the guest, package and ticket tables and rebuilds the
 * summary. misafirDialog and skMisafirList are shared by the dialog, the date buttons,
 * onCreateDialog and each guest's date listener.
 */
package com.evsaro.vialandandroid;

import adapters.ADPSKOzetFiyat;
import adapters.ADPSKOzetPaket;
import adapters.SKOzetFiyatAdapter;
import adapters.SKOzetPaketAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;
import classes.ExtensionOperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRBilet;
import service.connection.SRPaket;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBilet;
import sqlite.database.DBHandler;
import sqlite.database.DBKartMisafir;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * Implements AsyncServiceCallListener so the AsyncServiceCall started for a deletion hands its
 * ReturnPackage to onTaskComplete on this same instance.
 */
public class SezonlukKartOzet extends Activity implements
		AsyncServiceCallListener {
	/**
	 * One guest of the guest dialog: the values copied from a stored DBKartMisafir record plus the
	 * view ids made for that guest's row. Every *_id field is identity_id * 100 plus the matching
	 * constant below, so guest 2 gets 213 for its name field and 231 for its date dialog. All
	 * offsets stay below 100, so two guests never share an id.
	 */
	private class SKMisafir {
		private String name;
		private String lastName;
		private String birthDT;
		private String gsm;
		private String email;
		private String cardTypeId;
		private String reservationId;
		private String reservationDetailId;
		/**
		 * The guest's 1-based position within its reservation detail, as a string; the save
		 * handler writes it back into the stored guest.
		 */
		private String counter;
		private String byteImg;
		/**
		 * minAge and maxAge come from storage as strings and are parsed with Integer.valueOf when
		 * a date is picked, so they must hold digits.
		 */
		private String minAge;
		private String maxAge;
		public String reservationDate;

		public int rl_row_container_id;
		public int rl_title_container_id;
		public int rl_card_container_id;
		public int rl_image_container_id;
		public int rl_field_container_id;
		public int rl_row_seperator_id;
		public int tv_identity_id;
		public int tv_title_id;
		public int ed_name_id;
		public int ed_lastName_id;
		public int ed_date_id;
		public int ed_gsm_id;
		public int ed_email_id;
		public int img_user_id;
		public int btn_date_id;
		public int tv_name_id;
		public int tv_lastName_id;
		public int tv_date_id;
		public int tv_gsm_id;
		public int tv_email_id;
		public int identity_id;

		/**
		 * Managed dialog id given to showDialog by this guest's date button; onCreateDialog
		 * matches it back to this guest.
		 */
		public int date_dialog_id;

		/**
		 * Offsets added to identity_id * 100; the first group is for the row's layout containers.
		 */
		public final static int ROW_CONTAINER_ID = 1;
		public final static int TITLE_CONTAINER_ID = 2;
		public final static int CARD_CONTAINER_ID = 3;

		public final static int IMAGE_CONTAINER_ID = 4;
		public final static int FIELD_CONTAINER_ID = 5;
		public final static int ROW_SEPERATOR_ID = 6;

		public final static int TV_IDENTITY_ID = 10;
		public final static int TV_TITLE_ID = 11;
		public final static int IMG_USER_ID = 12;

		public final static int ED_NAME_ID = 13;
		public final static int ED_LASTNAME_ID = 14;
		public final static int ED_DATE_ID = 15;
		public final static int ED_GSM_ID = 16;
		public final static int ED_EMAIL_ID = 17;

		public final static int BTN_DATE_ID = 18;
		
		public final static int TV_NAME_ID = 19;
		public final static int TV_LASTNAME_ID = 20;
		public final static int TV_DATE_ID = 21;
		public final static int TV_GSM_ID = 22;
		public final static int TV_EMAIL_ID = 23;
		

		/**
		 * Offset for the date picker dialog id, kept apart from the view id offsets above.
		 */
		public final static int DATE_DIALOG_ID = 31;

		/**
		 * Each guest has its own listener, so a picked date is checked against that guest's minAge
		 * and maxAge and written into that guest's date field, found by ed_date_id in whatever
		 * dialog misafirDialog holds at that moment.
		 */
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// Define UI values
				EditText ed_date;

				// Three resource fragments that surround the two age limits in the rejection
				// message.
				String bilet_toast = SezonlukKartOzet.this
						.getResources().getString(R.string.bilet_toast);

				String bilet_toast_max = SezonlukKartOzet.this
						.getResources().getString(R.string.bilet_toast_max);

				String bilet_toast_should = SezonlukKartOzet.this
						.getResources().getString(R.string.bilet_toast_should);

				int mYear = year;
				int mMonth = monthOfYear;
				int mDay = dayOfMonth;

				String dayString;
				String monthString;
				String yearString;

				// monthOfYear from the picker is zero-based, so 1 is added, and day and month are
				// padded to two digits: day 5 with monthOfYear 2 gives "05" and "03". The three
				// parts are joined with dots as day.month.year, the form shown in the field and
				// later saved as the birth date.
				int localMonth = 0;
				// Set the day correctly
				if (mDay < 10) {
					dayString = "0" + String.valueOf(mDay);
				} else {
					dayString = String.valueOf(mDay);
				}
				// Set the month correctly
				localMonth = mMonth + 1;
				if (localMonth < 10) {
					monthString = "0" + localMonth;
				} else {
					monthString = Integer.toString(localMonth);
				}
				yearString = Integer.toString(mYear);

				// Update coming values
				String selectedDate = new StringBuilder().append(dayString)
						.append(".").append(monthString).append(".")
						.append(yearString).toString();

				// The date string and both limits go to DateHandler; true accepts the date. The
				// Integer.valueOf calls run outside the try blocks, so a non-numeric limit throws
				// out of the listener.
				if (dateHandler.CompareDateForBirthDateSK(selectedDate,
						Integer.valueOf(minAge),
						Integer.valueOf(maxAge))) {

					try {
						// The lookup runs on the dialog, since the generated ids exist only in its
						// view tree; a null result just leaves the field untouched.
						ed_date = (EditText) misafirDialog
								.findViewById(ed_date_id);
						if (ed_date != null) {
							ed_date.setText(selectedDate);
							// Clearing the error lets a field that showed a rejected date look
							// valid again.
							ed_date.setError(null);
						}
					} catch (Exception e) {
					}

				} else {
					try {
						ed_date = (EditText) misafirDialog
								.findViewById(ed_date_id);
						if (ed_date != null) {
							// With minAge 3 and maxAge 12 the text is the first fragment, 3, the
							// second fragment, 12 and the third fragment, separated by spaces; it
							// is shown both as a toast and as the field error.
							String errorMsg = bilet_toast + " "
									+ minAge + " " + bilet_toast_max
									+ " " + maxAge + " "
									+ bilet_toast_should;
							Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
									.show();
							// The field is emptied, so the save handler treats the date as missing
							// until a date within the limits is picked.
							ed_date.setText("");
							ed_date.setError(errorMsg);

						}
					} catch (Exception e) {
					}
				}
			}
		};
	}

	/**
	 * Labels for card types 1, 2, 3 and 9, loaded in onCreate; SetSKOzetPaketAdapter uses them in
	 * place of the stored explanation.
	 */
	String tam;
	String cocuk;
	String grup;
	String pass;
	String aa;
	/**
	 * Text placed after the date in each price row's explanation in SetSKOzetFiyatAdapter.
	 */
	String vialand_card;

	// Variables
	// Define error strings
	String err_isim;
	/**
	 * Error texts loaded in onCreate and set on the guest form's EditTexts by the save handler and
	 * ControlReqField.
	 */
	String err_soyisim;
	String err_alfabe;
	String err_bosluk;
	String err_d_tarih;
	String err_cep_no2;
	String cep_no_gecersiz;
	String email_gecersiz;
	String err_e_mail;

	/**
	 * Reservation detail id of the deletion sent last; set when the user confirms and read by
	 * onTaskComplete, which matches the reply only by method name. A later confirmation overwrites
	 * it.
	 */
	Long resId;

	/**
	 * Next and back buttons of the summary screen, and save and cancel of the guest dialog, the
	 * latter two set again on every showMisafirDialog.
	 */
	Button btn_sko_devam;
	Button btn_sko_geri;
	Button btn_dom_kaydet;
	Button btn_dom_iptal;

	/**
	 * The guest dialog opened last; replaced on every showMisafirDialog and read by the save
	 * handler and the date listeners to find views.
	 */
	Dialog misafirDialog = null;

	/**
	 * context and sezonlukKartOzet both refer to this activity, so anonymous listeners can pass it
	 * without qualifying this.
	 */
	Context context = this;
	SezonlukKartOzet sezonlukKartOzet = this;
	DBHandler dbHandler = new DBHandler(this);
	DateHandler dateHandler = new DateHandler(context);

	/**
	 * Rebuilt from the database on every UpdateUIValues; adpSKOzetFiyatArray also feeds
	 * SetGenelToplam.
	 */
	ADPSKOzetPaket[] adpSKOzetPaketArray;
	ADPSKOzetFiyat[] adpSKOzetFiyatArray;
	/**
	 * Found once with findViewById on first bind and reused afterwards.
	 */
	ListView lv_paket = null;
	ListView lv_fiyat = null;

	/**
	 * Taken from the incoming intent and passed on unchanged to the next screen and to the back
	 * button's screen; "0" when absent.
	 */
	String entryLimit = "0";
	String LOG_PAGE_NAME = "SKOzet";
	/**
	 * CURRENT_PAGE_NAME is sent as PAGE_NAME to every screen started from here; REQUEST_PAGE_NAME
	 * holds the caller's value and is only logged.
	 */
	String CURRENT_PAGE_NAME = "SEZONLUK_KART_OZET";
	String REQUEST_PAGE_NAME = "";
	/**
	 * Guests of the detail whose dialog was opened last; onCreateDialog finds the matching date
	 * dialog in this list.
	 */
	List<SKMisafir> skMisafirList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set first, because every findViewById below and in UpdateUIValues depends
		// on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sezonluk_kart_ozet);

		btn_sko_devam = (Button) findViewById(R.id.btn_sko_devam);
		btn_sko_geri = (Button) findViewById(R.id.btn_sko_geri);
		tam = this.getResources().getString(R.string.skm_tam);
		cocuk = this.getResources().getString(R.string.skm_cocuk);
		grup = this.getResources().getString(R.string.skm_grup);
		pass = this.getResources().getString(R.string.skm_pass);
		err_isim = this.getResources().getString(R.string.edt_control_isim);
		err_soyisim = this
				.getResources().getString(R.string.edt_control_soyisim);
		err_alfabe = this.getResources().getString(R.string.edt_control_alf);
		err_bosluk = this.getResources().getString(R.string.edt_control_bosluk);
		err_d_tarih = this.getResources().getString(
				R.string.edt_control_dogumtarihi);
		err_cep_no2 = this.getResources().getString(
				R.string.edt_control_cep_no2);
		cep_no_gecersiz = this
				.getResources().getString(
						R.string.edt_control_cep_no_gecersiz);
		email_gecersiz = this.getResources().getString(
				R.string.edt_control_mail_gecersiz);
		err_e_mail = this.getResources().getString(
				R.string.edt_control_e_mail);
		vialand_card = this.getResources().getString(R.string.sks_vialand_card);

		aa = "tam kart";
		// Get intent
		try {
			// getExtras returns null when the intent carries no extras; the exception that follows
			// lands in the catch, which falls back to "0" and an empty page name.
			Intent intent = getIntent();
			if (intent.getExtras().getString("PAGE_NAME") != null) {
				this.REQUEST_PAGE_NAME = intent.getExtras()
						.getString("PAGE_NAME");
			} else {
				this.REQUEST_PAGE_NAME = "";
			}
			if (intent.getExtras().getString("entryLimit") != null) {
				this.entryLimit = intent.getExtras().getString("entryLimit");
			} else {
				this.entryLimit = "0";
			}
		} catch (Exception e) {
			this.entryLimit = "0";
			this.REQUEST_PAGE_NAME = "";
		}

		btn_sko_devam.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Moves on only when at least one package row is stored; otherwise an information
				// dialog is shown and the activity stays open.
				if (dbHandler.GetPaketCount() > 0) {
					LogWriter
							.SetLog(
									context,
									LOG_PAGE_NAME,
									"1",
									"<Activity>Activity Sonlandırılıyor.(Devam Butonu - SezonlukKartOdemeOnay)</Activity>");
					Intent intent = new Intent(SezonlukKartOzet.this,
							SezonlukKartOdeme.class);
					intent.putExtra("entryLimit", entryLimit);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					// finish ends this activity after starting the next one, so it does not stay
					// on the back stack.
					finish();
				} else {
					String title = getResources().getString(
							R.string.str_ad_bo_next_title);
					String message = getResources().getString(
							R.string.str_ad_bo_next_message);
					ShowCustomDialog(title, message);
				}
			}
		});

		// Returns to IslemSecimSezonKart and, unlike onBackPressed, also passes entryLimit.
		btn_sko_geri.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				LogWriter
						.SetLog(
								context,
								LOG_PAGE_NAME,
								"1",
								"<Activity>Activity Sonlandırılıyor.(Geri Butonu - IslemSecimSezonKart)</Activity>");
				Intent intent = new Intent(SezonlukKartOzet.this,
						IslemSecimSezonKart.class);
				intent.putExtra("entryLimit", entryLimit);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});

		// Update UI Values
		UpdateUIValues();

		// The start entry carries the caller's page name so the log shows where the user came
		// from.
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1",
				"<Activity>Activity Başlatılıyor.</Activity><RequestPage>"
						+ REQUEST_PAGE_NAME + "</RequestPage>");
	}

	/**
	 * Order matters: each Set step fills the array that the next Bind step hands to a new adapter,
	 * and SetGenelToplam sums adpSKOzetFiyatArray, so it must run after SetSKOzetFiyatAdapter.
	 */
	private void UpdateUIValues() {
		// Set Sepet Ozet Paket Adapter
		SetSKOzetPaketAdapter();
		// Bind Sepet Ozet Paket List
		BindSKOzetPaketList();
		// Set Sepet Ozet Fiyat Adapter
		SetSKOzetFiyatAdapter();
		// Bind Sepet Ozet Fiyat List
		BindSKOzetFiyatList();
		// Set Genel Toplam
		SetGenelToplam();
	}

	/**
	 * Sums the price rows: amountType 1 adds the amount and any other type subtracts it. Rows
	 * worth 100 and 40 with types 1 and 1 give 140; with types 1 and 2 they give 60. The total is
	 * written to the last program parameter record and then shown.
	 */
	private void SetGenelToplam() {
		TextView tv_amount = (TextView) findViewById(R.id.tv_sko_total_amount);
		TextView tv_currency = (TextView) findViewById(R.id.tv_sko_total_currency);

		String totalAmountString = "";
		String currencyString = "";
		if(adpSKOzetFiyatArray != null)
		{
			if (adpSKOzetFiyatArray.length > 0) 
			{
				double totalAmount = 0;
				String currency = "";
				for (ADPSKOzetFiyat adpSKOzetFiyat : adpSKOzetFiyatArray) 
				{
					// ExtensionOperation.ConvertToDouble turns each stored amount string into a
					// number before it is added or subtracted.
					if (adpSKOzetFiyat.get_amountType() == 1) {
						totalAmount += ExtensionOperation
								.ConvertToDouble(adpSKOzetFiyat.get_amount());
					} else {
						totalAmount -= ExtensionOperation
								.ConvertToDouble(adpSKOzetFiyat.get_amount());
					}
					// The currency is overwritten on each row, so the last row's currency is the
					// one shown.
					currency = adpSKOzetFiyat.get_currency();
				}
	
				// The total is rounded to two places by ExtensionOperation before being turned
				// into text.
				totalAmountString = String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount));
				currencyString = currency;
	
			} 
			else 
			{
				// No rows and no array both give the same fixed "0,00" and "TL" text.
				totalAmountString = "0,00";
				currencyString = "TL";
			}
		}
		else
		{
			totalAmountString = "0,00";
			currencyString = "TL";
		}
			

		DBProgramParam pp = dbHandler.getLastProgramParam();
		pp.set_total_amount(totalAmountString);
		pp.set_total_amount_currency(currencyString);
		dbHandler.updateProgramParam(pp);

		tv_amount.setText(totalAmountString);
		tv_currency.setText(currencyString);
	}

	/**
	 * Reads the stored basket count from the last program parameter record; an empty string gives
	 * 1, and any other value must parse as an integer.
	 */
	public int GetSepetCount() {
		// Define variables
		int sepetCount;

		DBProgramParam pp = dbHandler.getLastProgramParam();
		if (!pp.get_sepet_count().equals("")) {
			sepetCount = Integer.valueOf(pp.get_sepet_count());
		} else {
			sepetCount = 1;
		}
		return sepetCount;
	}

	/**
	 * Takes the clicked view from a package row, finds the delete button in the same parent and
	 * reads its tag as the reservation detail id, which must be a Long. It only asks for
	 * confirmation; the service call starts on Yes and its result arrives in onTaskComplete.
	 */
	public void DeletePaketHandler(View v) {
		// Define variables
		Button btn_delete;
		View parent;
		Long reservationDetailId;

		// Going through the parent lets the click come from any view of the row, as long as the
		// row also holds btn_rskop_delete.
		parent = (View) v.getParent();
		if (parent != null) {
			btn_delete = (Button) parent.findViewById(R.id.btn_rskop_delete);
			reservationDetailId = (Long) btn_delete.getTag();

			// Show custom dialog
			String title = this.getResources().getString(
					R.string.str_ad_bo_del_reservation_title);
			String message = this.getResources().getString(
					R.string.str_ad_bo_del_reservation_message);

			// Copied to a final local so the Yes listener can use it; a null tag would fail at
			// this unboxing.
			final long reservationDetailIdL = reservationDetailId;
			final CustomDialog customDialog = new CustomDialog(context,
					CustomDialog.CONFIRMATION_DIALOG, 120);
			customDialog.show();
			customDialog.tv_title.setText(title);
			customDialog.tv_message.setText(message);
			if (customDialog.btn_yes != null) {
				customDialog.btn_yes.setText(this.getResources().getString(
						R.string.str_yes));
				customDialog.btn_yes
						.setOnClickListener(new Button.OnClickListener() {

							public void onClick(View v) {
								if (customDialog.isShowing()) {
									customDialog.dismiss();
								}

								// resId is set before the call starts so onTaskComplete can tell
								// which detail was deleted.
								resId = reservationDetailIdL;
								// Delete Reservation by Detail Id
								String serviceInfo = "<MethodName>"
										+ ServiceCode.DEL_SEASONCARD_BY_DETAIL_ID
										+ "</MethodName>";
								// serviceInfo and parameterInfo only build the log entry; the call
								// itself gets the same id through ServiceParameter.
								String parameterInfo = "<ParamInfo>"
										+ "<ParamName>reservationDetailId</ParamName>"
										+ "<ParamValue>"
										+ reservationDetailIdL
										+ "</ParamValue>"
										+ "</ParamInfo>";

								LogWriter
										.SetLog(
												context,
												LOG_PAGE_NAME,
												"1",
												"<ServiceRequest><Description>Seçili reservation siliniyor.</Description>"
														+ serviceInfo
														+ parameterInfo
														+ "</ServiceRequest>");

								String methodName = ServiceCode.DEL_SEASONCARD_BY_DETAIL_ID;
								// sezonlukKartOzet is passed as the listener, so the result comes
								// back to onTaskComplete.
								AsyncServiceCall call = new AsyncServiceCall(
										context, sezonlukKartOzet);
								List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
								serviceParameterList
										.add(new ServiceParameter(
												"reservationDetailId",
												Long.valueOf(reservationDetailIdL)));
								ServiceParamTransporter spt = new ServiceParamTransporter(
										methodName, serviceParameterList);
								call.execute(spt);
							}
						});
			}
			if (customDialog.btn_no != null) {
				customDialog.btn_no.setText(this.getResources().getString(
						R.string.str_no));
				customDialog.btn_no
						.setOnClickListener(new Button.OnClickListener() {

							public void onClick(View v) {
								if (customDialog.isShowing()) {
									customDialog.dismiss();
								}
							}
						});
			}

		}
	}

	/**
	 * Same parent lookup as DeletePaketHandler but with the guest button; its Long tag is turned
	 * into a string because CreateSKMisafirList compares stored detail ids as strings with equals.
	 */
	public void ShowMisafirDialogHandler(View v) {
		View parent;
		String reservationDetailId;
		Button btn_misafir;
		Long reservationDetailIdL;
		parent = (View) v.getParent();
		if (parent != null) {
			btn_misafir = (Button) parent.findViewById(R.id.btn_rskop_misafir);
			// The tag must be a Long; Long.toString on the next line unboxes it.
			reservationDetailIdL = (Long) btn_misafir.getTag();
			reservationDetailId = Long.toString(reservationDetailIdL);
			showMisafirDialog(reservationDetailId);
		}

	}

	/**
	 * Builds a new non-cancelable dialog on every call, replacing misafirDialog and skMisafirList.
	 * The form rows are the stored guests whose reservation detail id equals the argument; with no
	 * match the form is empty, and saving it shows the generic error dialog.
	 */
	public void showMisafirDialog(final String reservationDetailId) {
		// Create Custom Dialog
		misafirDialog = new Dialog(context, R.style.custom_blue_dialog);
		// The content view must be set before the findViewById calls below, which look up
		// rl_dskom_center and the two buttons in it.
		misafirDialog.setContentView(R.layout.dialog_sk_ozet_misafir);

		// Dialog Title
		misafirDialog.setTitle(R.string.str_ds_bilet_misafir_title);

		// Dialog Outside Touch Enable
		misafirDialog.setCancelable(false);

		// Create List
		skMisafirList = CreateSKMisafirList(dbHandler.GetKartMisafirList(),
				reservationDetailId);

		// Set UI Values
		RelativeLayout rl_main = (RelativeLayout) misafirDialog
				.findViewById(R.id.rl_dskom_center);
		// Rows are added under rl_dskom_center with ids from CreateSKMisafirList, which is why
		// later lookups use misafirDialog.findViewById rather than the activity's.
		SetUIValues(rl_main, skMisafirList);

		// Define UI Elements
		btn_dom_kaydet = (Button) misafirDialog.findViewById(R.id.btn_dskom_kaydet);

		// Set Events
		btn_dom_kaydet.setOnClickListener(new Button.OnClickListener() {

			// Validates the guests in form order and stops at the first failure. Only when all
			// pass are the stored guests of this detail replaced and the dialog closed. nextState
			// records that success and decides between the generic error dialog and clearing
			// skMisafirList.
			public void onClick(View v) {
				// Define variables
				boolean nextState = false;
				List<DBKartMisafir> dbKartMisafirList;
				dbKartMisafirList = new ArrayList<DBKartMisafir>();
				try {
					// When tickets are stored the list is rebuilt from the stored guests; while
					// those guests are unchanged the rebuilt entries get the same numbering and
					// ids, so they still point at the views on screen.
					if (dbHandler.GetBiletCount() > 0) {
						skMisafirList = CreateSKMisafirList(
								dbHandler.GetKartMisafirList(),
								reservationDetailId);
					}

					// A null or empty list skips validation and leaves nextState false, which
					// leads to the generic error dialog below.
					if (skMisafirList != null) { // Eğer dialog listesi bossa,
													// hata mesajı verilmesi
													// gerekli
						if (skMisafirList.size() > 0) // list icerisi dolu ise
						{
							// Misafir bilgileri zorunlu alan kontrolu
							boolean isOk = true;
							// Snapshot taken before anything is deleted; it is written back if
							// validation fails after the table was emptied.
							List<DBKartMisafir> storedGuests = dbHandler.GetKartMisafirList();
							// Log text in a separator format: each guest becomes
							// name:lastname:date:gsm:email; inside a ParamValue element.
							StringBuilder sb = new StringBuilder();
							sb.append("<ParamInfo>");				
							sb.append(
											"<ParamName>GuestInfo</ParamName>");
							
							// Each guest's five EditTexts are found in the dialog by the ids
							// generated for that guest.
							for (SKMisafir skMisafir : skMisafirList) {
								EditText ed_name = (EditText) misafirDialog
										.findViewById(skMisafir.ed_name_id);
								EditText ed_lastname = (EditText) misafirDialog
										.findViewById(skMisafir.ed_lastName_id);
								EditText ed_date = (EditText) misafirDialog
										.findViewById(skMisafir.ed_date_id);
								EditText ed_gsm = (EditText) misafirDialog
										.findViewById(skMisafir.ed_gsm_id);
								EditText ed_email = (EditText) misafirDialog
										.findViewById(skMisafir.ed_email_id);

								String name = ed_name.getText().toString();
								String lastname = ed_lastname.getText()
										.toString();
								String date = ed_date.getText().toString();
								String gsm = ed_gsm.getText().toString();
								// After reading, every ':' and ';' in the five values becomes '#',
								// since they are the field and record separators of the log
								// format. This runs before validation, so a name typed with ':'
								// fails the letters-only check.
								String email = ed_email.getText().toString();
								
								//GuestInfo Bilgisinin Hazırlanması - Start
								name = name.replaceAll(":", "#");
								name = name.replaceAll(";", "#");
								lastname = lastname.replaceAll(":", "#");
								lastname = lastname.replaceAll(";", "#");
								date = date.replaceAll(":", "#");
								date = date.replaceAll(";", "#");
								gsm = gsm.replaceAll(":", "#");
								gsm = gsm.replaceAll(";", "#");
								email = email.replaceAll(":", "#");
								email = email.replaceAll(";", "#");
								// Empty phone or e-mail is saved as "#"; SetUIValues removes '#'
								// when the form is shown again, so those fields reopen empty.
								if (gsm.equals("")) {
									gsm = "#";
								}
								if (email.equals("")) {
									email = "#";
								}
								sb.append("<ParamValue>"
												+ name
												+ ":"
												+ lastname
												+ ":"
												+ date
												+ ":"
												+ gsm
												+ ":"
												+ email
												+ ";"
												+ "</ParamValue>");
								//GuestInfo Bilgisinin Hazırlanması - End
								
								if (name.equals("")) {
									ed_name.setError(err_isim);
									ed_name.requestFocus();
								} else if (!name.matches("[a-zA-Z ]+")) {
									ed_name.setError(err_alfabe);
									ed_name.requestFocus();
								} else if (name.matches("\\s*")) {
									ed_name.setError(err_bosluk);
									ed_name.requestFocus();
								}
								// The name and last name each go through three checks in order:
								// empty, letters and spaces only, spaces only. "  " passes the
								// second pattern and is caught by the third with err_bosluk;
								// letters outside a-z and A-Z fail the second.
								if (lastname.equals("")) {
									ed_lastname.setError(err_soyisim);
									ed_lastname.requestFocus();
								} else if (!lastname.matches("[a-zA-Z ]+")) {
									ed_lastname.setError(err_alfabe);
									ed_lastname.requestFocus();
								} else if (lastname.matches("\\s*")) {
									ed_lastname.setError(err_bosluk);
									ed_lastname.requestFocus();
								}
								// The date has no format check; its field is filled only by code,
								// from the stored value or the date listener, which already checks
								// the age limits.
								if (date.equals("")) {
									ed_date.setError(err_d_tarih);
								}
								// The same conditions combined; the first failing guest sets isOk
								// false and ends the loop, so later guests are not checked. Phone
								// and e-mail are never required here.
								if (name.equals("") || !name.matches("[a-zA-Z ]+")
										|| name.matches("\\s*")
										|| lastname.equals("")
										|| !lastname.matches("[a-zA-Z ]+")
										|| lastname.matches("\\s*")
										|| date.equals("")) {
									isOk = false;
									break;
								} else {
									if (isOk) {
										// For the first passing guest the stored guest table is
										// read, deleted, and this detail's guests are dropped from
										// the in-memory copy. If that delete empties the table,
										// later guests see a count of 0 and keep adding to the
										// same list instead of reloading it.
										if (dbHandler.GetKartMisafirCount() > 0) {
											dbKartMisafirList = dbHandler
													.GetKartMisafirList();
											dbHandler
													.DeleteKartMisafirList(dbKartMisafirList);
											// Keep only the guests of other reservation details
											for (int i = 0; i < dbKartMisafirList
													.size(); i++) {
												if (dbKartMisafirList.get(i)
														.get_reservationDetailId()
														.equals(reservationDetailId)) {
													dbKartMisafirList.remove(i);
													// i steps back after remove because the next element
													// shifts into index i.
													i--;
												}
											}

										}

										// Add Selected Row
										DBKartMisafir dbKartMisafir = new DBKartMisafir();
										dbKartMisafir.set_name(name);
										dbKartMisafir.set_lastName(lastname);
										dbKartMisafir.set_birthDT(date);
										dbKartMisafir.set_gsm(gsm);
										dbKartMisafir.set_email(email);
										dbKartMisafir
												.set_cardTypeId(skMisafir.cardTypeId);
										dbKartMisafir
												.set_reservationId(skMisafir.reservationId);
										// The detail id comes from the dialog's argument, so every
										// saved guest belongs to the detail the dialog was opened
										// for.
										dbKartMisafir
												.set_reservationDetailId(reservationDetailId);
										dbKartMisafir
												.set_counter(skMisafir.counter);
										// byteImg is saved as "#", the same marker used for an
										// empty phone or e-mail.
										dbKartMisafir.set_byteImg("#");
										dbKartMisafir
												.set_minAge(skMisafir.minAge);
										dbKartMisafir
												.set_maxAge(skMisafir.maxAge);
										// The list now holds the other details' guests plus the
										// guests of this dialog accepted so far.
										dbKartMisafirList.add(dbKartMisafir);
										
										// The closing tag is appended and the text logged after
										// each passing guest, so each log entry holds every guest
										// appended up to that point.
										sb.append("</ParamInfo>");
										LogWriter
												.SetLog(
														context, 
														LOG_PAGE_NAME, 
														"1",
														sb.toString());
									} else {
										String title = getResources().getString(
												R.string.str_ad_skm_field_null_title);
										String message = getResources().getString(
												R.string.str_ad_skm_field_null_message);
										ShowCustomDialog(title, message);
									}
								}
							}

							// The whole list is written in one call only after every guest has
							// passed.
							if (isOk) {
								dbHandler.AddKartMisafirList(dbKartMisafirList);
								nextState = true;
							} else if (dbHandler.GetKartMisafirCount() == 0) {
								// A later guest failed after an earlier one emptied the table:
								// the stored guests are put back.
								dbHandler.AddKartMisafirList(storedGuests);
							}

							// The dialog closes only when validation passed, so field errors and
							// typed input stay visible otherwise.
							if (isOk) {
								misafirDialog.dismiss();
							}
						}
					}

					// Reached after a failed validation, an empty or null guest list or an
					// exception, so a field error can appear together with this dialog.
					if (nextState == false) {
						String title = getResources().getString(
								R.string.str_ad_skm_std_err_title);
						String message = getResources().getString(
								R.string.str_ad_skm_std_err_message);
						ShowCustomDialog(title, message);
					}
				} catch (Exception e) {
					// The exception is logged and not rethrown; when it comes before the dismiss,
					// the dialog stays open with the typed values.
					Log.e("VIALAND", CURRENT_PAGE_NAME + ", " + e.toString());
				}
				// The list is emptied after a successful save. Until showMisafirDialog runs
				// again, onCreateDialog finds no guest for any date button.
				if (nextState) {
					skMisafirList.clear();
				}
			}
		});

		// Set Events
		btn_dom_iptal = (Button) misafirDialog
				.findViewById(R.id.btn_dskom_iptal);
		// Cancel only closes the dialog; typed values are dropped and nothing is written.
		btn_dom_iptal.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				if (misafirDialog.isShowing()) {
					misafirDialog.dismiss();
				}
			}
		});

		// Show Dialog
		misafirDialog.show();
	}

	/**
	 * Checks required fields by card type: type 1 needs name, last name, date and phone, types 2
	 * and 3 need name, last name and date, and other types leave state as it was. Each guest
	 * overwrites state, so the result is the last checked guest's. Fields are found with the
	 * activity's findViewById, not the dialog's.
	 */
	private boolean ControlReqField(List<SKMisafir> skMisafirList) {
		boolean state = false;
		try {
			for (SKMisafir skMisafir : skMisafirList) {
				EditText ed_name = (EditText) findViewById(skMisafir.ed_name_id);
				EditText ed_lastname = (EditText) findViewById(skMisafir.ed_lastName_id);
				EditText ed_date = (EditText) findViewById(skMisafir.ed_date_id);
				EditText ed_gsm = (EditText) findViewById(skMisafir.ed_gsm_id);

				String name = ed_name.getText().toString();
				String lastname = ed_lastname.getText().toString();
				String date = ed_date.getText().toString();
				String gsm = ed_gsm.getText().toString();

				// Validate
				if (Integer.valueOf(skMisafir.cardTypeId) == 1) {
					// The passing test is only about non-empty values; the letter and space checks
					// run only when some required field is empty.
					if (!name.equals("") 
							&& !lastname.equals("")
							&& !date.equals("")							
							&& !gsm.equals("")) 
					{
						state = true;
						ed_name.setError(null);
						ed_lastname.setError(null);
						ed_date.setError(null);
						ed_gsm.setError(null);
					} else {
						// In the failing branch every field gets its own error or has its error
						// cleared, so all problems show at once.
						state = false;
						if (name.equals("")) {
							ed_name.setError(err_isim);
						} else if (!name.matches("[a-zA-Z ]+")) {
							ed_name.setError(err_alfabe);
							ed_name.requestFocus();
						} else if (name.matches("\\s*")) {
							ed_name.setError(err_bosluk);
							ed_name.requestFocus();
						} else {
							ed_name.setError(null);
						}
					
						if (lastname.equals("")) {
							ed_lastname.setError(err_soyisim);
						} else if (!lastname.matches("[a-zA-Z ]+")) {
							ed_lastname.setError(err_alfabe);
							ed_lastname.requestFocus();
						} else if (lastname.matches("\\s*")) {
							ed_lastname.setError(err_bosluk);
							ed_lastname.requestFocus();
						} else {
							ed_lastname.setError(null);
						}
						
						if (date.equals("")) {							
							ed_date.setError(err_d_tarih);							
						} else {
							ed_date.setError(null);
						}

						if (gsm.equals("")) {
							ed_gsm.setError(err_cep_no2);							
						} else {
							ed_gsm.setError(null);
						}
					}
				} else if (Integer.valueOf(skMisafir.cardTypeId) == 2) {
					if (!name.equals("") && !lastname.equals("")
							&& !date.equals("")) {
						state = true;
						ed_name.setError(null);
						ed_lastname.setError(null);
						ed_date.setError(null);
					} else {
						state = false;
						if (name.equals("")) {
							ed_name.setError(err_isim);
						} else if (!name.matches("[a-zA-Z ]+")) {
							ed_name.setError(err_alfabe);
							ed_name.requestFocus();
						} else if (name.matches("\\s*")) {
							ed_name.setError(err_bosluk);
							ed_name.requestFocus();
						} else {
							ed_name.setError(null);
						}
					
						if (lastname.equals("")) {
							ed_lastname.setError(err_soyisim);
						} else if (!lastname.matches("[a-zA-Z ]+")) {
							ed_lastname.setError(err_alfabe);
							ed_lastname.requestFocus();
						} else if (lastname.matches("\\s*")) {
							ed_lastname.setError(err_bosluk);
							ed_lastname.requestFocus();
						} else {
							ed_lastname.setError(null);
						}
						
						if (date.equals("")) {							
							ed_date.setError(err_d_tarih);							
						} else {
							ed_date.setError(null);
						}
					}
				} else if (Integer.valueOf(skMisafir.cardTypeId) == 3) {
					if (!name.equals("") && !lastname.equals("")
							&& !date.equals("")) {
						state = true;
						ed_name.setError(null);
						ed_lastname.setError(null);
						ed_date.setError(null);						
					} else {
						state = false;
						// Type 3 reports only missing values, without the letter and space checks.
						if (name.equals("")) {
							ed_name.setError(err_isim);
						} else {
							ed_name.setError(null);
						}

						if (lastname.equals("")) {
							ed_lastname.setError(err_soyisim);
						} else {
							ed_lastname.setError(null);
						}
						
						if (date.equals("")) {							
							ed_date.setError(err_d_tarih);							
						} else {
							ed_date.setError(null);
						}
					}
					
				}
			}
		} catch (Exception e) {
			// A non-numeric cardTypeId or a missing view ends the loop here, and the state reached
			// so far is returned.
			Log.i("err", e.toString());
		}

		return state;
	}

	/**
	 * One summary row per stored ticket, numbered from 1 in list order. The ids and the type id
	 * must parse as numbers, otherwise Long.valueOf or Integer.valueOf throws.
	 */
	private void SetSKOzetPaketAdapter() {
		// Define variables
		long reservationId;
		long reservationDetailId;
		String explanation;
		String amount;
		String currency;
		int cardType;

		Log.i("VIALAND",
				"SKOzet, DBBilet Count = " + dbHandler.GetBiletList().size());
		List<DBBilet> dbBiletList = dbHandler.GetBiletList();
		adpSKOzetPaketArray = new ADPSKOzetPaket[dbBiletList.size()];

		int index = 0;
		for (DBBilet dbBilet : dbBiletList) {
			reservationId = Long.valueOf(dbBilet.get_reservationId());
			reservationDetailId = Long.valueOf(dbBilet.get_reservationDetailId());
			explanation = dbBilet.get_explanation();
			amount = dbBilet.get_amount();
			currency = dbBilet.get_currency();
			// The ticket type id chooses the label below.
			cardType = Integer.valueOf(dbBilet.get_ticketTypeId());

			if (cardType == 1) {
				explanation = tam;
			}
			if (cardType == 2) {
				explanation = cocuk;
			}
			if (cardType == 3) {
				explanation = grup;
			}
			// Types 1, 2, 3 and 9 replace the stored explanation with the matching label; any
			// other type keeps the stored text.
			if (cardType ==9)
			{
				explanation = pass;
			}

			ADPSKOzetPaket adp = new ADPSKOzetPaket();

			// The shown number is the 1-based index, not a stored value.
			adp.set_identity(String.valueOf(index + 1));
			adp.set_reservationId(reservationId);
			adp.set_reservationDetailId(reservationDetailId);
			adp.set_explanation(explanation);
			adp.set_amount(amount);
			adp.set_currency(currency);
			adp.set_cardType(cardType);

			adpSKOzetPaketArray[index] = adp;
			index = index + 1;
		}
	}

	/**
	 * A new adapter is set on every call, so a rebind after the tables change shows the new array.
	 */
	private void BindSKOzetPaketList() {
		if (lv_paket == null) {
			lv_paket = (ListView) findViewById(R.id.lv_sko_paket);
		}
		lv_paket.refreshDrawableState();
		SKOzetPaketAdapter adapter = new SKOzetPaketAdapter(context,
				R.layout.row_sk_ozet_paket, adpSKOzetPaketArray);
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		lv_paket.invalidate();
		lv_paket.setAdapter(adapter);
	}

	/**
	 * One price row per stored package, always with amountType 1, so SetGenelToplam adds every
	 * package. The explanation is the package date in parentheses followed by the card text.
	 */
	private void SetSKOzetFiyatAdapter() {
		// Define variables
		List<DBPaket> dbPackageList = dbHandler.GetPaketList();
		adpSKOzetFiyatArray = new ADPSKOzetFiyat[dbPackageList.size()];

		int index = 0;
		for(DBPaket dbPaket : dbPackageList)
		{
			ADPSKOzetFiyat adpSKOzetFiyat = new ADPSKOzetFiyat();
			adpSKOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
			// The detail id is fixed at 0 for every price row.
			adpSKOzetFiyat.set_reservationDetailId(0L);
			adpSKOzetFiyat.set_amountType(1);
			adpSKOzetFiyat.set_explanation("(" + dbPaket.get_reservationDt() + ") " + vialand_card);
			adpSKOzetFiyat.set_date(dbPaket.get_reservationDt());
			adpSKOzetFiyat.set_amount(dbPaket.get_totalAmount());
			adpSKOzetFiyat.set_currency(dbPaket.get_currency());
			adpSKOzetFiyat.set_discountCode(dbPaket.get_discountType());
			adpSKOzetFiyat.set_discountInfo("");
			adpSKOzetFiyatArray[index] = adpSKOzetFiyat;
			index=index+1;
		}
	}

	private void BindSKOzetFiyatList() {
		if (lv_fiyat == null) {
			lv_fiyat = (ListView) findViewById(R.id.lv_sko_fiyat);
		}
		lv_fiyat.refreshDrawableState();
		SKOzetFiyatAdapter adapter = new SKOzetFiyatAdapter(context,
				R.layout.row_sk_ozet_fiyat, adpSKOzetFiyatArray);
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		lv_fiyat.invalidate();
		lv_fiyat.setAdapter(adapter);
	}

	/**
	 * Replaces the whole package table with the server's array: existing rows are deleted first,
	 * then each entry is copied field by field and all are added in one call. An empty array
	 * leaves the table empty; a null one throws in the loop.
	 */
	public void UpdateDBPaketList(SRPaket[] srPaketArray) {
		int dbPaketCount = dbHandler.GetPaketCount();
		List<DBPaket> dbPaketList;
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
			// Only the first ten characters of the server date are kept; a shorter string throws
			// StringIndexOutOfBoundsException.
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
	 * Same replace-all for tickets, including the age limits and ticket type that
	 * SetSKOzetPaketAdapter reads.
	 */
	public void UpdateDBBiletList(SRBilet[] srBiletArray) {
		int dbBiletCount = dbHandler.GetBiletCount();
		List<DBBilet> dbBiletList;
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
			// The same ten-character cut as for packages; a shorter date throws.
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

	// Sepet paketler listesinden secimi iptal edildikten sonra,secimli zaman
	// kalmadiginda, yeniden secim ekranina don.

	@Override
	public void onTaskComplete(ReturnPackage returnPackage) {
		// Log Write
		try {
			// Logging sits in its own try, so a failure while building the log text cannot stop
			// handling of the result.
			String serviceInfo = "<MethodName>"
					+ returnPackage.get_methodName() + "</MethodName>";
			String kind = "<CallType>" + returnPackage.get_call_type()
					+ "</CallType>";
			String result = "<ResultInfo>" + "<Result>"
					+ String.valueOf(returnPackage.get_result())
					+ "</Result>" + "<Description>"
					+ returnPackage.get_description() + "</Description>"
					+ "</ResultInfo>";
			LogWriter.SetLog(context, LOG_PAGE_NAME,
					String.valueOf(returnPackage.get_result()),
					"<ServiceResult>" + serviceInfo + kind + result
							+ "</ServiceResult>");
		} catch (Exception e) {
		}

		// Completed Process
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE) {

			// Only the delete method is acted on after success; any other method name gets just
			// the log entry.
			if (returnPackage.get_methodName().equals(
					ServiceCode.DEL_SEASONCARD_BY_DETAIL_ID)) {
				try {
					// The id comes from resId, set when the deletion was confirmed.
					long reservationDetailId = resId;
					Log.i("VIALAND",
							"SKOzet, DelReservationByDetailId, Deleted ReservationDetailId = "
									+ reservationDetailId);
					Log.i("VIALAND",
							"SKOzet, DelReservationByDetailId, DBKartMisafirCount = "
									+ dbHandler.GetKartMisafirCount());
					// The guest table is emptied and refilled with every guest except those of the
					// deleted detail: guests under details 5, 5 and 7, after deleting 5, leave
					// only the one under 7.
					List<DBKartMisafir> dbKartMisafirListOld = dbHandler
							.GetKartMisafirList();
					List<DBKartMisafir> dbKartMisafirListNew = new ArrayList<DBKartMisafir>();

					{
						// Add to list again, except the deleted reservation
						// detail id
						dbHandler
								.DeleteKartMisafirList(dbKartMisafirListOld);
						Log.i("VIALAND",
								"SKOzet, DelReservationByDetailId, Delete Old DBKartMisafirList");
						// Stored detail ids must parse as numbers for Long.valueOf.
						for (DBKartMisafir dbKartMisafirOld : dbKartMisafirListOld) {
							long rdId = Long.valueOf(dbKartMisafirOld
									.get_reservationDetailId());
							if (reservationDetailId != rdId) {
								dbKartMisafirListNew.add(dbKartMisafirOld);
							}
						}
						dbHandler.AddKartMisafirList(dbKartMisafirListNew);
						Log.i("VIALAND",
								"SKOzet, DelReservationByDetailId, Add New DBKartMisafirList, Count = "
										+ dbKartMisafirListNew.size());
					}

					// Update Paket and Bilet table
					UpdateDBPaketList(returnPackage.get_paketArray());
					// Package and ticket tables are replaced from the reply before UpdateUIValues,
					// which reads them back to rebuild both lists and the total.
					UpdateDBBiletList(returnPackage.get_biletArray());

					UpdateUIValues();
	
					// if all misafirlists are deleted, then goto islemsecim
					if (dbHandler.GetKartMisafirCount() == 0) {
						// With no guest left, the user goes back to IslemSecimSezonKart;
						// entryLimit is not passed on this path.
						LogWriter
								.SetLog(
										context,
										LOG_PAGE_NAME,
										"1",
										"<Activity>Activity Sonlandırılıyor.(Seçili Kart Kalmadı!)</Activity>");
						Intent intent = new Intent(this,
								IslemSecimSezonKart.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						startActivity(intent);
						finish();
					}
	
				} catch (Exception e) {
					// A failure in any step is only logged; steps already done stay done.
					Log.e("VIALAND",
							"SKOzet, DelReservationByDetailId onTaskComplete,"
									+ e.toString());
				}
			}
		} else {
			// These five result codes lead to the session-fall dialog; any other failure code gets
			// only the log entry.
			if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE
					|| returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
					|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
					|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
					|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE) {
				ShowCustomDialogForSessionFall();
			}
		}
	}

	/**
	 * Information dialog whose OK dismisses it, logs with result -1, opens SplashScreen and
	 * finishes this activity.
	 */
	public void ShowCustomDialogForSessionFall() {
		String title = this.getResources().getString(
				R.string.str_ad_session_fall_title);
		String message = this.getResources().getString(
				R.string.str_ad_session_fall_message);

		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(this.getResources().getString(
					R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}

					LogWriter
							.SetLog(
									context,
									LOG_PAGE_NAME,
									"-1",
									"<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent = new Intent(SezonlukKartOzet.this,
							SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	/**
	 * Returns the row container id of the guest numbered id - 1, so guest 3 is placed below 201,
	 * guest 2's row container; 0 when no such guest exists.
	 */
	private int GetAboveId(List<SKMisafir> skMisafirList, int id) {
		int rowId = 0;
		for (SKMisafir skMisafir : skMisafirList) {
			if (skMisafir.identity_id == id - 1) {
				rowId = skMisafir.rl_row_container_id;
			}
		}
		return rowId;
	}

	/**
	 * Types 1, 2, 3 and 9 map to their label; any other type gives an empty title.
	 */
	private String GetTitleStringByTypeId(int cardTypeId) {
		String title = "";

		switch (cardTypeId) {
		case 1:
			title = this.getResources().getString(R.string.skm_tam);
			break;
		case 2:
			title = this.getResources().getString(R.string.skm_cocuk);
			break;
		case 3:
			title = this.getResources().getString(R.string.skm_grup);
			break;
		case 9:
			title = this.getResources().getString(R.string.skm_pass);
			break;
		default:
			break;
		}

		return title;
	}

	/**
	 * Title text color per card type, black for any other type.
	 */
	private int GetTitleColorByTypeId(int cardTypeId) {
		int color;

		switch (cardTypeId) {
		case 1:
			color = this.getResources().getColor(R.color.vialand_dark_blue);
			break;
		case 2:
			color = this.getResources().getColor(R.color.vialand_dark_orange);
			break;
		case 3:
			color = this.getResources().getColor(R.color.vialand_dark_purple);
			break;
		case 9:
			color = this.getResources().getColor(R.color.vialand_dark_yellow);
			break;
		default:
			color = this.getResources().getColor(R.color.black);
			break;
		}

		return color;
	}

	/**
	 * Card background color per card type, white for any other type.
	 */
	private int GetBackgroudColorByTypeId(int cardTypeId) {
		int color;

		switch (cardTypeId) {
		case 1:
			color = this.getResources().getColor(R.color.vialand_light_blue);
			break;
		case 2:
			color = this.getResources().getColor(R.color.vialand_light_orange);
			break;
		case 3:
			color = this.getResources().getColor(R.color.vialand_light_purple);
			break;
		case 9:
			color = this.getResources().getColor(R.color.vialand_light_yellow);
			break;
		default:
			color = this.getResources().getColor(
					R.color.white);
			break;
		}

		return color;
	}

	/**
	 * Converts dp to pixels for the current display and truncates; 40 dp at density 1.5 gives 60
	 * pixels.
	 */
	private int ConvertToDip(int value) {
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
		return dp;
	}

	/**
	 * Keeps the stored guests whose reservationDetailId string equals the argument and numbers
	 * them 1, 2, ... in list order; that number drives every generated id. An exception stops the
	 * scan and returns the guests made so far.
	 */
	private List<SKMisafir> CreateSKMisafirList(List<DBKartMisafir> dbBiletList,
			String reservationDetailId) {
		// Define variables
		List<SKMisafir> skMisafirList = new ArrayList<SKMisafir>();
		int identity_id = 1;

		try {
			String cardTypeId, reservationId;			
			String minAge, maxAge;
			reservationId = "";
			
			// With an empty guest table the scan is skipped and an empty list is returned.
			if (dbHandler.GetKartMisafirCount() != 0) {
				for (DBKartMisafir dbBilet : dbBiletList) {
					String res = dbBilet.get_reservationDetailId();
					if (res.equals(reservationDetailId)) {
						try {
							reservationId = dbBilet.get_reservationId();
						} catch (Exception e) {
							Log.i("err", e.toString());
						}
						cardTypeId = dbBilet.get_cardTypeId();
						minAge = dbBilet.get_minAge();
						maxAge = dbBilet.get_maxAge();

						SKMisafir skMisafir = new SKMisafir();
						// The first match gets row container 101, name field 113 and date dialog
						// 131; the second gets 201, 213 and 231.
						skMisafir.rl_row_container_id = identity_id * 100
								+ SKMisafir.ROW_CONTAINER_ID;
						skMisafir.rl_title_container_id = identity_id * 100
								+ SKMisafir.TITLE_CONTAINER_ID;
						skMisafir.rl_card_container_id = identity_id * 100
								+ SKMisafir.CARD_CONTAINER_ID;
						skMisafir.rl_image_container_id = identity_id * 100
								+ SKMisafir.IMAGE_CONTAINER_ID;
						skMisafir.rl_field_container_id = identity_id * 100
								+ SKMisafir.FIELD_CONTAINER_ID;
						skMisafir.rl_row_seperator_id = identity_id * 100
								+ SKMisafir.ROW_SEPERATOR_ID;

						skMisafir.tv_identity_id = identity_id * 100
								+ SKMisafir.TV_IDENTITY_ID;
						skMisafir.tv_title_id = identity_id * 100
								+ SKMisafir.TV_TITLE_ID;
						skMisafir.img_user_id = identity_id * 100
								+ SKMisafir.IMG_USER_ID;

						skMisafir.ed_name_id = identity_id * 100
								+ SKMisafir.ED_NAME_ID;
						skMisafir.ed_lastName_id = identity_id * 100
								+ SKMisafir.ED_LASTNAME_ID;
						skMisafir.ed_date_id = identity_id * 100
								+ SKMisafir.ED_DATE_ID;
						skMisafir.ed_gsm_id = identity_id * 100
								+ SKMisafir.ED_GSM_ID;
						skMisafir.ed_email_id = identity_id * 100
								+ SKMisafir.ED_EMAIL_ID;

						skMisafir.btn_date_id = identity_id * 100
								+ SKMisafir.BTN_DATE_ID;
						
						skMisafir.tv_name_id = identity_id * 100
								+ SKMisafir.TV_NAME_ID;
						skMisafir.tv_lastName_id = identity_id * 100
								+ SKMisafir.TV_LASTNAME_ID;
						skMisafir.tv_date_id = identity_id * 100
								+ SKMisafir.TV_DATE_ID;
						skMisafir.tv_gsm_id = identity_id * 100
								+ SKMisafir.TV_GSM_ID;
						skMisafir.tv_email_id = identity_id * 100
								+ SKMisafir.TV_EMAIL_ID;
						
						skMisafir.date_dialog_id = identity_id * 100
								+ SKMisafir.DATE_DIALOG_ID;

						skMisafir.identity_id = identity_id;

						skMisafir.name = dbBilet.get_name();
						skMisafir.lastName = dbBilet.get_lastName();
						skMisafir.birthDT = dbBilet.get_birthDT();
						skMisafir.gsm = dbBilet.get_gsm();
						skMisafir.email = dbBilet.get_email();
						skMisafir.cardTypeId = cardTypeId;
						skMisafir.reservationId = reservationId;
						// Equal to the stored value for every match, since only matching guests
						// reach this point.
						skMisafir.reservationDetailId = reservationDetailId;
						skMisafir.counter = String.valueOf(identity_id);
						skMisafir.byteImg = "";
						skMisafir.minAge = minAge;
						skMisafir.maxAge = maxAge;						

						// identity_id grows only for matches, so numbering has no gaps within one
						// detail.
						skMisafirList.add(skMisafir);
						identity_id = identity_id + 1;
					}
				}
			}
		} catch (Exception e) {
			Log.i("err", e.toString());
		}

		return skMisafirList;
	}

	/**
	 * Adds one row per guest to rl_main and stacks the rows with RelativeLayout rules on the
	 * generated ids. Each field view is built in its own try, so one failing view leaves the rest
	 * of the row in place; a failure outside those inner blocks ends the whole build at the outer
	 * catch.
	 */
	private void SetUIValues(RelativeLayout rl_main,
			final List<SKMisafir> skMisafirList) {
		try {
			for (final SKMisafir skMisafir : skMisafirList) {
				RelativeLayout rl_row = new RelativeLayout(context);
				RelativeLayout.LayoutParams rl_row_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The first guest aligns to the top; each later guest is placed below the row of
				// the guest numbered one less.
				if (skMisafir.identity_id == 1) {
					rl_row_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					int aboveRowId = GetAboveId(skMisafirList,
							skMisafir.identity_id);
					rl_row_params.addRule(RelativeLayout.BELOW, aboveRowId);
				}
				rl_row.setId(skMisafir.rl_row_container_id);
				rl_row.setLayoutParams(rl_row_params);

				// Title Container
				RelativeLayout rl_title_container = new RelativeLayout(context);
				// The title strip is 40 dp high and sits at the top of the row; the card container
				// below is placed under it by id.
				RelativeLayout.LayoutParams rl_title_container_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, ConvertToDip(40));
				rl_title_container_params
						.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rl_title_container.setId(skMisafir.rl_title_container_id);
				rl_title_container.setLayoutParams(rl_title_container_params);

				// Title Container - TextViews
				TextView tv_identity = new TextView(context);
				RelativeLayout.LayoutParams tv_identity_params = new RelativeLayout.LayoutParams(
						ConvertToDip(30), ConvertToDip(30));
				tv_identity_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tv_identity_params.addRule(RelativeLayout.CENTER_VERTICAL);
				tv_identity_params.setMargins(ConvertToDip(5),
						ConvertToDip(5), ConvertToDip(5), ConvertToDip(5));
				tv_identity.setTypeface(null, Typeface.BOLD);
				tv_identity.setId(skMisafir.tv_identity_id);
				tv_identity.setGravity(Gravity.CENTER);
				tv_identity.setTextSize(16);
				// The badge shows the guest's 1-based number.
				tv_identity.setText(String.valueOf(skMisafir.identity_id));
				tv_identity.setTextColor(this.getResources()
						.getColor(R.color.white));
				tv_identity.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.selector_row_choose_style_1));
				tv_identity.setLayoutParams(tv_identity_params);
				rl_title_container.addView(tv_identity);

				TextView tv_title = new TextView(context);
				RelativeLayout.LayoutParams tv_title_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				tv_title_params.addRule(RelativeLayout.RIGHT_OF,
						skMisafir.tv_identity_id);
				tv_title_params.setMargins(ConvertToDip(2),
						ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
				tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL);
				tv_title.setTypeface(null, Typeface.BOLD);
				tv_title.setGravity(Gravity.LEFT);
				tv_title.setTextSize(18);
				// Integer.valueOf sits outside the inner try blocks, so a non-numeric cardTypeId
				// ends the whole build.
				tv_title.setText(GetTitleStringByTypeId(Integer
						.valueOf(skMisafir.cardTypeId)));
				tv_title.setTextColor(GetTitleColorByTypeId(Integer
						.valueOf(skMisafir.cardTypeId)));
				tv_title.setLayoutParams(tv_title_params);
				rl_title_container.addView(tv_title);

				rl_row.addView(rl_title_container);

				// Card Container
				RelativeLayout rl_card_container = new RelativeLayout(context);
				RelativeLayout.LayoutParams rl_card_container_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				rl_card_container_params.addRule(RelativeLayout.BELOW,
						skMisafir.rl_title_container_id);
				rl_card_container.setId(skMisafir.rl_card_container_id);
				rl_card_container.setBackgroundColor(GetBackgroudColorByTypeId(Integer
						.valueOf(skMisafir.cardTypeId)));
				rl_card_container.setLayoutParams(rl_card_container_params);

				// Card Container - Image Container
				RelativeLayout rl_image_container = new RelativeLayout(context);
				// Width 0 dp, so the field container placed to the right of it starts at the
				// card's left edge.
				RelativeLayout.LayoutParams rl_image_container_params = new RelativeLayout.LayoutParams(
						ConvertToDip(0), LayoutParams.WRAP_CONTENT);
				rl_image_container_params
						.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_image_container_params.addRule(RelativeLayout.CENTER_VERTICAL);
				rl_image_container.setId(skMisafir.rl_image_container_id);
				rl_image_container.setLayoutParams(rl_image_container_params);
				ImageView img_user = new ImageView(context);
				RelativeLayout.LayoutParams img_user_params = new RelativeLayout.LayoutParams(
						ConvertToDip(100), ConvertToDip(120));
				img_user_params.addRule(RelativeLayout.CENTER_IN_PARENT);
				img_user_params.setMargins(ConvertToDip(10),
						ConvertToDip(10), ConvertToDip(10),
						ConvertToDip(10));
				img_user.setBackgroundColor(this.getResources().getColor(
						R.color.white));
				img_user.setLayoutParams(img_user_params);
				rl_image_container.addView(img_user);
				rl_card_container.addView(rl_image_container);

				// Card Container - Field Container
				RelativeLayout rl_field_container = new RelativeLayout(context);
				RelativeLayout.LayoutParams rl_field_container_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				rl_field_container_params.addRule(RelativeLayout.RIGHT_OF,
						skMisafir.rl_image_container_id);
				rl_field_container.setId(skMisafir.rl_field_container_id);
				rl_field_container.setLayoutParams(rl_field_container_params);

				// Card Container - Field Container - Name - TextView
				try 
				{
					// Each label is 80 dp wide and 50 dp tall at the left, with its text set as a
					// hint, and its EditText fills the space to its right. Lines chain downward
					// through the EditText ids: last name below name, date below last name, phone
					// below date, e-mail below phone.
					TextView tv_name = new TextView(context);
					RelativeLayout.LayoutParams tv_name_params = new RelativeLayout.LayoutParams(
							ConvertToDip(80), ConvertToDip(50));
					tv_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					tv_name_params
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tv_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
					tv_name_params.setMargins(ConvertToDip(10),
							ConvertToDip(10), ConvertToDip(2),
							ConvertToDip(2));
					tv_name.setId(skMisafir.tv_name_id);
					tv_name.setTextSize(16);
					tv_name.setGravity(Gravity.CENTER_VERTICAL);
					tv_name.setTypeface(null, Typeface.BOLD);
					tv_name.setTextColor(this.getResources().getColor(R.color.black));
					tv_name.setHint(this.getResources().getString(R.string.skm_name));										
					tv_name.setTextColor(getResources().getColor(R.color.black));
					tv_name.setLayoutParams(tv_name_params);					
					rl_field_container.addView(tv_name);
				}
				catch(Exception e)
				{
					
				}
				
				// Card Container - Field Container - Name - EditText
				try 
				{
					EditText ed_name = new EditText(context);
					RelativeLayout.LayoutParams ed_name_params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ConvertToDip(50));
					ed_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);				
					ed_name_params.addRule(RelativeLayout.RIGHT_OF,
							skMisafir.tv_name_id);
					ed_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
					ed_name_params.setMargins(ConvertToDip(2),
							ConvertToDip(10), ConvertToDip(10),
							ConvertToDip(2));
					ed_name.setId(skMisafir.ed_name_id);
					ed_name.setTextSize(16);
					ed_name.setLines(1);
					ed_name.setInputType(InputType.TYPE_CLASS_TEXT);
					ed_name.setTextColor(this.getResources().getColor(R.color.black));
					// '#' is removed only when the name has more than one character; a
					// one-character value is shown as stored.
					String name = skMisafir.name;
					if(name.length()>1)
					{
						name = name.replaceAll("#", "");
					}
					ed_name.setText(name);								
					ed_name.setLayoutParams(ed_name_params);					
					rl_field_container.addView(ed_name);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - Lastname - TextView
				try 
				{
					TextView tv_lastname = new TextView(context);
					RelativeLayout.LayoutParams tv_lastname_params = new RelativeLayout.LayoutParams(
							ConvertToDip(80), ConvertToDip(50));
					// Placed below the name EditText by id, so it needs the name field's id
					// assigned above.
					tv_lastname_params.addRule(RelativeLayout.BELOW, skMisafir.ed_name_id);
					tv_lastname_params
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tv_lastname_params.addRule(RelativeLayout.CENTER_VERTICAL);
					tv_lastname_params.setMargins(ConvertToDip(10),
							ConvertToDip(2), ConvertToDip(2),
							ConvertToDip(2));
					tv_lastname.setId(skMisafir.tv_lastName_id);
					tv_lastname.setTextSize(16);
					tv_lastname.setGravity(Gravity.CENTER_VERTICAL);
					tv_lastname.setTypeface(null, Typeface.BOLD);
					tv_lastname.setTextColor(this.getResources().getColor(R.color.black));
					tv_lastname.setHint(this.getResources().getString(R.string.skm_surname));												
					tv_lastname.setTextColor(getResources().getColor(R.color.black));
					tv_lastname.setLayoutParams(tv_lastname_params);					
					rl_field_container.addView(tv_lastname);
				}
				catch(Exception e)
				{
					
				}


				// Card Container - Field Container - Lastname - EditText
				try 
				{
					EditText ed_surname = new EditText(context);
					RelativeLayout.LayoutParams ed_surname_params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ConvertToDip(50));
					ed_surname_params.addRule(RelativeLayout.BELOW, skMisafir.ed_name_id);

					ed_surname_params.addRule(RelativeLayout.RIGHT_OF,
							skMisafir.tv_lastName_id);

					ed_surname_params.setMargins(ConvertToDip(2),
							ConvertToDip(2), ConvertToDip(10),
							ConvertToDip(2));
					ed_surname_params.addRule(RelativeLayout.CENTER_VERTICAL);
					ed_surname.setId(skMisafir.ed_lastName_id);
					ed_surname.setTextSize(16);
					ed_surname.setLines(1);
					ed_surname.setInputType(InputType.TYPE_CLASS_TEXT);
					ed_surname.setTextColor(this.getResources().getColor(R.color.black));
					String surname = skMisafir.lastName;
					if(surname.length()>1)
					{
						surname = surname.replaceAll("#", "");
					}
					ed_surname.setText(surname);								
					ed_surname.setLayoutParams(ed_surname_params);					
					rl_field_container.addView(ed_surname);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - Image Button				
				try 
				{
					// The date button is aligned right on the date line, and the date EditText
					// sits between the date label and this button.
					ImageButton btn_date = new ImageButton(context);
					RelativeLayout.LayoutParams btn_date_params = new RelativeLayout.LayoutParams(
							ConvertToDip(50), ConvertToDip(50));
					btn_date_params.addRule(RelativeLayout.BELOW, skMisafir.ed_lastName_id);
					btn_date_params
							.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					btn_date_params.setMargins(ConvertToDip(2),
							ConvertToDip(2), ConvertToDip(10),
							ConvertToDip(2));
					btn_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
					btn_date.setId(skMisafir.btn_date_id);
					btn_date.setImageDrawable(getResources().getDrawable(
							android.R.drawable.ic_menu_month));
					// The clicked id is matched against the skMisafirList passed to SetUIValues,
					// not the field, to find the guest's date dialog id; onCreateDialog then looks
					// that id up in the field.
					btn_date.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							// Define variables
							int id;
							ImageButton btn_date;

							// Get selected id
							btn_date = (ImageButton) v;
							id = btn_date.getId();

							// Set Date Dialog Id
							for (SKMisafir skMisafir : skMisafirList) {
								if (skMisafir.btn_date_id == id) {
									// Removing first makes showDialog build a new picker for this
									// guest instead of reusing one kept from before.
									removeDialog(skMisafir.date_dialog_id);
									showDialog(skMisafir.date_dialog_id);
								}
							}
						}
					});
					btn_date.setLayoutParams(btn_date_params);
					rl_field_container.addView(btn_date);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - Date - TextView				
				try 
				{
					TextView tv_date = new TextView(context);
					RelativeLayout.LayoutParams tv_date_params = new RelativeLayout.LayoutParams(
							ConvertToDip(80), ConvertToDip(50));
					tv_date_params.addRule(RelativeLayout.BELOW, skMisafir.ed_lastName_id);
					tv_date_params
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tv_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
					tv_date_params.setMargins(ConvertToDip(10),
							ConvertToDip(2), ConvertToDip(2),
							ConvertToDip(2));
					tv_date.setId(skMisafir.tv_date_id);
					tv_date.setTextSize(16);
					tv_date.setGravity(Gravity.CENTER_VERTICAL);
					tv_date.setTypeface(null, Typeface.BOLD);
					tv_date.setTextColor(this.getResources().getColor(R.color.black));
					tv_date.setHint(this.getResources().getString(R.string.skm_date));					
					tv_date.setTextColor(getResources().getColor(R.color.black));
					tv_date.setLayoutParams(tv_date_params);					
					rl_field_container.addView(tv_date);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - Date - EditText				
				try 
				{
					EditText ed_date = new EditText(context);
					RelativeLayout.LayoutParams ed_date_params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ConvertToDip(50));
					ed_date_params.addRule(RelativeLayout.BELOW, skMisafir.ed_lastName_id);
					ed_date_params.addRule(RelativeLayout.LEFT_OF,
							skMisafir.btn_date_id);
					ed_date_params.addRule(RelativeLayout.RIGHT_OF,
							skMisafir.tv_date_id);
					ed_date_params.setMargins(ConvertToDip(2),
							ConvertToDip(2), ConvertToDip(2),
							ConvertToDip(2));
					ed_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
					ed_date.setId(skMisafir.ed_date_id);
					ed_date.setTextSize(16);
					// birthDT has '#' removed with no length condition, unlike the name fields.
					ed_date.setText(skMisafir.birthDT.replaceAll("#", ""));
					ed_date.setLines(1);
					ed_date.setGravity(Gravity.CENTER);
					// Disabled and not focusable, so the text changes only through code: the
					// stored value here or the date listener.
					ed_date.setEnabled(false);
					ed_date.setFocusable(false);
					ed_date.setInputType(InputType.TYPE_CLASS_TEXT);
					ed_date.setTextColor(this.getResources().getColor(R.color.black));
					ed_date.setLayoutParams(ed_date_params);					
					rl_field_container.addView(ed_date);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - GSM - TextView				
				try 
				{
					TextView tv_gsm = new TextView(context);
					RelativeLayout.LayoutParams tv_gsm_params = new RelativeLayout.LayoutParams(
							ConvertToDip(80), ConvertToDip(50));
					tv_gsm_params.addRule(RelativeLayout.BELOW, skMisafir.ed_date_id);
					tv_gsm_params
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tv_gsm_params.addRule(RelativeLayout.CENTER_VERTICAL);
					tv_gsm_params.setMargins(ConvertToDip(10),
							ConvertToDip(2), ConvertToDip(2),
							ConvertToDip(2));
					tv_gsm.setId(skMisafir.tv_gsm_id);
					tv_gsm.setTextSize(16);
					tv_gsm.setGravity(Gravity.CENTER_VERTICAL);
					tv_gsm.setTypeface(null, Typeface.BOLD);
					tv_gsm.setTextColor(this.getResources().getColor(R.color.black));
					tv_gsm.setHint(this.getResources().getString(R.string.skm_gsm));					
					tv_gsm.setTextColor(getResources().getColor(R.color.black));
					tv_gsm.setLayoutParams(tv_gsm_params);					
					rl_field_container.addView(tv_gsm);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - GSM - EditText				
				try 
				{
					EditText ed_gsm = new EditText(context);
					RelativeLayout.LayoutParams ed_gsm_params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ConvertToDip(50));
					ed_gsm_params.addRule(RelativeLayout.BELOW, skMisafir.ed_date_id);
					ed_gsm_params.addRule(RelativeLayout.CENTER_VERTICAL);
					ed_gsm_params.addRule(RelativeLayout.RIGHT_OF,
							skMisafir.tv_gsm_id);
					ed_gsm_params.setMargins(ConvertToDip(2),
							ConvertToDip(2), ConvertToDip(10),
							ConvertToDip(2));
					ed_gsm.setId(skMisafir.ed_gsm_id);
					ed_gsm.setTextSize(16);
					String gsm = skMisafir.gsm;
					// '#' marks an empty value in storage, so it is removed before display.
					gsm = gsm.replaceAll("#", "");
					ed_gsm.setText(gsm);													
					ed_gsm.setLines(1);
					ed_gsm.setHint("5XXXXXXXXX");
					ed_gsm.setInputType(InputType.TYPE_CLASS_PHONE);
					ed_gsm.setTextColor(this.getResources().getColor(R.color.black));
					ed_gsm.setLayoutParams(ed_gsm_params);					
					rl_field_container.addView(ed_gsm);
				}
				catch(Exception e)
				{
					
				}


				// Card Container - Field Container - E-Mail - TextView				
				try 
				{
					TextView tv_email = new TextView(context);
					RelativeLayout.LayoutParams tv_email_params = new RelativeLayout.LayoutParams(
							ConvertToDip(80), ConvertToDip(50));
					tv_email_params.addRule(RelativeLayout.BELOW, skMisafir.ed_gsm_id);
					tv_email_params
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tv_email_params.addRule(RelativeLayout.CENTER_VERTICAL);
					tv_email_params.setMargins(ConvertToDip(10),
							ConvertToDip(2), ConvertToDip(2),
							ConvertToDip(10));
					tv_email.setId(skMisafir.tv_email_id);
					tv_email.setTextSize(16);
					tv_email.setGravity(Gravity.CENTER_VERTICAL);
					tv_email.setTypeface(null, Typeface.BOLD);
					tv_email.setTextColor(this.getResources().getColor(R.color.black));
					tv_email.setHint(this.getResources().getString(R.string.skm_email));					
					tv_email.setTextColor(getResources().getColor(R.color.black));
					tv_email.setLayoutParams(tv_email_params);					
					rl_field_container.addView(tv_email);
				}
				catch(Exception e)
				{
					
				}

				// Card Container - Field Container - E-Mail - EditText				
				try 
				{
					EditText ed_eposta = new EditText(context);
					RelativeLayout.LayoutParams ed_eposta_params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ConvertToDip(50));
					ed_eposta_params.addRule(RelativeLayout.BELOW, skMisafir.ed_gsm_id);
					ed_eposta_params.addRule(RelativeLayout.CENTER_VERTICAL);
					ed_eposta_params.addRule(RelativeLayout.RIGHT_OF,
							skMisafir.tv_email_id);
					ed_eposta_params.setMargins(ConvertToDip(2),
							ConvertToDip(2), ConvertToDip(10),
							ConvertToDip(10));
					ed_eposta.setId(skMisafir.ed_email_id);
					ed_eposta.setTextSize(16);
					String eposta = skMisafir.email;
					eposta = eposta.replaceAll("#", "");
					ed_eposta.setText(eposta);													
					ed_eposta.setLines(1);
					// Text class combined with the e-mail address variation.
					ed_eposta.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					ed_eposta.setHint("kullanıcı@domain.com");
					ed_eposta.setTextColor(this.getResources().getColor(R.color.black));
					ed_eposta.setLayoutParams(ed_eposta_params);					
					rl_field_container.addView(ed_eposta);
				}
				catch(Exception e)
				{
					
				}

				rl_card_container.addView(rl_field_container);

				rl_row.addView(rl_card_container);

				// Seperator
				RelativeLayout rl_row_seperator = new RelativeLayout(context);
				// A 2 dp line below the card container, with 10 dp above and below it, closes each
				// guest row.
				RelativeLayout.LayoutParams rl_row_seperator_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, ConvertToDip(2));
				rl_row_seperator_params.addRule(RelativeLayout.BELOW,
						skMisafir.rl_card_container_id);
				rl_row_seperator_params.setMargins(0, ConvertToDip(10),
						0, ConvertToDip(10));
				rl_row_seperator.setId(skMisafir.rl_row_seperator_id);
				rl_row_seperator.setLayoutParams(rl_row_seperator_params);
				rl_row_seperator.setBackgroundColor(this.getResources()
						.getColor(R.color.vialand_blue));
				rl_row.addView(rl_row_seperator);

				// rl_main must be a RelativeLayout for the BELOW rules between rows to take
				// effect.
				rl_main.addView(rl_row);
			}
		} catch (Exception e) {
			Log.i("err", e.toString());
		}

	}

	/**
	 * Information dialog whose OK only dismisses it; shown for navigation notices and for the
	 * guest dialog's errors.
	 */
	public void ShowCustomDialog(String title, String message) {
		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(this.getResources().getString(
					R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Managed dialog callback reached through showDialog from a date button. The dialog id is
	 * matched to a guest by date_dialog_id. The date button removes the dialog kept for that id
	 * first, so this runs on every opening, for the guest whose button was pressed. It returns
	 * null when skMisafirList is null or no guest has that id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Define variables
		DatePickerDialog datePickerDialog = null;

		if (skMisafirList != null) {
			for (SKMisafir skMisafir : skMisafirList) {
				if (skMisafir.date_dialog_id == id) {
					Log.i("VIALAND", "SKOzet, onCreateDialog Dialog Id = "
							+ skMisafir.date_dialog_id);
					// The picker opens on the current date, not on the guest's stored birth date.
					Calendar c = Calendar.getInstance();
					// Get current values
					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);
					// create a new date picker dialog with current date
					datePickerDialog = new DatePickerDialog(this,
							skMisafir.mDateSetListener, mYear, mMonth, mDay);
					break;
				}
			}
		}

		return datePickerDialog;
	}

	/**
	 * Back always returns to IslemSecimSezonKart and finishes this activity, passing the page name
	 * but not entryLimit.
	 */
	@Override
	public void onBackPressed() {
		LogWriter
				.SetLog(
						context,
						LOG_PAGE_NAME,
						"1",
						"<Activity>Activity Sonlandırılıyor.(Back Pressed - IslemSecimSezonKart)</Activity>");
		Intent intent = new Intent(SezonlukKartOzet.this,
				IslemSecimSezonKart.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}

}
