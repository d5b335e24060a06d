/*
 * Maps model node classes to renderer classes and builds a renderer on request. A static
 * HashDictionary keyed by TypeInfo is filled once in the static block. After that, toRenderer only
 * reads it: it looks up getType(node) and, on a hit, constructs the mapped class through
 * ReflectionUtil.constructNoArg, returning the result as a ContentVisitor. Several keys share one
 * renderer class, and a node class with no key, such as Equation, yields null.
 */
package app.convert.odf;

import static a.a.a.x5.b.a.array.ArrayUtil.getType;
import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import a.a.a.x5.collections.HashDictionary;
import layout.page.ContentVisitor;
import layout.page.MarkerVisitor;
import a.a.a.x5.b.a.handlers.ArcHandler;
import a.a.a.x5.b.a.handlers.BeginGroupHandler;
import a.a.a.x5.b.a.handlers.ClipHandler;
import a.a.a.x5.b.a.handlers.ClosePathHandler;
import app.convert.render.ConnectorHandler;
import app.convert.render.FrameHandler;
import a.a.a.x5.b.a.handlers.GroupHandler;
import app.convert.render.ImageDataHandler;
import a.a.a.x5.b.a.handlers.ImageHandler;
import app.convert.render.LineShapeHandler;
import app.convert.render.ListHandler;
import app.convert.render.ListItemHandler;
import app.convert.render.MeasureHandler;
import a.a.a.x5.b.a.handlers.MoveToHandler;
import a.a.a.x5.b.a.handlers.NoOpHandler;
import a.a.a.x5.b.a.handlers.OffsetHandler;
import app.convert.render.PageHandler;
import app.convert.render.PathHandler;
import a.a.a.x5.b.a.handlers.PolyHandler;
import a.a.a.x5.b.a.handlers.PolygonHandler;
import app.convert.render.PolygonShapeHandler;
import app.convert.render.PolylineShapeHandler;
import app.convert.render.PropertyHandler;
import app.convert.render.RectHandler;
import app.convert.render.SceneHandler;
import app.convert.render.TextBoxHandler;
import a.a.a.x5.b.a.handlers.TextHandler;
import a.a.a.x5.b.a.handlers.TextPlacementHandler;
import a.a.a.x5.b.a.handlers.TextRunHandler;
import a.a.a.x5.b.a.handlers.TransformHandler;
import a.a.a.x5.b.a.handlers.UseHandler;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.path.AxisSegment;
import app.elements.ClosePathElement;
import app.elements.Connector;
import app.path.LineSegment;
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
import app.path.ArcSegment;
import app.elements.GroupStartElement;
import app.elements.ImageData;
import app.path.CubicSegment;
import app.elements.Page;
import app.path.BezierSegment;
import app.path.SmoothCurveSegment;
import app.path.QuadSegment;
import app.path.MoveSegment;
import app.elements.TextBox;
import app.path.SkipSegment;
import app.elements.TextList;
import app.elements.TextListItem;
import app.elements.TextMeasure;
import app.elements.TextNode;
import app.elements.TextParagraph;
import app.elements.TextSpan;
import app.image.composite.FrameNode;

/**
 * Has only static members, so callers need no instance, and the table is complete once class
 * initialization has run the static block.
 */
public final class ModelToRendererTypes {

    // Creates the renderer registered for the node's runtime type; null if none is registered.
    public static ContentVisitor toRenderer(FrameNode node) {
        // The containsKey check returns null for an unlisted type before any reflective call is
        // made. For example, a TextSpan node is looked up under TextSpan and gets a
        // TextRunHandler, whether its tag was text:span, text:s or text:a.
        if (!rendererTypeMap.containsKey(getType(node))) return null;
        TypeInfo t = rendererTypeMap.get(getType(node));
        // The cast is checked only at run time, so a value class in the table that is not a
        // ContentVisitor fails here with ClassCastException.
        return (ContentVisitor) ReflectionUtil.constructNoArg(t);
    }

    /**
     * This declaration must stay above the static block. Static initializers run in text order,
     * and the block uses this field by its simple name, so placing the declaration after it would
     * be an illegal forward reference.
     */
    private static final HashDictionary<TypeInfo, TypeInfo> rendererTypeMap = new HashDictionary();

    static {
        // Each line adds one key, and all 34 keys are distinct; what adding an existing key again
        // does rests on HashDictionary.add.
        rendererTypeMap.add(typeOf(DrawPage.class), typeOf(MarkerVisitor.class));
        rendererTypeMap.add(typeOf(CustomShape.class), typeOf(ArcHandler.class));
        rendererTypeMap.add(typeOf(DrawPath.class), typeOf(PathHandler.class));
        // The *Element keys here and below, from ConnectorElement to TextBoxElement, have no tag
        // in OdfElementFactory and no model handler, so only nodes created outside that factory
        // reach them.
        // The path commands among these keys are the elements PathParser builds from
        // draw:enhanced-path and svg:d; the renderers draw them into the batch of their shape.
        rendererTypeMap.add(typeOf(LineSegment.class), typeOf(ConnectorHandler.class));
        rendererTypeMap.add(typeOf(MoveSegment.class), typeOf(SceneHandler.class));
        rendererTypeMap.add(typeOf(BezierSegment.class), typeOf(PolygonHandler.class));
        // The S curves of svg:d are read like the C ones and drawn the same way.
        rendererTypeMap.add(typeOf(SmoothCurveSegment.class), typeOf(PolygonHandler.class));
        rendererTypeMap.add(typeOf(ArcSegment.class), typeOf(FrameHandler.class));
        // DrawEllipse and, two lines down, DrawCircle both map to TransformHandler, so changing
        // that renderer changes how both shapes are drawn.
        rendererTypeMap.add(typeOf(DrawEllipse.class), typeOf(TransformHandler.class));
        rendererTypeMap.add(typeOf(AxisSegment.class), typeOf(ClipHandler.class));
        rendererTypeMap.add(typeOf(DrawCircle.class), typeOf(TransformHandler.class));
        rendererTypeMap.add(typeOf(QuadSegment.class), typeOf(PropertyHandler.class));
        // This ImageHandler is the a.a.a.x5.b.a.handlers class, while OdfToModelTypes maps
        // DrawPolygon to a different ImageHandler from app.image.link.
        rendererTypeMap.add(typeOf(CubicSegment.class), typeOf(ImageHandler.class));
        rendererTypeMap.add(typeOf(GroupStartElement.class), typeOf(BeginGroupHandler.class));
        rendererTypeMap.add(typeOf(ClosePathElement.class), typeOf(ClosePathHandler.class));
        rendererTypeMap.add(typeOf(EnhancedGeometry.class), typeOf(GroupHandler.class));
        rendererTypeMap.add(typeOf(SkipSegment.class), typeOf(TextBoxHandler.class));
        rendererTypeMap.add(typeOf(DrawLine.class), typeOf(LineShapeHandler.class));
        rendererTypeMap.add(typeOf(DrawFrame.class), typeOf(UseHandler.class));
        rendererTypeMap.add(typeOf(ImageData.class), typeOf(ImageDataHandler.class));
        rendererTypeMap.add(typeOf(TextBox.class), typeOf(MoveToHandler.class));
        rendererTypeMap.add(typeOf(TextParagraph.class), typeOf(OffsetHandler.class));
        rendererTypeMap.add(typeOf(TextSpan.class), typeOf(TextRunHandler.class));
        rendererTypeMap.add(typeOf(Connector.class), typeOf(PolyHandler.class));
        // Page and DrawPage are separate keys with different renderers, PageHandler and
        // MarkerVisitor, and only DrawPage has a tag, draw:page, in OdfElementFactory.
        rendererTypeMap.add(typeOf(Page.class), typeOf(PageHandler.class));
        rendererTypeMap.add(typeOf(DrawRect.class), typeOf(RectHandler.class));
        rendererTypeMap.add(typeOf(DrawGroup.class), typeOf(NoOpHandler.class));
        rendererTypeMap.add(typeOf(TextList.class), typeOf(ListHandler.class));
        rendererTypeMap.add(typeOf(TextListItem.class), typeOf(ListItemHandler.class));
        rendererTypeMap.add(typeOf(DrawMeasure.class), typeOf(MeasureHandler.class));
        rendererTypeMap.add(typeOf(TextMeasure.class), typeOf(TextPlacementHandler.class));
        rendererTypeMap.add(typeOf(DrawPolygon.class), typeOf(PolygonShapeHandler.class));
        rendererTypeMap.add(typeOf(DrawPolyline.class), typeOf(PolylineShapeHandler.class));
        // Equation, which OdfElementFactory creates for draw:equation and OdfToModelTypes maps to
        // FormulaHandler, has no key here, so toRenderer returns null for it.
        rendererTypeMap.add(typeOf(TextNode.class), typeOf(TextHandler.class));
    }
}
