/*
 * Turns brush descriptions into shading paints, picking the paint class from the brush kind, and
 * offers validators and defaults for blend factors and colour stops. createPaint casts the brush
 * to the class its kind implies, copies colours through ObjectConverter and, for kinds 2 to 4,
 * applies the brush transform and wrap mode; kinds 3 and 4 share createColorStops for segment
 * lists. Every method is static and keeps no state, and the validators throw at the first broken
 * rule.
 */
package app.paint.brush;

import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.render.PathTracer;
import app.geometry.util.ObjectConverter;
import app.imaging.Color2;
import app.imaging.DualBuffer;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.GlyphOffsets;
import app.imaging.GradientData;
import app.imaging.Matrix5;
import app.imaging.PairAdjuster;
import app.imaging.RasterImage;
import app.imaging.ScalableElement;
import app.io.files.ByteArraySource;
import app.pdf.graphics.Stop;
import app.pdf.graphics.GraphicsState;
import shading.AbstractPaint;
import shading.AxialPaint;
import shading.ColorPaint;
import shading.GradientBase;
import shading.ImagePaint;
import shading.MeshPaint;
import shading.RenderPaint;
import shading.ShadingPaint;

public final class PaintFactory {

	/**
	 * One factor at one position; validateBlend checks the first and last positions only when
	 * there are two or more, so this passes.
	 */
	public static GlyphOffsets createDefaultBlend() {
		GlyphOffsets blend = new GlyphOffsets();
		blend.setHorizontal(new float[] { 1.0f });
		blend.setVertical(new float[] { 1.0f });
		return blend;
	}

	/**
	 * A brush whose class does not match its kind fails the cast with ClassCastException; an
	 * unknown kind throws InvalidStateException.
	 */
	public static ScalableElement createPaint(app.draw.style.Brush brush) {
		ScalableElement paint;
		switch (brush.getKind()) {
		case 0:
			app.draw.style.ColorBrush cp = (app.draw.style.ColorBrush)brush;
			paint = new ColorPaint(ObjectConverter.toFillColor(cp.getColor()));
			break;
		case 1:
			app.draw.style.GradientBrush2 rp = (app.draw.style.GradientBrush2)brush;
			RenderPaint renderPaint;
			paint = renderPaint = new RenderPaint();
			renderPaint.setOrder(rp.getWidth());
			// The end colour goes to the primary slot and the start colour to the secondary one.
			renderPaint.copyToPrimary(ObjectConverter.toFillColor(rp.getEndColor()));
			renderPaint.copyToSecondary(ObjectConverter.toFillColor(rp.getStartColor()));
			break;
		case 3:
			app.draw.style.FillSymbolizer gp = (app.draw.style.FillSymbolizer)brush;
			ShadingPaint shadingPaint;
			// If either endpoint is the origin, the paint is built from bounds, angle and scaling
			// instead of the two points.
			if (gp.getStart().isOrigin() || gp.getEnd().isOrigin()) {
				shadingPaint = new ShadingPaint(ObjectConverter.toRenderingPair(gp.getBounds()),
					(float)gp.getAngle(), gp.isScaled());
			} else {
				shadingPaint = new ShadingPaint(ObjectConverter.toSize(gp.getStart()),
					ObjectConverter.toSize(gp.getEnd()));
			}
			shadingPaint.concatMatrix(ObjectConverter.toMatrixData(gp.getTransform()));
			shadingPaint.setRotation(gp.getWrapMode());
			paint = shadingPaint;

			// Stops are set only when the brush has segments.
			if (gp.getSegments() != null) {
				shadingPaint.setGradientData(createColorStops(gp));
			}
			break;
		case 2:
			app.draw.style.StopsBrush sp = (app.draw.style.StopsBrush)brush;
			PairAdjuster properties = new PairAdjuster();
			app.draw.style.Color2[] stops = sp.getStops();
			if (stops != null) {
				// Stops are used two at a time and an odd last one is dropped: five stops give two
				// pairs, from indices 0-1 and 2-3.
				int pairCount = stops.length >> 1;
				DualBuffer[] pairs = new DualBuffer[pairCount];
				for (int i = 0; i < pairCount; i++) {
					DualBuffer pair = new DualBuffer();
					int p = i << 1;
					pair.copySecondaryTo(ObjectConverter.toFillColor(stops[p]));
					pair.copyPrimaryTo(ObjectConverter.toFillColor(stops[p + 1]));
					pairs[i] = pair;
				}
				GraphicsState pairSet = properties.pairSet;
				Stop[] itemsFromPairs = new Stop[pairCount];
				for (int i = 0; i < pairCount; i++) {
					DualBuffer pair = pairs[i];
					Stop item = new Stop();
					// Even-index stops end up as each item's start colour and odd-index ones as
					// its end, passing through Color2 and back to ARGB.
					item.setStart(ColorValue.fromArgbInt(pair.getSecondaryBuffer().getArgbValue()));
					item.setEnd(ColorValue.fromArgbInt(pair.getPrimaryBuffer().getArgbValue()));
					itemsFromPairs[i] = item;
				}
				pairSet.setItems(itemsFromPairs);
			}
			// -Float.MAX_VALUE marks an unset value
			if (sp.getMaxValue() != -Float.MAX_VALUE) {
				// Entry (3, 3) carries the maximum value; the matrix is copied through toArray
				// before being stored.
				Matrix5 preScale = new Matrix5();
				preScale.set(3, 3, sp.getMaxValue());
				properties.pairSet.setBaseAt(new Matrix5(preScale.toArray()), 0, 1);
			}
			// The image is decoded from the brush's bytes starting at offset 0, with a content
			// state that starts visible.
			RasterImage image = RasterImage.openAtOffset(new ByteArraySource(sp.getData()), 0L,
				new OpaqueBrushConfig());
			// An empty style rectangle means the image's own size at the origin.
			FloatRect destRect = FloatRect.equalTo(ObjectConverter.toRenderingPair(sp.getStyle()), FloatRect.empty())
				? new FloatRect(0.0f, 0.0f, image.getWidth(), image.getHeight()) : ObjectConverter
					.toRenderingPair(sp.getStyle());
			AbstractPaint imagePaint = new ImagePaint(image, destRect, properties);
			imagePaint.setMatrix(ObjectConverter.toMatrixData(sp.getTransform()));
			imagePaint.setRotation(sp.getWrapMode());
			paint = imagePaint;
			break;
		case 4:
			MeshPaint meshPaint;
			GradientBase gradientPaint;
			app.draw.style.GradientBrush cpv = (app.draw.style.GradientBrush)brush;
			// The traced path's canvas is the shape for both the axial and the mesh paint.
			PathTracer path = new PathTracer();
			cpv.getPath().accept(path);
			if (cpv.getSegments() != null) {
				AxialPaint ap = new AxialPaint(path.getCanvas());
				ap.setGradientData(createColorStops(cpv));
				gradientPaint = ap;
			} else {
				// Without segments, surround colours are required: a null array fails at length.
				app.draw.style.Color2[] argbStops = cpv.getSurroundColors();
				int argbStopCount = argbStops.length;
				Color2[] colorStops = new Color2[argbStopCount];
				for (int i = 0; i < argbStopCount; i++) {
					colorStops[i] = ObjectConverter.toFillColor(argbStops[i]);
				}
				gradientPaint = meshPaint = new MeshPaint(path.getCanvas());
				meshPaint.copyToDefaultColor(ObjectConverter.toFillColor(cpv.getCenterColor()));
				meshPaint.setColors(colorStops);
			}

			// Transform, wrap mode and centre apply to whichever paint was chosen.
			gradientPaint.concatMatrix(ObjectConverter.toMatrixData(cpv.getTransform()));
			gradientPaint.setRotation(cpv.getWrapMode());
			gradientPaint.copyCenterTo(new FloatPoint(cpv.getCenterPoint().getX(), cpv.getCenterPoint().getY()));
			paint = gradientPaint;
			break;
		default:
			throw new InvalidStateException("Unknown brush type.");
		}
		return paint;
	}

	/**
	 * Checks run in order: name, blend, then non-empty horizontal (Factors) and vertical
	 * (Positions) arrays of equal length. First 0 and last 1.0 are enforced only for two or more
	 * positions, so a single entry may sit anywhere; positions {0, 0.5} fail the last-element
	 * rule.
	 */
	public static void validateBlend(GlyphOffsets blend, String blendParameterName) {
		if (blendParameterName == null) {
			throw new NullArgumentException("blendParameterName");
		}
		if (blend == null) {
			throw new NullArgumentException("blend");
		}
		if (blend.getHorizontal().length == 0) {
			throw new ArgumentException("Expected non empty Factors array.");
		}
		float[] positions = blend.getVertical();
		if (positions.length == 0) {
			throw new ArgumentException("Expected non empty Positions array.");
		}
		if (blend.getHorizontal().length != positions.length) {
			throw new ArgumentException("The Factors and Positions array should be equal in size.");
		}
		if (positions.length >= 2) {
			if (positions[0] != 0.0f) {
				throw new ArgumentException("The first Positions array element should be 0.");
			}
			if (positions[positions.length - 1] != 1.0f) {
				throw new ArgumentException("The last Positions array element should be 1.0.");
			}
		}
	}

	/**
	 * Needs at least two stops and offsets of equal count, with the first exactly 0 and the last
	 * exactly 1.0; float equality means 0.9999 fails. Inner offsets are not checked for order.
	 */
	public static void validateColorStops(GradientData blend, String blendParameterName) {
		if (blendParameterName == null) {
			throw new NullArgumentException("blendParameterName");
		}
		if (blend == null) {
			throw new NullArgumentException("blend");
		}
		if (blend.getStops().length < 2) {
			throw new ArgumentException("The colors array should contain at least 2 elements.");
		}
		float[] positions = blend.getOffsets();
		if (positions.length < 2) {
			throw new ArgumentException("The positions array should contain at least 2 elements.");
		}
		if (positions.length != blend.getStops().length) {
			throw new ArgumentException("The positions and colors arrays should contain the same number of elments.");
		}
		if (positions[0] != 0.0f) {
			throw new ArgumentException("The first element in the positions array should be 0.");
		}
		if (positions[positions.length - 1] != 1.0f) {
			throw new ArgumentException("The last element in the positions array should be 1.0.");
		}
	}

	/**
	 * One colour and position per segment in the same order, without validation, so
	 * validateColorStops can still reject the result.
	 */
	private static GradientData createColorStops(app.draw.style.SegmentedBrush brush) {
		app.draw.style.GradientStop[] segs = brush.getSegments();
		Color2[] colors = new Color2[segs.length];
		float[] positions = new float[segs.length];
		for (int i = 0; i < segs.length; i++) {
			colors[i] = ObjectConverter.toFillColor(segs[i].getColor());
			positions[i] = segs[i].getPosition();
		}
		GradientData sp = new GradientData();
		sp.setStops(colors);
		sp.setOffsets(positions);
		return sp;
	}

	/**
	 * Two stops at 0 and 1.0, which passes validateColorStops.
	 */
	public static GradientData createDefaultColorStops() {
		GradientData sp = new GradientData();
		sp.setStops(new Color2[] { Color2.fromKnownIndex35(), Color2.fromKnownIndex164() });
		sp.setOffsets(new float[] { 0.0f, 1.0f });
		return sp;
	}
}
