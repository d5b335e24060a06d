/*
 * Sample callback that reads band 0 of the raster at each image position and has the encoder write
 * that sample to the stream through writePixel.
 */
package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;
import java.awt.image.Raster;

final class SampleEncoderAdapter implements RasterFrame.SampleCallback
{
    private RasterEncoder encoder;
    private Raster raster;

    SampleEncoderAdapter(RasterEncoder encoder, Raster raster)
    {
        this.encoder = encoder;
        this.raster = raster;
    }

    @Override
    public final void accept(int column, int row, int x, int y, ByteStream stream)
    {
        int sample = this.raster.getSample(x, y, 0);
        this.encoder.writePixel(sample, stream);
    }
}
