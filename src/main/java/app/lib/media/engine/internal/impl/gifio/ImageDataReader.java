/*
 * Defers reading the frame's compressed data until rendering first needs it. It then builds one
 * GifFrameLoader from the joined sub-block bytes and forwards render, process and getOptions to
 * it. The frame given to attach may arrive before or after that loader exists, and reaches it
 * either way. Reading borrows the stream, so the position it was left at is restored afterwards.
 */
package app.lib.media.engine.internal.impl.gifio;

import app.gif.block.ImageDescriptorParser;
import app.imaging.ByteRectVisitor;
import app.imaging.IndexedPalette;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import image.gif.block.GifFrameLoader;
import image.gif.block.ImageOwner;

import java.io.ByteArrayOutputStream;

/**
 * The pixel source of one GIF image descriptor: on first use it reads the image data sub-blocks
 * that start at the given stream position (a size byte, then that many bytes, up to the zero
 * terminator or the end of the stream) and hands them to GifFrameLoader, which decodes the LZW
 * data and renders it. The stream position is restored after reading.
 */
public final class ImageDataReader implements ImageOwner
{
    private final SeekableStream stream;
    private final long dataPosition;
    private final boolean interlaced;
    private final IndexedPalette palette;
    private final int width;
    private final int height;
    private final int minCodeSize;
    private final ImageDescriptorParser parser;
    private a.a.a.x5.gif.GifImage frame;
    private GifFrameLoader loader;

    public ImageDataReader(SeekableStream stream, long dataPosition, boolean interlaced, IndexedPalette palette,
            int width, int height, int minCodeSize, ImageDescriptorParser parser)
    {
        this.stream = stream;
        this.dataPosition = dataPosition;
        this.interlaced = interlaced;
        this.palette = palette;
        this.width = width;
        this.height = height;
        this.minCodeSize = minCodeSize;
        this.parser = parser;
    }

    /**
     * synchronized so that concurrent first calls build the loader once; every later call returns
     * the same instance.
     */
    private synchronized GifFrameLoader getLoader()
    {
        if (this.loader == null)
        {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // The caller's position is saved before seeking to the data and is put back in
            // finally, even if a read throws.
            long saved = this.stream.getPosition();
            try
            {
                this.stream.setPosition(this.dataPosition);
                // A sub-block holds at most 255 bytes, the largest a size byte can give, so one
                // buffer serves every block.
                byte[] block = new byte[255];
                while (true)
                {
                    int size = this.stream.readByte();
                    // 0 is the terminator and a negative value the end of the stream; either ends
                    // the data.
                    if (size <= 0)
                        break;
                    int read = this.stream.read(block, 0, size);
                    if (read <= 0)
                        break;
                    data.write(block, 0, read);
                    // A short read means the stream ended inside a sub-block: the partial bytes
                    // are kept and reading stops. With size 10 and 6 bytes left, those 6 are kept.
                    if (read < size)
                        break;
                }
            }
            finally
            {
                this.stream.setPosition(saved);
            }
            // Truncated or empty data still makes a loader; the decoder gets whatever bytes were
            // gathered.
            this.loader = new GifFrameLoader(data.toByteArray(), this.minCodeSize, this.width, this.height, this.interlaced, this.palette);
            // A frame attached before the first read is handed on now.
            if (this.frame != null)
                this.loader.attach(this.frame);
        }
        return this.loader;
    }

    @Override
    public void attach(a.a.a.x5.gif.GifImage frame)
    {
        this.frame = frame;
        // When the loader already exists it gets the frame at once; otherwise getLoader passes the
        // frame on when it creates the loader.
        if (this.loader != null)
            this.loader.attach(frame);
    }

    @Override
    public boolean isReady()
    {
        // Always ready, since the data is read on demand by the calls below.
        return true;
    }

    @Override
    public void render(IntRect clip, RowWriter sink)
    {
        // Whichever of render, process or getOptions comes first triggers the read.
        getLoader().render(clip, sink);
    }

    @Override
    public void process(IntRect area, RenderSettings settings, ByteRectVisitor visitor)
    {
        getLoader().process(area, settings, visitor);
    }

    @Override
    public RenderSettings getOptions()
    {
        return getLoader().getOptions();
    }
}
