/*
 * A TypedRecord subclass whose only constructor passes its string straight to the superclass
 * constructor.
 */
package runtime.shims;

import app.lib.imaging.core.internal.system.common.TypedRecord;

public class NamedBlock extends TypedRecord {

  public NamedBlock(final String v) {
    super(v);
  }
}
