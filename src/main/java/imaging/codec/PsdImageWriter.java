/*
 * Image writer that registers with its service provider under the format name "bmp". It starts
 * with no output stream, no buffer, no header written and compression type 0.
 */
package imaging.codec;

import java.io.ByteArrayOutputStream;

import image.writer.PlatformImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public class PsdImageWriter extends PlatformImageWriter {
	private ImageOutputStream imageOutput;
	private ByteArrayOutputStream buffer;
	private boolean headerWritten;
	private int compressionType;

	public PsdImageWriter(final ImageWriterSpi originatingProvider) {
		super(originatingProvider, "bmp");
		this.imageOutput = null;
		this.buffer = null;
		this.headerWritten = false;
		this.compressionType = 0;
	}
}
