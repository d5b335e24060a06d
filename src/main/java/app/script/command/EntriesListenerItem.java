package app.script.command;

/**
 * ValueListener that keeps a reference to the EntriesListener that created it.
 */
final class EntriesListenerItem extends ValueListener
{
  private EntriesListener owner;

  EntriesListenerItem(EntriesListener owner)
  {
    super();
    this.owner = owner;
  }
}
