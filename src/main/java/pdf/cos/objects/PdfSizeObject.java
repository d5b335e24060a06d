/*
 * Container that also stores a pair of integers, x and y. They are independent of its children and
 * are not checked.
 */
package pdf.cos.objects;

/**
 * Хранится значение размера
 * 
 */ 
public class PdfSizeObject extends PdfContainer
{
    private int x;
    private int y;
    
    public final int getX() { return this.x; }
    
    public final int getY() { return this.y; }
    
    public final void setX(int value) { this.x = value; }
    
    public final void setY(int value) { this.y = value; }
}
