/*
 * Package helpers: Attacher.attach lets callers anywhere set a Binding's owner through the
 * package-private setOwner, and clearFirstSlot nulls index 0 of a slot array.
 */
package app.stream.util;

import font.table.FontNames;

public class StreamUtil extends Binding {
    public static class Attacher {
        public static void attach(Binding item, final FontNames name)
        {
            item.setOwner(name);
        }
        public Attacher(final String thing, final boolean val, final boolean extra) {

        }
    }
    /**
     * Always returns false; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static boolean clearFirstSlot(Slot[] slots) {
        slots[0] = null;
        return false;
    }
}
