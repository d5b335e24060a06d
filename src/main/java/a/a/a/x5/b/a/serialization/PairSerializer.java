package a.a.a.x5.b.a.serialization;

import app.imaging.ColorSpec;
import app.imaging.FigureGroup;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

/**
 * Implements a {@code ColorSpec} serializer.
 */
public class PairSerializer implements Serializer
{
	/**
	 * Writes a value of the {@code ColorSpec} object to the binary stream.
	 *
	 * @param value An input value that must be written.
	 * @param writer A binary writer that contains the data stream.
	 */
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		// A leading presence flag; read returns null when it is false.
		writer.writeBoolean(value != null);
		if (value == null)
			return;

		ColorSpec spec = (ColorSpec)value;
		// One FigureGroup serializer writes both groups, primary before secondary; read relies on
		// that order.
		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FigureGroup.class));
		ser.write(spec.primary(), writer);
		ser.write(spec.secondary(), writer);
		// Flags, mode, weight, alpha: read takes the same order.
		writer.writeInt32(spec.flags());
		writer.writeInt32(spec.mode());
		writer.writeFloat(spec.weight());
		writer.writeFloat(spec.alpha());
	}

	/**
	 * Reads a value from the binary stream and return the {@code ColorSpec}
	 * object.
	 *
	 * @param reader A binary reader that contains the data stream.
	 * @return An output value that have been read from the binary stream.
	 */
	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FigureGroup.class));
		FigureGroup primary = (FigureGroup)ser.read(reader);
		FigureGroup secondary = (FigureGroup)ser.read(reader);
		int flags = reader.readInt32();
		int mode = reader.readInt32();
		float weight = reader.readFloat();
		float alpha = reader.readFloat();

		// Mode and weight are constructor arguments; flags and alpha are set afterwards.
		ColorSpec obj = new ColorSpec(primary, secondary, mode, weight);
		obj.setFlags(flags);
		obj.setAlpha(alpha);
		return obj;
	}
}
