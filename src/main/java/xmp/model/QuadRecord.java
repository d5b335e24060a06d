/*
 * Four ints, each assigned by its own setter with no range check or link to the others.
 */
package xmp.model;

public final class QuadRecord extends BaseItem
{
    private int first;
    private int second;
    private int third;
    private int fourth;
    
    /**
     * Returns the stored value, 0 until setThird is called.
     */
    public final int getThird() { return this.third; }
    public final int getFourth() { return this.fourth; }
    
    public final void setFirst(int value) { this.first = value; }
    public final void setThird(int value) { this.third = value; }
    public final void setFourth(int value) { this.fourth = value; }
    public final void setSecond(int value) { this.second = value; }
}
