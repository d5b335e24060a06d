/*
 * Builds a thumbnail resource body: a 28-byte header from writeHeader followed by pixel data.
 * Format 0 writes the pixels as three planes made of bits 16-23, 8-15 and 0-7. Any other format
 * writes the output of an Encoder configured with the JpegOptions codec. compress() returns the
 * bytes cached by handleVersionOne when they are present; handleDefault clears that cache, and
 * while it is empty each call encodes afresh. prepareWrite checks that the pixel count equals
 * width*height, that planes is 1 and that bitsPerPixel is 24.
 */
package app.protocol.packets2;

import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.decode.Encoder;
import app.chart.settings.JpegOptions;
import app.io.files.ByteArraySource;
import app.psd.document.ImageResource;

/**
 * Represents a thumbnail image resource stored either as raw planes or compressed.
 */
public class ThumbnailRecord extends ImageResource
{
    /**
     * writeData tests for 0 to write raw planes. getDataLength, handleVersionOne and writeHeader's
     * size field test for 1 or 0.
     */
    private int format;
    private int width;
    private int height;
    /**
     * Holds one int per pixel. The raw writer takes bits 16-23, 8-15 and 0-7 of each as separate
     * planes.
     */
    private int[] pixels;
    /**
     * Filled by handleVersionOne and cleared by handleDefault. While it is null, compress()
     * encodes again on every call.
     */
    private byte[] compressed;
    private JpegOptions codec = new JpegOptions();
    /**
     * prepareWrite rejects any other value. It also feeds getStride, and writeHeader writes it.
     */
    private short bitsPerPixel = 24;  // 32 does not work
    private short planes = 1;
    
    public ThumbnailRecord() 
    {
        setResourceId((short)1036);
    }
    
    /**
     * Returns the cached bytes if there are any. Otherwise it encodes pixels with a new Encoder
     * sized width by height into a ByteArraySource and returns the contents without storing them.
     */
    private byte[] compress()
    {
        byte[] result = this.compressed;
        if (result == null)
        {
            ByteArraySource bitmapData = new ByteArraySource();
            try
            {
                Encoder encoder = new Encoder(codec, width, height);
                try
                {
                    // The encoder is marked writable, all pixels are written over its bounds, and
                    // the output goes to bitmapData. close and dispose run in finally blocks even
                    // if encoding throws.
                    encoder.setWritable(true);
                    encoder.writePixels(encoder.getBounds(), this.pixels);
                    encoder.writeTo(bitmapData);
                }
                finally
                {
                    encoder.close();
                }
                result = bitmapData.toByteArray();
            }
            finally
            {
                bitmapData.dispose();
            }
        }
        return result;
    }

    @Override
    protected final void handleVersionOne() 
    {
        // While the cache is set, getDataLength, writeHeader and writeData all read the same
        // encoded bytes, so the declared length equals what is written.
        if (this.format == 1)
        {
            this.compressed = this.compress();
        }
        super.handleVersionOne();
    }

    @Override
    public final int getDataLength() 
    {
        int dataLength;
        if (this.format == 1)
        {
            dataLength = this.compress().length;
        }
        else
        {
            // Uses 3 bytes per pixel, so 160 × 120 gives 57600.
            dataLength = this.width * this.height * 3;
        }
        // Adds the 28 header bytes from writeHeader: six 4-byte ints and two 2-byte shorts.
        return 6 * 4 + 2 * 2 + dataLength;
    }

    @Override
    public final void prepareWrite() 
    {
        int[] pixels = this.pixels;
        int pixelsLength;
        
        // A null array counts as length 0, so it passes only when width*height is 0. For example,
        // 4 × 3 needs exactly 12 pixels.
        if (pixels == null)
        {
            pixelsLength = 0;
        }
        else
        {
            pixelsLength = pixels.length;
        }
        
        if (this.width * this.height != pixelsLength)
        {
            throw new app.error.ResourceException("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
        }
        if (this.planes != 1)
        {
            throw new app.error.ResourceException("Only single plane is supported.", this);
        }
        if (this.bitsPerPixel != 24)
        {
            throw new app.error.ResourceException("Only 24 bits per pixel is supported.", this);
        }
    }

    @Override
    protected final void handleDefault() 
    {
        // Dropping the cache makes the next compress() encode again from the current pixels and
        // codec.
        this.compressed = null;
        super.handleDefault();
    }
    
    /**
     Writes resource to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected void writeData(
            app.imaging.SeekableStream stream)
    {
        if (this.format == 0)
        {
            this.writeHeader(stream);
            int width = this.width;
            // Once prepareWrite has passed, width*height equals pixels.length, so il is three
            // bytes per pixel.
            int il = width * this.height * 3;
            FlatArray<Byte> buff = app.geometry.util.BufferUtil.allocateBytes(il);
            try
            {
                int bufferSize = buff.size();
                if (bufferSize == il)
                {
                    int dataLength = this.pixels.length;
                    // The red plane starts at 0, green at n and blue at 2n. For example, n = 4
                    // puts pixel 2's blue byte at index 2 + 8 = 10.
                    int lenPos = dataLength << 1;
                    
                    for (int i = 0; i < this.pixels.length; i++)
                    {
                        int c = this.pixels[i];
                        buff.set(i, (byte)(c >> 16));
                        buff.set(i + dataLength, (byte)(c >> 8));
                        buff.set(i + lenPos, (byte)c);
                    }

                    app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, buff.size());
                }
                else
                {
                    // write red
                    int cachePos = 0;
                    // cachePos carries across the three plane loops. Each loop copies up to the
                    // free space and flushes when the buffer is full.
                    int rest = pixels.length;
                    int pos = 0;
                    int cacheSize;
                    while (rest > 0)
                    {
                        cacheSize = a.a.a.x5.b.a.array.MathOps.minInt(rest, buff.size() - cachePos);
                        rest -= cacheSize;
                        while (cacheSize > 0)
                        {
                            buff.set(cachePos, (byte)(pixels[pos] >> 16));
                            cacheSize--;
                            cachePos++;
                            pos++;
                        }
                        if (cachePos == buff.size())
                        {
                            app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, buff.size());
                            cachePos = 0;
                        }
                    }

                    // green
                    pos = 0;
                    rest = pixels.length;
                    while (rest > 0)
                    {
                        cacheSize = a.a.a.x5.b.a.array.MathOps.minInt(rest, buff.size() - cachePos);
                        rest -= cacheSize;
                        while (cacheSize > 0)
                        {
                            buff.set(cachePos, (byte)(pixels[pos] >> 8));
                            cacheSize--;
                            cachePos++;
                            pos++;
                        }
                        if (cachePos == buff.size())
                        {
                            app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, buff.size());
                            cachePos = 0;
                        }
                    }

                    // blue
                    pos = 0;
                    rest = pixels.length;
                    while (rest > 0)
                    {
                        cacheSize = a.a.a.x5.b.a.array.MathOps.minInt(rest, buff.size() - cachePos);
                        rest -= cacheSize;
                        while (cacheSize > 0)
                        {
                            buff.set(cachePos, (byte)pixels[pos]);
                            cacheSize--;
                            cachePos++;
                            pos++;
                        }
                        if (cachePos == buff.size())
                        {
                            app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, buff.size());
                            cachePos = 0;
                        }
                    }
                    // Flushes the remainder. It writes zero bytes if the last plane ended exactly
                    // on a buffer boundary.
                    app.geometry.util.BufferUtil.writeTo(stream.getStream(), buff, 0, cachePos);
                }
            }
            finally
            {
                // The buffer is released whether or not a write throws.
                app.geometry.util.BufferUtil.release(buff);
            }
        }
        else
        {
            // compress() runs here and again inside writeHeader for the size field. Without the
            // cache from handleVersionOne, the pixels are encoded twice.
            byte[] bitmapData = this.compress();
            this.writeHeader(stream);
            stream.writeBytes(bitmapData);
        }
    }

    public final int getFormat() 
    {
        return this.format;
    }

    public final int getHeight() 
    {
        return this.height;
    }

    public final int getDataSize() 
    {
        // For example, width 10 at 24 bits gives a stride of 32, and height 5 then gives 32 × 5 ×
        // 1 = 160.
        return this.getStride() * this.height * this.planes;
    }

    public final int getWidth() 
    {
        return this.width;
    }

    /**
     * Writes, in order: format, width, height, stride, data size, payload size, bitsPerPixel and
     * planes. The payload size is getDataSize when format is 0 and the compressed length
     * otherwise.
     */
    protected final void writeHeader(
            app.imaging.SeekableStream stream)
    {
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.format));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.width));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.height));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.getStride()));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.getDataSize()));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.format == 0 ? this.getDataSize() : this.compress().length));
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(this.bitsPerPixel));
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(this.planes));
    }

    public final void setCodec(JpegOptions value) 
    {
        // compress() reads the codec only when it encodes. A codec set while bytes are cached is
        // not used until handleDefault clears the cache.
        this.codec = value;
    }

    public final int getStride() 
    {
        // Rounds a row of width × bitsPerPixel bits up to whole 32-bit words and returns the count
        // in bytes. For example, width 10 at 24 bits is 240 bits, which rounds up to 256 bits, or
        // 32 bytes.
        return (((this.width * this.bitsPerPixel) + 31) / 32) << 2;
    }

    public final int[] getPixels()
    {
        return this.pixels;
    }

    public final void setPixels(int[] value)
    {
        // Setting new pixels does not clear the compressed cache.
        this.pixels = value;
    }

    public final void setBitsPerPixel(short value) 
    {
        this.bitsPerPixel = value;
    }

    public final void setPlanes(short value) 
    {
        this.planes = value;
    }

    public final void setFormat(int value) 
    {
        this.format = value;
    }
    
    public final void setHeight(int value) 
    {
        this.height = value;
    }
    
    public final void setWidth(int value) 
    {
        this.width = value;
    }
}
