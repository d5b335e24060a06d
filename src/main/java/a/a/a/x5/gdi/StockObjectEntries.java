/*
 * Name table for StockObject whose values are Integer.MIN_VALUE, the int with only the top bit
 * set, plus a small index, written as negative long literals.
 */
package a.a.a.x5.gdi;

import app.fax.tasks.BitFlags;

final class StockObjectEntries extends BitFlags.WideFlags {
  StockObjectEntries(Class cls, Class cls1) {
    super(cls, cls1);
    addEntry("WHITE_BRUSH", -2147483648L);
    addEntry("LTGRAY_BRUSH", -2147483647L);
    addEntry("GRAY_BRUSH", -2147483646L);
    addEntry("DKGRAY_BRUSH", -2147483645L);
    addEntry("BLACK_BRUSH", -2147483644L);
    addEntry("NULL_BRUSH", -2147483643L);
    addEntry("WHITE_PEN", -2147483642L);
    addEntry("BLACK_PEN", -2147483641L);
    addEntry("NULL_PEN", -2147483640L);
    // Index 9 (-2147483639) has no entry, so the indices run 0 to 8 and then 10 to 19.
    addEntry("OEM_FIXED_FONT", -2147483638L);
    addEntry("ANSI_FIXED_FONT", -2147483637L);
    addEntry("ANSI_VAR_FONT", -2147483636L);
    addEntry("SYSTEM_FONT", -2147483635L);
    addEntry("DEVICE_DEFAULT_FONT", -2147483634L);
    addEntry("DEFAULT_PALETTE", -2147483633L);
    addEntry("SYSTEM_FIXED_FONT", -2147483632L);
    addEntry("DEFAULT_GUI_FONT", -2147483631L);
    addEntry("DC_BRUSH", -2147483630L);
    addEntry("DC_PEN", -2147483629L);
  }
}
