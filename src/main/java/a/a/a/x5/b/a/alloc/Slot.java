/*
 * Single-value holder of a MemoryScope, implemented by SimpleSlot.
 */
package a.a.a.x5.b.a.alloc;

public interface Slot
{
	void setValue(MemoryScope arg1);

	MemoryScope getValue();
}
