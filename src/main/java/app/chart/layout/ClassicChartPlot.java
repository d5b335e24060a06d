package app.chart.layout;

import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections4.HashDictionary;
import app.content.ops.text.TextNextLineOperator;
import app.convert.ArrayView;
import app.convert.DoubleUtils;
import app.font.cid.PdfFont;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.forms.Annotation3;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;
import app.script.command.PdfEntry;
import app.search.FieldHandler;
import app.search.FixedHandler;
import app.search.Handler2;
import app.search.NamedHandler;
import app.search.ResolveHandler;
import app.pdf.core.chart.style.TextStyle;
import pdf.page.content.ResourceDictionary;

import java.util.Iterator;

/**
 * Represents a chart cell.
 */
public final class ClassicChartPlot extends ShapeElement {

    /**
     * Initializes a new instance of the ClassicChartPlot class.
     *
     * @param text
     *            The text.
     * @param start
     *            The start operator.
     * @param end
     *            The end operator.
     * @param scope
     *            The scope.
     */
    ClassicChartPlot(String text, ContentStreamEditor.OperatorRef start, ContentStreamEditor.OperatorRef end,
            ContentStreamEditor scope, ResourceDictionary graphics, TextStyle state, double order, double angle,
            ChartOptions options, Flags flags) {
        super(text, start, end, scope, graphics, state, order, angle, options, flags);
        // onChanged reads the start operator's operands and the options, so it must run after the
        // base constructor has stored them.
        this.onChanged();
    }

    /**
     * Creates the drawing segment.
     *
     * @param start
     *            The start index.
     * @param end
     *            The end index.
     * @return An item.
     */
    @Override
    protected final GrowableArrayList createSegment(int start, int end) {
        // ti ends at the first kerning position at or after start, or at the last index checked if
        // there is none. For positions {2, 5, 9}, start 4 gives 1 and start 10 gives 2. With no
        // positions, ti stays 0.
        int ti = 0;
        int last = 0;

        // Search for the first kerning position at or after the start index,
        // else use the last one checked
        while (true) {
            if (ti >= labelWidths.length) {
                ti = last;
                break;
            }

            if (labelWidths[ti] >= start) {
                break;
            }

            last = ti;
            ti++;
        }

        GrowableArrayList target = new GrowableArrayList();
        StringBuilder builder = new StringBuilder();

        // Find the array entries that correspond to the current character
        for (int i = start; i <= end; i++) {
            // The length guard is needed because ti is 0 even when there are no kerning positions.
            if (labelWidths.length > 0 && labelWidths[ti] == i) {
                if (builder.length() > 0) {
                    target.appendItem(this.getFont(builder.toString()));
                }

                // Add the kerning value as a number operand
                double diff = -(this.labelOffsets[ti] * 1000.0)
                        / (this.view.getSpacing() * this.view.getTransform().toArray()[0]
                                * this.view.getPivot().toArray()[0]);

                // This turns a stored offset back into a number operand, dividing by spacing and
                // by the first entries of the label CTM and the CTM. For example, offset -0.5 with
                // spacing 10 and identity matrices gives 50.
                target.appendItem(new PdfNumber(diff));

                // The text collected so far was written before the number, so a fresh builder
                // starts the next run.
                builder = new StringBuilder();

                // Go to the next interval
                if (ti < labelWidths.length - 1) {
                    // ti stops at the last position instead of running past the array end.
                    ti++;
                }
            }

            // This check comes after the kerning step, so a kerning value at the text length,
            // after the last character, is still written.
            if (i >= this.getState().getRawText().length()) {
                break;
            }

            // Hidden positions hold the spaces onChanged inserted for large gaps. They are dropped
            // here because the number just written already produces that gap.
            if (!this.hiddenIndexes.containsKey(i)) {
                builder.append(this.getState().getRawText().charAt(i));
            }
        }

        // Lastly add the rest of the text
        if (builder.length() > 0) {
            target.appendItem(this.getFont(builder.toString()));
        }

        // Create a new segment
        PdfObject[] items = new PdfObject[target.size()];
        Iterator iterator = target.iterator();
        int i = 0;

        while (iterator.hasNext()) {
            items[i] = (PdfObject) iterator.next();
            i++;
        }

        // All parts go into one array operand, which is returned as a single-element list.
        ObjectTree tree = PdfObjectFactory.createArrayFrom(this.resourceSet, items);

        return new GrowableArrayList(ArrayView.wrap(new ObjectTree[] { tree }));
    }

    /**
     * Applies a given text.
     *
     * @param text
     *            The text.
     */
    @Override
    public final void applyText(String text) {
        DualText tparser = new DualText();
        tparser.setSourceText(text);

        // If the font cannot handle the characters, resolve another font
        TextObject[] replacement = new TextObject[] { null };
        // A replacement font is resolved when the label style isItalic without isUsed, or when
        // resolveFace cannot handle the raw text.
        boolean fallback = this.view.getLabelStyle().isItalic() && !this.view.getLabelStyle().isUsed()
                || !this.resolveFace(tparser.getRawText(), 1, replacement);
        TextObject value = replacement[0];

        if (fallback) {
            Handler2[] handlers = {
                    new FixedHandler(this.view.getLabelStyle(), this.view.getLabel()),
                    new FieldHandler(this.view.getLabelStyle().getEncodingName()),
                    new NamedHandler(this.view.getLabelStyle()), new ResolveHandler() };

            // Resolve a font that can draw the raw text
            replacement[0] = value;
            PdfFont[] tmp = new PdfFont[] { null };
            String[] tmp2 = new String[] { null };
            FontResolver.applyResolvers(handlers, tparser.getRawText(), this.resourceSet, 1,
                    true, true, replacement, tmp, tmp2);
            value = replacement[0];
            PdfFont font = tmp[0];
            String handler = tmp2[0];

            // The comparison is by reference: the resolved font is attached only when it is a
            // different object from the current label style.
            if (this.view.getLabelStyle() != font) {
                this.attachTarget(font, handler);
            }
        } else {
            replacement[0] = value;
            // Otherwise the current label style may still replace the value through the
            // one-element array.
            this.view.getLabelStyle().matchesPattern(tparser.getRawText(), replacement);
            value = replacement[0];
        }

        // Convert the kerning offsets into number operands
        GrowableArrayList items = new GrowableArrayList();

        // All kerning numbers are written ahead of the single string operand, so their positions
        // within the text are not kept. A NaN result is written as 0.
        for (Double element : this.labelOffsets) {
            double diff = this.toLayoutY(-(element * 1000.0 / this.view.getSpacing()));

            if (!DoubleUtils.isNaN(diff)) {
                items.appendItem(new PdfNumber(diff));
            } else {
                items.appendItem(new PdfNumber(0.0));
            }
        }

        // The string value is the last element of the array.
        items.appendItem(value);

        ObjectTree tree = PdfObjectFactory.collectObjects(this.resourceSet, items);
        this.appendSegment(new GrowableArrayList(ArrayView.wrap(new ObjectTree[] { tree })), 0.0);
        this.getLength(false);
        this.model.requestFlush();
    }

    /**
     * Applies a given result.
     *
     * @param result
     *            The result.
     */
    @Override
    public final void applyResult(TextObject result) {
        new GrowableArrayList();
        // end is the source text length, one past the last index, so a kerning value placed after
        // the last character is included.
        this.appendSegment(this.createSegment(0, this.getState().getPlainText().length()), 0.0);
    }

    /**
     * Called when the value changes.
     */
    @Override
    protected final void onChanged() {
        StringBuilder target = new StringBuilder();
        GrowableArrayList labelWidthsList = new GrowableArrayList();
        GrowableArrayList labelOffsetsList = new GrowableArrayList();
        // Fresh collections are made on each call, so positions from the previous text never carry
        // over.
        this.hiddenIndexes = new HashDictionary<Integer, Integer>();

        // Initialize the thresholds
        double threshold = this.toLayoutX(this.getView().getSpacing() * 130.0 / 1000.0);

        // Parse the text
        for (int j = 0; j < anchor.operator.getOperands().size(); j++) {
            PdfObject base = (PdfObject) ((PdfEntry) anchor.operator.getOperands().get(j)).getValue();

            if (base.isString()) {
                target.append(this.formatText(base.asStringObject()));
            } else if (base.isArray()) {
                ObjectTree array_local = base.toArray();
                // blank restarts at 0 for each array operand. It counts the characters of that
                // array's strings plus any inserted spaces.
                int blank = 0;

                // Store the kerning values
                for (int i = 0; i < array_local.getCount(); i++) {
                    if (array_local.getObjectAt(i).isString()) {
                        String element = this.formatText(array_local.getObjectAt(i).asStringObject());
                        target.append(element);

                        blank += element.length();
                    } else if (array_local.getObjectAt(i).isNumber()) {
                        // Convert the kerning value from thousandths of an em
                        double diff = this.toLayoutX(
                                -array_local.getObjectAt(i).asNumber().getRealValue() / 1000.0
                                * this.view.getSpacing());

                        // The position is recorded before any space is inserted, so it is the
                        // index where that space lands.
                        labelWidthsList.appendItem(blank);
                        labelOffsetsList.appendItem(diff);

                        // A gap counts as large when it reaches the threshold with the same sign.
                        // With both spacings at 10, the threshold is toLayoutX(1.3), and a raw
                        // value of -200 gives toLayoutX(2). When the threshold is 0, any negative
                        // gap counts.
                        if (threshold > 0 && diff > 0 && diff >= threshold
                                || threshold <= 0 && diff < 0 && diff <= threshold) {
                            // Do not draw this text
                            this.hiddenIndexes.add(blank, blank);

                            // Add a gap
                            target.append(" ");
                            // Go to the next position
                            blank++;
                        }
                    }
                }
            }
        }

        // Generate the arrays
        this.labelWidths = new Integer[labelWidthsList.size()];
        // The two arrays stay index-aligned: entry k of labelWidths is the text position of
        // kerning value k in labelOffsets.
        Iterator iterator = labelWidthsList.iterator();
        int j = 0;

        while (iterator.hasNext()) {
            Integer item = (Integer) iterator.next();
            this.labelWidths[j++] = item;
        }

        this.labelOffsets = new Double[labelOffsetsList.size()];
        j = 0;

        for (Double item : (Iterable<Double>) labelOffsetsList) {
            this.labelOffsets[j++] = item;
        }

        // Configure the text to draw
        if (this.elementName == null) {
            // With no label name the text goes straight into the state; otherwise setLabel
            // receives it under that name.
            this.getState().setRawText(target.toString());
        } else {
            this.setLabel(this.elementName, target.toString());
        }
    }

    /**
     * Creates the annotation for this element.
     *
     * @return The annotation.
     */
    @Override
    protected final Annotation3 createGroupOp() {
        return Annotation3.create(-1, new TextNextLineOperator());
    }

    /**
     * Gets the width of a specified span.
     *
     * @param start
     *            The start index.
     * @param end
     *            The end index.
     * @param block
     *            True to include the spacing after the last character.
     * @return The width.
     */
    @Override
    public final double measureSpan(int start, int end, boolean block) {
        // The glyph cache is rebuilt whenever the text, font or spacing differs from its last
        // call, so it must be set before the cached check.
        this.getGlyphCache().setLabel(this.getState().getRawText(), this.getView().getLabelStyle(), this.getView().getSpacing());

        // MIN_VALUE means from the first character and MAX_VALUE means through the last. For empty
        // text, end becomes -1 and the width is 0.
        if (start == Integer.MIN_VALUE) {
            start = 0;
        }

        if (end == Integer.MAX_VALUE) {
            end = this.getState().getRawText().length() - 1;
        }

        // Measure the glyphs that are not cached yet
        if (!this.getGlyphCache().hasAll(start, end)) {
            // Points are filled only when some point in the range is not yet marked visible, and
            // any such gap redoes the whole walk.
            Iterator iterator = anchor.operator.getOperands().iterator();
            int step = 0;

            while (iterator.hasNext()) {
                PdfObject value = (PdfObject) ((PdfEntry) iterator.next()).getValue();

                if (value.isArray()) {
                    ElementEnumerator enumerator = value.toArray().getObjectIndex().elementIterator();

                    while (enumerator.hasNext()) {
                        PdfObject element = (PdfObject) enumerator.next();

                        if (element.isString()) {
                            // Get the width of the text
                            TextObject parser = element.asStringObject();
                            parser.setEncoding(this.view.getLabelStyle().getFontProgram());
                            // layoutGlyphs advances the character counter through the one-element
                            // array.
                            int[] slot = new int[] { step };
                            this.layoutGlyphs(parser, slot, start, end);
                            step = slot[0];
                            continue;
                        }

                        if (element.isNumber()) {
                            // A kerning number adjusts the character just before it, and only when
                            // that character lies inside the range.
                            int previous = step - 1;

                            // Apply the kerning to the preceding character
                            if (previous >= start && previous <= end) {
                                // Points are edited on a duplicate because getPoint returns the
                                // stored instance, or the shared EMPTY marker past the end, which
                                // must not change.
                                SeriesPoints.Point2 point = this.getGlyphCache().getPoint(previous).duplicate();
                                point.offset = this.toLayoutX(-element.asNumber().asNumber().getRealValue() / 1000.0
                                        * this.view.getSpacing());
                                point.visible = true;

                                this.getGlyphCache().copyPoint(previous, point.duplicate());
                            }

                            // The inserted gap space is marked visible and counted, so later
                            // characters keep the positions onChanged gave them.
                            if (this.hiddenIndexes.containsKey(step)) {
                                SeriesPoints.Point2 point = this.getGlyphCache().getPoint(step).duplicate();
                                point.visible = true;

                                this.getGlyphCache().copyPoint(step, point.duplicate());
                                step++;
                            }
                        }
                    }
                }
            }
        }

        // Calculate the span
        double offset = 0.0;
        double diff2 = 0.0;

        // value is summed for every character. width plus offset is left out for the last
        // character unless block is true. For example, widths 5 and 6 with no kerning give 5
        // without block and 11 with it, plus the values.
        for (; start <= end; start++) {
            SeriesPoints.Point2 item = this.getGlyphCache().getPoint(start).duplicate();

            offset += item.value;

            // Exclude the last character of the line
            if (start != end || block) {
                diff2 += item.width + item.offset;
            }
        }

        // Calculate the width
        return offset + diff2;
    }

    /**
     * Holds the character positions of the kerning values.
     */
    private Integer[] labelWidths = null;

    /**
     * Holds the kerning values.
     */
    private Double[] labelOffsets = null;

    /**
     * Holds the hidden indexes.
     */
    private HashDictionary<Integer, Integer> hiddenIndexes = null;
}
