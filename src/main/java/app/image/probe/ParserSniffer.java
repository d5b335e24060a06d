package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.svg.style.NodeState;
import svg.image.SvgImage;

/**
Rozpoznává formát pokusem o načtení dokumentu pomocí {@link SvgImage}.
*/
public class ParserSniffer implements ImageDecoder {
	
	/** Reference na aktuální zdroj dat. */
	private Stream stream;

	/** Dokument načtený při rozpoznávání. */
	private NodeState cache;

	/**
	Vrátí doporučenou tovární metodu.
	*/
	@Override
	public ImageFactory getFactory() {
		NodeState readed = cache;
		// The cached document is handed over once and cleared, so a later getFactory without a new
		// canLoad builds a reader that parses the stream itself.
		cache = null;
		stream = null;
		if (readed != null)
			return new CompositeReader(readed);

		return new CompositeReader();	// Musí si načíst sám i bez předem provedené analýzy
	}

	/**
	Zjistí, zda proud dat je možno nahrát tuto tovární metodu.
	@param stream proud obsahující data obrázku.
	@param factoryInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState factoryInfo) {
		cache 	= SvgImage.readDocument(stream);

		// A document that parsed but has depth 0 is not recognized, yet it stays cached until
		// getFactory.
		return cache != null && cache.getDepth() > 0;
	}

	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		return 16 * 1024;
	}

}
