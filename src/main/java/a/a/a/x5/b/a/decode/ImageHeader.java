/*
 * Image record whose name and size are fixed at construction; only the pixel array can be replaced
 * afterwards.
 */
package a.a.a.x5.b.a.decode;

public class ImageHeader {
    private String name;
    private int width;
    private int height;
    /**
     * The 12-element default is always replaced by the constructor argument.
     */
    private int[] pixels = new int[12];

    public ImageHeader(String name, int width, int height, int[] pixels) {
        this.name = name;
        this.width = width;
        this.height = height;
        // The array is stored and returned by reference, so callers share it and can change its
        // contents.
        this.pixels = pixels;
    }

    public String getName() {
        return name;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }
}
