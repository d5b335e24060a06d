/*
 * Uses LayerProcessor's rendering unchanged, so text layers go through the same clip, sampler,
 * mask and raw-byte path as other regular layers.
 */
package app.lib.graphics.psd.internal.core.processing;

import a.a.a.x5.b.a.render2.PixelCompositor;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.psd.document.PsdImage;

/**
 * Renders the text layers of a PsdImage. A text layer keeps its rendered text in its own pixels,
 * so it is blended like a regular layer; one processor serves every text layer, named by the
 * index render is given.
 */
public class TextLayerProcessor extends LayerProcessor
{
	public TextLayerProcessor(PsdImage surface, RenderSettings options, PixelCompositor loader,
			RowWriter output)
	{
		// No layer is bound here, so getLayer returns null and render always names the layer by
		// index.
		super(surface, options, loader, output, null);
	}
}
