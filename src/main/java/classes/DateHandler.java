/*
 * Produces and converts date strings. It formats the current date and time as zero-padded text in
 * several layouts, turns dd.MM.yyyy input into compact, long or short forms, shifts dates by days,
 * and computes or checks ages. Input is parsed with SimpleDateFormat and read back through
 * Calendar, while the methods based on now use android.text.format.Time in the device's timezone.
 * The SK variants feed getDate output back into the same parser. Parse failures are caught inside
 * each method: conversions then return an empty string, age checks return false and ages return 0.
 */
package classes;

import android.content.Context;
import android.text.format.Time;

import com.evsaro.vialandandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHandler {

	/**
	 * Used only by GetDayName and GetMonthName to read localized string resources.
	 */
	private Context context;
	
	public DateHandler(Context context)
	{
		this.context = context;
	}
	
	public String getDate()
	{
		// Time.month counts from 0, hence the +1 below, and each part is padded to two digits, so
		// day 5 of month index 2 gives "05.03." followed by the year.
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		
		String mYear = Integer.toString(today.year);
		String mMonth = (today.month + 1) < 10 ? "0" + String.valueOf(today.month + 1) : String.valueOf(today.month + 1);
		String mDay = today.monthDay < 10 ? "0" + String.valueOf(today.monthDay) : String.valueOf(today.monthDay);
		
		return mDay + "." + mMonth + "." + mYear;
	}

	public String getDateTime()
	{
		// Same date fields as getDate plus a 24-hour time, each padded to two digits; hour 9,
		// minute 7 and second 0 give "09:07:00".
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		
		String mYear = Integer.toString(today.year);
		String mMonth = (today.month + 1) < 10 ? "0" + String.valueOf(today.month + 1) : String.valueOf(today.month + 1);
		String mDay = today.monthDay < 10 ? "0" + String.valueOf(today.monthDay) : String.valueOf(today.monthDay);
		String mHour = today.hour < 10 ? "0" + String.valueOf(today.hour) : String.valueOf(today.hour);
		String mMinute = today.minute < 10 ? "0" + String.valueOf(today.minute) : String.valueOf(today.minute);
		String mSecond = today.second < 10 ? "0" + String.valueOf(today.second) : String.valueOf(today.second);
		
		return mDay + "." + mMonth + "." + mYear + " " + mHour + ":" + mMinute + ":" + mSecond;
	}

	public String getDateByFormat(int format)
	{
		// A format code outside 1 to 9 matches no case, so this empty string is returned.
		String value = "";

		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		
		String mYear = Integer.toString(today.year);
		// Same padding as getDate with the test reversed: values of 10 or more are used as they
		// are, and smaller ones get a leading zero.
		String mMonth = (today.month + 1) >= 10 ? Integer.toString(today.month + 1) : "0" + Integer.toString(today.month + 1);
		String mDay = today.monthDay >= 10 ? Integer.toString(today.monthDay) : "0" + Integer.toString(today.monthDay);
		String mHour = today.hour >= 10 ? Integer.toString(today.hour) : "0" + Integer.toString(today.hour);
		String mMinute = today.minute >= 10 ? Integer.toString(today.minute) : "0" + Integer.toString(today.minute);
		String mSecond = today.second >= 10 ? Integer.toString(today.second) : "0" + Integer.toString(today.second);

		switch (format) {
			// yyyyMMdd formatinda tarih bilgisi
			case 1:
				value = mYear + mMonth + mDay;
				break;

			// yyyy-MM-dd formatinda tarih bilgisi
			case 2:
				value = mYear + "-" + mMonth + "-" + mDay;
				break;

			// yyyy-MM-dd HH:mm:ss formatinda tarih ve saat bilgisi
			case 3:
				value = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":" + mSecond;
				break;

			// dd-MM-yyyy formatinda tarih bilgisi				
			case 4:
				value = mDay + "-" + mMonth + "-" + mYear;
				break;

			// dd-MM-yyyy HH:mm:ss formatinda tarih ve saat bilgisi
			case 5:
				value = mDay + "-" + mMonth + "-" + mYear + " " + mHour + ":" + mMinute + ":" + mSecond;
				break;
			
			// yyyy.MM.dd formatinda tarih bilgisi
			case 6:
				value = mYear + "." + mMonth + "." + mDay;
				break;
				
			// yyyy.MM.dd HH:mm:ss formatinda tarih ve saat bilgisi
			case 7:
				value = mYear + "." + mMonth + "." + mDay + " " + mHour + ":" + mMinute + ":" + mSecond;
				break;

			// dd.MM.yyyy formatinda tarih bilgisi				
			case 8:
				value = mDay + "." + mMonth + "." + mYear;
				break;

			// dd.MM.yyyy HH:mm:ss formatinda tarih ve saat bilgisi
			case 9:
				value = mDay + "." + mMonth + "." + mYear + " " + mHour + ":" + mMinute + ":" + mSecond;
				break;
		}

		return value;
	}

	public String ConvertToServerDate(String manual_date)
	{
		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		// Stays empty if parsing fails, because the caught exception is discarded.
		String server_date = "";

		try {
			// Gun, ay ve yil degerlerini almak icin;
			Calendar calendar = Calendar.getInstance();
			// SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
			// the next month instead of failing.
			calendar.setTime(format.parse(manual_date));

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);

			String serverDay = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
			String serverMonth = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
			String serverYear = String.valueOf(year);
			// The result is yyyyMMdd; input day 7 of month 4 gives the year followed by "0407".
			server_date = serverYear + serverMonth + serverDay;
		}
		catch (Exception ex) {
		}

		return server_date;
	}

	public String ConvertLongDateString(String manual_date)
	{
		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String longDateString = "";

		try {
			// Gun, ay ve yil degerlerini almak icin;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(manual_date));

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which is the range
			// GetDayName maps to day_1 through day_7.
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);

			String serverDay = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
			String serverYear = String.valueOf(year);
			// month is already 1-based here, matching GetMonthName's cases 1 to 12.
			String serverMonth = GetMonthName(month);
			String serverDayOfWeek = GetDayName(dayOfWeek);

			// Day, month name, year and weekday name joined by single spaces; an unmatched name
			// leaves an empty slot between two spaces.
			longDateString = serverDay + " " + serverMonth + " " + serverYear + " " + serverDayOfWeek;
		}
		catch (Exception ex) {
		}

		return longDateString;
	}

	public String ConvertShortDateString(String manual_date)
	{
		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String longDateString = "";

		try {
			// Gun, ay ve yil degerlerini almak icin;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(manual_date));

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);

			String serverDay = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
			String serverYear = String.valueOf(year);
			String serverMonth = GetMonthName(month);

			// Same as ConvertLongDateString but without the weekday.
			longDateString = serverDay + " " + serverMonth + " " + serverYear;
		}
		catch (Exception ex) {
		}

		return longDateString;
	}

	public String IncrementDateByValue(String manual_date, int value)
	{
		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String server_date = "";

		try {
			// Gun, ay ve yil degerlerini almak icin;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(manual_date));
			
			// Adding to DAY_OF_YEAR carries across month and year boundaries, so day 31 of month
			// 12 plus 1 gives "01.01." with the next year. A negative value moves the date
			// backwards.
			calendar.add(Calendar.DAY_OF_YEAR, value);			
			int resDay = calendar.get(Calendar.DAY_OF_MONTH);
			int resMonth = calendar.get(Calendar.MONTH) + 1;
			int resYear = calendar.get(Calendar.YEAR);

			String serverDay = resDay < 10 ? "0" + String.valueOf(resDay) : String.valueOf(resDay);
			String serverMonth = resMonth < 10 ? "0" + String.valueOf(resMonth) : String.valueOf(resMonth);
			String serverYear = String.valueOf(resYear);
			// Output keeps the dd.MM.yyyy input layout, so the result can be passed back into any
			// of these methods.
			server_date = serverDay + "." + serverMonth + "." + serverYear;
		}
		catch (Exception ex) {
		}

		return server_date;
	}

	public String DecrementDateByValue(String manual_date, int value)
	{
		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String server_date = "";

		try {
			// Gun, ay ve yil degerlerini almak icin;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(manual_date));
			
			// value is negated here, so passing a negative value moves the date forward.
			calendar.add(Calendar.DAY_OF_YEAR, value * -1);			
			int resDay = calendar.get(Calendar.DAY_OF_MONTH);
			int resMonth = calendar.get(Calendar.MONTH) + 1;
			int resYear = calendar.get(Calendar.YEAR);

			String serverDay = resDay < 10 ? "0" + String.valueOf(resDay) : String.valueOf(resDay);
			String serverMonth = resMonth < 10 ? "0" + String.valueOf(resMonth) : String.valueOf(resMonth);
			String serverYear = String.valueOf(resYear);
			server_date = serverDay + "." + serverMonth + "." + serverYear;
		}
		catch (Exception ex) {
		}

		return server_date;
	}

	public boolean CompareDateForBirthDate(String birthDate, int minAge, int maxAge, String nowDate)
	{
		boolean isOk = false;
		
		// dd.MM.yyyy formatini kullanacagiz		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		try {						
			Date birthDt = dateFormat.parse(birthDate);			
			Date nowDt = dateFormat.parse(nowDate);
			
			Calendar cBirthDate = Calendar.getInstance();
			cBirthDate.setTime(birthDt);
			
			Calendar cNowDate = Calendar.getInstance();
			cNowDate.setTime(nowDt);
			
			// Counts whole years between the dates. It starts from the year difference and
			// subtracts one if the birthday has not yet come in nowDate's year; birth month 6 day
			// 10 against month 6 day 9 twenty years later gives 19.
			int k = cNowDate.get(Calendar.YEAR) - cBirthDate.get(Calendar.YEAR);			
			if (cBirthDate.get(Calendar.MONTH) > cNowDate.get(Calendar.MONTH))
			{
				k--;				        
			}
			else if ((cBirthDate.get(Calendar.MONTH) == cNowDate.get(Calendar.MONTH)) && (cBirthDate.get(Calendar.DAY_OF_MONTH) > cNowDate.get(Calendar.DAY_OF_MONTH)))
			{
				k--;
			}
			
			// Both bounds are inclusive.
			if (k >= minAge && k <= maxAge)
				isOk = true;
		}
		catch (ParseException e) {
	        e.printStackTrace();
	        // Input that cannot be parsed counts as outside the range.
	        isOk = false;
	    }
		
		return isOk;
	}
	
	public int ConvertToAge(String birthDate, String reservationDate)
	{
		// Stays 0 if parsing fails, which is the same value as a real age of zero.
		int resAge = 0;
		
		// dd.MM.yyyy formatini kullanacagiz		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		try {						
			Date birthDt = dateFormat.parse(birthDate);			
			Date nowDt = dateFormat.parse(reservationDate);
			
			Calendar cBirthDate = Calendar.getInstance();
			cBirthDate.setTime(birthDt);
			
			Calendar cNowDate = Calendar.getInstance();
			cNowDate.setTime(nowDt);
			
			// Same whole-year count as CompareDateForBirthDate, measured up to the reservation
			// date.
			int k = cNowDate.get(Calendar.YEAR) - cBirthDate.get(Calendar.YEAR);			
			if (cBirthDate.get(Calendar.MONTH) > cNowDate.get(Calendar.MONTH))
			{
				k--;				        
			}
			else if ((cBirthDate.get(Calendar.MONTH) == cNowDate.get(Calendar.MONTH)) && (cBirthDate.get(Calendar.DAY_OF_MONTH) > cNowDate.get(Calendar.DAY_OF_MONTH)))
			{
				k--;
			}
			
			resAge = k;
		}
		catch (ParseException e) {
	        e.printStackTrace();
	    }
		
		return resAge;
	}

	public boolean CompareDateForBirthDateSK(String birthDate, int minAge, int maxAge)
	{
		boolean isOk = false;

		// Today's date in dd.MM.yyyy, so it parses with the same pattern as birthDate.
		String nowDate = getDate();

		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		try {
			Date birthDt = dateFormat.parse(birthDate);
			Date nowDt = dateFormat.parse(nowDate);

			Calendar cBirthDate = Calendar.getInstance();
			cBirthDate.setTime(birthDt);

			Calendar cNowDate = Calendar.getInstance();
			cNowDate.setTime(nowDt);

			// Formatting the parsed date back out pads single-digit parts, so "1.2." becomes
			// "01.02." and the yyyyMMdd strings built below have fixed-width month and day.
			String b_dt = dateFormat.format(cBirthDate.getTime());
			String[] b_dt_sp = b_dt.split("\\.");
			String b_day = b_dt_sp[0];
			String b_month = b_dt_sp[1];
			String b_year = b_dt_sp[2];

			String b_date_s = b_year + b_month + b_day;
			int b_date = Integer.valueOf(b_date_s);

			String n_dt = dateFormat.format(nowDt.getTime());
			String[] n_dt_sp = n_dt.split("\\.");
			String n_day = n_dt_sp[0];
			String n_month = n_dt_sp[1];
			String n_year = n_dt_sp[2];

			String n_date_s = n_year + n_month + n_day;
			int n_date = Integer.valueOf(n_date_s);

			// In a difference of yyyyMMdd integers, the part above 10000 is the number of whole
			// years passed, because the MMdd parts differ by less than 10000. Five years and two
			// months gives 50200, while one day short of five years stays below 50000.
			int sonuc = n_date - b_date;
			// Only minAge 5 and 15 are checked. With 5 the method accepts ages 5 to 14, and with
			// 15 it accepts differences from 150000 up to exactly 1000000, which is 100 years. Any
			// other minAge returns false.
			if (minAge == 5 && sonuc < 150000 && sonuc >= 50000)
				isOk = true;
			else if (minAge == 15 && sonuc >= 150000 && sonuc <= 1000000)
				isOk = true;
		}
		catch (ParseException e) {
			e.printStackTrace();
			isOk = false;
		}

		return isOk;
	}

	public int ConvertToAgeSK(String birthDate)
	{
		int resAge = 0;

		// Same age count as ConvertToAge, measured against today through getDate.
		String nowDate = getDate();

		// dd.MM.yyyy formatini kullanacagiz
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		try {
			Date birthDt = dateFormat.parse(birthDate);
			Date nowDt = dateFormat.parse(nowDate);

			Calendar cBirthDate = Calendar.getInstance();
			cBirthDate.setTime(birthDt);

			Calendar cNowDate = Calendar.getInstance();
			cNowDate.setTime(nowDt);

			int k = cNowDate.get(Calendar.YEAR) - cBirthDate.get(Calendar.YEAR);
			if (cBirthDate.get(Calendar.MONTH) > cNowDate.get(Calendar.MONTH))
			{
				k--;
			}
			else if ((cBirthDate.get(Calendar.MONTH) == cNowDate.get(Calendar.MONTH)) && (cBirthDate.get(Calendar.DAY_OF_MONTH) > cNowDate.get(Calendar.DAY_OF_MONTH)))
			{
				k--;
			}

			resAge = k;
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		return resAge;
	}

	/**
	 * Returns an empty string for numbers outside 1 to 7 or if the resource lookup throws.
	 */
	private String GetDayName(int dayNumber)
	{
		String value = "";
		
		try {
			switch (dayNumber) {
				case 1:
					value = context.getResources().getString(R.string.day_1);
					break;
					
				case 2:
					value = context.getResources().getString(R.string.day_2);
					break;
					
				case 3:
					value = context.getResources().getString(R.string.day_3);
					break;
					
				case 4:
					value = context.getResources().getString(R.string.day_4);
					break;
					
				case 5:
					value = context.getResources().getString(R.string.day_5);
					break;
					
				case 6:
					value = context.getResources().getString(R.string.day_6);
					break;
					
				case 7:
					value = context.getResources().getString(R.string.day_7);
					break;					
			}
		}
		catch (Exception ex) {				
		}
		
		return value;
	}
	
	/**
	 * Returns an empty string for numbers outside 1 to 12 or if the resource lookup throws.
	 */
	private String GetMonthName(int monthNumber)
	{
		String value = "";
		
		try {
			switch (monthNumber) {
				case 1:
					value = context.getResources().getString(R.string.month_1);
					break;
					
				case 2:
					value = context.getResources().getString(R.string.month_2);
					break;
					
				case 3:
					value = context.getResources().getString(R.string.month_3);
					break;
					
				case 4:
					value = context.getResources().getString(R.string.month_4);
					break;
					
				case 5:
					value = context.getResources().getString(R.string.month_5);
					break;
					
				case 6:
					value = context.getResources().getString(R.string.month_6);
					break;
					
				case 7:
					value = context.getResources().getString(R.string.month_7);
					break;
					
				case 8:
					value = context.getResources().getString(R.string.month_8);
					break;
					
				case 9:
					value = context.getResources().getString(R.string.month_9);
					break;
					
				case 10:
					value = context.getResources().getString(R.string.month_10);
					break;
					
				case 11:
					value = context.getResources().getString(R.string.month_11);
					break;
					
				case 12:
					value = context.getResources().getString(R.string.month_12);
					break;					
			}
		}
		catch (Exception ex) {				
		}
		
		return value;
	}
}
