package app.effect;

import app.base.system.array.ChangeListener;
import a.a.a.x5.b.a.records.RecordAdapter;
import app.fax.tasks.ObjectList;

/**
 * Keeps a back-reference to its creator, whose observers field the dispatcher locks.
 */
final class EffectObserverList extends ObjectList<ChangeListener<RecordAdapter>> {
    final EffectCreator owner;

    EffectObserverList(EffectCreator creator) {
        this.owner = creator;
        new EffectDispatcher(this);
    }
}
