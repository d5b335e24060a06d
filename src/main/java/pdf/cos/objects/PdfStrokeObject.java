/*
 * Graphics node holding one Point2. It starts as a new Point2 and passes through Point2.copy on
 * both get and set, so setPoint(null) throws NullPointerException.
 */
package pdf.cos.objects;

import app.graphics.model.Point2;

/**
 * Представляет узел PDF, имеющий состояние потока объекта.
 * 
 */ 
public class PdfStrokeObject extends PdfGraphicsObject
{
    private Point2 point = new Point2();
    
    public final Point2 getPoint() 
    { 
        return point.copy();
    }
    
    public final void setPoint(Point2 value) 
    { 
        this.point = value.copy();
    }
}
