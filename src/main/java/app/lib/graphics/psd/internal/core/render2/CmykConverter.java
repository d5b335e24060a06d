/*
 * Sets up one CmykToRgb converter for the rectangle, opens the two ICC profile streams, converts
 * source into destination in a single call, and then releases both streams. The buffers are packed
 * rows whose length comes from each model's bits per pixel. The document size from the header is
 * passed alongside the rectangle.
 */
package app.lib.graphics.psd.internal.core.render2;

import app.geometry.util.IccProfiles;
import app.geometry.util.StreamRegistry;
import app.imaging.ColorModel2;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.psd.PsdHeader;
import app.psd.stream.ScratchStreamSource;
import image.pixel.convert.CmykToRgb;

/**
 * Converts the raw CMYK bytes of a PSD document to another colour model through the document's
 * CMYK and RGB ICC profiles. Photoshop stores the inks inverted (0 is full ink); CmykToRgb reads
 * them that way.
 */
public final class CmykConverter
{
	private CmykConverter()
	{
	}

	/**
	 * Converts the pixels of rect: source holds them row by row from rect's top-left corner in the
	 * source model, destination receives them packed in the destination model. A missing profile
	 * falls back to SWOP (CMYK) or sRGB (RGB).
	 *
	 * @param rect             The converted area, in document coordinates.
	 * @param source           The source pixels.
	 * @param destination      The converted pixels.
	 * @param cmykProfile      The document's CMYK profile, may be null.
	 * @param rgbProfile       The document's RGB profile, may be null.
	 * @param sourceModel      The model of the source pixels.
	 * @param destinationModel The model of the converted pixels.
	 * @param userData         The conversion options passed on to the converter.
	 * @param header           The document header, which gives the document's size.
	 */
	public static void convert(IntRect rect, byte[] source, byte[] destination,
			ScratchStreamSource cmykProfile, ScratchStreamSource rgbProfile,
			ColorModel2 sourceModel, ColorModel2 destinationModel,
			Object userData, PsdHeader header)
	{
		// Whole bytes per pixel: 32-bit CMYK gives 4 and 24-bit RGB gives 3.
		int sourceBytes = sourceModel.getBitsPerPixel() / 8;
		int destinationBytes = destinationModel.getBitsPerPixel() / 8;

		CmykToRgb converter = new CmykToRgb();
		// Row strides are width times bytes per pixel, with no padding. A rect 100 pixels wide
		// gives 400 source and 300 destination bytes per row, so each array must hold its stride
		// times the rect's height.
		converter.initialize(header.getWidth(), header.getHeight(), rect.width() * sourceBytes,
				null, sourceModel, rect.copy(), null, destinationModel, rect.width() * destinationBytes,
				0, null, null, 0, userData);

		SeekableStream cmykStream = new SeekableStream(
				(cmykProfile != null ? cmykProfile : IccProfiles.loadSwopProfile()).getStream());
		SeekableStream rgbStream = new SeekableStream(
				(rgbProfile != null ? rgbProfile : IccProfiles.loadSrgbProfile()).getStream());
		try
		{
			converter.configure(cmykStream, rgbStream, true, true);
			// Both offsets are 0, so source and destination start at rect's top-left pixel, not at
			// a document offset.
			converter.convert(rect.copy(), source, 0, destination, 0);
		}
		finally
		{
			// Released in finally, so both profile streams are given back even when configure or
			// convert throws.
			StreamRegistry.releaseStream(cmykStream);
			StreamRegistry.releaseStream(rgbStream);
		}
	}
}
