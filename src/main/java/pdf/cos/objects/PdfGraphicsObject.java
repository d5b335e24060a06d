/*
 * Base for drawable nodes, holding a line width, a miter limit and a FloatRect style for its
 * subclasses.
 */
package pdf.cos.objects;

import app.imaging.FloatRect;

/**
 * Узел фрафического объекта модели PDF
 * 
 */
public abstract class PdfGraphicsObject extends PdfNode 
{

    private double lineWidth;
    /**
     * getStyle and setStyle pass through FloatRect.copy rather than handing out the stored
     * reference. setStyle calls copy on its argument, so a null argument throws
     * NullPointerException.
     */
    private FloatRect style = new FloatRect();
    private double miterLimit;
    
    public final FloatRect getStyle() 
    { 
        return this.style.copy();
    }
    
    public final double getMiterLimit() 
    { 
        return this.miterLimit;
    }
    
    public final double getLineWidth() 
    { 
        return this.lineWidth;
    }
    
    public final void setStyle(FloatRect value) 
    { 
        this.style = value.copy();
    }
    
    public final void setMiterLimit(double value)
    { 
        this.miterLimit = value;
    }
    
    public final void setLineWidth(double value)
    { 
        this.lineWidth = value;
    }
}
