/*
 * Name table for DibUsage holding three names, valued 0, 1 and 2.
 */
package a.a.a.x5.gdi;

import app.fax.tasks.BitFlags;

final class DibUsageEntries extends BitFlags.WideFlags {
  DibUsageEntries(Class cls, Class cls1) {
    super(cls, cls1);
    addEntry("DIB_RGB_COLORS", 0L);
    addEntry("DIB_PAL_COLORS", 1L);
    addEntry("DIB_PAL_INDICES", 2L);
  }
}
