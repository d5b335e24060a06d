/*
 * Copies an image's pixel bytes out of native memory into a Java array during construction, and
 * keeps the width, height and depth beside them. The getters hand back those values and the array
 * itself.
 */
package image.codec;

import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.memory.NativeMemory;

final class RasterData {
    private final int width;
    private final int height;
    private final int bitDepth;
    private final byte[] data;

    /**
     * Populates this instance with data from the @ColorInfo object.
     *
     * @param handle
     *            The color information.
     */
    public RasterData(ColorInfo handle) {
        this.width = handle.getWidth();
        this.height = handle.getHeight();
        this.bitDepth = handle.getBitDepth();
        // The array length is getBitDepth() times getHeight(), so a depth of 4 with a height of 10
        // copies 40 bytes from the buffer.
        this.data = new byte[handle.getBitDepth() * handle.getHeight()];

        NativeMemory.readBytes(handle.getBuffer(), data, 0, data.length);
    }

    public final byte[] getData() {
        // The internal array itself is returned, so changes a caller makes to it show through this
        // instance.
        return this.data;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getDepth() {
        return this.bitDepth;
    }
}
