/*
 * Flag type that registers its StockObjectEntries table when the class is initialized.
 */
package a.a.a.x5.gdi;

import app.fax.tasks.BitFlags;

public final class StockObject extends BitFlags {
  private StockObject() {
  }

  static {
    register(new StockObjectEntries(StockObject.class, Integer.class));
  }
}
