/*
 * Empty abstract base class that FontFinder extends; it declares no members.
 */
package font.lookup;

public abstract class FontProviderBase {
}
