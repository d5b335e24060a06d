/*
 * Cannot be instantiated; its static block registers a ReferenceTypeMap pairing IntegerType with
 * Integer in BitFlags when the class is initialised.
 */
package app.chart.settings;

import app.fax.tasks.BitFlags;

public final class IntegerType extends BitFlags {
    private IntegerType() {
    }

    static {
        BitFlags.register(new ReferenceTypeMap(IntegerType.class, Integer.class));
    }
}
