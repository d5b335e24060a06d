package app.script.command;

/**
 * ErrorListener that keeps a back-reference to the KidsListener that created it.
 */
final class KidsListenerItem extends ErrorListener
{
  private KidsListener owner;

  KidsListenerItem(KidsListener owner)
  {
    super();
    this.owner = owner;
  }
}
