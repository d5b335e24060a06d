package app.image.probe;

import app.image.loader.RasterFrameLoader;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import app.svg.style.NodeState;
import svg.image.SvgImage;

/**
Čtečka, která použije dokument načtený v <code>ParserSniffer</code>, nebo si jej načte z proudu sama.
*/
final class CompositeReader implements ImageFactory {
	
	/** Dokument načtený předem, nebo null. */
	private NodeState node;

	/** Inicializuje novou instanci bez předem načteného dokumentu. */
	public CompositeReader() {
	}

	/** Inicializuje novou instanci s předem načteným dokumentem.
	@param node předem načtený dokument. */
	public CompositeReader(NodeState node) {
		this.node = node;
	}

	/**
	Vytvoří obrázek {@link SvgImage}.
	@param stream proud obrázku; použije se, není-li dokument načten předem.
	@param imageOptions volby načítání, mohou být null.
	@return instance {@link SvgImage}.
	*/
	@Override
	public final RasterImage createImage(SeekableStream stream, ContentState imageOptions) {
		// A preloaded document takes precedence, and then the stream is not read at all; otherwise
		// the loader parses the stream.
		RasterFrameLoader converter = node != null ? new RasterFrameLoader(node, imageOptions) : new RasterFrameLoader(stream.getStream(), imageOptions);

		// Width and height come from the loader, so they reflect the document from whichever
		// source it was read.
		SvgImage result			= SvgImage.create(converter.getWidth(), converter.getHeight(), converter);
		if (imageOptions != null && imageOptions.getData() != null)
			result.setTag(imageOptions.getData());

		return result;
	}
}
