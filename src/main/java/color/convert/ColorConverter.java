/*
 * Single-method contract that maps one color representation to another.
 */
package color.convert;

public interface ColorConverter<TFrom, TTo> {
    TTo convert(TFrom colorValue);
}
