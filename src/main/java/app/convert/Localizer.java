/*
 * Contract mapping a string plus a ValueProvider2 to another string.
 */
package app.convert;

public interface Localizer {

  String localize(String str, ValueProvider2 valueProvider2);
}
