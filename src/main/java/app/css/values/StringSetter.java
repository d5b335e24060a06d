package app.css.values;

/**
 * Exposes a method that sets a text.
 */
public interface StringSetter extends TextKind
{
    /** Sets the given value...*/
    void set(String text);
}
