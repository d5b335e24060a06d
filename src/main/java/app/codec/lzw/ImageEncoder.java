/*
 * A VariableWidthEncoder with a one-byte block header and mode 3, which enables LzwEncoder's lossy
 * palette matching whenever maxDif is above zero.
 */
package app.codec.lzw;

import app.imaging.PathSegments;
import app.imaging.StateListener;

public class ImageEncoder extends VariableWidthEncoder
{
    public ImageEncoder(StateListener bufferProcessor,
                        int dataBits,
                        int maxDif,
                        PathSegments colors,
                        int size)
    {
        super(bufferProcessor, dataBits, 1, 3, maxDif, colors, size);
    }
}
