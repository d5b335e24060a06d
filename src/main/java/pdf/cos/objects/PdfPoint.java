package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, содержащую точку на плоскости.
 * 
 */
public class PdfPoint extends PdfNode 
{
    /**
     * Both coordinates start at 0, and this node has no disposal step of its own.
     */
    private double x;
    private double y;

    public final double getY() 
    { 
        return this.y;
    }
    
    public final double getX() 
    { 
        return this.x; 
    }
    
    public final void setY(double value) 
    { 
        this.y = value; 
    }
    
    public final void setX(double value) 
    { 
        this.x = value;
    }
}
