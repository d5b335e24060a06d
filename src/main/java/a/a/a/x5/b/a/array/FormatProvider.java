/*
 * Narrows ParseContext to formatting; getFormat is redeclared with the same signature and
 * contract.
 */
package a.a.a.x5.b.a.array;

/**
 * Gives a formatting object (number format, date format) for the type asked for, or null when it
 * has none of that type.
 */
public interface FormatProvider extends ParseContext {
    @Override
    Object getFormat(TypeInfo type);
}
