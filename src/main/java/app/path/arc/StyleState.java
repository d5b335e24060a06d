/*
 * Bundle of a size limit, 19 by default, and two integer-keyed float tables. The two-argument
 * constructor replaces the limit and shares the caller's weights table, leaving widths as a new
 * empty table.
 */
package app.path.arc;

final class StyleState
{
  int sizeLimit = 19;
  a.a.a.x5.collections.HashDictionary<Integer, Float> weights = new a.a.a.x5.collections.HashDictionary<Integer, Float>();
  a.a.a.x5.collections.HashDictionary<Integer, Float> widths = new a.a.a.x5.collections.HashDictionary<Integer, Float>();

  public StyleState()
  {

  }

  public StyleState(final int placedSize, final a.a.a.x5.collections.HashDictionary<Integer, Float> weights)
  {
    this.sizeLimit = placedSize;
    this.weights = weights;
  }
}
