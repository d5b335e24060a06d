package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

/**
Rozpoznává proud pomocí obou kontrol {@link JpegImageReader}.
*/
public class PairSniffer implements ImageDecoder {

	/**
	Vrátí doporučenou implementaci čtečky nebo dekodéru.
	*/
	@Override
	public ImageFactory getFactory() {
		return new JpegImageReader();
	}

	/**
	Zjistí, zda proud dat je možno načíst aktuálnímu uzlu.
	@param stream proud obsahující data obrázku.
	@param factoryInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState factoryInfo) {
		// Short-circuit evaluation searches for the end marker only after the header matched; both
		// checks must pass.
		return JpegImageReader.isJpegHeader(stream) && JpegImageReader.seekEndMarker(stream);
	}


	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		// 1024 / 128 = 8 leading bytes.
		return 1024 / 128;
	}

}
