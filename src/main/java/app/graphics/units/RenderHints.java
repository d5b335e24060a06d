/*
 * Defines rendering-hint keys for horizontal and vertical DPI plus a marker key, each of which
 * accepts any value.
 */
package app.graphics.units;

import java.awt.RenderingHints;

public class RenderHints {
   public static final RenderingHints.Key DPI_X_KEY = new RenderHints.DpiKey(1, "dpiX");
   public static final RenderingHints.Key DPI_Y_KEY = new RenderHints.DpiKey(2, "dpiY");
   public static final RenderingHints.Key MARKER = new RenderHints.MarkerKey();

   public static class DpiKey extends RenderingHints.Key {
      private final String name;

      /**
       * RenderingHints.Key rejects a repeated private key within one subclass, hence ids 1 and 2
       * here, while MarkerKey may reuse 1 in its own class.
       */
      private DpiKey(int i, String dpiName) {
         super(i);
         this.name = dpiName;
      }

      @Override
      public boolean isCompatibleValue(Object val) {
         return true;
      }
   }

   public static class MarkerKey extends RenderingHints.Key {
      private MarkerKey() {
         super(1);
      }

      @Override
      public boolean isCompatibleValue(Object val) {
         return true;
      }
   }
}
