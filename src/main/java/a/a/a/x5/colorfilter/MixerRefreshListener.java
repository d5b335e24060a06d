/*
 * Keeps the mixer resource in step with channel edits. On a change, it finds the channel entry
 * whose value is the source object and stores that channel's data in the resource under the same
 * key. When isPreserveLuminosity is set, it also pushes that same array into every other channel
 * and into that channel's resource slot. After each loop, the enumerator is disposed whenever it
 * is a Disposable2.
 */
package a.a.a.x5.colorfilter;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.render.filter.DefaultFilter;

final class MixerRefreshListener extends ChangeObserver {
  private ChannelMixerLayer mixerLayer;

  MixerRefreshListener(ChannelMixerLayer mixerLayer) {
    this.mixerLayer = mixerLayer;
  }

  @Override
  public final void onChange(Object source, DefaultHolder holder) {
    DefaultFilter options = (DefaultFilter) holder;
    HashDictionary.HashEnumerator hashEnumerator = this.mixerLayer.channels.enumerator();

    byte[] updatedData;
    try {
      while (true) {
        if (!hashEnumerator.hasNext()) {
          updatedData = null;
          break;
        }
        KeyValuePair pair = hashEnumerator.next();
        // The match is by reference, so only the exact ChannelMixerChannel instance that raised
        // the change is found.
        if (pair.getValue() == source) {
          updatedData = this.mixerLayer.channels.get(pair.getKey()).getData();
          this.mixerLayer.getMixerResource().setChannel((Integer) pair.getKey(), updatedData);
          break;
        }
      }
    } finally {
      if (ValueConverter.isIteratorOf(hashEnumerator, Disposable2.class)) {
        hashEnumerator.dispose();
      }
    }
    // with luminosity preserved, the changed channel's data is copied to the other channels
    if (this.mixerLayer.isPreserveLuminosity()) {
      HashDictionary.HashEnumerator hashEnumerator1 = this.mixerLayer.channels.enumerator();
      try {
        while (true) {
          if (hashEnumerator1.hasNext()) {
            KeyValuePair pair = hashEnumerator1.next();
            if (pair.getValue() == source)
              continue;
            ((ChannelMixerChannel) pair.getValue()).setData(updatedData);
            this.mixerLayer.getMixerResource().setChannel((Integer) pair.getKey(), updatedData);
            continue;
          }
          break;
        }
      } catch (Throwable throwable) {
        if (ValueConverter.isIteratorOf(hashEnumerator1, Disposable2.class)) {
          hashEnumerator1.dispose();
        }
        throw throwable;
      }
      if (ValueConverter.isIteratorOf(hashEnumerator1, Disposable2.class)) {
        hashEnumerator1.dispose();
      }
      return;
    }
  }
}
