/*
 * Turns drawing-style brushes into native paint objects for rendering. createPaint reads the brush
 * kind, casts the brush to the matching subtype, and builds a solid, pattern, texture,
 * linear-gradient or path-gradient paint. The texture case is handed to buildTexturePaint. Both
 * gradient kinds use createGradientTransform for offset and length data and createColorStops for
 * interpolated colors, and apply them only when the brush supplies them. All methods are static
 * and keep no state.
 */
package app.fonts.render;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.SolidBrush;
import a.a.a.x5.b.a.paint.TextureBrush;
import a.a.a.x5.b.a.paint2.FloatPair;
import a.a.a.x5.b.a.paint2.GradientPaint;
import a.a.a.x5.b.a.paint2.LinearGradient;
import a.a.a.x5.b.a.paint2.PatternPaint;
import a.a.a.x5.b.a.paint2.PathBuffer;
import app.render.bounds.BoundsCollector;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import app.draw.style.Brush;
import app.draw.style.ColorBrush;
import app.draw.style.Color2;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientBrush2;
import app.draw.style.GradientStop;
import app.draw.style.SegmentedBrush;
import app.draw.style.StopsBrush;
import app.imaging.Matrix5;
import app.pdf.graphics.Stop;
import app.pdf.graphics.GraphicsState;
import app.io.files.ByteArraySource;
import doc.render.convert.ImageConverter;

public final class BrushConverter 
{
	/**
	 * Builds a texture paint from the brush's encoded image bytes, its optional stop pairs and its
	 * optional maximum value, then applies the brush transform and wrap mode.
	 */
	private static AbstractPaint buildTexturePaint(StopsBrush brush)
	{
		GraphicsState imagingContext = new GraphicsState();
		Color2[] stops = brush.getStops();
		if (stops != null)
		{
			// Stops are read as consecutive start/end pairs. With 5 entries, count is 2, the pairs
			// use indices 0-1 and 2-3, and the fifth entry is ignored.
			int count = stops.length / 2;
			Stop[] appliedStops = new Stop[count];
			for (int i = 0; i < count; ++i)
			{
				Stop stop = new Stop();
				int index = i << 1;
				stop.setStart(stops[index].toNative());
				stop.setEnd(stops[index + 1].toNative());
				appliedStops[i] = stop;
			}

			imagingContext.setItems(appliedStops);
		}

		// -Float.MAX_VALUE marks an unset maximum, so no matrix is attached in that case.
		if (brush.getMaxValue() != -Float.MAX_VALUE)
		{
			Matrix5 range = new Matrix5();
			range.set(3, 3, brush.getMaxValue());
			imagingContext.setBaseAt(range, 0, 1);
		}

		ByteArraySource stream = new ByteArraySource(brush.getData());
		ImageEncoder image;
		// If the primary reader throws, the same stream is handed to ImageConverter as a second
		// attempt.
		try
		{
			image = ImageEncoder.read(stream);
		}
		catch (Exception e)
		{
			image = ImageConverter.readImage(stream);
		}

		// An empty style rectangle stands for the whole image, so a 200 x 100 image gets (0, 0,
		// 200, 100).
		FloatRect style = !FloatRect.equalBounds(brush.getStyle(), FloatRect.EMPTY) ?
				brush.getStyle() : new FloatRect(0.0F, 0.0F, image.getWidth(), image.getHeight());
		TextureBrush result = new TextureBrush(image, style, imagingContext);
		result.multiply(AffineConverter.fromAffine(brush.getTransform()));
		result.setWrapMode(brush.getWrapMode());
		return result;
	}

	/**
	 * Each case relies on the brush being the subtype cast below it. A kind value that does not
	 * match the brush's class fails with ClassCastException, and kinds outside 0-4 throw
	 * InvalidStateException.
	 */
	public static AbstractPaint createPaint(Brush src)
	{
		AbstractPaint result;
		switch (src.getKind())
		{
		case 0:
		{
			ColorBrush solidBrush = (ColorBrush) src;
			SolidBrush brush = new SolidBrush(solidBrush.getColor().toNative());
			result = brush;
		}
		break;

		case 1:
		{
			GradientBrush2 patternBrush = (GradientBrush2) src;
			// The argument order is width, then end color, then start color.
			PatternPaint gradient = new PatternPaint(patternBrush.getWidth(),
					patternBrush.getEndColor().toNative(),
					patternBrush.getStartColor().toNative());
			result = gradient;
		}
		break;

		case 2:
			result = buildTexturePaint((StopsBrush) src);
			break;

		case 3:
		{
			FillSymbolizer gradientBrush = (FillSymbolizer) src;
			// The point form is used only when neither point is at the origin. If either point is
			// at the origin, the gradient is built from the bounds, angle and scaled flag instead.
			LinearGradient linearBrush = !gradientBrush.getStartPoint().isOrigin() &&
					!gradientBrush.getEndPoint().isOrigin()
					? new LinearGradient(gradientBrush.getStartPoint(), gradientBrush.getEndPoint(),
							gradientBrush.getStartColor().toNative(), gradientBrush.getEndColor().toNative())
					: new LinearGradient(gradientBrush.getBounds(),
							gradientBrush.getStartColor().toNative(),
							gradientBrush.getEndColor().toNative(), (float) gradientBrush.getAngle(), gradientBrush.isScaled());
			linearBrush.setTransform(AffineConverter.fromAffine(gradientBrush.getTransform()));
			linearBrush.setCycleMethod(gradientBrush.getWrapMode());
			// Offsets and segments are optional; when one is null, its setter is not called.
			if (gradientBrush.getOffsets() != null)
			{
				linearBrush.setRamp(createGradientTransform(gradientBrush));
			}

			if (gradientBrush.getSegments() != null)
			{
				linearBrush.setColorBlend(createColorStops(gradientBrush));
			}

			result = linearBrush;
		}
		break;

		case 4:
		{
			GradientBrush pathBrush = (GradientBrush) src;
			// A BoundsCollector visitor walks the brush path, and its toPath result becomes the
			// gradient's boundary.
			BoundsCollector optimizer = new BoundsCollector();
			pathBrush.getPath().accept(optimizer);
			GradientPaint gradient = new GradientPaint(optimizer.toPath());
			// Center and surround colors are copied only when they are set.
			if (pathBrush.getCenterColor() != null)
			{
				gradient.copyStartColor(pathBrush.getCenterColor().toNative());
			}

			gradient.copyCenter(pathBrush.getCenterPoint());
			if (pathBrush.getSurroundColors() != null)
			{
				gradient.setColors(ColorConverter.fromWrapperArray(pathBrush.getSurroundColors()));
			}

			gradient.transform(AffineConverter.fromAffine(pathBrush.getTransform()));
			gradient.setWrapMode(pathBrush.getWrapMode());
			if (pathBrush.getOffsets() != null)
			{
				gradient.setBlend(createGradientTransform(pathBrush));
			}

			if (pathBrush.getSegments() != null)
			{
				gradient.setInterpolationColors(createColorStops(pathBrush));
			}

			result = gradient;
		}
		break;
		default:
			throw new InvalidStateException("Unknown brush type.");
		}

		return result;
	}

	// Pads the stops so that they start at position 0 and end at position 1.
	private static PathBuffer createColorStops(SegmentedBrush stops)
	{
		// Example: two segments at 0.2 and 0.7 need both pads. count becomes 4 and offset starts
		// at 1, so positions end as [0, 0.2, 0.7, 1] and colors as [c0, c0, c1, c1]. An empty
		// segment array adds no pads and yields empty arrays.
		GradientStop[] segments = stops.getSegments();
		int count = segments.length;
		boolean addFirstStop = count > 0 && segments[0].getPosition() != 0;
		boolean addLastStop = count > 0 && segments[count - 1].getPosition() != 1;
		int offset = 0;
		if (addFirstStop)
		{
			offset = 1;
			++count;
		}

		if (addLastStop)
		{
			++count;
		}

		ColorValue[] colors = (ColorValue[]) ValueConverter.readValue(ColorValue.class, count);
		float[] positions = new float[count];
		for (int i = 0; i < segments.length; ++i, ++offset)
		{
			colors[offset] = segments[i].getColor().toNative();
			positions[offset] = segments[i].getPosition();
		}
		// Each padding slot copies the color of its neighbouring real stop, so the ends show solid
		// color up to the first stop and from the last stop.
		if (addFirstStop)
		{
			colors[1].copyTo(colors[0]);
			positions[0] = 0;
		}
		if (addLastStop && (count >= 2))
		{
			colors[count - 2].copyTo(colors[count - 1]);
			positions[count - 1] = 1;
		}
		PathBuffer result = new PathBuffer();
		result.setItems(colors);
		result.setValues(positions);
		return result;
	}

	/**
	 * Packs the brush offsets as the second value and its lengths as the first, for use as a ramp
	 * or blend.
	 */
	private static FloatPair createGradientTransform(SegmentedBrush brush)
	{
		FloatPair result = new FloatPair();
		result.setSecond(brush.getOffsets());
		result.setFirst(brush.getLengths());
		return result;
	}
}
