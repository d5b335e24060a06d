package app.chart.settings;

import app.fax.tasks.BitFlags;

/**
 * Maps reference type names to their values.  
 */
final class ReferenceTypeMap extends BitFlags.WideFlags { 
 
    /**
     * Initializes a new instance of the ReferenceTypeMap class.
     */
    ReferenceTypeMap(Class enumType, Class valueType) { 
        super(enumType, valueType);
        // Each name maps to a fixed number, so changing a value changes how numbers stored
        // elsewhere are read back.
        addEntry("DefinedByDocument", 0L);
        addEntry("DefinedByOptions", 1L);
        addEntry("Relative", 2L); 
    } 
}
