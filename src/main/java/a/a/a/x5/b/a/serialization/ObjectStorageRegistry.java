/*
 * Serializes GraphicsState by reference. encode stores state.copy() in a static map under a fresh
 * GUID and records only that key as StorageKey. decode reads the key, fetches the entry and
 * removes it, so each stored state can be decoded once.
 */
package a.a.a.x5.b.a.serialization;

import a.a.a.x5.b.a.alloc.LockedMap;
import app.pdf.graphics.GraphicsState;
import app.serialization.Codec;
import app.serialization.FieldSpec;
import app.serialization.Resolver;
import app.serialization.ObjectRecord;
import com.graphics.imaging.api.internal.core.registry.RegistryBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils2;

public class ObjectStorageRegistry extends RegistryBase {
	
	public ObjectStorageRegistry() {
		registerCodec(GraphicsState.class, new ObjectStorageSerializer());
	}

	static final class ObjectStorageSerializer implements Codec {

		/**
		 * Static, so it is shared by every serializer instance; an entry stays until its key is
		 * decoded.
		 */
		private static LockedMap<String, GraphicsState> storage = new LockedMap<String, GraphicsState>();

		// region Codec Implementation

		@Override
		public final void encode(Object value, ObjectRecord serializationContext, FieldSpec fieldInfo) {
			GraphicsState state = ValueConverter.coerce(value,
					GraphicsState.class);
			if (state == null) {
				return;
			}
			String key = Guid.newGuid().toString();
			// The key is recorded only when tryPut succeeds. Otherwise the record has no
			// StorageKey and decode returns null.
			if(storage.tryPut(key, (GraphicsState) state.copy()))
			{
				serializationContext.addValue("StorageKey", key);
			}
		}

		@Override
		public final Object decode(Object value, ObjectRecord serializationContext, FieldSpec fieldInfo, Resolver state) {

			String key = serializationContext.getString("StorageKey");
			if(StringUtils2.isNullOrEmpty(key))
			{
				return null;
			}
			// The entry is removed right after it is read, so a second decode of the same record
			// cannot get it back.
			GraphicsState result = storage.get(key);
			storage.remove(key);
			return result;
		}
		// endregion
	}
}
