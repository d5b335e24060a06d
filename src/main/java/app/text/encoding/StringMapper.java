/*
 * Two string conversions, one toward codes and one toward characters; CodeMapBase implements both.
 */
package app.text.encoding;

public interface StringMapper {
  String toCodeString(String value);

  String toCharString(String value, boolean usecodeMap, boolean removeFontType);
}
