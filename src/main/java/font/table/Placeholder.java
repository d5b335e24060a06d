/*
 * Empty class whose only member is a public no-argument constructor.
 */
package font.table;

final class Placeholder {

  public Placeholder() {
  }
}
