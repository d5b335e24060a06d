/*
 * Declares the one lookup that FormatProvider inherits and then redeclares.
 */
package a.a.a.x5.b.a.array;

/**
 * What parsing and formatting ask of a culture or format object: the formatting object of a given
 * type (number format, date format), or null.
 */
public interface ParseContext {
    Object getFormat(TypeInfo type);
}
