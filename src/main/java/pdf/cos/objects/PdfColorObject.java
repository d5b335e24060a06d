/*
 * Carries a raw byte buffer with an integer width and height, next to the integer value it
 * inherits. Each field is set on its own, and nothing here checks that the buffer length fits the
 * dimensions.
 */
package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, дающую цветовые данные.
 * 
 */
public class PdfColorObject extends PdfIntObject 
{
    /**
     * The array is stored and returned by reference, so callers share it with this node.
     */
    private byte[] bytes;
    private int width;
    private int height;
    
    public final byte[] getBytes() 
    { 
        return this.bytes; 
    }    
    
    public final void setBytes(byte[] value) 
    { 
        this.bytes = value; 
    }    
    
    public final void setHeight(int value) 
    { 
        this.height = value; 
    }
    
    public final void setWidth(int value) 
    { 
        this.width = value;
    }        
    
    public final int getHeight() 
    { 
        return this.height;
    }
    
    public final int getWidth() 
    { 
        return this.width;
    }    
}
