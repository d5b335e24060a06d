/*
 * Flag type that registers its DibUsageEntries table when the class is initialized.
 */
package a.a.a.x5.gdi;

import app.fax.tasks.BitFlags;

public final class DibUsage extends BitFlags {
  private DibUsage() {
  }

  static {
    register(new DibUsageEntries(DibUsage.class, Integer.class));
  }
}
