/*
 * Writes a Sample as a fixed sequence of binary fields and reads it back in the same order, so
 * write and read must change together. A leading boolean marks null. Six scalar fields follow,
 * then the sample value, the index array and two Spacing values, each handled by the serializer
 * the registry returns for its type.
 */
package a.a.a.x5.b.a.serializers;

import xfa.geometry.Spacing;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.model.ModelValue;
import app.model.Sample;

public class EntitySerializer implements Serializer
{
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
			return;

		Sample category = (Sample) value;
		// Only the low 8 bits are kept, written as 0 to 255; read casts back to byte, so a level
		// of -1 is written as 255 and read back as -1.
		writer.writeInt32(category.getLevel() & 255);
		writer.writeInt32(category.getStart());
		writer.writeInt32(category.getCount());
		writer.writeFloat(category.getScale());
		writer.writeFloat(category.getOffset());
		writer.writeDouble(category.getRatio());
		SerializerRegistry.getSerializer(ValueConverter.typeOf(ModelValue.class)).write(category.getSampleValue(), writer);
		SerializerRegistry.getSerializer(ValueConverter.typeOf(int[].class)).write(category.getIndices(), writer);

		// One serializer instance handles both bounds, and lower must precede upper to match read.
		Serializer spacingSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(Spacing.class));
		spacingSerializer.write(category.getLower(), writer);
		spacingSerializer.write(category.getUpper(), writer);
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		byte level = (byte) reader.readInt32();
		int start = reader.readInt32();
		int count = reader.readInt32();
		float scale = reader.readFloat();
		float offset = reader.readFloat();
		double ratio = reader.readDouble();
		ModelValue sampleValue = (ModelValue) SerializerRegistry.getSerializer(ValueConverter.typeOf(ModelValue.class)).read(reader);
		int[] indices = ValueConverter.castTo(SerializerRegistry.getSerializer(ValueConverter.typeOf(int[].class)).read(reader), int[].class);

		Serializer spacingSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(Spacing.class));
		Spacing lower = (Spacing) spacingSerializer.read(reader);
		Spacing upper = (Spacing) spacingSerializer.read(reader);

		// Every field is read before the Sample is constructed, so an exception partway through
		// the stream produces no half-filled object.
		Sample category = new Sample();
		category.setLevel(level);
		category.setStart(start);
		category.setCount(count);
		category.setScale(scale);
		category.setOffset(offset);
		category.setRatio(ratio);
		category.setSampleValue(sampleValue);
		category.setIndices(indices);
		category.setLower(lower);
		category.setUpper(upper);
		return category;
	}
}
