/*
 * Change observer that passes each notification, with its value and holder unchanged, to the
 * owner's applyParagraphAdjustmentsChange so the owner can react to adjustment edits.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class AdjustmentsChangeListener extends ChangeObserver {

    private ParagraphRunProperties owner;

    AdjustmentsChangeListener(ParagraphRunProperties owner){
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object param1, DefaultHolder param2) {
        owner.applyParagraphAdjustmentsChange(param1, param2);
    }
}
