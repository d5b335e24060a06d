/*
 * TextValue carrying raw text for a ResourceLoader to load or encode.
 */
package app.path.arc;

public class DataUriRequest
    extends app.css.values.TextValue
{
  public DataUriRequest(final String text)
  {
    super(text);
  }
}
