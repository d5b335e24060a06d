/*
 * Graphics node that keeps a point array and a raw byte array next to each other. It inherits line
 * width, style and miter limit from PdfGraphicsObject, and both arrays are stored by reference.
 */
package pdf.cos.objects;

import app.graphics.model.Point2;

/**
 * Представляет узел PDF, имеющий статус объекта пути.
 * 
 */
public class PdfPathObject extends PdfGraphicsObject 
{
    private Point2[] points;
    private byte[] data;
    
    public final void setPoints(Point2[] value) 
    { 
        this.points = value; 
    }
    
    public final Point2[] getPoints() 
    { 
        return this.points; 
    }
    
    public final byte[] getData() 
    { 
        return this.data; 
    }
    
    public final void setData(byte[] value)
    { 
        this.data = value; 
    }
}
