/*
 * Treats one text-showing operator in a content stream as a measurable, editable shape element.
 * The constructor reads the operator's first operand into the shared text state through onChanged.
 * measureSpan lays glyphs of the operands into the glyph cache and sums their advances. applyText
 * and applyResult write new text back by appending a segment built from a string object.
 */
package app.chart.layout;

import app.forms.Annotation3;
import app.convert.ArrayView;
import app.convert.NotSupportedException;
import app.collections3.GrowableArrayList;
import app.value.ValueConverter;
import app.font.cid.PdfFont;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.search.FieldHandler;
import app.search.FixedHandler;
import app.search.Handler2;
import app.search.NamedHandler;
import app.search.ResolveHandler;
import app.pdf.core.chart.style.TextStyle;
import pdf.page.content.ResourceDictionary;
import app.script.command.PdfEntry;
import app.content.ops.text.TextShowPlainOperator;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;
import app.pdf.graph.SignatureUtil;

import java.util.Arrays;
import java.util.Iterator;

public final class SimpleTextPortion extends ShapeElement {
    SimpleTextPortion(String str, ContentStreamEditor.OperatorRef operator, ContentStreamEditor.OperatorRef annotate, ContentStreamEditor surface, ResourceDictionary resources, TextStyle view, double x, double y, ChartOptions context, Flags flags) {
        super(str, operator, annotate, surface, resources, view, x, y, context, flags);
        // This has to run here so the state's raw text is set before any measuring or segment
        // creation reads it.
        this.onChanged();
    }

    @Override
    protected final GrowableArrayList createSegment(int from, int to) {
        // The range is inclusive at both ends, so from 2 to 4 takes three characters; when to is
        // below from, the length is 0 and the substring is empty.
        String subStr = SignatureUtil.substringAt(this.getState().getRawText(), from, to >= from ? to - from + 1 : 0);
        PdfObject stringObject = this.getFont(subStr);
        return new GrowableArrayList(ArrayView.wrap(new PdfObject[]{stringObject}));
    }

    @Override
    public final void applyText(String text) {
        DualText deobject = new DualText();
        deobject.setSourceText(text);
        final TextObject[] str = new TextObject[]{null};
        // Fallback resolution runs when the view's font is italic and not yet used, or when
        // resolveFace cannot fill str from the raw form of the text.
        boolean skip = this.view.getFont().isItalic() && !this.view.getFont().isUsed()
                || !this.resolveFace(deobject.getRawText(), 1, str);

        if (skip) {
            // Resolvers are tried with the view's fixed font and key, then its encoding name, then
            // the font by name, then a general resolver; the one-element arrays receive the string
            // object, the chosen font and its key.
            final Handler2[] font = new Handler2[]{new FixedHandler(this.view.getFont(), this.view.getFontKey()), new FieldHandler(this.view.getFont().getEncodingName()), new NamedHandler(this.view.getFont()), new ResolveHandler()};
            final PdfFont[] PdfFontDst = new PdfFont[]{null};
            final String[] value = new String[]{null};
            FontResolver.applyResolvers
                    (
                            font, deobject.getRawText(), this.resourceSet, 1, true, true, str, PdfFontDst, value
                    );
            if (this.view.getFont() != PdfFontDst[0]) {
                this.attachTarget(PdfFontDst[0], value[0]);
            }
        }

        GrowableArrayList operands = new GrowableArrayList(ArrayView.wrap(new PdfObject[]{str[0]}));
        this.appendSegment(operands, 0.0D);
        this.model.requestFlush();
    }

    @Override
    public final void applyResult(TextObject textObject) {
        GrowableArrayList operands;
        // For NextLineShowTextSpaced, the first two existing operands are kept and the new string
        // goes third; any other operator gets the string as its only operand.
        if (ValueConverter.isInstanceOf(this.anchor.operator, Annotation3.NextLineShowTextSpaced.class)) {
            Object operand0 = this.anchor.operator.getCommand().getParameter(0).getValue();
            Object operand1 = this.anchor.operator.getCommand().getParameter(1).getValue();
            operands = GrowableArrayList.wrapList(Arrays.asList(operand0, operand1, textObject));
        } else {
            operands = GrowableArrayList.wrapList(Arrays.asList(new Object[]{textObject}));
        }

        this.appendSegment(operands, 0.0D);
    }

    @Override
    protected final void onChanged() {
        String t = "";
        // With no operands the text stays empty; a first operand that is not a string falls back
        // to its toString form.
        if (this.anchor.operator.getCommand().getParameterCount() > 0) {
            PdfObject value = (PdfObject) this.anchor.operator.getCommand().getParameter(0).getValue();
            if (value.isString()) {
                t = this.formatText(value.asStringObject());
            } else {
                t = this.anchor.operator.getCommand().getParameter(0).toString();
            }
        }

        // Without an element name the text becomes the state's raw text; with one, it is stored as
        // a label under that name instead.
        if (this.elementName == null) {
            this.getState().setRawText(t);
        } else {
            this.setLabel(this.elementName, t);
        }
    }

    @Override
    protected final Annotation3 createGroupOp() {
        return Annotation3.create(-1, new TextShowPlainOperator());
    }

    @Override
    public final double measureSpan(int from, int to, boolean fullLength) {
        this.getGlyphCache().setLabel(this.getState().getRawText(), this.getView().getFont(), this.getView().getFontSize());
        if (this.getState().getRawText().length() == 0) {
            return 0.0D;
        } else {
            // Integer.MIN_VALUE and Integer.MAX_VALUE act as open ends meaning the first and the
            // last character.
            if (from == Integer.MIN_VALUE) {
                from = 0;
            }

            if (to == Integer.MAX_VALUE) {
                to = this.getState().getRawText().length() - 1;
            }

            // Glyphs are laid out only when the cache lacks part of the range, and every operand
            // must then be a string.
            if (!this.getGlyphCache().hasAll(from, to)) {
                int i = 0;
                Iterator iterator = this.anchor.operator.getCommand().iterator();

                while (iterator.hasNext()) {
                    PdfEntry parameter = (PdfEntry) iterator.next();
                    PdfObject obj = (PdfObject) parameter.getValue();
                    if (!obj.isString()) {
                        throw new NotSupportedException();
                    }

                    TextObject operand = obj.asStringObject();
                    operand.setEncoding(this.view.getFont().getFontProgram());
                    // The running glyph index travels in a one-element array so each operand
                    // continues where the previous one stopped.
                    int[] start = new int[]{i};
                    this.layoutGlyphs(operand, start, from, to);
                    i = start[0];
                }
            }
            // Example: three glyphs each with value 5 and width 1, from 0 to 2, give 15 plus 2 of
            // width, 17, or 18 with fullLength.
            double val = 0.0D;
            double wall = 0.0D;

            // the width after the last glyph only counts when asked for
            for (; from <= to; ++from) {
                SeriesPoints.Point2 p = this.getGlyphCache().getPoint(from).duplicate();
                val += p.value;
                if (from != to || fullLength) {
                    wall += p.width;
                }
            }
            return val + wall;
        }
    }
}
