/*
 * Mutable pair of ints, zero until set; SamplePacket keeps an array of 97 of these as its slots.
 */
package a.a.a.x5.b.a.codec;

public class IntPairHolder {

    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
