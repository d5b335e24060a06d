package app.image.probe;

import app.codec2.Jpeg2000Reader;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

/**
Rozpoznává proud pomocí {@link Jpeg2000Reader}.
*/
public class ProfileSniffer implements ImageDecoder {

	/**
	Vrátí novou instanci {@link HeaderFrameReader}.
	*/
	@Override
	public ImageFactory getFactory() {
        return new HeaderFrameReader();
	}

	/**
	Zjistí, zda proud dat je možno nahrát tuto tovární metodu.
	@param stream proud obsahující data obrázku.
	@param detectInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState detectInfo) {
        int[] arg = new int[] { 0 }; 
        // The format code written to arg is discarded here; HeaderFrameReader detects it again
        // when loading.
        return Jpeg2000Reader.detectFormat(stream.getStream(), false, arg);
	}


	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		return 512;
	}

}
