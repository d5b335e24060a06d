package a.a.a.x5.b.a.effects;

import app.fax.tasks.ObjectList;
import lib.imaging.core.psd.shared.support.util.Observer;

/**
 * A list of observers that receives events from one EffectSettings.
 */
final class ObserverHolder
  extends ObjectList<Observer>
{
  private EffectSettings owner;
  
  ObserverHolder(EffectSettings paramEffectSettings)
  {
    this.owner = paramEffectSettings;
    // Replaces the owner's listener, so only the most recently built holder receives its events.
    this.owner.listener = new ObserverForwarder(this);
  }
}
