/*
 * Name table of the 23 record types that RecordTypeEnum registers with BitFlags, each name paired
 * with a number from 0 to 22.
 */
package app.codec.field;

import app.fax.tasks.BitFlags;

final class RecordTypeValues extends BitFlags.WideFlags {
    RecordTypeValues(Class enumClass, Class valueClass) {
        super(enumClass, valueClass);
        // Values run from 0 to 22 in order with no gaps and no repeats, so a new entry appended at
        // the end would take 23.
        addEntry("Header", 0L);
        addEntry("RefTypeObject", 1L);
        addEntry("UntypedRuntimeObject", 2L);
        addEntry("UntypedExternalObject", 3L);
        addEntry("RuntimeObject", 4L);
        addEntry("ExternalObject", 5L);
        addEntry("String", 6L);
        addEntry("GenericArray", 7L);
        addEntry("BoxedPrimitiveTypeValue", 8L);
        addEntry("ObjectReference", 9L);
        addEntry("NullValue", 10L);
        addEntry("End", 11L);
        addEntry("Assembly", 12L);
        addEntry("ArrayFiller8b", 13L);
        addEntry("ArrayFiller32b", 14L);
        addEntry("ArrayOfPrimitiveType", 15L);
        addEntry("ArrayOfObject", 16L);
        addEntry("ArrayOfString", 17L);
        addEntry("Method", 18L);
        addEntry("_Unknown4", 19L);
        addEntry("_Unknown5", 20L);
        addEntry("MethodCall", 21L);
        addEntry("MethodResponse", 22L);
    }
}
