package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, дающую данные номера страницы.
 * 
 */
public class PdfPageNumber extends PdfIntObject 
{
    /**
     * The page number is separate from the int value inherited from PdfIntObject.
     */
    private int number;
 
    public final int getNumber() 
    { 
        return this.number; 
    }    
    
    public final void setNumber(int value) 
    { 
        this.number = value;
    }
}
