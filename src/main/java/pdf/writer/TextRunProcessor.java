/*
 * Removes transparency from drawing content before it is written. process makes a group's
 * translucent kind-0 brush opaque by blending its colour with opaque white. convert decodes a
 * handle's image, paints it over a white RGB buffer with no alpha and stores the result back in
 * the same handle as PNG bytes. The nested try blocks dispose the PNG sink, the flat buffer and
 * the source image in the reverse order of their creation, even when a step throws.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.IntRect;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.ColorBrush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.fonts.render.ImageBuffer;
import app.io.files.ByteArraySource;

/**
 * PDF/A fixes of content that PDF/A-1 forbids: transparency. A translucent solid stroke colour is
 * blended with opaque white (as StrokeWriter does for fills), and an image with an alpha channel
 * is composited onto a white background.
 */
final class TextRunProcessor
{
	/**
	 * Fully opaque white, used both as the colour to blend with and as the background colour.
	 */
	private static final Color2 WHITE = new Color2(255, 255, 255, 255);

	/** Makes the group's translucent solid stroke colour opaque. */
	final void process(TextGroup element)
	{
		DashedStroke stroke = element.getFill();
		// Only brushes of kind 0 are cast to ColorBrush, so any other brush passes through
		// unchanged.
		if (stroke != null && stroke.getBrush() != null && stroke.getBrush().getKind() == 0)
		{
			Color2 color = ((ColorBrush) stroke.getBrush()).getColor();
			if (color.getAlpha() < 255)
			{
				// The brush is replaced with a new one rather than having its colour edited; an
				// opaque colour (alpha 255) leaves the brush as it was.
				stroke.setBrush(new ColorBrush(Color2.blend(color, WHITE)));
			}
		}
	}

	/** Replaces the image of the handle by the image composited onto white, as PNG data. */
	final CacheHandle convert(CacheHandle handle)
	{
		ImageBuffer image = new ImageBuffer(handle.getData());
		try
		{
			int width = image.getWidth();
			int height = image.getHeight();
			// 137224 is the 24 bits per pixel RGB format: no alpha channel.
			ImageBuffer flat = new ImageBuffer(width, height, image.getHorizontalDpi(), image.getVerticalDpi(), 137224);
			try
			{
				// Every pixel is set to white before drawing, so the image's translucent pixels
				// are composited over white instead of over the new buffer's initial contents.
				for (int y = 0; y < height; y++)
				{
					for (int x = 0; x < width; x++)
					{
						flat.setPixel(x, y, WHITE);
					}
				}
				IntRect area = new IntRect(0, 0, width, height);
				// The same rectangle is used for source and target, so the image is copied at its
				// own size with no scaling.
				image.drawInto(area, flat, area);
				ByteArraySource png = new ByteArraySource();
				try
				{
					flat.saveAsPng(png);
					// The handle is changed in place and the same handle is returned.
					handle.setData(png.toArray());
				}
				finally
				{
					png.dispose();
				}
			}
			finally
			{
				flat.dispose();
			}
		}
		finally
		{
			image.dispose();
		}
		return handle;
	}
}
