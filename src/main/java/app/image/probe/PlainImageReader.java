package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

/**
Vytváří obrázek pomocí {@link app.cairo.CairoImage}. */
public class PlainImageReader implements ImageFactory {

	/**
	Vytvoří novou instanci obrázku.
	@param stream proud obrázku.
	@param imageOptions volby načítání; nepoužívají se.
	*/
	@Override
	public final RasterImage createImage(SeekableStream stream, ContentState imageOptions) {
		// The options are ignored entirely; only the underlying Stream is passed on.
		return app.image.composite.ListLayerFrame.create(stream.getStream());
	}

}
