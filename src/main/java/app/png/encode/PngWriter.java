/*
 * Writes a region of a raster image as a PNG stream: signature bytes, a header chunk from coding
 * parameters built from the options, then optional metadata, palette, transparency, scaled-value
 * and background chunks, the pixel rows, and a closing empty chunk. Color-space codes follow PNG
 * color types (0 gray, 2 RGB, 3 indexed, 4 gray with alpha, 6 RGBA) and choose both the extra
 * chunks and the pixel path. Pixels either pass as converted raw bytes through a byte interlace
 * filter or pass one by one through a type-specific pixel encoder; both paths feed one
 * TileImageEncoder.
 */
package app.png.encode;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.PngOptions;
import app.chunk.ByteValueChunk;
import app.chunk.EmptyChunk;
import app.chunk.HeaderChunk;
import app.chunk.IntValueChunk;
import app.chunk.PaletteChunk;
import app.chunk.PixelInfoChunk;
import app.chunk.RawDataChunk;
import app.chunk.ShortValueChunk;
import app.chunk.TripleIntChunk;
import app.chunk.WordChunk;
import app.chunk.XmpChunk;
import app.util.BinaryUtils;
import app.error.EncodeException;
import app.convert.ArgumentOutOfRangeException;
import app.png.signature.PngSignature;
import app.geometry.util.ByteInterlaceFilter;
import app.geometry.util.IndexRemapper;
import app.geometry.util.InterlaceFilter;
import app.image.codec.Argb32Encoder;
import app.image.codec.Gray16Encoder;
import app.image.codec.GrayEncoder;
import app.image.codec.PaletteEncoder;
import app.image.codec.PixelEncoder;
import app.image.codec.Rgb24Encoder;
import app.imaging.ColorModel2;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import app.io.files.Stream;
import io.synced.SyncedStream;
import j2k.header.BigEndianStream;
import j2k.header.CodingParams;
import xmp.error.XmpBaseException;

public final class PngWriter {
	/**
	 * Header dimensions come from bounds, and only the image area inside bounds is rendered. A
	 * non-empty s is parsed as a date and written in its own chunk; b goes unchanged to the tile
	 * encoder.
	 */
	public static void write(Stream stream, RasterImageBase image, PngOptions options, IntRect bounds, boolean b,
			String s) {
		options.validateBitDepth();
		final CodingParams params = new CodingParams(options);
		// The marked flag starts from the image and is cleared below unless a gray or RGB
		// transparency chunk is written; the remapping render path reads its final value.
		params.setMarked(image.isDisabledFlag());
		if (params.isMarked())
			params.copyBufferTo(image.getColorSpaceDefault());

		params.setInitialized(image.isLayered());

		if (params.isInitialized())
			params.copyTitleTo(image.getDefaultOptions());

		// Width and height are widened as unsigned 32-bit values, so they are never negative here.
		params.setOffset(bounds.width() & 0xFFFFFFFFL);
		params.setLength(bounds.height() & 0xFFFFFFFFL);

		// The wrapper is closed in the outer finally even when a chunk write throws.
		Stream syncedStream = new SyncedStream(stream);
		try {
			final BigEndianStream output = new BigEndianStream(syncedStream);

			final byte[] signature = PngSignature.getBytes();
			output.write(signature, 0, signature.length);

			new HeaderChunk(params).writeTo(output);

			if (params.getStream() != null) {
				final XmpChunk xmpChunk = new XmpChunk();
				xmpChunk.setKeyword(params.getStream().build());
				xmpChunk.writeTo(output);
			}

			if (!StringUtils2.isNullOrEmpty(s)) {
				final DateTime dateTime = DateTime.parseDefault(s);
				final PixelInfoChunk infoChunk = new PixelInfoChunk();
				infoChunk.setInfo(dateTime);
				infoChunk.writeTo(output);
			}

			// Indexed color cannot be written without a palette; the palette chunk is followed by
			// a chunk with one alpha byte per entry.
			if (params.getColorSpace() == 3) {
				final PathSegments palette = params.getHeader();
				if (palette == null)
					throw new XmpBaseException(StringUtils2.EMPTY,
							new EncodeException("You need to specify color palette."));

				new PaletteChunk(palette).writeTo(output);

				// alpha byte of every palette entry
				final byte[] alphas = new byte[palette.getLength()];
				final int[] colors = palette.getBreaks();
				for (int i = 0, n = alphas.length; i < n; i++)
					alphas[i] = (byte) (colors[i] >>> 24);
				new RawDataChunk(alphas).writeTo(output);

			}

			if (params.isLocked()) {
				final TripleIntChunk tripleChunk = new TripleIntChunk();
				// Multiplying by 39.3701, the inches in a metre, turns a per-inch value into a
				// per-metre one, e.g. 96 becomes about 3780.
				tripleChunk.setFirst(BinaryUtils.toInt(params.getRate() * 39.3701));
				tripleChunk.setSecond(BinaryUtils.toInt(params.getRatio() * 39.3701));
				tripleChunk.setThird(1);
				tripleChunk.writeTo(output);
			}

			// Samples are written as 16-bit big-endian values with a zero high byte. Example:
			// 0xFF336699 gives 00 33 00 66 00 99 for RGB, or the average (51+102+153)/3 = 102 for
			// gray.
			if (params.isMarked() && (params.getColorSpace() == 0 || params.getColorSpace() == 2)) {
				final RawDataChunk rawChunk = new RawDataChunk();
				byte[] data = null;

				final int color = params.getBuffer().getArgbValue();
				final byte red = (byte) (color >> 16);
				final byte green = (byte) (color >> 8);
				final byte blue = (byte) (color >> 0);

				if (params.getColorSpace() == 0)
					data = new byte[] { (byte) 0x00,
							(byte) (((red & 0xFF) + (green & 0xFF) + (blue & 0xFF)) / 3) };
				if (params.getColorSpace() == 2)
					data = new byte[] { (byte) 0x00, red, (byte) 0x00, green, (byte) 0x00,
							blue };

				rawChunk.setData(data);
				rawChunk.writeTo(output);
			} else
				params.setMarked(false);

			if (params.isInitialized()) {
				IntValueChunk valueChunk;
				// The background value depends on the color type: raw ARGB for RGB and RGBA, a
				// gray average for the gray types, a value taken from the palette for indexed
				// color; any other code is rejected.
				switch (params.getColorSpace()) {
				case 6:
				case 2:
					valueChunk = new ShortValueChunk();
					((ShortValueChunk) valueChunk).setValue(params.getTitle().getArgbValue());
					break;

				case 0:
				case 4:
					valueChunk = new WordChunk();
					final int title = params.getTitle().getArgbValue();
					// gray level as the average of the red, green and blue components
					((WordChunk) valueChunk)
							.setValue((((title >> 16) & 0xFF) + ((title >> 8) & 0xFF) + (title & 0xFF)) / 3
									& 0xFFFF);
					break;

				case 3:
					valueChunk = new ByteValueChunk();

					final PathSegments palette = params.getHeader();
					if (palette == null)
						throw new XmpBaseException(StringUtils2.EMPTY,
								new EncodeException("You need to specify color palette."));

					((ByteValueChunk) valueChunk)
							.setValue(palette.getStart(params.getTitle().getArgbValue()));
					break;

				default:
					throw new ArgumentOutOfRangeException();
				}

				valueChunk.writeTo(output);
			}

			// One tile encoder takes the rows from whichever path runs; finish comes before close,
			// and close runs even on failure.
			final TileImageEncoder encoder = new TileImageEncoder(output, params, b, image.getPolicy());
			try {
				// The area is the image clipped to bounds; when it is empty nothing is rendered,
				// but the filter is still flushed and closed.
				final IntRect area = IntRect.intersection(image.getBounds4(), bounds);
				boolean cacheable = false;

				if (image.isReady()) {
					cacheable = image.isCacheable();
				}

				// Only a ready, cacheable image takes the byte path; every other image is rendered
				// pixel by pixel.
				if (cacheable) {
					ColorModel2 colorModel = null;
					final RenderSettings settings = new RenderSettings();
					switch (params.getColorSpace()) {
					case 0:
						colorModel = ColorModel2.grayscale();
						settings.setColorSpace(colorModel);
						break;

					case 2:
						colorModel = ColorModel2.rgb24Alt();
						settings.setColorSpace(colorModel);
						break;

					case 3:
						colorModel = ColorModel2.indexed8();
						settings.setColorSpace(colorModel);
						settings.setColorModel(params.getHeader());
						break;

					case 4:
						colorModel = ColorModel2.grayscaleAlpha();
						settings.setColorSpace(colorModel);
						break;

					case 6:
						colorModel = ColorModel2.rgba32Bpp();
						settings.setColorSpace(colorModel);
						break;

					default:
						throw new ArgumentOutOfRangeException();
					}

					final RenderSettings sourceSettings = image.getOptions();
					settings.setAlphaPalette(sourceSettings.getAlphaPalette());
					settings.setBufferOffset(sourceSettings.getBufferOffset());
					settings.setBitsPerPixel(sourceSettings.getBitsPerPixel());
					// Bytes per row for the clipped width, e.g. 10 pixels at 24 bits per pixel
					// give 30.
					settings.setRowBytes(
							area.width() * settings.getColorSpace().getBitsPerPixel() / 8);

					final ByteInterlaceFilter byteFilter = new ByteInterlaceFilter(image, settings, bounds, encoder,
							true);
					try {
						if (area.width() > 0 && area.height() > 0)
							image.writeIntersection(area, area, settings, byteFilter);
						byteFilter.flushPending();
					} finally {
						byteFilter.close();
					}
				} else {
					PixelEncoder pixelEncoder;
					switch (params.getColorSpace()) {
					case 0:
						pixelEncoder = new GrayEncoder(encoder);
						break;

					case 2:
						pixelEncoder = new Rgb24Encoder(encoder);
						break;

					case 3:
						pixelEncoder = new PaletteEncoder(encoder, params.getHeader());
						break;

					case 4:
						pixelEncoder = new Gray16Encoder(encoder);
						break;

					case 6:
						pixelEncoder = new Argb32Encoder(encoder);
						break;

					default:
						throw new ArgumentOutOfRangeException();
					}

					final InterlaceFilter filter = new InterlaceFilter(image, bounds, pixelEncoder,
							image.getColorSpace(), true);
					try {
						if (area.width() > 0 && area.height() > 0)
							if (image.isDisabledFlag() && params.isMarked())
								image.render(area, new IndexRemapper(
										image.getColorSpaceDefault().getArgbValue(),
										image.getDefaultOptions().toArgb(), filter));
							else
								image.render(area, filter);
						filter.flushPending();
					} finally {
						filter.close();
					}
				}
				encoder.finish();
			} finally {
				encoder.close();
			}

			// Written after the pixel data is finished, ending the chunk sequence.
			new EmptyChunk().writeTo(output);
		} finally {
			syncedStream.close();
		}
	}
}
