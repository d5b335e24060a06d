/*
 * Function id 0, with the body handling inherited from EmptyRecord.
 */
package app.canvas;

final class ZeroOp extends EmptyRecord {
   @Override
   public final short getFunctionId() {
      return 0;
   }
}
