/*
 * Draws the marks at a stroke's start and end by handing both calls to one StrokeTransformer,
 * built from the stroke width and AffineTransform; it has the same shape as AffineMarkDrawer but
 * uses a different transformer.
 */
package app.render.marker;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.path.MarginData;
import geometry.path.PathSink;
import app.base.lib.engine.render.impl.transform.StrokeTransformer;
import java.awt.geom.AffineTransform;

public class TransformedMarkDrawer implements MarkDrawer {

	private final StrokeTransformer transformer;

	public TransformedMarkDrawer(float strokeWidth, AffineTransform transform) {
		// Built once, so every mark from this drawer uses the same width and transform.
		this.transformer = new StrokeTransformer(strokeWidth, transform);
	}

	@Override
	public void drawStart(PathSink sink, MarginData data, CurveSegment curve) {
		this.transformer.drawStart(sink, data, curve);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData data, CurveSegment curve) {
		this.transformer.drawEnd(sink, data, curve);
	}

}
