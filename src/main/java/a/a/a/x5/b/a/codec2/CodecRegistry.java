/*
 * Maps record ids to codec types and builds a fresh codec for an id on each lookup. Any id that is
 * not registered falls back to the plain length-prefixed BinaryObjectCodec.
 */
package a.a.a.x5.b.a.codec2;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import codec.FrameDecoder;

public final class CodecRegistry {
	public static final HashDictionary<Integer, TypeInfo> codecsById;

	static {
		codecsById = new HashDictionary();
		codecsById.add(Integer.valueOf(15), ValueConverter.typeOf(WmfEscapeCodec.class));
		codecsById.add(Integer.valueOf(37), ValueConverter.typeOf(FrameDecoder.class));
	}

	public static BinaryObjectCodec lookupCodec(int id) {
		if (codecsById.containsKey(Integer.valueOf(id))) {
			// The stored type is created reflectively and then cast, so each registered type must
			// extend BinaryObjectCodec.
			return (BinaryObjectCodec) ReflectionUtil.invokeVarargs(codecsById.get(Integer.valueOf(id)));
		}
		return new BinaryObjectCodec();
	}
}
