/*
 * Reads an image made of a header and a sequence of blocks. createImage reads the ColorType header
 * and, when it has a global table, decodes that table through PayloadCodec. It then reads blocks
 * until the stream ends or an unknown byte pair appears, and passes everything to GifImage.create.
 */
package app.image.probe;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.gif.GenericExtension;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.gif.ColorType;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import image.gif.block.Block;
import image.gif.block.BlockHandler;
import image.gif.block.BlockReader;
import image.gif.block.GifImage;

/**
Načítá obrázek složený z hlavičky a posloupnosti bloků.
*/
public class MetadataReader implements ImageFactory {

	/**
	Vytvoří novou instanci obrázku.
	@param stream proud obrázku.
	@param imageOptions volby načítání, mohou být null.
	*/
	@Override
	public RasterImage createImage(SeekableStream stream, ContentState imageOptions) {
		ColorType header	= ColorType.read(stream, false);
		PathSegments lzw		= null;
		if (header.hasGlobalTable())
			lzw = PayloadCodec.readSegments(stream, header.getGlobalTable());

		GrowableList<Block> blocks = new GrowableList<>();
		boolean hasEndMarker = false;
		a.a.a.x5.gif.GifImage firstFrame = null;
		// Each pass consumes one block, one generic extension, or the final byte.
		while(stream.getPosition() < stream.getLength()) {
			// Poslední bajt s hodnotou 59 značí ukončení dat
			if (stream.getPosition() == stream.getLength() - 1) {
				// The final byte is consumed whatever its value; only 59 sets the end marker, and
				// the loop then ends because the position reaches the length.
				if (stream.readByte() == 59)
					hasEndMarker = true;
				continue;
			}

			BlockHandler blockReader = BlockReader.findHandler(stream.getStream());

			if (blockReader != null) {
				Block block = blockReader.read(stream, lzw);
				// Only the first image block is kept as firstFrame; later ones just go into the
				// list.
				if (ValueConverter.isInstanceOfType(block, a.a.a.x5.gif.GifImage.class) && firstFrame == null)
					firstFrame = ValueConverter.coerce(block, a.a.a.x5.gif.GifImage.class);

				blocks.add(block);
			} else {
				// Two bytes are read: an introducer that must be 33, and a label that is kept in
				// the extension.
				byte[] members = new byte[2];

				// Neznámý blok uvozený bajtem 33 se uloží jako obecné rozšíření
				if (stream.read(members) == 2 && (0xff & members[0]) == 33) {
					// The extension data is read into a byte array after the two bytes.
					byte[] bytes = CodecFactory.create(0).read(stream);
					GenericExtension block = new GenericExtension(members[1], bytes);
					blocks.add(block);
				
				} else				
					break;
			} 
		}

		// A stream that stops early gives blocks without an end marker, and hasEndMarker stays
		// false.
		GifImage gif = GifImage.create(header, blocks.toArray(new Block[0]), lzw, hasEndMarker, firstFrame);
		if (imageOptions != null && imageOptions.getData() != null)
			gif.setTag(imageOptions.getData());

		return gif;
	}
}
