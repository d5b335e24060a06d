/*
 * Style node holding a short weight, a double size, a Color2 reached through getFont and an
 * IntList reached through getColor, plus the inherited integer value.
 */
package pdf.cos.objects;

import app.graphics.model.Color2;
import app.veldevan.IntList;

/**
 * Представляет узел PDF, или часть PDF, дающую данные о стиле.
 * 
 */
public class PdfStyleObject extends PdfIntObject 
{

    private short weight;
    /**
     * The Color2 and IntList fields are held by reference and stay null until set.
     */
    private Color2 font;
    private IntList color;
    private double size;
    
    public final void setColor(IntList value) 
    { 
        this.color = value; 
    }
    
    public final void setWeight(short value) 
    { 
        this.weight = value;
    }

    public final short getWeight() 
    { 
        return this.weight; 
    }
    
    public final double getSize() 
    { 
        return this.size;
    }
    
    public final Color2 getFont() 
    { 
        return this.font; 
    }
    
    public final IntList getColor() 
    { 
        return this.color; 
    }
    
    public final void setFont(Color2 value) 
    { 
        this.font = value; 
    }
    
    public final void setSize(double value) 
    { 
        this.size = value;
    }
    
}
