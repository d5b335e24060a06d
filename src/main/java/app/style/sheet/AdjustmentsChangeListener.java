package app.style.sheet;

import app.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Relays every change, arguments untouched, to the owner's paragraph adjustments handler.
 */
final class AdjustmentsChangeListener extends ChangeCallback {

    private ParagraphRunProperties owner;

    AdjustmentsChangeListener(ParagraphRunProperties owner){
        this.owner = owner;
    }

    @Override
    public final void onChange(Object param1, DefaultHolder param2) {
        owner.applyParagraphAdjustmentsChange(param1, param2);
    }
}
