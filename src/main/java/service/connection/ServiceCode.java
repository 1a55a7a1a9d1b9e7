/*
 * Holds the status codes, their messages and the operation names shared by the service connection
 * layer. Codes fall into three bands that do not overlap, each stepping by 5: private-service
 * results from 5 to 15, public-service and session results from 100 to 160, and Android
 * response-parser results from 500 to 615. Every numeric VALUE constant has a DESC constant with
 * the same prefix holding its Turkish message, so a result is reported by pairing the two. The
 * trailing strings are operation names; passed as method_name to WcfLogService or WcfSUService,
 * one becomes both the request element name and the suffix of the SOAP action. All members are
 * public static but not final, so any class can reassign them at runtime and every reader then
 * sees the new value.
 */
package service.connection;

/**
 * Used only through its static members; the implicit public constructor makes an instance with no
 * state of its own.
 */
public class ServiceCode 
{
		/**
		 * Plain flag pair, 1 for true and 0 for false; both values lie below the lowest result
		 * code, 5, so a flag never equals a result code.
		 */
		public static int STATE_TRUE = 1;	
		public static int STATE_FALSE = 0;	
	
		//Servis Kodlari
        public static int PRIVATE_SUCCESS_VALUE = 5;
        
        /**
         * Private-service band: 5 means data was received, 10 means nothing matched the parameters
         * sent, 15 means an error occurred in the service.
         */
        public static int PRIVATE_NOT_FOUND_VALUE = 10;
        
        public static int PRIVATE_ERROR_VALUE = 15;
        
		//Servis Aciklamalari
        public static String PRIVATE_SUCCESS_DESC = "Private servisten veri alındı.";
        
        /**
         * Message for code 10, stating that no data matched the parameters sent to the private
         * service.
         */
        public static String PRIVATE_NOT_FOUND_DESC = "Private servise gönderilen parametrelere uygun veri bulunamadı.";
        
        public static String PRIVATE_ERROR_DESC = "Private serviste hata oluştu.";
	
	//Servis Kodlari
        public static int PUBLIC_SUCCESS_VALUE = 100;
    
        /**
         * The public-service band runs from 100 to 160, thirteen codes in all; 100 (data sent) and
         * 120 (permission granted) report success, and the rest name particular failures.
         */
        public static int PUBLIC_NOT_FOUND_VALUE = 105;
        
        public static int PUBLIC_ERROR_VALUE = 110;
		
        /**
         * 115 and 120 form the permission pair: 115 reports that the service is not permitted, 120
         * that permission was obtained.
         */
        public static int PUBLIC_NO_AUTHORITY_VALUE = 115;
        
        public static int PUBLIC_SUCCESS_AUTHORITY_VALUE = 120;
        
        /**
         * 125, 130 and 135 report that the ticket, ticket-visitor or season-card table could not
         * be created on the public side.
         */
        public static int PUBLIC_TICKET_TABLE_NOT_CREATED_VALUE = 125;
    
        public static int PUBLIC_TICKET_VISITOR_TABLE_NOT_CREATED_VALUE = 130;
        
        public static int PUBLIC_SEASON_CARD_TABLE_NOT_CREATED_VALUE = 135;
        
        /**
         * 140 to 160 cover session handling: an unsuitable session id, a session code that could
         * not be made, a session id of 0, and exceptions in the CreateSession check (155) or the
         * general session check (160).
         */
        public static int PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE = 140;
        
        public static int PUBLIC_SESSION_CODE_NOT_CREATED_VALUE = 145;
        
        public static int PUBLIC_SESSION_ID_NOT_EQUAL_ZERO_VALUE = 150;
        
        public static int PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE = 155;
        
        public static int PUBLIC_SESSION_CONTROL_EXP_VALUE = 160;
        
    //Servis Aciklamalari
        public static String PUBLIC_SUCCESS_DESC = "Public servisten veri gönderildi.";
    
        public static String PUBLIC_NOT_FOUND_DESC = "Public servise gönderilen parametrelere uygun veri bulunamadı.";
        
        public static String PUBLIC_ERROR_DESC = "Public serviste hata oluştu.";
        
        public static String PUBLIC_NO_AUTHORITY_DESC = "Servis izni yoh.";
        
        public static String PUBLIC_SUCCESS_AUTHORITY_DESC = "Servis izni alındı.";
        
        public static String PUBLIC_TICKET_TABLE_NOT_CREATED_DESC = "Public servis de ticket table oluşturulamadı.";
        
        public static String PUBLIC_TICKET_VISITOR_TABLE_NOT_CREATED_DESC = "Public servis visitor table oluşturulamadı.";
        
        public static String PUBLIC_SEASON_CARD_TABLE_NOT_CREATED_DESC = "Public servis de season card table oluşturulamadı.";

        // Session DESCS
        public static String PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_DESC = "Session Id işlem için uygun değil!";
        public static String PUBLIC_SESSION_CODE_NOT_CREATED_DESC = "Session Code oluşturulamadı.";
        /**
         * Paired with 150; it states that a session id may not be 0, which is the value
         * ServiceParamTransporter's two-argument constructor leaves in its session id.
         */
        public static String PUBLIC_SESSION_ID_NOT_EQUAL_ZERO_DESC = "Session Id 0'a eşit olamaz.";
        public static String PUBLIC_SC_IN_CREATE_SESSION_EXP_DESC = "Session Kontrol(CreateSession)'ü sırasında hata oluştu.";
        public static String PUBLIC_SESSION_CONTROL_EXP_DESC = "Session Kontrol sırasında hata oluştu.";
        
    // Android Response Parser
        public static int ANDROID_RP_PARSE_SUCCESS_VALUE = 500;
        
        /**
         * Android response-parser band, 500 to 615: 500 is its only success code, 505 is a general
         * parse failure, and most later codes name the value or array that failed to parse, with
         * 610 for a method-name mismatch and 615 for a null SOAP object.
         */
        public static int ANDROID_RP_PARSE_ERR_VALUE = 505;
    
        public static int ANDROID_RP_DURUM_PARSE_ERR_VALUE = 510;
        
        public static int ANDROID_RP_INFO_PARSE_ERR_VALUE = 515;
        
        public static int ANDROID_RP_PAKET_ARRAY_PARSE_ERR_VALUE = 520;
        
        public static int ANDROID_RP_BILET_ARRAY_PARSE_ERR_VALUE = 525;
        
        public static int ANDROID_RP_ONBES_ARRAY_PARSE_ERR_VALUE = 530;
        
        public static int ANDROID_RP_ONBES_DETAY_ARRAY_PARSE_ERR_VALUE = 535;
        
        public static int ANDROID_RP_SESSION_ARRAY_PARSE_ERR_VALUE = 540;
    
        public static int ANDROID_RP_DISCODE_ARRAY_PARSE_ERR_VALUE = 545;
        
        public static int ANDROID_RP_TICKET_TRAN_ARRAY_PARSE_ERR_VALUE = 550;
        
        public static int ANDROID_RP_RENEW_TICKET_TRAN_ARRAY_PARSE_ERR_VALUE = 555;
        
        public static int ANDROID_RP_TICKET_ARRAY_PARSE_ERR_VALUE = 560;
        
        public static int ANDROID_RP_CARD_ARRAY_PARSE_ERR_VALUE = 565;
        
        public static int ANDROID_RP_CARD_TYPE_ARRAY_PARSE_ERR_VALUE = 570;
        
        public static int ANDROID_RP_COUNTRY_ARRAY_PARSE_ERR_VALUE = 575;
        
        public static int ANDROID_RP_CITY_ARRAY_PARSE_ERR_VALUE = 580;
        
        public static int ANDROID_RP_DISTINCT_ARRAY_PARSE_ERR_VALUE = 585;
        
        public static int ANDROID_RP_SESSION_CODE_PARSE_ERR_VALUE = 590;

        /**
         * 595, 600 and 605 cover failure to read a single int, string or long value rather than an
         * array.
         */
        public static int ANDROID_RP_INT_VALUE_PARSE_ERR_VALUE = 595;
        
        public static int ANDROID_RP_STRING_VALUE_PARSE_ERR_VALUE = 600;
        
        public static int ANDROID_RP_LONG_VALUE_PARSE_ERR_VALUE = 605;
        
        public static int ANDROID_RP_METHOD_NAME_ERR_VALUE = 610;
        
        /**
         * Highest code in use; the next free slot in the step-5 sequence is 620.
         */
        public static int ANDROID_RP_SOAP_OBJECT_NULL_ERR_VALUE = 615;
        
        
        /**
         * Parser messages follow in the same order as their codes, each named by replacing VALUE
         * with DESC.
         */
        public static String ANDROID_RP_PARSE_SUCCESS_DESC = "Veri parçalandı.";
        
        public static String ANDROID_RP_PARSE_ERR_DESC = "Veri parçalama sırasında problem oluştu.";
    
        public static String ANDROID_RP_DURUM_PARSE_ERR_DESC = "Durum değerinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_INFO_PARSE_ERR_DESC = "Info değerinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_PAKET_ARRAY_PARSE_ERR_DESC = "Paket dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_BILET_ARRAY_PARSE_ERR_DESC = "Bilet dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_ONBES_ARRAY_PARSE_ERR_DESC = "Onbes dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_ONBES_DETAY_ARRAY_PARSE_ERR_DESC = "Onbes detay dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_SESSION_ARRAY_PARSE_ERR_DESC = "Session dizisinin parçalanması sırasında hata oluştu.";
    
        public static String ANDROID_RP_DISCODE_ARRAY_PARSE_ERR_DESC = "Discode dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_TICKET_TRAN_ARRAY_PARSE_ERR_DESC = "Ticket Tran dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_RENEW_TICKET_TRAN_ARRAY_PARSE_ERR_DESC = "ReNew Ticket Tran dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_TICKET_ARRAY_PARSE_ERR_DESC = "Ticket Array dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_CARD_ARRAY_PARSE_ERR_DESC = "Card dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_CARD_TYPE_ARRAY_PARSE_ERR_DESC = "Card Type dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_COUNTRY_ARRAY_PARSE_ERR_DESC = "Country dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_CITY_ARRAY_PARSE_ERR_DESC = "City dizisinin parçalanması sırasında hata oluştu.";
        
        public static String ANDROID_RP_DISTINCT_ARRAY_PARSE_ERR_DESC = "Distict dizisinin parçalanması sırasında hata oluştu.";

        public static String ANDROID_RP_SESSION_CODE_PARSE_ERR_DESC = "Session Code değeri alınamadı.";
        
        public static String ANDROID_RP_INT_VALUE_PARSE_ERR_DESC = "Int value değeri alınamadı.";
        
        public static String ANDROID_RP_STRING_VALUE_PARSE_ERR_DESC = "String value değeri alınamadı.";
        
        public static String ANDROID_RP_LONG_VALUE_PARSE_ERR_DESC = "Long value değeri alınamadı.";
        
        /**
         * Message for 610, used when parsing stops because the method name did not match.
         */
        public static String ANDROID_RP_METHOD_NAME_ERR_DESC = "Method Adı uyuşmazlığı sebebiyle parçalanamadı.";
        
        public static String ANDROID_RP_SOAP_OBJECT_NULL_ERR_DESC = "Soap Objesi boş!";
        
        /**
         * Operation names from here on are used as given, so case and spelling matter: passed as
         * method_name they become the SOAP request element and the end of the SOAP action.
         */
        public static String CREATE_SESSION = "CreateSession";
        
        public static String GET_TICKET_PRICES = "GetTicketPrices";
        
        public static String DEL_RESERVATION_BY_ID = "DelReservationById";
        
        public static String DEL_SEASONCARD_BY_DETAIL_ID = "DelSeasonCardByDetailId";
        
        public static String INS_RESERVATION = "InsReservation";
        
        public static String INS_CAMPAIGN_RESERVATION = "InsCampaignReservation";
        
        public static String DEL_RESERVATION_BY_SESSION = "DelReservationBySession";

        public static String GET_DISCOUNT_CODES_BY_CODE = "GetDiscountCodesByCode";
        
        public static String INS_TICKET_TRANSACTION = "InsTicketTransaction";
        
        public static String INS_RENEWED_TICKET_TRANSACTION = "InsRenewedTicketTransaction";
        
        public static String GET_TICKET_FOR_PRINT = "GetTicketForPrint";
        
        public static String GET_RENEWED_TICKET_PRICE = "GetRenewedTicketPrice";
        
        public static String INS_RENEWED_RESERVATION = "InsRenewedReservation";
        
        public static String INS_RENEWED_CAMPAIGN_RESERVATION = "InsRenewedCampaignReservation";
        
        public static String INS_RENEWED_TICKET = "InsRenewedTicket";
        
        public static String GET_TICKET_BY_PNR = "GetTicketByPnr";
        
        public static String INS_TICKET = "InsTicket";
        
        public static String INS_TICKET_CAMPAIGN = "InsTicketCampaign";
        
        public static String POST_SMS = "PostSms";
        
        public static String GET_SEASON_CARD_FOR_PRINT = "GetSeasonCardForPrint";
        
        public static String MEMBER_INFO = "MemberInfo";
        
        public static String LOGIN = "Login";
        
        public static String SET_LOG = "SetLog";

        public static String GET_COUNTRIES = "GetCountries";

        public static String GET_CITIES = "GetCities";
        
        public static String GET_DISTRICTS = "GetDistricts";
        
        public static String INS_SEASON_CARD_TRANSACTION = "InsSeasonCardTransaction";
        
        public static String INS_SEASON_CARD = "InsSeasonCard";

        public static String SEL_SEASON_CARD_TYPE = "SelSeasonCardType";
        
        public static String GET_SEASON_CARD_PRICES = "GetSeasonCardPrices";
        
        public static String GET_GROUP_CARD_PRICES = "GetGroupCardPrices";
        
        /**
         * Discount variant of GET_TICKET_PRICES; nothing here maps or checks these names, so a
         * mistyped constant only shows up when the server call fails.
         */
        public static String GET_TICKET_PRICES_WITH_DISCOUNT = "GetTicketPricesWithDiscount";
}
