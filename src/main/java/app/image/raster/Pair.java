/*
 * Holds two values fixed at construction; the getters return them as Object, so callers cast them
 * to the type they need.
 */
package app.image.raster;

public class Pair<T1, T2>
{
   public Pair(Object x, Object y)
   {
      first = x;
      second = y;
   }

   private Object first;

   public final Object getFirst()
   {
      return first;
   }

   private Object second;

   public final Object getSecond()
   {
      return second;
   }
}
