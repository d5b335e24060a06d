/*
 * Takes one PsdLayer at a time, picked by index from the document, and clips the requested
 * rectangle to the part that layer affects. It then runs a three-stage row pipeline that ends in
 * the back buffer. Regular layers are sampled from their own tiles with their stamp and effective
 * opacity, then masked by their clip path. Adjustment layers filter the buffer under their mask.
 * When a loader is present, the raw channel bytes of a regular layer go to it first, moved from
 * layer coordinates into the loader's buffer.
 */
package app.lib.graphics.psd.internal.core.processing;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.export.Compositor;
import a.a.a.x5.b.a.render2.BlendingSampler;
import a.a.a.x5.b.a.render2.CompositeFilter;
import a.a.a.x5.b.a.render2.LayerMaskFilter;
import a.a.a.x5.b.a.render2.PixelCompositor;
import a.a.a.x5.colorfilter.AdjustmentLayer;
import app.format.blocks.PsdLayer;
import app.geometry.util.ImageRenderer;
import app.geometry.util.Interlace;
import app.geometry.util.TranslatingFilter;
import app.image.raster.RasterImage;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.psd.document.PsdImage;
import app.render.filter.ClippedFilter;

/**
 * Renders the regular layers of a PsdImage into the compositor's back buffer. Each layer is
 * blended over the buffer with its blend mode and opacity, through its clip mask; an adjustment
 * layer changes the buffer under its mask instead. With a raw loader the layer's raw channel
 * bytes also go to it.
 */
public class LayerProcessor
{
	/**
	 * The document whose layers are rendered.
	 */
	protected final PsdImage surface;

	/**
	 * The settings of a raw render, may be null.
	 */
	protected final RenderSettings options;

	/**
	 * Receives the raw bytes of the layer, null when rendering rows only.
	 */
	protected final PixelCompositor loader;

	/**
	 * The destination of the rendered rows.
	 */
	protected final RowWriter output;

	/**
	 * The layer this processor was built for.
	 */
	private final PsdLayer layer;

	public LayerProcessor(PsdImage surface, RenderSettings options, PixelCompositor loader,
			RowWriter output, PsdLayer layer)
	{
		this.surface = surface;
		this.options = options;
		this.loader = loader;
		this.output = output;
		this.layer = layer;
	}

	/**
	 * The layer this processor was built for.
	 */
	public final PsdLayer getLayer()
	{
		return this.layer;
	}

	/**
	 * The receiver of the raw layer bytes, null when rendering rows only.
	 */
	public final ByteRectVisitor getLoader()
	{
		return this.loader;
	}

	/**
	 * Renders the layer at the index in the document's layer list into the part of rect it
	 * covers. The compositor keeps one processor for all regular layers, so the index, not the
	 * layer the processor was built for, names the layer.
	 *
	 * @param index  The index of the layer.
	 * @param rect   The rendered area, in document coordinates.
	 * @param buffer The back buffer the layer is blended into.
	 * @param lPoint The top-left corner of the rendered area.
	 * @param uPoint The bottom-right corner of the rendered area.
	 */
	public void render(int index, IntRect rect, RasterImage buffer, IntPoint lPoint, IntPoint uPoint)
	{
		// The index is looked up in the document's layer array, so an index outside it throws
		// ArrayIndexOutOfBoundsException.
		renderLayer(this.surface.getLayers()[index], rect, buffer);
	}

	/**
	 * Blends the layer over the buffer (or applies the adjustment) and sends its raw bytes to
	 * the raw loader.
	 */
	protected final void renderLayer(PsdLayer target, IntRect rect, RasterImage buffer)
	{
		// The layer's bounds in document coordinates; they clip the area and are the sampler's
		// extent.
		IntRect bounds = target.toBounds();
		boolean adjustment = ValueConverter.isInstanceOfType(target, AdjustmentLayer.class);
		// An adjustment layer covers the whole buffer; other layers only their own bounds.
		IntRect area = adjustment ? rect.copy() : IntRect.intersection(rect, bounds);
		// Example: rect (0, 0, 100, 100) and a 50 by 50 layer at (80, 90) give area (80, 90, 20,
		// 10). A layer wholly outside rect gives an empty area and returns before any bytes are
		// sent or rows are drawn.
		if (area.isEmpty())
			return;

		// Raw bytes are sent before blending and only for regular layers; an adjustment layer
		// sends none.
		if (this.loader != null && !adjustment)
			sendRawBytes(target, rect, area);

		CompositeFilter pump;
		if (adjustment)
		{
			// The adjustment pipeline has no sampler: ClippedFilter applies the layer to the rows.
			// The mask stage takes getBounds with the extra true argument instead of the computed
			// bounds. The last stage writes into buffer.
			pump = new CompositeFilter(new RowWriter[]{
					new ClippedFilter((AdjustmentLayer)target),
					new LayerMaskFilter(target.getClipPath(), target.getBounds(), true),
					new TranslatingFilter(buffer)});
		}
		else
		{
			// The layer reads its own pixels at layer coordinates: document coordinates less
			// the layer's position.
			pump = new CompositeFilter(new RowWriter[]{
					new BlendingSampler(
							new Compositor.TileLayer(target),
							bounds.copy(),
							target.getMetaStamp(),
							target.computeEffectiveOpacity(),
							new IntPoint(-target.getLeft(), -target.getTop())),
					new LayerMaskFilter(target.getClipPath(), bounds),
					new TranslatingFilter(buffer)});
		}
		Interlace.processWithMode(area, new ImageRenderer(buffer, pump), this.surface);
	}

	/**
	 * The layer renders its raw bytes at layer coordinates; the raw loader's buffer starts at
	 * rect's top-left corner, so each visited clip is moved there.
	 */
	private void sendRawBytes(PsdLayer target, IntRect rect, IntRect area)
	{
		// dx and dy move a clip from layer coordinates into the loader's buffer, whose origin is
		// rect's top-left corner; for a layer at (80, 90) and rect at (0, 0), dx = 80 and dy = 90.
		final int dx = target.getLeft() - rect.x();
		final int dy = target.getTop() - rect.y();
		// Copied to a final local so the anonymous visitor below can reach it.
		final ByteRectVisitor sink = this.loader;
		// area moved into layer coordinates: area (80, 90, 20, 10) for a layer at (80, 90) becomes
		// (0, 0, 20, 10), the part of the layer's own pixels to read.
		IntRect local = new IntRect(area.x() - target.getLeft(), area.y() - target.getTop(),
				area.width(), area.height());
		target.process(local, this.options, new ByteRectVisitor()
		{
			@Override
			public void visitBytes(IntRect clip, byte[] pixels, IntPoint start, IntPoint end)
			{
				// Only the clip moves; the pixel array and the start and end points go on
				// unchanged. In the example a clip at (0, 0) lands at (80, 90).
				sink.visitBytes(new IntRect(clip.x() + dx, clip.y() + dy, clip.width(), clip.height()),
						pixels, start, end);
			}

			@Override
			public void visitBytesWith(IntRect clip, byte[] pixels, IntPoint start, IntPoint end,
					ContentState content)
			{
				// The content state is dropped; both callbacks reach the loader through
				// visitBytes, so both get the same shift.
				visitBytes(clip, pixels, start, end);
			}
		});
	}
}
