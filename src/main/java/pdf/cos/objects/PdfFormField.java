/*
 * Describes one form field: a name, integer flags, a double value, a link to an owning PdfRecord
 * and a PdfStyleObject, on top of the integer value it inherits.
 */
package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, дающую данные видимой колонки шаблона.
 * 
 */
public class PdfFormField extends PdfIntObject 
{
    private String name;
    private int flags;
    private double value;
    /**
     * This link is separate from the node parent held by PdfNode. It is written through
     * setParent(PdfRecord), an overload of the inherited setParent(PdfContainer), and read through
     * getParentRecord.
     */
    private PdfRecord parent;
    private PdfStyleObject kids;

    public final String getName() 
    { 
        return this.name;
    }
    
    /**
     * Returns the double field only. The inherited getValue still returns the separate integer,
     * and setValue(double) writes only this double.
     */
    public final double getDoubleValue() 
    { 
        return this.value; 
    }    
    
    public final void setParent(PdfRecord value)
    { 
        this.parent = value;
    }
    
    public final void setKids(PdfStyleObject value)
    { 
        this.kids = value; 
    }
    
    public final int getFlags() 
    { 
        return this.flags;
    }
    
    public final PdfRecord getParentRecord() 
    { 
        return this.parent; 
    }    
    
    public final PdfStyleObject getKids()
    { 
        return this.kids; 
    }      
    
    public final void setFlags(int value) 
    { 
        this.flags = value;
    }
    
    public final void setName(String value) 
    { 
        this.name = value; 
    }
    
    public final void setValue(double value) 
    { 
        this.value = value; 
    }
    
}
