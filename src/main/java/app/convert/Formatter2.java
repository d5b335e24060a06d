/*
 * Contract mapping a string, an object and a ValueProvider2 to a string.
 */
package app.convert;

public interface Formatter2 {

  String format(String str, Object obj, ValueProvider2 valueProvider2);
}
