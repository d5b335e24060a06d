/*
 * Sample callback that reads one byte from the stream for each position and stores it as band 0 of
 * the raster; the byte is sign-extended to int for setSample.
 */
package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;
import java.awt.image.WritableRaster;

final class SampleWriter implements RasterFrame.SampleCallback
{
    private WritableRaster raster;

    SampleWriter(BilevelImage owner, WritableRaster raster)
    {
        this.raster = raster;
    }

    @Override
    public final void accept(int column, int row, int x, int y, ByteStream stream)
    {
        byte value = stream.readByte();
        this.raster.setSample(x, y, 0, value);
    }
}
