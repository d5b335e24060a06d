package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, представляющую массив байтов данных.
 * 
 */
public class PdfByteString extends PdfIntObject
{
    private byte[] bytes;
    
    /**
     * Returns the stored array itself, so writes by the caller change this node. It is null after
     * disposal.
     */
    public final byte[] getBytes() 
    { 
        return this.bytes;
    }
    
    public final void setBytes(byte[] value) 
    { 
        this.bytes = value;
    }
    
    @Override
    protected final void disposeUnmanaged()
    {
        this.bytes = null;
    }
}
