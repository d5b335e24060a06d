package app.image.probe;

import app.image.codec2.WebpDecoder;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

/**
Rozpoznává proud pomocí {@link WebpDecoder}.
*/
public class BoxSniffer implements ImageDecoder {
	
	/**
	Vrátí doporučenou implementaci čtečky nebo dekodéru.
	*/
	@Override
	public ImageFactory getFactory() {
		return new MetaReader();
	}

	/**
	Zjistí, zda proud dat je možno načíst aktuálnímu uzlu.
	@param stream proud obsahující data obrázku.
	@param imageOptions informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState imageOptions) {
        // A new decoder is created for each check; only its validity result is used.
        WebpDecoder decoder = new WebpDecoder(stream.getStream());
        return decoder.isValid();
	}
	
	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		// 2 * 1024 = 2048 bytes of leading data.
		return 2 * 1024;
	}
}
