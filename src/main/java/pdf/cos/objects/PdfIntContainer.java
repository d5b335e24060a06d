/*
 * Container that stores an integer count set by callers. The count is not derived from, or checked
 * against, the children list.
 */
package pdf.cos.objects;

/**
 * Контейнер (коллекция) целочисленных значений узлов PDF
 * 
 */
public class PdfIntContainer extends PdfContainer
{
    private int count;
    
    public final int getCount() 
    { 
        return this.count; 
    }
    
    public final void setCount(int value) 
    { 
        this.count = value; 
    }
    
}
