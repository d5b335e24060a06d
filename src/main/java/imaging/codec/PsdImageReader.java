package imaging.codec;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class PsdImageReader extends ImageReader {
	private ImageInputStream imageInput;
	private boolean metadataRead;
	private boolean useThumbnails;
	private boolean aborted;

	/**
	 * Starts with no input and metadata not yet read. Thumbnails are enabled and it is not
	 * aborted.
	 */
	public PsdImageReader(final ImageReaderSpi originatingProvider)
	{
		super(originatingProvider);
		this.imageInput = null;
		this.metadataRead = false;
		this.useThumbnails = true;
		this.aborted = false;
	}
}
