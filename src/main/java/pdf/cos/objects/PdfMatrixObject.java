/*
 * Graphics node holding six doubles named a to f, an integer mode, and four outline values. Every
 * field is a plain value with its own getter and setter, and nothing is derived from the others.
 */
package pdf.cos.objects;

/**
 * Представляет плоскую матрицу трансформации, или ее часть.
 * 
 */
public class PdfMatrixObject extends PdfGraphicsObject 
{
    /**
     * All of these doubles default to zero, so an unset node returns zeros from every getter.
     */
    private double a;
    private double b;
    private double c;
    private double d;
    private double e;
    private double f;
    /**
     * Stored as given; no range of values is enforced here.
     */
    private int mode;
    /**
     * The outline extent that PathGeometryBuilder.buildBorder traces within (x from 0 to width, y
     * from 0 to minY) and the amounts of its S and Q corners. Read only there; the rectangle reader
     * sets them.
     */
    private double minY;
    /**
     * This width belongs to the outline values set together with minY. It is separate from the
     * line width inherited from PdfGraphicsObject.
     */
    private double width;
    /**
     * Stored independently of a to f; no setter in this class cross-checks them.
     */
    private double q;
    private double s;

    public final double getMinY()
    {
        return minY;
    }

    public final double getWidth()
    {
        return width;
    }

    public final double getQ()
    {
        return q;
    }

    public final double getS()
    {
        return s;
    }

    public final void setMinY(double value)
    {
        this.minY = value;
    }

    public final void setWidth(double value)
    {
        this.width = value;
    }

    public final void setQ(double value)
    {
        this.q = value;
    }

    public final void setS(double value)
    {
        this.s = value;
    }
 
    public final double getE() 
    { 
        return e; 
    }
    
    public final double getF() 
    { 
        return f; 
    }
    
    public final double getA() 
    { 
        return a; 
    }
    
    public final double getB() 
    { 
        return b; 
    }
    
    public final double getC() 
    { 
        return c; 
    }
    
    public final double getD() 
    { 
        return d; 
    }
    
    public final int getMode() 
    { 
        return mode; 
    }  
    
    public final void setMode(int value) 
    { 
        mode = value; 
    }  
    
    public final void setA(double value)
    { 
        a = value;
    }
    
    public final void setB(double value)
    { 
        b = value; 
    }

    public final void setC(double value)
    { 
        c = value;
    }
    
    public final void setD(double value)
    { 
        d = value;
    }
    
    public final void setE(double value)
    { 
        e = value; 
    }
    
    public final void setF(double value)
    { 
        f = value;
    }
}
