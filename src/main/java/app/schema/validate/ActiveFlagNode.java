package app.schema.validate;

final class ActiveFlagNode extends BooleanNode {
   private boolean active;

   public ActiveFlagNode(Cursor2 cursor) {
      super(cursor);
      // The step is to the parent (moveNext is the cursor's move to its parent): it yields one
      // node when the cursor can move there.
      this.active = this.cursor != null && this.cursor.moveNext();
   }

   private ActiveFlagNode(ActiveFlagNode source) {
      super(source, true);
      this.active = source.active;
   }

   // yields true only on the first call
   @Override
   public final boolean isAtEnd() {
      if (!this.active) {
         return false;
      } else {
         this.active = false;
         return true;
      }
   }

   @Override
   public final NodeSequence copy() {
      return new ActiveFlagNode(this);
   }
}
