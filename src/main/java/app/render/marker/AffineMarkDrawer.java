/*
 * Draws the marks at a stroke's start and end by handing both calls to one
 * AffineStrokeTransformer, built from the stroke width and AffineTransform given to the
 * constructor.
 */
package app.render.marker;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.path.MarginData;
import geometry.path.PathSink;
import app.base.lib.engine.render.impl.transform.AffineStrokeTransformer;
import java.awt.geom.AffineTransform;

public class AffineMarkDrawer implements MarkDrawer {

	/**
	 * Made once per drawer, so both marks share the same width and transform.
	 */
	private final AffineStrokeTransformer transformer;

	public AffineMarkDrawer(float strokeWidth, AffineTransform transform) {
		this.transformer = new AffineStrokeTransformer(strokeWidth, transform);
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
