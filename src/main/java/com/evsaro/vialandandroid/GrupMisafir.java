/*
 * Lets the user enter a name, surname and birth date for each ticket held in the local database,
 * checks the entries, stores them as guest records and moves on to the group summary screen.
 * onCreate wires the buttons, then CreateMisafirList turns ticket rows from DBHandler into Misafir
 * entries. SetUIValues builds one block of views per entry, with view ids derived from the entry's
 * row number. Each row's date button goes through showDialog and onCreateDialog to a
 * DatePickerDialog whose listener writes the chosen date back into that row. The continue button
 * reads every field back by those ids, applies the family-ticket age rules, saves DBBiletMisafir
 * records and opens GrupOzet; back and the system back key return to GrupSecim.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import java.util.List;

import service.connection.LogWriter;

import sqlite.database.DBBilet;
import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;

/**
 * Activity whose field misafirList is shared by SetUIValues, the continue handler and
 * onCreateDialog; each Misafir carries the ids needed to find its row's views again with
 * findViewById.
 */
public class GrupMisafir extends Activity {

	Context context = this;

	/**
	 * Created in a field initializer, so it exists before onCreate runs and is used by both the
	 * click handlers and CreateMisafirList.
	 */
	DBHandler dbHandler = new DBHandler(this);

	/**
	 * Used for the age calculation in the family check and for the birth-date range check in each
	 * Misafir's date listener.
	 */
	DateHandler dateHandler = new DateHandler(context);

	Button btn_devam = null;

	Button btn_geri = null;

	String selectedDate = "";

	/**
	 * Initial date for every DatePickerDialog; onCreate overwrites these with today's date, where
	 * month is zero-based as Calendar returns it. If reading the intent extras throws first, these
	 * literal defaults stay in place.
	 */
	private int mYear = 2014, mMonth = 3, mDay = 1;

	/**
	 * Built once in onCreate; the continue handler does nothing while it is empty.
	 */
	List<Misafir> misafirList;

	/**
	 * Validation messages loaded from resources in onCreate, before any click handler can use
	 * them.
	 */
	String err_isim, err_soyisim, err_alfabe, err_bosluk, err_d_tarih;

	/**
	 * Tag passed to every LogWriter call on this screen; CURRENT_PAGE_NAME is sent onward as the
	 * PAGE_NAME extra and REQUEST_PAGE_NAME holds the value received.
	 */
	String LOG_PAGE_NAME = "GBMisafir";
	String CURRENT_PAGE_NAME = "GRUP_MISAFIR";
	String REQUEST_PAGE_NAME = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grup_misafir);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Keeps the soft keyboard closed when the screen opens, because the first view to take
		// focus is an EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		err_isim = getResources().getString(R.string.edt_control_isim);
		err_soyisim = getResources().getString(R.string.edt_control_soyisim);
		err_alfabe = getResources().getString(R.string.edt_control_alf);
		err_bosluk = getResources().getString(R.string.edt_control_bosluk);
		err_d_tarih = getResources().getString(
				R.string.edt_control_dogumtarihi);

		// When the intent has no extras, getExtras() returns null and the call throws; the catch
		// clears REQUEST_PAGE_NAME and the Calendar lines below are skipped, so the picker then
		// opens at the field defaults.
		try {
			Intent intent = getIntent();
			// Requesting page is recorded for the log.
			if (intent.getExtras().getString("PAGE_NAME") != null)
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			else
				REQUEST_PAGE_NAME = "";

			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			REQUEST_PAGE_NAME = "";
		}

		btn_geri = (Button) findViewById(R.id.btn_bmb_geri);
		btn_geri.setOnClickListener(new OnClickListener() {

			// Logs the screen ending, then opens GrupSecim with this page's name and finishes, so
			// this screen is not left on the back stack.
			@Override
			public void onClick(View v) {

				LogWriter
						.SetLog(context,
								LOG_PAGE_NAME,
								"1",
								"<Activity>Activity Sonland\u0131r\u0131l\u0131yor.(Geri Butonu - IslemSecimGrupBilet)</Activity>");

				Intent intent = new Intent(GrupMisafir.this, GrupSecim.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});

		btn_devam = (Button) findViewById(R.id.btn_bmb_devam);
		btn_devam.setOnClickListener(new OnClickListener() {

			// Validates every row, applies the family rules and saves guest records before opening
			// GrupOzet. The two outer branches differ only in whether guest records already exist;
			// any exception, such as a non-numeric ticketTypeId, is swallowed, so the click then
			// has no visible effect.
			@Override
			public void onClick(View v) {

				try {
					if (misafirList.size() > 0) {
						// Records already present means CreateMisafirList built rows only for a
						// reservation still without guests, so the new records are added next to
						// the existing ones.
						if (dbHandler.GetBiletMisafirCount() > 0) {
							List<DBBiletMisafir> dbBiletMisafirList = new ArrayList<DBBiletMisafir>();

							boolean allRowState = true;
							// Marks errors on all three fields of a row, but the loop stops at the
							// first invalid row, so rows after it get no markers on this click.
							for (Misafir misafir : misafirList) {

								EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
								EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
								EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

								String name = ed_name.getText().toString();
								String surname = ed_surname.getText().toString();
								String date = ed_date.getText().toString();

								// Letters outside A–Z, such as Turkish ç or ş, fail the pattern
								// and get err_alfabe; an empty field gets err_isim without taking
								// focus.
								if (name.equals("")) {
									ed_name.setError(err_isim);
								} else if (!name.matches("[a-zA-Z ]+")) {
									ed_name.setError(err_alfabe);
									ed_name.requestFocus();
								} else if (name.matches("\\s*")) {
									// A name made only of spaces passes the letter pattern and
									// reaches this test, so "   " gets err_bosluk.
									ed_name.setError(err_bosluk);
									ed_name.requestFocus();
								}

								// Same three checks and the same order as for the name.
								if (surname.equals("")) {
									ed_surname.setError(err_soyisim);
								} else if (!surname.matches("[a-zA-Z ]+")) {
									ed_surname.setError(err_alfabe);
									ed_surname.requestFocus();
								} else if (surname.matches("\\s*")) {
									ed_surname.setError(err_bosluk);
									ed_surname.requestFocus();
								}

								// The date field is disabled and only the picker fills it, so
								// empty here means no valid date has been chosen yet.
								if (date.equals("")) {

									ed_date.setError(err_d_tarih);
								}

								// Repeats the checks above to decide validity; any failure ends
								// the loop with allRowState false.
								if (name.equals("") || !name.matches("[a-zA-Z ]+")
										|| name.matches("\\s*")) {
									allRowState = false;
									break;
								} else if (surname.equals("")
										|| !surname.matches("[a-zA-Z ]+")
										|| surname.matches("\\s*")) {
									allRowState = false;
									break;
								} else if (date.equals("")) {
									allRowState = false;
									break;

								}
							}
							if (allRowState) {
								int k_1 = 0;
								int k_2 = 0;

								// Family handling applies when at least one row has ticket type 4
								// or 5.
								boolean familyState = false;
								for (Misafir misafir : misafirList) {
									if (Integer.valueOf(misafir.ticketTypeId) == 4
											|| Integer.valueOf(misafir.ticketTypeId) == 5)
										familyState = true;
								}

								if (familyState) {

									for (Misafir misafir : misafirList) {

										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);
										String date = ed_date.getText()
												.toString();

										// Age at the reservation date, from the birth date text
										// the picker wrote in dd.MM.yyyy form.
										int age = dateHandler.ConvertToAge(
												date, misafir.reservationDate);

										// Only family rows are counted: k_1 counts those aged 18
										// or more and k_2 those aged 14 or more. Ages 40, 10 and 8
										// give k_1 = 1 and k_2 = 1 and pass; ages 40, 38 and 15
										// give k_2 = 3 and are refused.
										if (Integer.valueOf(misafir.ticketTypeId) == 4
												|| Integer.valueOf(misafir.ticketTypeId) == 5) {
											if (age < 18)
												;// Do Nothing
											else
												k_1 += 1;

											if (age < 14) {

											} else {
												k_2 += 1;
											}
										}

									}

									// No adult among the family rows; this check runs first, so a
									// group that breaks both rules sees only this dialog.
									if (k_1 < 1) {
										String title = getResources()
												.getString(
														R.string.str_ad_k_1_title);
										String message = getResources()
												.getString(
														R.string.str_ad_k_1_message);
										ShowCustomDialog(title, message);

									} else if (k_2 > 2) {
										// More than two family guests aged 14 or over.
										String title = getResources()
												.getString(
														R.string.str_ad_k_2_title);
										String message = getResources()
												.getString(
														R.string.str_ad_k_2_message);
										ShowCustomDialog(title, message);

									} else {
										// Builds one log entry holding a ParamValue per guest, in
										// the form
										// name:surname:date:type:reservation:typeId:minAge:maxAge;.
										StringBuilder infoLog = new StringBuilder();
										infoLog.append("<ParamInfo>");
										infoLog.append("<ParamName>GuestInfo</ParamName>");

										for (Misafir misafir : misafirList) {
											DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();

											EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
											EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
											EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

											String name = ed_name.getText()
													.toString();
											String surname = ed_surname
													.getText().toString();
											String date = ed_date.getText()
													.toString();

											// ':' and ';' are the separators of the log value, so
											// they are turned into '#' in all three texts.
											name = name.replaceAll(":", "#");
											name = name.replaceAll(";", "#");

											surname = surname.replaceAll(":",
													"#");
											surname = surname.replaceAll(";",
													"#");

											date = date.replaceAll(":", "#");
											date = date.replaceAll(";", "#");

											// A surname longer than one character has every '#'
											// removed, so "Ab:c" ends up as "Abc"; a one-character
											// surname keeps its '#'.
											if (surname.length() > 1) {
												surname = surname.replaceAll(
														"#", "");
											}

											infoLog.append("<ParamValue>"
													+ name + ":" + surname + ":"
													+ date + ":"
													+ misafir.ticketType + ":"
													+ misafir.reservationId
													+ ":"
													+ misafir.ticketTypeId
													+ ":" + misafir.minAge
													+ ":" + misafir.maxAge + ";"
													+ "</ParamValue>");

											dbBiletMisafir.set_name(name);
											dbBiletMisafir.set_surname(surname);
											dbBiletMisafir.set_date(date);
											dbBiletMisafir
													.set_ticketType(misafir.ticketType);
											dbBiletMisafir
													.set_reservationId(misafir.reservationId);
											dbBiletMisafir
													.set_ticketTypeId(misafir.ticketTypeId);
											dbBiletMisafir
													.set_minAge(misafir.minAge);
											dbBiletMisafir
													.set_maxAge(misafir.maxAge);
											// identityId stores the row number shown in the
											// bubble, starting at 1.
											dbBiletMisafir
													.set_identityId(String
															.valueOf(misafir.identity_id));
											dbBiletMisafir
													.set_reservationDate(misafir.reservationDate);

											dbBiletMisafirList
													.add(dbBiletMisafir);
										}
										// Saves every row in one call; this happens only after all
										// rows and both family rules have passed.
										dbHandler
												.AddBiletMisafirList(dbBiletMisafirList);

										infoLog.append("</ParamInfo>");
										LogWriter
												.SetLog(context, LOG_PAGE_NAME,
														"1", infoLog.toString());

										LogWriter
												.SetLog(context,
														LOG_PAGE_NAME,
														"1",
														"<Activity>Activity Sonland\u0131r\u0131l\u0131yor.(Devam Butonu - Grup\u00d6zet)</Activity>");

										// PAGE_NAME tells the next screen which page opened it,
										// and finish() removes this screen.
										Intent intent = new Intent(
												GrupMisafir.this,
												GrupOzet.class);
										intent.putExtra("PAGE_NAME",
												CURRENT_PAGE_NAME);
										startActivity(intent);
										finish();
									}

								} else {
									// No family tickets, so no age counting; each row is logged
									// and saved the same way as above.
									StringBuilder infoLog = new StringBuilder();
									infoLog.append("<ParamInfo>");
									infoLog.append("<ParamName>GuestInfo</ParamName>");

									for (Misafir misafir : misafirList) {
										DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();

										EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
										EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

										String name = ed_name.getText()
												.toString();
										String surname = ed_surname.getText()
												.toString();
										String date = ed_date.getText()
												.toString();

										name = name.replaceAll(":", "#");
										name = name.replaceAll(";", "#");

										surname = surname.replaceAll(":", "#");
										surname = surname.replaceAll(";", "#");

										date = date.replaceAll(":", "#");
										date = date.replaceAll(";", "#");

										if (surname.length() > 1) {
											surname = surname.replaceAll("#",
													"");
										}

										infoLog.append("<ParamValue>" + name
												+ ":" + surname + ":" + date
												+ ":" + misafir.ticketType
												+ ":" + misafir.reservationId
												+ ":" + misafir.ticketTypeId
												+ ":" + misafir.minAge + ":"
												+ misafir.maxAge + ";"
												+ "</ParamValue>");

										dbBiletMisafir.set_name(name);
										dbBiletMisafir.set_surname(surname);
										dbBiletMisafir.set_date(date);
										dbBiletMisafir
												.set_ticketType(misafir.ticketType);
										dbBiletMisafir
												.set_reservationId(misafir.reservationId);
										dbBiletMisafir
												.set_ticketTypeId(misafir.ticketTypeId);
										dbBiletMisafir
												.set_minAge(misafir.minAge);
										dbBiletMisafir
												.set_maxAge(misafir.maxAge);
										dbBiletMisafir
												.set_identityId(String
														.valueOf(misafir.identity_id));
										dbBiletMisafir
												.set_reservationDate(misafir.reservationDate);

										dbBiletMisafirList.add(dbBiletMisafir);
									}
									dbHandler
											.AddBiletMisafirList(dbBiletMisafirList);

									infoLog.append("</ParamInfo>");
									LogWriter.SetLog(context, LOG_PAGE_NAME,
											"1", infoLog.toString());

									LogWriter
											.SetLog(context,
													LOG_PAGE_NAME,
													"1",
													"<Activity>Activity Sonland\u0131r\u0131l\u0131yor.(Devam Butonu - GrupOzet)</Activity>");

									Intent intent = new Intent(
											GrupMisafir.this, GrupOzet.class);
									intent.putExtra("PAGE_NAME",
											CURRENT_PAGE_NAME);
									startActivity(intent);
									finish();
								}

							} else {
								// Shown when any row failed validation; the field markers set in
								// the loop say which field.
								String title = getResources()
										.getString(
												R.string.str_ad_bmb_field_null_title);
								String message = getResources()
										.getString(
												R.string.str_ad_not_field_null_message);
								ShowCustomDialog(title, message);
							}

						} else {
							// No guest records are counted, but whatever GetBiletMisafirList
							// returns is deleted before the new records are built.
							List<DBBiletMisafir> dbBiletMisafirList = dbHandler
									.GetBiletMisafirList();
							dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);

							// Same validation loop as in the branch above, stopping at the first
							// invalid row.
							boolean allRowState = true;
							for (Misafir misafir : misafirList) {

								EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
								EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
								EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

								String name = ed_name.getText().toString();
								String surname = ed_surname.getText().toString();
								String date = ed_date.getText().toString();

								if (name.equals("")) {
									ed_name.setError(err_isim);
								} else if (!name.matches("[a-zA-Z ]+")) {
									ed_name.setError(err_alfabe);
									ed_name.requestFocus();
								} else if (name.matches("\\s*")) {
									ed_name.setError(err_bosluk);
									ed_name.requestFocus();
								}

								if (surname.equals("")) {
									ed_surname.setError(err_soyisim);
								} else if (!surname.matches("[a-zA-Z ]+")) {
									ed_surname.setError(err_alfabe);
									ed_surname.requestFocus();
								} else if (surname.matches("\\s*")) {
									ed_surname.setError(err_bosluk);
									ed_surname.requestFocus();
								}

								if (date.equals("")) {

									ed_date.setError(err_d_tarih);
								}

								if (name.equals("") || !name.matches("[a-zA-Z ]+")
										|| name.matches("\\s*")) {
									allRowState = false;
									break;
								} else if (surname.equals("")
										|| !surname.matches("[a-zA-Z ]+")
										|| surname.matches("\\s*")) {
									allRowState = false;
									break;
								} else if (date.equals("")) {
									allRowState = false;
									break;

								}
							}
							// Family rules are checked the same way as above: at least one family
							// guest aged 18 or more and no more than two aged 14 or more.
							if (allRowState) {
								int k_1 = 0;
								int k_2 = 0;

								boolean familyState = false;
								for (Misafir misafir : misafirList) {
									if (Integer.valueOf(misafir.ticketTypeId) == 4
											|| Integer.valueOf(misafir.ticketTypeId) == 5)
										familyState = true;
								}

								if (familyState) {

									for (Misafir misafir : misafirList) {

										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);
										String date = ed_date.getText()
												.toString();

										int age = dateHandler.ConvertToAge(
												date, misafir.reservationDate);

										if (Integer.valueOf(misafir.ticketTypeId) == 4
												|| Integer.valueOf(misafir.ticketTypeId) == 5) {
											if (age < 18)
												;// Do Nothing
											else
												k_1 += 1;

											if (age < 14) {

											} else {
												k_2 += 1;
											}
										}

									}

									if (k_1 < 1) {
										String title = getResources()
												.getString(
														R.string.str_ad_k_1_title);
										String message = getResources()
												.getString(
														R.string.str_ad_k_1_message);
										ShowCustomDialog(title, message);

									} else if (k_2 > 2) {
										String title = getResources()
												.getString(
														R.string.str_ad_k_2_title);
										String message = getResources()
												.getString(
														R.string.str_ad_k_2_message);
										ShowCustomDialog(title, message);

									} else {
										StringBuilder infoLog = new StringBuilder();
										infoLog.append("<ParamInfo>");
										infoLog.append("<ParamName>GuestInfo</ParamName>");

										for (Misafir misafir : misafirList) {
											DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();

											EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
											EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
											EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

											String name = ed_name.getText()
													.toString();
											String surname = ed_surname
													.getText().toString();
											String date = ed_date.getText()
													.toString();

											name = name.replaceAll(":", "#");
											name = name.replaceAll(";", "#");

											surname = surname.replaceAll(":",
													"#");
											surname = surname.replaceAll(";",
													"#");

											date = date.replaceAll(":", "#");
											date = date.replaceAll(";", "#");

											if (surname.length() > 1) {
												surname = surname.replaceAll(
														"#", "");
											}

											infoLog.append("<ParamValue>"
													+ name + ":" + surname + ":"
													+ date + ":"
													+ misafir.ticketType + ":"
													+ misafir.reservationId
													+ ":"
													+ misafir.ticketTypeId
													+ ":" + misafir.minAge
													+ ":" + misafir.maxAge + ";"
													+ "</ParamValue>");

											dbBiletMisafir.set_name(name);
											dbBiletMisafir.set_surname(surname);
											dbBiletMisafir.set_date(date);
											dbBiletMisafir
													.set_ticketType(misafir.ticketType);
											dbBiletMisafir
													.set_reservationId(misafir.reservationId);
											dbBiletMisafir
													.set_ticketTypeId(misafir.ticketTypeId);
											dbBiletMisafir
													.set_minAge(misafir.minAge);
											dbBiletMisafir
													.set_maxAge(misafir.maxAge);
											dbBiletMisafir
													.set_identityId(String
															.valueOf(misafir.identity_id));
											dbBiletMisafir
													.set_reservationDate(misafir.reservationDate);

											dbBiletMisafirList
													.add(dbBiletMisafir);
										}

										// In this branch the log entry is written before the
										// records are added.
										infoLog.append("</ParamInfo>");
										LogWriter
												.SetLog(context, LOG_PAGE_NAME,
														"1", infoLog.toString());

										dbHandler
												.AddBiletMisafirList(dbBiletMisafirList);

										dbHandler.GetBiletMisafirList();

										LogWriter
												.SetLog(context,
														LOG_PAGE_NAME,
														"1",
														"<Activity>Activity Sonland\u0131r\u0131l\u0131yor.(Devam Butonu - GrupOzet)</Activity>");

										Intent intent = new Intent(
												GrupMisafir.this,
												GrupOzet.class);
										intent.putExtra("PAGE_NAME",
												CURRENT_PAGE_NAME);
										startActivity(intent);
										finish();
									}

								} else {
									// Unlike the other save paths, no GuestInfo log entry is built
									// here; only the ending message is logged.
									for (Misafir misafir : misafirList) {
										DBBiletMisafir dbBiletMisafir = new DBBiletMisafir();

										EditText ed_name = (EditText) findViewById(misafir.ed_name_id);
										EditText ed_surname = (EditText) findViewById(misafir.ed_surname_id);
										EditText ed_date = (EditText) findViewById(misafir.ed_date_id);

										String name = ed_name.getText()
												.toString();
										String surname = ed_surname.getText()
												.toString();
										String date = ed_date.getText()
												.toString();

										name = name.replaceAll(":", "#");
										name = name.replaceAll(";", "#");

										surname = surname.replaceAll(":", "#");
										surname = surname.replaceAll(";", "#");

										date = date.replaceAll(":", "#");
										date = date.replaceAll(";", "#");

										if (surname.length() > 1) {
											surname = surname.replaceAll("#",
													"");
										}

										dbBiletMisafir.set_name(name);
										dbBiletMisafir.set_surname(surname);
										dbBiletMisafir.set_date(date);
										dbBiletMisafir
												.set_ticketType(misafir.ticketType);
										dbBiletMisafir
												.set_reservationId(misafir.reservationId);
										dbBiletMisafir
												.set_ticketTypeId(misafir.ticketTypeId);
										dbBiletMisafir
												.set_minAge(misafir.minAge);
										dbBiletMisafir
												.set_maxAge(misafir.maxAge);
										dbBiletMisafir
												.set_identityId(String
														.valueOf(misafir.identity_id));
										dbBiletMisafir
												.set_reservationDate(misafir.reservationDate);

										dbBiletMisafirList.add(dbBiletMisafir);
									}
									dbHandler
											.AddBiletMisafirList(dbBiletMisafirList);

									dbHandler.GetBiletMisafirList();

									LogWriter
											.SetLog(context,
													LOG_PAGE_NAME,
													"1",
													"<Activity>Activity Sonland\u0131r\u0131l\u0131yor.(Devam Butonu - GrupOzet)</Activity>");

									Intent intent = new Intent(
											GrupMisafir.this, GrupOzet.class);
									intent.putExtra("PAGE_NAME",
											CURRENT_PAGE_NAME);
									startActivity(intent);
									finish();
								}

							} else {
								// Same dialog as in the other branch when a row failed validation.
								String title = getResources()
										.getString(
												R.string.str_ad_bmb_field_null_title);
								String message = getResources()
										.getString(
												R.string.str_ad_not_field_null_message);
								ShowCustomDialog(title, message);
							}

						}
					}
				} catch (Exception e) {

				}
			}

		});

		// Runs after the listeners are set; CreateMisafirList may remove and re-add guest records
		// before the rows are built from its result.
		List<DBBilet> dbBiletList = dbHandler.GetBiletList();
		misafirList = CreateMisafirList(dbBiletList);
		SetUIValues(misafirList);

		// The opening log entry names the page that launched this screen, or stays empty when none
		// was passed.
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1",
				"<Activity>Activity Ba\u015flat\u0131l\u0131yor.</Activity><RequestPage>"
						+ REQUEST_PAGE_NAME + "</RequestPage>");
	}

	/**
	 * Adds one RelativeLayout per guest to rl_bmb_center; each holds a title line, a name line
	 * split into two fields and a date line. Every view gets its id from the Misafir, so later
	 * lookups by those ids find the right row.
	 */
	private void SetUIValues(List<Misafir> misafirList) {
		RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_bmb_center);

		for (Misafir misafir : misafirList) {
			RelativeLayout rl_row = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_row_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Rows are chained top to bottom: row 1 is pinned to the top and every other row is
			// placed below the row whose number is one less.
			if (misafir.identity_id == 1)
				rl_row_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else {
				// Row numbers run without gaps from 1, so the previous row is always found; with
				// id 3 this returns 201.
				int aboveRowId = GetAboveId(misafirList, misafir.identity_id);
				rl_row_params.addRule(RelativeLayout.BELOW, aboveRowId);
			}
			// 2 dp on every side, turned into pixels for the screen's density.
			int rl_row_margin = ConvertToDip(2);
			rl_row_params.setMargins(rl_row_margin, rl_row_margin,
					rl_row_margin, rl_row_margin);
			rl_row.setId(misafir.rl_main_container_id);
			// Background tint follows the ticket type; ticketTypeId is a numeric string, and
			// non-numeric text would make valueOf throw here.
			rl_row.setBackgroundColor(GetRowLightColorByTypeId(Integer
					.valueOf(misafir.ticketTypeId)));
			rl_row.setLayoutParams(rl_row_params);

			RelativeLayout rl_title = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_title_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ConvertToDip(50));
			rl_title_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rl_title.setId(misafir.rl_title_container_id);
			rl_title.setLayoutParams(rl_title_params);

			// 40 dp bubble on the left showing the row number on a dark shape in the ticket type's
			// colour.
			TextView tv_identity = new TextView(context);
			RelativeLayout.LayoutParams tv_identity_params = new RelativeLayout.LayoutParams(
					ConvertToDip(40), ConvertToDip(40));
			tv_identity_params
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv_identity_params.addRule(RelativeLayout.CENTER_VERTICAL);
			tv_identity_params.setMargins(ConvertToDip(5),
					ConvertToDip(5), ConvertToDip(5), ConvertToDip(5));
			tv_identity.setId(misafir.tv_identity_id);
			tv_identity.setGravity(Gravity.CENTER);
			tv_identity.setTextSize(15);
			tv_identity.setText(String.valueOf(misafir.identity_id));
			tv_identity.setTextColor(getResources().getColor(R.color.white));
			tv_identity.setBackgroundDrawable(GetDarkShapeDrawableByTypeId(Integer
					.valueOf(misafir.ticketTypeId)));
			tv_identity.setLayoutParams(tv_identity_params);
			rl_title.addView(tv_identity);

			// Ticket type label to the right of the bubble, in the dark colour of the same type.
			TextView tv_title = new TextView(context);
			RelativeLayout.LayoutParams tv_title_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tv_title_params.addRule(RelativeLayout.RIGHT_OF,
					misafir.tv_identity_id);
			tv_title_params.setMargins(ConvertToDip(2),
					ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
			tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL);
			// Applied to the number bubble, not to the title text.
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

			// 60 dp line placed below the title line by its id.
			RelativeLayout rl_name = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_name_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ConvertToDip(60));
			rl_name_params.addRule(RelativeLayout.BELOW,
					misafir.rl_title_container_id);
			rl_name.setId(misafir.rl_name_container_id);
			rl_name.setLayoutParams(rl_name_params);

			// A zero-size view centred in the line; the name field sits LEFT_OF it and the surname
			// field RIGHT_OF it, which splits the line into two halves.
			RelativeLayout rl_name_spt = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_name_spt_params = new RelativeLayout.LayoutParams(
					ConvertToDip(0), 0);
			rl_name_spt_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl_name_spt.setId(misafir.rl_name_spt_id);
			rl_name_spt.setLayoutParams(rl_name_spt_params);
			rl_name.addView(rl_name_spt);

			// Its id is ed_name_id, which the continue handler uses to read and mark the name.
			EditText ed_name = new EditText(context);
			RelativeLayout.LayoutParams ed_name_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ed_name_params.addRule(RelativeLayout.LEFT_OF,
					misafir.rl_name_spt_id);
			ed_name_params.setMargins(ConvertToDip(2),
					ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
			ed_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
			ed_name.setId(misafir.ed_name_id);
			ed_name.setTextSize(16);
			ed_name.setHint(getResources().getString(
					R.string.bmb_edit_hint_name));
			ed_name.setTextColor(getResources().getColor(R.color.black));
			ed_name.setLayoutParams(ed_name_params);
			rl_name.addView(ed_name);

			// Fills the right half of the line, next to the spacer.
			EditText ed_surname = new EditText(context);
			RelativeLayout.LayoutParams ed_surname_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ed_surname_params.addRule(RelativeLayout.RIGHT_OF,
					misafir.rl_name_spt_id);
			ed_surname_params.setMargins(ConvertToDip(2),
					ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
			ed_surname_params.addRule(RelativeLayout.CENTER_VERTICAL);
			ed_surname.setId(misafir.ed_surname_id);
			ed_surname.setTextSize(16);
			ed_surname.setHint(getResources().getString(
					R.string.bmb_edit_hint_surname));
			ed_surname.setTextColor(getResources().getColor(R.color.black));
			ed_surname.setLayoutParams(ed_surname_params);
			rl_name.addView(ed_surname);

			rl_row.addView(rl_name);

			// Fixed 235 dp wide and centred under the name line, holding the date text and its
			// calendar button.
			RelativeLayout rl_date = new RelativeLayout(context);
			RelativeLayout.LayoutParams rl_date_params = new RelativeLayout.LayoutParams(
					ConvertToDip(235), ConvertToDip(60));
			rl_date_params.addRule(RelativeLayout.BELOW,
					misafir.rl_name_container_id);
			rl_date_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl_date.setId(misafir.rl_date_container_id);
			rl_date.setLayoutParams(rl_date_params);

			// DatePicker Button
			ImageButton btn_date = new ImageButton(context);
			// Calendar button of 50 dp on the right edge; the date text is placed to its left by
			// id.
			RelativeLayout.LayoutParams btn_date_params = new RelativeLayout.LayoutParams(
					ConvertToDip(50), ConvertToDip(50));
			btn_date_params
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btn_date_params.setMargins(ConvertToDip(5),
					ConvertToDip(7), ConvertToDip(5), ConvertToDip(3));
			btn_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
			btn_date.setId(misafir.btn_date_id);
			btn_date.setBackgroundResource(R.drawable.calendernew);
			// Every date button shares this kind of listener; the clicked view's id selects which
			// row's dialog opens.
			btn_date.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageButton btn_date = (ImageButton) v;
					int id = btn_date.getId();

					// Matches the view id against each row's btn_date_id and calls showDialog with
					// that row's date_dialog_id, which leads to onCreateDialog.
					for (Misafir misafirBtn : misafirList) {
						if (misafirBtn.btn_date_id == id)
							showDialog(misafirBtn.date_dialog_id);
					}
				}
			});
			btn_date.setLayoutParams(btn_date_params);
			rl_date.addView(btn_date);

			// EditText For Date
			EditText ed_date = new EditText(context);
			// 160 dp wide, placed LEFT_OF the calendar button by its id.
			RelativeLayout.LayoutParams ed_date_params = new RelativeLayout.LayoutParams(
					ConvertToDip(160), ConvertToDip(50));
			ed_date_params.addRule(RelativeLayout.LEFT_OF,
					misafir.btn_date_id);
			ed_date_params.setMargins(ConvertToDip(5),
					ConvertToDip(7), ConvertToDip(5), ConvertToDip(3));
			ed_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
			ed_date.setId(misafir.ed_date_id);
			ed_date.setTextSize(18);
			// Disabled so the date cannot be typed; only the row's date listener sets or clears
			// it.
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
	 * Turns dp into pixels with the display density and truncates: 50 dp at density 2.0 gives 100,
	 * and 5 dp at 1.5 gives 7.
	 */
	private int ConvertToDip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
	}

	/**
	 * Returns the main container id of the row numbered id - 1, or 0 when none exists; the last
	 * match wins.
	 */
	private int GetAboveId(List<Misafir> misafirList, int id) {
		int rowId = 0;
		for (Misafir misafir : misafirList) {
			if (misafir.identity_id == id - 1)
				rowId = misafir.rl_main_container_id;
		}
		return rowId;
	}

	/**
	 * Called through showDialog; Android creates a managed dialog once per id and reuses it, so
	 * the start date is read from mYear, mMonth and mDay only at first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		// Returns null when no row owns the id or the list is not built yet.
		if (misafirList != null) {
			for (Misafir misafir : misafirList) {
				if (misafir.date_dialog_id == id)
					dialog = new DatePickerDialog(this,
							misafir.mDateSetListener, mYear, mMonth, mDay);
			}
		}
		return dialog;
	}

	/**
	 * Label text per ticket type; types 4 and 5 share the family label, and any other number gives
	 * an empty string.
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
		default:
			break;
		}
		return title;
	}

	/**
	 * Light row background per type, with 4 and 5 sharing purple and unknown types using the
	 * basket background colour.
	 */
	private int GetRowLightColorByTypeId(int ticketTypeId) {
		int color;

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
	 * Dark text colour per type with the same pairing as the light colours; unknown types get dark
	 * gray.
	 */
	private int GetRowDarkColorByTypeId(int ticketTypeId) {
		int color;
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
	 * Oval drawable for the number bubble; it starts as gray, and unknown types also end up gray.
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
	 * Expands ticket rows into one Misafir per ticket, numbering them from 1 in list order. With
	 * no saved guests every ticket gets rows; otherwise guest records are first pruned and only
	 * the tickets of one reservation still without guests get rows. Any exception stops the build
	 * and returns the rows made so far.
	 */
	private List<Misafir> CreateMisafirList(List<DBBilet> dbBiletList) {
		List<Misafir> misafirList = new ArrayList<Misafir>();
		try {
			int identity_id = 1;

			// No guests have been saved yet
			if (dbHandler.GetBiletMisafirCount() == 0) {
				// A ticket row with ticketCount 3 yields three Misafir entries with consecutive
				// numbers.
				for (DBBilet dbBilet : dbBiletList) {
					int ticketCount = Integer.valueOf(dbBilet.get_ticketCount());
					for (int i = 0; i < ticketCount; i++) {
						long reservationId = Long.valueOf(dbBilet
								.get_reservationId());
						String ticketType = dbBilet.get_explanation();
						String ticketTypeId = dbBilet.get_ticketTypeId();

						String minAge = dbBilet.get_minAge();
						String maxAge = dbBilet.get_maxAge();
						String reservationDt = dbBilet.get_reservationDt();

						Misafir misafir = new Misafir();
						// Each view id is the row number times 100 plus a fixed offset below 100,
						// so rows never collide; row 2 gets 201 to 204, 210 to 216 and dialog id
						// 231.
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
						misafir.reservationDate = reservationDt;
						misafirList.add(misafir);

						identity_id++;
					}
				}
			} else {
				// Guest records already exist, from an earlier pass through this screen.
				List<DBBilet> cBiletList = dbHandler.GetBiletList();
				List<DBBiletMisafir> eBiletMisafirList = dbHandler
						.GetBiletMisafirList();
				List<DBBiletMisafir> nBiletMisafirList = new ArrayList<DBBiletMisafir>();

				// Keeps only guest records whose reservation id still appears among the current
				// tickets.
				for (DBBiletMisafir dbBiletMisafir : eBiletMisafirList) {
					long eRId = Long
							.valueOf(dbBiletMisafir.get_reservationId());
					boolean isOk = false;
					for (DBBilet dbBilet : cBiletList) {
						long cRId = Long.valueOf(dbBilet.get_reservationId());
						if (eRId == cRId) {
							isOk = true;
							break;
						}
					}
					if (isOk)
						nBiletMisafirList.add(dbBiletMisafir);
				}
				// Rewrites the guest table with the kept records; this must finish before the next
				// read, which decides which reservations still need guests.
				dbHandler.DeleteBiletMisafirList(eBiletMisafirList);
				dbHandler.AddBiletMisafirList(nBiletMisafirList);

				List<DBBiletMisafir> biletMisafirList = dbHandler
						.GetBiletMisafirList();

				// Chooses a reservation that has no guest records; the loop overwrites on each
				// match, so the last such reservation in the list wins. If every reservation
				// already has guests, the value stays 0 and only tickets with reservation id 0 get
				// rows.
				long reservationId = 0;
				for (DBBilet dbBilet : dbBiletList) {
					boolean resState = true;
					long biletResId = Long.valueOf(dbBilet.get_reservationId());

					for (DBBiletMisafir misafir : biletMisafirList) {
						long biletMisafirResId = Long.valueOf(misafir
								.get_reservationId());

						if (biletResId == biletMisafirResId)
							resState = false;
					}
					if (resState)
						reservationId = biletResId;
				}

				// Builds rows only for tickets of the chosen reservation, numbered from 1 as in
				// the first branch.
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
							misafir.rl_main_container_id = identity_id * 100
									+ 1;
							misafir.rl_title_container_id = identity_id * 100
									+ 2;
							misafir.rl_name_container_id = identity_id * 100
									+ 3;
							misafir.rl_date_container_id = identity_id * 100
									+ 4;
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

							misafir.reservationDate = reservationDt;
							misafirList.add(misafir);

							identity_id++;
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return misafirList;

	}

	/**
	 * One guest row: view ids derived from its number, ticket data copied from the ticket record,
	 * and a date listener bound to this row.
	 */
	private class Misafir {

		/**
		 * Offsets matching the ones CreateMisafirList adds to row number times 100.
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
		 * Ids assigned in CreateMisafirList and given to the views in SetUIValues.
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
		 * Row number from 1, shown in the bubble and used to place the row below its predecessor.
		 */
		public int identity_id;

		public String name;

		public String surname;

		public String date;

		public String ticketType;

		public String reservationId;

		/**
		 * Numeric string; the checks read it with Integer.valueOf, and 4 or 5 marks a family
		 * ticket.
		 */
		public String ticketTypeId;

		/**
		 * Age range the birth date must fall within; both are parsed as integers when a date is
		 * chosen.
		 */
		public String minAge;

		public String maxAge;

		public String reservationDate;

		/**
		 * Formats the picked date, checks it against the row's age range at its reservation date
		 * and either fills the row's date field or clears it with an error.
		 */
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// These locals shadow the activity's fields, so choosing a date never changes the
				// picker's start date.
				int mYear = year;
				int mMonth = monthOfYear;
				int mDay = dayOfMonth;

				String bilet_toast = getResources().getString(
						R.string.bilet_toast);
				String bilet_toast_max = getResources().getString(
						R.string.bilet_toast_max);
				String bilet_toast_should = getResources().getString(
						R.string.bilet_toast_should);

				// Zero-pads day and month so the text is always dd.MM.yyyy; day 5 becomes "05".
				String dayString;
				if (mDay < 10)
					dayString = "0" + String.valueOf(mDay);
				else
					dayString = String.valueOf(mDay);

				// DatePicker months are zero-based, so monthOfYear 0 becomes "01".
				mMonth = mMonth + 1;
				String monthString;
				if (mMonth < 10)
					monthString = "0" + mMonth;
				else
					monthString = Integer.toString(mMonth);

				String yearString = Integer.toString(mYear);
				String selectedDate = dayString + "." + monthString + "."
						+ yearString;

				// The same text is what the continue handler later reads from the field, and what
				// ConvertToAge receives.
				if (dateHandler.CompareDateForBirthDate(selectedDate,
						Integer.valueOf(minAge), Integer.valueOf(maxAge),
						reservationDate)) {
					try {
						EditText ed_date = (EditText) findViewById(ed_date_id);
						if (ed_date != null) {
							ed_date.setText(selectedDate);
							ed_date.setError(null);
						}
					} catch (Exception e) {

					}
				} else {
					// Out of range: a toast names the allowed minimum and maximum, the field is
					// emptied and marked, so the continue check fails until a valid date is
					// chosen.
					try {
						EditText ed_date = (EditText) findViewById(ed_date_id);
						if (ed_date != null) {
							String errorMsg = bilet_toast + " " + minAge + " "
									+ bilet_toast_max + " " + maxAge + " "
									+ bilet_toast_should;

							Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
									.show();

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
	 * Information dialog whose OK button only dismisses it; the title and message are set after
	 * show().
	 */
	public void ShowCustomDialog(String title, String message) {
		final CustomDialog customDialog = new CustomDialog(context,
				CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		// Without an OK button the dialog gets no dismiss handler from this method.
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
	 * Same route as the back button: logs, opens GrupSecim with this page's name and finishes,
	 * instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		LogWriter
				.SetLog(context,
						LOG_PAGE_NAME,
						"1",
						"<Activity>Activity Sonland\u0131r\u0131l\u0131yor.(BackPressed - GrupSecim)</Activity>");

		Intent intent = new Intent(GrupMisafir.this, GrupSecim.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}
