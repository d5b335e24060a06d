/*
 * Small mutable header holding an int count and two byte flags; the accessors read and write the
 * fields directly, and unset values read as zero.
 */
package a.a.a.x5.b.a.codec;

public class SampleHeader {

    private int count;
    private byte flagA;
    private byte flagB;


    public int getCount() {
        return count;
    }

    public void setFlagA(final byte value) {
        this.flagA = value;
    }

    public void setCount(final int value) {
        this.count = value;
    }

    public byte getFlagA() {
        return flagA;
    }

    public void setFlagB(final byte value) {
        this.flagB = value;
    }

    public byte getFlagB() {
        return flagB;
    }



}
