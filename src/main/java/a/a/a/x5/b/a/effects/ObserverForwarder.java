/*
 * Relays each change event, with its sender and holder, to every observer in the owning
 * ObserverHolder's list in list order; ObserverHolder creates it as the EffectSettings listener.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class ObserverForwarder
  extends ChangeObserver
{
  private ObserverHolder owner;
  
  ObserverForwarder(ObserverHolder paramObserverHolder)
  {
    this.owner = paramObserverHolder;
  }
  
  @Override
  public final void forwardEvent(Object paramObject, DefaultHolder paramDefaultHolder)
  {
    for (ChangeObserver observer : this.owner.items) {
      observer.forwardEvent(paramObject, paramDefaultHolder);
    }
  }
}
