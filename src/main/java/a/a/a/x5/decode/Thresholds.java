/*
 * Stores the parameters as a plain bean: each setter assigns its value without checking range or
 * order, and every field starts at 0, so the reset interval reads 0 until it is set here.
 */
package a.a.a.x5.decode;

/**
 * JPEG-LS preset coding parameters: the largest sample value, the three context thresholds and
 * the interval after which the context counters are halved (64 by default).
 */
public class Thresholds {
    private int maxValue;
    private int threshold1;
    private int threshold2;
    private int threshold3;
    /**
     * Backs getResetInterval and setResetInterval; an instance whose setter has not run reports 0.
     */
    private int reset;

    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int value) { maxValue = value; }

    public int getThreshold1() { return threshold1; }
    public void setThreshold1(int value) { threshold1 = value; }

    public int getThreshold2() { return threshold2; }
    public void setThreshold2(int value) { threshold2 = value; }

    public int getThreshold3() { return threshold3; }
    public void setThreshold3(int value) { threshold3 = value; }

    public int getResetInterval() { return reset; }
    public void setResetInterval(int value) { reset = value; }
}
