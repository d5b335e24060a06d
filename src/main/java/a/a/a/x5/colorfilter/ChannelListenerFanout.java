/*
 * Observer that relays each change to every observer in its ChannelSubject's items, in iteration
 * order, after casting the holder to DefaultFilter, so one registration serves a whole list.
 */
package a.a.a.x5.colorfilter;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.render.filter.DefaultFilter;

import java.util.Iterator;

final class ChannelListenerFanout extends ChangeObserver {
  private ChannelSubject subject;

  ChannelListenerFanout(ChannelSubject subject) {
    this.subject = subject;
  }

  @Override
  public final void onChange(Object source, DefaultHolder holder) {
    DefaultFilter options = (DefaultFilter) holder;
    // forwards the change to every handler registered on the subject
    for (Iterator iterator = this.subject.items.iterator(); iterator.hasNext(); ) {
      ChangeObserver changed = (ChangeObserver) iterator.next();
      changed.onChange(source, options);
    }
  }
}
