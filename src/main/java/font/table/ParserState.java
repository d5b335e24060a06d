/*
 * Bundles mutable parser state: a transformation matrix, a context point and a StateHolder buffer.
 * Only the context point can be replaced. The matrix and buffer stay the same objects for the life
 * of the instance and are returned directly, so callers change them in place.
 */
package font.table;

final class ParserState
{

  private AffineMatrix2 store;
  /**
   * Point2.MIN until setContext is called.
   */
  private Point2 context = Point2.MIN;
  private StateHolder buffer;

  /**
   * Constructs a fresh parser state with a new matrix and buffer and the minimum context point.
   */
  public ParserState()
  {
    store = new AffineMatrix2();
    context = Point2.MIN;
    buffer = new StateHolder();
  }

  /**
   * Sets the context point.
   *
   * @param point the context point to set
   */
  public final void setContext( Point2 point )
  {
    context = point;
  }

  /**
   * Returns the context point.
   *
   * @return the active context point
   */
  public final Point2 getContext()
  {
    return context;
  }

  /**
   * Returns the buffer.
   *
   * @return the state-holder buffer
   */
  final StateHolder getBuffer()
  {
    return buffer;
  }

  /**
   * Returns the active matrix.
   *
   * @return the matrix.
   */
  public final AffineMatrix2 getStore()
  {
    return store;
  }
}
