/*
 * Pairs a name string with short flags, on top of the inherited integer value. Both are stored as
 * given, with no checks.
 */
package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, дающую наименование данных.
 * 
 */
public class PdfNameObject extends PdfIntObject
{
    private String name;
    private short flags;
    
    public final String getName()
    { 
        return this.name;
    }
    
    public final void setFlags(short value)
    { 
        this.flags = value;
    }
    
    public final short getFlags()
    { 
        return this.flags;
    }
    
    public final void setName(String value)
    { 
        this.name = value;
    }
}
