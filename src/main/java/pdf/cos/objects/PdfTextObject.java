package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, дающую текстовые данные.
 * 
 */
public class PdfTextObject extends PdfGraphicsObject 
{
    /**
     * Text position and weight are kept apart from the style, line width and miter limit inherited
     * from PdfGraphicsObject; both coordinates start at 0.
     */
    private double x;
    private double y;
    private boolean bold;
    
    public final void setBold(boolean value) 
    { 
        this.bold = value;
    }
    
    /**
     * Абсцисса текста
     */
    public final double getX() 
    { 
        return x;
    }

    /**
     * Ордината текста
     */
    public final double getY() 
    { 
        return y;
    }

    /**
     * Является ли текст жирным.
     */
    public final boolean isBold()
    { 
        return bold; 
    }
    
    public final void setX(double value)
    { 
        x = value;
    }
    
    public final void setY(double value)
    { 
        y = value; 
    }

}
