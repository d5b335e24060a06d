/*
 * Registers the BelvaTra record type names with BitFlags as Short values when the class is
 * initialized.
 */
package app.emf;

import app.fax.tasks.BitFlags;

public final class BelvaTraRecordType extends BitFlags {
    private BelvaTraRecordType() {

    }
    static {
        BitFlags.register(new BelvaTraRecordTypeMap(BelvaTraRecordType.class, Short.class));
    }
}
