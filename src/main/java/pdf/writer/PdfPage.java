/*
 * Builds one PDF page. The constructor creates the page's content stream and three helpers that
 * write into it, emits a matrix that flips y so scene coordinates with a top-left origin map onto
 * PDF space, and registers a top-of-page destination. Scene visitors call the draw methods, which
 * write path, text, image and clip operators. Transparent or forced-isolation nodes are wrapped in
 * a state save in applyClip and a restore in finishTransparency. writeTo writes the page
 * dictionary, including any link annotations collected while drawing, and then the content stream.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.Anchor;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.CacheNode;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.NamedAnchor;
import app.scene.NodeFlags;
import a.a.a.x5.b.a.scene.Polyline;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.scene.TextGroup;
import app.error.UnsupportedFeatureException;
import app.draw.style.Transform;
import app.text.buffer.TextBuilder;
import image.codec.RectInsets;
import org.pelveno.action.PdfAction;

public class PdfPage extends PdfObjectBase
{
	private final float width;

	public float getWidth()
	{
		return this.width;
	}

	private final float height;

	public float getHeight()
	{
		return this.height;
	}

	private final PdfContentStream contents;
	private final PathSegmentWriter graphics;
	private final TextWriter clipper;
	private final StrokeWriter drawOps;

	public PdfPage(PdfContext context, float width, float height)
	{
		super(context);
		this.width = width;
		this.height = height;
		this.contents = new PdfContentStream(this.writer);
		this.graphics = new PathSegmentWriter(this.contents);
		this.clipper = new TextWriter(this.writer, this.contents);
		this.drawOps = new StrokeWriter(this.writer, this.writer.getFontCache(), this.contents);

		// Resets the text writer's state before the flip is written. The flip maps (x, y) to (x,
		// height − y), so with height 792 a scene y of 0 lands at 792, the page's top edge.
		this.writer.getTextWriter().initState();
		// flip the y axis so that the origin lies at the top-left corner of the page
		this.writer.getTextWriter().writeMatrix(new Transform(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, height), this.contents);

		XyzDestination xyz = this.createDestination(FloatPoint.ORIGIN);
		// The index is the page tree's current kid count plus one; with two kids already in the
		// tree, it is 3.
		this.writer.getInfoFilters().addByIndex(this.getWriter().getPageTree().kidCount() + 1, xyz);
	}

	@Override
	public void writeTo(XrefWriter xref)
	{
		xref.beginObject(this);
		xref.beginDict();
		xref.writeNameValue("/Type", "/Page");
		xref.writeNameValue("/Parent", this.writer.getPageTree().getReference());
		xref.writeNameValue("/Contents", this.contents.getReference());
		xref.writeNameRect("/MediaBox", new FloatRect(0.0F, 0.0F, width, height));
		if (!this.writer.isCompressed())
			xref.writeNameValue("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
		// /Annots appears only once a form field or link has been added, because getAnnotations
		// creates the array on first use.
		if (this.annotations != null)
		{
			xref.writeRaw("/Annots");
			this.annotations.writeArray(xref);
		}
		xref.endDict();
		xref.endObject();
		// The content stream is written as its own object after the page dictionary closes.
		this.contents.writeTo(xref);
	}

	private PdfStringArray getAnnotations()
	{
		if (this.annotations == null)
			this.annotations = new PdfStringArray();
		return this.annotations;
	}

	final void addAnnotation(FormField control)
	{
		this.getAnnotations().add(control.getReference());
	}

	/**
	 * Counterpart of applyClip: for the same node and force flag, it ends any open text and
	 * restores the state saved there. Both calls need matching conditions, or saves and restores
	 * fall out of balance.
	 */
	private void finishTransparency(CacheNode node, boolean force)
	{
		if (force || NodeFlags.isTransparent(node))
		{
			this.clipper.endText();
			this.writer.getTextWriter().restoreState(contents);
		}
	}

	/**
	 * Unforced nodes that are not transparent get nothing. Otherwise it ends text and saves state,
	 * applies the node's cached transform if one is flagged, and, if a clip is flagged, writes the
	 * node's path followed by "W n", which sets the clip without painting.
	 */
	private void applyClip(CacheNode node, boolean force)
	{
		if (force || NodeFlags.isTransparent(node))
		{
			this.clipper.endText();
			this.writer.getTextWriter().saveState(contents);
			if (NodeFlags.hasTransform(node))
				this.writer.getTextWriter().writeMatrix(node.getCache(), contents);
			if (NodeFlags.hasClip(node))
			{
				PathSegmentWriter w = new PathSegmentWriter(this.contents);
				node.getContent().accept(w);
				this.contents.writeNameOnly("W n");
			}
		}
	}

	/**
	 * The point passes through swapTextState before it is stored with this page's reference.
	 */
	private XyzDestination createDestination(FloatPoint point)
	{
		return new XyzDestination(getReference(), this.writer.getTextWriter().swapTextState(point));
	}

	/**
	 * The link's rectangle comes from the clip bounds after mergeBounds, and its action is built
	 * from the clip. It is listed in /Annots and also added to the info filters.
	 */
	private void addAnnotationDict(Clip clip)
	{
		LinkAnnotation annotation = new LinkAnnotation(this.writer,
			this.writer.getTextWriter().mergeBounds(clip.getBounds()), PdfAction.create(clip));
		this.getAnnotations().add(annotation.getReference());
		this.writer.getInfoFilters().addPattern(annotation);
	}

	private PdfStringArray annotations;

	/**
	 * A non-empty pattern on the fill is unsupported. The exception goes to the settings' error
	 * handler if there is one, and it is thrown unless the handler returns true. An
	 * InvalidStateException from writing the stroke style follows the same rule.
	 */
	public void drawShape(TextGroup shape)
	{
		this.clipper.endText();
		if (shape.getFill() != null)
		{
			UnsupportedFeatureException[] exceptions = new UnsupportedFeatureException[]{ null };
			this.getWriter().getState();
			boolean succeed = true;
			if (shape.getFill().getPattern() != null && shape.getFill().getPattern().length != 0)
			{
				exceptions[0] = new UnsupportedFeatureException(
					"The property DrPen.CompoundArray is not supported during rendering to the PDF document.");
				succeed = false;
			}
			else
				exceptions[0] = null;
			boolean handled = false;
			if (!succeed && (this.getWriter().getSettings().getErrorHandler() != null))
			{
				handled = this.getWriter().getSettings().getErrorHandler().handle(exceptions[0]);
			}
			if (!succeed && !handled)
				throw exceptions[0];
		}
		// paintPath calls finishTransparency with the same forcesIsolation flag, which restores
		// the state saved here.
		this.applyClip(shape, NodeFlags.forcesIsolation(shape));
		if (shape.getPaint() != null)
			this.drawOps.writeColorValue(shape.getPaint(), false, shape.getCache());
		if (shape.getFill() != null)
		{
			try
			{
				this.drawOps.writeStrokeStyle(shape.getFill());
			}
			catch (InvalidStateException error)
			{
				if (this.getWriter().getSettings().getErrorHandler() == null || !this.getWriter().getSettings().getErrorHandler().handle(error))
				{
					throw error;
				}
			}
		}
	}

	public void drawText(Polyline image)
	{
		this.graphics.visitPolyline(image);
	}

	public void drawStroke(Curve curve)
	{
		this.graphics.visitCurve(curve);
	}

	public void drawImage(CacheHandle instance)
	{
		this.clipper.endText();
		FloatRect rect = instance.bounds();
		// Non-empty insets grow the bounds, and the result is copied back into rect before the
		// form is drawn.
		if (!RectInsets.isNullOrEmpty(instance.getInsets()))
			instance.getInsets().outsetRectF(rect).copyTo(rect);
		this.drawOps.drawForm(instance.getData(), instance.getInsets(), rect, instance.getPatternSource(), true, instance);
		if (instance.getClip() != null)
			this.addAnnotationDict(instance.getClip());
	}

	/**
	 * With force false, only transparent nodes get a saved state and clip. drawPatternFill's
	 * unforced finishTransparency call has the matching condition.
	 */
	public void clipPath(CacheNode node)
	{
		this.clipper.endText();
		this.applyClip(node, false);
	}

	public void drawGlyph(CubicCurveShape shape)
	{
		this.graphics.visitCubic(shape);
	}

	/**
	 * Every pin becomes a named destination. When the settings' page count is positive and the pin
	 * is not hidden, it is also added to the render state, with the page count passed where
	 * addLocalDestination passes the anchor level.
	 */
	public void addNamedDestination(NamedAnchor pin)
	{
		XyzDestination xyz = this.createDestination(pin.getPosition());
		this.writer.getInfoFilters().putNamed(pin.getName(), xyz);
		int pageCount = this.writer.getSettings().getPageCount();
		if (pageCount > 0 && !pin.isHidden())
			this.writer.getRenderState().addDestination(pin.getName(), pageCount, xyz);
	}

	public void drawPatternFill(ContainerElement rg)
	{
		this.finishTransparency(rg, false);
		if (rg.getClip() != null)
			this.addAnnotationDict(rg.getClip());
	}

	/**
	 * Saves state if the run is transparent, shows the glyph run, adds a link for any jump, then
	 * restores under the same condition.
	 */
	public void drawFillAndStroke(GlyphRun run)
	{
		applyClip(run, false);
		this.clipper.showText(run);
		if (run.getJump() != null)
			this.addAnnotationDict(run.getJump());
		this.finishTransparency(run, false);
	}

	/**
	 * Only anchors whose level is below the page limit are added; with a limit of 3, levels 0 to 2
	 * are kept and level 3 is dropped.
	 */
	public void addLocalDestination(Anchor anchor)
	{
		XyzDestination xyz = this.createDestination(anchor.getPosition());
		int limit = this.writer.getSettings().getPageLimit();
		if (anchor.getLevel() < limit)
		{
			this.writer.getRenderState().addDestination(anchor.getTitle(), anchor.getLevel(), xyz);
		}
	}

	public void flushPath()
	{
		this.clipper.endText();
	}

	/**
	 * Builds the painting operator. With both paint and fill it is B, or b when closed; with paint
	 * only it is f; with fill only it is S, or s when closed. When paint is present and the depth
	 * is 0, an asterisk is appended, so a closed shape with both gives b*. With neither, an empty
	 * name is written.
	 */
	public void paintPath(TextGroup shape)
	{
		PdfContentStream contents = this.contents;
		TextBuilder builder = new TextBuilder();
		if (shape.getPaint() != null && shape.getFill() != null)
		{
			builder.appendString(shape.isClosed() ? "b" : "B");
			int depth = shape.getDepth();
			if (depth == 0)
				builder.appendString("*");
		}
		else if (shape.getPaint() != null)
		{
			builder.appendString("f");
			int depth = shape.getDepth();
			if (depth == 0)
				builder.appendString("*");
		}
		else if (shape.getFill() != null)
			builder.appendString(shape.isClosed() ? "s" : "S");
		contents.writeNameOnly(builder.toString());
		if (shape.getTransform() != null)
		{
			// The value from getTransform becomes the source of a link annotation.
			this.addAnnotationDict(shape.getTransform());
		}
		this.finishTransparency(shape, NodeFlags.forcesIsolation(shape));
	}

	public void drawBitmap(Polyline image)
	{
		// Closing half of the visitPolyline call made in drawText.
		this.graphics.endVisitPolyline(image);
	}
}
