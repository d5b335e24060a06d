/*
 * Value-listener list for a PdfEntry; its constructor sets the entry's entryRef to an
 * EntriesListenerItem that points back to this list.
 */
package app.script.command;

import app.value.ListenerList;

final class EntriesListener extends ListenerList<ValueListener>
{
  private PdfEntry entry;

  EntriesListener(PdfEntry ct)
  {
    super();
    this.entry = ct;
    this.entry.entryRef = new EntriesListenerItem(this);
  }
}
