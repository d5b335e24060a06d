/*
 * Container that stores a pair of double coordinates, a Point2, and integer index and count
 * fields. The coordinates and the Point2 are separate fields, so setting one leaves the other
 * unchanged.
 */
package pdf.cos.objects;

import app.graphics.model.Point2;

/**
 * Представляет узел PDF, или часть PDF, дающую трансформационные данные.
 * 
 */
public class PdfTransform extends PdfContainer 
{
    private double x;
    private double y;
    private Point2 point;
    private int index;
    private int count;

    public PdfTransform()
    {
        // Starting with a new Point2 lets getPoint call copy before any setPoint has run.
        this.point = new Point2();
    }
    
    public final double getX() 
    { 
        return this.x; 
    }
    
    public final double getY() 
    { 
        return this.y;
    }
    
    public final Point2 getPoint() 
    {
        return this.point.copy();
    }
    
    public final int getIndex() 
    { 
        return this.index; 
    }
    
    public final int getCount() 
    { 
        return this.count;
    }
    
    public final void setIndex(int value) 
    { 
        this.index = value;
    }
    
    public final void setCount(int value) 
    { 
        this.count = value; 
    }
    
    public final void setPoint(Point2 value) 
    { 
        // Calls copy on the argument, so passing null throws NullPointerException.
        this.point = value.copy();
    }
    
    public final void setX(double value) 
    { 
        this.x = value; 
    }
    
    public final void setY(double value) 
    { 
        this.y = value; 
    }
    
}
