/*
 * Graphics node that stores a point array and an integer index array, each set separately. The two
 * arrays are not checked against each other here, and both are held by reference.
 */
package pdf.cos.objects;

import app.graphics.model.Point2;

/**
 * Графический узел с массивом точек и массивом индексов.
 * 
 */ 
public class PdfIndexedPoints extends PdfGraphicsObject
{
    private Point2[] points;
    private int[] indices;
    
    public final void setIndices(int[] value) 
    { 
        this.indices = value; 
    }
    
    public final void setPoints(Point2[] value) 
    { 
        this.points = value; 
    }
    
    public final Point2[] getPoints() 
    { 
        return this.points; 
    }
    
    public final int[] getIndices() 
    { 
        return this.indices; 
    }   
}
