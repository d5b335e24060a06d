/*
 * FileHeader extended with three more ints, first, second and third, each set and read directly
 * with no validation or link to the inherited fields.
 */
package xmp.model;

public final class ExtendedFileHeader extends FileHeader
{
    private int first;
    private int second;
    private int third;
    
    // Getters
    public final int getFirst() { return this.first; }
    public final int getSecond() { return this.second; }
    public final int getThird() { return this.third; }
    
    // Setters
    public final void setFirst(int value) { this.first = value; }
    public final void setSecond(int value) { this.second = value; }
    public final void setThird(int value) { this.third = value; }
}
