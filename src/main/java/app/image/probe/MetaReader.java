package app.image.probe;

import app.image.frame.AnimatedImage;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

/**
Vytváří obrázek pomocí {@link AnimatedImage}.
*/
public class MetaReader implements ImageFactory {

	/**
	Vytvoří novou instanci obrázku.
	@param stream proud obrázku.
	@param imageOptions volby načítání.
	*/
	@Override
	public RasterImage createImage(SeekableStream stream, ContentState imageOptions) {
        // Options are passed through unchanged, including null; the underlying Stream is used
        // instead of the seekable wrapper.
        return AnimatedImage.decode(stream.getStream(), imageOptions);
	}
}
