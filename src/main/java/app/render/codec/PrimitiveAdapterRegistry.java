/*
 * Registers writer/reader callback pairs in SerializerRegistry for the Java scalar types, Decimal,
 * String, byte arrays and the a.a.a.x5.b.a.paint point, size and rectangle classes. Boxed and
 * primitive forms are separate Class keys, so each gets its own pair even when both write the same
 * bytes.
 */
package app.render.codec;

import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.paint.IntPoint;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.IntSize;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.IntRect;
import a.a.a.x5.b.a.paint.FloatRect;

public final class PrimitiveAdapterRegistry
{
    /**
     * Each registerCallbacks call passes the writer first and the reader second for one Class key.
     */
    public static void register()
    {
        SerializerRegistry.registerCallbacks(Boolean.class, new BooleanWriter2(), new BooleanReader());

        SerializerRegistry.registerCallbacks(boolean.class, new BooleanWriter(), new BooleanReader2());

        SerializerRegistry.registerCallbacks(Character.class, new CharWriter(), new IntReader());
        SerializerRegistry.registerCallbacks(char.class, new CharBoxWriter(), new IntValueReader());

        SerializerRegistry.registerCallbacks(Byte.class, new ByteValueWriter(), new LongReader());
        SerializerRegistry.registerCallbacks(byte.class, new ByteWriter(), new DoubleReader());

        SerializerRegistry.registerCallbacks(Short.class, new ShortWriter(), new TextValueReader());
        SerializerRegistry.registerCallbacks(short.class, new ShortWriter2(), new StringReader());

        // Both int keys write one 32-bit integer, Integer through IntWriter and IntValueReader2
        // and int through IntValueWriter and PlainIntReader, so either reader can consume either
        // writer's output.
        SerializerRegistry.registerCallbacks(Integer.class, new IntWriter(), new IntValueReader2());
        SerializerRegistry.registerCallbacks(int.class, new IntValueWriter(), new PlainIntReader());

        SerializerRegistry.registerCallbacks(Long.class, new LongWriter(), new QValueReader());
        SerializerRegistry.registerCallbacks(long.class, new LongWriter2(), new LongReader2());

        SerializerRegistry.registerCallbacks(Float.class, new FloatWriter2(), new FloatReader());
        SerializerRegistry.registerCallbacks(float.class, new FloatWriter(), new SingleFloatReader());

        SerializerRegistry.registerCallbacks(Double.class, new DoubleWriter(), new ValueReader());
        SerializerRegistry.registerCallbacks(double.class, new DoubleValueWriter(), new RawValueReader());

        SerializerRegistry.registerCallbacks(Decimal.class, new IdWriter(), new ColorReader());
        SerializerRegistry.registerCallbacks(String.class, new StringWriter(), new OptionalStringReader());

        SerializerRegistry.registerCallbacks(byte[].class, new ByteArrayWriter(), new OptionalArrayReader());

        // IntPoint, FloatPoint and IntSize from the paint package are written as bare coordinates,
        // two ints or two floats, with no presence flag, unlike the flagged app.imaging IntSize
        // and FloatPoint handlers in ExtraTypeRegistry.
        SerializerRegistry.registerCallbacks(IntPoint.class, new PairWriter(), new PairReader());

        SerializerRegistry.registerCallbacks(FloatPoint.class, new FloatPairWriter(), new FloatPairReaderB());

        SerializerRegistry.registerCallbacks(IntSize.class, new IntPairWriter(), new IntPairReader());

        SerializerRegistry.registerCallbacks(FloatSize.class, new PointWriter(), new PointReader());

        SerializerRegistry.registerCallbacks(IntRect.class, new IntRectWriter(), new IntRectReader());

        SerializerRegistry.registerCallbacks(FloatRect.class, new RectFWriter(), new RectFReader());
    }
}
