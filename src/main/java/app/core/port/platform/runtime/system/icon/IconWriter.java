/*
 * Codes each image as PNG, then writes a little-endian ICONDIR, one 16-byte entry per image, and
 * the PNG streams back to back. write produces a one-entry icon at once. A sequence collects PNGs
 * between prepareWriteSequence and endWriteSequence and writes them all at the end, because
 * writeIcon must list every entry before the first image.
 */
package app.core.port.platform.runtime.system.icon;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes Windows icon (.ico) files: a directory and one PNG-coded image per entry. A single write
 * gives a one-image icon; a sequence gives one entry per image.
 */
public class IconWriter extends ImageWriter
{
    /**
     * Pending PNG bytes and their width-height pairs; they are non-null only between
     * prepareWriteSequence and a completed endWriteSequence.
     */
    private List<byte[]> sequence;
    private List<int[]> sequenceSizes;

    public IconWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
    {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return null;
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
    {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return null;
    }

    /**
     * Fails both for an IIOImage that holds only a Raster and when ImageIO has no PNG writer, in
     * which case ImageIO.write returns false.
     */
    private static byte[] png(IIOImage image) throws IOException
    {
        RenderedImage rendered = image.getRenderedImage();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (rendered == null || !ImageIO.write(rendered, "png", bytes))
        {
            throw new IIOException("The image cannot be coded as PNG.");
        }
        return bytes.toByteArray();
    }

    private ImageOutputStream output() throws IIOException
    {
        if (!(getOutput() instanceof ImageOutputStream))
        {
            throw new IllegalStateException("Output not set");
        }
        return (ImageOutputStream)getOutput();
    }

    private void writeIcon(List<byte[]> images, List<int[]> dimensions) throws IOException
    {
        ImageOutputStream out = output();
        out.setByteOrder(java.nio.ByteOrder.LITTLE_ENDIAN);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(images.size());
        // The first image starts after the header and all entries: with two images of 1000 and
        // 2000 bytes, the offsets are 38 and 1038.
        int offset = 6 + 16 * images.size();
        for (int i = 0; i < images.size(); i++)
        {
            int[] size = dimensions.get(i);
            // A side of 256 pixels or more is written as 0.
            out.writeByte(size[0] >= 256 ? 0 : size[0]);
            out.writeByte(size[1] >= 256 ? 0 : size[1]);
            // Writes a colour count of 0 and the reserved byte, then 1 plane and 32 bits per pixel
            // for every entry.
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(1);
            out.writeShort(32);
            out.writeInt(images.get(i).length);
            out.writeInt(offset);
            offset += images.get(i).length;
        }
        for (byte[] image : images)
        {
            out.write(image);
        }
        out.flush();
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException
    {
        List<byte[]> images = new ArrayList<byte[]>();
        List<int[]> dimensions = new ArrayList<int[]>();
        images.add(png(image));
        // png has already rejected a null rendered image, so these dimension reads cannot see
        // null.
        dimensions.add(new int[] { image.getRenderedImage().getWidth(), image.getRenderedImage().getHeight() });
        writeIcon(images, dimensions);
    }

    @Override
    public boolean canWriteSequence()
    {
        return true;
    }

    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata)
    {
        sequence = new ArrayList<byte[]>();
        sequenceSizes = new ArrayList<int[]>();
    }

    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException
    {
        if (sequence == null)
        {
            throw new IllegalStateException("prepareWriteSequence was not called");
        }
        sequence.add(png(image));
        sequenceSizes.add(new int[] { image.getRenderedImage().getWidth(), image.getRenderedImage().getHeight() });
    }

    @Override
    public void endWriteSequence() throws IOException
    {
        if (sequence == null)
        {
            throw new IllegalStateException("prepareWriteSequence was not called");
        }
        writeIcon(sequence, sequenceSizes);
        // Cleared only after writeIcon succeeds; if it throws, the collected images remain and
        // endWriteSequence can be called again.
        sequence = null;
        sequenceSizes = null;
    }
}
