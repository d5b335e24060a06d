package app.chart.settings;

/**
 * Text settings.  
 */
public class TextSettings extends BaseOptions {

    /**
     * Initializes a new instance of the TextSettings class.
     */
    public TextSettings() {
    } 

    /** 
     * Initializes a new instance of the TextSettings class.
     * @param other The instance to copy values from.
     */
    private TextSettings(TextSettings other) {
        super(other);
    } 
 
    /** 
     * Gets a new instance of this object.
     */
    @Override 
    protected final Object newInstance() {
        // The private constructor only calls the base copy, since this class adds no fields.
        return new TextSettings(this); 
    } 
}
