package app.style.sheet;

import app.array.ChangeCallback;
import a.a.a.x5.b.a.array.DefaultHolder;

/**
 * Relays every change, with both arguments untouched, to the owner's paragraph sheet handler.
 */
final class ParagraphChangeListener extends ChangeCallback {

    private ParagraphRunProperties owner;

    ParagraphChangeListener(ParagraphRunProperties owner){
        this.owner = owner;
    }

    @Override
    public final void onChange(Object param1, DefaultHolder param2) {
        owner.applyParagraphSheetChange(param1, param2);
    }
}
