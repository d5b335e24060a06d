/*
 * Observer list owned by an EffectCreator. Its back-reference lets EffectDispatcher lock on that
 * creator's observers field.
 */
package app.effect;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.records.RecordAdapter;
import app.fax.tasks.ObjectList;

final class EffectObserverList extends ObjectList<ChangeObserver<RecordAdapter>> {
    final EffectCreator owner;

    EffectObserverList(EffectCreator creator) {
        this.owner = creator;
        new EffectDispatcher(this);
    }
}
