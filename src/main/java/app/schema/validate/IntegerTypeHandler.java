/*
 * Registers a BitFlags type mapping that pairs this handler class with Integer when the class
 * loads, and its private constructor keeps other classes from creating instances.
 */
package app.schema.validate;

import app.fax.tasks.BitFlags;

final public class IntegerTypeHandler extends BitFlags {

    static {
        BitFlags.register(
                new  TypeMapping(
                        IntegerTypeHandler.class,
                        Integer.class
                )
        );
    }

	private IntegerTypeHandler() {
		super();
	}

}
