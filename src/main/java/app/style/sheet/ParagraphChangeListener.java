/*
 * Change observer that passes each notification, with its value and holder unchanged, to the
 * owner's applyParagraphSheetChange so the owner can react to paragraph-sheet edits.
 */
package app.style.sheet;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

final class ParagraphChangeListener extends ChangeObserver {

    private ParagraphRunProperties owner;

    ParagraphChangeListener(ParagraphRunProperties owner){
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object param1, DefaultHolder param2) {
        owner.applyParagraphSheetChange(param1, param2);
    }
}
