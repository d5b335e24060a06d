package a.a.a.x5.b.a.serialization;

import com.graphics.imaging.api.internal.core.codecs.Codec;
import com.graphics.imaging.api.internal.core.codecs.FieldSpec;
import com.graphics.imaging.api.internal.core.codecs.ReadState;
import com.graphics.imaging.api.internal.core.codecs.SerializationContext;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import com.graphics.imaging.api.internal.core.registry.RegistryBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.StringFormat;
import app.io.files.ByteArraySource;

/**
 * Registers a codec that writes a StringFormat as bytes under the "StringFormatData" context key
 * and reads it back from the same key.
 */
public class StringFormatRegistry extends RegistryBase {
	public StringFormatRegistry() {
		registerCodec(StringFormat.class, new StringFormatSerializer());
	}
	static final class StringFormatSerializer implements Codec {
		// region Codec Implementation
		@Override
		public final void write(Object value,
				SerializationContext serializationContext, FieldSpec fieldInfo) {
			StringFormat v = ValueConverter.coerce(value, StringFormat.class);
			// A value that does not coerce to StringFormat puts nothing in the context, so a later
			// read finds no data and returns null.
			if (v == null) {
				return;
			}
			ByteArraySource src = new ByteArraySource();
			try {
				Serializer serializer = SerializerRegistry.getSerializer(ValueConverter
						.typeOf(StringFormat.class));
				BinaryWriter wr = new BinaryWriter(src);

				serializer.write(v, wr);
				serializationContext.put("StringFormatData", src.toArray());
			} finally {
				// The buffer is disposed on every path, including when the serializer throws; on
				// success its bytes were already taken by toArray.
				src.dispose();
			}
		}

		@Override
		public final Object read(Object value,
				SerializationContext serializationContext, FieldSpec fieldInfo,
				ReadState state) {

			byte[] data = ValueConverter.coerce(
					serializationContext.get("StringFormatData",
							ValueConverter.typeOf(byte[].class)),
					byte[].class);
			// With no entry under the key, or one that is not a byte array, read yields null
			// rather than throwing.
			if (data == null) {
				return null;
			}
			ByteArraySource src = new ByteArraySource(data);
			try {
				Serializer serializer = SerializerRegistry.getSerializer(ValueConverter
						.typeOf(StringFormat.class));
				BinaryReader rd = new BinaryReader(src);

				return serializer.read(rd);
			} finally {
				src.dispose();
			}
		}
		// endregion
	}
}
