/*
 * Registers the BelvaTra record-type enum with BitFlags, using Short values, when this class is
 * initialized.
 */
package metafile;

import app.fax.tasks.BitFlags;

public final class BelvaTraRecordTypeHolder extends BitFlags {

    static {
        BitFlags.register(new BelvaTraRecordTypeEnum(BelvaTraRecordTypeHolder.class, Short.class));
    }

    private BelvaTraRecordTypeHolder() {
    }
}
