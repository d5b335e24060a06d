/*
 * Holds one MemoryScope; reading an unset or null-cleared slot yields MemoryScope.LOCK instead of
 * null.
 */
package a.a.a.x5.b.a.alloc;

public class SimpleSlot
		implements Slot

{
	private MemoryScope value;

	public SimpleSlot() {
	}

	@Override
	public final void setValue(MemoryScope value) {
		this.value = value;
	}

	@Override
	public final MemoryScope getValue() {
		if (value != null)
		{
			return value;
		}
		return MemoryScope.LOCK;
	}
}
