/*
 * Parses a big-endian bitmap resource that has a bounding rectangle at byte 8 and, from byte 28,
 * five channel sections, each stored raw or LZW-compressed. The constructor decodes the first
 * three sections through decodeSection, which advances a shared one-element offset. It interleaves
 * them into a buffer of four bytes per pixel, with channel c at byte 2 - c and byte 3 set to 0xFF,
 * then block-copies that buffer into the int pixel array. It also keeps the file's bytes from the
 * start to 26 bytes past the last section as raw data. Bad sizes or ranges raise
 * IllegalArgumentException.
 */
package app.spline;

import app.geometry.util.BigEndianCodec;
import app.core.imaging.engine.internal.impl.codec.LzwStream;
import app.convert.ObjectUtil;
import app.image.raster.Pair;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;

/**
 * Decodes a channel-based bitmap resource into 32-bit pixels
 */
public class BitmapDecoder
{
    private IntRect header = new IntRect();
    private int totalSize;
    private int dataOffset;

    private int[] pixels;
    private byte[] rawData;

    public BitmapDecoder(byte[] imsfFile)
    {
        totalSize = BigEndianCodec.readInt(imsfFile, 0);
        BigEndianCodec.readInt(imsfFile, 4);
        header = readHeader(imsfFile, 8);
        dataOffset = BigEndianCodec.readInt(imsfFile, 24);

        // Four bytes per pixel, so a 100 x 50 rectangle gives 20000 bytes; checkedArea's limit
        // also keeps the pixel count below from overflowing.
        int decompressedLen = checkedArea(this.header, 4);
        byte[] buffer = new byte[decompressedLen];
        pixels = new int[header.getWidth() * header.getHeight()];

        int sectionDataOffset = 28;

        // Five channel sections; only the first three are copied into the pixel buffer
        for (int channel = 0; channel <= 4; channel++)
        {
            // The length stored at offset + 4 counts the section's bytes after its first 8, which
            // is why sections advance by length + 8.
            int sectionLength = BigEndianCodec.readInt(imsfFile, sectionDataOffset + 4);
            if (sectionLength == 0)
            {
                // An empty section still takes its fixed 31 header bytes.
                sectionDataOffset += 31;
            }
            else
            {
                if (channel <= 2)
                {
                    // The one-element array lets decodeSection hand back the advanced offset
                    // together with the data.
                    int[] tmp = new int[]{ sectionDataOffset };
                    Pair<byte[], IntRect> channelParams = decodeSection(imsfFile, sectionLength, tmp);
                    sectionDataOffset = tmp[0];
                    byte[] channelData = (byte[])channelParams.getFirst();

                    int channelDataLength = ((IntRect)channelParams.getSecond()).getWidth() * ((IntRect)channelParams.getSecond()).getHeight();
                    // Keeps the interleave writes inside buffer, whose size is four times
                    // pixels.length.
                    if (channelDataLength > pixels.length)
                    {
                        throw new IllegalArgumentException("Channel size exceeds image size");
                    }
                    for (int ii = 0; ii < channelDataLength; ii++)
                    {
                        // Channel 0 lands at byte 2 of each pixel, channel 1 at byte 1 and channel
                        // 2 at byte 0.
                        buffer[(ii << 2) + (2 - channel)] = channelData[ii];
                    }
                }
                else
                {
                    // Channels 3 and 4 are skipped by their full size without being decoded.
                    sectionDataOffset += sectionLength + 8;
                }
            }
        }

        // The raw copy extends 26 bytes past the last section, and checkRange rejects the file if
        // those bytes are absent.
        sectionDataOffset += 26;
        checkRange(imsfFile, 0, sectionDataOffset);
        rawData = new byte[sectionDataOffset];
        System.arraycopy(imsfFile, 0, rawData, 0, sectionDataOffset);

        // Alpha is fully opaque
        for (int ii = 0; ii < decompressedLen; ii++)
        {
            if (ii % 4 == 3)
            {
                buffer[ii] = (byte)0xFF;
            }
        }

        ArrayHelper.blockCopy(SystemArray.wrapVector(buffer), 0, SystemArray.wrapVector(pixels), 0, decompressedLen);
    }

    private static Pair<byte[], IntRect> decodeSection(byte[] imsfFile, int length, int[] offset)
    {
        BigEndianCodec.readInt(imsfFile, offset[0] + 8);
        IntRect header = readHeader(imsfFile, offset[0] + 12);
        BigEndianCodec.readShort(imsfFile, offset[0] + 28);
        boolean compressed = ObjectUtil.toBoolean(imsfFile[offset[0] + 30]);

        int decompressedLen = checkedArea(header, 1);
        byte[] decompressed = new byte[decompressedLen];

        if (compressed)
        {
            // Compressed data begins after the 23-byte section header plus 2 * width bytes: with
            // width 10 and length 100 it starts at offset + 51 and is 57 bytes long. Longs keep
            // the check from overflowing.
            checkRange(imsfFile, (long)offset[0] + 8 + 23 + ((long)header.getWidth() << 1),
                (long)length - 23 - ((long)header.getWidth() << 1));
            int compressedLen = length - 23 - (header.getWidth() << 1);
            byte[] compressedData = new byte[compressedLen];
            System.arraycopy(imsfFile, offset[0] + 8 + 23 + (header.getWidth() << 1), compressedData, 0,
                compressedLen);

            ByteArraySource byteArraySource = new ByteArraySource(compressedData);
            SeekableStream lzwStream = new SeekableStream(byteArraySource);
            lzwStream.setPosition(0);

            LzwStream decoder = new LzwStream(lzwStream, compressedLen);
            try
            {
                decoder.decodeInto(decompressed, 0, decompressedLen);
            }
            finally
            {
                // The stream is disposed even when decoding throws.
                decoder.dispose();
            }

            offset[0] += length + 8;
        }
        else
        {
            checkRange(imsfFile, (long)offset[0] + 8 + 23, (long)length - 23);
            // Raw data may be shorter than width * height, which leaves the remaining bytes zero,
            // but never longer.
            if (length - 23 > decompressedLen)
            {
                throw new IllegalArgumentException("Section data exceeds channel size");
            }
            System.arraycopy(imsfFile, offset[0] + 8 + 23, decompressed, 0, length - 23);
            offset[0] += length + 8;
        }

        return new Pair<byte[], IntRect>(decompressed, header);
    }

    private static int checkedArea(IntRect rect, int bytesPerPixel)
    {
        // The product is computed in long, so 50000 x 50000 is rejected instead of wrapping
        // negative.
        long area = (long)rect.getWidth() * rect.getHeight() * bytesPerPixel;
        if (rect.getWidth() < 0 || rect.getHeight() < 0 || area > Integer.MAX_VALUE)
        {
            throw new IllegalArgumentException("Invalid image dimensions");
        }
        return (int)area;
    }

    private static void checkRange(byte[] data, long offset, long length)
    {
        // Written as offset > data.length - length so no sum can overflow; a range ending exactly
        // at data.length passes.
        if (offset < 0 || length < 0 || offset > data.length - length)
        {
            throw new IllegalArgumentException("Section exceeds image data");
        }
    }

    private static IntRect readHeader(byte[] imsfFile, int offset)
    {
        int l32Left = BigEndianCodec.readInt(imsfFile, offset);
        int l32Top = BigEndianCodec.readInt(imsfFile, offset + 4);
        int l32Right = BigEndianCodec.readInt(imsfFile, offset + 8);
        int l32Bottom = BigEndianCodec.readInt(imsfFile, offset + 12);

        // The rectangle is stored as edges, so left 10 and right 110 give width 100.
        return new IntRect(l32Left, l32Top, l32Right - l32Left, l32Bottom - l32Top);
    }

    public final int[] getPixels()
    {
        // The internal array itself is returned, so changes to it are seen by later callers.
        return pixels;
    }

    public final int getRawLength()
    {
        return rawData.length;
    }

    public final byte[] getRawData()
    {
        return rawData;
    }
}
