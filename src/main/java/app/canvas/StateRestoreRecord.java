/*
 * A record with an empty body that only supplies its function id; its behaviour is inherited.
 */
package app.canvas;

/**
 * Empty record type.
 */
final class StateRestoreRecord extends EmptyRecord
{
  @Override
  public short getFunctionId ()
  {
    return 0x35;
  }
}
