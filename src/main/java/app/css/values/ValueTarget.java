package app.css.values;

/**
 * Provides an accessor for values.
 */

public interface ValueTarget extends TextKind
{
    /** Gets the values. */
    StringEnumerable getValues();
}
