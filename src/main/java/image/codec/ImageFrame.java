package image.codec;

import app.util.UnitConverter;

/**
 * Defines the rectangle and resolution of an image.
 */
public class ImageFrame {
    private final int originX;
    private final int originY;
    private final int width;
    private final int height;
    private double dpiX;
    private double dpiY;
    private boolean useDefaultDpi;

    private ImageFrame(int originX, int originY, int width, int height, double dpiX, double dpiY) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.dpiX = dpiX;
        this.dpiY = dpiY;

        // A zero resolution on either axis resets both axes to 96 and marks the frame as
        // defaulted.
        if (dpiX == 0 || dpiY == 0) {
            this.useDefaultDpi = true;
            this.dpiX = 96;
            this.dpiY = 96;
        }
    }

    /**
     * Creates a frame with the specified dimensions.
     *
     * @param width
     *            Width of the frame.
     *
     * @param height
     *            Height of the frame.
     *
     * @param dpiX
     *            Horizontal resolution.
     *
     * @param dpiY
     *            Vertical resolution.
     *
     * @return A new instance of the @ImageFrame object.
     */
    public static ImageFrame ofSize(int width, int height, double dpiX, double dpiY) {
        return new ImageFrame(0, 0, width, height, dpiX, dpiY);
    }

    /**
     * Creates a frame at the specified location with the specified dimensions.
     *
     * @param left
     *            Left edge of the image.
     *
     * @param top
     *            Top edge of the image.
     *
     * @param right
     *            Right edge of the image.
     *
     * @param bottom
     *            Bottom edge of the image.
     *
     * @param dpiX
     *            Horizontal resolution.
     *
     * @param dpiY
     *            Vertical resolution.
     *
     * @return A new instance of the @ImageFrame object.
     */
    public static ImageFrame ofRect(int left, int top, int right, int bottom, double dpiX, double dpiY) {
        // Width and height are right minus left and bottom minus top, so reversed edges give
        // negative sizes.
        return new ImageFrame(left, top, right - left, bottom - top, dpiX, dpiY);
    }

    /**
     * Creates a frame of the specified size at a specific location, computing
     * the horizontal and vertical resolution.
     *
     * @param left
     *            Left edge of the image.
     *
     * @param top
     *            Top edge of the image.
     *
     * @param right
     *            Right edge of the image.
     *
     * @param bottom
     *            Bottom edge of the image.
     *
     * @param xDpi
     *            Value used to calculate the horizontal resolution.
     *
     * @param yDpi
     *            Value used to calculate the vertical resolution.
     *
     * @return A new instance of the @ImageFrame object.
     */
    public static ImageFrame ofDpi(int left, int top, int right, int bottom, int xDpi, int yDpi) {
        int width = right - left;
        int height = bottom - top;
        // A zero input leaves the resolution at 0, which the constructor then replaces with the 96
        // default.
        double dpiX = xDpi != 0 ? width / UnitConverter.emuToPoints(xDpi) : 0;
        double dpiY = yDpi != 0 ? height / UnitConverter.emuToPoints(yDpi) : 0;
        return new ImageFrame(left, top, width, height, dpiX, dpiY);
    }

    public boolean isDefaulted() {
        return this.useDefaultDpi;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public double getDpiY() {
        return this.dpiY;
    }
}
