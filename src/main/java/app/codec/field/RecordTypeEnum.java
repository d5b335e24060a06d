/*
 * Registers the RecordTypeValues name table with BitFlags, typed to Byte, when this class
 * initializes.
 */
package app.codec.field;

import app.fax.tasks.BitFlags;

final class RecordTypeEnum extends BitFlags {
    static {
        BitFlags.register(new RecordTypeValues(RecordTypeEnum.class, Byte.class));
    }

    private RecordTypeEnum() {
    }
}
