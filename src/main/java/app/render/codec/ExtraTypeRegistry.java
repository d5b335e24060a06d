/*
 * Binds the app.imaging value types, the shading paint classes and the app.render.effects classes
 * to serialization handlers in SerializerRegistry. Simple value types such as colors, points,
 * sizes and rectangles get a writer callback and a reader callback, while composite types get a
 * serializer object. One ObjectSerializer instance is shared by ScalableElement and the paint
 * classes, and one ObjectCodec instance by all effect classes. Nothing here runs by itself:
 * register has to be called before the registry is asked to write or read any of these types.
 */
package app.render.codec;

import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.imaging.Color2;
import app.imaging.FontDescriptor;
import app.imaging.ColorSpec;
import app.imaging.StrokeStyle;
import app.imaging.ScalableElement;
import app.imaging.Transform2D;
import app.imaging.IntPoint;
import app.imaging.FloatPoint;
import app.imaging.IntSize;
import app.imaging.FloatSize;
import app.imaging.IntRect;
import app.imaging.FloatRect;
import app.imaging.FigureGroup;
import app.imaging.PathGeometry;
import app.imaging.StringFormat;
import app.imaging.PairAdjuster;
import app.imaging.RasterImage;
import shading.ColorPaint;
import shading.RenderPaint;
import shading.RadialPaint;
import shading.ShadingPaint;
import shading.MeshPaint;
import shading.AxialPaint;
import shading.ImagePaint;
import a.a.a.x5.b.a.serialization.PairSerializer;
import a.a.a.x5.b.a.serialization.RasterImageSerializer;
import a.a.a.x5.b.a.serialization.ObjectSerializer;
import a.a.a.x5.b.a.serialization.StringFormatRegistry;
import a.a.a.x5.b.a.serialization.EntryBase;
import a.a.a.x5.b.a.serialization.ModelSerializer;
import a.a.a.x5.b.a.serialization.ObjectStorageRegistry;
import a.a.a.x5.b.a.serialization.StreamPositionSerializer;
import a.a.a.x5.b.a.serialization.ObjectCodec;
import app.render.effects.ResetEffect;
import app.render.effects.StrokeEffect;
import app.render.effects.QuadEffect;
import app.render.effects.LineEffect;
import app.render.effects.GradientStops;
import app.render.effects.BitmapEffect;
import app.render.effects.ShadowEffect;
import app.render.effects.FilterEffect;
import app.render.effects.FillEffect;
import app.render.effects.ClearEffect;
import app.render.effects.GradientEffect;
import app.render.effects.ClipEffect;
import app.render.effects.OffsetEffect;
import app.render.effects.PointsEffect;
import app.render.effects.ColorFilterEffect;
import app.render.effects.TextEffect;
import app.render.effects.AntialiasTextEffect;
import app.render.effects.PolygonEffect;
import app.render.effects.MaskEffect;
import app.render.effects.ClipPathEffect;
import app.render.effects.ShadowBlurEffect;
import app.render.effects.DashEffect;
import app.render.effects.ScaleEffect;
import app.render.effects.ImageEffect;

public final class ExtraTypeRegistry
{
    /**
     * No Class key is registered twice within this method, so no registration made here replaces
     * another one from the same call.
     */
    public static void register()
    {
        // app.imaging.Color2 is written by IdWriter2 as a single 32-bit ARGB integer with no
        // presence flag, so EnumReader has to read back exactly that one integer.
        SerializerRegistry.registerCallbacks(Color2.class, new IdWriter2(), new EnumReader());

        SerializerRegistry.registerCallbacks(FontDescriptor.class, new SpriteWriter(), new SpriteReader());

        SerializerRegistry.register(ColorSpec.class, new PairSerializer());

        SerializerRegistry.register(StrokeStyle.class, new RasterImageSerializer());

        // This single ObjectSerializer instance serves ScalableElement and the seven paint classes
        // below, so any state it keeps is shared across all eight types.
        ObjectSerializer objectSerializer = new ObjectSerializer();
        SerializerRegistry.register(ScalableElement.class, objectSerializer);
        SerializerRegistry.register(ColorPaint.class, objectSerializer);
        SerializerRegistry.register(RenderPaint.class, objectSerializer);
        SerializerRegistry.register(RadialPaint.class, objectSerializer);
        SerializerRegistry.register(ShadingPaint.class, objectSerializer);
        SerializerRegistry.register(MeshPaint.class, objectSerializer);
        SerializerRegistry.register(AxialPaint.class, objectSerializer);
        SerializerRegistry.register(ImagePaint.class, objectSerializer);

        // Transform2D uses the Affine2Writer and Affine2Reader pair, which must agree on field
        // order.
        SerializerRegistry.registerCallbacks(Transform2D.class, new Affine2Writer(), new Affine2Reader());

        // The point, size and rectangle classes here are the app.imaging ones;
        // PrimitiveAdapterRegistry registers same-named classes from a.a.a.x5.b.a.paint, which are
        // different Class keys with different byte layouts.
        SerializerRegistry.registerCallbacks(IntPoint.class, new OptionalIntPairWriter(), new OptionalIntPairReader());

        // FloatPairReader expects a leading boolean: true yields FloatPoint.zero() and no
        // coordinates, while false is followed by x and y floats, so OptionalPairWriter must
        // produce that same layout.
        SerializerRegistry.registerCallbacks(FloatPoint.class, new OptionalPairWriter(), new FloatPairReader());

        // OptionalIntPairWriter2 writes the isEmpty flag and, only for a non-empty size, width and
        // height; OptionalIntPairReader2 returns IntSize.createEmpty() when it reads a true flag.
        SerializerRegistry.registerCallbacks(IntSize.class, new OptionalIntPairWriter2(), new OptionalIntPairReader2());

        // OptionalFloatPairWriter uses the same flag-then-two-values layout with floats, so
        // SizeFReader has to read a boolean before any coordinates.
        SerializerRegistry.registerCallbacks(FloatSize.class, new OptionalFloatPairWriter(), new SizeFReader());

        SerializerRegistry.registerCallbacks(IntRect.class, new IntQuadWriter(), new IntQuadReader());

        SerializerRegistry.registerCallbacks(FloatRect.class, new Vec4FWriter(), new Vec4FReader());

        // Each of the next five types gets its own serializer instance, not shared with any other
        // type.
        SerializerRegistry.register(FigureGroup.class, new StringFormatRegistry());

        SerializerRegistry.register(PathGeometry.class, new EntryBase());

        SerializerRegistry.register(StringFormat.class, new ModelSerializer());

        SerializerRegistry.register(PairAdjuster.class, new ObjectStorageRegistry());

        SerializerRegistry.register(RasterImage.class, new StreamPositionSerializer());

        // One ObjectCodec instance covers the 24 app.render.effects classes below, GradientStops
        // included; an effect class left out of this list gets no registration from this method.
        ObjectCodec objectCodec = new ObjectCodec();
        SerializerRegistry.register(ResetEffect.class, objectCodec);
        SerializerRegistry.register(StrokeEffect.class, objectCodec);
        SerializerRegistry.register(QuadEffect.class, objectCodec);
        SerializerRegistry.register(LineEffect.class, objectCodec);
        SerializerRegistry.register(GradientStops.class, objectCodec);
        SerializerRegistry.register(BitmapEffect.class, objectCodec);
        SerializerRegistry.register(ShadowEffect.class, objectCodec);
        SerializerRegistry.register(FilterEffect.class, objectCodec);
        SerializerRegistry.register(FillEffect.class, objectCodec);
        SerializerRegistry.register(ClearEffect.class, objectCodec);
        SerializerRegistry.register(GradientEffect.class, objectCodec);
        SerializerRegistry.register(ClipEffect.class, objectCodec);
        SerializerRegistry.register(OffsetEffect.class, objectCodec);
        SerializerRegistry.register(PointsEffect.class, objectCodec);
        SerializerRegistry.register(ColorFilterEffect.class, objectCodec);
        SerializerRegistry.register(TextEffect.class, objectCodec);
        SerializerRegistry.register(AntialiasTextEffect.class, objectCodec);
        SerializerRegistry.register(PolygonEffect.class, objectCodec);
        SerializerRegistry.register(MaskEffect.class, objectCodec);
        SerializerRegistry.register(ClipPathEffect.class, objectCodec);
        SerializerRegistry.register(ShadowBlurEffect.class, objectCodec);
        SerializerRegistry.register(DashEffect.class, objectCodec);
        SerializerRegistry.register(ScaleEffect.class, objectCodec);
        SerializerRegistry.register(ImageEffect.class, objectCodec);
    }
}
