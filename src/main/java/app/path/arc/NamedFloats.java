/*
 * Pairs a name with a float array; the constructor stores both references as given, without
 * copying.
 */
package app.path.arc;

/**
 * <p>
 * Holds a name together with its float values.
 * </p>
 */
final class NamedFloats
{
  String name;
  float[] values;

  public NamedFloats(final String name, final float[] values)
  {
    this.name = name;
    this.values = values;
  }
}
