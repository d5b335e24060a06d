/*
 * Sample callback that decodes one pixel from the stream with the target encoder's readSample and
 * transformSample, then stores it at the given image position.
 */
package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

final class PixelWriter implements RasterFrame.SampleCallback
{
    private BaseEncoder target;
    private WritableRaster raster;
    private ColorModel colorModel;
    private Object data;

    PixelWriter(BaseEncoder target, WritableRaster raster, ColorModel colorModel, Object data)
    {
        this.target = target;
        this.raster = raster;
        this.colorModel = colorModel;
        this.data = data;
    }

    @Override
    public final void accept(int column, int row, int x, int y, ByteStream stream)
    {
        int sample = this.target.readSample(stream);
        sample = this.target.transformSample(sample);
        // getDataElements turns the int pixel into the raster's transfer type, and the same data
        // array is passed as scratch on every call.
        this.raster.setDataElements(x, y, this.colorModel.getDataElements(sample, this.data));
    }
}
