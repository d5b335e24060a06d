package app.css.values;

import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Holds a string value.
 */

public class TextValue extends DefaultHolder {
    
    /**
     * Set only by the constructor.
     */
    private String text;
    
    /** Gets the `string` value of the data. */
    public String getText() { return this.text; }
    
    /**
     * Creates a holder for the given text.
     * 
     * @param text The `string` value to initialize the value of holder.
     */
    public TextValue(String text) { this.text = text; }
}
