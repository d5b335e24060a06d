package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import xmp.error.XmpIoException;

/**
Rozpoznává proud s hlavičkou TIFF.
*/
public class TiffSniffer implements ImageDecoder {

	/**
	Vrátí doporučenou tovární metodu.
	*/
	@Override
	public ImageFactory getFactory() {
		return new TiffReader();
	}

	/**
	Zjistí, zda proud dat je možno nahrát tuto tovární metodu.
	@param stream proud obsahující data obrázku.
	@param factoryInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState factoryInfo) {
		boolean result = false;

		/* Chybná hlavička znamená, že nejde o TIFF; pozice proudu se po kontrole obnoví. */
		try {			
			// The position is saved so that the stream is left where it was for the reader or the
			// next sniffer.
			long offset = stream.getStream().getPosition();
			// With errorOnUnknown false, a wrong byte order or magic value returns null instead of
			// throwing.
			boolean found = TiffParser.readTiffHeader(stream, false) != null;

			stream.getStream().setPosition(offset);
			result = found;

		}catch (XmpIoException e)
			{ }

		return result;
	}

	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		return 32; 
	}
}
