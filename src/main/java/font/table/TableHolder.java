/*
 * Provides one shared holder, created when the class loads, for five service objects. Each getter
 * builds its service on its first call and returns that same cached instance afterwards, so a
 * service is built only when asked for, in whatever order callers ask.
 */
package font.table;

final class TableHolder
{
  /**
   * No member replaces this instance, so every caller shares it.
   */
  private static TableHolder instance = new TableHolder();
  private PrimaryService first;
  private SecondaryService second;
  private TertiaryService third;
  private QuaternaryService fourth;
  private QuinaryService fifth;

  /**
   * Returns the shared instance.
   *
   * @return the shared TableHolder
   */
  public static TableHolder getInstance()
  {
    return instance;
  }

  /**
   * Returns the cached primary service, creating it on first call.
   *
   * @return the primary service instance
   */
  public final PrimaryService getFirst()
  {
    // A null field means the service has not been created; once set, the field is never cleared.
    if( first == null )
    {
      first = new PrimaryService();
    }
    return first;
  }

  /**
   * Returns the cached secondary service, creating it on first call.
   *
   * @return the secondary service instance
   */
  public final SecondaryService getSecond()
  {
    if( second == null )
    {
      second = new SecondaryService();
    }
    return second;
  }

  /**
   * Returns the cached tertiary service, creating it on first call.
   *
   * @return the tertiary service instance
   */
  public final TertiaryService getThird()
  {
    if( third == null )
    {
      third = new TertiaryService();
    }
    return third;
  }

  /**
   * Returns the cached quaternary service, creating it on first call.
   *
   * @return the quaternary service instance
   */
  public final QuaternaryService getFourth()
  {
    if( fourth == null )
    {
      fourth = new QuaternaryService();
    }
    return fourth;
  }

  /**
   * Returns the cached quinary service, creating it on first call.
   *
   * @return the quinary service instance
   */
  public final QuinaryService getFifth()
  {
    if( fifth == null )
    {
      fifth = new QuinaryService();
    }
    return fifth;
  }
}
