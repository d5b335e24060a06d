/*
 * Decodes integer pixel data and passes the resulting bytes and row counts straight to the
 * caller's listener, with no compression. The decoder is built once in the constructor from the
 * image options, width, height and pixel stride. Each decodeInts call with non-null data wraps the
 * listener in a new PassThroughSink; null data does nothing. decodeBytes is not supported.
 */
package a.a.a.x5.b.a.rle;

import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.StateListener;
import app.buffer.api.Flushable;
import app.convert.NotSupportedException;
import app.chart.settings.ImageFileDirectory;

public class StripCopyLoader
    extends PixelDecoder
{
    private StripCopyLoader.PassThroughSink sink;
    private final ImageDataDecoder decoder;

    public StripCopyLoader(ImageFileDirectory directory, int width, int height)
    {
        super(directory, width, height);
        this.decoder = PixelDecoder.createDecoder(this.getOptions(), width, height, this.getPixelStride());
    }

    @Override
    public void decodeBytes(byte[] data, IntRect bounds, StateListener listener, RenderSettings settings)
    {
        throw new NotSupportedException();
    }

    @Override
    public void decodeInts(int[] data, IntRect bounds, StateListener listener)
    {
        if (data != null)
        {
            // A new sink on each call means each call reports to its own listener, unlike
            // PackBitsStripLoader, which keeps the first one.
            this.sink = new StripCopyLoader.PassThroughSink(listener);
            this.decoder.decodeInts(data, this.sink);
        }
    }

    static final class PassThroughSink
        implements Flushable, StateListener
    {
        private final StateListener target;

        public PassThroughSink(StateListener target)
        {
            this.target = target;
            this.flush();
        }

        @Override
        public final void writeBytes(byte[] data, int length)
        {
            this.target.writeBytes(data, length);
        }

        /**
         * Nothing is buffered, so flush does nothing, including the call from the constructor.
         */
        @Override
        public final void flush()
        {
        }

        @Override
        public final void onIndexChanged(int rows)
        {
            this.target.onIndexChanged(rows);
        }

        @Override
        public final void onFinished()
        {
            this.target.onFinished();
        }
    }
}
