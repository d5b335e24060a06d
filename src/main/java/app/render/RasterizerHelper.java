/*
 * Turns a drawing model into an encoded raster image written to a stream, in two ways. drawDrawing
 * draws straight onto a raster image through a recording ImageCanvas. drawBitmap first paints into
 * a 96-dpi bitmap, reads its pixels back and writes them into a new image. Both work on a copy of
 * the caller's options that targets a scratch source over the stream with lossless set, tag the
 * image, suspend it and write it. Images, contexts and option copies are released in finally
 * blocks.
 */
package app.render;

import app.imaging.RasterImage;
import app.imaging.ImageCanvas;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.render.PageDrawer;
import app.geometry.util.ColorUtils;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.render.DrawingRasterizer;
import a.a.a.x5.b.a.scene.Drawing;
import app.util.UnitConverter;
import app.io.files.Stream;
import app.psd.stream.ScratchStreamSource;

public final class RasterizerHelper {
	public static void drawDrawing(Object img_tag, Drawing draw, Stream stream, ImageOptions options, boolean suspend) {
		// Only the copy gets the new target and the lossless flag, and the copy is disposed on
		// every path.
		ImageOptions options_copy1 = options.copy();
		try {
			options_copy1.setTarget(new ScratchStreamSource(stream, false));
			options_copy1.setLossless(true);
			RasterImageBase img = (RasterImageBase) RasterImage.createImage(options_copy1, draw.getPixelWidth(),
					draw.getPixelHeight());
			try {
				img.setTag(img_tag);
				ImageCanvas canvas_renderer = new ImageCanvas(img);
				canvas_renderer.setWrapMode(3);
				// The text mode and smoothing mode from the filter settings are passed to
				// setTextAlign and setStrokeJoin.
				canvas_renderer.setTextAlign(options.getFilterSettings().getTextMode());
				canvas_renderer.setStrokeJoin(options.getFilterSettings().getSmoothingMode());
				PageDrawer renderer = new PageDrawer();
				// the drawing's full size is mapped onto that size converted to pixels, starting
				// at the origin (the canvas records while it draws, as PageRasterizer does)
				canvas_renderer.beginRecording();
				try {
				renderer.renderScaled(draw, new FloatSize(draw.getWidth(), draw.getHeight()), canvas_renderer, 0.0f, 0.0f,
						(float) UnitConverter.toPixels(draw.getWidth()),
						(float) UnitConverter.toPixels(draw.getHeight()));
				} finally {
					canvas_renderer.endRecording();
				}

				// The image is suspended only after drawing has been recorded, and the empty
				// rectangle is passed as the write region.
				img.setSuspended(true);
				img.writeImage(stream, options_copy1, IntRect.empty());
			} finally {
				img.dispose();
			}
		} finally {
			options_copy1.dispose();
		}
	}

	public static void drawBitmap(Object img_tag, Drawing draw, Stream stream, ImageOptions options,
			boolean suspend) {
		DrawingRasterizer bitmap_renderer = new DrawingRasterizer();
		try {
			// The bitmap takes the drawing's pixel size, and the pixel buffer is sized from the
			// width and height the bitmap reports.
			Bitmap2 bmp = new Bitmap2(draw.getPixelWidth(), draw.getPixelHeight());
			int bmp_width;
			int bmp_height;
			int[] bmp_pixels;
			try {
				bmp.setResolution(96.0f, 96.0f);
				GraphicsContext context = GraphicsContext.fromTarget(bmp);
				try {
					bmp_width = bmp.getWidth();
					bmp_height = bmp.getHeight();
					context.setPageUnit(3);
					context.setTextRenderingHint(options.getFilterSettings().getTextMode());
					context.setSmoothingMode(options.getFilterSettings().getSmoothingMode());

					// The drawing's size serves as both the source size and the destination
					// extent, starting at the origin, with page unit 3.
					bitmap_renderer.render(draw, draw.getSize(), context, 0.0f, 0.0f, draw.getSize().getWidth(),
							draw.getSize().getHeight());
					bmp_pixels = new int[bmp_width * bmp_height];
					// Pixels are read into the int array before the finally below disposes the
					// bitmap, because only the array outlives it.
					PixelUtils.readPixels(bmp, bmp_pixels);
				} finally {
					context.dispose();
				}
			} finally {
				bmp.dispose();
			}

			// replace fully transparent pixels
			if (suspend) {
				int invalidColor = ColorUtils.invalidColor();
				for (int i = 0, len = bmp_pixels.length; i < len; ++i) {
					// Only pixels whose int value is exactly 0 are replaced; any other value is
					// kept.
					if (bmp_pixels[i] == 0)
						bmp_pixels[i] = invalidColor;
				}
			}

			ImageOptions options_copy2 = options.copy();
			try {
				options_copy2.setTarget(new ScratchStreamSource(stream, false));
				options_copy2.setLossless(true);
				RasterImageBase img = (RasterImageBase) RasterImage.createImage(options_copy2, bmp_width, bmp_height);
				try {
					img.setTag(img_tag);
					// Fills the whole image area from the array, whose length is the bitmap's
					// width times its height.
					img.writePixels(img.getBounds(), bmp_pixels);
					img.setSuspended(true);
					img.writeImage(stream, options_copy2, IntRect.empty());
				} finally {
					img.dispose();
				}
			} finally {
				options_copy2.dispose();
			}
		} catch (ArgumentException e) {
			// An ArgumentException from any step is rethrown with the drawing's pixel size added
			// to the message, keeping the original exception as the cause.
			throw new ArgumentException(
					StringUtils2.formatMessage("new Bitmap({0}, {1}) caused {2}", (Integer) draw.getPixelWidth(),
							(Integer) draw.getPixelHeight(), e.getMessage()),
					e);
		}
	}
}
