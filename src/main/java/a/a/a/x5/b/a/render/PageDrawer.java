/*
 * Draws a tree of scene nodes onto an ImageCanvas by acting as a Visitor. renderScaled builds a
 * transform that maps the node's viewport onto a target rectangle, then walks the tree. Geometry
 * nodes are passed to a PathTracer that collects figures, and the collected figure group is
 * painted when a text group ends. Nodes that change the transform or clip push the canvas's
 * previous values on two stacks in saveState and pop them in applyStateChanges, so each save must
 * be matched by one apply for the same node. Paints and bitmaps created while the canvas records
 * are held in a list and disposed only after recording ends.
 */
package a.a.a.x5.b.a.render;

import app.imaging.FigureGroup;
import app.imaging.FilterChain;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.imaging.FontDescriptor;
import app.imaging.ImageCanvas;
import app.imaging.PairAdjuster;
import app.imaging.PathGeometry;
import app.imaging.RasterImage;
import app.imaging.ScalableElement;
import app.imaging.StringFormat;
import app.imaging.StrokeStyle;
import app.imaging.Transform2D;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import app.paint.brush.PaintFactory;
import image.codec.RectInsets;
import app.collections.ObjectStack;
import app.engine.drawing.ConvertUtil;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import font.cache.FontManager;
import app.fonts.render.FontFinder;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.CacheNode;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import app.engine.core.sdk.internal.impl.scene.StateFlags;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Visitor;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.core.lib.imaging.render.graphics.convert.RectConverter;
import app.util.UnitConverter;
import app.geometry.util.ObjectConverter;
import app.io.files.ByteArraySource;
import app.geom.shape.Labeled;

import java.util.ArrayList;
import java.util.List;

public final class PageDrawer extends Visitor {
	/**
	 * Shared by every drawer instance and used for both filled and stroked text.
	 */
	private static final StringFormat defaultTransform = new StringFormat();
	/**
	 * Collects the figures of the current text group; endVisitTextGroup reads its canvas back to
	 * draw it.
	 */
	private final PathTracer pathHandler;
	/**
	 * Previous canvas transforms, pushed by saveState and popped by applyStateChanges.
	 */
	private final ObjectStack matrixStack;
	/**
	 * Previous clips, null when none was set; on restore these are popped before the transform.
	 */
	private final ObjectStack paintStack;

	/**
	 * Set by renderScaled for the length of a traversal; the visit methods expect it to be
	 * non-null.
	 */
	private ImageCanvas graphics;
	/**
	 * Created and disposed around each traversal in renderScaled.
	 */
	private FontFinder renderContext;

	// resources released once the canvas stops recording
	private List<Disposable2> disposables;

	public PageDrawer() {
		this.pathHandler = new PathTracer();
		this.disposables = new ArrayList<>();

		this.matrixStack = new ObjectStack();
		this.paintStack = new ObjectStack();
	}

	/**
	 * Undoes saveState for the same node, using the same flag tests so the pops match the pushes.
	 * A popped null clip brings back the no-clip state.
	 */
	private void applyStateChanges(CacheNode canvas) {
		if (StateFlags.hasClipChange(canvas)) {
			graphics.setClip((PathGeometry) this.paintStack.pop());
		}

		// revert transform
		if (StateFlags.hasTransformChange(canvas)) {
			graphics.setEffect((Transform2D) this.matrixStack.pop());
		}
	}

	/**
	 * Called from renderScaled after recording has ended; clearing the list keeps a later
	 * traversal from disposing the same objects twice.
	 */
	private void disposeAll() {
		for (Disposable2 drawable : this.disposables) {
			drawable.dispose();
		}

		this.disposables.clear();
	}

	private void saveState(CacheNode canvas) {
		Transform2D clear;

		// transform
		if (StateFlags.hasTransformChange(canvas)) {
			Transform2D old = graphics.getEffect();

			// The snapshot is a new Transform2D built from the six components, so the pushed value
			// is a separate object from the canvas's current effect.
			clear = new Transform2D(old.getScaleX(), old.getShearY(), old.getShearX(), old.getScaleY(),
				old.getTranslateX(), old.getTranslateY());
			this.matrixStack.push(clear);

			// The node's cached matrix goes through applyEffect; the snapshot pushed above is what
			// applyStateChanges puts back.
			Transform2D matrix = ObjectConverter.toMatrixData(canvas.getCache());

			graphics.applyEffect(matrix, 0);
		}

		// clip
		if (StateFlags.hasClipChange(canvas)) {
			// Pushing a copy, or null when there is no clip, keeps the saved value apart from the
			// addRegion call below.
			this.paintStack.push(graphics.getClip() == null ? null : graphics.getClip().copy());

			// A separate PageRenderer traces the clip shape from the node's content, and its
			// getPainter merges every text group it visits; the result is null when the content
			// holds no text group.
			PageRenderer pathRenderer = new PageRenderer();
			canvas.getContent().accept(pathRenderer);

			// With no existing clip, the traced geometry becomes the clip; otherwise it is added
			// to the existing clip region.
			if (graphics.getClip() == null) {
				graphics.setClip(pathRenderer.getPainter());
				return;
			}
			graphics.getClip().addRegion(pathRenderer.getPainter());
		}
	}

	/*
	 * Converts a point from the canvas unit and multiplies it by the canvas scale.
	 */
	private static FloatPoint scaleToUnits(FloatPoint point, ImageCanvas graphics) {
		// Converts in place by wrap mode. Modes 3 and 0 leave the point unchanged, 2 uses the
		// canvas DPI, 4 converts from inches, 6 from centimetres and 5 uses a fixed 300 DPI. Mode
		// 1 uses 100 DPI when both canvas DPIs are at least 300 and the canvas DPI otherwise, then
		// falls into case 0. Any other mode throws, and the passed point is modified as well as a
		// new one returned.
		switch (graphics.getWrapMode()) {
			case 3:
				break;
			case 2: {
				point.setX((float) UnitConverter.dpiConvert(point.getX(), ImageCanvas.getDpiX()));
				point.setY((float) UnitConverter.dpiConvert(point.getY(), ImageCanvas.getDpiY()));
				break;
			}
			case 4: {
				point.setX((float) UnitConverter.inchesToPoints(point.getX()));
				point.setY((float) UnitConverter.inchesToPoints(point.getY()));
				break;
			}
			case 6: {
				point.setX((float) UnitConverter.cmToPoints(point.getX()));
				point.setY((float) UnitConverter.cmToPoints(point.getY()));
				break;
			}
			case 5: {
				point.setX((float) UnitConverter.dpiConvert(point.getX(), 300.0D));
				point.setY((float) UnitConverter.dpiConvert(point.getY(), 300.0D));
				break;
			}
			case 1: {
				if (ImageCanvas.getDpiX() >= 300.0F && ImageCanvas.getDpiY() >= 300.0F) {
					point.setX((float) UnitConverter.dpiConvert(point.getX(), 100.0D));
					point.setY((float) UnitConverter.dpiConvert(point.getY(), 100.0D));
				} else {
					point.setX((float) UnitConverter.dpiConvert(point.getX(), ImageCanvas.getDpiX()));
					point.setY((float) UnitConverter.dpiConvert(point.getY(), ImageCanvas.getDpiY()));
				}
			}
			case 0: {
				break;
			}
			default:
				throw new InvalidStateException("Unknown graphics unit.");
		}

		// Example: point (10, 20) with opacity 0.5 returns (5, 10). renderScaled calls this before
		// it sets opacity to 1, so the caller's opacity is the one applied.
		return new FloatPoint(point.getX() * graphics.getOpacity(), point.getY() * graphics.getOpacity());
	}

	/*
	 * Renders the node onto the canvas scaled to the given width and height and
	 * returns the smaller of the two scale factors.
	 */
	public final float renderScaled(Node2 aps, FloatSize viewport, ImageCanvas graphics, float dX, float dY,
		float width, float height) {
		// Rejects a null node and non-positive target sizes; viewport and graphics are not checked
		// here.
		if (aps == null) {
			throw new NullArgumentException("aps");
		} else if (width <= 0.0F) {
			throw new ArgumentOutOfRangeException("width");
		} else if (height <= 0.0F) {
			throw new ArgumentOutOfRangeException("height");
		}

		// render
		{
			// A missing effect is replaced by an identity transform so its components can be read.
			if (graphics.getEffect() == null) {
				graphics.setEffect(new Transform2D());
			}

			Transform2D matrix = graphics.getEffect();

			// Only the translation is unit-converted; the four linear components are copied into t
			// unchanged.
			FloatPoint point = new FloatPoint(matrix.getTranslateX(), matrix.getTranslateY());

			point = scaleToUnits(point, graphics);

			float[] matrixElements = matrix.toArray();
			Transform2D t = new Transform2D(matrixElements[0], matrixElements[1], matrixElements[2],
				matrixElements[3], point.getX(), point.getY());

			// The offset and the target size go through the same conversion before being applied
			// to t.
			point = scaleToUnits(new FloatPoint(dX, dY), graphics);
			t.translate(point.getX(), point.getY(), 0);

			point = scaleToUnits(new FloatPoint(width, height), graphics);

			// Example: width 200 and height 100 with a 400 by 100 viewport, wrap mode 3 and
			// opacity 1 give scaleX 0.5 and scaleY 1.0. Both are applied, so the drawing is
			// stretched unevenly, and 0.5 is returned.
			float scaleX = point.getX() / viewport.getWidth();
			float scaleY = point.getY() / viewport.getHeight();

			float scale = MathOps.minFloat(scaleX, scaleY);

			t.scale(scaleX, scaleY, 0);

			// Effect, wrap mode and opacity are saved here and set back after the traversal;
			// during it, wrap mode 3 and opacity 1 are in force.
			Transform2D old = graphics.getEffect();

			graphics.setEffect(t);

			int renderQuality = graphics.getWrapMode();

			graphics.setWrapMode(3);

			float alpha = graphics.getOpacity();

			graphics.setOpacity(1.0F);

			this.graphics = graphics;

			if (this.graphics.getEffect() == null) {
				this.graphics.setEffect(new Transform2D());
			}

			// A fresh FontFinder for each call, disposed in the outer finally even if font loading
			// throws.
			this.renderContext = new FontFinder();

			try {
				// The font manager is released before fonts are loaded and again when the
				// traversal ends, so the instance used is obtained after a release.
				FontManager.releaseInstance();

				try {
					FontManager.getInstance().loadFonts(true);

					// Invisible root nodes are skipped, but the canvas state is still swapped and
					// restored.
					if (aps.isVisible()) {
						aps.accept(this);
					}
				} finally {
					// While the canvas records, resources added to disposables are kept until
					// endRecording, then disposed. Recording is restarted afterwards so the canvas
					// stays in recording mode for the caller.
					if (graphics.isActive()) {
						graphics.endRecording();
						this.disposeAll();
						graphics.beginRecording();
					}

					FontManager.releaseInstance();
				}
			} finally {
				this.renderContext.dispose();
			}

			graphics.setOpacity(alpha);
			graphics.setWrapMode(renderQuality);
			graphics.setEffect(old);
			return scale;
		}
	}

	/**
	 * Decodes the handle's bytes as a raster image and maps it onto the handle's source bounds.
	 * Colors are remapped through a PairAdjuster only when the handle has a pair, built from its
	 * low and high colors.
	 */
	private void drawTextRun(CacheHandle content) {
		RasterImage bitmap = RasterImage.openAtOffset(new ByteArraySource(content.getBytes()), 0L,
			new StateHolder(this));

		try {
			RectInsets padding4 = content.getInsets();

			PairAdjuster imageMap = null;

			if (content.getPair() != null) {
				imageMap = new PairAdjuster();

				imageMap.applyPair(ObjectConverter.toFillColor(content.getPair().getLow()),
					ObjectConverter.toFillColor(content.getPair().getHigh()));
			}

			// The source starts as the whole bitmap and is shrunk by the insets when they are
			// present.
			FloatRect source = FloatRect.fromIntRect(bitmap.getBounds4());
			FloatRect dest = ObjectConverter.toRenderingPair(content.getSourceBounds());

			// Upper-left, upper-right and a point below the left edge, offset by the height,
			// define where the image is mapped.
			FloatPoint[] destPoints = new FloatPoint[3];

			// Example: a dest with left 10, top 20, width 100 and height 50 gives points (10, 20),
			// (110, 20) and (10, 70).
			destPoints[0] = dest.location();
			destPoints[1] = new FloatPoint(dest.left() + dest.width(), dest.top());
			destPoints[2] = new FloatPoint(dest.left(), dest.top() + dest.height());

			if (!RectInsets.isNullOrEmpty(padding4)) {
				source = ObjectConverter.toRenderingPair(padding4.insetRectF(RectConverter.toFloatRect(source)));
			}

			graphics.drawImageMapped(bitmap, destPoints, source, 2, imageMap);
		} finally {
			// A bitmap drawn while recording stays alive until renderScaled ends recording;
			// otherwise it is closed at once.
			if (!graphics.isActive()) {
				bitmap.close();
			} else {
				this.disposables.add(bitmap);
			}
		}
	}

	public final void visitTextGroup(TextGroup content) {
		// State is saved before the tracer starts a new canvas; endVisitTextGroup restores it
		// after drawing.
		saveState(content);
		this.pathHandler.visitTextGroup(content);
	}

	public final void visitPolyline(Polyline line) {
		this.pathHandler.visitPolyline(line);
	}

	public final void visitCurve(Curve content) {
		this.pathHandler.visitCurve(content);
	}

	/**
	 * A RuntimeException triggers one retry with CacheHandle.withFallback; an exception from the
	 * retry propagates.
	 */
	public final void visitImage(CacheHandle content) {
		try {
			this.drawTextRun(content);
		} catch (RuntimeException e) {
			CacheHandle modified = CacheHandle.withFallback(content);
			this.drawTextRun(modified);
		}
	}

	public final void visitCubic(CubicCurveShape cubicElem) {
		this.pathHandler.visitCubic(cubicElem);
	}

	/**
	 * Markers change only the transform and clip; endVisitMarker restores them.
	 */
	public final void visitMarker(ContainerElement content) {
		saveState(content);
	}

	public final void visitTextRun(GlyphRun content) {
		// Fonts smaller than 0.1 return before saveState, so no matching restore is needed.
		if (content.getFont().getSize() < 0.1F) {
			return;
		}

		saveState(content);
		FloatPoint loc = new FloatPoint(content.getX(), content.getY());

		// Bit 1 of the flags requests a fill. The fill is skipped when it is a kind-0 brush whose
		// color equals paletteColor142, and a kind-0 fill is cast to ColorBrush for that test.
		if ((content.getFlags() & 1) == 1 && content.getFill() != null) {
			if (content.getFill().getKind() != 0 || Color2
				.isDifferent(((ColorBrush) content.getFill()).getColor(), Color2.paletteColor142)) {
				ScalableElement ds = PaintFactory.createPaint(content.getFill());

				try {
					FontDescriptor font = new FontDescriptor(content.getFont().getFontName(),
						content.getFont().getSize(),
						ConvertUtil.toFontStyle(content.getFont().getStyle()), 2);

					// Moves x left by 0.168 times the font size, for example 3.36 for size 20. The
					// outline below reuses loc, so it is shifted only when this fill branch ran.
					loc.setX(loc.getX() - content.getFont().getSize() * 0.168F);

					graphics.drawTextStyled(content.getText(), font, ds, loc, defaultTransform);
				} finally {
					if (!graphics.isActive()) {
						ds.dispose();
					} else {
						this.disposables.add(ds);
					}
				}
			}
		}

		// Bit 2 requests an outline, drawn only when there is text, a stroke whose brush passes
		// the same color test, and a stroke width above 0.0001.
		if ((content.getFlags() & 2) == 2 && content.getText() != null && content.getStroke() != null
			&& content.getStroke().getBrush() != null) {
			if (content.getStroke().getBrush().getKind() != 0
				|| Color2.isDifferent(((ColorBrush) content.getStroke().getBrush()).getColor(),
					Color2.paletteColor142)) {
				if (content.getStrokeWidth() > 0.0001F) {
					FigureGroup shape = new FigureGroup();
					FontDescriptor font = new FontDescriptor(content.getFont().getFontName(),
						content.getFont().getSize(),
						ConvertUtil.toFontStyle(content.getFont().getStyle()), 2);

					FilterChain path = new FilterChain();
					// The measured text size, converted to the imaging FloatSize, gives the layout
					// rectangle anchored at loc.
					FloatSize fs = content.getFont().measureBounds(content.getText());
					app.imaging.FloatSize size = new app.imaging.FloatSize(fs.getWidth(), fs.getHeight());

					path.addFilter(new Labeled(content.getText(), new FloatRect(loc, size), font,
						defaultTransform));
					shape.addFigure(path);
					StrokeStyle pen = ObjectConverter.toImageSettings(content.getStroke());
					graphics.drawPathWithPen(pen, shape);
				}
			}
		}

		// Restores what saveState changed for this run.
		this.applyStateChanges(content);
	}

	/**
	 * Finishes the traced group, fills its figures with getPaint through drawPath and outlines
	 * them with a pen built from getFill, then restores the state saved in visitTextGroup.
	 */
	public final void endVisitTextGroup(TextGroup canvas) {
		this.pathHandler.endVisitTextGroup(canvas);

		if (canvas.getPaint() != null) {
			ScalableElement paint = PaintFactory.createPaint(canvas.getPaint());

			try {
				this.graphics.drawPath(paint, this.pathHandler.getCanvas());
			} finally {
				// Disposal follows the same recording rule as bitmaps.
				if (paint != null) {
					if (!this.graphics.isActive()) {
						paint.dispose();
					} else {
						this.disposables.add(paint);
					}
				}
			}
		}

		if (canvas.getFill() != null) {
			StrokeStyle pen = ObjectConverter.toImageSettings(canvas.getFill());

			this.graphics.drawPathWithPen(pen, this.pathHandler.getCanvas());
		}

		applyStateChanges(canvas);
	}

	public final void endVisitPolyline(Polyline e) {
		this.pathHandler.endVisitPolyline(e);
	}

	public final void endVisitMarker(ContainerElement page) {
		applyStateChanges(page);
	}

}
