/*
 * Class with a private constructor whose static initializer registers an EnumRegistration pairing
 * this class with Integer, once, on class load.
 */
package xml.schema.model;

import app.convert.EnumHelper;

public final class IntegerConverterRegistry extends EnumHelper {
	private IntegerConverterRegistry() {
	} 

	static {
		EnumHelper.register(new EnumRegistration(IntegerConverterRegistry.class,Integer.class));
	} 
}
