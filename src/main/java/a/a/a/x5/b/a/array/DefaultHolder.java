/*
 * Exposes one shared instance through INSTANCE; the class carries no state.
 */
package a.a.a.x5.b.a.array;

public class DefaultHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
