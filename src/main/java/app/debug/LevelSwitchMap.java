/*
 * Builds a table that maps each Log2.Level2 constant's ordinal to 1, 2 or 3, skipping any constant
 * missing at run time so its entry stays zero.
 */
package app.debug;

final class LevelSwitchMap {
    static final int[] MAP = new int[Log2.Level2.copy().length];

    static {
        try {
            MAP[Log2.Level2.None.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            MAP[Log2.Level2.Message.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            MAP[Log2.Level2.Full.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
