// Stand-in for ksoap2-android (not served by Maven Central): an element with ordered, named
// properties (duplicates allowed). A missing property throws, as the callers' fallbacks expect.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public Object getProperty(String propertyName) {
		for (PropertyInfo pi : properties)
			if (pi.getName().equals(propertyName))
				return pi.getValue();
		throw new RuntimeException("illegal property: " + propertyName);
	}

	/**
	 * Copies only the name and value, unlike ksoap2, whose getPropertyInfo also copies the
	 * property's namespace, type and flags.
	 */
	public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
		PropertyInfo pi = properties.get(index);
		propertyInfo.setName(pi.getName());
		propertyInfo.setValue(pi.getValue());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo pi : properties)
			sb.append(pi.getName()).append('=').append(pi.getValue()).append("; ");
		return sb.append('}').toString();
	}
}
