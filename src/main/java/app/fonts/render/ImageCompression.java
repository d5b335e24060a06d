/*
 * Compresses rows of image bytes into a stream and reports how many bytes were written, choosing
 * the compressor by an algorithm code.
 */
package app.fonts.render;

import app.imaging.compression.CompressorDeflate;
import app.imaging.compression.CompressorLzw;
import app.convert.InvalidStateException;
import pdf.writer.BlockedByteArrayStream;
import app.io.files.Stream;

public final class ImageCompression 
{
	public static int compressTo(BlockedByteArrayStream source, int lineBytes,
			int linesCount, Stream destination, int algorithm)
	{
		// The start position is recorded so that the return value is how far destination grew
		// during compression and disposal.
		int initialPos = (int) destination.getPosition();
		Stream compressor = createCompressor(algorithm, destination, 0);
		try
		{
			((CompressorLzw) compressor).compress(source, lineBytes, linesCount);
		}
		finally
		{
			compressor.dispose();
		}

		return (int) destination.getPosition() - initialPos;
	}

	/**
	 * Code 0 selects deflate and code 1 selects LZW, both on the given stream with the passed
	 * mode; other codes throw.
	 */
	private static Stream createCompressor(int algorithm, Stream stream, int mode)
	{
		Stream result;
		switch (algorithm)
		{
		case 0:
			result = new CompressorDeflate(stream, mode, true);
			break;
		case 1:
			result = new CompressorLzw(stream, mode, true);
			break;
		default:
			throw new InvalidStateException("Unknown compression method specified.");
		}

		return result;
	}
}
