package app.css.values;

/**
 * Provides a text together with a numeric kind.
 */
public interface TextKind
{
    /** Gets the textual content that is assigned to this. */
    String getText();
    
    /** Sets the given value as the value of this. */
    void setText(String value);
    
    /** Gets the numeric kind of this. */
    short getKind();
}
