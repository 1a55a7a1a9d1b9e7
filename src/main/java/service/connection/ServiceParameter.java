/*
 * Pairs one parameter name with a value of any type for a service call; ServiceParamTransporter
 * carries a list of these.
 */
package service.connection;

public class ServiceParameter 
{
	
		private String _parameterName;
		/**
		 * Held as Object, so no type check happens here.
		 */
		private Object _parameterValue;
		
		public ServiceParameter(String parameterName, Object parameterValue)
		{
			this.set_parameterName(parameterName);
			this.set_parameterValue(parameterValue);
		}

		public String get_parameterName() {
			return _parameterName;
		}

		public void set_parameterName(String _parameterName) {
			this._parameterName = _parameterName;
		}

		public Object get_parameterValue() {
			return _parameterValue;
		}

		public void set_parameterValue(Object _parameterValue) {
			this._parameterValue = _parameterValue;
		}		
}
