/*
 * Forwards every Image I/O writer call to the first platform writer registered for formatName,
 * looked up on first need and kept until dispose. Output set on this writer reaches the platform
 * writer when it is created or, after that, on each setOutput. Methods that may throw IOException
 * pass a missing writer on as IIOException. The others fall back instead: default write parameters
 * from the base class, null metadata and no sequence support. Sequences go through
 * prepareWriteSequence, writeToSequence and endWriteSequence in that order, as Image I/O requires.
 */
package image.writer;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * An image writer that hands its work to the platform's Image I/O writer for one format name.
 */
public abstract class PlatformImageWriter extends ImageWriter
{
    private final String formatName;
    /**
     * Null until platform() first runs, and again after dispose.
     */
    private ImageWriter platformWriter;

    protected PlatformImageWriter(ImageWriterSpi originatingProvider, String formatName)
    {
        super(originatingProvider);
        this.formatName = formatName;
    }

    /** The platform writer, given this writer's output; IIOException when the platform has none. */
    protected final ImageWriter platform() throws IIOException
    {
        if (platformWriter == null)
        {
            // Takes the first writer the registry lists for the name.
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(formatName);
            if (!writers.hasNext())
            {
                throw new IIOException("No " + formatName + " image writer is installed.");
            }
            platformWriter = writers.next();
            // Output set before the lookup is passed on now; a later setOutput forwards it
            // directly.
            if (getOutput() != null)
            {
                platformWriter.setOutput(getOutput());
            }
        }
        return platformWriter;
    }

    @Override
    public void setOutput(Object output)
    {
        // Stores the output first so a later platform() can hand it over.
        super.setOutput(output);
        if (platformWriter != null)
        {
            platformWriter.setOutput(output);
        }
    }

    @Override
    public ImageWriteParam getDefaultWriteParam()
    {
        try
        {
            return platform().getDefaultWriteParam();
        }
        catch (IIOException e)
        {
            // Without a platform writer the base class's plain parameters are returned, so callers
            // still get an object.
            return super.getDefaultWriteParam();
        }
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
    {
        try
        {
            return platform().getDefaultStreamMetadata(param);
        }
        catch (IIOException e)
        {
            // Null stands for no metadata, which Image I/O allows here.
            return null;
        }
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        try
        {
            return platform().getDefaultImageMetadata(imageType, param);
        }
        catch (IIOException e)
        {
            return null;
        }
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
    {
        try
        {
            return platform().convertStreamMetadata(inData, param);
        }
        catch (IIOException e)
        {
            return null;
        }
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        try
        {
            return platform().convertImageMetadata(inData, imageType, param);
        }
        catch (IIOException e)
        {
            return null;
        }
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException
    {
        // Unlike the default and convert methods, a missing platform writer throws here.
        platform().write(streamMetadata, image, param);
    }

    @Override
    public boolean canWriteSequence()
    {
        try
        {
            return platform().canWriteSequence();
        }
        catch (IIOException e)
        {
            // No platform writer means no sequence support.
            return false;
        }
    }

    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException
    {
        platform().prepareWriteSequence(streamMetadata);
    }

    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException
    {
        platform().writeToSequence(image, param);
    }

    @Override
    public void endWriteSequence() throws IOException
    {
        platform().endWriteSequence();
    }

    @Override
    public void dispose()
    {
        if (platformWriter != null)
        {
            platformWriter.dispose();
            // Cleared so a later call looks up a fresh writer instead of a disposed one.
            platformWriter = null;
        }
        super.dispose();
    }
}
