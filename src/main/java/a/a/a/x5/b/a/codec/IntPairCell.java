/*
 * Mutable pair of ints, zero until set. It has the same shape as IntPairHolder but is a separate
 * type, so the two are not interchangeable.
 */
package a.a.a.x5.b.a.codec;

public class IntPairCell {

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
