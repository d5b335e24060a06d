/*
 * Turns drawing calls into a scene tree of container layers. beginGroup creates a root holding one
 * current layer, and endGroup hands the root back and clears both, so drawing calls only work
 * between them. Each draw wraps its shape in an item whose fill or paint comes from the object
 * table or a raw color, and whose cache is the current state's transform, then appends it to the
 * current layer. The clip methods open a fresh layer before changing the clip, so content already
 * drawn keeps its old clip. Save and restore swap whole ScaledContentWriter states in a dictionary
 * keyed by the caller's index.
 */
package render;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import imaging.sdk.lib.core.internal.impl.recordio.RecordReader;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.CurveSmoother;
import app.engine.drawing.PathPainter;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.model.ArrayNode;
import a.a.a.x5.model.Binding;
import a.a.a.x5.model.Blob;
import a.a.a.x5.model.Bytes;
import a.a.a.x5.model.Header2;
import a.a.a.x5.model.Shape2;
import a.a.a.x5.model.Switch2;
import a.a.a.x5.model.Tag;
import app.imaging.core.drawing.model.ImageEntry;
import a.a.a.x5.collections.HashDictionary;
import app.document.Document;
import app.chart.settings.CountSettings;
import app.codec.pixels.ImageDecoder;
import app.debug.Log2;
import shape.path.FloatUtil;
import doc.render.convert.PointConverter;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.emf.player.Player;
import app.fax.records.ModeRecord;
import app.geometry.util.Interlace;
import app.geometry.util.StreamRegistry;
import app.image.ImageRenderer;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.pdf.stream2.ImageStreamHandler;
import app.render.MetafileRenderer;
import app.render.EmfRasterizer;
import app.render.shape2.BrushFactory;
import app.render.shape2.LineStyleFactory;
import app.render.shape2.OpCodes;
import app.render.shape2.PathResolver;
import app.render.shape2.SegmentBuilder;
import document.render.EmfDocument;
import lombok.SneakyThrows;
import state.Source;

public class ContentWriter {
	
	/**
	 * Shared by every call: drawTextLines falls back to it when given null, and drawTextAt uses it
	 * for its alignment.
	 */
	private static final Header2 defaultParams = new Header2();
	
	/**
	 * Set at most once through setHeader; a second call throws.
	 */
	private ModeRecord header;
	
	/**
	 * Maps object ids to pens, brushes and other objects; each lookup of an id that was never
	 * registered throws ArgumentException.
	 */
	private final ObjectTable objects = new ObjectTable();
	public ObjectTable getObjects() {
		return objects;
	}
	
    /**
     * Keyed by the caller's save index; restoreState removes the entry it takes, so each saved
     * state can be restored once.
     */
    private final HashDictionary<Integer, ScaledContentWriter> savedStates = new HashDictionary<Integer, ScaledContentWriter>();
	/**
	 * Starts with a null config, as does every fresh state that the save methods create.
	 */
	private ScaledContentWriter currentState = new ScaledContentWriter(null);
	public ScaledContentWriter getCurrentState() {
		return currentState;
	}
	
	/**
	 * Target of every draw call; startNewLayer replaces it, and endGroup sets it to null.
	 */
	private ContainerElement currentLayer;
	/**
	 * Non-null only between beginGroup and endGroup.
	 */
	private ContainerElement rootLayer;
	
	/**
	 * Passed on to Interlace when drawXObject rasterizes a shape.
	 */
	private Source fontProvider;
	
	public ContentWriter(PathPainter painter, Source fontProvider) {
		this.fontProvider = fontProvider;
	}
	
	/**
	 * Removes every carriage return, trims the text, strips newlines at both ends, then splits on
	 * newlines; "a\r\nb\n" gives the lines "a" and "b".
	 */
	private static String[] splitLines(String s) {
		s = StringUtils2.trim(StringUtils2.replaceString(s, "\r", StringUtils2.EMPTY));
		s = StringUtils2.trimChars(s, '\n');
		return StringUtils2.splitOnChar(s, '\n');
	}
	
	/**
	 * Builds the outline from the bounds and the two floats, then adds a segment from the bounds
	 * center to the start of the first curve, or to the origin if there is none, and closes it
	 * into a wedge. For bounds (0,0,10,20) the center is (5,10).
	 */
	private static Polyline createTextShape(FloatRect bounds, float width, float height) {
		Polyline shape = new Polyline();
		float centerX = bounds.getX() + bounds.getWidth() / 2.0F;
		float centerY = bounds.getY() + bounds.getHeight() / 2.0F;
		
		shape.addOutline(new LineSegment(bounds, width, height));

		FloatPoint tmp;
		if (shape.getChildCount() > 0) {
			// Casts without checking, so the first child of the outline must be a CubicCurveShape.
			CubicCurveShape curve = (CubicCurveShape) shape.getChild(0);
			tmp = curve.getControlPoints().getStartPoint();
		} else {
			tmp = FloatPoint.ORIGIN;
		}
		
		shape.addSegment(new FloatPoint(centerX, centerY), tmp);
		shape.setClosed(true);
		
		return shape;
	}
	
	/**
	 * If the current layer has no parent, or its parent is empty, it is moved under the state's
	 * region, unless that region exists and is empty. A new layer that shares the old layer's
	 * cache is then added beside it under the same Group, and becomes the current layer.
	 */
	private void startNewLayer() {
		if ((currentLayer.getParent() == null || currentLayer.getParent().getChildCount() == 0) && 
			(!currentState.hasRegion() || !currentState.isRegionEmpty()))
		{
			currentLayer.setParent(currentState.getRegion());
		}
		
		ContainerElement layer = new ContainerElement();
		layer.setCache(currentLayer.getCache());
		Group parent = (Group) currentLayer.getParent();
		// Fails with this message when neither the layer nor the region supplied a parent.
		Log2.requireTrueMessage(parent != null, "Parent must be not null.");
		parent.addChild(layer);
		currentLayer = layer;
	}
	
	// usePen: index is a color value, otherwise a brush object id
	private Brush createLineStyle(boolean usePen, int index) {
		// A brush id is looked up as a Wrapper object, so an id of another type fails with a
		// ClassCastException.
		return usePen ? new ColorBrush(new Color2(index)) : BrushFactory.createBrush(objects.getFontObject(index));
	}
	
	/**
	 * Requires a current layer, so this can only run between beginGroup and endGroup.
	 */
	private void addItemWithStyle(TextGroup item, DashedStroke fill, Brush paint) {
		item.setFill(fill);
		item.setPaint(paint);
		item.setCache(currentState.getState());
		currentLayer.addChild(item);
	}
	
	/**
	 * Paint only, with no stroke: this fills the item with a brush or a raw color.
	 */
	private void addItemWithStrokeFlag(TextGroup item, boolean useColor, int index) {
		Brush paint = createLineStyle(useColor, index);
		addItemWithStyle(item, (DashedStroke) null, paint);
	}
	
	/**
	 * Stroke only: the pen style comes from the vector object at index, and the item has no paint.
	 */
	private void addShapeWithColor(Polyline shape, int index) {
		addShapeWithStyle(shape, LineStyleFactory.createLineStyle(objects.getVectorObject(index)), null);
	}
	
	/**
	 * Same as addItemWithStyle, but first wraps the bare shape in a new item.
	 */
	private void addShapeWithStyle(Polyline shape, DashedStroke fill, Brush paint) {
		TextGroup item = new TextGroup();
		item.addChild(shape);
		item.setFill(fill);
		item.setPaint(paint);
		item.setCache(currentState.getState());
		currentLayer.addChild(item);
	}
	
	/**
	 * Fills the shape with a brush or a raw color and gives it no stroke.
	 */
	private void addShapeFlagged(Polyline shape, boolean useColor, int index) {
		Brush paint = createLineStyle(useColor, index);
		addShapeWithStyle(shape, null, paint);
	}
	
    /**
     * x and y go in as the width and height arguments of createTextShape, and the wedge is
     * outlined with the pen at i.
     */
    public void drawShapeAt(float x, float y, FloatRect bounds, int i) {
    	addShapeWithColor(createTextShape(bounds, x, y), i);
    }
    
	/**
	 * Replaces the whole current state, so transform and clip changes made since the save are
	 * dropped.
	 */
	public void restoreState(int index) {
		currentState = savedStates.get(index);
		savedStates.removeKey(index);
	}
	
	public void drawBounds(FloatRect boundsRect, int i) {
		addShapeWithColor(Polyline.fromRectangle(boundsRect), i);
	}
	
	/**
	 * The points are always built open; the relative flag alone decides whether the outline is
	 * closed.
	 */
	public void drawPolygon(FloatPoint[] points, int i, boolean relative) {
		Polyline poly = Polyline.fromPoints(points, false);
		poly.setClosed(relative);
		addShapeWithColor(poly, i);
	}
	
	public ModeRecord getHeader() {
		return header;
	}
	
    public void saveState(int index) {
    	saveStateIndex(index);
	}
	
    /**
     * Only the first call after endGroup builds a tree; later calls leave the existing layers in
     * place.
     */
    public void beginGroup() {
		if (rootLayer == null) {
			// Checks that no layer is left over from a group that was never ended.
			Log2.requireTrue(currentLayer == null);
			rootLayer = new ContainerElement();
			currentLayer = new ContainerElement();
			rootLayer.addChild(currentLayer);
		}
    }
	
	public void loadState(int index) {
		restoreState(index);
	}
	
	/**
	 * Returns null if no group was started; the next beginGroup then starts a new tree.
	 */
	public ContainerElement endGroup() {
		ContainerElement group = rootLayer;
		rootLayer = null;
		currentLayer = null;
		return group;
	}

	/**
	 * The area is mapped through the state transform before Player combines it with the clip using
	 * the op code from code.
	 */
	public void applyFillPaint(byte code, FloatRect area) {
    	startNewLayer();
    	FloatRect transformedArea = currentState.getState().transformRect(area);
    	Player.applyFillPaint(currentState, OpCodes.toOpCode(code), transformedArea);
    	// The layer begun for the clip draws under the combined clip.
    	currentLayer.setClipGroup(currentState.getGroup());
	}
	
    /**
     * The segments from fillRef are moved into device space with applyCanvas before they are
     * combined into the clip.
     */
    public final void applyPaintRef(byte code, Binding fillRef) {
    	startNewLayer();
    	TextGroup shape = SegmentBuilder.buildSegments(fillRef);
    	shape.applyCanvas(currentState.getState());
    	Player.applyPaintRef(currentState, OpCodes.toOpCode(code), shape);
    	currentLayer.setClipGroup(currentState.getGroup());
    }
    
	/**
	 * The path is resolved against the current transform, as in the two methods above.
	 */
	public void applyPattern(byte code, ArrayNode ref) {
    	startNewLayer();
		BoundsSource patternPath = PathResolver.resolvePath(ref, currentState.getState());
    	Player.applyPattern(currentState, OpCodes.toOpCode(code), patternPath);
    	currentLayer.setClipGroup(currentState.getGroup());
	}

	/**
	 * Outlines the LineSegment built from bounds, width and height with the pen at objectId.
	 */
	public void drawEllipse(float widht, float height, FloatRect bounds, int objectId) {
		LineSegment segment = new LineSegment(bounds, widht, height);
		Polyline path = new Polyline();
		path.addOutline(segment);
		addShapeWithColor(path, objectId);
	}

	/**
	 * Fills the wedge from createTextShape; flag picks a raw color or a brush id.
	 */
	public void drawFilledRect(float widht, float height, FloatRect bounds, boolean flag, int objectId) {
		Polyline shape = createTextShape(bounds, widht, height);
		addShapeFlagged(shape, flag, objectId);
	}

	/** EMF+ FillPie: the pie shape filled with the brush (as drawFilledRect). */
	public void fillShapeAt(float startAngle, float sweepAngle, FloatRect bounds, boolean flag, int objectId) {
		drawFilledRect(startAngle, sweepAngle, bounds, flag, objectId);
	}

	/**
	 * The fresh state has an identity transform and no clip.
	 */
	public void saveStateIndex(int index) {
		savedStates.set(index, currentState);
		currentState = new ScaledContentWriter(null);
	}

	/**
	 * Saves the current state, then starts a new one that maps the new bounds onto the old. With
	 * old (10,0,200,100) and new (0,0,100,50), sx and sy are 2 and dx is 10. A zero new width
	 * gives an infinite float scale, and mode 0 throws ArgumentOutOfRangeException in
	 * addScaledTransform.
	 */
	public void saveStateScaled(int mode, FloatRect oldBounds, FloatRect newBounds, int index) {
		savedStates.set(index, currentState);
		currentState = new ScaledContentWriter(null);
		float sx = oldBounds.getWidth() / newBounds.getWidth();
		float sy = oldBounds.getHeight() / newBounds.getHeight();
		float dx = oldBounds.getX() - newBounds.getX();
		float dy = oldBounds.getY() - newBounds.getY();
		currentState.addScaledTransform(mode, dx, dy, sx, sy);
	}

	public void drawTextLines(TextMetrics metrics, int brushId, Header2 textParams, app.imaging.FloatRect bounds, String text) {
		if (textParams == null) textParams = defaultParams;
		String[] texts = splitLines(text);
		String[] lines = splitLines(text);
		// The widest line sets the block width, and the line height times the line count sets its
		// height.
		float textWidth = 0.0F;
		for (String line : lines) {
			float width = metrics.measureWidth(line);
			if (width > textWidth) textWidth = width;
		}
		FloatSize sizeF = new FloatSize(textWidth, metrics.getHeight() * lines.length);
		FloatSize availableSize = FloatUtil.toFloatRect(bounds).getSize();
		float topY = 0.0F;
		// Vertical alignment: 1 centers the block and 2 puts it at the bottom, otherwise it starts
		// at the top. With an available height of 100 and three lines of height 10, case 1 gives
		// ascent plus 35.
		switch (textParams.getIntC()) {
			case 1: topY = metrics.getAscent() + (availableSize.getHeight() - sizeF.getHeight()) / 2.0F; break;
			case 2: topY = metrics.getAscent() + availableSize.getHeight() - sizeF.getHeight(); break;
			default: topY = metrics.getAscent(); break;
		}
		float y = topY;
		// Every line is anchored at the same point of the bounds; the translation below moves each
		// one into place.
		FloatPoint pointf = PointConverter.toPoint(bounds.getLocation());
		for (String s : texts) {
			FloatSize size = metrics.measureBounds(s);
			GlyphRun text2 = new GlyphRun(metrics, new Color2(brushId), Color2.paletteColor142, pointf, s, size, (textParams.getFloatC() - 1.0F));
			// Each line gets its own copy of the state transform, so translating one line does not
			// move the others.
			text2.applyCanvas(currentState.getState().copy());
			Transform t = text2.getTransform();
			float x = 0.0F;
			// Horizontal alignment per line: 1 centers the line inside the margins FloatB and
			// FloatD, 2 puts it flush right against FloatD, and any other value starts it at
			// FloatB.
			switch (textParams.getIntE()) {
				default: x = textParams.getFloatB(); break;
				case 1: x = (availableSize.getWidth() - size.getWidth() - textParams.getFloatB() - textParams.getFloatD()) / 2F; break;
				case 2: x = availableSize.getWidth() - size.getWidth() - textParams.getFloatD(); break;
				
			}
			t.translate(x, y);
			currentLayer.addChild(text2);
			// Lines advance by their own measured height, not by a fixed line height.
			y += size.getHeight();
		}
	}
	
	/**
	 * Outlines the LineSegment built from the bounds alone, using the pen at objectId.
	 */
	public void drawImage(FloatRect bounds, int objectId) {
		Polyline shape = new Polyline();
		shape.addOutline(new LineSegment(bounds));
		addShapeWithColor(shape, objectId);
	}
	
	/**
	 * Same shape as drawImage, but filled with a color or a brush.
	 */
	public void drawImageFlagged(FloatRect bounds, boolean flag, int objectId) {
		Polyline shape = new Polyline();
		shape.addOutline(new LineSegment(bounds));
		addShapeFlagged(shape, flag, objectId);
	}
	
	@SneakyThrows
	public void drawXObject(Tag stream, ImageEntry pageRef, FloatRect stateBounds, FloatRect selection, FloatPoint[] path, int penId) {
		// Without a selection, the crop comes from the path: path (10,20),(110,20),(10,70) gives
		// origin (10,20) and size 100x50. With stateBounds of 200x100, both scales are then 0.5.
		FloatRect crop = new FloatRect();
		if ((selection != null ? 1 : 0) == 0) {
			FloatPoint pt1 = new FloatPoint(path[0].getX(), path[0].getY());
			float w = path[1].getX() - path[0].getX();
			float h = path[2].getY() - path[0].getY();
			crop = new FloatRect(pt1, new FloatSize(w, h));
		} else {
			selection.copyTo(crop);
		}

		float scaleX = crop.getWidth() / stateBounds.getWidth();
		float scaleY = crop.getHeight() / stateBounds.getHeight();
		switch (stream.getType()) {
			case 1: { // Shape
				Shape2 shape = (Shape2) stream.getContent();
				byte[] imgPayload = null;
				// Type 0 is rasterized at the size of stateBounds, type 1 supplies ready image
				// bytes, and any other type draws nothing.
				switch (shape.getType()) {
					case 0: {
						ImageDecoder decoder = new ImageDecoder(shape, stateBounds);
						try {
							Interlace.processWithMode(new IntRect(0, 0, ValueConverter.floatToInt(stateBounds.getWidth()), ValueConverter.floatToInt(stateBounds.getHeight())), decoder, fontProvider);
							imgPayload = ImageRenderer.render(decoder.getOutput()).toByteArray();
						} finally {
							decoder.dispose();
						}
						break;
					}
					case 1: {
						Bytes fill = (Bytes) shape.getFill();
						imgPayload = fill.getPayload();
						break;
					}
					default:
						return;
				}
				
				// The image sits at the origin at the size of stateBounds; the transform maps it
				// onto the crop.
				CacheHandle handle = new CacheHandle(FloatPoint.ORIGIN, stateBounds.getSize(), imgPayload);
				Transform transform = currentState.getState();
				transform.translate(crop.getX(), crop.getY());
				transform.scale(scaleX, scaleY);

				TextGroup textItem2 = new TextGroup();
				textItem2.setCache(transform);				
				textItem2.addChild(handle);
				
				currentLayer.addChild(textItem2);
				break;
			}
			case 2: { // Blob
				Blob blob = (Blob) stream.getContent();
				byte[] buffer = blob.getData();
				switch (blob.getType()) {
					// Types 1 and 2 are read as a Document and rendered through MetafileRenderer.
					// The nested finally blocks close the document, release the seekable stream,
					// and dispose of the byte source, in that order, even when reading fails.
					case 1:
					case 2: {
						TextGroup textItem2 = new TextGroup();
						Stream source = new ByteArraySource(buffer, 0, buffer.length, false, false);
						try {
							SeekableStream stream2 = null;
							try {
								stream2 = new SeekableStream(source);
								Document document = (Document) new ImageStreamHandler(source).readImage();
								try {
									MetafileRenderer.drawRendered(textItem2, document, stream2, 0);
								} finally { if (document != null) document.close(); }
							} finally { StreamRegistry.releaseStream(stream2); }
						} finally { source.dispose(); }
						// The image is placed first, by crop offset and scale, and then multiplied
						// by the state transform.
						Transform transform = new Transform();
						transform.translate(crop.getX(), crop.getY());
						transform.scale(scaleX, scaleY);
						transform.multiply(currentState.getState());
						textItem2.setCache(transform);
						currentLayer.addChild(textItem2);
						break;
					}
					// Types 3 to 5 are read as an EmfDocument, whose own size and key ref give the
					// base transform before the crop placement.
					case 3:
					case 4:
					case 5: {
						TextGroup textItem = new TextGroup();
						Stream source = new ByteArraySource(buffer, 0, blob.getLength(), false, false);
						try {
							SeekableStream stream3 = null;
							try {
								stream3 = new SeekableStream(source);
								EmfDocument emfDoc = (EmfDocument) new RecordReader(stream3).readDocument();
								try { 
									emfDoc.writeData();
									EmfRasterizer.renderInto(textItem, emfDoc, stream3, blob.getType(), new CountSettings());
									Transform transform = EmfRasterizer.computeTransform(emfDoc.getSource().getKeyRef(), emfDoc.getWidth(), emfDoc.getHeight(), 0.0F, 0.0F);
									transform.translate(crop.getX(), crop.getY());
									transform.scale(scaleX, scaleY);
									transform.multiply(currentState.getState());
									textItem.setCache(transform);
								} finally { if (emfDoc != null) emfDoc.close(); }
							} finally { StreamRegistry.releaseStream(stream3); }
						} finally { source.dispose(); }
						// An empty render adds nothing to the layer; other blob types fall through
						// and draw nothing at all.
						if (textItem.getChildCount() > 0) currentLayer.addChild(textItem);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Outlines the segments from imgRef with the pen at objectId, with no paint.
	 */
	public void drawImageRef(Binding imgRef, int objectId) {
		TextGroup shape = SegmentBuilder.buildSegments(imgRef);
		Switch2 paint = objects.getVectorObject(objectId);
		DashedStroke lineStyle = LineStyleFactory.createLineStyle(paint);
		addItemWithStyle(shape, lineStyle, null);
	}
	
	/**
	 * Fills the segments from imgRef with a color or a brush.
	 */
	public void drawImageRefFlagged(Binding imgRef, boolean flag, int objectId) {
		TextGroup shape = SegmentBuilder.buildSegments(imgRef);
		addItemWithStrokeFlag(shape, flag, objectId);
	}
	
	public void setHeader(ModeRecord header) {
		if (this.header != null)
			throw new ArgumentException("Header already is set.");
		this.header = header;
	}
	
	/**
	 * Draws text at basePoints[0]. Alignment offsets from defaultParams are applied to the state
	 * transform, and any negative axis scale is then flipped to positive, with the point mirrored
	 * to compensate.
	 */
	public void drawTextAt(String text, FloatPoint[] basePoints, TextMetrics font, boolean flag, int objectId, Transform matrix) {
		FloatSize dim = font.measureBounds(text);
		GlyphRun gshape = new GlyphRun(
			font, new Color2(objectId), Color2.paletteColor142,
			basePoints[0], text, dim, 0.0F
		);
		FloatPoint[] points = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), 1));
		basePoints[0].copyTo(points[0]);
		gshape.layout();
		
		Header2 params = defaultParams;
		Transform newMatrix = currentState.getState();
		// IntE 1 shifts the text left by half its width and 2 by its full width; the vertical
		// shift uses the same switch.
		float textCenterX = 0.0F;
		switch (params.getIntE()) {
			case 1: textCenterX = -dim.getWidth() / 2.0F; break;
			case 2: textCenterX = -dim.getWidth(); break;
		}
		float textCenterY = 0.0F;
		switch (params.getIntE()) {
			case 1: textCenterY = dim.getHeight() / 2.0F; break;
			case 2: textCenterY = dim.getHeight(); break;
		}

		newMatrix.translateInOrder(textCenterX, textCenterY, 0);
		float[] elements = newMatrix.getElements();
		// signs of the scale/shear element 0, element 3 and the offsets 4 and 5
		float[] signs = {MathOps.signFloat(elements[0]), MathOps.signFloat(elements[3]), MathOps.signFloat(elements[4]), MathOps.signFloat(elements[5])};
		// An offset keeps its sign only when its axis scale is negative. Elements (-2,0,0,3,5,-4)
		// give signs (-1,1,1,1), so the new matrix is (2,0,0,3,5,-4) and point (4,6) becomes
		// (-4,6).
		signs[2] = signs[0] < 0 ? signs[2] : 1;
		signs[3] = signs[1] < 0 ? signs[3] : 1;
		points[0] = new FloatPoint(points[0].getX() * signs[0], points[0].getY() * signs[1]);
		
		newMatrix = new Transform(signs[0] * elements[0], elements[1], elements[2], signs[1] * elements[3], signs[2] * elements[4], signs[3] * elements[5]);
		gshape.applyCanvas(newMatrix);
		
		gshape.setLocation(points[0]);
		currentLayer.addChild(gshape);
	}

	/**
	 * One path gets a rectangle for each region and is filled once, so every region shares one
	 * style.
	 */
	public void drawPath(FloatRect[] regions, boolean flag, int objectId) {
		Polyline shape = new Polyline();
		for (FloatRect fs : regions) {
			shape.addRectangle(fs);
		}
		addShapeFlagged(shape, flag, objectId);
	}

    /**
     * Smooths the points as an open curve, then outlines them with the pen.
     */
    public void drawCurve(FloatPoint[] points, float tension, int penId, boolean isClosed) {
    	points = CurveSmoother.smoothCurves(points, false, tension);
		drawPolyline(points, penId, isClosed);
    }
    
	/**
	 * The shape is always closed; isClosed only sets the item's depth, 1 when true and 0
	 * otherwise.
	 */
	public void drawSmoothCurve(FloatPoint[] path, float tension, boolean flag, int objectId, boolean isClosed) {
		FloatPoint[] points = CurveSmoother.smoothCurves(path, true, tension);
		Polyline shape = new Polyline();
		shape.addCurves(points);
		shape.setClosed(true);
		
		TextGroup item = new TextGroup();
		item.setDepth(isClosed ? 1 : 0);
		item.addChild(shape);
		
		addItemWithStrokeFlag(item, flag, objectId);
	}
	
	/**
	 * The points are added as curves, not as straight segments.
	 */
	public void drawPolyline(FloatPoint[] points, int objectId, boolean isClosed) {
		Polyline shape = new Polyline();
		shape.addCurves(points);
		shape.setClosed(isClosed);
		addShapeWithColor(shape, objectId);
	}

	/**
	 * Built open from the cells and then filled.
	 */
	public void drawClosedPolygon(FloatPoint[] cells, boolean flag, int index) {
		addShapeFlagged(Polyline.fromPoints(cells, false), flag, index);
	}
}
