/*
 * Builds a scene drawing from a layered PsdImage. buildDrawing first asks containsPath whether a
 * StyledText layer sits at any group depth; if none does, the whole image is rasterized into one
 * CacheHandle at the origin. Otherwise a PixelBuffer of the image size is rasterized as the base,
 * and paintShapes walks the layers, turning text into GlyphRun children placed line by line and
 * rasterizing other layers with a positive width or height at their left/top. Each raster goes
 * through rasterizeImage, which streams rendered rows through CanvasPainter into a SessionHandle
 * and disposes that handle before returning.
 */
package a.a.a.x5.b.a.export;
import app.convert.Disposable2;

/// <summary>
/// Renders a layered image, including its text layers, into a drawing.
/// </summary>
public class DrawingPageRenderer extends app.rendering.BaseRenderer
{
	/**
	 * The layered image being rendered; its width and height fix the drawing size, and its layers
	 * decide which branch buildDrawing takes.
	 */
	private final app.psd.document.PsdImage drawing;

    DrawingPageRenderer(app.psd.document.PsdImage drawing)
	{
		this.drawing = drawing;
	}

	/// <summary>
    /// Rasterize image
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="offset">The offset.</param>
    /// <returns>Returns rasterized <see cref="CacheHandle"/></returns>
	private static a.a.a.x5.b.a.scene.CacheHandle rasterizeImage(app.imaging.RasterImageBase image, a.a.a.x5.b.a.paint.FloatPoint offset)
	{
		// The returned handle is what the scene keeps, so it must outlive the SessionHandle that
		// is disposed below.
		a.a.a.x5.b.a.scene.CacheHandle cacheHandle = new a.a.a.x5.b.a.scene.CacheHandle(offset, new a.a.a.x5.b.a.paint.FloatSize(image.getWidth(), image.getHeight()));
        app.tree.node.SessionHandle canvas = new app.tree.node.SessionHandle(new a.a.a.x5.b.a.paint.IntSize(image.getWidth(), image.getHeight()), cacheHandle);

		try {
            CanvasPainter consumer = new CanvasPainter(canvas);
			// Renders the full image bounds, and CanvasPainter.writeRows passes each block of rows
			// to the SessionHandle.
			image.render(image.getBounds4(), consumer);
		} finally {
			// Runs even if rendering throws; on success the CacheHandle is still returned.
			canvas.dispose();
		}

		return cacheHandle;
	}

	/**
	 * Adds one GlyphRun per text run of one laid-out line, moving an x cursor from left to right;
	 * offsetY is the line's vertical position, accumulated by the caller.
	 */
	private static void paintTextRuns(a.a.a.x5.b.a.scene.Group proc, a.a.a.x5.b.a.layout.SegmentLayout layout, int offsetY)
	{

        double offsetX;

		// getLength picks where x = 0 falls: 1 centres the line on it, 2 ends the line on it,
		// anything else starts there. Example: a measured width of 120 starts the cursor at -60
		// for 1 and -120 for 2.
		switch (layout.getLength())
		{
			case 1:
				offsetX = -measureTextRuns(layout) / 2;
				break;
			case 2:
				offsetX = -measureTextRuns(layout);
				break;
			default:
				offsetX = 0;
				break;
		}

		a.a.a.x5.collections.GrowableList.Enumerator<a.a.a.x5.b.a.layout.LayoutStyle> blockIterator = layout.getBlocks().itemIterator();
		try
		{
			while (blockIterator.hasNext())
			{
				a.a.a.x5.b.a.layout.LayoutStyle style = blockIterator.next();

				// A style without runs only moves the cursor by getLineCount(), exactly as
				// measureTextRuns does, so the measured and painted widths agree.
				if (style.getRuns() == null)
				{
					offsetX += style.getLineCount();
					continue;
				}

				app.imaging.FontDescriptor font = style.getFont();
                // The font, brush and stroke are built once per style and shared by every GlyphRun
                // of that style.
                app.draw.style.TextMetrics metrics = app.font.FontManager.getInstance().createFont(font.getName(), font.getSize(), font.getStyle());
				int argb = style.getMetrics().toArgb();
				app.draw.style.ColorBrush brush = new app.draw.style.ColorBrush(new app.draw.style.Color2(argb));
				app.draw.style.DashedStroke stroke = new app.draw.style.DashedStroke(app.draw.style.Color2.paletteColor141);

				int i = 0;
				a.a.a.x5.collections.GrowableList.Enumerator<a.a.a.x5.b.a.layout.TextRun> runIterator = style.getRuns().itemIterator();
				try
				{
					while (runIterator.hasNext())
					{
						a.a.a.x5.b.a.layout.TextRun textRun = runIterator.next();
						// A positive advance is added before the run is placed; zero or negative
						// advances are ignored.
						if (textRun.getAdvance() > 0)
						{
							offsetX += textRun.getAdvance();
						}

						// The baseline value is added only between runs, never before the first
						// run of a style.
						if (i > 0)
						{
							offsetX += textRun.getBaseline();
						}

						a.a.a.x5.b.a.paint.FloatPoint position = new a.a.a.x5.b.a.paint.FloatPoint(((float)offsetX), offsetY);
						String label = textRun.getLabel();
						a.a.a.x5.b.a.paint.FloatSize advance = new a.a.a.x5.b.a.paint.FloatSize(textRun.getFont().getWidth(), textRun.getFont().getHeight());
						a.a.a.x5.b.a.scene.GlyphRun glyphRun = new a.a.a.x5.b.a.scene.GlyphRun(metrics, brush, stroke, position, label, advance, 0.0F);
						proc.addChild(glyphRun);
						// After each placement the cursor moves past the font width plus the line
						// height; example: cursor 10, width 30, line height 2 gives 42 for the
						// next run. These steps must stay in step with measureTextRuns.
						offsetX += textRun.getFont().getWidth() + textRun.getLineHeight();
						i++;
					}
				} finally { if (a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf(runIterator, app.convert.Disposable2.class)) runIterator.dispose(); }
			}
		} finally { if (a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf(blockIterator, app.convert.Disposable2.class)) blockIterator.dispose(); }
	}

	/**
	 * Walks the layers depth first in array order, skipping invisible layers together with their
	 * whole subtree; a null array adds nothing.
	 */
	private static void paintShapes(app.format.blocks.PsdLayer[] layers, a.a.a.x5.b.a.scene.Group proc)
	{
		if (layers == null)
		{
			return;
		}

        for (app.format.blocks.PsdLayer layer : layers) {
            if (!layer.isVisible()) {
                continue;
            }

			// A group adds no node of its own, so its children land directly in proc, flattened
			// into layer order.
			if (a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(layer, app.format.blocks.PageNode.class))
			{
                app.format.blocks.PageNode group = (app.format.blocks.PageNode)layer;
				paintShapes(group.getChildren(), proc);
			}
			else if (a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(layer, app.format.blocks.StyledText.class))
			{
                app.format.blocks.StyledText text = (app.format.blocks.StyledText)layer;
				a.a.a.x5.b.a.scene.ContainerElement group = new a.a.a.x5.b.a.scene.ContainerElement();

                double[] matrix = text.getTransformValues();
				// Only a six-value matrix is applied; a null matrix or any other length leaves the
				// group untransformed.
				if (matrix != null && matrix.length == 6)
				{
                    app.draw.style.Transform cache = new app.draw.style.Transform(
						(float)matrix[0],
						(float)matrix[1],
						(float)matrix[2],
						(float)matrix[3],
						(float)matrix[4],
						(float)matrix[5]);
					group.setCache(cache);
				}
				proc.addChild(group);

                // render(false) must run before getLines reads the laid-out lines.
                a.a.a.x5.b.a.layout.LayoutEngine engine = new a.a.a.x5.b.a.layout.LayoutEngine(text, null);
				engine.render(false);

                app.core.segments.TagSet layouts = engine.getLines();

				int offsetY = 0;
				int lineCount = layouts.size();
				for (int lineIndex = 0; lineIndex < lineCount; lineIndex++)
				{
                    a.a.a.x5.b.a.layout.SegmentLayout textLayout = layouts.get(lineIndex);

					// The first line stays at y = 0, and each later line moves down by its own
					// extent; extents of 14 and 16 put lines two and three at 14 and 30.
					if (lineIndex > 0)
					{
						offsetY += textLayout.getExtent();
					}

					paintTextRuns(group, textLayout, offsetY);
				}
			}
			else
			{
				int width = layer.getWidth();
				int height = layer.getHeight();
				// The layer is rasterized when either side is positive; one with both sides 0 is
				// skipped.
				if (width > 0 || height > 0)
				{
                    a.a.a.x5.b.a.paint.FloatPoint offset = new a.a.a.x5.b.a.paint.FloatPoint((float)layer.getLeft(), (float)layer.getTop());
                    // The layer itself is the raster source, placed at its left/top.
                    a.a.a.x5.b.a.scene.CacheHandle cacheHandle = rasterizeImage(layer, offset);
					proc.addChild(cacheHandle);
				}
			}
		}
	}

	/**
	 * Returns one line's total x advance by the same steps as paintTextRuns without drawing
	 * anything, which gives paintTextRuns the width it shifts by.
	 */
	private static double measureTextRuns(a.a.a.x5.b.a.layout.SegmentLayout layout)
	{

        double offsetX = 0;
		a.a.a.x5.collections.GrowableList.Enumerator<a.a.a.x5.b.a.layout.LayoutStyle> blockIterator = layout.getBlocks().itemIterator();
		try
		{
			while (blockIterator.hasNext())
			{
                a.a.a.x5.b.a.layout.LayoutStyle style = blockIterator.next();

				if (style.getRuns() == null)
				{
					offsetX += style.getLineCount();
					continue;
				}

				int i = 0;
				a.a.a.x5.collections.GrowableList.Enumerator<a.a.a.x5.b.a.layout.TextRun> runIterator = style.getRuns().itemIterator();
				try
				{
					while (runIterator.hasNext())
					{
                        a.a.a.x5.b.a.layout.TextRun textRun = runIterator.next();

						if (textRun.getAdvance() > 0)
						{
							offsetX += textRun.getAdvance();
						}

						if (i > 0)
						{
							offsetX += textRun.getBaseline();
						}

						offsetX += textRun.getFont().getWidth() + textRun.getLineHeight();

						i++;
					}
				} finally { if (a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf(runIterator, app.convert.Disposable2.class)) runIterator.dispose(); }
			}
		} finally { if (a.a.a.x5.b.a.convert.ValueConverter.isIteratorOf(blockIterator, app.convert.Disposable2.class)) blockIterator.dispose(); }

		return offsetX;
	}

	/**
	 * Returns true at the first StyledText at any group depth; unlike paintShapes, it does not
	 * look at visibility.
	 */
	private static boolean containsPath(app.format.blocks.PsdLayer[] layers)
	{
		if (layers == null)
		{
			return false;
		}

        for (app.format.blocks.PsdLayer layer : layers) {
            if (a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(layer, app.format.blocks.StyledText.class)) {
                return true;
            }

			if (a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(layer, app.format.blocks.PageNode.class))
			{
                app.format.blocks.PageNode group = (app.format.blocks.PageNode)layer;

				if (containsPath(group.getChildren()))
				{
					return true;
				}
			}
		}

		return false;
	}

    /// <summary>
    /// Creates the drawing.
    /// </summary>
    /// <param name="imageOptions">The image options.</param>
    /// <returns>Returns graphics drawing.</returns>
	@Override
	public a.a.a.x5.b.a.scene.Drawing buildDrawing(app.chart.settings.DirectoryBase imageOptions)
	{
        a.a.a.x5.b.a.scene.Drawing canvas = new a.a.a.x5.b.a.scene.Drawing(drawing.getWidth(), drawing.getHeight());
        app.format.blocks.PsdLayer[] definitions = drawing.getLayers();

		// With text present, a base raster plus separately painted layers is used instead of one
		// flattened raster.
		if (containsPath(definitions))
		{
            // The buffer lives only long enough to be rasterized; the CacheHandle added to the
            // canvas remains after the buffer is disposed.
            app.raster.io.PixelBuffer image = new app.raster.io.PixelBuffer(null, drawing.getWidth(), drawing.getHeight());
			try {
                a.a.a.x5.b.a.scene.CacheHandle cacheHandle = rasterizeImage(image, a.a.a.x5.b.a.paint.FloatPoint.ORIGIN.copy());
				canvas.addChild(cacheHandle);
			} finally {
				// dispose the image
				image.dispose();
			}

            // draw shapes
			paintShapes(definitions, canvas);
		}
		else
		{
            // With no text layers, the whole image becomes one raster at the origin.
            a.a.a.x5.b.a.scene.CacheHandle cacheHandle = rasterizeImage(drawing, a.a.a.x5.b.a.paint.FloatPoint.ORIGIN.copy());
			canvas.addChild(cacheHandle);
		}

		return canvas;
	}

	/// <summary>
    /// Paint image consumer. This class is used to consume the rendered image and paints pixels to the specified canvas.
    /// </summary>
    static final class CanvasPainter implements app.imaging.RowWriter
	{

        private final app.tree.node.SessionHandle canvas;

        CanvasPainter(app.tree.node.SessionHandle canvas)
		{
			this.canvas = canvas;
		}

		@Override
		public final void writeRows(app.imaging.IntRect rawSize, int[] argb, app.imaging.IntPoint start, app.imaging.IntPoint end)
		{
			// Converts the start/end corners into x, y, width and height; start (0,4) and end
			// (100,8) give a 100 by 4 region at (0,4).
			canvas.apply(argb, new a.a.a.x5.b.a.paint.IntRect(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY()));
		}
	}
}
