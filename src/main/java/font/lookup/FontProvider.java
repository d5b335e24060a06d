/*
 * Empty interface; FontFinder stores one and resets it to null whenever the folders change.
 */
package font.lookup;

public interface FontProvider {
}
