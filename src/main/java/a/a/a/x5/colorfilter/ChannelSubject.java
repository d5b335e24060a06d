package a.a.a.x5.colorfilter;

import app.fax.tasks.ObjectList;
import app.imaging.lib.core.platform.shared.array.ChangeHandler;
import app.render.filter.DefaultFilter;

final class ChannelSubject extends ObjectList<ChangeHandler<DefaultFilter>> {
  private ChannelData channel;

  ChannelSubject(ChannelData channel) {
    this.channel = channel;
    // Creates a handler bound to this list. The instance is not stored here.
    new ChannelListenerFanout(this);
  }
}
