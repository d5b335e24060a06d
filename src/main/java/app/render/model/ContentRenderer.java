/*
 * Builds a scene tree of ContainerElement, GlyphRun and TextGroup nodes while content is rendered,
 * holding the current pen, brush, text style, layout and shading. elementMap converts model values
 * to colors through a cache. penMap and patternMap both build on it, turning a Sample into a
 * DashedStroke and a Frame into a NodeFactory. applyLayout reads the layout and shading that
 * applyResource stored. addElement descends into a new group, and applyStyles styles that group's
 * glyph runs and moves back up.
 */
package app.render.model;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import app.tree.node.AbstractTreeNode;
import font.codec.ImageRenderer;
import graphics.effects.NodeFactory;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.imaging.bitmask.ImageFormat;
import app.equality.ItemHasher;
import app.equality.RecordHasher;
import app.font.FontFace;
import app.engine.drawing.ColorTransformCache;
import app.draw.style.Brush;
import app.draw.style.ColorBrush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import color.convert.CachingConverter;
import color.convert.ColorConverter;
import color.convert.ColorModelConverter;
import color.convert.ColorToRgbConverter;
import color.convert.PaletteConverter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.imaging.FloatRect;
import app.imaging.Point2D2;
import app.io.files.ByteArraySource;
import xmp.model2.ResourceNode;
import xfa.geometry.Record;
import app.model.Frame;
import app.model.ModelValue;
import app.model.Sample;

public class ContentRenderer extends PathPainter
{
	/**
	 * This is set by applyResource from the resource source through patternMap, and is null when
	 * the resource has no source.
	 */
	private NodeFactory shading;
	private Brush brush;
	private DashedStroke pen;
	private TextMetrics textStyle;
	/**
	 * This holds the target of the last applied resource, which applyLayout converts into the pen.
	 */
	private Sample layout;
	/**
	 * Shared by penMap and patternMap, so all color conversions pass through this one
	 * CachingConverter.
	 */
	private final ColorConverter<ModelValue, Color2> elementMap;
	private final ColorConverter<Sample, DashedStroke> penMap;
	private final ColorConverter<Frame, NodeFactory> patternMap;

	public ContentRenderer(Point2D2 dpi, ColorTransformCache colorTransform)
	{
		super(colorTransform);
		// The graphics state stack starts with a null context.
		this.state = new GraphicsStack(null);
		this.elementMap = new CachingConverter<ModelValue, Color2>(new ColorToRgbConverter(), new ItemHasher());
		this.penMap = new CachingConverter<Sample, DashedStroke>(new PaletteConverter(this.elementMap), new RecordHasher());
		this.patternMap = new ColorModelConverter(this.elementMap, dpi, colorTransform);
	}

	@Override
	public DashedStroke getFillPaint()
	{
		// Not supported here. The pen is read through getStrokePaint.
		throw new NotSupportedException();
	}

	@Override
	public Brush getStrokeInfo()
	{
		return this.brush;
	}

	@Override
	public TextMetrics getPathType()
	{
		return this.textStyle;
	}

	/**
	 * Like getFillPaint, this rejects every call.
	 */
	@Override
	public Color2 getPaintAttrs()
	{
		throw new NotSupportedException();
	}

	/**
	 * Adds a ContainerElement carrying matrix and makes it currentNode, fetching it back as the
	 * last child after addChild. Later nodes go inside it until applyStyles moves up.
	 */
	public final void addElement(Transform matrix)
	{
		AbstractTreeNode node = new ContainerElement();
		node.setCache(matrix);
		this.currentNode.addChild(node);
		this.currentNode = (ContainerElement)this.currentNode.getChild(this.currentNode.getChildCount() - 1);
	}

	public final void setPen(DashedStroke pen)
	{
		// setPen never stores null, because a null argument becomes a DashedStroke in a palette
		// color. Only clearStyle leaves the pen null.
		this.pen = pen == null ? new DashedStroke(Color2.paletteColor8) : pen;
	}

	public final void setBrush(Brush brush)
	{
		// A null brush becomes a ColorBrush in a palette color.
		this.brush = brush == null ? new ColorBrush(Color2.paletteColor137) : brush;
	}

	public final void setTextStyle(TextMetrics textStyle)
	{
		// A null style becomes a 16.0 TextMetrics with a new FontFace.
		this.textStyle = textStyle == null ? new TextMetrics(16.0f, 0, new FontFace()) : textStyle;
	}

	public final void writeDocument(app.imaging.FloatPoint position, app.imaging.FloatSize size, Record binaryContent)
	{
		// Decodes binaryContent as RGBA, re-encodes it into an in-memory buffer in the default
		// image format, and draws those bytes into the rectangle at position with size. The buffer
		// is disposed before the image.
		ImageEncoder image = ImageRenderer.decodeRgba(binaryContent);
		try
		{
			ByteArraySource buffer = new ByteArraySource();
			try
			{
				image.save(buffer, ImageFormat.getDefault());
				FloatRect region = new FloatRect(position, size);
				drawImageBytes(region, buffer.toByteArray());
			}
			finally
			{
				buffer.dispose();
			}
		}
		finally
		{
			image.dispose();
		}
	}

	public final void applyResource(ResourceNode resource)
	{
		// This must run before applyLayout for the resource's layout and shading to take effect.
		this.layout = resource.getTarget();
		this.shading = resource.getSource() != null ? this.patternMap.convert(resource.getSource()) : null;
	}

	public final void addText(String text, app.imaging.FloatPoint position)
	{
		// The glyph run takes the current text style, one palette color for both color arguments,
		// an empty size and 0, and its mode is set to 3. applyStyles later gives it the pen and
		// brush of its group.
		GlyphRun value = new GlyphRun(this.textStyle, Color2.paletteColor142, Color2.paletteColor142, new FloatPoint(position.getX(), position.getY()), text, FloatSize.EMPTY, 0.0f);
		value.setMode((byte)3);
		this.currentNode.addChild(value);
	}

	public final void applyStyle(TextGroup group)
	{
		// The current pen and brush are assigned through setFill and setPaint before the group is
		// added under currentNode.
		group.setFill(this.pen);
		group.setPaint(this.brush);
		this.currentNode.addChild(group);
	}

	public final Sample getLayout()
	{
		return this.layout;
	}

	public final ColorConverter<ModelValue, Color2> getElementMap()
	{
		return this.elementMap;
	}

	/**
	 * This resets all three to null rather than to defaults. applyLayout calls it first, so a
	 * style that the resource does not supply stays null.
	 */
	public final void clearStyle()
	{
		this.pen = null;
		this.brush = null;
		this.textStyle = null;
	}

	// Gives the glyph runs of the current group the current pen and brush, then moves up to the parent group.
	public final void applyStyles()
	{
		DashedStroke pen = this.pen;
		Brush brush = this.brush;
		int count = this.currentNode.getChildCount();
		for (int i = 0; i < count; ++i)
		{
			Node2 child = this.currentNode.getChild(i);
			if (ValueConverter.isInstanceOfType(child, GlyphRun.class))
			{
				GlyphRun glyphRun = (GlyphRun)child;
				glyphRun.setPen(pen);
				glyphRun.setBrush(brush);
				// The same object is written back at index i.
				this.currentNode.setChild(i, glyphRun);
			}
		}
		ContainerElement parent = ValueConverter.coerce(this.currentNode.getParent(), ContainerElement.class);
		// This moves up only to a ContainerElement parent other than rootNode. A group directly
		// under the root, or under another node type, stays current.
		if (parent != null && parent != this.rootNode)
		{
			this.currentNode = parent;
		}
	}

	/**
	 * Precondition: a pen must be set, because clearStyle leaves it null.
	 */
	public final float getPenWidth()
	{
		return this.pen.getWidth();
	}

	/**
	 * The pen comes from layout through penMap, and the brush from shading for this box. An empty
	 * box, or no shading, leaves the brush null, and the text style stays cleared.
	 */
	public final void applyLayout(FloatRect boundingBox)
	{
		this.clearStyle();
		if (this.layout != null)
		{
			this.setPen(this.penMap.convert(this.layout));
		}
		if (this.shading != null && !boundingBox.isEmpty())
		{
			this.setBrush(this.shading.createNode(boundingBox));
		}
	}

	@Override
	public DashedStroke getStrokePaint()
	{
		return this.pen;
	}
}
