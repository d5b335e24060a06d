package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import eps.parse.BinaryEpsParser;
import eps.parse.PreviewEpsParser;

/**
Rozpoznává formát podle jedné ze dvou sekvencí bajtů na začátku proudu.
*/
public class MagicMatchSniffer implements ImageDecoder {

	private static boolean matchAt(SeekableStream stream, byte[] expectedData) {

		// Each call rewinds to 0, so the second pattern in canLoad is also compared from the start
		// of the stream.
		stream.setPosition(0L);
		boolean isIdentical = false;

		int dataLength = expectedData.length;
		// A stream shorter than the pattern, or an empty pattern, gives false without reading
		// anything.
		if (stream.getLength() >= dataLength) {

			for (int i = 0; i < dataLength; i++) {
				// The mask turns the signed pattern byte into 0..255, e.g. (byte)0xC5 becomes 197
				// rather than -59.
				isIdentical = stream.readByte() == (expectedData[i] & 0xff);
				if (!isIdentical)
					break;
			}
		}

		return isIdentical;
	}

	/**
	Vrátí doporučenou tovární metodu.
	*/
	@Override
	public ImageFactory getFactory() {
		return new CachedLoaderFactory();
	}

	/**
	Zjistí, zda proud dat je možno nahrát tuto tovární metodu.
	@param stream proud obsahující data obrázku.
	@param factoryInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState factoryInfo) {
		return matchAt(stream, BinaryEpsParser.HEADER_MAGIC) || matchAt(stream, PreviewEpsParser.PREVIEW_MAGIC);
	}


	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		return 256 * 1024;
	}

}
