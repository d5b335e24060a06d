package app.chart.settings;

/**
 * Counter settings.  
 */
public class CounterSettings extends LegacyOptions {

    /**
     * Initializes a new instance of the CounterSettings class.
     */
    public CounterSettings() { 
    } 

    /**
     * Initializes a new instance of the CounterSettings class.
     * 
     * @param other The instance to copy the values from.
     */
    private CounterSettings(CounterSettings other) {
        super(other); 
        // The level has no setter, so this copy is the only way an instance gets a level other
        // than its initial 0.
        this.level = other.level; 
    } 

    /**
     * Gets the level.
     * 
     * @return The level.
     */
    public final int getLevel() { 
        return this.level; 
    } 
 
    /**
     * Holds the level state.
     */
    private int level = 0; 
 
    /** 
     * Gets a new instance of this object.
     */
    @Override 
    protected final Object newInstance() { 
        // The copy is built by the private constructor, so the base options and the level move
        // together into the new instance.
        return new CounterSettings(this); 
    } 
}
