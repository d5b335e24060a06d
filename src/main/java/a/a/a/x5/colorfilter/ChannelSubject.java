/*
 * Observer list attached to one ChannelData; its constructor also builds a ChannelListenerFanout
 * over this list.
 */
package a.a.a.x5.colorfilter;

import app.fax.tasks.ObjectList;
import app.core.array.ChangeObserver;
import app.render.filter.DefaultFilter;

final class ChannelSubject extends ObjectList<ChangeObserver<DefaultFilter>> {
  private ChannelData channel;

  ChannelSubject(ChannelData channel) {
    this.channel = channel;
    new ChannelListenerFanout(this);
  }
}
