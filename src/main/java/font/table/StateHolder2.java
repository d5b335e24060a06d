/*
 * Holds one Log2 created with the object and returns that same instance from every getState call.
 */
package font.table;

class StateHolder2 {
   private Log2 state = new Log2();

   public StateHolder2() {
   }

   public Log2 getState() {
      return this.state;
   }
}
