/*
 * Adapts a BitmapFrame to Renderer. render hands the frame's row buffer for the rectangle to the
 * RowWriter, and process forwards straight to the frame. isReady always returns false and
 * getOptions always returns null.
 */
package app.image.codec2;

import app.image.frame.BitmapFrame;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;

public class DelegatingTileSink implements Renderer {
	private final BitmapFrame delegate;

	public DelegatingTileSink(BitmapFrame f) {
		delegate = f;
	}

	private boolean closed = false;

	@Override
	public void render(IntRect rect, RowWriter renderMap) {
		// Rows run from the rectangle's top-left corner to its right and bottom edges.
		renderMap.writeRows(rect, delegate.createRowBuffer(rect), rect.getTopLeft(), new IntPoint(rect.right(),
				rect.bottom()));
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void process(IntRect tile, RenderSettings options, ByteRectVisitor visitor) {
		delegate.process(tile, options, visitor);
	}

	@Override
	public RenderSettings getOptions() {
		return null;
	}
}
