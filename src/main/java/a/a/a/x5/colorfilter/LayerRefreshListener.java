/*
 * Observer that casts the holder to DefaultFilter and hands it, together with the source and its
 * layer, to the static ChannelMixerLayer2.onChannelChanged.
 */
package a.a.a.x5.colorfilter;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.render.filter.DefaultFilter;

final class LayerRefreshListener extends ChangeObserver {

  private ChannelMixerLayer2 layer;

  LayerRefreshListener(ChannelMixerLayer2 layer) {
    this.layer = layer;
  }

  @Override
  public final void onChange(Object source, DefaultHolder holder) {
    DefaultFilter options = (DefaultFilter) holder;
    ChannelMixerLayer2.onChannelChanged(this.layer, source, options);
  }
}
