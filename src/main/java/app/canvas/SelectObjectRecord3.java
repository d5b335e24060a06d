package app.canvas;

final class SelectObjectRecord3 extends ShortValueRecord {
   @Override
   public final short getFunctionId() {
      return 263;
   }
}
