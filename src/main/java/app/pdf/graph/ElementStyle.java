/*
 * Abstract style for one child shape of a GraphElement. It holds the drawing attributes and
 * optional text content, and subclasses supply a bounds rectangle and the path operations.
 * applyAlpha gives non-opaque colours an ExtGState entry in the writer's resources. It then
 * appends the operation that selects that entry, naming entries gs1, gs2 and so on from one static
 * counter that every instance shares.
 */
package app.pdf.graph;

import app.collections3.GrowableArrayList;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.forms.Color2;
import app.forms.GraphicsState;
import app.forms.Annotation3;
import app.forms.PageContentWriter;
import app.forms.PdfPageContent;
import app.forms.Rectangle3;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfBoolean;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import app.value.StringIndex;
import app.value.ValueConverter;

public abstract class ElementStyle
{
    private PdfPageContent graphInfo;
    private GraphicsState attributes;
    // Suffix for the next generated "gs" graphics state name
    private static int alphaStateCount = 1;
    
    public ElementStyle() {
        this.attributes = new GraphicsState();
    }
    
    /**
     * color2 feeds "ca", the non-stroking (fill) alpha, and color3 feeds "CA", the stroking alpha.
     * A colour whose alpha compares exactly equal to 1.0 adds no state, so an opaque pair appends
     * nothing.
     */
    static void applyAlpha(final PageContentWriter writer, final Color2 color2, final Color2 color3, final GrowableArrayList list) {
        if (Double.compare(color2.getAlpha(), 1.0) != 0) {
            addAlphaState("ca", writer, color2, list);
        }
        if (Double.compare(color3.getAlpha(), 1.0) != 0) {
            addAlphaState("CA", writer, color3, list);
        }
    }
    
    private static void addAlphaState(final String key, final PageContentWriter writer, final Color2 color2, final GrowableArrayList list) {
        final PdfDictionary pdfDictionary = new PdfDictionary2(writer.getRenderer().getContentSink().getDocument().getDocumentContext());
        pdfDictionary.putEntry(key, new PdfNumber(color2.getAlpha()));
        // TK is the PDF text-knockout flag, written here as false.
        pdfDictionary.putEntry("TK", new PdfBoolean(false));
        PdfDictionary pdfDictionary2 = new PdfDictionary2(writer.getRenderer().getContentSink().getDocument().getDocumentContext());
        // An existing ExtGState dictionary is reused so entries added by earlier calls stay in
        // place; a fresh one is stored only when none exists yet.
        if (writer.getResources().getDictionary().getItem("ExtGState") == null) {
            writer.getResources().getDictionary().putEntry("ExtGState", pdfDictionary2);
        }
        else {
            pdfDictionary2 = ValueConverter.coerceTo(writer.getResources().getDictionary().getItem("ExtGState"), PdfDictionary.class);
        }
        // With the counter at 3 the name is "gs3"; the increment that follows makes the next call
        // use "gs4", so names never repeat.
        final String format = StringUtil.concat("gs", IntegerOps.formatInt(ElementStyle.alphaStateCount));
        ++ElementStyle.alphaStateCount;
        pdfDictionary2.putEntry(format, pdfDictionary);
        list.appendItem(new Annotation3.SetGraphicsState(format));
    }
    
    public GraphicsState getAttributes() {
        return this.attributes;
    }
    
    /**
     * GraphElement lays out graph info only when this returns a non-null rectangle.
     */
    abstract Rectangle3 getBounds();
    
    public PdfPageContent getGraphInfo() {
        return this.graphInfo;
    }
    
    /**
     * Appends only the path-building operations; GraphElement adds the fill, colour and stroke
     * operations around them.
     */
    abstract void emit(final GrowableArrayList p0);
    
    static {
        new StringIndex("GraphInfo");
    }
}
