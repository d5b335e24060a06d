/*
 * Forwards every Image I/O reader call to the first platform reader registered for formatName.
 * That reader is found on first need and then kept. Input set on this reader reaches the platform
 * reader when it is created or, once it exists, on each setInput, so both read the same source
 * with the same seek and metadata flags. dispose releases the platform reader and clears it, so a
 * later call looks one up again.
 */
package image.writer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

/**
 * An image reader that hands its work to the platform's Image I/O reader for one format name.
 */
public abstract class PlatformImageReader extends ImageReader
{
    private final String formatName;
    /**
     * Null until platform() first runs, and again after dispose.
     */
    private ImageReader platformReader;

    protected PlatformImageReader(ImageReaderSpi originatingProvider, String formatName)
    {
        super(originatingProvider);
        this.formatName = formatName;
    }

    /** The platform reader, given this reader's input; IIOException when the platform has none. */
    protected final ImageReader platform() throws IIOException
    {
        if (platformReader == null)
        {
            // Takes the first reader the registry lists; which one that is depends on the
            // installed plugins.
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(formatName);
            if (!readers.hasNext())
            {
                throw new IIOException("No " + formatName + " image reader is installed.");
            }
            platformReader = readers.next();
            // Input set before the lookup is passed on here, with the flags that super.setInput
            // stored.
            if (getInput() != null)
            {
                platformReader.setInput(getInput(), seekForwardOnly, ignoreMetadata);
            }
        }
        return platformReader;
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata)
    {
        // Stores the input and flags first, so getInput and a later platform() see them.
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        // Does not create the platform reader; that waits for the first call that needs it.
        if (platformReader != null)
        {
            platformReader.setInput(input, seekForwardOnly, ignoreMetadata);
        }
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException
    {
        return platform().getNumImages(allowSearch);
    }

    @Override
    public int getWidth(int imageIndex) throws IOException
    {
        return platform().getWidth(imageIndex);
    }

    @Override
    public int getHeight(int imageIndex) throws IOException
    {
        return platform().getHeight(imageIndex);
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException
    {
        return platform().getImageTypes(imageIndex);
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException
    {
        return platform().getStreamMetadata();
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException
    {
        return platform().getImageMetadata(imageIndex);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
    {
        // A missing platform reader surfaces here as an IIOException, as in every query above.
        return platform().read(imageIndex, param);
    }

    @Override
    public void dispose()
    {
        if (platformReader != null)
        {
            platformReader.dispose();
            // Cleared so a later call looks up a fresh reader instead of using a disposed one.
            platformReader = null;
        }
        super.dispose();
    }
}
