/*
 * Holds image content: a pixel byte array with its width, height, bits per component and an
 * integer colour-space code. All of these are set independently and are not checked against each
 * other.
 */
package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, содержащую данные изображения.
 * 
 */
public class PdfImageData extends PdfIntObject
{
    /**
     * disposeUnmanaged drops only this array; the dimension and format fields keep their values.
     */
    private byte[] pixels;
    private int bitsPerComponent;
    private int width;
    private int height;
    private int colorSpace;
    
    public final byte[] getPixels() { return this.pixels; }
    
    public final int getBitsPerComponent() { return this.bitsPerComponent; }
    
    public final int getColorSpace() { return this.colorSpace; }
    
    public final void setBitsPerComponent(int value) { this.bitsPerComponent = value; }
    
    public final void setColorSpace(int value) { this.colorSpace = value; }
    
    public final void setPixels(byte[] arr) { this.pixels = arr; }
    
    public final void setHeight(int value) { this.height = value; }
    
    public final void setWidth(int value) { this.width = value; }
    
    /**
     * Высота изображения
     */
    public final int getHeight() { return this.height; }
    
    /**
     * Ширина изображения
     */
    public final int getWidth() { return this.width; }
    
    @Override
    protected final void disposeUnmanaged()
    {
        // Once the reference is released, getPixels returns null.
        this.pixels = null;
    }
 
    
}
