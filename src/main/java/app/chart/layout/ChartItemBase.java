package app.chart.layout;

import app.collections4.ObjectList;
import app.forms.Rectangle3;

/** 
 * Represents a base class for a chart item. 
 */ 
abstract class ChartItemBase { 
 
    /** 
     * Initializes a new instance of the ChartItemBase class. 
     * 
     * @param data The text items.
     * @param format The format.
     */ 
    public ChartItemBase(ObjectList<ShapeElement> data, Rectangle3 format) { 
        // The list and rectangle are stored as given, so later changes the caller makes through
        // the same references show here.
        this.data = data; 
        this.format = format; 
    } 
 
    /**
     * Holds the text items.
     */
    protected ObjectList<ShapeElement> data; 
 
    /**
     * Holds the format.
     */
    protected Rectangle3 format;
}
