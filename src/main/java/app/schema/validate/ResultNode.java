/*
 * Value node of kind 2 whose getValue calls computeValue each time it is read.
 */
package app.schema.validate;

abstract class ResultNode extends ValueBase {
   public ResultNode(Numbers expr) {
   }
   
   @Override
   public final Object getValue() {
      return this.computeValue();
   }

   @Override
   public final int getKind() {
      return 2;
   }
}
