/*
 * A single shared marker instance; the private constructor prevents any others.
 */
package app.convert;

public class Sentinel {
  public static final Sentinel INSTANCE = new Sentinel();

  private Sentinel() {
  }
}
