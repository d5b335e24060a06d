/*
 * Buffers the whole input stream on first use, parses the ICONDIR into per-entry offsets and
 * sizes, and decodes one entry per read call. Every public method goes through readDirectory, and
 * setInput clears its cache so that a new input is parsed afresh. PNG entries go to ImageIO
 * directly. Bitmap entries either have their 32-bit pixels unpacked here or are rebuilt as a
 * standalone BMP for ImageIO, after which the AND mask is applied pixel by pixel. No metadata is
 * offered, and the read parameter is not used.
 */
package app.core.port.platform.runtime.system.icon;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads Windows icon (.ico) and cursor (.cur) files: a directory of images, each a PNG stream or a
 * device-independent bitmap whose AND mask gives the transparent pixels. Every image comes back
 * as ARGB.
 */
public class IconReader extends ImageReader
{
    /**
     * Holds the whole file's bytes; it is assigned only after every directory entry has passed its
     * bounds check, and readDirectory treats non-null as already loaded.
     */
    private byte[] data;
    private int[] offsets;
    private int[] sizes;

    public IconReader(ImageReaderSpi originatingProvider)
    {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata)
    {
        // Drops the cached file so the next call parses the new input instead of the old one.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        data = null;
        offsets = null;
        sizes = null;
    }

    /**
     * Little-endian unsigned 16-bit read, the byte order of the icon format.
     */
    private static int u16(byte[] b, int at)
    {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    /**
     * Little-endian 32-bit read; a set top bit yields a negative int, which the entry checks
     * reject.
     */
    private static int i32(byte[] b, int at)
    {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private void readDirectory() throws IOException
    {
        if (data != null)
        {
            return;
        }
        if (!(getInput() instanceof ImageInputStream))
        {
            throw new IllegalStateException("Input not set");
        }
        ImageInputStream in = (ImageInputStream)getInput();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
        {
            all.write(buffer, 0, n);
        }
        byte[] bytes = all.toByteArray();
        // ICONDIR: reserved 0, type 1 (icon) or 2 (cursor), entry count; 16-byte entries follow.
        if (bytes.length < 6 || u16(bytes, 0) != 0 || (u16(bytes, 2) != 1 && u16(bytes, 2) != 2))
        {
            throw new IIOException("Not an icon file.");
        }
        int count = u16(bytes, 4);
        // Every declared entry must be present: three entries need at least 6 + 48 = 54 bytes.
        if (bytes.length < 6 + count * 16)
        {
            throw new IIOException("The icon directory is truncated.");
        }
        offsets = new int[count];
        sizes = new int[count];
        for (int i = 0; i < count; i++)
        {
            int entry = 6 + i * 16;
            // Within a 16-byte entry, bytes 8 to 11 hold the image size and bytes 12 to 15 hold
            // its offset in the file.
            sizes[i] = i32(bytes, entry + 8);
            offsets[i] = i32(bytes, entry + 12);
            // The sum is taken as a long so that a large offset plus size cannot wrap to a small
            // int and pass.
            if (offsets[i] < 0 || sizes[i] < 0 || (long)offsets[i] + sizes[i] > bytes.length)
            {
                throw new IIOException("Icon image " + i + " lies outside the file.");
            }
        }
        data = bytes;
    }

    private void checkIndex(int imageIndex) throws IOException
    {
        // Loads the directory first, so an index check on a fresh input also parses the file.
        readDirectory();
        if (imageIndex < 0 || imageIndex >= offsets.length)
        {
            throw new IndexOutOfBoundsException("imageIndex");
        }
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException
    {
        readDirectory();
        return offsets.length;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException
    {
        // Decodes the full image just to report its size; getHeight does the same.
        return read(imageIndex, null).getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException
    {
        return read(imageIndex, null).getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException
    {
        checkIndex(imageIndex);
        // Every entry is reported as TYPE_INT_ARGB, which matches what read always returns.
        return Collections.singletonList(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB)).iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata()
    {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex)
    {
        return null;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
    {
        checkIndex(imageIndex);
        int offset = offsets[imageIndex];
        int size = sizes[imageIndex];
        // A PNG stream starts with its 8-byte signature, 0x89 'P' 'N' 'G'.
        if (size >= 8 && (data[offset] & 0xFF) == 0x89 && data[offset + 1] == 'P' && data[offset + 2] == 'N' && data[offset + 3] == 'G')
        {
            // ImageIO.read returns null when no installed reader accepts the bytes; that case
            // becomes an IIOException.
            BufferedImage png = ImageIO.read(new ByteArrayInputStream(data, offset, size));
            if (png == null)
            {
                throw new IIOException("Icon image " + imageIndex + " is not a readable PNG.");
            }
            return toArgb(png);
        }
        return readBitmap(offset, size);
    }

    private static BufferedImage toArgb(BufferedImage image)
    {
        // An image already in TYPE_INT_ARGB is returned as it is; others are drawn onto a new ARGB
        // image, which keeps their alpha.
        if (image.getType() == BufferedImage.TYPE_INT_ARGB)
        {
            return image;
        }
        BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(image, 0, 0, null);
        return argb;
    }

    /**
     * A BITMAPINFOHEADER whose height counts both the colour rows and the AND mask rows, then the
     * palette, the colour rows and the 1-bit mask rows, all bottom-up with rows padded to 4 bytes.
     */
    private BufferedImage readBitmap(int offset, int size) throws IOException
    {
        // Header fields by offset: 0 is the header size, 4 the width, 8 the doubled height, 14 the
        // bits per pixel and 32 the colours used.
        int headerSize = i32(data, offset);
        int width = i32(data, offset + 4);
        int height = i32(data, offset + 8) / 2;
        int bitCount = u16(data, offset + 14);
        int colorsUsed = i32(data, offset + 32);
        if (headerSize < 40 || width <= 0 || height <= 0)
        {
            throw new IIOException("Unsupported icon bitmap.");
        }
        // Only depths of 8 bits or fewer carry a palette: 4 bits with colorsUsed 0 gives 16
        // entries, or 64 bytes.
        int paletteSize = bitCount <= 8 ? (colorsUsed != 0 ? colorsUsed : 1 << bitCount) * 4 : 0;
        // Rows round up to whole 32-bit words: width 13 at 4 bits is 52 bits, so 8 bytes, and the
        // mask row for width 13 is 4 bytes.
        int colorStride = ((width * bitCount + 31) / 32) * 4;
        int maskStart = offset + headerSize + paletteSize + colorStride * height;
        int maskStride = ((width + 31) / 32) * 4;
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // 32-bit pixels are read here as blue, green, red and alpha bytes, with alpha taken from
        // the fourth byte; the AND mask is not consulted on this path.
        if (bitCount == 32)
        {
            int pixels = offset + headerSize;
            for (int y = 0; y < height; y++)
            {
                // Rows are stored bottom-up, so image row y comes from stored row height - 1 - y.
                int row = pixels + (height - 1 - y) * colorStride;
                for (int x = 0; x < width; x++)
                {
                    int at = row + x * 4;
                    int argb = (data[at + 3] & 0xFF) << 24 | (data[at + 2] & 0xFF) << 16 | (data[at + 1] & 0xFF) << 8 | (data[at] & 0xFF);
                    result.setRGB(x, y, argb);
                }
            }
            return result;
        }
        // The colour part is handed to the platform's BMP reader as a file with the height halved.
        int dibSize = headerSize + paletteSize + colorStride * height;
        // A 14-byte BMP file header goes before the copied header, palette and colour rows.
        byte[] bmp = new byte[14 + dibSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        // The pixel data offset points just past the header and the palette.
        putInt(bmp, 10, 14 + headerSize + paletteSize);
        // Copies no more than the entry holds; if the entry is shorter than dibSize, the rest
        // stays zero.
        System.arraycopy(data, offset, bmp, 14, Math.min(dibSize, size));
        // The copied header's height is replaced by the halved height so that the mask rows are
        // not read as colour.
        putInt(bmp, 14 + 8, height);
        // Zeroes the header's image-size field at offset 20.
        putInt(bmp, 14 + 20, 0);
        BufferedImage colors = ImageIO.read(new ByteArrayInputStream(bmp));
        if (colors == null)
        {
            throw new IIOException("Icon bitmap is not readable.");
        }
        // The mask is applied only when all its rows lie inside the entry; otherwise every pixel
        // stays opaque.
        boolean hasMask = maskStart + maskStride * height <= offset + size;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // Colour pixels are forced opaque; a set mask bit then makes the pixel fully
                // transparent.
                int argb = colors.getRGB(x, y) | 0xFF000000;
                if (hasMask)
                {
                    // Mask rows are bottom-up too, and bit 7 is the leftmost pixel: x = 10 reads
                    // byte 1 with bit 0x20.
                    int maskByte = data[maskStart + (height - 1 - y) * maskStride + x / 8] & 0xFF;
                    if ((maskByte & (0x80 >> (x % 8))) != 0)
                    {
                        argb = 0;
                    }
                }
                result.setRGB(x, y, argb);
            }
        }
        return result;
    }

    private static void putInt(byte[] b, int at, int value)
    {
        b[at] = (byte)value;
        b[at + 1] = (byte)(value >> 8);
        b[at + 2] = (byte)(value >> 16);
        b[at + 3] = (byte)(value >> 24);
    }
}
