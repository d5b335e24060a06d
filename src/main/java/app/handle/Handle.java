/*
 * Wraps a data object with a registry key and an offset. pack puts the key in the high 32 bits and
 * the offset in the low 32; unpack looks the key up in HandleRegistry and lets HandleFactory pick
 * the subclass. ofIndexed registers non-null data on every call, so one object wrapped twice gets
 * two keys. release drops the key from the registry.
 */
package app.handle;

public abstract class Handle {
	/**
	 * Built from null data, so its key is 0 and HandleFactory returns an EmptyHandle.
	 */
	public static final Handle NULL = Handle.ofObject(null);

	protected Handle(Object data, int key, int offset) {
		this.data = data;
		this.key = key;
		this.offset = offset;
	}

	public static long pack(int key, int offset) {
		// For example pack(1, 5) gives 0x0000000100000005.
		return (((long) key) << 32L) | ((long) offset);
	}

	public static Handle unpack(long handle) {
		int key = (int) (handle >> 32L);
		// The low 32 bits become the offset; if the key is unknown or its object was collected,
		// lookup yields null and an EmptyHandle results.
		return HandleFactory.create(HandleRegistry.lookup(key), key, (int) handle);
	}

	public static Handle ofObject(Object data) {
		return ofIndexed(data, 0);
	}

	public static Handle ofIndexed(Object data, int offset) {
		int key = data == null ? 0 : HandleRegistry.register(data);
		return HandleFactory.create(data, key, offset);
	}

	public Object getData() {
		return data;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || this.getClass() != obj.getClass()) {
			return false;
		}
		Handle other = (Handle) obj;
		// Equality uses the offset and the identity of the data, not the key, and hashCode uses
		// the same.
		return this.offset == other.offset && (this.data == null ? other.data == null : this.data == other.data);
	}

	public int getKey() {
		return key;
	}

	public int getOffset() {
		return offset;
	}

	public long getId() {
		return pack(getKey(), getOffset());
	}

	@Override
	public int hashCode() {
		return 31 * System.identityHashCode(data) + offset;
	}

	public void release() {
		HandleRegistry.release(key);
	}

	private Object data;

	private final int key;

	private final int offset;
}
