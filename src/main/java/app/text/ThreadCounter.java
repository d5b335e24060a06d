/*
 * Gives each thread its own Integer counter that starts at zero.
 */
package app.text;

public final class ThreadCounter extends ThreadLocal<Integer> {
   public ThreadCounter() {
   }

   protected final Integer initialValue() {
      return 0;
   }
}
