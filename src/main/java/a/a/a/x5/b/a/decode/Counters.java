/*
 * Plain holder for a long total and an int width and height, each read and written only through
 * its own getter and setter.
 */
package a.a.a.x5.b.a.decode;

public class Counters {
    /**
     * Backs getTotal and setTotal despite its name.
     */
    private long space;
    private int width, height;

    public long getTotal() {
        return space;
    }

    public void setWidth(int value) {
        width = value;
    }

    public void setTotal(long value) {
        space = value;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getHeight() {
        return height;
    }

}
