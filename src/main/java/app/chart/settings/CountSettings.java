package app.chart.settings;

/**
 * Count settings.  
 */
public class CountSettings extends LegacyOptions {

    /**
     * Initializes a new instance of the CountSettings class.
     */
    public CountSettings() { 
    } 

    /**
     * Initializes a new instance of the CountSettings class.
     * 
     * @param other The instance to copy the values from.
     */
    private CountSettings(CountSettings other) {
        // Only the base state is carried over. In the copy, count keeps its initial value of 0.
        super(other); 
    } 
 
    /** 
     * Gets a new instance of this object.
     */
    @Override 
    protected final Object newInstance() {
        return new CountSettings(this); 
    } 
 
    /**
     * Holds the count.
     */
    private int count = 0; 
}
