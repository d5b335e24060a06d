package app.image.probe;

import app.gif.ColorType;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

/**
Rozpoznává proud podle hlavičky {@link ColorType}.
*/
public class ExifHeaderSniffer implements ImageDecoder {
	
	/**
	Vrátí novou instanci {@link MetadataReader}.
	*/
	@Override
	public ImageFactory getFactory() {
		return new MetadataReader();
	}

	/**
	Zjistí, zda proud dat je možno nahrát tuto tovární metodu.
	@param stream proud obsahující data obrázku.
	@param factoryInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState factoryInfo) {
		// Recognition only checks that the header can be read; the blocks after it are read later
		// by MetadataReader.
		return ColorType.read(stream, true) != null;
	}

	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		// Only the first 4 bytes are offered for recognition.
		return 4;
	}

}
