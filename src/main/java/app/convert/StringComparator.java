/*
 * Culture-aware string comparison through the culture's CompareInfo, passing option flag 1 when
 * case is ignored and 0 otherwise.
 */
package app.convert;

final class StringComparator extends TextComparer {
  private app.calendar.format.CompareInfo collator;
  private boolean ignoreCase;

  public StringComparator(app.calendar.format.CultureInfo cultureInfo, boolean ignoreCase) {
    this.collator = cultureInfo.getCompareInfo();
    this.ignoreCase = ignoreCase;
  }

  @Override // app.convert.TextComparer
  public final int compare(String str, String str2) {
    return this.collator.compareWithOptions(str, str2, this.ignoreCase ? 1L : 0L);
  }

  @Override // app.convert.TextComparer
  public final boolean equivalent(String str, String str2) {
    return compare(str, str2) == 0;
  }

  @Override // app.convert.TextComparer
  public final int hashKey(String str) {
    if (str != null) {
      return this.collator.getCollationKey(str, this.ignoreCase ? 1L : 0L).hashCode();
    }
    throw new ArgumentNullException("s");
  }
}
