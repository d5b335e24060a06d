/*
 * Edits one run of text in a page content stream by inserting and removing operators around its
 * anchor operator through a ContentStreamEditor. Positions are tracked in page space and converted
 * through the view's pivot and transform matrices. layoutAt rewrites the element's matrix
 * operators, then finishUpdate rebuilds the highlight rectangle (setContent) and the outline bar
 * (rebuildOutline) at the new origin, both inserted before startAnchor. Font, size, color and
 * style changes insert a new operator before the anchor and, where the old value must carry on
 * past this text, a restoring operator after it. Subclasses supply measuring and segment building.
 * Static helpers compute bounds and the clip, fill and outline operators shared by a chain of
 * elements, whose handles live in a PendingOps.
 */
package app.chart.layout;

import app.forms.Annotation3;
import app.forms.Helpers;
import app.value.ValueConverter;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.DictionaryEntry;
import app.collections3.GrowableArrayList;
import app.collections3.Stack2;
import app.pdf.objects2.PdfObjectFactory;
import app.font.cid.PdfFont;
import app.font.cid.TrueTypeFont;
import app.font.cid.Type0Font;
import app.font.cid.Type1Font;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.search.FieldHandler;
import app.search.Handler2;
import app.search.ResolveHandler;
import app.search.SourceHandler;
import app.pdf.shading.DualInputFunction;
import app.pdf.shading.FunctionBase;
import app.pdf.shading.QuadInputFunction;
import app.pdf.shading.SingleInputFunction;
import app.pdf.core.chart.style.TextStyle;
import font.table.AffineMatrix2;
import font.table.FontProgram;
import font.table.FontProgram2;
import font.table.Literal;
import font.table.MetricFont;
import pdf.page.content.ResourceDictionary;
import app.pdf.content.ContentOperators;
import app.pdf.content.clip.ClipOperator;
import app.pdf.content.color.CmykFillColor;
import app.pdf.content.color.ColorOperator;
import app.pdf.content.color.FillColor;
import app.pdf.content.color.FillColorN;
import app.pdf.content.color.GrayFillColor;
import app.pdf.content.color.RgbFillColor;
import app.content.ops.geometry.MatrixOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.EndPathOperator;
import pdf.shape.Rectangle2;
import pdf.gstate.LineWidth;
import pdf.gstate.Tint;
import pdf.gstate.Transparency;
import app.content.ops.textstate.FontOperator;
import app.content.ops.textstate.HorizontalScaleOperator;
import app.content.ops.textstate.RenderingModeOperator;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.v5.pdfobject.TextObject;
import app.pdf.graph.SignatureUtil;

import java.util.Iterator;

/**
 * Abstract base. createElement returns a ClassicChartPlot when the anchor is the show-text-array
 * operator and a SimpleTextPortion for any other operator.
 */
public abstract class ShapeElement {
	/**
	 * Y origin captured by saveHeight before a font or size change, so that reposition can lay the
	 * element out again at its earlier baseline in mode 0.
	 */
	private double savedY;
	/**
	 * buildGroupEnds uses this as the point after which it inserts the group's closing operator.
	 */
	ContentStreamEditor.OperatorRef endAnchor;
	/**
	 * Matrix operator that layoutAt inserts before the anchor. It is removed and replaced on every
	 * layout, so each element has at most one.
	 */
	private ContentStreamEditor.OperatorRef outlineHandle;
	/**
	 * Highlight operators and their color from the last setContent call. finishUpdate re-applies
	 * them after every relayout, so a highlight follows the text when it moves.
	 */
	private PendingState pendingState;
	/**
	 * Force flag of the last rebuildOutline call, reused when refreshPending rebuilds the outline.
	 */
	private boolean forced;
	private DualText drawState = new DualText();
	/**
	 * Outline bar operators from rebuildOutline. A non-empty list is what makes refreshPending
	 * regenerate the bar.
	 */
	private GrowableArrayList pathBuffer = new GrowableArrayList();
	/**
	 * Anchor of the trailing element that splitAt split off. While it is set, layoutAt also places
	 * a matrix operator before it.
	 */
	private ContentStreamEditor.OperatorRef nextHandle = null;
	private ContentStreamEditor.OperatorRef nextOutline = null;
	/**
	 * Matrix operator that layoutAt inserts after the anchor, or after nextHandle when there is a
	 * tail. It is replaced on each layout.
	 */
	private ContentStreamEditor.OperatorRef cornerHandle = null;
	/**
	 * Line-width and rendering-mode operators that applyStyle inserts before the anchor when flag
	 * bit 1 is set. The field is null when the style is off.
	 */
	private GrowableArrayList shadowOps = null;
	/**
	 * Operators after the anchor that put the view's rendering mode and line width back.
	 */
	private GrowableArrayList shadowHandles = null;
	private TextStyle textStyle = null;
	protected String elementName = null;
	/**
	 * Visible text last passed to setLabel. Its length is where suffixText begins.
	 */
	private String lineText = null;
	/**
	 * Part of the full text beyond the visible text. It stays null until setLabel sees extra
	 * characters.
	 */
	private String suffixText = null;
	private ShapeElement.Flags options = new ShapeElement.Flags();
	/**
	 * Spacing and advance for each character, written by layoutGlyphs and indexed by logical glyph
	 * position.
	 */
	private SeriesPoints glyphCache = new SeriesPoints();
	/**
	 * Passed to getTopAt as the mode, so 1 adds the ascent to the top and 0 uses originY as it is.
	 * Both bounds helpers also add an offset when this is 0.
	 */
	private int level = 1;
	private double prevMinX = -1.7976931348623157E308D;
	private double prevMaxX = -1.7976931348623157E308D;
	/**
	 * Horizontal shear in page units, where 0 means upright. applyStyle sets it when flag bit 2 is
	 * given, and layoutAt then builds a sheared matrix.
	 */
	public double slant = 0.0D;
	/**
	 * Operator before which setContent and rebuildOutline insert their rectangles. The chain
	 * helpers also use it to find the earliest element.
	 */
	private ContentStreamEditor.OperatorRef startAnchor;
	/**
	 * The text operator this element edits. Most inserts go directly before it or after it.
	 */
	ContentStreamEditor.OperatorRef anchor;
	public ContentStreamEditor model;
	ResourceDictionary resourceSet;
	/**
	 * Page-space position of the start of the text. layoutAt stores originY without the ascent,
	 * and getTopAt(1) adds the ascent back.
	 */
	private double originX;
	private double originY;
	protected ChartOptions view;

	/**
	 * Only stores its arguments. Nothing enters the content stream until a mutating method such as
	 * layoutAt or setContent is called.
	 */
	protected ShapeElement(String elementName, ContentStreamEditor.OperatorRef anchor, ContentStreamEditor.OperatorRef startAnchor, ContentStreamEditor model, ResourceDictionary resourceSet, TextStyle textStyle, double originX, double originY, ChartOptions view, ShapeElement.Flags options) {
		this.startAnchor = startAnchor;
		this.anchor = anchor;
		this.model = model;
		this.resourceSet = resourceSet;
		this.textStyle = textStyle;
		this.originX = originX;
		this.originY = originY;
		this.view = view;
		this.elementName = elementName;
		this.options = options;
	}

	/**
	 * Calculates the bounding box of a group of elements.
	 *
	 * @param elements Array of ShapeElements.
	 * @param startIndex Starting index in the first element's text.
	 * @param endIndex Ending index in the last element's text.
	 * @param force Not used by this variant.
	 * @return double[] of {minX, minY, maxX, maxY}.
	 */
	public static double[] getChainBounds(ShapeElement[] elements, int startIndex, int endIndex, boolean force) {
		// An empty array gives all-zero bounds.
		double[] bounds = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
		if (elements.length > 0) {
			double maxBottom = -1.7976931348623157E308D;
			double minX = Double.MAX_VALUE;
			double minTop = Double.MAX_VALUE;
			double maxRight = -1.7976931348623157E308D;
			// Walks the elements from last to first. Only the first element starts at startIndex
			// and only the last ends at endIndex; every other element covers all of its text.
			for (int index = elements.length - 1; index >= 0; --index) {
				int end = elements[index].drawState.getPlainText().length() - 1;
				int start = index == 0 ? startIndex : 0;
				if (index == elements.length - 1) {
					end = endIndex;
				}

				// The last element is measured without force and every earlier one with it.
				double span = elements[index].measureSpan(start, end, index != elements.length - 1);
				double height = elements[index].mapY(elements[index].view.getSpacing());
				double offset;
				// Level-0 elements lower the top by nine tenths of the mapped ascent, while other
				// levels raise it by a tenth. For example, an ascent of 10 gives an offset of 9
				// for level 0 and -1 otherwise.
				if (elements[index].level == 0) {
					double ascent = elements[index].mapY(elements[index].view.getLabelStyle().scaleWidth(elements[index].view.getSpacing()));
					offset = ascent - ascent / 10.0D;
				} else {
					offset = -elements[index].mapY(elements[index].view.getLabelStyle().scaleWidth(elements[index].view.getSpacing())) / 10.0D;
				}

				double x = elements[index].getX(start);
				double top = elements[index].getTop(start) + offset;
				double right = x + span;
				double bottom = height + top;
				if (x < minX) {
					minX = x;
				}

				if (top < minTop) {
					minTop = top;
				}

				if (right > maxRight) {
					maxRight = right;
				}

				if (bottom > maxBottom) {
					maxBottom = bottom;
				}
			}

			bounds[0] = minX;
			// Taking the min and max keeps bounds[1] <= bounds[3] even when mapY gives a negative
			// height on a flipped axis.
			bounds[1] = Math.min(minTop, maxBottom);
			bounds[2] = maxRight;
			bounds[3] = Math.max(minTop, maxBottom);
		}

		return bounds;
	}

	/**
	 * Deletes all content operators in the given list and clears it.
	 */
	private void deleteListItems(GrowableArrayList list) {
		Iterator iter = list.iterator();

		while(iter.hasNext()) {
			ContentStreamEditor.OperatorRef op = (ContentStreamEditor.OperatorRef)iter.next();
			model.removeOperator(op);
		}

		list.clear();
	}

	/**
	 * Maps a horizontal distance through the pivot and transform
	 * matrices and returns its x component.
	 */
	private double mapX(double value) {
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		view.getPivot().deltaTransform(value, 0.0D, xs, ys);
		double x = xs[0];
		double y = ys[0];
		view.getTransform().deltaTransform(x, y, xs, ys);
		return xs[0];
	}

	/**
	 * The vertical counterpart of mapX, returning the y component. For example, if pivot and
	 * transform each scale y by 2, a value of 10 becomes 40.
	 */
	private double mapY(double value) {
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		view.getPivot().deltaTransform(0.0D, value, xs, ys);
		double x = xs[0];
		double y = ys[0];
		view.getTransform().deltaTransform(x, y, xs, ys);
		return ys[0];
	}

	/**
	 * Saves the current Y origin as the reference Y position.
	 */
	private void saveHeight() {
		savedY = originY;
	}

	/**
	 * Re-layouts this element at its stored origin and saved Y
	 * without the ascent offset.
	 */
	private void reposition() {
		layoutAt((float)getX(0), (float)savedY, 0);
	}

	/**
	 * setContent deletes the old highlight and inserts a new one at the current origin, so calling
	 * it with the stored color and flag moves the highlight. The outline bar is then regenerated
	 * if it exists.
	 */
	private void finishUpdate() {
		PendingState pending = pendingState;
		if (pending != null) {
			setContent(pending.content, pending.forcedFlag);
		}

		refreshPending();
	}

	/**
	 * Rebuilds this element's visual representation if it has
	 * pending outline operators.
	 */
	private void refreshPending() {
		if (pathBuffer.size() > 0) {
			rebuildOutline(forced);
		}

	}

	/**
	 * The subclass is chosen only by the anchor operator's name.
	 */
	static ShapeElement createElement(String elementName, ContentStreamEditor.OperatorRef anchor, ContentStreamEditor.OperatorRef startAnchor, ContentStreamEditor model, ResourceDictionary resourceSet, TextStyle textStyle, double originX, double originY, ChartOptions view, ShapeElement.Flags options) {
		return !anchor.operator.getOperator().getName().equals(ContentOperators.SHOW_TEXT_ARRAY) ? new SimpleTextPortion(elementName, anchor, startAnchor, model, resourceSet, textStyle, originX, originY, view, options) : new ClassicChartPlot(elementName, anchor, startAnchor, model, resourceSet, textStyle, originX, originY, view, options);
	}

	/**
	 * Inserts five operators before target: a transparency operator, a fill color, a rectangle, an
	 * even-odd fill and a tint operator, and records each handle in ops. Because
	 * target.adjustedIndex() is read again for each insert, the five end up in call order directly
	 * before target.
	 */
	private static void appendPathOps(GrowableArrayList ops, ContentStreamEditor editor, ContentStreamEditor.OperatorRef target, FunctionBase color, double x, double y, double width, double height) {
		Annotation3 colorOp = createColorOperator(color);
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new Transparency())));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), colorOp));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new Rectangle2(x, y, width, height))));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new FillEvenOddOperator())));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new Tint())));
	}

	/**
	 * Builds the operands for characters start..end inclusive. splitAt uses it for the leading,
	 * middle and trailing parts.
	 */
	protected abstract GrowableArrayList createSegment(int start, int end);

	/**
	 * Stores as raw text the first visibleText.length() characters of text with backspaces turned
	 * into spaces, or visibleText itself when text is shorter. For example, text "ab\bcd" with
	 * visible text "abc" stores "ab " and sets the suffix to "cd".
	 */
	protected final void setLabel(String text, String visibleText) {
		if (text.length() >= visibleText.length()) {
			String prefix = SignatureUtil.substringAt(text, 0, visibleText.length());
			char[] controls = new char[]{'\b'};

			for(int index = 0; index <= 0; ++index) {
				prefix = prefix.replace(controls[0], ' ');
			}

			drawState.setRawText(prefix);
		} else {
			drawState.setRawText(visibleText);
		}

		lineText = visibleText;
		// When text is not longer than visibleText, suffixText keeps whatever value it had before.
		if (text.length() > lineText.length()) {
			suffixText = StringUtil.substringFrom(text, lineText.length());
		}

	}

	/**
	 * Applies the given text to this element.
	 */
	public abstract void applyText(String text);

	/**
	 * Uses mode 2, which makes resolveFace skip the match check. Every branch of resolveFace then
	 * produces a TextObject.
	 */
	protected final TextObject getFont(String text) {
		TextObject[] result = new TextObject[]{null};
		resolveFace(text, 2, result);
		return result[0];
	}

	/**
	 * Sets the style (color) of this element from a FunctionBase.
	 * Either replaces the existing label format operator or inserts
	 * a new one, and updates the view accordingly.
	 */
	public final void applyShape(FunctionBase color) {
		Annotation3 restore;
		// An existing label format operator is swapped in place, and the old operator is
		// reinserted after the anchor so that text after this element keeps its former color.
		if (view.getLabelFormat() != null) {
			restore = view.getLabelFormat().operator;
			Annotation3 replacement;
			// Only color-space, device and RGB operators get a direct replacement. Any other kind
			// starts as null and is rebuilt below only if it is a component color.
			if (!(view.getLabelFormat().operator instanceof Annotation3.ColorSpaceColor) && !(view.getLabelFormat().operator instanceof Annotation3.DeviceColor) && !(view.getLabelFormat().operator instanceof Annotation3.RgbColor)) {
				replacement = null;
			} else {
				replacement = createColorOperator(color);
			}

			// Color-space and component operators are rewritten as a generic fill-color operator:
			// FillColor for a plain component and FillColorN otherwise. Its operands are the
			// color's values: three for RGB, four for CMYK and one for gray.
			if (view.getLabelFormat().operator instanceof Annotation3.ColorSpaceColor || view.getLabelFormat().operator instanceof Annotation3.ComponentColor) {
				replacement = Annotation3.create(view.getLabelFormat().operator instanceof Annotation3.PlainComponentColor ? new FillColor() : new FillColorN());
				GrowableArrayList operands = new GrowableArrayList();
				double last;
				if (color instanceof DualInputFunction) {
					FunctionBase rgb = (DualInputFunction)color;
					operands.appendItem(PdfObjectFactory.createDoubleNumber(rgb.getValues()[0]));
					operands.appendItem(PdfObjectFactory.createDoubleNumber(rgb.getValues()[1]));
					last = rgb.getValues()[2];
					operands.appendItem(PdfObjectFactory.createDoubleNumber(last));
				} else if (color instanceof QuadInputFunction) {
					FunctionBase cmyk = (QuadInputFunction)color;
					operands.appendItem(PdfObjectFactory.createDoubleNumber(cmyk.getValues()[0]));
					operands.appendItem(PdfObjectFactory.createDoubleNumber(cmyk.getValues()[1]));
					operands.appendItem(PdfObjectFactory.createDoubleNumber(cmyk.getValues()[2]));
					last = cmyk.getValues()[3];
					operands.appendItem(PdfObjectFactory.createDoubleNumber(last));
				} else if (color instanceof SingleInputFunction) {
					last = ((SingleInputFunction)color).getValues()[0];
					operands.appendItem(PdfObjectFactory.createDoubleNumber(last));
				}

				replacement.getOperator().setOperands(operands);
			}

			model.insertOperator(view.getLabelFormat().adjustedIndex(), replacement);
			model.removeOperator(view.getLabelFormat());
			if (restore != null) {
				model.insertOperatorAfter(anchor.adjustedIndex(), restore);
			}
		} else {
			// Without a label format, the new color goes before the anchor and becomes the label
			// format. The previous style is restored after the anchor unless it is a zeroed RGB
			// color.
			Annotation3 replacement = createColorOperator(color);
			model.insertOperator(anchor.adjustedIndex(), replacement);
			FunctionBase previous = view.getStyle();
			view.setStyle(color);
			// adjustedIndex() - 1 is the operator that was just inserted before the anchor.
			view.setLabelFormat(model.newOperatorRef(anchor.adjustedIndex() - 1, replacement));
			if (previous != null && (!(previous instanceof DualInputFunction) || !((DualInputFunction)previous).isZeroed())) {
				restore = createColorOperator(previous);
				model.insertOperatorAfter(anchor.adjustedIndex(), restore);
			}
		}

		view.setStyle(color);
		refreshPending();
	}

	/**
	 * Gives the bounds of characters start..end of this element alone, as {minX, minY, maxX,
	 * maxY}.
	 */
	public final double[] getBoundsRange(int start, int end, boolean force) {
		ShapeElement[] elements = new ShapeElement[]{this};
		return getChainBoundsWithSpan(elements, start, end, force);
	}

	/**
	 * Transforms a logical width value through the pivot and transform
	 * matrices. Returns the y component, or the x component when the
	 * y component is close to zero.
	 */
	public final double toLayoutX(double value) {
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		view.getPivot().deltaTransform(value, 0.0D, xs, ys);
		double x = xs[0];
		double y = ys[0];
		view.getTransform().deltaTransform(x, y, xs, ys);
		double mappedX = xs[0];
		double mappedY = ys[0];
		// A near-zero y means the mapped vector is horizontal. Under a 90-degree rotation the
		// width lands in y, and that value is returned instead.
		if (mappedY < 1.0E-6D && mappedY > -1.0E-6D) {
			return mappedX;
		} else {
			return mappedY;
		}
	}

	/**
	 * Transforms a layout width value back through the inverse transform
	 * and pivot matrices. Returns the y component, or the x component
	 * when the y component is close to zero.
	 */
	public final double toLayoutY(double value) {
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		view.getTransform().inverseTransformPoint(value, 0.0D, xs, ys);
		double x = xs[0];
		double y = ys[0];
		view.getPivot().inverseTransformPoint(x, y, xs, ys);
		double mappedX = xs[0];
		double mappedY = ys[0];
		if (mappedY < 1.0E-6D && mappedY > -1.0E-6D) {
			return mappedX;
		} else {
			return mappedY;
		}
	}

	/**
	 * Positions this element at the given coordinates and rewrites its
	 * matrix operators. With mode 1 the ascent of the label style is
	 * taken into account.
	 */
	public final void layoutAt(float x, float y, int mode) {
		// Groups the removals and inserts below into one batch. endBatch runs in finally even if a
		// step throws.
		model.beginBatch();

		try {
			double baseX;
			double baseY;
			double ascent;
			// Mode 1 maps the spacing through the transform and uses the label style's scaled
			// value of its y part as the ascent, which lifts the baseline. Mode 0 uses no ascent.
			if (mode == 1) {
				double[] xs = new double[]{0.0D};
				double[] ys = new double[]{0.0D};
				view.getTransform().deltaTransform(0.0D, view.getSpacing(), xs, ys);
				baseX = xs[0];
				baseY = ys[0];
				ascent = view.getLabelStyle().scaleWidth(baseY);
			} else {
				baseX = 0.0D;
				baseY = 0.0D;
				ascent = 0.0D;
			}

			if (slant != 0.0D) {
				measureSpan(drawState.getPlainText().length() - 1, drawState.getPlainText().length() - 1, false);
			}

			double[] xs = new double[]{0.0D};
			double[] ys = new double[]{0.0D};
			// The ascent is mapped through the pivot so it can be taken off y in the same units as
			// the pivot translation.
			view.getPivot().deltaTransform(0.0D, ascent, xs, ys);
			double offsetX = xs[0];
			double offsetY = ys[0];
			double[] localX = new double[]{baseX};
			double[] localY = new double[]{baseY};
			// When the outline matrix has vertical shear, the x part of the ascent offset is not
			// subtracted.
			if (view.getOutline() != null && view.getOutline().getShearY() != 0.0D) {
				view.getPivot().inverseTransformPoint(x - view.getPivot().getTranslateX(), y - offsetY - view.getPivot().getTranslateY(), localX, localY);
			} else {
				view.getPivot().inverseTransformPoint(x - view.getPivot().getTranslateX() - offsetX, y - offsetY - view.getPivot().getTranslateY(), localX, localY);
			}

			double translateX = localX[0];
			double translateY = localY[0];
			// originY keeps the baseline without the ascent, which lets getTopAt(1) add it back.
			originX = x;
			originY = y - offsetY;
			// The old matrix operator is removed before the new one is inserted, so each element
			// keeps a single matrix.
			ContentStreamEditor.OperatorRef previousOutline = outlineHandle;
			if (previousOutline != null) {
				model.removeOperator(previousOutline);
			}

			// When Flags.enabled is set, the matrix sits between a transparency operator before
			// the anchor and a tint operator after it.
			if (options.enabled) {
				model.insertOperator(anchor.adjustedIndex(), Annotation3.create(new Transparency()));
			}

			AffineMatrix2 matrix;
			// The slanted matrix is the linear part of the transform concatenated with [1 0 shear
			// 1 0 0], where shear is the x value of (slant, slant) mapped back through the inverse
			// transform.
			if (slant != 0.0D) {
				AffineMatrix2 base = new AffineMatrix2(new double[]{view.getTransform().toArray()[0], view.getTransform().toArray()[1], view.getTransform().toArray()[2], view.getTransform().toArray()[3], 0.0D, 0.0D});
				double[] shearX = new double[]{0.0D};
				double[] shearY = new double[]{0.0D};
				AffineMatrix2 transform = view.getTransform();
				transform.inverseTransformPoint(slant, slant, shearX, shearY);
				double shear = shearX[0];
				matrix = base.concatenate(new AffineMatrix2(new double[]{1.0D, 0.0D, shear, 1.0D, 0.0D, 0.0D}));
			} else {
				matrix = view.getTransform();
			}

			// Takes its linear part from matrix and its translation from the pivot-space position
			// computed above.
			AffineMatrix2 placed = new AffineMatrix2(new double[]{matrix.toArray()[0], matrix.toArray()[1], matrix.toArray()[2], matrix.toArray()[3], translateX, translateY});
			// When the placed matrix has no shear and nonzero scales, it is combined with the
			// outline matrix. The translation is then set again so that only the outline's linear
			// part takes effect.
			if (placed.getScaleX() != 0.0D && placed.getShearY() == 0.0D && placed.getShearX() == 0.0D && placed.getScaleY() != 0.0D && view.getOutline() != null) {
				placed = view.getOutline().concatenate(placed);
				placed.setTranslateX(translateX);
				placed.setTranslateY(translateY);
			}

			outlineHandle = model.insertOperator(anchor.adjustedIndex(), Annotation3.create(new MatrixOperator(placed.toArray()[0], placed.toArray()[1], placed.toArray()[2], placed.toArray()[3], placed.toArray()[4], placed.toArray()[5])));
			if (options.enabled) {
				model.insertOperatorAfter(anchor.adjustedIndex(), Annotation3.create(new Tint()));
			}

			ContentStreamEditor.OperatorRef cornerTarget = anchor;
			// A tail split off by splitAt gets its own matrix. Its x is this element's start plus
			// its forced length, and its y comes from view.getMaxValue().
			if (nextHandle != null) {
				double nextX = getX(0) + getLength(true);
				ContentStreamEditor.OperatorRef next = nextHandle;
				ContentStreamEditor.OperatorRef previousNext = nextOutline;
				if (previousNext != null) {
					model.removeOperator(previousNext);
				}

				localX[0] = translateX;
				localY[0] = translateY;
				view.getPivot().inverseTransformPoint(nextX - view.getPivot().getTranslateX(), view.getMaxValue() - view.getPivot().getTranslateY(), localX, localY);
				translateX = localX[0];
				translateY = localY[0];
				nextOutline = model.insertOperator(next.adjustedIndex(), Annotation3.create(new MatrixOperator(view.getTransform().toArray()[0], view.getTransform().toArray()[1], view.getTransform().toArray()[2], view.getTransform().toArray()[3], translateX, translateY)));
				cornerTarget = nextHandle;
			}

			// The corner matrix is placed at the view's (minValue, maxValue), converted to pivot
			// space, and goes after the anchor or after the tail's anchor.
			ContentStreamEditor.OperatorRef previousCorner = cornerHandle;
			if (previousCorner != null) {
				model.removeOperator(previousCorner);
			}

			localX[0] = translateX;
			localY[0] = translateY;
			view.getPivot().inverseTransformPoint(view.getMinValue() - view.getPivot().getTranslateX(), view.getMaxValue() - view.getPivot().getTranslateY(), localX, localY);
			double cornerX = localX[0];
			double cornerY = localY[0];
			cornerHandle = model.insertOperatorAfter(cornerTarget.adjustedIndex(), Annotation3.create(new MatrixOperator(view.getTransform().toArray()[0], view.getTransform().toArray()[1], view.getTransform().toArray()[2], view.getTransform().toArray()[3], cornerX, cornerY)));
			// Rebuilds the pending highlight and outline so they match the new origin.
			finishUpdate();
		} finally {
			model.endBatch();
		}

	}

	/**
	 * Measures the whole text by passing the widest possible index range.
	 */
	public final double getLength(boolean force) {
		return measureSpan(Integer.MIN_VALUE, Integer.MAX_VALUE, force);
	}

	public abstract void applyResult(TextObject text);

	protected abstract void onChanged();

	/**
	 * Creates the operator that splitAt fills with a segment's operands and inserts as the anchor
	 * of a new element.
	 */
	protected abstract Annotation3 createGroupOp();

	public final ContentStreamEditor.OperatorRef getAnchor() {
		return anchor;
	}

	public final ShapeElement.Flags getOptions() {
		return options;
	}

	public final DualText getState() {
		return drawState;
	}

	public final ChartOptions getView() {
		return view;
	}

	/**
	 * Removes the outline bar from the stream. With pathBuffer empty, refreshPending no longer
	 * rebuilds it.
	 */
	public final void clearPending() {
		deleteListItems(pathBuffer);
	}

	/**
	 * Removes the highlight operators but keeps pendingState, so a later finishUpdate inserts them
	 * again with the stored color.
	 */
	public final void clearPendingState() {
		PendingState pending = pendingState;
		if (pending != null) {
			Iterator iterator = pending.pendingOps.iterator();

			while(iterator.hasNext()) {
				ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
				model.removeOperator(ref);
			}

			pendingState.pendingOps.clear();
		}

	}

	/**
	 * The spacing mapped through the pivot and then the transform, as its y component. It is
	 * negative when those matrices flip the y axis.
	 */
	public final double getHeight() {
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		view.getPivot().deltaTransform(0.0D, view.getSpacing(), xs, ys);
		double x = xs[0];
		double y = ys[0];
		view.getTransform().deltaTransform(x, y, xs, ys);
		return ys[0];
	}

	/**
	 * glyphIndexRef is a running glyph counter. It advances by this text's glyph count (raw length
	 * divided by byte width), and startUnit..endUnit is clipped to this object's slice. For
	 * example, with counter 4, 6 raw bytes and width 2, the slice is 4..6; start 5 and end 10 give
	 * first 1 and last 2. Results go into the glyph cache, and the return value is 0.0.
	 */
	protected final double layoutGlyphs(TextObject text, int[] glyphIndexRef, int startUnit, int endUnit) {
		int logicalStart = glyphIndexRef[0];
		glyphIndexRef[0] += text.getRawString().length() / text.getByteWidth();

		int first;
		if (startUnit <= logicalStart) {
			first = 0;
		} else {
			// A range that starts after this slice or ends before it writes nothing.
			if (startUnit > glyphIndexRef[0] - 1) {
				return 0.0D;
			}

			first = startUnit - logicalStart;
		}

		int last;
		if (endUnit >= glyphIndexRef[0]) {
			last = glyphIndexRef[0] - logicalStart - 1;
		} else {
			if (endUnit < logicalStart) {
				return 0.0D;
			}

			last = endUnit - logicalStart;
		}

		app.font.cid.Rectangle2[][] boundsRef = new app.font.cid.Rectangle2[][]{null};
		// Fills one rectangle per glyph for first..last, and the llx of each rectangle is used as
		// that glyph's advance.
		view.getLabelStyle().computeGlyphAdvance(text, first, last, view.getSpacing(), boundsRef);
		app.font.cid.Rectangle2[] bounds = boundsRef[0];

		for(int offset = 0; offset <= last - first; ++offset) {
			int charIndex = first + offset;
			double advance = mapX(bounds[offset].llx);
			SeriesPoints.Point2 point = new SeriesPoints.Point2();
			double spacing;
			// Character spacing from getStartAngle applies only to non-empty text, and word
			// spacing from getRotation is added only for space characters.
			if (view.getStartAngle() != 0.0F && text.getRawString().length() / text.getByteWidth() > 0) {
				spacing = mapX(view.getStartAngle()) + 0.0D;
			} else {
				spacing = 0.0D;
			}

			if (view.getRotation() != 0.0F && text.charAt(charIndex) == ' ') {
				spacing += mapX(view.getRotation());
			}

			// Horizontal scale is in percent, so 100 leaves the values unchanged and 50 halves
			// both spacing and advance.
			if (view.getRadius() != 100.0F) {
				spacing *= view.getRadius() * 0.01D;
				advance *= view.getRadius() * 0.01D;
			}

			point.width = spacing;
			point.value = advance;
			point.visible = true;
			glyphCache.copyPoint(logicalStart + charIndex, point.duplicate());
		}

		return 0.0D;
	}

	/**
	 * Looks for a font in the resources whose stripped descriptor name matches the program's full
	 * name and whose kind suits the program. If no such font is found, or the found font cannot
	 * encode text, the handlers resolve one. A font that results is attached. The text is then
	 * applied, and the element is repositioned at the saved height even if a step throws. Returns
	 * the attached font, or null.
	 */
	public final PdfFont resolveTarget(FontProgram program, boolean vertical, boolean embedded, String text, int mode) {
		saveHeight();

		PdfFont result;
		try {
			TextObject[] encoded = new TextObject[1];
			result = null;
			encoded[0] = null;
			// A program with no source items skips the search entirely and returns null.
			if (program.getSource() != null && program.getSource().getItems().length > 0) {
				PdfFont[] fontRef = new PdfFont[]{null};
				String[] keyRef = new String[]{null};
				fontRef[0] = null;
				keyRef[0] = null;
				search: {
					if (program.getFullName() != null) {
						String fullName = PdfObjectFactory.stripSpaces(program.getFullName());
						if (resourceSet.getFontResources() != null) {
							Iterator iterator = resourceSet.getFontResources().iterator();
							DictionaryEntry entry;
							PdfFont candidate;
							// Loops until an entry's descriptor name equals fullName and its kind
							// pairs with the program: FontProgram2 with Type1Font, or a TrueType
							// program with TrueTypeFont or Type0Font. Running out of entries
							// leaves fontRef null.
							do {
								if (!iterator.hasNext()) {
									break search;
								}

								entry = (DictionaryEntry)iterator.next();
								candidate = ValueConverter.coerceTo(entry.getValue(), PdfFont.class);
								// Entries that are not already fonts are loaded. A direct
								// dictionary is first wrapped in a new indirect reference with a
								// freshly allocated id.
								if (candidate == null) {
									PdfObject value = (PdfObject)entry.getValue();
									Node2 node;
									if (value.isIndirectObject()) {
										node = value.asIndirectObject();
									} else {
										Context2 context = resourceSet;
										node = PdfObjectFactory.createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, value);
									}

									candidate = PdfObjectFactory.loadFont(node);
								}
							} while (candidate.getDescriptorType() == null || !candidate.getDescriptorType().getName().equals(fullName) || (!(program instanceof FontProgram2) || !(candidate instanceof Type1Font)) && (!(program instanceof font.table.TrueTypeFont) || !(candidate instanceof TrueTypeFont)) && (!(program instanceof font.table.TrueTypeFont) || !(candidate instanceof Type0Font)));

							fontRef[0] = candidate;
							keyRef[0] = (String)entry.getKey();
						}
					}
				}

				PdfFont found = fontRef[0];
				String key = keyRef[0];
				// matchesPattern also fills encoded. The font produced by the handlers replaces
				// the search result.
				if (found == null || !found.matchesPattern(text, encoded)) {
					fontRef[0] = found;
					keyRef[0] = key;
					ResourceDictionary resources = resourceSet;
					view.getLabelStyle();
					Handler2[] handlers = new Handler2[3];
					FieldHandler fieldHandler = new FieldHandler(PdfObjectFactory.stripSpaces(program.getFullName()));
					SourceHandler sourceHandler = new SourceHandler(program);
					ResolveHandler resolveHandler = new ResolveHandler();
					handlers[0] = fieldHandler;
					handlers[1] = sourceHandler;
					handlers[2] = resolveHandler;
					PdfFont[] resolvedRef = new PdfFont[]{null};
					FontResolver.applyResolvers(handlers, text, resources, 2, vertical, embedded, encoded, resolvedRef, keyRef);
					fontRef[0] = resolvedRef[0];
					// Embedding is turned on unless the first source item is a Literal or the
					// program is a MetricFont.
					if (vertical && fontRef[0] != null && !(program.getSource().getItems()[0] instanceof Literal) && !(program instanceof MetricFont)) {
						fontRef[0].setEmbedded(true);
					}

					found = fontRef[0];
					key = keyRef[0];
				}

				if (found != null) {
					attachTarget(found, key);
					result = found;
				} else {
					encoded[0] = null;
				}
			} else {
				encoded[0] = null;
			}

			applyText(text);
		} finally {
			// Runs reposition in finally so that the element returns to savedY in mode 0 even
			// after a failure.
			reposition();
		}

		return result;
	}

	protected final SeriesPoints getGlyphCache() {
		return glyphCache;
	}

	/**
	 * Returns the length of the transformed spacing vector as an extent.
	 */
	public final ShapeElement.Extent getExtent() {
		ShapeElement.Extent extent = new ShapeElement.Extent();
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		view.getPivot().deltaTransform(0.0D, view.getSpacing(), xs, ys);
		double x = xs[0];
		double y = ys[0];
		view.getTransform().deltaTransform(x, y, xs, ys);
		x = xs[0];
		y = ys[0];
		// For example, a mapped vector of (3, 4) gives an extent of 5.
		extent.setValue((float) Math.sqrt(y * y + x * x));
		return extent;
	}

	/**
	 * Removes only the anchor. Matrix, color and rectangle operators added earlier stay in the
	 * stream.
	 */
	public final void delete() {
		model.removeOperator(anchor);
	}

	final String getSuffix() {
		return suffixText;
	}

	/**
	 * Replaces the pending path operators with ones filled in the given color.
	 */
	public final void setContent(FunctionBase color, boolean force) {
		// The old highlight operators are removed first, so repeated calls do not stack
		// rectangles.
		PendingState previous = pendingState;
		if (previous != null) {
			Iterator iterator = previous.pendingOps.iterator();

			while(iterator.hasNext()) {
				ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
				model.removeOperator(ref);
			}

			pendingState.pendingOps.clear();
		}

		PendingState pending = new PendingState();
		pendingState = pending;
		pending.content = color;
		pending.forcedFlag = force;
		double length = getLength(force);
		// The height is the spacing times the transform's d entry, so its sign follows the
		// transform. The ascent uses absolute values.
		double height = view.getSpacing() * view.getTransform().toArray()[3];
		double ascent = view.getLabelStyle().scaleWidth(view.getSpacing() * Math.abs(view.getTransform().toArray()[3])) * Math.abs(view.getPivot().toArray()[3]);
		// Position and width are converted from page space to pivot space by subtracting the
		// pivot's e and f entries and dividing by its a and d entries. For example, with pivot [2
		// 0 0 2 10 20], an originX of 30 gives x = 10.
		appendPathOps(pendingState.pendingOps, model, startAnchor, color, (originX - view.getPivot().toArray()[4]) / view.getPivot().toArray()[0], (originY + ascent - view.getPivot().toArray()[5]) / view.getPivot().toArray()[3], length / view.getPivot().toArray()[0], height);
		refreshPending();
	}

	/**
	 * Sets the text's encoding from the label style's font program, when there is one, before
	 * reading its text.
	 */
	protected final String formatText(TextObject text) {
		if (view.getLabelStyle() != null) {
			text.setEncoding(view.getLabelStyle().getFontProgram());
		}

		return text.getText();
	}

	/**
	 * Updates the label to the given font key at the current spacing
	 * and sets the font as the view's owner.
	 */
	protected final void attachTarget(PdfFont font, String key) {
		updateLabel(key, view.getSpacing());
		view.setOwner(font);
	}

	/**
	 * Inserts a scaling operator before the anchor and, when the
	 * whole-number part of the value changes, restores the previous
	 * value after it.
	 */
	public final void setFontSize(float scale) {
		// Only the whole-number parts are compared, so moving from 100.4 to 100.9 inserts no
		// restore operator.
		boolean changed = (int)scale != (int)view.getRadius();
		model.insertOperator(anchor.adjustedIndex(), Annotation3.createIndexed(-1, new HorizontalScaleOperator(scale)));
		if (changed) {
			model.insertOperatorAfter(anchor.adjustedIndex(), Annotation3.createIndexed(-1, new HorizontalScaleOperator(view.getRadius())));
		}

		view.setRadius(scale);
	}

	public final ResourceDictionary getResources() {
		return resourceSet;
	}

	/**
	 * Sets the spacing of this element from the given extent.
	 * If the extent is marked dirty, it updates the label and
	 * the spacing and repositions.
	 */
	public final void setWidth(ShapeElement.Extent extent) {
		if (extent.dirty) {
			double[] xs = new double[]{0.0D};
			double[] ys = new double[]{0.0D};
			// Maps the absolute extent back through the inverse transform and the pivot, and also
			// through the outline matrix when the transform is axis-aligned. The length of the
			// resulting vector becomes the new size.
			view.getTransform().inverseTransformPoint(0.0D, extent.getAbsValue(), xs, ys);
			double x = xs[0];
			double y = ys[0];
			view.getPivot().inverseTransformPoint(x, y, xs, ys);
			x = xs[0];
			y = ys[0];
			if (view.getTransform().getScaleX() != 0.0D && view.getTransform().getShearY() == 0.0D && view.getTransform().getShearX() == 0.0D && view.getTransform().getScaleY() != 0.0D && view.getOutline() != null) {
				view.getOutline().inverseTransformPoint(x, y, xs, ys);
				x = xs[0];
				y = ys[0];
			}

			float size = (float) Math.sqrt(y * y + x * x);
			// Saves the baseline before the font operator changes, so that reposition keeps the
			// element in place.
			saveHeight();
			updateLabel(view.getLabel(), size);
			view.setSpacing(size);
			reposition();
		}

	}

	/**
	 * Regenerates the outline path operators for this element.
	 */
	public final void rebuildOutline(boolean force) {
		forced = force;
		deleteListItems(pathBuffer);
		double length = getLength(force);
		double height = view.getSpacing() * view.getTransform().toArray()[3];
		double ascent = view.getLabelStyle().scaleWidth(view.getSpacing() * Math.abs(view.getTransform().toArray()[3])) * Math.abs(view.getPivot().toArray()[3]);
		// Unlike setContent, y is lowered by a tenth of the ascent, and appendOutlineOps makes the
		// rectangle a twentieth of the height tall, which gives a thin bar.
		appendOutlineOps(pathBuffer, model, startAnchor, view.getStyle(), (originX - view.getPivot().toArray()[4]) / view.getPivot().toArray()[0], (originY + ascent - ascent / 10.0D - view.getPivot().toArray()[5]) / view.getPivot().toArray()[3], length / view.getPivot().toArray()[0], height);
	}

	/**
	 * Splits the text around start..end into up to three parts. A leading element is inserted
	 * before the anchor. The middle part stays in this element, shifted right by the leading
	 * length. A trailing element is inserted after the anchor, recorded as nextHandle and returned
	 * in tail[0]. Returns false only when the text is empty.
	 */
	public final boolean splitAt(int start, int end, ShapeElement[] tail) {
		GrowableArrayList trailingOps = null;
		tail[0] = null;
		if (drawState.getPlainText().length() == 0) {
			return false;
		} else {
			double leadingLength = 0.0D;
			boolean hasLeading = start > 0;
			// hasTrailing is true when end stops before the last character.
			boolean hasTrailing = end < drawState.getPlainText().length() - 1;
			Annotation3 leadingGroup = createGroupOp();
			Annotation3 trailingGroup = createGroupOp();
			GrowableArrayList leadingOps = hasLeading ? createSegment(0, start - 1) : null;
			GrowableArrayList middleOps = createSegment(start, end);
			if (hasTrailing) {
				trailingOps = createSegment(end + 1, drawState.getPlainText().length() - 1);
			}

			if (hasLeading) {
				leadingGroup.getOperator().setOperands(leadingOps);
			}

			if (hasLeading) {
				ContentStreamEditor.OperatorRef leadingRef = model.insertOperator(anchor.adjustedIndex(), leadingGroup);
				ShapeElement leading = createElement((String)null, leadingRef, startAnchor, model, resourceSet, textStyle, originX, originY, view, options);
				leadingLength = leading.getLength(true);
			}

			appendSegment(middleOps, leadingLength);
			if (hasTrailing) {
				trailingGroup.getOperator().setOperands(trailingOps);
			}

			model.requestFlush();
			if (hasTrailing) {
				nextHandle = model.insertOperatorAfter(anchor.adjustedIndex(), trailingGroup);
				// The tail starts at this element's origin, which appendSegment has already
				// shifted, plus the middle part's length.
				tail[0] = createElement((String)null, nextHandle, startAnchor, model, resourceSet, textStyle, originX + getLength(true), originY, view, options);
			}

			return true;
		}
	}

	/**
	 * Builds an encoded string for text. Mode 2 skips the check that the label style can show the
	 * text; in any other mode a failed check returns false with a null result. A Type0 font uses
	 * its descendant's match or a new PdfString flagged true. A simple font converts the text
	 * through its font program. With no style, the text is used as it is.
	 */
	public final boolean resolveFace(String text, int mode, TextObject[] result) {
		PdfFont labelStyle = view.getLabelStyle();
		TextObject matched = null;
		if (labelStyle != null) {
			TextObject[] matchRef = new TextObject[]{null};
			boolean rejected = mode != 2 && !FontResolver.isValidMatch(view.getLabelStyle(), text, matchRef);
			matched = matchRef[0];
			if (rejected) {
				result[0] = null;
				return false;
			}
		}

		if (view.getLabelStyle() instanceof Type0Font) {
			Type0Font composite = (Type0Font)view.getLabelStyle();
			TextObject[] matchRef = new TextObject[]{matched};
			composite.getDescendantFont().matchesPattern(text, matchRef);
			TextObject descendantMatch = matchRef[0];
			if (descendantMatch == null) {
				result[0] = new PdfString(resourceSet, text, true);
			} else {
				result[0] = descendantMatch;
			}
		} else if (view.getLabelStyle() != null) {
			String encodedText = view.getLabelStyle().getFontProgram().toCodeString(text);
			result[0] = new PdfString(resourceSet, encodedText, false);
		} else {
			result[0] = new PdfString(resourceSet, text, false);
		}

		return true;
	}

	/**
	 * Inserts a matrix with the new values before the anchor and one with the current transform
	 * after it, so the change covers only this element. Returns true in every case.
	 */
	public final boolean setTransform(double[] values) {
		Annotation3 matrixOp = Annotation3.create(new MatrixOperator(values[0], values[1], values[2], values[3], values[4], values[5]));
		Annotation3 restoreOp = Annotation3.create(new MatrixOperator(view.getTransform().toArray()[0], view.getTransform().toArray()[1], view.getTransform().toArray()[2], view.getTransform().toArray()[3], view.getTransform().toArray()[4], view.getTransform().toArray()[5]));
		model.insertOperator(anchor.adjustedIndex(), matrixOp);
		model.requestFlush();
		model.insertOperatorAfter(anchor.adjustedIndex(), restoreOp);
		view.setLabelTransform(new AffineMatrix2(values));
		return true;
	}

	/**
	 * originX plus the forced width of the characters before index. For example, index 3 adds
	 * measureSpan(0, 2).
	 */
	public final double getX(int index) {
		if (index != 0) {
			return measureSpan(0, index - 1, true) + originX;
		} else {
			return originX;
		}
	}

	public final double getTop(int index) {
		return getTopAt(level);
	}

	/**
	 * Computes the y coordinate of the top of this element; with mode 1
	 * the scaled ascent of the current label style is added.
	 */
	public final double getTopAt(int mode) {
		if (mode == 1) {
			double[] xs = new double[]{0.0D};
			double[] ys = new double[]{0.0D};
			view.getPivot().deltaTransform(0.0D, view.getSpacing(), xs, ys);
			double x = xs[0];
			double y = ys[0];
			view.getTransform().deltaTransform(x, y, xs, ys);
			double height = ys[0];
			// Without a label style the ascent is 0.
			double ascent = view.getLabelStyle() != null ? view.getLabelStyle().scaleWidth(height) : 0.0D;
			return originY + ascent;
		} else {
			return originY;
		}
	}

	/**
	 * Flag bit 1 switches on stroked rendering, with a line width of 0.028 mapped through
	 * transform and pivot and then multiplied by the spacing; clearing the bit removes those
	 * operators. Bit 2 sets a slant of 0.3 mapped through the transform. The element is then laid
	 * out again in mode 1.
	 */
	public final void applyStyle(int flags) {
		model.beginBatch();
		int outlined = flags & 1;

		try {
			if (outlined != 0) {
				// The operators are added only when they are absent, so repeated calls do not nest
				// them.
				if (shadowOps == null) {
					double[] widthRef = new double[]{0.028D};
					view.getTransform().deltaTransform(0.028D, 0.028D, widthRef, widthRef);
					double width = widthRef[0];
					view.getPivot().deltaTransform(width, width, widthRef, widthRef);
					double lineWidth = widthRef[0] * view.getSpacing();
					shadowOps = new GrowableArrayList();
					shadowOps.appendItem(model.insertOperator(anchor.adjustedIndex(), Annotation3.create(new LineWidth(lineWidth))));
					shadowOps.appendItem(model.insertOperator(anchor.adjustedIndex(), Annotation3.create(new RenderingModeOperator(2))));
					shadowHandles = new GrowableArrayList();
					// After the anchor, the view's own rendering mode and line width are put back.
					shadowHandles.appendItem(model.insertOperatorAfter(anchor.adjustedIndex(), Annotation3.create(new RenderingModeOperator(view.getIndex()))));
					shadowHandles.appendItem(model.insertOperatorAfter(anchor.adjustedIndex(), Annotation3.create(new LineWidth(view.getScale()))));
				}
			} else {
				GrowableArrayList ops = shadowOps;
				if (ops != null) {
					Iterator iterator = ops.iterator();

					while(iterator.hasNext()) {
						ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
						model.removeOperator(ref);
					}

					shadowOps = null;
				}

				GrowableArrayList handles = shadowHandles;
				if (handles != null) {
					Iterator iterator = handles.iterator();

					while(iterator.hasNext()) {
						ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
						model.removeOperator(ref);
					}

					shadowHandles = null;
				}
			}

			float x;
			double top;
			if ((flags & 2) != 0) {
				slant = 0.3D;
				double[] slantRef = new double[]{0.3D};
				AffineMatrix2 transform = view.getTransform();
				transform.deltaTransform(slant, slant, slantRef, slantRef);
				slant = slantRef[0];
				x = (float)getX(0);
				top = getTop(0);
			} else {
				slant = 0.0D;
				x = (float)getX(0);
				top = getTop(0);
			}

			layoutAt(x, (float)top, 1);
			finishUpdate();
		} finally {
			model.endBatch();
		}

	}

	/**
	 * Width of characters start..end inclusive, in page units.
	 */
	public abstract double measureSpan(int start, int end, boolean force);

	/**
	 * Makes ops the anchor's operands, moves originX by shift and then notifies the subclass. The
	 * anchor operator is invalidated before its operands are replaced.
	 */
	protected final void appendSegment(GrowableArrayList ops, double shift) {
		anchor.operator.invalidate();
		anchor.operator.getOperator().setOperands(ops);
		originX += shift;
		onChanged();
	}

	/**
	 * Switches this element to the given font and applies the text
	 * re-encoded with it.
	 */
	public final void applyTarget(PdfFont font, String key) {
		saveHeight();

		try {
			PdfFont previous = view.getLabelStyle();
			// Only when the page context has an owner and a section, and a font was already set,
			// are the old and new fonts passed to Helpers.castOwner after the switch.
			boolean tracked = Helpers.ownerOf(model.pageContext) != null && previous != null && Helpers.hasSection(model.pageContext);
			PdfFont replaced = tracked ? view.getLabelStyle() : null;
			attachTarget(font, key);
			TextObject[] encoded = new TextObject[]{null};
			font.matchesPattern(drawState.getFinalText(), encoded);
			TextObject text = encoded[0];
			if (tracked) {
				Helpers.castOwner(model.pageContext, replaced, font, resourceSet);
			}

			applyResult(text);
		} finally {
			reposition();
		}

	}

	/**
	 * Swaps this element's font for fontObject (a font dictionary or a reference to one) at the
	 * given size: the font is loaded, named through the element's resources and applied as
	 * applyTarget does. The two flags and the mode are not used here.
	 */
	public final void replaceFont(PdfObject fontObject, boolean vertical, boolean embedded, double size, int mode) {
		// A direct dictionary is wrapped in a reference that uses the next object number.
		Node2 node = fontObject.isIndirectObject() ? fontObject.asIndirectObject() : PdfObjectFactory.createReferenceFromValue(resourceSet, resourceSet.getXRefTable().nextObjectNumber(), 0, fontObject);
		PdfFont font = PdfObjectFactory.loadFont(node);
		String key = resourceSet.getFontFor(font).getName();
		updateLabel(view.getLabel(), (float)size);
		view.setSpacing((float)size);
		applyTarget(font, key);
	}

	/**
	 * Picks the fill operator by color kind: RGB, CMYK or gray. Any other kind, null included,
	 * becomes black RGB (0, 0, 0).
	 */
	private static Annotation3 createColorOperator(FunctionBase color) {
		ColorOperator operator;
		if (color instanceof DualInputFunction) {
			FunctionBase rgb = (DualInputFunction)color;
			operator = new RgbFillColor(rgb.getValues()[0], rgb.getValues()[1], rgb.getValues()[2]);
		} else if (color instanceof QuadInputFunction) {
			FunctionBase cmyk = (QuadInputFunction)color;
			operator = new CmykFillColor(cmyk.getValues()[0], cmyk.getValues()[1], cmyk.getValues()[2], cmyk.getValues()[3]);
		} else if (color instanceof SingleInputFunction) {
			FunctionBase gray = (SingleInputFunction)color;
			operator = new GrayFillColor(gray.getValues()[0]);
		} else {
			FunctionBase black = new DualInputFunction(0.0D, 0.0D, 0.0D);
			operator = new RgbFillColor(black.getValues()[0], black.getValues()[1], black.getValues()[2]);
		}

		return Annotation3.create(operator);
	}

	/**
	 * Inserts the same five operators as appendPathOps, but the rectangle is only a twentieth of
	 * |height| tall. For example, a height of -12 gives 0.6.
	 */
	private static void appendOutlineOps(GrowableArrayList ops, ContentStreamEditor editor, ContentStreamEditor.OperatorRef target, FunctionBase color, double x, double y, double width, double height) {
		Annotation3 colorOp = createColorOperator(color);
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new Transparency())));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), colorOp));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new Rectangle2(x, y, width, Math.abs(height) / 20.0D))));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new FillEvenOddOperator())));
		ops.appendItem(editor.insertOperator(target.adjustedIndex(), Annotation3.create(new Tint())));
	}

	/**
	 * Works like getChainBounds, except that force applies to every element when it is set.
	 * Level-0 tops move by the full mapped ascent, and other levels get no offset.
	 */
	public static double[] getChainBoundsWithSpan(ShapeElement[] elements, int startIndex, int endIndex, boolean force) {
		double[] bounds = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
		if (elements.length > 0) {
			double maxBottom = -1.7976931348623157E308D;
			double minX = Double.MAX_VALUE;
			double minTop = Double.MAX_VALUE;
			double maxRight = -1.7976931348623157E308D;
			for (int index = elements.length - 1; index >= 0; --index) {
				int end = elements[index].drawState.getPlainText().length() - 1;
				int start = index == 0 ? startIndex : 0;
				if (index == elements.length - 1) {
					end = endIndex;
				}

				double span = elements[index].measureSpan(start, end, force || index != elements.length - 1);
				int lastIndex = elements.length - 1;
				double offset = 0.0D;
				if (index == lastIndex && (elements[index].slant != 0.0D || elements[index].view.getLabelStyle().getCidFont() != null && (elements[index].view.getLabelStyle().getCidFont().getStyleFlags() & 4) != 0)) {
					span += elements[index].measureSpan(endIndex, endIndex, force || index != elements.length - 1) * 0.0D;
				}

				double height = elements[index].mapY(elements[index].view.getSpacing());
				if (elements[index].level == 0) {
					offset = elements[index].mapY(elements[index].view.getLabelStyle().scaleWidth(elements[index].view.getSpacing()));
				}

				double x = elements[index].getX(start);
				double top = elements[index].getTop(start) + offset;
				double right = span + x;
				double bottom = height + top;
				if (x < minX) {
					minX = x;
				}

				if (top < minTop) {
					minTop = top;
				}

				if (right > maxRight) {
					maxRight = right;
				}

				if (bottom > maxBottom) {
					maxBottom = bottom;
				}
			}

			bounds[0] = minX;
			bounds[1] = Math.min(minTop, maxBottom);
			bounds[2] = maxRight;
			bounds[3] = Math.max(minTop, maxBottom);
		}

		return bounds;
	}

	/**
	 * Repaints a chain's shared highlight. It removes the old middle operators and inserts a fill
	 * rectangle in the first element's pivot space before the first leading operator. Without
	 * leading operators, the rectangle goes before the earliest element's highlight, or before its
	 * startAnchor. The trailing operators are then moved to the same spot so they come after the
	 * new fill.
	 */
	public static void layoutChain(ShapeElement.PendingOps ops, FunctionBase color, ContentStreamEditor editor, ShapeElement[] elements, double x, double y, double width, double height) {
		ContentStreamEditor.OperatorRef target;
		if (ops.leading.size() > 0) {
			target = (ContentStreamEditor.OperatorRef)ops.leading.itemAt(0);
		} else {
			target = null;
		}

		clearSecondary(ops, editor);
		ContentStreamEditor.OperatorRef firstStart = elements[0].startAnchor;
		ShapeElement first = elements[0];

		// Picks an element whose startAnchor comes before that of elements[0].
		for (ShapeElement element : elements) {
			if (element.startAnchor.adjustedIndex() < firstStart.adjustedIndex()) {
				first = element;
			}
		}

		PendingState pending = first.pendingState;
		ContentStreamEditor.OperatorRef fallback = pending != null && pending.pendingOps.size() > 0 ? (ContentStreamEditor.OperatorRef)pending.pendingOps.itemAt(0) : first.startAnchor;
		if (target == null) {
			target = fallback;
		}

		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		// x and y lose the pivot translation before the inverse mapping, while width and height
		// are mapped as they are given.
		first.view.getPivot().inverseTransformPoint(x - first.view.getPivot().getTranslateX(), y - first.view.getPivot().getTranslateY(), xs, ys);
		double localX = xs[0];
		double localY = ys[0];
		double[] widths = new double[]{0.0D};
		double[] heights = new double[]{0.0D};
		first.view.getPivot().inverseTransformPoint(width, height, widths, heights);
		double localWidth = widths[0];
		double localHeight = heights[0];
		appendPathOps(ops.middle, editor, target, color, localX, localY, localWidth, localHeight);
		GrowableArrayList trailing = ops.trailing;
		// The trailing operators are lifted out and then inserted again before target, which puts
		// them after the fill that was just added.
		GrowableArrayList operators = new GrowableArrayList();
		Iterator iterator = trailing.iterator();

		while(iterator.hasNext()) {
			ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
			editor.removeOperator(ref);
			operators.appendItem(ref.operator);
		}

		trailing.clear();
		iterator = operators.iterator();

		while(iterator.hasNext()) {
			Annotation3 operator = (Annotation3)iterator.next();
			trailing.appendItem(editor.insertOperator(target.adjustedIndex(), operator));
		}

		first.refreshPending();
	}

	/**
	 * Removes the chain's middle fill operators and empties the list.
	 */
	public static void clearSecondary(ShapeElement.PendingOps ops, ContentStreamEditor editor) {
		Iterator iterator = ops.middle.iterator();

		while(iterator.hasNext()) {
			ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
			editor.removeOperator(ref);
		}

		ops.middle.clear();
	}

	/**
	 * Replaces the chain's clip. Before the earliest startAnchor it inserts a transparency
	 * operator, the rectangle, a clip and an end-path operator. After the chosen end anchor it
	 * inserts a tint operator. All five handles are tracked in leading.
	 */
	public static void buildGroupEnds(ShapeElement.PendingOps ops, ContentStreamEditor editor, ShapeElement[] elements, double x, double y, double width, double height) {
		clearPrimary(ops, editor);
		ContentStreamEditor.OperatorRef start = elements[0].startAnchor;
		ContentStreamEditor.OperatorRef end = elements[0].endAnchor;

		for (ShapeElement element : elements) {
			if (element.startAnchor.adjustedIndex() < start.adjustedIndex()) {
				start = element.startAnchor;
			}

			if (element.anchor.adjustedIndex() > end.adjustedIndex()) {
				end = element.endAnchor;
			}
		}

		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		elements[0].view.getPivot().inverseTransformPoint(x - elements[0].view.getPivot().getTranslateX(), y - elements[0].view.getPivot().getTranslateY(), xs, ys);
		double localX = xs[0];
		double localY = ys[0];
		double[] widths = new double[]{0.0D};
		double[] heights = new double[]{0.0D};
		elements[0].view.getPivot().inverseTransformPoint(width, height, widths, heights);
		double localWidth = widths[0];
		double localHeight = heights[0];
		GrowableArrayList leading = ops.leading;
		leading.appendItem(editor.insertOperator(start.adjustedIndex(), Annotation3.create(new Transparency())));
		leading.appendItem(editor.insertOperator(start.adjustedIndex(), Annotation3.create(new Rectangle2(localX, localY, localWidth, localHeight))));
		leading.appendItem(editor.insertOperator(start.adjustedIndex(), Annotation3.create(new ClipOperator())));
		leading.appendItem(editor.insertOperator(start.adjustedIndex(), Annotation3.create(new EndPathOperator())));
		leading.appendItem(editor.insertOperatorAfter(end.adjustedIndex(), Annotation3.create(new Tint())));
	}

	/**
	 * Replaces the chain's trailing operators with a thin outline bar built by appendOutlineOps.
	 * The bar goes before the first leading operator, or else before the earliest element's
	 * highlight or startAnchor.
	 */
	public static void buildGroupOuter(ShapeElement.PendingOps ops, ContentStreamEditor editor, ShapeElement[] elements, double x, double y, double width, double height, FunctionBase color) {
		ContentStreamEditor.OperatorRef target;
		if (ops.leading.size() > 0) {
			target = (ContentStreamEditor.OperatorRef)ops.leading.itemAt(0);
		} else {
			target = null;
		}

		Iterator iterator = ops.trailing.iterator();

		while(iterator.hasNext()) {
			ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
			editor.removeOperator(ref);
		}

		ops.trailing.clear();
		ContentStreamEditor.OperatorRef firstStart = elements[0].startAnchor;
		ShapeElement first = elements[0];

		for (ShapeElement element : elements) {
			if (element.startAnchor.adjustedIndex() < firstStart.adjustedIndex()) {
				first = element;
			}
		}

		PendingState pending = first.pendingState;
		ContentStreamEditor.OperatorRef fallback = pending != null && pending.pendingOps.size() > 0 ? (ContentStreamEditor.OperatorRef)pending.pendingOps.itemAt(0) : first.startAnchor;
		ContentStreamEditor.OperatorRef insertAt = target != null ? target : fallback;
		double[] xs = new double[]{0.0D};
		double[] ys = new double[]{0.0D};
		first.view.getPivot().inverseTransformPoint(x - first.view.getPivot().getTranslateX(), y - first.view.getPivot().getTranslateY(), xs, ys);
		double localX = xs[0];
		double localY = ys[0];
		double[] widths = new double[]{0.0D};
		double[] heights = new double[]{0.0D};
		first.view.getPivot().inverseTransformPoint(width, height, widths, heights);
		double localWidth = widths[0];
		double localHeight = heights[0];
		appendOutlineOps(ops.trailing, editor, insertAt, color, localX, localY, localWidth, localHeight);
	}

	/**
	 * Removes the clip operators that buildGroupEnds built and empties the list.
	 */
	public static void clearPrimary(ShapeElement.PendingOps ops, ContentStreamEditor editor) {
		Iterator iterator = ops.leading.iterator();

		while(iterator.hasNext()) {
			ContentStreamEditor.OperatorRef ref = (ContentStreamEditor.OperatorRef)iterator.next();
			editor.removeOperator(ref);
		}

		ops.leading.clear();
	}

	/**
	 * Inserts a font operator for the new label and size. With a label
	 * style set, it replaces the nearest preceding font operator and
	 * restores the previous font at the end of the enclosing text block.
	 * Finally updates the label in the view.
	 */
	private void updateLabel(String label, float size) {
		float previousSize = view.getSpacing();
		String previousLabel = view.getLabel();
		PdfFont labelStyle = view.getLabelStyle();
		int depth = 0;
		boolean hasStyle = labelStyle != null;
		Annotation3 fontOp = Annotation3.create(new FontOperator(label, size));
		if (hasStyle) {
			// Scans backward from the anchor. The first font operator found is replaced in place;
			// if a text-block operator comes first, the font goes before the anchor instead. Index
			// 0 is never examined.
			for(int index = anchor.adjustedIndex() - 1; index > 0; --index) {
				if (model.getOperator(index) instanceof Annotation3.FontSet) {
					ContentStreamEditor.OperatorRef existing = null;
					if (index > 0 && index < model.content.size()) {
						existing = model.newOperatorRef(index, model.content.get(index));
					}

					model.removeOperator(existing);
					model.insertOperator(index, fontOp);
					break;
				}

				if (model.getOperator(index) instanceof Annotation3.TextBlock) {
					model.insertOperator(anchor.adjustedIndex(), fontOp);
					model.requestFlush();
					break;
				}
			}

			Annotation3 current = null;
			// tracks the font operator in effect at each save-state level
			Stack2 stack = new Stack2();
			stack.push(null);

			// Walks the whole stream from index 1, tracking the font in effect at each save level
			// and the save depth after the anchor. The walk stops at a font change at depth 0 or
			// when the depth goes negative.
			for(int index = 1; index <= model.operatorCount(); ++index) {
				if (model.getOperator(index) instanceof Annotation3.SaveState) {
					stack.push(current);
					if (index >= anchor.adjustedIndex() + 1) {
						++depth;
					}
				} else if (model.getOperator(index) instanceof Annotation3.RestoreState) {
					if (stack.size() > 0) {
						current = (Annotation3)stack.pop();
					}

					if (index >= anchor.adjustedIndex() + 1) {
						--depth;
					}
				} else if (model.getOperator(index) instanceof Annotation3.FontSet) {
					current = model.getOperator(index);
					if (stack.size() > 0) {
						stack.pop();
					}

					stack.push(current);
				}

				if (index >= anchor.adjustedIndex() + 1) {
					if (depth < 0 || model.getOperator(index) instanceof Annotation3.FontSet && depth == 0) {
						break;
					}

					// If a text block after the anchor still has the new font in effect, the
					// previous label and size are restored after the anchor.
					if (model.getOperator(index) instanceof Annotation3.TextBlock && (Annotation3)stack.peek() == fontOp) {
						Annotation3 restoreOp = Annotation3.create(new FontOperator(previousLabel, previousSize));
						model.insertOperatorAfter(anchor.adjustedIndex(), restoreOp);
						break;
					}
				}
			}
		} else {
			// Without a label style, the new font simply goes before the anchor.
			model.insertOperator(anchor.adjustedIndex(), fontOp);
			model.requestFlush();
		}

		view.setLabel(label);
	}

	/**
	 * A size value with a dirty flag. setWidth acts only when the flag is set, and setValue sets
	 * it.
	 */
	public static final class Extent {
		private float value;
		boolean dirty = false;

		/**
		 * Returns the absolute value of the stored float.
		 */
		public final float getAbsValue() {
			return Math.abs(value);
		}

		/**
		 * Sets a new float value and marks this extent as dirty.
		 */
		public final void setValue(float value) {
			dirty = true;
			this.value = value;
		}
	}

	/**
	 * enabled makes layoutAt wrap the element's matrix in transparency and tint operators.
	 */
	public static final class Flags {
		public boolean enabled = false;
	}

	/**
	 * Operator handles shared by a chain: leading holds the clip from buildGroupEnds, middle the
	 * fill from layoutChain, and trailing the outline from buildGroupOuter.
	 */
	public static final class PendingOps {
		GrowableArrayList leading = new GrowableArrayList();
		GrowableArrayList middle = new GrowableArrayList();
		GrowableArrayList trailing = new GrowableArrayList();
	}
}
