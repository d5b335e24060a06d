/*
 * Thin static entry point that formats an enum value through EnumHelper.
 */
package app.convert;

public final class EnumNames {
    public static String formatEnum(Class<?> enumType, long value) {
        return EnumHelper.format(enumType, value);
    }
}
