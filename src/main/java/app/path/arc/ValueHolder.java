/*
 * Mutable holder for one SpecProvider, null until setValue stores one; getValue returns that same
 * reference.
 */
package app.path.arc;

final class ValueHolder
{
  private app.css.values.SpecProvider value = null;

  public final app.css.values.SpecProvider getValue()
  {
    return this.value;
  }

  public final void setValue(final app.css.values.SpecProvider value)
  {
    this.value = value;
  }
}
