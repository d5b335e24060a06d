/*
 * Holds four edge coordinates of a frame as doubles, each set separately. The height and width are
 * computed from those edges on every call instead of being stored. Because it is a PdfContainer,
 * it can also hold child nodes.
 */
package pdf.cos.objects;

import a.a.a.x5.b.a.array.MathOps;

/**
 * Обрамление
 * 
 */ 
public class PdfBoundingBox extends PdfContainer
{
    private double left;
    private double bottom;
    private double top;
    private double right;
    
    /**
     * Высота обрамления.
     */
    public final double getHeight() 
    { 
        // MathOps.absDouble keeps the result non-negative, whichever of the two fields is larger.
        return MathOps.absDouble(this.right - this.bottom);
    }
    
    /**
     * Ширина обрамления.
     */
    public final double getWidth() 
    { 
        // The absolute value also applies here, so an extent is never negative.
        return MathOps.absDouble(this.top - this.left); 
    }
    
    public final double getLeft() 
    { 
        return this.left;
    }
    
    public final double getBottom() 
    { 
        return this.bottom; 
    }

    public final void setLeft(double value)
    { 
        this.left = value;
    }
    
    public final void setBottom(double value)
    { 
        this.bottom = value;
    }    
    
    public final void setTop(double value)
    { 
        this.top = value;
    }        
    
    public final void setRight(double value)
    { 
        this.right = value;
    }           
}
