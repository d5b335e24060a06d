/*
 * Holds no values itself. Each enumeration builds a Map subclass that lists its constants by name
 * through addConstant and passes it to register. After that, isValidValue answers for that type
 * from EnumHelper.
 */
package app.lib.imaging.internal.enums;

import app.convert.EnumHelper;

/**
 * Base of the int-valued enumeration classes: each registers a Map of its named constants, which
 * the shared enum registry (app.convert.EnumHelper) formats and validates.
 */
public abstract class Enum {

    /** The named constants of one enumeration type. */
    public abstract static class Map extends EnumHelper.EnumFormatter {
        @SuppressWarnings("unchecked")
        protected Map(Class type, Class underlyingType) {
            // The raw Class parameters go straight to EnumFormatter; the suppression covers that
            // unchecked use.
            super(type, underlyingType);
        }

        protected final void addConstant(String name, long value) {
            // Gives subclass constructors EnumFormatter's addName under a final name.
            addName(name, value);
        }
    }

    public static void register(Map map) {
        EnumHelper.register(map);
    }

    /** Whether the value is one of the type's named constants. */
    public static boolean isValidValue(Class<?> type, long value) {
        return EnumHelper.hasValue(type, value);
    }
}
