/*
 * Builds the only supported swap buffer, a QueueSwapBuffer, after mapping the element class
 * through PrimitiveClassMapper.
 */
package app.buffer.swap;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.chunk.Chunk;
import app.cache.config.CachePolicies;
import app.cache.config.CacheSettings;
import app.fax.tasks.BitFlags;
import app.serial.PrimitiveClassMapper;

public final class SwapBufferFactory {

	public static AbstractSwapBuffer create(Class elementClass, CacheSettings settings, Chunk[] buffers, int elementsPerBuffer) {
		// Normalize element type and validate the configured swapping strategy.
		Class elementType = new PrimitiveClassMapper().map(elementClass);

		// Any nonzero strategy flag is rejected, and the set flags are named in the message.
		if (settings.getFlags() != 0) {
			throw new UnsupportedFormatException(StringUtils2.formatMessage("Specified swapping strategy type is not supported: {0}", BitFlags.formatFlags(CachePolicies.class, settings.getFlags())));
		}

		return new QueueSwapBuffer(elementType, settings, buffers, elementsPerBuffer);
	}
}
