/*
 * Registers serialization handlers in SerializerRegistry for the app.draw.style types, the scene
 * element classes and Attributes. Transform and Color2 get writer/reader callback pairs, the style
 * and text types each get their own serializer object, and a single ElementSerializer instance is
 * shared by sixteen scene classes. The registrations only take effect for lookups made after
 * register has run.
 */
package app.render.codec;

import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.draw.style.Color2;
import app.draw.style.Transform;
import app.draw.style.GradientStop;
import app.draw.style.DashedStroke;
import app.draw.style.ColorBrush;
import app.draw.style.GradientBrush2;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.StopsBrush;
import app.draw.style.TextMetrics;
import document.serializers.ElementSerializer;
import document.serializers.AttributesSerializer;
import document.serializers.HyperlinkSerializer;
import document.serializers.FontSerializer;
import document.serializers.GradientStopSerializer;
import document.serializers.GradientBrush2Serializer;
import document.serializers.FillSymbolizerSerializer;
import document.serializers.GradientBrushSerializer;
import document.serializers.DashedStrokeSerializer;
import document.serializers.ColorBrushSerializer;
import document.serializers.StopsBrushSerializer;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Selector2;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.NamedAnchor;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.Anchor;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.TextElement;
import a.a.a.x5.b.a.scene.Circle;
import a.a.a.x5.b.a.scene.TextBlock;
import a.a.a.x5.b.a.scene.Disc;
import a.a.a.x5.b.a.scene.Rect;
import app.collections.Attributes;
import a.a.a.x5.b.a.scene.Clip;

public final class TypeAdapterRegistry
{
    /**
     * No Class key appears twice here, so no registration in this method replaces another one from
     * the same call.
     */
    public static void register()
    {
        // Transform is written and read by the NullableRecordWriter and NullableRecordReader pair,
        // which must agree on field order.
        SerializerRegistry.registerCallbacks(Transform.class, new NullableRecordWriter(), new NullableRecordReader());
        // This Color2 is app.draw.style.Color2, a different key from the app.imaging one in
        // ExtraTypeRegistry. ObjectIdWriter writes false for null, or else true and then the ARGB
        // integer, and NullableHolderReader returns null on false, so a null color costs just the
        // one flag.
        SerializerRegistry.registerCallbacks(Color2.class, new ObjectIdWriter(), new NullableHolderReader());

        // Each style type from here through TextMetrics gets its own serializer instance.
        SerializerRegistry.register(GradientStop.class, new GradientStopSerializer());

        SerializerRegistry.register(DashedStroke.class, new DashedStrokeSerializer());

        SerializerRegistry.register(ColorBrush.class, new ColorBrushSerializer());

        SerializerRegistry.register(GradientBrush2.class, new GradientBrush2Serializer());

        SerializerRegistry.register(FillSymbolizer.class, new FillSymbolizerSerializer());

        SerializerRegistry.register(GradientBrush.class, new GradientBrushSerializer());

        SerializerRegistry.register(StopsBrush.class, new StopsBrushSerializer());

        SerializerRegistry.register(TextMetrics.class, new FontSerializer());
        // This instance is shared by the sixteen scene classes below, so any state it keeps is
        // common to all of them.
        ElementSerializer elementSerializer = new ElementSerializer();
        SerializerRegistry.register(Drawing.class, elementSerializer);
        SerializerRegistry.register(ContainerElement.class, elementSerializer);
        SerializerRegistry.register(Selector2.class, elementSerializer);
        SerializerRegistry.register(TextGroup.class, elementSerializer);
        SerializerRegistry.register(Polyline.class, elementSerializer);
        SerializerRegistry.register(CubicCurveShape.class, elementSerializer);
        SerializerRegistry.register(NamedAnchor.class, elementSerializer);
        SerializerRegistry.register(GlyphRun.class, elementSerializer);
        SerializerRegistry.register(CacheHandle.class, elementSerializer);
        SerializerRegistry.register(Anchor.class, elementSerializer);
        SerializerRegistry.register(Curve.class, elementSerializer);
        SerializerRegistry.register(TextElement.class, elementSerializer);
        SerializerRegistry.register(Circle.class, elementSerializer);
        SerializerRegistry.register(TextBlock.class, elementSerializer);
        SerializerRegistry.register(Disc.class, elementSerializer);
        SerializerRegistry.register(Rect.class, elementSerializer);

        SerializerRegistry.register(Attributes.class, new AttributesSerializer());

        // Clip comes from the scene package but is kept out of the shared ElementSerializer group
        // and uses HyperlinkSerializer instead.
        SerializerRegistry.register(Clip.class, new HyperlinkSerializer());
    }
}
