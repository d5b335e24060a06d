package app.text;

/**
 * A per-thread Integer counter; each thread sees zero on its first get.
 */
final class ThreadCounter extends ThreadLocal {
   ThreadCounter() {
   }

   protected final Integer initialValue() {
      return 0;
   }
}
