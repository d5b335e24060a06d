package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, представляющую целочисленное значение.
 * 
 */
public class PdfIntObject extends PdfNode  
{
    /**
     * Defaults to 0; subclasses add their own fields beside this value.
     */
    private int value;

    public final int getValue() 
    { 
        return this.value;
    }

    public final void setValue(int value) 
    { 
        this.value = value;
    }
}
