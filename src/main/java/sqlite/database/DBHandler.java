/*
 * Stores the app's local data in an SQLite database: a SQLiteOpenHelper subclass that defines nine
 * tables, creates them on first open, and drops and recreates them all when DATABASE_VERSION is
 * raised. Every table has an INTEGER PRIMARY KEY rec_id followed by TEXT columns. Each table has a
 * set of synchronized methods that convert between its rows and a DB* value object. On write, a
 * null getter is stored as an empty string; on read, columns are fetched by cursor position. Each
 * method opens a handle, does its work, closes the handle and catches any exception. It then logs
 * the outcome under LOGTAG and returns 0, null or whatever list it had built, rather than
 * throwing. All data methods lock the same instance, so calls made through one DBHandler run one
 * at a time.
 */
package sqlite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evsaro.keylibrary.KeyFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep no open handle between calls. Each method below gets one from the helper and
 * closes it before returning, so the next call opens the database again through SQLiteOpenHelper.
 */
public class DBHandler extends SQLiteOpenHelper {

	/**
	 * Tag shared by every Log call in this class except two ad hoc tags in AddKartMisafirList. It
	 * is an instance field, so each DBHandler carries its own copy of the same text.
	 */
	String LOGTAG = "DBHANDLER";

	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it makes the next open of an existing
	 * database run onUpgrade, which deletes every stored row in all nine tables. This class does
	 * not override the downgrade path, so the helper's default handling applies if an installed
	 * database has a higher version.
	 */
	private static final int DATABASE_VERSION = 20;

	private final String CIPHER_TEXT = KeyFactory.DBKey;

	/**
	 * Name of the database file inside the app's private databases directory. Changing it makes
	 * the helper create a new, empty database; the old file is not read.
	 */
	private static final String DATABASE_NAME = "Vialand";
	
	/**
	 * Only records the name and version; no file is opened yet. The first getReadableDatabase or
	 * getWritableDatabase call runs onCreate for a new file, or onUpgrade when the stored version
	 * is lower, before it returns the handle. The null argument selects the default cursor
	 * factory.
	 */
	public DBHandler(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	
    /**
     * Column names for the activity log table, in the order onCreate declares them.
     * getFirstActvLog and getAllActvLogs read SELECT * results by position, so rec_id is index 0
     * and city_code is index 11. New columns must be added at the end to keep those indexes valid.
     */
    private static final String TABLE_ACTV_LOG = "ActvLog";
    private static final String ACTV_REC_ID = "rec_id";
    private static final String ACTV_USER_UID = "user_uid";
    private static final String ACTV_SESSION_NBR = "session_nbr";
    private static final String ACTV_CHANNEL_CD = "channel_cd";
    private static final String ACTV_ERROR_CD = "error_cd";
    private static final String ACTV_TRANS_CD = "trans_cd";
    private static final String ACTV_TRANS_PAGE_NBR = "trans_page_nbr";
    private static final String ACTV_ACTV_LOG = "actv_log";
    private static final String ACTV_ERROR_DESC = "error_desc";
    private static final String ACTV_ACTV_TIME = "actv_time";
    /**
     * The stored column really is spelled ipAdress. Every query must go through this constant,
     * because a retyped spelling names a column SQLite does not know and the statement fails.
     */
    private static final String ACTV_IP_ADDRESS = "ipAdress";
    private static final String ACTV_CITY_CODE = "city_code";

	
    /**
     * Columns of the program parameter table: 22 in all, from rec_id at index 0 to isDiscount at
     * index 21. getLastProgramParam reads exactly these positions, so the declaration order here
     * and in onCreate must stay in step with it.
     */
    private static final String TABLE_PROGRAM_PARAM = "ProgramParam";
    private static final String PRG_REC_ID = "rec_id";
    private static final String PRG_USER_UID = "user_uid";
    private static final String PRG_USER_NAME = "user_name";
    private static final String PRG_SESSION_NBR = "session_nbr";
    private static final String PRG_CHANNEL_CD = "channel_cd";
    private static final String PRG_IP_ADDRESS = "ip_address";
    private static final String PRG_VERSION_CODE = "version_code";
    private static final String PRG_VERSION_NAME = "version_name";
    private static final String PRG_SESSION_CODE = "session_code";
    private static final String PRG_SEPET_COUNT = "sepet_count";
    private static final String PRG_RESERVATION_ID = "reservation_id";
    private static final String PRG_TOTAL_AMOUNT = "total_amount";
    private static final String PRG_TOTAL_AMOUNT_CURRENCY = "total_amount_currency";
    private static final String PRG_PNR = "pnr";
    private static final String PRG_SBA_RESERVATION_ID = "sba_reservationId";
    private static final String PRG_SBA_NEW_RESERVATION_ID = "sba_newReservationId";
    private static final String PRG_SBA_PNR = "sba_pnr";
    private static final String PRG_SBA_LASTNAME = "sba_lastname";
    private static final String PRG_SBA_DIFF_AMOUNT = "sba_diff_amount";
    private static final String PRG_SBA_DIFF_CURRENCY = "sba_diff_currency";
    private static final String PRG_SBA_DIFF_DATE = "sba_diff_date";
    private static final String PRG_ISDISCOUNT = "isDiscount";
    
    
    /**
     * Columns of the Biletler table: 17 in all, rec_id at index 0 through maxAge at index 16.
     * Prices, amounts, counts and ages are all kept as TEXT, so callers get strings back and must
     * parse them themselves.
     */
    private static final String TABLE_BILETLER = "Biletler";
    private static final String BLT_REC_ID = "rec_id";
    private static final String BLT_RESERVATION_DETAIL_ID = "reservationDetailId";
    private static final String BLT_RESERVATION_ID = "reservationId";
    private static final String BLT_EXPLANATION = "explanation";
    private static final String BLT_RESERVATION_DATE = "reservationDt";
    private static final String BLT_TICKET_TYPE_ID = "ticketTypeId";
    private static final String BLT_TICKET_COUNT = "ticketCount";
    private static final String BLT_PRICE = "price";
    private static final String BLT_AMOUNT = "amount";
    private static final String BLT_DISCOUNT_TYPE = "discountType";
    private static final String BLT_DISCOUNT_AMOUNT = "discountAmount";
    private static final String BLT_MAX_PRICE = "maxPrice";
    private static final String BLT_CURRENCY = "currency";
    private static final String BLT_PRICE_TYPE_ID = "priceTypeId";
    private static final String BLT_PACKAGE_ID = "packageId";
    private static final String BLT_MIN_AGE = "minAge";
    private static final String BLT_MAX_AGE = "maxAge";
    
    /**
     * Columns of the Paketler table: 17 in all, rec_id at index 0 through isDiscount at index 16.
     * The constant PKT_DISCOUNT_CODE names the isDiscount column, and DBPaket's isDiscount
     * accessors are what fill and read it.
     */
    private static final String TABLE_PAKETLER = "Paketler";
    private static final String PKT_REC_ID = "rec_id";
    private static final String PKT_RESERVATION_ID = "reservationId";
    private static final String PKT_EXPLANATION = "explanation";
    private static final String PKT_RESERVATION_DATE = "reservationDt";
    private static final String PKT_TOTAL_TICKET_COUNT = "totalTicketCount";
    private static final String PKT_TOTAL_AMOUNT = "totalAmount";
    private static final String PKT_DISCOUNT_TYPE = "discountType";
    private static final String PKT_DISCOUNT_AMOUNT = "discountAmount";
    private static final String PKT_MAX_PRICE = "maxPrice";
    private static final String PKT_CURRENCY = "currency";
    private static final String PKT_PACKAGE_ID = "packageId";
    private static final String PKT_SESSION_NBR = "session_nbr";
    private static final String PKT_STATUS = "status";
    private static final String PKT_CHANNEL_CD = "channelCd";
    private static final String PKT_PRICE_TYPE_ID = "priceTypeId";
    private static final String PKT_ENABLE = "enable";
    private static final String PKT_DISCOUNT_CODE = "isDiscount";
    
    /**
     * Columns of the BiletMisafirler table: 11 in all, rec_id at index 0 through reservationDate
     * at index 10. DBBiletMisafir's surname and date properties are stored in lastName and
     * birthDT.
     */
    private static final String TABLE_BILET_MISAFIRLER = "BiletMisafirler";
    private static final String BLT_MSF_REC_ID = "rec_id";
	private static final String BLT_MSF_NAME = "name";
	private static final String BLT_MSF_LASTNAME = "lastName";
	private static final String BLT_MSF_BIRTHDT = "birthDT";
	private static final String BLT_MSF_TICKET_TYPE = "ticketType";
	private static final String BLT_MSF_RESERVATION_ID = "reservationId";
	private static final String BLT_MSF_TICKET_TYPE_ID = "ticketTypeId";
	private static final String BLT_MSF_MIN_AGE = "minAge";
	private static final String BLT_MSF_MAX_AGE = "maxAge";
	private static final String BLT_MSF_IDENTITY_ID = "identityId";
	private static final String BLT_MSF_RESERVATION_DATE = "reservationDate";
	
	/**
	 * Columns of the KartMisafirler table: 13 in all, rec_id at index 0 through maxAge at index
	 * 12. byteImg is declared TEXT, so whatever string the object holds for it is stored
	 * unchanged.
	 */
	private static final String TABLE_KART_MISAFIRLER = "KartMisafirler";
    private static final String KRT_MSF_REC_ID = "rec_id";
	private static final String KRT_MSF_NAME = "name";
	private static final String KRT_MSF_LASTNAME = "lastName";
	private static final String KRT_MSF_BIRTHDT = "birthDT";
	private static final String KRT_MSF_GSM = "gsm";
	private static final String KRT_MSF_EMAIL = "email";
	private static final String KRT_MSF_CARD_TYPE_ID = "cardTypeId";
	private static final String KRT_MSF_RESERVATION_ID = "reservationId";
	private static final String KRT_MSF_RESERVATION_DETAIL_ID = "reservationDetailId";
	private static final String KRT_MSF_COUNTER = "counter";
	private static final String KRT_MSF_BYTE_IMG = "byteImg";
	private static final String KRT_MSF_MIN_AGE = "minAge";
	private static final String KRT_MSF_MAX_AGE = "maxAge";
	
	/**
	 * Columns of the BiletSecim table: eight in all, rec_id at index 0 through ogrenci_grup at
	 * index 7. All values after rec_id are TEXT.
	 */
	private static final String TABLE_BILET_SECIM = "BiletSecim";
    private static final String BS_REC_ID = "rec_id";
	private static final String BS_TAM = "tam";
	private static final String BS_COCUK = "cocuk";
	private static final String BS_AILE = "aile";
	private static final String BS_BEBEK = "bebek";
	private static final String BS_YASLI = "yasli";
	private static final String BS_DATE = "date";
	private static final String BS_OGRENCI_GRUP = "ogrenci_grup";
	
	/**
	 * Columns of the KartSecim table: rec_id plus two TEXT values, read back at positions 1 and 2.
	 */
	private static final String TABLE_KART_SECIM = "KartSecim";
    private static final String KS_REC_ID = "rec_id";
	private static final String KS_TICKET_COUNT = "ticketCount";
	private static final String KS_TICKET_TYPE = "ticketType";
	
	/**
	 * Columns of the Tickets table: ten in all, rec_id at index 0 through ticketType at index 9.
	 * Age and price are kept as TEXT like every other value.
	 */
	private static final String TABLE_TICKET = "Tickets";
    private static final String TT_REC_ID = "rec_id";
	private static final String TT_PNR = "pnr";
	private static final String TT_TICKET = "ticket";
	private static final String TT_CHANNEL = "channel";
	private static final String TT_DATE = "date";
	private static final String TT_NAME = "name";
	private static final String TT_AGE = "age";
	private static final String TT_PRICE = "price";
	private static final String TT_CURRENCY = "currency";
	private static final String TT_TICKET_TYPE = "ticketType";
	
	/**
	 * Builds each CREATE TABLE statement from the column constants and runs them in a fixed order.
	 * SQLiteOpenHelper calls this only once per database file, or again from onUpgrade after the
	 * tables are dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// In SQLite, INTEGER PRIMARY KEY makes rec_id an alias for the rowid. An insert that
		// leaves it out gets an id one above the largest rec_id currently in the table, and that
		// id is what insert returns and what the readers parse back out.
		String CREATE_ACTV_LOG_TABLE = "CREATE TABLE "
		        + TABLE_ACTV_LOG + " ("
				+ ACTV_REC_ID + " INTEGER PRIMARY KEY," + 
		        ACTV_USER_UID + " TEXT," + 
				ACTV_SESSION_NBR + " TEXT," + 
		        ACTV_CHANNEL_CD + " TEXT,"+ 
		        ACTV_ERROR_CD + " TEXT," + 
		        ACTV_TRANS_CD + " TEXT," + 
		        ACTV_TRANS_PAGE_NBR + " TEXT," + 
		        ACTV_ACTV_LOG + " TEXT," + 
		        ACTV_ERROR_DESC + " TEXT," + 
		        ACTV_ACTV_TIME + " TEXT," + 
		        ACTV_IP_ADDRESS + " TEXT," + 
		        ACTV_CITY_CODE + " TEXT" + ")";
		
		// The column order here fixes the cursor indexes 1 to 21 that getLastProgramParam uses.
		// Reordering these lines without changing that method would put values into the wrong
		// setters.
		String CREATE_PROGRAM_PARAM_TABLE = "CREATE TABLE "
		        + TABLE_PROGRAM_PARAM + " ("
				+ PRG_REC_ID + " INTEGER PRIMARY KEY," + 
		        PRG_USER_UID + " TEXT," + 
		        PRG_USER_NAME + " TEXT," + 
				PRG_SESSION_NBR + " TEXT," + 
		        PRG_CHANNEL_CD + " TEXT,"+ 
		        PRG_IP_ADDRESS + " TEXT," + 
		        PRG_VERSION_CODE + " TEXT," + 
		        PRG_VERSION_NAME + " TEXT," + 
		        PRG_SESSION_CODE + " TEXT," + 
		        PRG_SEPET_COUNT + " TEXT," + 
		        PRG_RESERVATION_ID + " TEXT," + 
		        PRG_TOTAL_AMOUNT + " TEXT," + 
		        PRG_TOTAL_AMOUNT_CURRENCY + " TEXT," + 
		        PRG_PNR + " TEXT," + 
		        PRG_SBA_RESERVATION_ID + " TEXT," + 
		        PRG_SBA_NEW_RESERVATION_ID + " TEXT," + 
		        PRG_SBA_PNR + " TEXT," + 
		        PRG_SBA_LASTNAME + " TEXT," + 
		        PRG_SBA_DIFF_AMOUNT + " TEXT," + 
		        PRG_SBA_DIFF_CURRENCY + " TEXT," + 
		        PRG_SBA_DIFF_DATE + " TEXT," +
		        PRG_ISDISCOUNT + " TEXT" +
		        ")";
		
		// Declaration order matters for the same reason as above: GetBiletList reads positions 1
		// to 16 in exactly this sequence.
		String CREATE_BILETLER_TABLE = "CREATE TABLE " + TABLE_BILETLER + " ("
				+ BLT_REC_ID + " INTEGER PRIMARY KEY," 
				+ BLT_RESERVATION_DETAIL_ID + " TEXT," 
				+ BLT_RESERVATION_ID + " TEXT,"
				+ BLT_EXPLANATION + " TEXT," 
				+ BLT_RESERVATION_DATE + " TEXT,"
				+ BLT_TICKET_TYPE_ID + " TEXT," 
				+ BLT_TICKET_COUNT + " TEXT," 
				+ BLT_PRICE + " TEXT,"
				+ BLT_AMOUNT + " TEXT," 
				+ BLT_DISCOUNT_TYPE + " TEXT,"
				+ BLT_DISCOUNT_AMOUNT + " TEXT,"
				+ BLT_MAX_PRICE + " TEXT,"
				+ BLT_CURRENCY + " TEXT,"
				+ BLT_PRICE_TYPE_ID + " TEXT,"
				+ BLT_PACKAGE_ID + " TEXT,"
				+ BLT_MIN_AGE + " TEXT,"
				+ BLT_MAX_AGE + " TEXT" + ")";
		
		// Position 16, the last column, is isDiscount through PKT_DISCOUNT_CODE. GetPaketList
		// reads it there and passes it to set_isDiscount.
		String CREATE_PAKETLER_TABLE = "CREATE TABLE " + TABLE_PAKETLER + " ("
				+ PKT_REC_ID + " INTEGER PRIMARY KEY," 
				+ PKT_RESERVATION_ID + " TEXT,"
				+ PKT_EXPLANATION + " TEXT," 
				+ PKT_RESERVATION_DATE + " TEXT,"
				+ PKT_TOTAL_TICKET_COUNT + " TEXT,"
				+ PKT_TOTAL_AMOUNT + " TEXT,"
				+ PKT_DISCOUNT_TYPE + " TEXT,"
				+ PKT_DISCOUNT_AMOUNT + " TEXT,"
				+ PKT_MAX_PRICE + " TEXT,"
				+ PKT_CURRENCY + " TEXT,"
				+ PKT_PACKAGE_ID + " TEXT,"
				+ PKT_SESSION_NBR + " TEXT,"
				+ PKT_STATUS + " TEXT,"
				+ PKT_CHANNEL_CD + " TEXT,"
				+ PKT_PRICE_TYPE_ID + " TEXT,"
				+ PKT_ENABLE + " TEXT,"
				+ PKT_DISCOUNT_CODE + " TEXT" + ")";
		
		// GetBiletMisafirList relies on name at 1, lastName at 2 and birthDT at 3, continuing to
		// reservationDate at 10.
		String CREATE_BILET_MISAFIRLER_TABLE = "CREATE TABLE "
		        + TABLE_BILET_MISAFIRLER + " ("
				+ BLT_MSF_REC_ID + " INTEGER PRIMARY KEY," 
		        + BLT_MSF_NAME + " TEXT," 
				+ BLT_MSF_LASTNAME + " TEXT,"
		        + BLT_MSF_BIRTHDT + " TEXT," 
				+ BLT_MSF_TICKET_TYPE + " TEXT,"
		        + BLT_MSF_RESERVATION_ID + " TEXT,"
		        + BLT_MSF_TICKET_TYPE_ID + " TEXT,"
		        + BLT_MSF_MIN_AGE + " TEXT,"
		        + BLT_MSF_MAX_AGE + " TEXT,"
		        + BLT_MSF_IDENTITY_ID + " TEXT,"
		        + BLT_MSF_RESERVATION_DATE + " TEXT" + ")";
		
		// GetKartMisafirList reads these 12 data columns at positions 1 to 12, so byteImg must
		// stay at 10 and maxAge at 12.
		String CREATE_KART_MISAFIRLER_TABLE = "CREATE TABLE "
		        + TABLE_KART_MISAFIRLER + " ("
				+ KRT_MSF_REC_ID + " INTEGER PRIMARY KEY," 
		        + KRT_MSF_NAME + " TEXT," 
				+ KRT_MSF_LASTNAME + " TEXT,"
		        + KRT_MSF_BIRTHDT + " TEXT," 
				+ KRT_MSF_GSM + " TEXT,"
		        + KRT_MSF_EMAIL + " TEXT,"
		        + KRT_MSF_CARD_TYPE_ID + " TEXT,"
		        + KRT_MSF_RESERVATION_ID + " TEXT,"
		        + KRT_MSF_RESERVATION_DETAIL_ID + " TEXT,"
		        + KRT_MSF_COUNTER + " TEXT,"
		        + KRT_MSF_BYTE_IMG + " TEXT,"
		        + KRT_MSF_MIN_AGE + " TEXT,"
				+ KRT_MSF_MAX_AGE + " TEXT" + ")";
		
		// One row per saved selection: a value for each of the six named columns plus a date.
		// GetBiletSecimList reads them back at positions 1 through 7.
		String CREATE_BILET_SECIM_TABLE = "CREATE TABLE "
		        + TABLE_BILET_SECIM + " ("
				+ BS_REC_ID + " INTEGER PRIMARY KEY," 
		        + BS_TAM + " TEXT," 
				+ BS_COCUK + " TEXT,"
				+ BS_AILE + " TEXT,"
				+ BS_BEBEK + " TEXT,"
				+ BS_YASLI + " TEXT,"
				+ BS_DATE + " TEXT,"
				+ BS_OGRENCI_GRUP + " TEXT" + ")";
		
		String CREATE_KART_SECIM_TABLE = "CREATE TABLE "
		        + TABLE_KART_SECIM + " ("
				+ KS_REC_ID + " INTEGER PRIMARY KEY," 
		        + KS_TICKET_COUNT + " TEXT," 
				+ KS_TICKET_TYPE + " TEXT"  + ")";
		
		// GetTicketList reads pnr at position 1 through ticketType at 9. A new column should go
		// after ticketType so those indexes stay correct.
		String CREATE_TICKET_TABLE = "CREATE TABLE "
		        + TABLE_TICKET + " ("
				+ TT_REC_ID + " INTEGER PRIMARY KEY," 
		        + TT_PNR + " TEXT," 
				+ TT_TICKET + " TEXT,"
				+ TT_CHANNEL + " TEXT,"
				+ TT_DATE + " TEXT,"
				+ TT_NAME + " TEXT,"
				+ TT_AGE + " TEXT,"
				+ TT_PRICE + " TEXT,"
				+ TT_CURRENCY + " TEXT,"
				+ TT_TICKET_TYPE + " TEXT"  + ")";

		// The statements run one after another on the helper's handle. If one throws, the catch
		// logs it and the remaining tables are never created. onCreate then returns normally, so
		// SQLiteOpenHelper still commits what was built and records the new version, and the
		// missing tables stay missing until the version is raised again.
		try {
			db.execSQL(CREATE_ACTV_LOG_TABLE);
			db.execSQL(CREATE_PROGRAM_PARAM_TABLE);
			db.execSQL(CREATE_BILETLER_TABLE);
			db.execSQL(CREATE_PAKETLER_TABLE);
			db.execSQL(CREATE_BILET_MISAFIRLER_TABLE);
			db.execSQL(CREATE_KART_MISAFIRLER_TABLE);
			db.execSQL(CREATE_BILET_SECIM_TABLE);
			db.execSQL(CREATE_KART_SECIM_TABLE);
			db.execSQL(CREATE_TICKET_TABLE);

			Log.i(LOGTAG, "onCreate execSQL's.");
		}
		catch (Exception e)
		{
			Log.e(LOGTAG, "onCreate execSQL's. Error = " + e.toString());
		}
	}

	/**
	 * Ignores oldVersion and newVersion: any upgrade drops all nine tables, discarding their rows,
	 * and rebuilds the current schema through onCreate. DROP TABLE IF EXISTS lets this succeed
	 * even when an older schema had fewer of these tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String DROP_ACTV_LOG_TABLE = "DROP TABLE IF EXISTS " + TABLE_ACTV_LOG;
		String DROP_PROGRAM_PARAM_TABLE = "DROP TABLE IF EXISTS " + TABLE_PROGRAM_PARAM;
		String DROP_BILETLER_TABLE = "DROP TABLE IF EXISTS " + TABLE_BILETLER;
		String DROP_PAKETLER_TABLE = "DROP TABLE IF EXISTS " + TABLE_PAKETLER;
		String DROP_BILET_MISAFIRLER_TABLE = "DROP TABLE IF EXISTS " + TABLE_BILET_MISAFIRLER;
		String DROP_KART_MISAFIRLER_TABLE = "DROP TABLE IF EXISTS " + TABLE_KART_MISAFIRLER;
		String DROP_BILET_SECIM_TABLE = "DROP TABLE IF EXISTS " + TABLE_BILET_SECIM;
		String DROP_KART_SECIM_TABLE = "DROP TABLE IF EXISTS " + TABLE_KART_SECIM;
		String DROP_TICKET_TABLE = "DROP TABLE IF EXISTS " + TABLE_TICKET;
		
		try {
			db.execSQL(DROP_ACTV_LOG_TABLE);
			db.execSQL(DROP_PROGRAM_PARAM_TABLE);
			db.execSQL(DROP_BILETLER_TABLE);
			db.execSQL(DROP_PAKETLER_TABLE);
			db.execSQL(DROP_BILET_MISAFIRLER_TABLE);
			db.execSQL(DROP_KART_MISAFIRLER_TABLE);
			db.execSQL(DROP_BILET_SECIM_TABLE);
			db.execSQL(DROP_KART_SECIM_TABLE);
			db.execSQL(DROP_TICKET_TABLE);
			// onCreate runs on the same handle during the helper's upgrade step. If one of the
			// DROPs throws, the catch skips onCreate, and the tables not yet dropped keep their
			// old layout under the new version number.
			onCreate(db);

			Log.i(LOGTAG, "onUpgrade execSQL's.");
		} catch (Exception e) {
			Log.e(LOGTAG, "onUpgrade execSQL's. Error = " + e.toString());
		}
	}

	/**
	 * Inserts one activity row and returns its new rec_id. SQLiteDatabase.insert returns -1 when
	 * SQLite rejects the row without throwing, and any caught exception, a null argument included,
	 * gives 0. The object's own rec_id is not put into the values, so the database always assigns
	 * a fresh one.
	 */
	synchronized public long addActvLog(DBActvLog actvlog) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase DBacces = null;

		try {

			// SQLiteOpenHelper opens this handle for writing whenever the file allows it, and that
			// is what lets the insert below go through a handle obtained with getReadableDatabase.
			DBacces = this.getReadableDatabase();

			ContentValues values = new ContentValues();
			// Each null getter becomes "", so none of these columns is ever stored as SQL NULL.
			// Readers therefore get "" back for a field that was never set and cannot tell it
			// apart from one set to an empty string.
			String user_uid = (actvlog.get_user_uid() != null) ? actvlog.get_user_uid() : "";
			String session_nbr = (actvlog.get_session_nbr() != null) ? actvlog.get_session_nbr() : "";
			String channel_cd = (actvlog.get_channel_cd() != null) ? actvlog.get_channel_cd() : "";
			String error_cd = (actvlog.get_error_cd() != null) ? actvlog.get_error_cd() : "";
			String trans_cd = (actvlog.get_trans_cd() != null) ? actvlog.get_trans_cd() : "";
			String trans_page_nbr = (actvlog.get_trans_page_nbr() != null) ? actvlog.get_trans_page_nbr() : "";
			String actv_log = (actvlog.get_actv_log() != null) ? actvlog.get_actv_log() : "";
			String error_desc = (actvlog.get_error_desc() != null) ? actvlog.get_error_desc() : "";
			String actv_time = (actvlog.get_actv_time() != null) ? actvlog.get_actv_time() : "";
			String ipAdress = (actvlog.get_ip_address() != null) ? actvlog.get_ip_address() : "";
			String city_code = (actvlog.get_city_code() != null) ? actvlog.get_city_code() : "";
			
			values.put(ACTV_USER_UID, user_uid);
			values.put(ACTV_SESSION_NBR, session_nbr);
			values.put(ACTV_CHANNEL_CD, channel_cd);
			values.put(ACTV_ERROR_CD, error_cd);
			values.put(ACTV_TRANS_CD, trans_cd);
			values.put(ACTV_TRANS_PAGE_NBR, trans_page_nbr);
			values.put(ACTV_ACTV_LOG, actv_log);
			values.put(ACTV_ERROR_DESC, error_desc);
			values.put(ACTV_ACTV_TIME, actv_time);
			values.put(ACTV_IP_ADDRESS, ipAdress);
			values.put(ACTV_CITY_CODE, city_code);
			
			result = DBacces.insert(TABLE_ACTV_LOG, null, values);
			// Closed here on success and in the catch on failure, so no handle stays open once the
			// method returns.
			DBacces.close();
			state = true;
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();

			// The exception may come before getReadableDatabase returns, leaving DBacces null, or
			// after close, leaving it already closed. Both checks guard against those cases.
			if (DBacces != null) {
				if (DBacces.isOpen()) {
					DBacces.close();
				}
			}
		}

		// The state flag, not result, chooses the log level. A -1 returned by insert without an
		// exception still counts as success here and is logged at info level.
		if (state)
			Log.i(LOGTAG, "Add Activity Log.");
		else
			Log.e(LOGTAG, "Add Activity Log. Error = " + error_message);

		return result;
	}
	
	/**
	 * Looks up one activity row by rec_id and returns it as a DBActvLog. It returns null when no
	 * row matches or when anything fails. A missing row is logged as a warning but still counts as
	 * success in the final log line.
	 */
	synchronized public DBActvLog getActvLogById(int actv_log_id) {
		DBActvLog actvLog = null;
        boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getReadableDatabase();

			// The explicit column array fixes the cursor order, so indexes 0 to 11 below follow
			// this array rather than the table's layout. The id is passed as text, e.g. 5 becomes
			// "5", and SQLite's integer affinity on rec_id converts it so it still matches row 5.
			cursor = db.query(
				TABLE_ACTV_LOG,
				new String[] { ACTV_REC_ID, ACTV_USER_UID, ACTV_SESSION_NBR, ACTV_CHANNEL_CD, ACTV_ERROR_CD, ACTV_TRANS_CD,
				ACTV_TRANS_PAGE_NBR, ACTV_ACTV_LOG, ACTV_ERROR_DESC, ACTV_ACTV_TIME, ACTV_IP_ADDRESS, ACTV_CITY_CODE },
				ACTV_REC_ID + " = ?",
				new String[] { String.valueOf(actv_log_id) }, 
				null, null, null, null);
			
			// moveToFirst returns false for an empty result, which leaves actvLog null for the
			// caller and sends control to the warning branch.
			if (cursor != null && cursor.moveToFirst()) {

				actvLog = new DBActvLog();

				String user_uid = (cursor.getString(1) != null) ? cursor.getString(1) : "";
				String session_nbr = (cursor.getString(2) != null) ? cursor.getString(2) : "";
				String channel_cd = (cursor.getString(3) != null) ? cursor.getString(3) : "";
				String error_cd = (cursor.getString(4) != null) ? cursor.getString(4) : "";
				String trans_cd = (cursor.getString(5) != null) ? cursor.getString(5) : "";
				String trans_page_nbr = (cursor.getString(6) != null) ? cursor.getString(6) : "";
				String actv_log = (cursor.getString(7) != null) ? cursor.getString(7) : "";
				String error_desc = (cursor.getString(8) != null) ? cursor.getString(8) : "";
				String actv_time = (cursor.getString(9) != null) ? cursor.getString(9) : "";
				String ip_address = (cursor.getString(10) != null) ? cursor.getString(10) : "";
				String city_code = (cursor.getString(11) != null) ? cursor.getString(11) : "";

				// getString on the integer key returns its decimal text, for example "12", and
				// parseInt turns that back into 12 for the object.
				actvLog.set_rec_id(Integer.parseInt(cursor.getString(0)));
				actvLog.set_user_uid(user_uid);
				actvLog.set_session_nbr(session_nbr);
				actvLog.set_channel_cd(channel_cd);
				actvLog.set_error_cd(error_cd);
				actvLog.set_trans_cd(trans_cd);
				actvLog.set_trans_page_nbr(trans_page_nbr);
				actvLog.set_error_desc(error_desc);
				actvLog.set_actv_log(actv_log);
				actvLog.set_actv_time(actv_time);
				actvLog.set_ip_address(ip_address);
				actvLog.set_city_code(city_code);
			}
			else
			{
				Log.w(LOGTAG, "Get Activity Log by Id. Kayıt Bulunamadı.");
			}

			// On the normal path the cursor is closed before its database, and both are closed
			// before the log call. The catch repeats the closes only for whichever is still open.
			cursor.close();

			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

			if (state)
				Log.i(LOGTAG, "Get Activity Log by Id. Log Id = " + String.valueOf(actv_log_id));
			else
				Log.e(LOGTAG, "Get Activity Log by Id. Error = " + error_message);

			return actvLog;
	}
	
	/**
	 * Returns the row with the smallest rec_id, which with automatic ids is the earliest remaining
	 * insert, or null when the table is empty or the read fails. Passing the returned object to
	 * deleteActvLog removes that row, so repeated calls consume entries oldest first.
	 */
	synchronized public DBActvLog getFirstActvLog() {
		DBActvLog actvLog = null;
		boolean state = false;
		String error_message = "";
		// SELECT * returns columns in the table's declared order, and LIMIT 1 keeps only the
		// lowest id. For ids 3, 8 and 9 it returns row 3. The getString indexes below therefore
		// depend on onCreate's column order.
		String selectQuery = "SELECT * FROM " + TABLE_ACTV_LOG + " ORDER BY " + ACTV_REC_ID + " ASC LIMIT 1";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor != null && cursor.moveToFirst()) {

				actvLog = new DBActvLog();

				// Each value is fetched twice, once for the null test and once for the assignment.
				// SQL NULL, which the insert methods never write, would come back as "".
				String user_uid = (cursor.getString(1) != null) ? cursor.getString(1) : "";
				String session_nbr = (cursor.getString(2) != null) ? cursor.getString(2) : "";
				String channel_cd = (cursor.getString(3) != null) ? cursor.getString(3) : "";
				String error_cd = (cursor.getString(4) != null) ? cursor.getString(4) : "";
				String trans_cd = (cursor.getString(5) != null) ? cursor.getString(5) : "";
				String trans_page_nbr = (cursor.getString(6) != null) ? cursor.getString(6) : "";
				String actv_log = (cursor.getString(7) != null) ? cursor.getString(7) : "";
				String error_desc = (cursor.getString(8) != null) ? cursor.getString(8) : "";
				String actv_time = (cursor.getString(9) != null) ? cursor.getString(9) : "";
				String ip_address = (cursor.getString(10) != null) ? cursor.getString(10) : "";
				String city_code = (cursor.getString(11) != null) ? cursor.getString(11) : "";

				actvLog.set_rec_id(Integer.parseInt(cursor.getString(0)));
				actvLog.set_user_uid(user_uid);
				actvLog.set_session_nbr(session_nbr);
				actvLog.set_channel_cd(channel_cd);
				actvLog.set_error_cd(error_cd);
				actvLog.set_trans_cd(trans_cd);
				actvLog.set_trans_page_nbr(trans_page_nbr);
				actvLog.set_error_desc(error_desc);
				actvLog.set_actv_log(actv_log);
				actvLog.set_actv_time(actv_time);
				actvLog.set_ip_address(ip_address);
				actvLog.set_city_code(city_code);
			}
			else
			{
				Log.w(LOGTAG, "Get First Activity Log. Kayıt Bulunamdı.");
			}

			cursor.close();

			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get First Activity Log.");
		else
			Log.e(LOGTAG, "Get First Activity Log. Error = " + error_message);
	
		return actvLog;
	}
	
	/**
	 * Reads every activity row into a new list in the order SQLite returns them. With no ORDER BY,
	 * no order is guaranteed. An empty table gives an empty list and a warning log. If reading
	 * fails partway, the returned list still holds the rows added before the failure.
	 */
	synchronized public List<DBActvLog> getAllActvLogs() {
        DBActvLog actvLog = null;
		boolean state = false;
		String error_message = "";
	    List<DBActvLog> ls = new ArrayList<DBActvLog>();
		String selectQuery = "SELECT * FROM " + TABLE_ACTV_LOG;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			// The do-while handles the first row before calling moveToNext, so a one-row table
			// yields exactly one element and an empty one skips straight to the warning.
			if (cursor.moveToFirst()) {
				do {

					// A new object is made for each row. Reusing one instance would leave every
					// list element pointing at the same object, all showing the last row.
					actvLog = new DBActvLog();

					String user_uid = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String session_nbr = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String channel_cd = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String error_cd = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String trans_cd = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String trans_page_nbr = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String actv_log = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					String error_desc = (cursor.getString(8) != null) ? cursor.getString(8) : "";
					String actv_time = (cursor.getString(9) != null) ? cursor.getString(9) : "";
					String ip_address = (cursor.getString(10) != null) ? cursor.getString(10) : "";
					String city_code = (cursor.getString(11) != null) ? cursor.getString(11) : "";

					actvLog.set_rec_id(Integer.parseInt(cursor.getString(0)));
					actvLog.set_user_uid(user_uid);
					actvLog.set_session_nbr(session_nbr);
					actvLog.set_channel_cd(channel_cd);
					actvLog.set_error_cd(error_cd);
					actvLog.set_trans_cd(trans_cd);
					actvLog.set_trans_page_nbr(trans_page_nbr);
					actvLog.set_error_desc(error_desc);
					actvLog.set_actv_log(actv_log);
					actvLog.set_actv_time(actv_time);
					actvLog.set_ip_address(ip_address);
					actvLog.set_city_code(city_code);
					
					ls.add(actvLog);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Activity Logs. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Activity Logs.");
		else
			Log.e(LOGTAG, "Get All Activity Logs. Error = " + error_message);

		return ls;
	}
	
	/**
	 * Counts activity rows by running SELECT * and reading the cursor's getCount, which steps
	 * through the whole result to find its size. It returns 0 both for an empty table and after a
	 * failure, so a 0 on its own does not tell the two apart.
	 */
	synchronized public int getActvLogCount() {
        int count = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_ACTV_LOG;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			// The count is read while the cursor is still open; closing it first would leave
			// nothing to count.
			count = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Activity Log Count = " + String.valueOf(count));
		else
			Log.e(LOGTAG, "Get Activity Log Count. Error = " + error_message);

		return count;
	}
	
	/**
	 * Overwrites every data column of the row whose rec_id equals actvlog.get_rec_id(). It returns
	 * the number of rows changed: 1 for a match, or 0 when no row has that id or after a failure.
	 * A field left null on the object is written as "", so a partly filled object clears those
	 * columns rather than leaving them as they were.
	 */
	synchronized public int updateActvLog(DBActvLog actvlog) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			String user_uid = (actvlog.get_user_uid() != null) ? actvlog.get_user_uid() : "";
			String session_nbr = (actvlog.get_session_nbr() != null) ? actvlog.get_session_nbr() : "";
			String channel_cd = (actvlog.get_channel_cd() != null) ? actvlog.get_channel_cd() : "";
			String error_cd = (actvlog.get_error_cd() != null) ? actvlog.get_error_cd() : "";
			String trans_cd = (actvlog.get_trans_cd() != null) ? actvlog.get_trans_cd() : "";
			String trans_page_nbr = (actvlog.get_trans_page_nbr() != null) ? actvlog.get_trans_page_nbr() : "";
			String actv_log = (actvlog.get_actv_log() != null) ? actvlog.get_actv_log() : "";
			String error_desc = (actvlog.get_error_desc() != null) ? actvlog.get_error_desc() : "";
			String actv_time = (actvlog.get_actv_time() != null) ? actvlog.get_actv_time() : "";
			String ip_address = (actvlog.get_ip_address() != null) ? actvlog.get_ip_address() : "";
			String city_code = (actvlog.get_city_code() != null) ? actvlog.get_city_code() : "";
			
			ContentValues values = new ContentValues();
			values.put(ACTV_USER_UID, user_uid);
			values.put(ACTV_SESSION_NBR, session_nbr);
			values.put(ACTV_CHANNEL_CD, channel_cd);
			values.put(ACTV_ERROR_CD, error_cd);
			values.put(ACTV_TRANS_CD, trans_cd);
			values.put(ACTV_TRANS_PAGE_NBR, trans_page_nbr);
			values.put(ACTV_ACTV_LOG, actv_log);
			values.put(ACTV_ERROR_DESC, error_desc);
			values.put(ACTV_ACTV_TIME, actv_time);
			values.put(ACTV_IP_ADDRESS, ip_address);
			values.put(ACTV_CITY_CODE, city_code);
			
			// rec_id appears only in the WHERE clause and never in values, so an update can never
			// change a row's key.
			result = db.update(TABLE_ACTV_LOG, values, ACTV_REC_ID + " = ?",
			new String[] { String.valueOf(actvlog.get_rec_id()) });

			db.close();

			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Update Activity Log.");
		else
			Log.e(LOGTAG, "Update Activity Log. Error = " + error_message);

		return result;
	}
	
	/**
	 * Deletes by the object's rec_id and ignores every other field. It returns the number of rows
	 * removed: 1 when the id exists, 0 when it does not or when an exception such as a null
	 * argument is caught.
	 */
	synchronized public int deleteActvLog(DBActvLog actvlog) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();

			result = db.delete(TABLE_ACTV_LOG, ACTV_REC_ID + " = ?",
			new String[] { String.valueOf(actvlog.get_rec_id()) });

			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Activity Log.");
		else
			Log.e(LOGTAG, "Delete Activity Log. Error = " + error_message);

		return result;
	}

	/**
	 * Appends a new program parameter row instead of replacing one, so the table gains a row with
	 * each call and getLastProgramParam picks whichever has the highest rec_id. It returns the new
	 * id, -1 when insert rejects the row, or 0 after an exception.
	 */
	synchronized public long addProgramParam(DBProgramParam programParam) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase DBacces = null;

		try {

			DBacces = this.getReadableDatabase();

			ContentValues values = new ContentValues();
			// All 21 data fields are checked for null in column order from user_uid to isDiscount.
			// That order mirrors positions 1 to 21 in getLastProgramParam and should be kept when
			// fields are added.
			String user_uid = (programParam.get_user_uid() != null) ? programParam.get_user_uid() : "";
			String user_name = (programParam.get_user_name() != null) ? programParam.get_user_name() : "";
		    String session_nbr = (programParam.get_session_nbr() != null) ? programParam.get_session_nbr() : "";
		    String channel_cd = (programParam.get_channel_cd() != null) ? programParam.get_channel_cd() : "";
		    String ip_address = (programParam.get_ip_address() != null) ? programParam.get_ip_address() : "";
		    String version_code = (programParam.get_version_code() != null) ? programParam.get_version_code() : "";
		    String version_name = (programParam.get_version_name() != null) ? programParam.get_version_name() : "";
		    String session_code = (programParam.get_session_code() != null) ? programParam.get_session_code() : "";
		    String sepet_count = (programParam.get_sepet_count() != null) ? programParam.get_sepet_count() : "";
		    String reservation_id = (programParam.get_reservation_id() != null) ? programParam.get_reservation_id() : "";
		    String total_amount = (programParam.get_total_amount() != null) ? programParam.get_total_amount() : "";
		    String total_amount_currency = (programParam.get_total_amount_currency() != null) ? programParam.get_total_amount_currency() : "";
		    String pnr = (programParam.get_pnr() != null) ? programParam.get_pnr() : "";
		    String sba_reservationId = (programParam.get_sba_reservationId() != null) ? programParam.get_sba_reservationId() : "";
		    String sba_newReservationId = (programParam.get_sba_newReservationId() != null) ? programParam.get_sba_newReservationId() : "";
		    String sba_pnr = (programParam.get_sba_pnr() != null) ? programParam.get_sba_pnr() : "";
		    String sba_lastname = (programParam.get_sba_lastname() != null) ? programParam.get_sba_lastname() : "";
		    String sba_diff_amount = (programParam.get_sba_diffAmount() != null) ? programParam.get_sba_diffAmount() : "";
		    String sba_diff_currency = (programParam.get_sba_diffCurrency() != null) ? programParam.get_sba_diffCurrency() : "";
		    String sba_diff_date = (programParam.get_sba_diffDate() != null) ? programParam.get_sba_diffDate() : "";
		    String isDiscount = (programParam.get_isDiscount() != null) ? programParam.get_isDiscount() : "";
			
			values.put(PRG_USER_UID, user_uid);
			values.put(PRG_USER_NAME, user_name);
			values.put(PRG_SESSION_NBR, session_nbr);
			values.put(PRG_CHANNEL_CD, channel_cd);
			values.put(PRG_IP_ADDRESS, ip_address);
			values.put(PRG_VERSION_CODE, version_code);
			values.put(PRG_VERSION_NAME, version_name);
			values.put(PRG_SESSION_CODE, session_code);
			values.put(PRG_SEPET_COUNT, sepet_count);
			values.put(PRG_RESERVATION_ID, reservation_id);
			values.put(PRG_TOTAL_AMOUNT, total_amount);
			values.put(PRG_TOTAL_AMOUNT_CURRENCY, total_amount_currency);
			values.put(PRG_PNR, pnr);
			values.put(PRG_SBA_RESERVATION_ID, sba_reservationId);
			values.put(PRG_SBA_NEW_RESERVATION_ID, sba_newReservationId);
			values.put(PRG_SBA_PNR, sba_pnr);
			values.put(PRG_SBA_LASTNAME, sba_lastname);
			values.put(PRG_SBA_DIFF_AMOUNT, sba_diff_amount);
			values.put(PRG_SBA_DIFF_CURRENCY, sba_diff_currency);
			values.put(PRG_SBA_DIFF_DATE, sba_diff_date);
			values.put(PRG_ISDISCOUNT, isDiscount);
			
			result = DBacces.insert(TABLE_PROGRAM_PARAM, null, values);
			DBacces.close();
			state = true;
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (DBacces != null) {
				if (DBacces.isOpen()) {
					DBacces.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Program Param.");
		else
			Log.e(LOGTAG, "Add Program Param. Error = " + error_message);

		return result;
	}
	
	/**
	 * Returns the number of program parameter rows, found by running SELECT * and taking the
	 * cursor's size. It returns 0 for an empty table and on failure alike. Since each
	 * addProgramParam call adds a row, the count grows until rows are deleted.
	 */
	synchronized public int getProgramParamCount() {
        int count = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_PROGRAM_PARAM;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			count = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Program Param Count = " + count);
		else
			Log.e(LOGTAG, "Get Program Param Count. Error = " + error_message);
	
		return count;
	}
	
	/**
	 * Returns the row with the largest rec_id, normally the most recent insert, or null when the
	 * table is empty or the read fails. For example, after inserts that got ids 1, 2 and 3 and a
	 * delete of id 3, the query returns row 2.
	 */
	synchronized public DBProgramParam getLastProgramParam() {
		DBProgramParam programParam = null;
		boolean state = false;
		String error_message = "";
		// DESC with LIMIT 1 keeps only the highest id. Because the query is SELECT *, the cursor
		// columns follow the table's declared order.
		String selectQuery = "SELECT * FROM " + TABLE_PROGRAM_PARAM + " ORDER BY " + PRG_REC_ID + " DESC LIMIT 1";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor != null && cursor.moveToFirst()) {

				programParam = new DBProgramParam();

				// Indexes 1 to 21 run from user_uid to isDiscount in declaration order. Index 0,
				// rec_id, is parsed separately below so the returned object can be passed straight
				// back to updateProgramParam or deleteProgramParam.
				String user_uid = (cursor.getString(1) != null) ? cursor.getString(1) : "";
				String user_name = (cursor.getString(2) != null) ? cursor.getString(2) : "";
				String session_nbr = (cursor.getString(3) != null) ? cursor.getString(3) : "";
				String channel_cd = (cursor.getString(4) != null) ? cursor.getString(4) : "";
				String ip_address = (cursor.getString(5) != null) ? cursor.getString(5) : "";
				String version_code = (cursor.getString(6) != null) ? cursor.getString(6) : "";
				String version_name = (cursor.getString(7) != null) ? cursor.getString(7) : "";
				String session_code = (cursor.getString(8) != null) ? cursor.getString(8) : "";
				String sepet_count = (cursor.getString(9) != null) ? cursor.getString(9) : "";
				String reservation_id = (cursor.getString(10) != null) ? cursor.getString(10) : "";
				String total_amount = (cursor.getString(11) != null) ? cursor.getString(11) : "";
				String total_amount_currency = (cursor.getString(12) != null) ? cursor.getString(12) : "";
				String pnr = (cursor.getString(13) != null) ? cursor.getString(13) : "";
				String sba_reservationId = (cursor.getString(14) != null) ? cursor.getString(14) : "";
				String sba_newReservationId = (cursor.getString(15) != null) ? cursor.getString(15) : "";
				String sba_pnr = (cursor.getString(16) != null) ? cursor.getString(16) : "";
				String sba_lastname = (cursor.getString(17) != null) ? cursor.getString(17) : "";
				String sba_diff_amount = (cursor.getString(18) != null) ? cursor.getString(18) : "";
				String sba_diff_currency = (cursor.getString(19) != null) ? cursor.getString(19) : "";
				String sba_diff_date = (cursor.getString(20) != null) ? cursor.getString(20) : "";
				String isDiscount = (cursor.getString(21) != null) ? cursor.getString(21) : "";

				programParam.set_rec_id(Integer.parseInt(cursor.getString(0)));
				programParam.set_user_uid(user_uid);
				programParam.set_user_name(user_name);
				programParam.set_session_nbr(session_nbr);
				programParam.set_channel_cd(channel_cd);
				programParam.set_ip_address(ip_address);
				programParam.set_version_code(version_code);
				programParam.set_version_name(version_name);
				programParam.set_session_code(session_code);
				programParam.set_sepet_count(sepet_count);
				programParam.set_reservation_id(reservation_id);
				programParam.set_total_amount(total_amount);
				programParam.set_total_amount_currency(total_amount_currency);
				programParam.set_pnr(pnr);
				programParam.set_sba_reservationId(sba_reservationId);
				programParam.set_sba_newReservationId(sba_newReservationId);
				programParam.set_sba_pnr(sba_pnr);
				programParam.set_sba_lastname(sba_lastname);
				programParam.set_sba_diffAmount(sba_diff_amount);
				programParam.set_sba_diffCurrency(sba_diff_currency);
				programParam.set_sba_diffDate(sba_diff_date);
				programParam.set_isDiscount(isDiscount);
			}
			else
			{
				Log.w(LOGTAG, "Get Last Program Param. Kaıt Bulunamadı.");
			}

			cursor.close();

			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Last Program Param.");
		else
			Log.e(LOGTAG, "Get Last Program Param. Error = " + error_message);
	
		return programParam;
	}
	
	/**
	 * Rewrites all 21 data columns of the row matching programParam.get_rec_id(). It returns 1 on
	 * a match, or 0 when the id is absent or an exception is caught. The usual pattern is to read
	 * the row with getLastProgramParam, change fields and pass the same object here, which keeps
	 * the id valid.
	 */
	synchronized public int updateProgramParam(DBProgramParam programParam) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			String user_uid = (programParam.get_user_uid() != null) ? programParam.get_user_uid() : "";
			String user_name = (programParam.get_user_name() != null) ? programParam.get_user_name() : "";
		    String session_nbr = (programParam.get_session_nbr() != null) ? programParam.get_session_nbr() : "";
		    String channel_cd = (programParam.get_channel_cd() != null) ? programParam.get_channel_cd() : "";
		    String ip_address = (programParam.get_ip_address() != null) ? programParam.get_ip_address() : "";
		    String version_code = (programParam.get_version_code() != null) ? programParam.get_version_code() : "";
		    String version_name = (programParam.get_version_name() != null) ? programParam.get_version_name() : "";
		    String session_code = (programParam.get_session_code() != null) ? programParam.get_session_code() : "";
		    String sepet_count = (programParam.get_sepet_count() != null) ? programParam.get_sepet_count() : "";
		    String reservation_id = (programParam.get_reservation_id() != null) ? programParam.get_reservation_id() : "";
		    String total_amount = (programParam.get_total_amount() != null) ? programParam.get_total_amount() : "";
		    String total_amount_currency = (programParam.get_total_amount_currency() != null) ? programParam.get_total_amount_currency() : "";
		    String pnr = (programParam.get_pnr() != null) ? programParam.get_pnr() : "";
		    String sba_reservationId = (programParam.get_sba_reservationId() != null) ? programParam.get_sba_reservationId() : "";
		    String sba_newReservationId = (programParam.get_sba_newReservationId() != null) ? programParam.get_sba_newReservationId() : "";
		    String sba_pnr = (programParam.get_sba_pnr() != null) ? programParam.get_sba_pnr() : "";
		    String sba_lastname = (programParam.get_sba_lastname() != null) ? programParam.get_sba_lastname() : "";
		    String sba_diff_amount = (programParam.get_sba_diffAmount() != null) ? programParam.get_sba_diffAmount() : "";
		    String sba_diff_currency = (programParam.get_sba_diffCurrency() != null) ? programParam.get_sba_diffCurrency() : "";
		    String sba_diff_date = (programParam.get_sba_diffDate() != null) ? programParam.get_sba_diffDate() : "";
		    String isDiscount = (programParam.get_isDiscount() != null) ? programParam.get_isDiscount() : "";
			
			ContentValues values = new ContentValues();
			values.put(PRG_USER_UID, user_uid);
			values.put(PRG_USER_NAME, user_name);
			values.put(PRG_SESSION_NBR, session_nbr);
			values.put(PRG_CHANNEL_CD, channel_cd);
			values.put(PRG_IP_ADDRESS, ip_address);
			values.put(PRG_VERSION_CODE, version_code);
			values.put(PRG_VERSION_NAME, version_name);
			values.put(PRG_SESSION_CODE, session_code);
			values.put(PRG_SEPET_COUNT, sepet_count);
			values.put(PRG_RESERVATION_ID, reservation_id);
			values.put(PRG_TOTAL_AMOUNT, total_amount);
			values.put(PRG_TOTAL_AMOUNT_CURRENCY, total_amount_currency);
			values.put(PRG_PNR, pnr);
			values.put(PRG_SBA_RESERVATION_ID, sba_reservationId);
			values.put(PRG_SBA_NEW_RESERVATION_ID, sba_newReservationId);
			values.put(PRG_SBA_PNR, sba_pnr);
			values.put(PRG_SBA_LASTNAME, sba_lastname);
			values.put(PRG_SBA_DIFF_AMOUNT, sba_diff_amount);
			values.put(PRG_SBA_DIFF_CURRENCY, sba_diff_currency);
			values.put(PRG_SBA_DIFF_DATE, sba_diff_date);
			values.put(PRG_ISDISCOUNT, isDiscount);
			
			// Only the row whose key matches is touched. An object built by hand with a default
			// rec_id updates nothing unless a row with that id exists.
			result = db.update(TABLE_PROGRAM_PARAM, values, PRG_REC_ID + " = ?",
			new String[] { String.valueOf(programParam.get_rec_id()) });

			db.close();

			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Update Program Param.");
		else
			Log.e(LOGTAG, "Update Program Param. Error = " + error_message);

		return result;
	}
	
	/**
	 * Removes the row whose rec_id matches the object and returns 1 or 0. After a successful
	 * delete, getLastProgramParam falls back to the next highest remaining id.
	 */
	synchronized public int deleteProgramParam(DBProgramParam programParam) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();

			result = db.delete(TABLE_PROGRAM_PARAM, PRG_REC_ID + " = ?",
			new String[] { String.valueOf(programParam.get_rec_id()) });

			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Program Param.");
		else
			Log.e(LOGTAG, "Delete Program Param. Error = " + error_message);

		return result;
	}
	
	/**
	 * Returns the number of Biletler rows, found through the size of a SELECT * cursor. It gives 0
	 * for an empty table and on failure alike.
	 */
	synchronized public int GetBiletCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_BILETLER;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Bilet Count = " + result);
		else
			Log.e(LOGTAG, "Get Bilet Count. Error = " + error_message);
	
		return result;
	}
	
	/**
	 * Reads every Biletler row into a new DBBilet list, with positions 1 to 16 following the
	 * CREATE order and rec_id parsed from position 0. An empty table gives an empty list. If a
	 * failure occurs partway, the rows already converted stay in the list.
	 */
	synchronized public List<DBBilet> GetBiletList() {
		DBBilet item;
		boolean state = false;
		String error_message = "";
	    List<DBBilet> ls = new ArrayList<DBBilet>();
		String selectQuery = "SELECT * FROM " + TABLE_BILETLER;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					item = new DBBilet();

					String reservationDetailId = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String reservationId = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String explanation = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String reservationDate = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String ticketTypeId = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String ticketCount = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String price = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					String amount = (cursor.getString(8) != null) ? cursor.getString(8) : "";
					String discountType = (cursor.getString(9) != null) ? cursor.getString(9) : "";
					String discountAmount = (cursor.getString(10) != null) ? cursor.getString(10) : "";
					String maxPrice = (cursor.getString(11) != null) ? cursor.getString(11) : "";
					String currency = (cursor.getString(12) != null) ? cursor.getString(12) : "";
					String priceTypeId = (cursor.getString(13) != null) ? cursor.getString(13) : "";
					String packageId = (cursor.getString(14) != null) ? cursor.getString(14) : "";
					String minAge = (cursor.getString(15) != null) ? cursor.getString(15) : "";
					String maxAge = (cursor.getString(16) != null) ? cursor.getString(16) : "";
					
					// Setting rec_id from the stored key lets each returned object be passed to
					// UpdateBilet, DeleteBilet or DeleteBiletList, all of which match on that
					// value.
					item.set_rec_id(Integer.parseInt(cursor.getString(0)));
					item.set_reservationDetailId(reservationDetailId);
					item.set_reservationId(reservationId);
					item.set_explanation(explanation);
					item.set_reservationDt(reservationDate);
					item.set_ticketTypeId(ticketTypeId);
					item.set_ticketCount(ticketCount);
					item.set_price(price);
					item.set_amount(amount);
					item.set_discountType(discountType);
					item.set_discountAmount(discountAmount);
					item.set_maxPrice(maxPrice);
					item.set_currency(currency);
					item.set_priceTypeId(priceTypeId);
					item.set_packageId(packageId);
					item.set_minAge(minAge);
					item.set_maxAge(maxAge);
					
					ls.add(item);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Bilet. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Bilet.");
		else
			Log.e(LOGTAG, "Get All Bilet. Error = " + error_message);

		return ls;
	}
	
	/**
	 * Inserts each DBBilet as a new row and returns the sum of the ids insert gave back, not a row
	 * count. Two rows stored as ids 5 and 6 return 11, and a rejected row adds -1. Each insert
	 * commits by itself, so if an exception occurs partway the earlier rows stay stored even
	 * though the result is reset to 0.
	 */
	synchronized public long AddBiletList(List<DBBilet> list) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			// A null list or a null element throws inside the try. The catch then reports 0, and
			// any rows inserted before that point remain.
			for(DBBilet bilet:list){
				ContentValues values = new ContentValues();
				String reservationDetailId = (bilet.get_reservationDetailId() != null) ? bilet.get_reservationDetailId() : "";
			    String reservationId = (bilet.get_reservationId() != null) ? bilet.get_reservationId() : "";
			    String explanation = (bilet.get_explanation() != null) ? bilet.get_explanation() : "";
			    String reservationDate = (bilet.get_reservationDt() != null) ? bilet.get_reservationDt() : "";
			    String ticketTypeId = (bilet.get_ticketTypeId() != null) ? bilet.get_ticketTypeId() : "";
			    String ticketCount = (bilet.get_ticketCount() != null) ? bilet.get_ticketCount() : "";
			    String price = (bilet.get_price() != null) ? bilet.get_price() : "";
			    String amount = (bilet.get_amount() != null) ? bilet.get_amount() : "";
			    String discountType = (bilet.get_discountType() != null) ? bilet.get_discountType() : "";
			    String discountAmount = (bilet.get_discountAmount() != null) ? bilet.get_discountAmount() : "";
			    String maxPrice = (bilet.get_maxPrice() != null) ? bilet.get_maxPrice() : "";
			    String currency = (bilet.get_currency() != null) ? bilet.get_currency() : "";
			    String priceTypeId = (bilet.get_priceTypeId() != null) ? bilet.get_priceTypeId() : "";
			    String packageId = (bilet.get_packageId() != null) ? bilet.get_packageId() : "";
			    String minAge = (bilet.get_minAge() != null) ? bilet.get_minAge() : "";
			    String maxAge = (bilet.get_maxAge() != null) ? bilet.get_maxAge() : "";
				
				values.put(BLT_RESERVATION_DETAIL_ID, reservationDetailId);
				values.put(BLT_RESERVATION_ID, reservationId);
				values.put(BLT_EXPLANATION, explanation);
				values.put(BLT_RESERVATION_DATE, reservationDate);
				values.put(BLT_TICKET_TYPE_ID, ticketTypeId);
				values.put(BLT_TICKET_COUNT, ticketCount);
				values.put(BLT_PRICE, price);
				values.put(BLT_AMOUNT, amount);
				values.put(BLT_DISCOUNT_TYPE, discountType);
				values.put(BLT_DISCOUNT_AMOUNT, discountAmount);
				values.put(BLT_MAX_PRICE, maxPrice);
				values.put(BLT_CURRENCY, currency);
				values.put(BLT_PRICE_TYPE_ID, priceTypeId);
				values.put(BLT_PACKAGE_ID, packageId);
				values.put(BLT_MIN_AGE, minAge);
				values.put(BLT_MAX_AGE, maxAge);
				
				result += db.insert(TABLE_BILETLER, null, values);
				// state becomes true only once a row has been attempted. An empty list therefore
				// leaves it false, takes the error branch of the log with an empty message and
				// returns 0.
				state = true;
			}
			
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Bilet.");
		else
			Log.e(LOGTAG, "Add Bilet. Error = " + error_message);

		return result;
	}
	
	/**
	 * Single-row form of AddBiletList: maps the same 16 data fields and returns the new rec_id, -1
	 * from a rejected insert, or 0 after an exception. result starts at 0, so the += leaves it
	 * equal to the insert's return value.
	 */
	synchronized public long InsertBilet(DBBilet bilet) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			ContentValues values = new ContentValues();
			String reservationDetailId = (bilet.get_reservationDetailId() != null) ? bilet.get_reservationDetailId() : "";
		    String reservationId = (bilet.get_reservationId() != null) ? bilet.get_reservationId() : "";
		    String explanation = (bilet.get_explanation() != null) ? bilet.get_explanation() : "";
		    String reservationDate = (bilet.get_reservationDt() != null) ? bilet.get_reservationDt() : "";
		    String ticketTypeId = (bilet.get_ticketTypeId() != null) ? bilet.get_ticketTypeId() : "";
		    String ticketCount = (bilet.get_ticketCount() != null) ? bilet.get_ticketCount() : "";
		    String price = (bilet.get_price() != null) ? bilet.get_price() : "";
		    String amount = (bilet.get_amount() != null) ? bilet.get_amount() : "";
		    String discountType = (bilet.get_discountType() != null) ? bilet.get_discountType() : "";
		    String discountAmount = (bilet.get_discountAmount() != null) ? bilet.get_discountAmount() : "";
		    String maxPrice = (bilet.get_maxPrice() != null) ? bilet.get_maxPrice() : "";
		    String currency = (bilet.get_currency() != null) ? bilet.get_currency() : "";
		    String priceTypeId = (bilet.get_priceTypeId() != null) ? bilet.get_priceTypeId() : "";
		    String packageId = (bilet.get_packageId() != null) ? bilet.get_packageId() : "";
		    String minAge = (bilet.get_minAge() != null) ? bilet.get_minAge() : "";
		    String maxAge = (bilet.get_maxAge() != null) ? bilet.get_maxAge() : "";
			
			values.put(BLT_RESERVATION_DETAIL_ID, reservationDetailId);
			values.put(BLT_RESERVATION_ID, reservationId);
			values.put(BLT_EXPLANATION, explanation);
			values.put(BLT_RESERVATION_DATE, reservationDate);
			values.put(BLT_TICKET_TYPE_ID, ticketTypeId);
			values.put(BLT_TICKET_COUNT, ticketCount);
			values.put(BLT_PRICE, price);
			values.put(BLT_AMOUNT, amount);
			values.put(BLT_DISCOUNT_TYPE, discountType);
			values.put(BLT_DISCOUNT_AMOUNT, discountAmount);
			values.put(BLT_MAX_PRICE, maxPrice);
			values.put(BLT_CURRENCY, currency);
			values.put(BLT_PRICE_TYPE_ID, priceTypeId);
			values.put(BLT_PACKAGE_ID, packageId);
			values.put(BLT_MIN_AGE, minAge);
			values.put(BLT_MAX_AGE, maxAge);
			
			result += db.insert(TABLE_BILETLER, null, values);
			
			db.close();
			state = true;
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Bilet.");
		else
			Log.e(LOGTAG, "Add Bilet. Error = " + error_message);

		return result;
	}
	
	/**
	 * Overwrites all 16 data columns of the Biletler row with the object's rec_id and returns the
	 * number of rows changed, 1 or 0. Null fields are written as "", so unset values clear the
	 * stored ones.
	 */
	synchronized public int UpdateBilet(DBBilet bilet) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			String reservationDetailId = (bilet.get_reservationDetailId() != null) ? bilet.get_reservationDetailId() : "";
		    String reservationId = (bilet.get_reservationId() != null) ? bilet.get_reservationId() : "";
		    String explanation = (bilet.get_explanation() != null) ? bilet.get_explanation() : "";
		    String reservationDate = (bilet.get_reservationDt() != null) ? bilet.get_reservationDt() : "";
		    String ticketTypeId = (bilet.get_ticketTypeId() != null) ? bilet.get_ticketTypeId() : "";
		    String ticketCount = (bilet.get_ticketCount() != null) ? bilet.get_ticketCount() : "";
		    String price = (bilet.get_price() != null) ? bilet.get_price() : "";
		    String amount = (bilet.get_amount() != null) ? bilet.get_amount() : "";
		    String discountType = (bilet.get_discountType() != null) ? bilet.get_discountType() : "";
		    String discountAmount = (bilet.get_discountAmount() != null) ? bilet.get_discountAmount() : "";
		    String maxPrice = (bilet.get_maxPrice() != null) ? bilet.get_maxPrice() : "";
		    String currency = (bilet.get_currency() != null) ? bilet.get_currency() : "";
		    String priceTypeId = (bilet.get_priceTypeId() != null) ? bilet.get_priceTypeId() : "";
		    String packageId = (bilet.get_packageId() != null) ? bilet.get_packageId() : "";
		    String minAge = (bilet.get_minAge() != null) ? bilet.get_minAge() : "";
		    String maxAge = (bilet.get_maxAge() != null) ? bilet.get_maxAge() : "";
			
			values.put(BLT_RESERVATION_DETAIL_ID, reservationDetailId);
			values.put(BLT_RESERVATION_ID, reservationId);
			values.put(BLT_EXPLANATION, explanation);
			values.put(BLT_RESERVATION_DATE, reservationDate);
			values.put(BLT_TICKET_TYPE_ID, ticketTypeId);
			values.put(BLT_TICKET_COUNT, ticketCount);
			values.put(BLT_PRICE, price);
			values.put(BLT_AMOUNT, amount);
			values.put(BLT_DISCOUNT_TYPE, discountType);
			values.put(BLT_DISCOUNT_AMOUNT, discountAmount);
			values.put(BLT_MAX_PRICE, maxPrice);
			values.put(BLT_CURRENCY, currency);
			values.put(BLT_PRICE_TYPE_ID, priceTypeId);
			values.put(BLT_PACKAGE_ID, packageId);
			values.put(BLT_MIN_AGE, minAge);
			values.put(BLT_MAX_AGE, maxAge);
			
			// The match is by rec_id alone. reservationDetailId and the other business fields are
			// just overwritten and play no part in choosing the row.
			result = db.update(TABLE_BILETLER, values, BLT_REC_ID + " = ?", new String[] { String.valueOf(bilet.get_rec_id()) });

			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Update Bilet.");
		else
			Log.e(LOGTAG, "Update Bilet. Error = " + error_message);

		return result;
	}
	
	/**
	 * Deletes the single Biletler row with this object's rec_id and returns 1 if it existed, else
	 * 0, also 0 after an exception.
	 */
	synchronized public int DeleteBilet(DBBilet bilet) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			result = db.delete(TABLE_BILETLER, BLT_REC_ID + " = ?", new String[] { String.valueOf(bilet.get_rec_id()) });
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Bilet.");
		else
			Log.e(LOGTAG, "Delete Bilet. Error = " + error_message);

		return result;
	}

	/**
	 * Deletes each listed bilet by rec_id and returns how many deletes actually removed a row. For
	 * ids 4, 7 and 99 where 99 does not exist, the result is 2.
	 */
	synchronized public int DeleteBiletList(List<DBBilet> list) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBBilet dbBilet:list){
				// Each delete has its own try, so a failing item is logged and the loop moves on
				// to the next. The outer catch, which resets the count to 0, only sees failures in
				// opening the handle, iterating the list or closing.
				try{
					if (db.delete(TABLE_BILETLER, BLT_REC_ID + " = ?", new String[] { String.valueOf(dbBilet.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Bilet List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Bilet List.");
		else
			Log.e(LOGTAG, "Delete Bilet List. Error = " + error_message);

		return result;
	}
	
	/**
	 * Returns the number of Paketler rows from the size of a SELECT * cursor. It gives 0 both when
	 * the table is empty and when the read fails.
	 */
	synchronized public int GetPaketCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_PAKETLER;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Paket Count = " + result);
		else
			Log.e(LOGTAG, "Get Paket Count. Error = " + error_message);
	
		return result;
	}
	
	/**
	 * Reads every Paketler row into a new DBPaket list, mapping positions 1 to 16 in CREATE order
	 * onto the setters and parsing rec_id from position 0. An empty table gives an empty list and
	 * a warning log.
	 */
	synchronized public List<DBPaket> GetPaketList() {
		DBPaket paket;
		boolean state = false;
		String error_message = "";
	    List<DBPaket> paketler = new ArrayList<DBPaket>();
		String selectQuery = "SELECT * FROM " + TABLE_PAKETLER;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					paket = new DBPaket();

					String reservationId = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String explanation = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String reservationDate = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String totalTicketCount = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String totalAmount = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String discountType = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String discountAmount = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					String maxPrice = (cursor.getString(8) != null) ? cursor.getString(8) : "";
					String currency = (cursor.getString(9) != null) ? cursor.getString(9) : "";
					String packageId = (cursor.getString(10) != null) ? cursor.getString(10) : "";
					String session_nbr = (cursor.getString(11) != null) ? cursor.getString(11) : "";
					String status = (cursor.getString(12) != null) ? cursor.getString(12) : "";
					String channelCd = (cursor.getString(13) != null) ? cursor.getString(13) : "";
					String priceTypeId = (cursor.getString(14) != null) ? cursor.getString(14) : "";
					String enable = (cursor.getString(15) != null) ? cursor.getString(15) : "";
					// Position 16 is the isDiscount column, holding whatever AddPaketList stored
					// through PKT_DISCOUNT_CODE.
					String isDiscount = (cursor.getString(16) != null) ? cursor.getString(16) : "";
					
					paket.set_rec_id(Integer.parseInt(cursor.getString(0)));
					paket.set_reservationId(reservationId);
					paket.set_explanation(explanation);
					paket.set_reservationDt(reservationDate);
					paket.set_totalTicketCount(totalTicketCount);
					paket.set_totalAmount(totalAmount);
					paket.set_discountType(discountType);
					paket.set_discountAmount(discountAmount);
					paket.set_maxPrice(maxPrice);
					paket.set_currency(currency);
					paket.set_packageId(packageId);
					paket.set_session_nbr(session_nbr);
					paket.set_status(status);
					paket.set_channelCd(channelCd);
					paket.set_priceTypeId(priceTypeId);
					paket.set_enable(enable);
					paket.set_isDiscount(isDiscount);
					
					paketler.add(paket);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Paket. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Paket.");
		else
			Log.e(LOGTAG, "Get All Paket. Error = " + error_message);

		return paketler;
	}
	
	/**
	 * Inserts each DBPaket as a new row and returns the sum of the returned ids. Three packages
	 * stored as ids 1, 2 and 3 give 6, and each rejected row adds -1. An empty list leaves state
	 * false, so the error log line runs and 0 is returned.
	 */
	synchronized public long AddPaketList(List<DBPaket> lists) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			for(DBPaket item:lists){
				ContentValues values = new ContentValues();
				String reservationId = (item.get_reservationId() != null) ? item.get_reservationId() : "";
			    String explanation = (item.get_explanation() != null) ? item.get_explanation() : "";
			    String reservationDate = (item.get_reservationDt() != null) ? item.get_reservationDt() : "";
			    String totalTicketCount = (item.get_totalTicketCount() != null) ? item.get_totalTicketCount() : "";
			    String totalAmount = (item.get_totalAmount() != null) ? item.get_totalAmount() : "";
			    String discountType = (item.get_discountType() != null) ? item.get_discountType() : "";
			    String discountAmount = (item.get_discountAmount() != null) ? item.get_discountAmount() : "";
			    String maxPrice = (item.get_maxPrice() != null) ? item.get_maxPrice() : "";
			    String currency = (item.get_currency() != null) ? item.get_currency() : "";
			    String packageId = (item.get_packageId() != null) ? item.get_packageId() : "";
			    String session_nbr = (item.get_session_nbr() != null) ? item.get_session_nbr() : "";
			    String status = (item.get_status() != null) ? item.get_status() : "";
			    String channelCd = (item.get_channelCd() != null) ? item.get_channelCd() : "";
			    String priceTypeId = (item.get_priceTypeId() != null) ? item.get_priceTypeId() : "";
			    String enable = (item.get_enable() != null) ? item.get_enable() : "";
			    // The isDiscount value goes into the column named by PKT_DISCOUNT_CODE below; that
			    // constant and PKT_ENABLE cover the last two columns of the table.
			    String isDiscount = (item.get_isDiscount() != null) ? item.get_isDiscount() : "";
				
				values.put(PKT_RESERVATION_ID, reservationId);
				values.put(PKT_EXPLANATION, explanation);
				values.put(PKT_RESERVATION_DATE, reservationDate);
				values.put(PKT_TOTAL_TICKET_COUNT, totalTicketCount);
				values.put(PKT_TOTAL_AMOUNT, totalAmount);
				values.put(PKT_DISCOUNT_TYPE, discountType);
				values.put(PKT_DISCOUNT_AMOUNT, discountAmount);
				values.put(PKT_MAX_PRICE, maxPrice);
				values.put(PKT_CURRENCY, currency);
				values.put(PKT_PACKAGE_ID, packageId);
				values.put(PKT_SESSION_NBR, session_nbr);
				values.put(PKT_STATUS, status);
				values.put(PKT_CHANNEL_CD, channelCd);
				values.put(PKT_PRICE_TYPE_ID, priceTypeId);
				values.put(PKT_ENABLE, enable);
				values.put(PKT_DISCOUNT_CODE, isDiscount);
				
				result += db.insert(TABLE_PAKETLER, null, values);
				state = true;
			}
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Paket List.");
		else
			Log.e(LOGTAG, "Add Paket List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Deletes each listed package by rec_id and returns the number of rows actually removed,
	 * skipping ids that are not present. A per-item failure is logged and the loop continues; only
	 * an outer failure resets the count to 0.
	 */
	synchronized public int DeletePaketList(List<DBPaket> list) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBPaket dbPaket:list){
				try{
					if (db.delete(TABLE_PAKETLER, PKT_REC_ID + " = ?", new String[] { String.valueOf(dbPaket.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Paket List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Paket List.");
		else
			Log.e(LOGTAG, "Delete Paket List. Error = " + error_message);

		return result;
	}
	
	/**
	 * Returns the number of BiletMisafirler rows through the size of a SELECT * cursor, or 0 when
	 * the table is empty or the read throws.
	 */
	synchronized public int GetBiletMisafirCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_BILET_MISAFIRLER;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Bilet Misafirler Count = " + result);
		else
			Log.e(LOGTAG, "Get Bilet Misafirler Count. Error = " + error_message);
	
		return result;
	}	
	
	/**
	 * Reads every BiletMisafirler row into a new list of DBBiletMisafir. It returns an empty list
	 * for an empty table, and whatever was read so far if a failure interrupts the loop.
	 */
	synchronized public List<DBBiletMisafir> GetBiletMisafirList() {
		DBBiletMisafir biletMisafir;
		boolean state = false;
		String error_message = "";
	    List<DBBiletMisafir> biletMisafirler = new ArrayList<DBBiletMisafir>();
		String selectQuery = "SELECT * FROM " + TABLE_BILET_MISAFIRLER;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					biletMisafir = new DBBiletMisafir();

					// Positions 1 to 10 follow the CREATE order: name, lastName, birthDT,
					// ticketType, reservationId, ticketTypeId, minAge, maxAge, identityId and
					// reservationDate.
					String name = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String surname = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String date = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String ticketType = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String reservationId = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String ticketTypeId = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String minAge = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					String maxAge = (cursor.getString(8) != null) ? cursor.getString(8) : "";
					String identityId = (cursor.getString(9) != null) ? cursor.getString(9) : "";
					String reservationDate = (cursor.getString(10) != null) ? cursor.getString(10) : "";
					
					biletMisafir.set_rec_id(Integer.parseInt(cursor.getString(0)));
					biletMisafir.set_name(name);
					biletMisafir.set_surname(surname);
					biletMisafir.set_date(date);
					biletMisafir.set_ticketType(ticketType);
					biletMisafir.set_reservationId(reservationId);
					biletMisafir.set_ticketTypeId(ticketTypeId);
					biletMisafir.set_minAge(minAge);
					biletMisafir.set_maxAge(maxAge);
					biletMisafir.set_identityId(identityId);
					biletMisafir.set_reservationDate(reservationDate);
					
					biletMisafirler.add(biletMisafir);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Bilet Misafir. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Bilet Misafir.");
		else
			Log.e(LOGTAG, "Get All Bilet Misafir. Error = " + error_message);

		return biletMisafirler;
	}	
	
	/**
	 * Inserts each DBBiletMisafir as a new row and returns the sum of the ids insert reported.
	 * Rows with ids 10 and 11 give 21. Any exception sets the result to 0, while rows already
	 * written stay in the table.
	 */
	synchronized public long AddBiletMisafirList(List<DBBiletMisafir> list) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			for(DBBiletMisafir biletMisafir:list){
				ContentValues values = new ContentValues();
				String name = (biletMisafir.get_name() != null) ? biletMisafir.get_name() : "";
			    String surname = (biletMisafir.get_surname() != null) ? biletMisafir.get_surname() : "";
			    String date = (biletMisafir.get_date() != null) ? biletMisafir.get_date() : "";
			    String ticketType = (biletMisafir.get_ticketType() != null) ? biletMisafir.get_ticketType() : "";
			    String reservationId = (biletMisafir.get_reservationId() != null) ? biletMisafir.get_reservationId() : "";
			    String ticketTypeId = (biletMisafir.get_ticketTypeId() != null) ? biletMisafir.get_ticketTypeId() : "";
			    String minAge = (biletMisafir.get_minAge() != null) ? biletMisafir.get_minAge() : "";
			    String maxAge = (biletMisafir.get_maxAge() != null) ? biletMisafir.get_maxAge() : "";
			    String identityId = (biletMisafir.get_identityId() != null) ? biletMisafir.get_identityId() : "";
			    String reservationDate = (biletMisafir.get_reservationDate() != null) ? biletMisafir.get_reservationDate() : "";
				
				// The object's surname and date are written to the lastName and birthDT columns;
				// GetBiletMisafirList reverses this mapping.
				values.put(BLT_MSF_NAME, name);
				values.put(BLT_MSF_LASTNAME, surname);
				values.put(BLT_MSF_BIRTHDT, date);
				values.put(BLT_MSF_TICKET_TYPE, ticketType);
				values.put(BLT_MSF_RESERVATION_ID, reservationId);
				values.put(BLT_MSF_TICKET_TYPE_ID, ticketTypeId);
				values.put(BLT_MSF_MIN_AGE, minAge);
				values.put(BLT_MSF_MAX_AGE, maxAge);
				values.put(BLT_MSF_IDENTITY_ID, identityId);
				values.put(BLT_MSF_RESERVATION_DATE, reservationDate);
				
				result += db.insert(TABLE_BILET_MISAFIRLER, null, values);
				state = true;
			}
			
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Bilet Misafir List.");
		else
			Log.e(LOGTAG, "Add Bilet Misafir List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Deletes each listed entry by rec_id and counts only the deletes that removed a row. An entry
	 * whose id was never stored, or was already deleted, adds nothing to the result.
	 */
	synchronized public int DeleteBiletMisafirList(List<DBBiletMisafir> list) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBBiletMisafir biletMisafir:list){
				try{
					if (db.delete(TABLE_BILET_MISAFIRLER, BLT_MSF_REC_ID + " = ?", new String[] { String.valueOf(biletMisafir.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Bilet Misafir List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Bilet Misafir List.");
		else
			Log.e(LOGTAG, "Delete Bilet Misafir List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Returns the number of KartMisafirler rows from a SELECT * cursor's size. It is 0 for an
	 * empty table and 0 after an error.
	 */
	synchronized public int GetKartMisafirCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_KART_MISAFIRLER;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Kart Misfirler Count = " + result);
		else
			Log.e(LOGTAG, "Get Kart Misafirler Count. Error = " + error_message);
	
		return result;
	}	
	
	/**
	 * Reads every KartMisafirler row into a new list of DBKartMisafir, taking positions 1 to 12 in
	 * CREATE order and rec_id from position 0. An empty table gives an empty list and a warning
	 * log.
	 */
	synchronized public List<DBKartMisafir> GetKartMisafirList() {
		DBKartMisafir biletMisafir;
		boolean state = false;
		String error_message = "";
	    List<DBKartMisafir> biletMisafirler = new ArrayList<DBKartMisafir>();
		String selectQuery = "SELECT * FROM " + TABLE_KART_MISAFIRLER;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					biletMisafir = new DBKartMisafir();

					String name = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String lastname = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String birthDT = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String gsm = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String email = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String cardTypeId = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String reservationId = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					String reservationDetailId = (cursor.getString(8) != null) ? cursor.getString(8) : "";
					String counter = (cursor.getString(9) != null) ? cursor.getString(9) : "";
					// byteImg is read like every other column with getString, so it comes back as
					// the same text it was stored as.
					String byteImg = (cursor.getString(10) != null) ? cursor.getString(10) : "";
					String minAge = (cursor.getString(11) != null) ? cursor.getString(11) : "";
					String maxAge = (cursor.getString(12) != null) ? cursor.getString(12) : "";
					
					biletMisafir.set_rec_id(Integer.parseInt(cursor.getString(0)));
					biletMisafir.set_name(name);
					biletMisafir.set_lastName(lastname);
					biletMisafir.set_birthDT(birthDT);
					biletMisafir.set_gsm(gsm);
					biletMisafir.set_email(email);
					biletMisafir.set_cardTypeId(cardTypeId);
					biletMisafir.set_reservationId(reservationId);
					biletMisafir.set_reservationDetailId(reservationDetailId);
					biletMisafir.set_counter(counter);
					biletMisafir.set_byteImg(byteImg);
					biletMisafir.set_minAge(minAge);
					biletMisafir.set_maxAge(maxAge);
					
					biletMisafirler.add(biletMisafir);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Kart Misafir. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Kart Misafir.");
		else
			Log.e(LOGTAG, "Get All Kart Misafir. Error = " + error_message);

		return biletMisafirler;
	}	
	
	/**
	 * Inserts each DBKartMisafir as a new row and returns the sum of the returned ids; for ids 3
	 * and 4 the result is 7. Each insert commits by itself, so an exception partway leaves the
	 * earlier rows in place while the result is reset to 0.
	 */
	synchronized public long AddKartMisafirList(List<DBKartMisafir> biletMisafirler) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			for(DBKartMisafir biletMisafir:biletMisafirler){
				ContentValues values = new ContentValues();
				String name = (biletMisafir.get_name() != null) ? biletMisafir.get_name() : "";
			    String lastname = (biletMisafir.get_lastName() != null) ? biletMisafir.get_lastName() : "";
			    String birthDT = (biletMisafir.get_birthDT() != null) ? biletMisafir.get_birthDT() : "";
			    String gsm = (biletMisafir.get_gsm() != null) ? biletMisafir.get_gsm() : "";
			    String email = (biletMisafir.get_email() != null) ? biletMisafir.get_email() : "";
			    String cardTypeId = (biletMisafir.get_cardTypeId() != null) ? biletMisafir.get_cardTypeId() : "";
			    String reservationId = (biletMisafir.get_reservationId() != null) ? biletMisafir.get_reservationId() : "";
			    String reservationDetailId = (biletMisafir.get_reservationDetailId() != null) ? biletMisafir.get_reservationDetailId() : "";
			    String counter = (biletMisafir.get_counter() != null) ? biletMisafir.get_counter() : "";
			    String byteImg = (biletMisafir.get_byteImg() != null) ? biletMisafir.get_byteImg() : "";
			    String minAge = (biletMisafir.get_minAge() != null) ? biletMisafir.get_minAge() : "";
			    String maxAge = (biletMisafir.get_maxAge() != null) ? biletMisafir.get_maxAge() : "";
				
				values.put(KRT_MSF_NAME, name);
				values.put(KRT_MSF_LASTNAME, lastname);
				values.put(KRT_MSF_BIRTHDT, birthDT);
				values.put(KRT_MSF_GSM, gsm);
				values.put(KRT_MSF_EMAIL, email);
				values.put(KRT_MSF_CARD_TYPE_ID, cardTypeId);
				values.put(KRT_MSF_RESERVATION_ID, reservationId);
				values.put(KRT_MSF_RESERVATION_DETAIL_ID, reservationDetailId);
				values.put(KRT_MSF_COUNTER, counter);
				values.put(KRT_MSF_BYTE_IMG, byteImg);
				values.put(KRT_MSF_MIN_AGE, minAge);
				values.put(KRT_MSF_MAX_AGE, maxAge);
				
				result += db.insert(TABLE_KART_MISAFIRLER, null, values);
				// After each insert the running sum so far goes to the error log under the tag Not
				// Err. For ids 3 then 4 it logs 3 and then 7.
				Log.e("Not Err",Long.toString(result));
				state = true;
			}
			
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			// The exception text is also logged under the tag MAYDAY, before the LOGTAG error line
			// written after the catch.
			Log.e("MAYDAY", error_message);
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Kart Misafir List.");
		else
			Log.e(LOGTAG, "Add Kart Misafir List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Deletes each listed card entry by rec_id and returns how many rows were removed. One failing
	 * delete is logged and skipped without stopping the rest.
	 */
	synchronized public int DeleteKartMisafirList(List<DBKartMisafir> list) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBKartMisafir kartMisafir:list){
				try{
					if (db.delete(TABLE_KART_MISAFIRLER, KRT_MSF_REC_ID + " = ?", new String[] { String.valueOf(kartMisafir.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Kart Misafir List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Kart Misafir List.");
		else
			Log.e(LOGTAG, "Delete Kart Misafir List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Returns the number of BiletSecim rows from the size of a SELECT * cursor, or 0 when the
	 * table is empty or the read fails.
	 */
	synchronized public int GetBiletSecimCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_BILET_SECIM;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Bilet Seçim Count = " + result);
		else
			Log.e(LOGTAG, "Get Bilet Seçim Count. Error = " + error_message);
	
		return result;
	}	
	
	/**
	 * Reads every BiletSecim row into a new DBBiletSecim list, taking the seven TEXT values from
	 * positions 1 to 7 and rec_id from position 0. The list is empty when the table is.
	 */
	synchronized public List<DBBiletSecim> GetBiletSecimList() {
		DBBiletSecim biletSecimMisafir;
		boolean state = false;
		String error_message = "";
	    List<DBBiletSecim> biletMisafirler = new ArrayList<DBBiletSecim>();
		String selectQuery = "SELECT * FROM " + TABLE_BILET_SECIM;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					biletSecimMisafir = new DBBiletSecim();

					String tam = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String cocuk = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String aile = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String bebek = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String yasli = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String date = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String ogrenci_grup = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					
					biletSecimMisafir.set_rec_id(Integer.parseInt(cursor.getString(0)));
					biletSecimMisafir.set_tam(tam);
					biletSecimMisafir.set_cocuk(cocuk);
					biletSecimMisafir.set_aile(aile);
					biletSecimMisafir.set_bebek(bebek);
					biletSecimMisafir.set_yasli(yasli);
					biletSecimMisafir.set_date(date);
					biletSecimMisafir.set_ogrenci_grup(ogrenci_grup);
					
					biletMisafirler.add(biletSecimMisafir);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Kart Misafir. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Kart Misafir.");
		else
			Log.e(LOGTAG, "Get All Kart Misafir. Error = " + error_message);

		return biletMisafirler;
	}	
	
	/**
	 * Inserts each selection as a new row and returns the sum of the ids insert gave back. One
	 * selection stored as id 1 returns 1, which also matches the row count only in that case. An
	 * empty list gives 0 and the error log branch.
	 */
	synchronized public long AddBiletSecimList(List<DBBiletSecim> biletSecimler) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			for(DBBiletSecim secim:biletSecimler){
				ContentValues values = new ContentValues();
				String tam = (secim.get_tam() != null) ? secim.get_tam() : "";
			    String cocuk = (secim.get_cocuk() != null) ? secim.get_cocuk() : "";
			    String aile = (secim.get_aile() != null) ? secim.get_aile() : "";
			    String bebek = (secim.get_bebek() != null) ? secim.get_bebek() : "";
			    String yasli = (secim.get_yasli() != null) ? secim.get_yasli() : "";
			    String date = (secim.get_date() != null) ? secim.get_date() : "";
			    String ogrenci_grup = (secim.get_ogrenci_grup() != null) ? secim.get_ogrenci_grup() : "";
				
				values.put(BS_TAM, tam);
				values.put(BS_COCUK, cocuk);
				values.put(BS_AILE, aile);
				values.put(BS_BEBEK, bebek);
				values.put(BS_YASLI, yasli);
				values.put(BS_DATE, date);
				values.put(BS_OGRENCI_GRUP, ogrenci_grup);
				
				result += db.insert(TABLE_BILET_SECIM, null, values);
				state = true;
			}
			
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Bilet Seçim List.");
		else
			Log.e(LOGTAG, "Add Bilet Seçim List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Deletes each listed selection by rec_id and returns the number of rows removed. Items that
	 * fail are logged and skipped; only an outer failure resets the result to 0.
	 */
	synchronized public int DeleteBiletSecimList(List<DBBiletSecim> list) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBBiletSecim secim:list){
				try{
					if (db.delete(TABLE_BILET_SECIM, BS_REC_ID + " = ?", new String[] { String.valueOf(secim.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Bilet Secim List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Kart Misafir List.");
		else
			Log.e(LOGTAG, "Delete Kart Misafir List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Returns the number of KartSecim rows from a SELECT * cursor's size, or 0 on an empty table
	 * or an error.
	 */
	synchronized public int GetKartSecimCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_KART_SECIM;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Kart Seçim Count = " + result);
		else
			Log.e(LOGTAG, "Get Kart Seçim Count. Error = " + error_message);
	
		return result;
	}	
	
	/**
	 * Reads every KartSecim row into a new DBKartSecim list: position 0 gives rec_id, 1
	 * ticketCount and 2 ticketType. An empty table gives an empty list.
	 */
	synchronized public List<DBKartSecim> GetKartSecimList() {
		DBKartSecim kartSecimMisafir;
		boolean state = false;
		String error_message = "";
	    List<DBKartSecim> biletMisafirler = new ArrayList<DBKartSecim>();
		String selectQuery = "SELECT * FROM " + TABLE_KART_SECIM;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					kartSecimMisafir = new DBKartSecim();

					String ticketCount = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String ticketType = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					
					kartSecimMisafir.set_rec_id(Integer.parseInt(cursor.getString(0)));
					kartSecimMisafir.set_ticketCount(ticketCount);
					kartSecimMisafir.set_ticketType(ticketType);
					
					biletMisafirler.add(kartSecimMisafir);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Kart Seçim. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Kart Seçim.");
		else
			Log.e(LOGTAG, "Get All Kart Seçim. Error = " + error_message);

		return biletMisafirler;
	}	
	
	/**
	 * Inserts each KartSecim entry as a new row and returns the sum of the ids insert reported.
	 * Entries stored as ids 2 and 5 give 7, and an empty list returns 0 with the error log branch.
	 */
	synchronized public long AddKartSecimList(List<DBKartSecim> kartSecimler) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			for(DBKartSecim secim:kartSecimler){
				ContentValues values = new ContentValues();
				String ticketCount = (secim.get_ticketCount() != null) ? secim.get_ticketCount() : "";
			    String ticketType = (secim.get_ticketType() != null) ? secim.get_ticketType() : "";
				
				values.put(KS_TICKET_COUNT, ticketCount);
				values.put(KS_TICKET_TYPE, ticketType);
				
				result += db.insert(TABLE_KART_SECIM, null, values);
				state = true;
			}
			
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Kart Seçim List.");
		else
			Log.e(LOGTAG, "Add Kart Seçim List. Error = " + error_message);

		return result;
	}	
	
	/**
	 * Deletes each listed KartSecim entry by rec_id and returns how many rows were actually
	 * removed. An item whose delete throws is logged and skipped.
	 */
	synchronized public int DeleteKartSecimList(List<DBKartSecim> list) {
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBKartSecim secim:list){
				try{
					if (db.delete(TABLE_KART_SECIM, KS_REC_ID + " = ?", new String[] { String.valueOf(secim.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Kart Secim List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Kart Seçim List.");
		else
			Log.e(LOGTAG, "Delete Kart Seçim List. Error = " + error_message);

		return result;
	}
	
	/**
	 * Returns the number of rows in the Tickets table from a SELECT * cursor's size. It is 0 both
	 * when no tickets are stored and when the read fails.
	 */
	synchronized public int GetTicketCount() {
		int result = 0;
		boolean state = false;
		String error_message = "";
		String countQuery = "SELECT * FROM " + TABLE_TICKET;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			result = cursor.getCount();
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get Ticket Count = " + result);
		else
			Log.e(LOGTAG, "Get Ticket Count. Error = " + error_message);

		return result;
	}
	
	/**
	 * Reads every Tickets row into a new DBTicket list, with positions 1 to 9 in CREATE order and
	 * rec_id parsed from position 0. An empty table gives an empty list and a warning log.
	 */
	synchronized public List<DBTicket> GetTicketList() {

		DBTicket ticket;
		boolean state = false;
		String error_message = "";
	    List<DBTicket> ticketList = new ArrayList<DBTicket>();
		String selectQuery = "SELECT * FROM " + TABLE_TICKET;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst()) {
				do {

					ticket = new DBTicket();

					String pnr = (cursor.getString(1) != null) ? cursor.getString(1) : "";
					String ticketStr = (cursor.getString(2) != null) ? cursor.getString(2) : "";
					String channel = (cursor.getString(3) != null) ? cursor.getString(3) : "";
					String date = (cursor.getString(4) != null) ? cursor.getString(4) : "";
					String name = (cursor.getString(5) != null) ? cursor.getString(5) : "";
					String age = (cursor.getString(6) != null) ? cursor.getString(6) : "";
					String price = (cursor.getString(7) != null) ? cursor.getString(7) : "";
					String currency = (cursor.getString(8) != null) ? cursor.getString(8) : "";
					String ticketType = (cursor.getString(9) != null) ? cursor.getString(9) : "";
					
					ticket.set_rec_id(Integer.parseInt(cursor.getString(0)));
					ticket.set_pnr(pnr);
					ticket.set_ticket(ticketStr);
					ticket.set_channel(channel);
					ticket.set_date(date);
					ticket.set_name(name);
					ticket.set_age(age);
					ticket.set_price(price);
					ticket.set_currency(currency);
					ticket.set_ticketType(ticketType);
					
					ticketList.add(ticket);

				} while (cursor.moveToNext());
			}
			else
			{
				Log.w(LOGTAG, "Get All Ticket. Kayıt Bulunamadı.");
			}
			
			cursor.close();
			db.close();

			state = true;

		} catch (Exception e) {
			state = false;
			error_message = e.toString();

			if (cursor != null)
				if (!cursor.isClosed())
					cursor.close();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Get All Ticket.");
		else
			Log.e(LOGTAG, "Get All Ticket. Error = " + error_message);

		return ticketList;
	}
	
	/**
	 * Inserts each DBTicket as a new row and returns the sum of the ids insert gave back, not a
	 * count. Tickets stored as ids 6, 7 and 8 give 21. Despite its name, the parameter holds
	 * DBTicket items.
	 */
	synchronized public long AddTicketList(List<DBTicket> kartSecimler) {

		long result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			for(DBTicket dbTicket:kartSecimler){
				ContentValues values = new ContentValues();
				
				String pnr = (dbTicket.get_pnr() != null) ? dbTicket.get_pnr() : "";
			    String ticket = (dbTicket.get_ticket() != null) ? dbTicket.get_ticket() : "";
			    String channel = (dbTicket.get_channel() != null) ? dbTicket.get_channel() : "";
			    String date = (dbTicket.get_date() != null) ? dbTicket.get_date() : "";
			    String name = (dbTicket.get_name() != null) ? dbTicket.get_name() : "";
			    String age = (dbTicket.get_age() != null) ? dbTicket.get_age() : "";
			    String price = (dbTicket.get_price() != null) ? dbTicket.get_price() : "";
			    String currency = (dbTicket.get_currency() != null) ? dbTicket.get_currency() : "";
			    String ticketType = (dbTicket.get_ticketType() != null) ? dbTicket.get_ticketType() : "";
				
				values.put(TT_PNR, pnr);
				values.put(TT_TICKET, ticket);
				values.put(TT_CHANNEL, channel);
				values.put(TT_DATE, date);
				values.put(TT_NAME, name);
				values.put(TT_AGE, age);
				values.put(TT_PRICE, price);
				values.put(TT_CURRENCY, currency);
				values.put(TT_TICKET_TYPE, ticketType);
				
				// Each insert commits on its own. If a later element throws, the tickets already
				// inserted remain while the method reports 0.
				result += db.insert(TABLE_TICKET, null, values);
				state = true;
			}
			
			db.close();
		}
		catch (Exception e)
		{
			result = 0;
			state = false;
			error_message = e.toString();
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		if (state)
			Log.i(LOGTAG, "Add Ticket List.");
		else
			Log.e(LOGTAG, "Add Ticket List. Error = " + error_message);

		return result;
	}
	
	/**
	 * Deletes each listed ticket by rec_id and returns how many rows were removed. For a list
	 * whose ids all exist, the result equals the list size. A failing item is logged without
	 * stopping the loop.
	 */
	synchronized public int DeleteTicketList(List<DBTicket> list) {
		
        int result = 0;
		boolean state = false;
		String error_message = "";
		SQLiteDatabase db = null;

		try {
			db = this.getWritableDatabase();
			for(DBTicket dbTicket:list){
				try{
					if (db.delete(TABLE_TICKET, TT_REC_ID + " = ?", new String[] { String.valueOf(dbTicket.get_rec_id()) }) > 0)
						result++;
				}catch(Exception exe){
					Log.e(LOGTAG, "Delete Ticket List. Error = " + exe.toString());
				}
			}
			db.close();
			state = true;

		} catch (Exception e) {
			result = 0;
			state = false;
			error_message = e.toString();

			if (db != null)
				if (db.isOpen())
					db.close();
		}

		if (state)
			Log.i(LOGTAG, "Delete Ticket List.");
		else
			Log.e(LOGTAG, "Delete Ticket List. Error = " + error_message);

		return result;

	}
}
