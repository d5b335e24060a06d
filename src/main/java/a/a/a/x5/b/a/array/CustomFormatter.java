/*
 * Declares the single hook through which a provider's formatter turns one argument and its spec
 * into text.
 */
package a.a.a.x5.b.a.array;

/**
 * A provider's own formatter: when a format provider hands one out, composite formatting passes
 * each argument and its format spec to it instead of the built-in formatting.
 */
public interface CustomFormatter {
    String format(String format, Object arg, FormatProvider formatProvider);
}
