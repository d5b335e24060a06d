/*
 * WMF record 263 carries one short and adds no step of its own.
 */
package app.canvas;

final class SetStretchBltModeRecord extends ShortValueRecord {
   @Override
   public final short getFunctionId() {
      return 263;
   }
}
