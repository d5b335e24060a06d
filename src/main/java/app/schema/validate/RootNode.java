/*
 * Node sequence whose isAtEnd moves the cursor to its parent at position 0 and to the next
 * following node otherwise, and returns whether the move succeeded. copy uses the private copy
 * constructor.
 */
package app.schema.validate;

final class RootNode extends BooleanNode {
	 public RootNode(Cursor2 expr) {
	     super(expr);
	   }
	   
	   private RootNode(RootNode other) {
	     super(other, true);
	   }
	   @Override
		public final boolean isAtEnd() {
	      boolean result;
	      
				if (this.position() == 0) {
					result = this.cursor.moveToParent();
				} else {
					result = this.cursor.moveToNextFollowing();
				}

			return result;
		}
	 
	 @Override
	 public final NodeSequence copy() {
	      return new RootNode(this);
	   }
}
