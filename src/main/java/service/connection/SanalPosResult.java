/*
 * Bundles result values as public String fields with no accessors or logic; every field starts
 * null, and SanalPosResponse.Parse fills its own fields rather than these.
 */
package service.connection;

public class SanalPosResult {
	
	public String OrderId;
	public String Response;
	public String ProcReturnCode;
	public String TransId;
	public String ErrMsg;
	public String PROC_RET_CD;
	public String HOST_REF_NUM;
	public String ORD_ID;
	public String AUTH_CODE;
	public String TRANS_STAT;
	public String CAPTURE_AMT;
	public String CAPTURE_DTTM;
	public String ORIG_TRANS_AMT;
	public String CHARGE_TYPE_CD;
	public String ORDER_STATUS;
	public String AUTH_DTTM;
	public String SETTLE_ID;
	public String TRANS_ID;
	public String NUMCODE;
	public String HOSTDATE;
	
}
