/*
 * Builds the node for a tag name by finding the node class in a static table and calling that
 * class's constructor reflectively with the parent node as its one argument. The table is filled
 * once in the static block, which sits below the field it fills, and create only reads it. The
 * classes it yields are the keys that OdfToModelTypes and ModelToRendererTypes then map to
 * handlers.
 */
package app.convert.odf;

import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.elements.Connector;
import app.elements.CustomShape;
import app.elements.DrawCircle;
import app.elements.DrawEllipse;
import app.elements.DrawFrame;
import app.elements.DrawGroup;
import app.elements.DrawLine;
import app.elements.DrawMeasure;
import app.elements.DrawPage;
import app.elements.DrawPath;
import app.elements.DrawPolygon;
import app.elements.DrawPolyline;
import app.elements.DrawRect;
import app.elements.EnhancedGeometry;
import app.elements.Equation;
import app.elements.ImageData;
import app.elements.TextBox;
import app.elements.TextList;
import app.elements.TextListItem;
import app.elements.TextMeasure;
import app.elements.TextParagraph;
import app.elements.TextSpan;
import app.image.composite.FrameNode;

public final class OdfElementFactory {

    // Creates the node for an ODF tag, passing the parent to its constructor; null for unknown tags.
    public static FrameNode create(String tag, FrameNode parent) {
        // Lookup uses the tag string as given, prefix included, so "draw:rect" matches while
        // "rect" yields null.
        if (!elementFactories.containsKey(tag)) return null;
        TypeInfo t1 = elementFactories.get(tag);
        // parent goes into the argument array as it is, including when it is null.
        Object[] args = new Object[] { parent };
        // The declared parameter type is FrameNode, whatever subclass parent actually is.
        TypeInfo[] t2 = new TypeInfo[] { typeOf(FrameNode.class) };
        return (FrameNode) ReflectionUtil.invokeWith(t1, args, t2);
    }

    private static final HashDictionary<String, TypeInfo> elementFactories = new HashDictionary();

    static {
        // Keys are prefixed tag names. Every class listed here is also a key in OdfToModelTypes,
        // and Equation is the only one with no key in ModelToRendererTypes.
        elementFactories.add("draw:page", typeOf(DrawPage.class));
        elementFactories.add("draw:custom-shape", typeOf(CustomShape.class));
        elementFactories.add("draw:enhanced-geometry", typeOf(EnhancedGeometry.class));
        elementFactories.add("draw:line", typeOf(DrawLine.class));
        elementFactories.add("draw:ellipse", typeOf(DrawEllipse.class));
        elementFactories.add("draw:circle", typeOf(DrawCircle.class));
        elementFactories.add("draw:path", typeOf(DrawPath.class));
        elementFactories.add("draw:image", typeOf(ImageData.class));
        elementFactories.add("draw:frame", typeOf(DrawFrame.class));
        elementFactories.add("draw:text-box", typeOf(TextBox.class));
        elementFactories.add("text:p", typeOf(TextParagraph.class));
        elementFactories.add("text:span", typeOf(TextSpan.class));
        // text:span, text:s and text:a all build a TextSpan, so the three tags share
        // SpaceCountHandler in OdfToModelTypes and TextRunHandler in ModelToRendererTypes.
        elementFactories.add("text:s", typeOf(TextSpan.class));
        elementFactories.add("text:a", typeOf(TextSpan.class));
        elementFactories.add("draw:equation", typeOf(Equation.class));
        elementFactories.add("draw:connector", typeOf(Connector.class));
        elementFactories.add("draw:rect", typeOf(DrawRect.class));
        elementFactories.add("draw:g", typeOf(DrawGroup.class));
        elementFactories.add("text:list", typeOf(TextList.class));
        elementFactories.add("text:list-item", typeOf(TextListItem.class));
        elementFactories.add("draw:measure", typeOf(DrawMeasure.class));
        elementFactories.add("text:measure", typeOf(TextMeasure.class));
        elementFactories.add("draw:polygon", typeOf(DrawPolygon.class));
        elementFactories.add("draw:polyline", typeOf(DrawPolyline.class));
    }
}
