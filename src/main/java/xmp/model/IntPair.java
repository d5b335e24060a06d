/*
 * Two independent ints, first and second, each set and read directly without any validation.
 */
package xmp.model;

public final class IntPair extends BaseItem
{
    private int first;
    private int second;
    
    public final int getSecond() { return this.second; }
    public final int getFirst() { return this.first; }
    
    public final void setFirst(int value) { this.first = value; }
    public final void setSecond(int value) { this.second = value; }
}
