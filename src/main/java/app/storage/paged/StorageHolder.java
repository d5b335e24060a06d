/*
 * Creates the FileStorage for one element type and picks the page access that serves it. Reference
 * types that are not numbers, Boolean or Character, not value types and not marked Serialized, or
 * any type when the settings enable it, get a formatter-based PagedStore. Every other type gets a
 * codec-based PagedBuffer.
 */
package app.storage.paged;

import app.cache.config.CacheContext;
import app.cache.config.CacheSettings;
import app.serial.Serialized;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Holds a file storage and the page access created on it for an element type.
 */
public final class StorageHolder {
	
	private final Class elementType;
	private final CacheSettings options;
	private final int pageSize;
	private final int elementsPerPage;
	private FileStorage storage;
	private PageAccess pageAccess;
	
	public StorageHolder(
		final Class elementType, final CacheSettings options, final int pageSize, final int elementsPerPage
	) {
		this.elementType = elementType;
		this.options = options;
		this.pageSize = pageSize;
		this.elementsPerPage = elementsPerPage;
		// The directory comes from the policy name, and the initial length is one page times the
		// elements per page, computed in long: 65536 * 65536 would overflow int to 0.
		this.storage = new FileStorage(options.getPolicyName(), (long)pageSize * elementsPerPage);
		// other object types, or any type when enabled in the options, go through the formatter
		if (
			(
				!elementType.isPrimitive() &&
				!(Number.class.isAssignableFrom(elementType) ||
				elementType == Boolean.class ||
				elementType == Character.class) &&
				!ValueConverter.typeOf(elementType).isValueType() &&
				elementType.getAnnotation(Serialized.class) == null
			) ||
			options.isEnabled()
		) {
			// Without a configured context, a new one is created for the formatter.
			CacheContext store = options.getStore();
			if (store == null) {
				store = CacheContext.createContext();
			}
			// Maximum bytes are shifted by 20 bits, turning 4 into 4194304, and are passed as the
			// PagedStore growth step.
			pageAccess = storage.createTypedPages(elementType, store, options.getMaxBytes() << 10 << 10);
		} else {
			// The page size here is the same one that sized the file.
			pageAccess = storage.createPages(elementType, pageSize);
		}
	}
	
	public final PageAccess getAccess() {
		return pageAccess;
	}
	
	public final FileStorage getStorage() {
		return storage;
	}
	
}
