package graphics.metafile;

import app.io.BinaryReader;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.IntRect;

/**
 * Represents a Windows Metafile header.
 */
public class WmfHeader {

    private IntRect windowMin = IntRect.EMPTY.copy();
    private IntRect windowMax = IntRect.EMPTY.copy();
    private int widthUnits;
    private int heightUnits;
    private int dpiX;
    private int dpiY;

    private static int toDeviceUnits(float source, int units, int dpi) {
        // The value is source times units over dpi times 100, rounded half to even. For example,
        // 1000 with 254 units at dpi 254 gives 1000*254/25400 = 10.
        return FixedPointMath.roundHalfEvenFloat(source * units / (dpi * 100f));
    }

    /**
     * Returns the minimum window rectangle.
     */
    public IntRect getWindowMin() {
        return windowMin;
    }

    /**
     * Reads the Windows Meta File header from the binary reader.
     */
    public void read(BinaryReader reader) {
        // The first value is skipped and the second is kept as the header size. The final seek to
        // that position skips any fields this method does not read.
        reader.readUInt32();
        long headerSize = reader.readUInt32();
        // Each rectangle is built from four signed 32-bit corner values.
        IntRect.fromCorners(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32())
                .copyTo(windowMin);

        IntRect.fromCorners(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32())
                .copyTo(windowMax);
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        widthUnits = reader.readInt32();
        heightUnits = reader.readInt32();
        dpiX = reader.readInt32();
        dpiY = reader.readInt32();
        reader.getBaseStream().seek(headerSize, 0);
    }

    /**
     * Converts the Windows Meta File header to a rectangle.
     */
    final FloatRect toRect() {
        // Only windowMax feeds this rectangle, and windowMin is not used.
        return new FloatRect(
                toDeviceUnits(windowMax.getX(), widthUnits, dpiX),
                toDeviceUnits(windowMax.getY(), heightUnits, dpiY),
                toDeviceUnits(windowMax.getWidth(), widthUnits, dpiX),
                toDeviceUnits(windowMax.getHeight(), heightUnits, dpiY));
    }

    /**
     * Returns the width units divided by the horizontal units per 25.4.
     */
    public float getWidthInches() {
        // For example, 254 width units at dpiX 100 give 254/(100/25.4) ≈ 64.5. A dpiX of zero
        // gives Infinity, or NaN when the units are also zero.
        return (float) (widthUnits / ((double) dpiX / 25.4D));
    }

    /**
     * Returns the height units divided by the vertical units per 25.4.
     */
    public float getHeightInches() {
        return (float) (heightUnits / ((double) dpiY / 25.4D));
    }

}
