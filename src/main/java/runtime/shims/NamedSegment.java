/*
 * A TypedRecord subclass whose only constructor passes its string straight to the superclass
 * constructor.
 */
package runtime.shims;

import app.lib.imaging.core.internal.system.common.TypedRecord;

public class NamedSegment extends TypedRecord {

  public NamedSegment(final String s) {
    super(s);
  }
}
