/*
 * Creates an SVG DOM node for an element name. The name is looked up in a fixed list, and its
 * position there selects the node class. The name that is actually used is reported back through
 * the one-slot array argument. Names not in the list get a plain BaseSvgElement reported as
 * "default-element", and a null name throws before anything is created.
 */
package a.a.a.x5.b.a.svgfactory;

import app.convert.NullArgumentException;
import lib.office.sdk.graphics.internal.common.svgdom.RawTextElement;
import lib.office.sdk.graphics.internal.common.svgdom.RectElement;
import lib.office.sdk.graphics.internal.common.svgdom.TrefElement;
import lib.office.sdk.graphics.internal.common.svgdom.TspanElement;
import lib.office.sdk.graphics.internal.common.svgdom.TextPathRefElement;
import lib.office.sdk.graphics.internal.common.svgdom.UseShapeElement;
import lib.office.sdk.graphics.internal.common.svgdom.SvgNode;
import lib.office.sdk.graphics.internal.common.svgdom.AltGlyphElement;
import lib.office.sdk.graphics.internal.common.svgdom.BaseSvgElement;
import lib.office.sdk.graphics.internal.common.svgdom.CircleElement;
import lib.office.sdk.graphics.internal.common.svgdom.EllipseElement;
import lib.office.sdk.graphics.internal.common.svgdom.LineElement;
import lib.office.sdk.graphics.internal.common.svgdom.PathElement;
import lib.office.sdk.graphics.internal.common.svgdom.PolygonElement;
import lib.office.sdk.graphics.internal.common.svgdom.PolylineElement;
import lib.office.sdk.graphics.internal.common.svgdom.TextNodeElement;
import a.a.a.x5.b.a.convert.StringIndexMap;

public final class SvgElementFactory {
    /**
     * The order of this list is the switch's case numbering, with "circle" at 0 and "use" at 13.
     * Reordering or inserting a name shifts every later case to a different node class.
     */
    private static final StringIndexMap elementNames = new StringIndexMap("circle", "ellipse", "rect", "line", "polyline", "polygon", "path", "text", "tspan", "tref", "textPath", "altGlyph", "rawText", "use");

    /**
     * outElementName must have at least one slot, and slot 0 is overwritten on every call with a
     * non-null name.
     */
    public static SvgNode createElement(String siblingName, String[] outElementName) {
        BaseSvgElement result;
        if (siblingName != null) {
            outElementName[0] = siblingName;
            // Example: "tspan" sits at position 8 and yields a TspanElement, while slot 0 keeps
            // "tspan".
            switch (elementNames.indexOf(siblingName)) {
                case 0:
                    result = new CircleElement();
                    break;
                case 1:
                    result = new EllipseElement();
                    break;
                case 2:
                    result = new RectElement();
                    break;
                case 3:
                    result = new LineElement();
                    break;
                case 4:
                    result = new PolylineElement();
                    break;
                case 5:
                    result = new PolygonElement();
                    break;
                case 6:
                    result = new PathElement();
                    break;
                case 7:
                    result = new TextNodeElement();
                    break;
                case 8:
                    result = new TspanElement();
                    break;
                case 9:
                    result = new TrefElement();
                    break;
                case 10:
                    result = new TextPathRefElement();
                    break;
                case 11:
                    result = new AltGlyphElement();
                    break;
                case 12:
                    result = new RawTextElement();
                    break;
                case 13:
                    result = new UseShapeElement();
                    break;
                default:
                    // For a name not in the list, the reported name is replaced, so callers see
                    // "default-element" rather than their input.
                    outElementName[0] = "default-element";
                    result = new BaseSvgElement();
                    break;
            }
            return result;
        }
        // A null name fails with NullArgumentException before the array is touched.
        throw new NullArgumentException("svgElementName");
    }
}
