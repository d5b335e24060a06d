// Stand-in for the generated BR of androidx.databinding:databinding-adapters (baseAdapters).
package androidx.databinding.library.baseAdapters;

public class BR {
  public static final int _all = 0;
}
