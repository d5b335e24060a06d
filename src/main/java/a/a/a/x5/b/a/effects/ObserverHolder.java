/*
 * Lists change observers for one EffectSettings and, when built, replaces that settings' listener
 * with a forwarder over this list.
 */
package a.a.a.x5.b.a.effects;

import app.fax.tasks.ObjectList;
import app.core.array.ChangeObserver;

final class ObserverHolder
  extends ObjectList<ChangeObserver>
{
  private EffectSettings owner;
  
  ObserverHolder(EffectSettings paramEffectSettings)
  {
    this.owner = paramEffectSettings;
    this.owner.listener = new ObserverForwarder(this);
  }
}
