package app.chart.settings;

/**
 * View settings.  
 */
public class ViewSettings extends DirectoryBase {

    /**
     * Initializes a new instance of the ViewSettings class.
     */
    public ViewSettings() { 
    } 

    /**
     * Initializes a new instance of the ViewSettings class.
     * 
     * @param other Another instance.
     */
    private ViewSettings(ViewSettings other) { 
        super(other);
    } 
    
    /** 
     * Gets a new instance of this object.
     */
    @Override 
    protected final Object newInstance() { 
        // The copy is built by the private constructor, which only calls the base copy because
        // this class holds no fields of its own.
        return new ViewSettings(this); 
    } 
}
