/*
 * Memberless class marked Cloneable; StreamUtil.clearFirstSlot works on arrays of it.
 */
package app.stream.util;

public final class Slot implements Cloneable {
}
