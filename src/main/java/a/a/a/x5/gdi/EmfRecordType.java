/*
 * Flag type that registers its EmfRecordTypeEntries table when the class is initialized.
 */
package a.a.a.x5.gdi;

import app.fax.tasks.BitFlags;

public final class EmfRecordType extends BitFlags {
  private EmfRecordType() {
  }

  static {
    register(new EmfRecordTypeEntries(EmfRecordType.class, Integer.class));
  }
}
