/*
 * Only passes the owner type and the number type on to BitFlags.WideFlags; it adds no state or
 * behavior of its own.
 */
package app.schema.validate;

import app.fax.tasks.BitFlags;

/**
 * The flag table IntegerTypeHandler registers: its owner type and the number type behind it. It
 * holds no flag values.
 */
final class TypeMapping extends BitFlags.WideFlags {
    TypeMapping(Class<? extends BitFlags> ownerType, Class<? extends Number> numberType) {
        super(ownerType, numberType);
    }
}
