/*
 * Names a group of form fields: a name string plus an array of PdfFormField that is set and
 * returned as a whole, on top of the inherited integer value.
 */
package pdf.cos.objects;

/**
 * Представляет видимые колонки шаблона, или их части.
 * 
 */
public class PdfFieldList extends PdfIntObject 
{
    private String name;
    /**
     * Kept by reference; the array may be null until setFields is called.
     */
    private PdfFormField[] fields;

    public final String getName() 
    { 
        return this.name;
    }
    
    public final void setFields(PdfFormField[] value) 
    { 
        this.fields = value; 
    }
    
    public final PdfFormField[] getFields() 
    { 
        return this.fields;
    }
    
    public final void setName(String value) 
    { 
        this.name = value; 
    }
    
}
