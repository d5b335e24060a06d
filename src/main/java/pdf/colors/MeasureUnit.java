/*
 * Holder that cannot be created; its static initializer registers the measure unit name table with
 * BitFlags.
 */
package pdf.colors;

import app.fax.tasks.BitFlags;

public final class MeasureUnit extends BitFlags {
    private MeasureUnit() {
    }

    static {
        register(new MeasureUnitNames(MeasureUnit.class, Integer.class));
    }
}
