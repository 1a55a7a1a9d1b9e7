/*
 * Bundles a service method name with its parameter list and, for calls tied to a session, the
 * session id, channel code and session code. The transporter type records which constructor built
 * it: 1 for name and parameters only, 2 when the session fields were given as well, so a consumer
 * can check it to know whether those fields were filled. Every field has a public setter, so the
 * type reflects how the object was built, not what it holds now.
 */
package service.connection;

import java.util.List;

public class ServiceParamTransporter 
{
		private String _methodName;                 	            //Metod Adi
		private List<ServiceParameter> _serviceParameterList;      //Parameter List
		private long _sessionId;                                //SessionId
		private String _channelCd;                              //Channel Code
		private String _sessionCode;                            //Session Code
		/**
		 * 1 or 2 as set by the constructors; the setter accepts any other int.
		 */
		private int _transporter_type;                          //transporter type
		
		//invoke First param constructor
		public ServiceParamTransporter(String methodName, List<ServiceParameter> serviceParameterList)
		{
			this.set_methodName(methodName);
			this.set_serviceParameterList(serviceParameterList);
			
			// Type 1 leaves the session id at 0 and the channel code and session code null.
			set_transporter_type(1);
		}
		
		//invoke Second param constructor
		public ServiceParamTransporter(String methodName, long sessionID,String channelCd,String sessionCode,
										List<ServiceParameter> serviceParameterList)
		{
			this.set_methodName(methodName);
			this.set_serviceParameterList(serviceParameterList);
			this.set_sessionId(sessionID);
			this.set_channelCd(channelCd);
			this.set_sessionCode(sessionCode);
			
			set_transporter_type(2);
		}

		public String get_methodName() {
			return _methodName;
		}

		public void set_methodName(String _methodName) {
			this._methodName = _methodName;
		}

		public List<ServiceParameter> get_serviceParameterList() {
			return _serviceParameterList;
		}

		public void set_serviceParameterList(
				List<ServiceParameter> _serviceParameterList) {
			this._serviceParameterList = _serviceParameterList;
		}

		public long get_sessionId() {
			return _sessionId;
		}

		public void set_sessionId(long _sessionId) {
			this._sessionId = _sessionId;
		}

		public String get_channelCd() {
			return _channelCd;
		}

		public void set_channelCd(String _channelCd) {
			this._channelCd = _channelCd;
		}

		public String get_sessionCode() {
			return _sessionCode;
		}

		public void set_sessionCode(String _sessionCode) {
			this._sessionCode = _sessionCode;
		}

		public int get_transporter_type() {
			return _transporter_type;
		}

		public void set_transporter_type(int _transporter_type) {
			this._transporter_type = _transporter_type;
		}
}
