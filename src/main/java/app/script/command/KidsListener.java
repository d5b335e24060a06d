package app.script.command;

import app.value.ListenerList;

/**
 * Error-listener list for a PdfEntry; its constructor sets the entry's kidRef to a
 * KidsListenerItem owned by this list.
 */
final class KidsListener extends ListenerList<ErrorListener>
{
  private PdfEntry entry;

  KidsListener(PdfEntry ct)
  {
    super();
    this.entry = ct;
    this.entry.kidRef = new KidsListenerItem(this);
  }
}
