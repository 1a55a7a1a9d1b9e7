/*
 * Collects a name, surname and birth date for each ticket guest, builds one input card per guest
 * at runtime, and on the continue button validates the entries, saves them as DBBiletMisafir rows
 * and opens BiletOzet. onCreate reads the incoming extras and wires the back and continue buttons.
 * It then calls CreateMisafirList to turn the stored DBBilet tickets into Misafir entries, and
 * SetUIValues to build a card for each. Each Misafir carries the view ids of its card, derived as
 * identity_id * 100 plus a fixed offset, so the click handlers and onCreateDialog can find a
 * guest's widgets and date picker by id. Birth dates are entered only through a DatePickerDialog
 * whose listener checks them against the ticket's age range. The misafirList field is shared by
 * the continue handler, the date buttons and onCreateDialog, so onCreate must fill it before any
 * of them runs.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import service.connection.LogWriter;

import sqlite.database.DBBilet;
import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;

/**
 * Both normal exits call finish(): the back paths restart BiletSecim and a valid continue starts
 * BiletOzet, each sending CURRENT_PAGE_NAME as PAGE_NAME.
 */
public class BiletMisafirBilgileri extends Activity {

	/**
	 * The activity itself, used as the context for views, dialogs, toasts and log calls.
	 */
	Context context = this;
	/**
	 * Created at field initialisation with the activity as context. It is the store both for the
	 * ticket rows read in CreateMisafirList and for the guest rows written by the continue button.
	 */
	DBHandler dbHandler = new DBHandler(BiletMisafirBilgileri.this);
	/**
	 * Used for the birth date range check in the date listener and for the age calculation in the
	 * type 4/5 adult rule.
	 */
	DateHandler dateHandler = new DateHandler(context);

	Button btn_devam = null;
	Button btn_geri = null;

	String selectedDate = "";

	/**
	 * Initial date for each DatePickerDialog. onCreate overwrites it with today's date. The
	 * literal 03 is octal 3, which as a zero-based Calendar month is April. These defaults remain
	 * only if reading the extras throws before the Calendar lines run.
	 */
	private int mYear = 2014;
	private int mMonth = 03;
	private int mDay = 01;

	/**
	 * Received as the "hashMap" extra and forwarded unchanged to BiletOzet. It stays this empty
	 * map when the extras cannot be read at all, and becomes null when the extras exist but hold
	 * no such entry.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	/**
	 * Forwarded to BiletOzet. It stays "0" when the extra is absent and becomes "-4" when reading
	 * the extras throws.
	 */
	String discountReservationId = "0";

	/**
	 * Sent as PAGE_NAME on every outgoing intent. REQUEST_PAGE_NAME holds the incoming value and
	 * is written only to the start log.
	 */
	String CURRENT_PAGE_NAME = "BILET_MISAFIR_BILGILERI";
	String REQUEST_PAGE_NAME = "";

	/**
	 * Incoming "indirim" extra, passed on to both BiletSecim and BiletOzet; it is empty when
	 * absent.
	 */
	String indirim = "";

	/**
	 * One guest card. It holds the view ids of the card's widgets, the ticket data copied from a
	 * DBBilet row, and a date listener bound to this guest's date field. CreateMisafirList creates
	 * the instances and sets their id fields.
	 */
	private class Misafir {

		/**
		 * These constants equal the offsets CreateMisafirList adds to identity_id * 100. Every
		 * offset stays below 100, so guest 1 uses 101 to 131 and guest 2 uses 201 to 231 without
		 * overlap.
		 */
		public static final int MAIN_CONTAINER_ID = 1;
		public static final int TITLE_CONTAINER_ID = 2;

		public static final int NAME_CONTAINER_ID = 3;
		public static final int DATE_CONTAINER_ID = 4;

		public static final int TV_IDENTITY_ID = 10;
		public static final int TV_TITLE_ID = 11;

		public static final int ED_NAME_ID = 12;
		public static final int ED_SURNAME_ID = 13;
		public static final int RL_NAME_SPT_ID = 14;
		public static final int ED_DATE_ID = 15;

		public static final int BTN_DATE_ID = 16;

		public static final int DATE_DIALOG_ID = 31;

		/**
		 * Per-guest view ids. SetUIValues assigns them with setId, and the listeners read the
		 * widgets back with findViewById.
		 */
		public int rl_main_container_id;
		public int rl_title_container_id;

		public int rl_name_container_id;
		public int rl_date_container_id;

		public int tv_identity_id;
		public int tv_title_id;

		public int ed_name_id;
		public int ed_surname_id;
		public int rl_name_spt_id;
		public int ed_date_id;

		public int btn_date_id;

		public int date_dialog_id;

		/**
		 * Ticket data kept as strings. ticketTypeId, minAge and maxAge are later parsed with
		 * Integer.valueOf, so they must hold integer text or the parsing code throws.
		 */
		public String ticketType;
		public String reservationId;
		public String ticketTypeId;
		public String minAge;
		public String maxAge;

		/**
		 * Passed alongside the birth date to both CompareDateForBirthDate and ConvertToAge as the
		 * second date of the age check.
		 */
		public String reservationDate;

		/**
		 * 1-based running number of the guest across the whole list. It is the text in the card's
		 * circle and decides card order in SetUIValues.
		 */
		public int identity_id;

		/**
		 * Set to empty strings on creation; the values actually saved are read from the EditText
		 * widgets when continue is pressed.
		 */
		public String name;
		public String surname;
		public String date;

		/**
		 * Receives the date chosen in this guest's picker, formats it as dd.MM.yyyy, and keeps it
		 * only if DateHandler accepts it for the ticket's minAge and maxAge.
		 */
		OnDateSetListener mDateSetListener = new OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// These locals shadow the activity fields, so a chosen date does not change the
				// initial date offered by other pickers.
				int mYear = year;
				int mMonth = monthOfYear;
				int mDay = dayOfMonth;

				String bilet_toast = getResources().getString(R.string.bilet_toast);
				String bilet_toast_max = getResources().getString(R.string.bilet_toast_max);
				String bilet_toast_should = getResources().getString(R.string.bilet_toast_should);

				String dayString;
				if (mDay < 10)
					dayString = "0" + String.valueOf(mDay);
				else
					dayString = String.valueOf(mDay);

				// DatePicker months are zero-based, so one is added before padding. Example: 7 May
				// 1990 arrives as year 1990, month 4, day 7 and becomes 07.05.1990.
				String monthString;
				monthString = ((mMonth + 1) < 10) ? ("0" + (mMonth + 1))
						: Integer.toString(mMonth + 1);

				String yearString = Integer.toString(mYear);

				String selectedDate = new StringBuilder().append(dayString).append(".")
						.append(monthString).append(".").append(yearString)
						.toString();

				// minAge and maxAge are parsed here, outside the try blocks, so non-numeric values
				// throw from the listener itself.
				if(dateHandler.CompareDateForBirthDate(selectedDate, Integer.valueOf(minAge), Integer.valueOf(maxAge), reservationDate)){
					try {
						// Accepted: the formatted date is written to this guest's field and any
						// earlier error marker on it is cleared.
						EditText ed_date = (EditText) findViewById(ed_date_id);
						if (ed_date != null) {
							ed_date.setText(selectedDate);
							ed_date.setError(null);
						}
					} catch (Exception ex) {

					}
				}else{
					try {
						EditText ed_date = (EditText) findViewById(ed_date_id);
						if (ed_date != null) {
							// Rejected: the message joins the three resource strings around the
							// two limits. It is shown as a toast and also kept as the field's
							// error, while the text is emptied so that the continue check treats
							// the date as missing.
							String errorMsg = bilet_toast + " " + minAge + " " 
									+ bilet_toast_max + " " + maxAge + " " 
									+ bilet_toast_should;
							Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
							ed_date.setText("");
							ed_date.setError(errorMsg);
						}
					} catch (Exception ex) {

					}
				}
				
			}
		};

	}

	/**
	 * Filled once in onCreate by CreateMisafirList and read by the continue handler, the date
	 * buttons and onCreateDialog.
	 */
	List<Misafir> misafirList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bilet_misafir_bilgileri);

		// Validation messages are loaded before any listener can run, because the continue handler
		// shows them.
		err_isim = getResources().getString(R.string.edt_control_isim);
		err_soyisim = getResources().getString(R.string.edt_control_soyisim);
		err_alfabe = getResources().getString(R.string.edt_control_alf);
		err_bosluk = getResources().getString(R.string.edt_control_bosluk);
		err_d_tarih = getResources().getString(R.string.edt_control_dogumtarihi);
		// Portrait only, and the soft keyboard is not opened automatically when the screen
		// appears.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Intent intent = getIntent();

		// With no extras bundle, getExtras() returns null and the first call throws. The catch
		// then leaves REQUEST_PAGE_NAME empty and also skips the today-date and hashMap lines
		// below.
		try {
			if (intent.getExtras().getString("PAGE_NAME") != null) {
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			} else {
				REQUEST_PAGE_NAME = "";
			}

			// Today's date becomes the starting point of every date picker opened later.
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			/****** PARAMETRE ALMA ******/
			HashMap<String, String> hash = (HashMap<String, String>) intent
					.getSerializableExtra("hashMap");
			hashMap = hash;
		} catch (Exception ex) {
			REQUEST_PAGE_NAME = "";
		}

		// Each extra is read in its own try, so a failure in one does not stop the others from
		// being read.
		try {
			if (intent.getExtras().getString("discountReservationId") != null) {
				discountReservationId = intent.getExtras().getString(
						"discountReservationId");
			}
		} catch (Exception ex) {
			discountReservationId = "-4";
		}

		try {
			if (intent.getExtras().getString("indirim") != null) {
				indirim = intent.getExtras().getString("indirim");
			} else {
				indirim = "";
			}
		} catch (Exception ex) {
			indirim = "";
		}

		btn_geri = (Button) findViewById(R.id.btn_bmb_geri);
		// Goes back to BiletSecim and closes this screen; nothing typed into the cards is saved on
		// this path.
		btn_geri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// İşlem kaydı yapılıyor.
				LogWriter.SetLog(context, "BiletMB", "1",
						"<Activity>Activity Sonlandırılıyor.(Geri Butonu - BiletSecim)</Activity>");

				Intent intent = new Intent(BiletMisafirBilgileri.this,
						BiletSecim.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				intent.putExtra("indirim", indirim);
				startActivity(intent);
				finish();
			}
		});

		btn_devam = (Button) findViewById(R.id.btn_bmb_devam);
		// Validates every guest card, applies the type 4/5 adult rule, stores the guests and moves
		// on to BiletOzet. The two top-level branches differ only in what is done first with
		// stored guest rows. When rows exist, nothing is deleted before AddBiletMisafirList. When
		// none exist, the fetched list is deleted and then reused as the collection for the new
		// rows. Any exception is swallowed by the outer catch, and the screen stays as it is.
		btn_devam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// With no guests, the button does nothing, not even show a message.
					if (misafirList.size() > 0) {
						if (dbHandler.GetBiletMisafirCount() > 0) {
							List<DBBiletMisafir> dbBiletMisafirList = new ArrayList<DBBiletMisafir>();

							boolean isOk = true;

							// Guests are checked in list order, and the loop stops at the first
							// invalid one. Later cards get no error markers until the earlier card
							// is corrected.
							for (Misafir misafir : misafirList) {
								EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
								EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
								EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

								String name = ed_name.getText().toString();
								String surname = ed_surname.getText().toString();
								String date = ed_date.getText().toString();

								// A name must be non-empty, contain only ASCII letters and spaces,
								// and not consist of spaces only. Example: "Ali" passes, "Ayşe"
								// fails the letter rule because of ş, and "   " passes the letter
								// pattern but is caught by the blank check.
								if (name.equals("")) {
									ed_name.setError(err_isim);
									ed_name.requestFocus();

								} else {
									if (!name.matches("[a-zA-Z ]+")) {
										ed_name.setError(err_alfabe);
										ed_name.requestFocus();
									} else {
										if (name.matches("\\s*")) {
											ed_name.setError(err_bosluk);
											ed_name.requestFocus();
										}
									}

								}

								// The surname follows the same three rules. Its requestFocus runs
								// after the name's, so focus ends on the surname when both fail.
								if (surname.equals("")) {
									ed_surname.setError(err_soyisim);
									ed_surname.requestFocus();

								} else {
									if (!surname.matches("[a-zA-Z ]+")) {
										ed_surname.setError(err_alfabe);
										ed_surname.requestFocus();
									} else {
										if (surname.matches("\\s*")) {
											ed_surname.setError(err_bosluk);
											ed_surname.requestFocus();
										}
									}

								}

								// The date field gets only an error marker, not focus, since it is
								// disabled and filled through the picker.
								if (date.equals("")) {
									ed_date.setError(err_d_tarih);
								}

								// The same tests are repeated as one condition to decide whether
								// this guest blocks saving.
								if (name.equals("") || !name.matches("[a-zA-Z ]+") || name.matches("\\s*")
										|| surname.equals("") || !surname.matches("[a-zA-Z ]+") || surname.matches("\\s*")
										|| date.equals("")) {
									isOk = false;
									break;
								}
							}

							if (isOk) {
								// Aile bileti var mı bak.
								boolean familyState = false;
								// Ticket types 4 and 5 set familyState. A single such guest
								// anywhere in the list turns on the adult count check.
								for (Misafir misafir : misafirList) {
									if (Integer.valueOf(misafir.ticketTypeId) == 4 || Integer.valueOf(misafir.ticketTypeId) == 5) {
										familyState = true;
									}
								}

								if (familyState) {
									// Yetişkin sayısı kontrolü

									int k_1 = 0;
									int k_2 = 0;

									// Only type 4/5 guests are counted: k_1 counts those aged 18
									// or more, k_2 those aged 14 or more, adults included.
									// Example: ages 40, 38 and 15 give k_1 = 2 and k_2 = 3, which
									// fails k_2 <= 2; ages 40, 38 and 10 give k_2 = 2 and pass.
									for (Misafir misafir : misafirList) {
										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);
										String date = ed_date.getText().toString();

										int age = dateHandler.ConvertToAge(date, misafir.reservationDate);
										if (Integer.valueOf(misafir.ticketTypeId) == 4 || Integer.valueOf(misafir.ticketTypeId) == 5) {
											if (age >= 18) {
												k_1++;
											}

											if (age >= 14) {
												k_2++;
											}
										}

									}

									// At least one type 4/5 guest must be 18 or older, and at most
									// two may be 14 or older. Each failure shows its own dialog.
									if (k_1 >= 1) {
										if (k_2 <= 2) {
											// Builds a log entry with one ParamValue per guest,
											// fields joined by ':' and closed by ';'. In this
											// branch the reservation date follows the ';'.
											StringBuilder sb = new StringBuilder();
											sb.append("<ParamInfo>");
											sb.append("<ParamName>GuestInfo</ParamName>");

											for (Misafir misafir : misafirList) {
												DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();
												EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
												EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
												EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

												String name = ed_name.getText().toString();
												String surname = ed_surname.getText().toString();
												String date = ed_date.getText().toString();

												// ':' and ';' are the field separators of the log
												// entry, so they are turned into '#' in names before
												// logging and saving.
												name = name.replaceAll(":", "#");
												name = name.replaceAll(";", "#");

												surname = surname.replaceAll(":", "#");
												surname = surname.replaceAll(";", "#");

												sb.append("<ParamValue>" + name + ":" + surname + ":" + date + ":" + 
														misafir.ticketType + ":" + misafir.reservationId + 
														":" + misafir.ticketTypeId + ":" + misafir.minAge + ":" + 
														misafir.maxAge + ";" + misafir.reservationDate + ":" + 
														"</ParamValue>");
								
												// The stored row copies the card's entered values
												// plus the ticket data, with identity_id stored as
												// text.
												dbBiletMisafir.set_name(name);
												dbBiletMisafir.set_surname(surname);
												dbBiletMisafir.set_date(date);
												dbBiletMisafir.set_ticketType(misafir.ticketType);
												dbBiletMisafir.set_reservationId(misafir.reservationId);
												dbBiletMisafir.set_ticketTypeId(misafir.ticketTypeId);
												dbBiletMisafir.set_minAge(misafir.minAge);
												dbBiletMisafir.set_maxAge(misafir.maxAge);
												dbBiletMisafir.set_identityId(String.valueOf(misafir.identity_id));
												dbBiletMisafir.set_reservationDate(misafir.reservationDate);

												dbBiletMisafirList.add(dbBiletMisafir);
											}

											sb.append("</ParamInfo>");
											LogWriter.SetLog(context, "BiletMB", "1", sb.toString());

											// All guests are written in one call, after every card
											// has been read.
											dbHandler.AddBiletMisafirList(dbBiletMisafirList);

											// İşlem kaydı yapılıyor.
											LogWriter.SetLog(
													context,
													"BiletMB",
													"1",
													"<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletOzet)</Activity>");

											// Forwards the received hashMap, indirim and
											// discountReservationId, then closes this screen.
											Intent intent = new Intent(
													BiletMisafirBilgileri.this,
													BiletOzet.class);
											intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
											intent.putExtra("hashMap", hashMap);
											intent.putExtra("indirim", indirim);
											intent.putExtra("discountReservationId", discountReservationId);
											
											startActivity(intent);
											finish();

										} else {
											// More than two type 4/5 guests are 14 or older.
											String title = getResources().getString(R.string.str_ad_k_2_title);
											String message = getResources().getString(R.string.str_ad_k_2_message);
											ShowCustomDialog(title, message);
										}
									} else {
										// No type 4/5 guest is 18 or older.
										String title = getResources().getString(R.string.str_ad_k_1_title);
										String message = getResources().getString(R.string.str_ad_k_1_message);
										ShowCustomDialog(title, message);

									}
								} else {
									// Without type 4/5 tickets, no age count is made and the
									// guests are saved directly. Each log value here ends with ';'
									// and carries no reservation date.
									StringBuilder sb = new StringBuilder();
									sb.append("<ParamInfo>");
									sb.append("<ParamName>GuestInfo</ParamName>");

									for (Misafir misafir : misafirList) {
										DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();
										EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
										EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

										String name = ed_name.getText().toString();
										String surname = ed_surname.getText().toString();
										String date = ed_date.getText().toString();

										name = name.replaceAll(":", "#");
										name = name.replaceAll(";", "#");

										surname = surname.replaceAll(":", "#");
										surname = surname.replaceAll(";", "#");

										sb.append("<ParamValue>" + name + ":" + 
												surname + ":" + date + ":" + 
												misafir.ticketType + ":" + 
												misafir.reservationId + ":" + 
												misafir.ticketTypeId + ":" + 
												misafir.minAge + ":" + 
												misafir.maxAge + ";" + 
												"</ParamValue>");

										dbBiletMisafir.set_name(name);
										dbBiletMisafir.set_surname(surname);
										dbBiletMisafir.set_date(date);
										dbBiletMisafir.set_ticketType(misafir.ticketType);
										dbBiletMisafir.set_reservationId(misafir.reservationId);
										dbBiletMisafir.set_ticketTypeId(misafir.ticketTypeId);
										dbBiletMisafir.set_minAge(misafir.minAge);
										dbBiletMisafir.set_maxAge(misafir.maxAge);
										dbBiletMisafir.set_identityId(String.valueOf(misafir.identity_id));
										dbBiletMisafir.set_reservationDate(misafir.reservationDate);

										dbBiletMisafirList.add(dbBiletMisafir);
									}

									sb.append("</ParamInfo>");
									LogWriter.SetLog(context, "BiletMB", "1", sb.toString());

									dbHandler.AddBiletMisafirList(dbBiletMisafirList);

									// İşlem kaydı yapılıyor.
									LogWriter.SetLog(context, "BiletMB", "1",
											"<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletOzet)</Activity>");

									Intent intent = new Intent(
											BiletMisafirBilgileri.this,
											BiletOzet.class);
									intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
									intent.putExtra("hashMap", hashMap);
									intent.putExtra("indirim", indirim);
									intent.putExtra("discountReservationId", discountReservationId);
									
									startActivity(intent);
									finish();
								}

							} else {
								// At least one card failed validation; its fields already carry
								// their own error markers.
								String title = getResources().getString(R.string.str_ad_bmb_field_null_title);
								String message = getResources().getString(R.string.str_ad_not_field_null_message);
								ShowCustomDialog(title, message);
							}

						} else {

							// No guest rows exist yet. The list read from the database is deleted,
							// and the same list object then collects the new rows passed to
							// AddBiletMisafirList.
							List<DBBiletMisafir> dbBiletMisafirList = dbHandler
									.GetBiletMisafirList();
							dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);

							boolean isOk = true;

							// Same validation and early stop as in the branch above.
							for (Misafir misafir : misafirList) {
								EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
								EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
								EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

								String name = ed_name.getText().toString();
								String surname = ed_surname.getText().toString();
								String date = ed_date.getText().toString();

								if (name.equals("")) {
									ed_name.setError(err_isim);
									ed_name.requestFocus();

								} else {
									if (!name.matches("[a-zA-Z ]+")) {
										ed_name.setError(err_alfabe);
										ed_name.requestFocus();
									} else {
										if (name.matches("\\s*")) {
											ed_name.setError(err_bosluk);
											ed_name.requestFocus();
										}
									}
								}

								if (surname.equals("")) {
									ed_surname.setError(err_soyisim);
									ed_surname.requestFocus();

								} else {
									if (!surname.matches("[a-zA-Z ]+")) {
										ed_surname.setError(err_alfabe);
										ed_surname.requestFocus();
									} else {
										if (surname.matches("\\s*")) {
											ed_surname.setError(err_bosluk);
											ed_surname.requestFocus();
										}
									}
								}

								if (date.equals("")) {
									ed_date.setError(err_d_tarih);
								}

								if (name.equals("") || !name.matches("[a-zA-Z ]+") || name.matches("\\s*")
										|| surname.equals("") || !surname.matches("[a-zA-Z ]+") || surname.matches("\\s*")
										|| date.equals("")) {
									isOk = false;
									break;
								}
							}

							// From here on, the flow matches the first branch: type 4/5 check,
							// adult counts, then saving and navigation.
							if (isOk) {

								// Aile bileti var mı bak.
								boolean familyState = false;
								for (Misafir misafir : misafirList) {
									if (Integer.valueOf(misafir.ticketTypeId) == 4 || Integer.valueOf(misafir.ticketTypeId) == 5) {
										familyState = true;
									}
								}

								if (familyState) {
									// Yetişkin sayısı kontrolü
									int k_1 = 0;
									int k_2 = 0;

									for (Misafir misafir : misafirList) {
										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);
										String date = ed_date.getText().toString();

										int age = dateHandler.ConvertToAge(date, misafir.reservationDate);
										if (Integer.valueOf(misafir.ticketTypeId) == 4 || Integer.valueOf(misafir.ticketTypeId) == 5) {
											if (age >= 18) {
												k_1++;
											}

											if (age >= 14) {
												k_2++;
											}
										}

									}

									// Same limits as above: at least one guest 18 or older, at
									// most two guests 14 or older.
									if (k_1 >= 1) {
										if (k_2 <= 2) {
											StringBuilder sb = new StringBuilder();
											sb.append("<ParamInfo>");
											sb.append("<ParamName>GuestInfo</ParamName>");

											for (Misafir misafir : misafirList) {
												DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();
												EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
												EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
												EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

												String name = ed_name.getText().toString();
												String surname = ed_surname.getText().toString();
												String date = ed_date.getText().toString();

												name = name.replaceAll(":", "#");
												name = name.replaceAll(";", "#");

												surname = surname.replaceAll(":", "#");
												surname = surname.replaceAll(";", "#");

												// Unlike the first branch's type 4/5 path, no
												// reservation date is added to the log value here.
												sb.append("<ParamValue>" + name + ":" + surname + ":" + date + ":" + misafir.ticketType + ":" + misafir.reservationId + ":" + misafir.ticketTypeId + ":" + misafir.minAge + ":" + misafir.maxAge + ";" + "</ParamValue>");

												dbBiletMisafir.set_name(name);
												dbBiletMisafir.set_surname(surname);
												dbBiletMisafir.set_date(date);
												dbBiletMisafir.set_ticketType(misafir.ticketType);
												dbBiletMisafir.set_reservationId(misafir.reservationId);
												dbBiletMisafir.set_ticketTypeId(misafir.ticketTypeId);
												dbBiletMisafir.set_minAge(misafir.minAge);
												dbBiletMisafir.set_maxAge(misafir.maxAge);
												dbBiletMisafir.set_identityId(String.valueOf(misafir.identity_id));
												dbBiletMisafir.set_reservationDate(misafir.reservationDate);

												dbBiletMisafirList.add(dbBiletMisafir);
											}

											sb.append("</ParamInfo>");
											LogWriter.SetLog(context, "BiletMB", "1", sb.toString());

											dbHandler.AddBiletMisafirList(dbBiletMisafirList);

											dbHandler.GetBiletMisafirList();

											// İşlem kaydı yapılıyor.
											LogWriter.SetLog(context, "BiletMB", "1", "<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletOzet)</Activity>");

											// Forwards the received extras to BiletOzet and closes
											// this screen.
											Intent intent = new Intent(BiletMisafirBilgileri.this, BiletOzet.class);
											intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
											intent.putExtra("hashMap", hashMap);
											intent.putExtra("indirim", indirim);
											intent.putExtra("discountReservationId", discountReservationId);
											
											startActivity(intent);
											finish();

										} else {
											String title = getResources().getString(R.string.str_ad_k_2_title);
											String message = getResources().getString(R.string.str_ad_k_2_message);
											ShowCustomDialog(title, message);
										}
									} else {
										String title = getResources().getString(R.string.str_ad_k_1_title);
										String message = getResources().getString(R.string.str_ad_k_1_message);
										ShowCustomDialog(title, message);
									}
								} else {
									// No type 4/5 tickets: guests are logged and saved without any
									// age count.
									StringBuilder sb = new StringBuilder();
									sb.append("<ParamInfo>");
									sb.append("<ParamName>GuestInfo</ParamName>");

									for (Misafir misafir : misafirList) {
										DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();
										EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
										EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

										String name = ed_name.getText().toString();
										String surname = ed_surname.getText().toString();
										String date = ed_date.getText().toString();

										name = name.replaceAll(":", "#");
										name = name.replaceAll(";", "#");

										surname = surname.replaceAll(":", "#");
										surname = surname.replaceAll(";", "#");

										sb.append("<ParamValue>" + name + ":" + surname + ":" + date + ":" + misafir.ticketType + ":" + misafir.reservationId + ":" + misafir.ticketTypeId + ":" + misafir.minAge + ":" + misafir.maxAge + ";" + "</ParamValue>");

										dbBiletMisafir.set_name(name);
										dbBiletMisafir.set_surname(surname);
										dbBiletMisafir.set_date(date);
										dbBiletMisafir.set_ticketType(misafir.ticketType);
										dbBiletMisafir.set_reservationId(misafir.reservationId);
										dbBiletMisafir.set_ticketTypeId(misafir.ticketTypeId);
										dbBiletMisafir.set_minAge(misafir.minAge);
										dbBiletMisafir.set_maxAge(misafir.maxAge);
										dbBiletMisafir.set_identityId(String.valueOf(misafir.identity_id));
										dbBiletMisafir.set_reservationDate(misafir.reservationDate);

										dbBiletMisafirList.add(dbBiletMisafir);
									}

									sb.append("</ParamInfo>");
									LogWriter.SetLog(context, "BiletMB", "1", sb.toString());

									dbHandler.AddBiletMisafirList(dbBiletMisafirList);

									dbBiletMisafirList = dbHandler
											.GetBiletMisafirList();

									// İşlem kaydı yapılıyor.
									LogWriter.SetLog(context, "BiletMB", "1", "<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletOzet)</Activity>");

									Intent intent = new Intent(BiletMisafirBilgileri.this, BiletOzet.class);
									intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
									intent.putExtra("hashMap", hashMap);
									intent.putExtra("indirim", indirim);
									intent.putExtra("discountReservationId", discountReservationId);
									
									startActivity(intent);
									finish();
								}

							} else {
								// Validation failed on some card, so nothing is saved and the
								// screen stays open.
								String title = getResources().getString(R.string.str_ad_bmb_field_null_title);
								String message = getResources().getString(R.string.str_ad_not_field_null_message);
								ShowCustomDialog(title, message);

							}
						}
					}

				} catch (Exception ex) {
				}
			}
		});

		// The listeners read misafirList only when clicked, so filling it here, after they are
		// set, is enough.
		List<DBBilet> dbBiletList = dbHandler.GetBiletList();
		misafirList = CreateMisafirList(dbBiletList);
		SetUIValues(misafirList);

		// İşlem başlangıcı kaydı yapılıyor
		LogWriter.SetLog(context, "BiletMB", "1", 
				"<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");
	}

	/**
	 * Adds one card per guest to rl_bmb_center. Each card is a RelativeLayout with a 50 dp title
	 * bar (numbered circle and ticket title), a 60 dp name row and a 235 dp wide centred date row,
	 * tinted by ticket type.
	 */
	private void SetUIValues(List<Misafir> misafirList) {
		RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_bmb_center);

		for (Misafir misafir : misafirList) {
			RelativeLayout rl_row = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_row_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Guest 1 sits at the top, and guest n is placed below the main container of guest n -
			// 1; for example, guest 3 goes below view 201.
			if (misafir.identity_id == 1) {
				rl_row_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				int aboveRowId = GetAboveId(misafirList, misafir.identity_id);
				rl_row_params.addRule(RelativeLayout.BELOW, aboveRowId);
			}
			// ConvertToDip turns each size and margin from dp into pixels, so cards look alike
			// across screen densities.
			int rl_row_margin = ConvertToDip(2);
			rl_row_params.setMargins(rl_row_margin, rl_row_margin,
					rl_row_margin, rl_row_margin);

			rl_row.setId(misafir.rl_main_container_id);
			rl_row.setBackgroundColor(GetRowLightColorByTypeId(Integer
					.valueOf(misafir.ticketTypeId)));
			rl_row.setLayoutParams(rl_row_params);

			RelativeLayout rl_title = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_title_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ConvertToDip(50));
			rl_title_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			rl_title.setId(misafir.rl_title_container_id);
			rl_title.setLayoutParams(rl_title_params);

			TextView tv_identity = new TextView(context);
			RelativeLayout.LayoutParams tv_identity_params = new RelativeLayout.LayoutParams(
					ConvertToDip(40), ConvertToDip(40));
			tv_identity_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv_identity_params.addRule(RelativeLayout.CENTER_VERTICAL);
			tv_identity_params.setMargins(ConvertToDip(5), ConvertToDip(5),
					ConvertToDip(5), ConvertToDip(5));

			tv_identity.setId(misafir.tv_identity_id);
			tv_identity.setGravity(Gravity.CENTER);
			tv_identity.setTextSize(15);
			tv_identity.setText(String.valueOf(misafir.identity_id));
			tv_identity.setTextColor(getResources().getColor(R.color.white));
			tv_identity
					.setBackgroundDrawable(GetDarkShapeDrawableByTypeId(Integer
							.valueOf(misafir.ticketTypeId)));
			tv_identity.setLayoutParams(tv_identity_params);
			rl_title.addView(tv_identity);

			TextView tv_title = new TextView(context);
			RelativeLayout.LayoutParams tv_title_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tv_title_params.addRule(RelativeLayout.RIGHT_OF,
					misafir.tv_identity_id);
			tv_title_params.setMargins(ConvertToDip(2), ConvertToDip(2),
					ConvertToDip(2), ConvertToDip(2));
			tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL);

			// Only the number circle's text is made bold; the title keeps the default style.
			tv_identity.setTypeface(null, Typeface.BOLD);
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setTextSize(17);
			tv_title.setText(GetTitleStringByTypeId(Integer
					.valueOf(misafir.ticketTypeId)));
			tv_title.setTextColor(GetRowDarkColorByTypeId(Integer
					.valueOf(misafir.ticketTypeId)));
			tv_title.setLayoutParams(tv_title_params);
			rl_title.addView(tv_title);

			rl_row.addView(rl_title);

			RelativeLayout rl_name = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_name_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ConvertToDip(60));
			rl_name_params.addRule(RelativeLayout.BELOW,
					misafir.rl_title_container_id);

			rl_name.setId(misafir.rl_name_container_id);
			rl_name.setLayoutParams(rl_name_params);

			// A zero-size view centred in the row acts as a divider: the name field lies to its
			// left and the surname field to its right, splitting the row in half.
			RelativeLayout rl_name_spt = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_name_spt_params = new RelativeLayout.LayoutParams(
					ConvertToDip(0), 0);
			rl_name_spt_params.addRule(RelativeLayout.CENTER_IN_PARENT);

			rl_name_spt.setId(misafir.rl_name_spt_id);
			rl_name_spt.setLayoutParams(rl_name_spt_params);
			rl_name.addView(rl_name_spt);

			EditText ed_name = new EditText(context);
			RelativeLayout.LayoutParams ed_name_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ed_name_params.addRule(RelativeLayout.LEFT_OF,
					misafir.rl_name_spt_id);
			ed_name_params.setMargins(ConvertToDip(2), ConvertToDip(2),
					ConvertToDip(2), ConvertToDip(2));
			ed_name_params.addRule(RelativeLayout.CENTER_VERTICAL);

			ed_name.setId(misafir.ed_name_id);
			ed_name.setTextSize(16);
			ed_name.setHint(getResources().getString(R.string.bmb_edit_hint_name));
			ed_name.setTextColor(getResources().getColor(R.color.black));
			ed_name.setLayoutParams(ed_name_params);
			rl_name.addView(ed_name);

			EditText ed_surname = new EditText(context);
			RelativeLayout.LayoutParams ed_surname_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ed_surname_params.addRule(RelativeLayout.RIGHT_OF,
					misafir.rl_name_spt_id);
			ed_surname_params.setMargins(ConvertToDip(2), ConvertToDip(2),
					ConvertToDip(2), ConvertToDip(2));
			ed_surname_params.addRule(RelativeLayout.CENTER_VERTICAL);

			ed_surname.setId(misafir.ed_surname_id);
			ed_surname.setTextSize(16);
			ed_surname.setHint(getResources().getString(R.string.bmb_edit_hint_surname));
			ed_surname.setTextColor(getResources().getColor(R.color.black));
			ed_surname.setLayoutParams(ed_surname_params);
			rl_name.addView(ed_surname);

			rl_row.addView(rl_name);

			RelativeLayout rl_date = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_date_params = new RelativeLayout.LayoutParams(
					ConvertToDip(235), ConvertToDip(60));
			rl_date_params.addRule(RelativeLayout.BELOW,
					misafir.rl_name_container_id);
			rl_date_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

			rl_date.setId(misafir.rl_date_container_id);
			rl_date.setLayoutParams(rl_date_params);

			// Calendar button on the right of the date row; the date field is placed to its left
			// through LEFT_OF.
			ImageButton btn_date = new ImageButton(context);
			RelativeLayout.LayoutParams btn_date_params = new RelativeLayout.LayoutParams(
					ConvertToDip(50), ConvertToDip(50));
			btn_date_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btn_date_params.setMargins(ConvertToDip(5), ConvertToDip(7),
					ConvertToDip(5), ConvertToDip(3));
			btn_date_params.addRule(RelativeLayout.CENTER_VERTICAL);

			btn_date.setId(misafir.btn_date_id);
			btn_date.setBackgroundResource(R.drawable.calendernew);
			// Finds the guest by the clicked button's id and opens that guest's dialog. showDialog
			// builds the dialog through onCreateDialog on first use and reuses it afterwards.
			btn_date.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageButton btn_date = (ImageButton) v;
					int id = btn_date.getId();

					for (Misafir misafirBtn : misafirList) {
						if (misafirBtn.btn_date_id == id) {
							showDialog(misafirBtn.date_dialog_id);
						}
					}

				}
			});
			btn_date.setLayoutParams(btn_date_params);
			rl_date.addView(btn_date);

			EditText ed_date = new EditText(context);
			RelativeLayout.LayoutParams ed_date_params = new RelativeLayout.LayoutParams(
					ConvertToDip(160), ConvertToDip(50));
			ed_date_params.addRule(RelativeLayout.LEFT_OF,
					misafir.btn_date_id);
			ed_date_params.setMargins(ConvertToDip(5), ConvertToDip(7),
					ConvertToDip(5), ConvertToDip(3));
			ed_date_params.addRule(RelativeLayout.CENTER_VERTICAL);

			ed_date.setId(misafir.ed_date_id);
			ed_date.setTextSize(18);
			// Disabled so the date can come only from the picker, whose listener validates it.
			ed_date.setEnabled(false);
			ed_date.setGravity(Gravity.CENTER);

			ed_date.setHint(getResources().getString(
					R.string.bmb_edit_hint_date));
			ed_date.setTextColor(getResources().getColor(R.color.black));
			ed_date.setLayoutParams(ed_date_params);
			rl_date.addView(ed_date);

			rl_row.addView(rl_date);

			rl_main.addView(rl_row);
		}

	}

	/**
	 * Turns a dp value into pixels for the current screen density and drops the fraction. Example:
	 * 5 dp at density 1.5 gives 7.5, returned as 7.
	 */
	private int ConvertToDip(int value) {
		int resultDip = 0;
		Resources r = getResources();
		resultDip = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
		return resultDip;
	}

	/**
	 * Returns the main container id of the guest whose identity_id is one less than id, or 0 when
	 * there is none. Example: id 3 gives guest 2's id, 201.
	 */
	private int GetAboveId(List<Misafir> misafirList, int id) {
		int rowId = 0;
		for (Misafir misafir : misafirList) {
			if (misafir.identity_id == id - 1) {
				rowId = misafir.rl_main_container_id;
			}
		}

		return rowId;
	}

	/**
	 * Builds the date picker for the guest whose date_dialog_id matches, starting at mYear, mMonth
	 * and mDay. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;
		if (misafirList != null) {
			for (Misafir misafir : misafirList) {
				if (misafir.date_dialog_id == id) {
					datePickerDialog = new DatePickerDialog(this, misafir.mDateSetListener, mYear, mMonth, mDay);
					return datePickerDialog;
				}
			}
		}

		return datePickerDialog;
	}

	/**
	 * Maps ticket types 1 to 7 to a title resource. Types 4 and 5 share bmb_family, and any other
	 * id gives an empty title.
	 */
	private String GetTitleStringByTypeId(int ticketTypeId) {
		String title = "";

		switch (ticketTypeId) {
		case 1:
			title = getResources().getString(R.string.bmb_full);
			break;
		case 2:
			title = getResources().getString(R.string.bmb_old);
			break;
		case 3:
			title = getResources().getString(R.string.bmb_kid);
			break;
		case 4:
			title = getResources().getString(R.string.bmb_family);
			break;
		case 5:
			title = getResources().getString(R.string.bmb_family);
			break;
		case 6:
			title = getResources().getString(R.string.bmb_baby);
			break;
		case 7:
			title = getResources().getString(R.string.bmb_student_group);
			break;
		}

		return title;
	}

	/**
	 * Card background colour by ticket type. Types 4 and 5 share purple, and ids outside 1 to 6,
	 * including 7, get sepet_background.
	 */
	private int GetRowLightColorByTypeId(int ticketTypeId) {
		int color = 0;

		switch (ticketTypeId) {
		case 1:
			color = getResources().getColor(R.color.vialand_light_blue);
			break;
		case 2:
			color = getResources().getColor(R.color.vialand_light_green);
			break;
		case 3:
			color = getResources().getColor(R.color.vialand_light_orange);
			break;
		case 4:
			color = getResources().getColor(R.color.vialand_light_purple);
			break;
		case 5:
			color = getResources().getColor(R.color.vialand_light_purple);
			break;
		case 6:
			color = getResources().getColor(R.color.vialand_light_yellow);
			break;
		default:
			color = getResources().getColor(R.color.sepet_background);
			break;
		}

		return color;
	}

	/**
	 * Title text colour, matching the background colours by type; unknown ids get dark gray.
	 */
	private int GetRowDarkColorByTypeId(int ticketTypeId) {
		int color = 0;

		switch (ticketTypeId) {
		case 1:
			color = getResources().getColor(R.color.vialand_dark_blue);
			break;
		case 2:
			color = getResources().getColor(R.color.vialand_dark_green);
			break;
		case 3:
			color = getResources().getColor(R.color.vialand_dark_orange);
			break;
		case 4:
			color = getResources().getColor(R.color.vialand_dark_purple);
			break;
		case 5:
			color = getResources().getColor(R.color.vialand_dark_purple);
			break;
		case 6:
			color = getResources().getColor(R.color.vialand_dark_yellow);
			break;
		default:
			color = getResources().getColor(R.color.vialand_dark_gray);
			break;
		}

		return color;
	}

	/**
	 * Oval drawable behind the guest number, chosen like the colours. Gray is both the starting
	 * value and the default.
	 */
	private Drawable GetDarkShapeDrawableByTypeId(int ticketTypeId) {
		Drawable drawable = getResources().getDrawable(
				R.drawable.shape_dark_oval_gray);

		switch (ticketTypeId) {
		case 1:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_blue);
			break;
		case 2:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_green);
			break;
		case 3:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_orange);
			break;
		case 4:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_purple);
			break;
		case 5:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_purple);
			break;
		case 6:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_yellow);
			break;
		default:
			drawable = getResources().getDrawable(
					R.drawable.shape_dark_oval_gray);
			break;
		}

		return drawable;
	}

	/**
	 * Turns ticket rows into guest entries, one per ticket. With no stored guest rows, every
	 * ticket of every row gets a guest, numbered from 1 across rows. With stored rows, stored
	 * guests of reservations no longer in the ticket list are dropped, and new entries are made
	 * for one reservation that still has no stored guests. Any exception ends the build silently
	 * and returns what was built so far.
	 */
	private List<Misafir> CreateMisafirList(List<DBBilet> dbBiletList) {
		List<Misafir> misafirList = new ArrayList<Misafir>();
		try {
			if (dbHandler.GetBiletMisafirCount() == 0) {
				int identity_id = 1;
				for (DBBilet dbBilet : dbBiletList) {
					int ticketCount = Integer.valueOf(dbBilet.get_ticketCount());
					// Makes ticketCount entries from the same ticket data. Example: rows with
					// counts 2 and 1 give identity_id 1 and 2 for the first row and 3 for the
					// second.
					for (int i = 0; i < ticketCount; i++) {
						// The reservation id goes through Long.valueOf and back to text, so "007"
						// is kept as "7" and a non-numeric id throws.
						long reservationId = Long.valueOf(dbBilet.get_reservationId());
						String ticketType = dbBilet.get_explanation();
						String ticketTypeId = dbBilet.get_ticketTypeId();
						String minAge = dbBilet.get_minAge();
						String maxAge = dbBilet.get_maxAge();
						
						String reservationDt = dbBilet.get_reservationDt();

						Misafir misafir = new Misafir();
						// Id scheme: identity_id * 100 plus the Misafir offset. Guest 2 gets 201
						// for its card, 212 for the name field and 231 for its dialog.
						misafir.rl_main_container_id = identity_id * 100 + 1;
						misafir.rl_title_container_id = identity_id * 100 + 2;

						misafir.rl_name_container_id = identity_id * 100 + 3;
						misafir.rl_date_container_id = identity_id * 100 + 4;

						misafir.tv_identity_id = identity_id * 100 + 10;
						misafir.tv_title_id = identity_id * 100 + 11;

						misafir.ed_name_id = identity_id * 100 + 12;
						misafir.ed_surname_id = identity_id * 100 + 13;
						misafir.rl_name_spt_id = identity_id * 100 + 14;
						misafir.ed_date_id = identity_id * 100 + 15;
						misafir.btn_date_id = identity_id * 100 + 16;
						misafir.date_dialog_id = identity_id * 100 + 31;

						misafir.identity_id = identity_id;

						misafir.name = "";
						misafir.surname = "";
						misafir.date = "";

						misafir.ticketType = ticketType;
						misafir.reservationId = String.valueOf(reservationId);
						misafir.ticketTypeId = ticketTypeId;
						misafir.minAge = minAge;
						misafir.maxAge = maxAge;
						misafir.reservationDate = String.valueOf(reservationDt);

						misafirList.add(misafir);

						identity_id++;
					}
				}

			} else {
				// Keeps only stored guests whose reservation id still appears in the ticket list.
				// It then deletes every row it read and adds back the survivors.
				List<DBBilet> cBiletList = dbHandler.GetBiletList();

				List<DBBiletMisafir> eBiletMisafirList = dbHandler.GetBiletMisafirList();
				List<DBBiletMisafir> nBiletMisafirList = new ArrayList<DBBiletMisafir>();

				for (DBBiletMisafir dbBiletMisafir : eBiletMisafirList) {
					long eRId = Long.valueOf(dbBiletMisafir.get_reservationId());

					boolean isOk = false;

					for (DBBilet bilet : cBiletList) {
						long cRId = Long.valueOf(bilet.get_reservationId());

						if (eRId == cRId) {
							isOk = true;
							break;
						}
					}

					if (isOk) {
						DBBiletMisafir nDbBiletMisafir = dbBiletMisafir;
						nBiletMisafirList.add(nDbBiletMisafir);
					}
				}

				dbHandler.DeleteBiletMisafirList(eBiletMisafirList);
				dbHandler.AddBiletMisafirList(nBiletMisafirList);

				List<DBBiletMisafir> biletMisafirList = dbHandler
						.GetBiletMisafirList();

				// Picks a reservation that has tickets but no stored guests; if several qualify,
				// the last one in list order wins. Example: reservations 11, 12 and 13 with guests
				// stored for 11 leave 12 and 13, and 13 is chosen. If none qualifies,
				// reservationId stays 0.
				long reservationId = 0;
				for (DBBilet dbBilet : dbBiletList) {
					boolean resState = true;
					long biletResId = Long.valueOf(dbBilet.get_reservationId());

					for (DBBiletMisafir misafir : biletMisafirList) {
						long biletMisafirResId = Long.valueOf(misafir
								.get_reservationId());

						if (biletResId == biletMisafirResId) {
							resState = false;
							break;
						}
					}

					if (resState) {
						reservationId = biletResId;
					}
				}

				// Builds guests only for the chosen reservation, numbered from 1 and using the
				// same id scheme as above.
				int identity_id = 1;
				for (DBBilet dbBilet : dbBiletList) {
					if (Long.valueOf(dbBilet.get_reservationId()) == reservationId) {
						int ticketCount = Integer.valueOf(dbBilet
								.get_ticketCount());
						for (int i = 0; i < ticketCount; i++) {
							String ticketType = dbBilet.get_explanation();
							String ticketTypeId = dbBilet.get_ticketTypeId();
							String minAge = dbBilet.get_minAge();
							String maxAge = dbBilet.get_maxAge();
							
							String reservationDt = dbBilet.get_reservationDt();
							
							Misafir misafir = new Misafir();
							misafir.rl_main_container_id = identity_id * 100 + 1;
							misafir.rl_title_container_id = identity_id * 100 + 2;

							misafir.rl_name_container_id = identity_id * 100 + 3;
							misafir.rl_date_container_id = identity_id * 100 + 4;

							misafir.tv_identity_id = identity_id * 100 + 10;
							misafir.tv_title_id = identity_id * 100 + 11;

							misafir.ed_name_id = identity_id * 100 + 12;
							misafir.ed_surname_id = identity_id * 100 + 13;
							misafir.rl_name_spt_id = identity_id * 100 + 14;
							misafir.ed_date_id = identity_id * 100 + 15;
							misafir.btn_date_id = identity_id * 100 + 16;
							misafir.date_dialog_id = identity_id * 100 + 31;

							misafir.identity_id = identity_id;

							misafir.name = "";
							misafir.surname = "";
							misafir.date = "";

							misafir.ticketType = ticketType;
							misafir.reservationId = String
									.valueOf(reservationId);
							misafir.ticketTypeId = ticketTypeId;
							misafir.minAge = minAge;
							misafir.maxAge = maxAge;
							misafir.reservationDate = String.valueOf(reservationDt);

							misafirList.add(misafir);

							identity_id++;
						}
					}
				}

			}
		} catch (Exception ex) {
		}
		return misafirList;
	}

	/**
	 * Validation messages, loaded in onCreate and shown by the continue handler.
	 */
	String err_isim;
	String err_soyisim;
	String err_alfabe;
	String err_bosluk;
	String err_d_tarih;
	
	/**
	 * Shows an information dialog with the given title and message. When the dialog has an OK
	 * button, pressing it just closes the dialog.
	 */
	public void ShowCustomDialog(String title, String message) {
		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();

		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			// Buttona metin atanıyor
			customDialog.btn_ok
					.setText(getResources().getString(R.string.str_ok));

			// Tamam butonuna tıklanıyor
			customDialog.btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Same exit as the back button: it logs, restarts BiletSecim with only PAGE_NAME and indirim,
	 * and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		// İşlem kaydı yapılıyor.
		LogWriter.SetLog(
				context,
				"BiletMB",
				"1",
				"<Activity>Activity Sonlandırılıyor.(BackPressed - BiletSecim)</Activity>");

		Intent intent = new Intent(BiletMisafirBilgileri.this,
				BiletSecim.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		intent.putExtra("indirim", indirim);
		startActivity(intent);
		finish();
	}
}
