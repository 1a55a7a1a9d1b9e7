package com.evsaro.keylibrary;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * Holds the key and credential strings as static fields, and builds call keys and hash values.
 */
public class KeyFactory {

	public static String DBKey = "DB_KEY_PLACEHOLDER";

	// TEST SANAL POS giriş bilgileri
	public static String SANAL_POS_TEST_NAME="POS_USER_PLACEHOLDER";
	public static String SANAL_POS_TEST_PASSWORD="POS_PASSWORD_PLACEHOLDER";
	public static String SANAL_POS_TEST_CLIENT_ID="POS_CLIENT_ID_PLACEHOLDER";
	
	// Gerçek SANAL POS giriş bilgileri
	public static String SANAL_POS_PROD_NAME="POS_USER_PLACEHOLDER";
	public static String SANAL_POS_PROD_PASSWORD="POS_PASSWORD_PLACEHOLDER";
	public static String SANAL_POS_PROD_CLIENT_ID="POS_CLIENT_ID_PLACEHOLDER";
	
	
	public static String SANAL_POS_SONTEST_NAME="SONTEST_USER_PLACEHOLDER";
	public static String SANAL_POS_SONTEST_PASSWORD="SONTEST_PASSWORD_PLACEHOLDER";
	public static String SANAL_POS_SONTEST_CLIENT_ID="SONTEST_CLIENT_ID_PLACEHOLDER";
		
	/**
	 * The parts are joined directly, with no separators and no zero padding. Example: channel
	 * "AB", day 5, session 123, month 3 gives "AB51233". The key uses the device clock and time
	 * zone, so it changes at midnight.
	 */
	public static String GetCallKey(long sessionId, String channelCd) { 
		String callKey = "";
		// Kanal Kodu +*+ Şuanki Tarihin gün değeri +*+  session ID +*+ Şuanki Tarihin ay değeri 
		
		Calendar ue = Calendar.getInstance();
		int day = ue.get(Calendar.DAY_OF_MONTH);
		int month = ue.get(Calendar.MONTH) + 1;
		
		callKey = channelCd + String.valueOf(day) + String.valueOf(sessionId) + String.valueOf(month);
		
		return callKey;
	}
	
	/**
	 * Same key as above with sessionCode appended. A null sessionCode is appended as "null".
	 */
	public static String GetCallKey(long sessionId, String channelCd, String sessionCode) { 
		String callKey = "";
		// Kanal Kodu +*+ Şuanki Tarihin gün değeri +*+  session ID +*+ Şuanki Tarihin ay değeri +*++ Uygulama İç Session kodu
		Calendar ue = Calendar.getInstance();
		int day = ue.get(Calendar.DAY_OF_MONTH);
		int month = ue.get(Calendar.MONTH) + 1;
		
		callKey = channelCd + String.valueOf(day) + String.valueOf(sessionId) + String.valueOf(month) + sessionCode;
		return callKey;
	}

	/**
	 * Web servisten gelen verileri kontrol etmek için kullanılacak HASH fonksiyonu
	 * @param phraseIn  Üzerinde SHA512 algoritması kullanılarak hash değeri elde edilecek cümle, dizi vs.
	 * @return  Döndürülecek HASH değeri
	 */
	public static String GetHashValue(String phraseIn) {
		StringBuffer hexString = null;
		// A fixed suffix is added before hashing, so the result is not a plain SHA-512 of
		// phraseIn.
		String pIn = phraseIn + "aT";

		// SHA512 Algoritmasını kullanarak HASH değerini döndürelim
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-512");
			// getBytes() uses the platform default charset, so non-ASCII input depends on that
			// charset.
			md.update(pIn.getBytes());
			byte byteData[] = md.digest();

			// HEX formatına çevirelim
			hexString = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// The mask reads the byte as unsigned, and the padding keeps two digits per byte.
				// The output is always 128 uppercase hex characters.
				String hex = Integer.toHexString(0xFF & byteData[i]);
				if (hex.length() == 1) {
					hex = '0' + hex;
				}

				hexString.append(hex);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexString.toString().toUpperCase();
	}
	
}
