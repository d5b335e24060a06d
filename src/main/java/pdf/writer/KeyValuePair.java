/*
 * Immutable holder for one string key and its string value.
 */
package pdf.writer;

final class KeyValuePair {
  final String key;
  final String value;
  KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
