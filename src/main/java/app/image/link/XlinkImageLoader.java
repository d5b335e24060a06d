/*
 * Fills an image shape's data from the document entry its xlink:href names. The image is opened
 * from that entry. Three memory usage values keep the entry's own bytes; any other image is
 * rendered over its bounds to PNG. A runtime failure is logged with the href and clears the data,
 * while an Error clears it and is rethrown.
 */
package app.image.link;

import a.a.a.x5.b.a.array.StringUtils2;
import app.debug.Log2;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.ContentState;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.codec.lzw.ImageEncoder;
import app.io.files.ByteArraySource;
import odf.draw.OdfDocument;
import app.imaging.bitmask.ImageFormat;
import app.image.ImageRenderer;
import app.schema.validate.Node3;
import app.elements.ImageData;

public class XlinkImageLoader extends ShapeHandler
{
	/** Loads the image referenced by the xlink:href attribute into the image data of the shape.
	*/
	@Override
	protected final void processStyle(OdfDocument document, FrameNode shape, Node3 element)
	{
		// Other shapes and a missing element are left untouched, with no href set.
		if (!(shape instanceof ImageData))
			return;

		if (element == null)
			return;

		ImageData imageData = (ImageData)shape;

		// The href is stored before the try, so the failure log can still name it.
		imageData.setHref(SvgShapeUtil.getAttribute(element.getAttributes(), "xlink:href"));

		try
		{
			ByteArraySource zipObject = document.openEntry(imageData.getHref());
			try
			{
				ContentState l_data = new ContentState();
				l_data.setVisible(true);

				RasterImageBase imageInfo = (RasterImageBase)RasterImage.openAtOffset(zipObject, 0, l_data);
				try
				{
					// These formats keep their original bytes, all others are re-encoded
					if (imageInfo.getMemoryUsage() == 0x00000002 ||
						imageInfo.getMemoryUsage() == 0x00000010 ||
						imageInfo.getMemoryUsage() == 0x00000008)
					{
						imageData.setData(zipObject.toByteArray());
					}
					else
					{
						ByteArraySource writer = ImageRenderer.renderWith(imageInfo, imageInfo.getBounds(), ImageFormat.png());
						try
						{
							imageData.setData(writer.toByteArray());
						}
						finally
						{
							writer.dispose();
						}
					}
				}
				finally
				{
					// Resources are released in reverse order of opening, even when a later step
					// throws.
					imageInfo.close();
				}
			}
			finally
			{
				if (zipObject != null)
					zipObject.dispose();
			}
		}
		catch (RuntimeException ex)
		{
			try
			{
				Log2.logLine(StringUtils2.formatMessage("File:{0} Message:{1}",
					imageData.getHref(),
					ex.getMessage()));
			}
			finally
			{
				// This runs even when logging throws, so the data is cleared in every runtime
				// failure.
				imageData.setData(null);
			}
		}
		catch (Error ex)
		{
			imageData.setData(null);
			throw ex;
		}
	}
};
