/*
 * Adds load to Encoder as a default that forwards to encode, so an implementation such as
 * DataUriLoader only writes encode.
 */
package app.path.arc;

public interface ResourceLoader
    extends app.css.values.Encoder
{
  /**
   * Loads the resource the text names (a data URI, a file path or a remote address); the same
   * as encode.
   */
  default app.css.values.BytesValue load(final Object context, final app.css.values.TextValue data)
  {
    return this.encode(context, data);
  }
}
