/*
 * Registers a Codec that stores a StringFormat as one byte-array field named StringFormatData.
 * encode runs the binary Serializer registered for StringFormat into an in-memory ByteArraySource
 * and records the resulting bytes. decode reads the field back and runs the same serializer's read
 * over those bytes. Because both sides look up the same registered serializer, the byte layout is
 * whatever that serializer defines.
 */
package a.a.a.x5.b.a.serialization;

import app.serialization.Codec;
import app.serialization.FieldSpec;
import app.serialization.Resolver;
import app.serialization.ObjectRecord;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import com.graphics.imaging.api.internal.core.registry.RegistryBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.StringFormat;
import app.io.files.ByteArraySource;

public class StringFormatRegistry extends RegistryBase {
	public StringFormatRegistry() {
		registerCodec(StringFormat.class, new StringFormatSerializer());
	}
	static final class StringFormatSerializer implements Codec {
		// region Codec Implementation
		@Override
		public final void encode(Object value,
				ObjectRecord serializationContext, FieldSpec fieldInfo) {
			StringFormat v = ValueConverter.coerce(value, StringFormat.class);
			// A value that does not coerce to StringFormat adds no field, and decode then returns
			// null.
			if (v == null) {
				return;
			}
			ByteArraySource src = new ByteArraySource();
			try {
				Serializer serializer = SerializerRegistry.getSerializer(ValueConverter
						.typeOf(StringFormat.class));
				BinaryWriter wr = new BinaryWriter(src);

				serializer.write(v, wr);
				// The bytes are taken with toArray before the finally block disposes the source.
				serializationContext.addValue("StringFormatData", src.toArray());
			} finally {
				src.dispose();
			}
		}

		@Override
		public final Object decode(Object value,
				ObjectRecord serializationContext, FieldSpec fieldInfo,
				Resolver state) {

			byte[] data = ValueConverter.coerce(
					serializationContext.getValue("StringFormatData",
							ValueConverter.typeOf(byte[].class)),
					byte[].class);
			// When coerce gives null, decode returns null without reading anything.
			if (data == null) {
				return null;
			}
			ByteArraySource src = new ByteArraySource(data);
			try {
				Serializer serializer = SerializerRegistry.getSerializer(ValueConverter
						.typeOf(StringFormat.class));
				BinaryReader rd = new BinaryReader(src);

				// The source is disposed in the finally block after read returns, so the
				// serializer must read the whole value during this call.
				return serializer.read(rd);
			} finally {
				src.dispose();
			}
		}
		// endregion
	}
}
