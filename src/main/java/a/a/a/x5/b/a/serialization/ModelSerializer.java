package a.a.a.x5.b.a.serialization;

import app.imaging.StringFormat;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

/**
 * Implements a {@code StringFormat} serializer.
 */
public class ModelSerializer implements Serializer
{
	/**
	 * Writes a value of the {@code StringFormat} object to the binary stream.
	 *
	 * @param value An input value that must be written.
	 * @param writer A binary writer that contains the data stream.
	 */
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		// A leading presence flag; read returns null when it is false and consumes nothing more.
		writer.writeBoolean(value != null);
		if (value == null)
			return;

		StringFormat format = (StringFormat)value;
		// Seven ints, the first tab offset, then the tab stops. read must take them in exactly
		// this order.
		writer.writeInt32(format.getFormatFlags());
		writer.writeInt32(format.getAlignment());
		writer.writeInt32(format.getLanguage());
		writer.writeInt32(format.getDigitSubstitution());
		writer.writeInt32(format.getHotkeyPrefix());
		writer.writeInt32(format.getTrimming());
		writer.writeInt32(format.getLineAlignment());
		writer.writeFloat(format.getFirstTabOffset());

		// Tab stops go through the registered float[] serializer, which writes its own null
		// handling.
		Serializer serializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
		serializer.write(format.getTabStops(), writer);
	}

	/**
	 * Reads a value from the binary stream and return the {@code StringFormat}
	 * object.
	 *
	 * @param reader A binary reader that contains the data stream.
	 * @return An output value that have been read from the binary stream.
	 */
	@Override
	public final Object read(BinaryReader reader)
	{
		// Mirrors the presence flag written by write.
		if (!reader.readBoolean())
			return null;

		int formatFlags = reader.readInt32();
		int alignment = reader.readInt32();
		int language = reader.readInt32();
		int digitSubst = reader.readInt32();
		int hotkeyPrefix = reader.readInt32();
		int trimming = reader.readInt32();
		int lineAlign = reader.readInt32();
		float tabOffset = reader.readFloat();

		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
		float[] tabStops = ValueConverter.castTo(ser.read(reader), float[].class);

		// The format flags go through the constructor; the other fields are applied with setters.
		StringFormat obj = new StringFormat(formatFlags);
		obj.setAlignment(alignment);
		obj.setLanguage(language);
		obj.setDigitSubstitution(digitSubst);
		obj.setHotkeyPrefix(hotkeyPrefix);
		obj.setTrimming(trimming);
		obj.setLineAlignment(lineAlign);
		// Tab stops are applied only with a non-negative offset and a present array. Otherwise the
		// read values are dropped and the new format keeps its own tab settings.
		if ((tabOffset >= 0) && (tabStops != null))
			obj.setTabStops(tabOffset, tabStops);

		return obj;
	}
}
