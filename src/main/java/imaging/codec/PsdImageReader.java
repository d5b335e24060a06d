/*
 * Image reader that registers with its service provider under the format name "bmp". It starts
 * with no input, metadata not yet read, thumbnails enabled and no abort pending.
 */
package imaging.codec;

import image.writer.PlatformImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class PsdImageReader extends PlatformImageReader {
	private ImageInputStream imageInput;
	private boolean metadataRead;
	private boolean useThumbnails;
	private boolean aborted;

	public PsdImageReader(final ImageReaderSpi originatingProvider)
	{
		super(originatingProvider, "bmp");
		this.imageInput = null;
		this.metadataRead = false;
		this.useThumbnails = true;
		this.aborted = false;
	}
}
