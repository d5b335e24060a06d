/*
 * Holds the six values of one lock, fixed at construction: the rectangle's origin and size, the
 * mode flags and the requested pixel format. RasterDecoder reads them once in its constructor to
 * derive its geometry and row layout.
 */
package bitmap.codec;

/**
 * The region of one LockBits call: its rectangle, the lock mode (ImageLockMode flags: 1 read,
 * 2 write, 4 user input buffer) and the GDI+ pixel format the caller asked for.
 */
public final class LockRegion {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int lockMode;
    private final int pixelFormat;

    /**
     * Stores the values as given, with no range checks, so a zero or negative size passes straight
     * into RasterDecoder's row arithmetic.
     */
    public LockRegion(int x, int y, int width, int height, int lockMode, int pixelFormat) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.lockMode = lockMode;
        this.pixelFormat = pixelFormat;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLockMode() {
        return this.lockMode;
    }

    public int getPixelFormat() {
        return this.pixelFormat;
    }
}
