/*
 * Handler list for a PdfPageContent whose constructor installs a Broadcaster over itself as that
 * content's change slot.
 */
package app.forms;

import app.convert.ValueSetter;
import app.lib.core.x5.sdk.value.HandlerList;

final class Listeners extends HandlerList<ValueSetter> {
    private PdfPageContent owner;

    Listeners(PdfPageContent content) {
        this.owner = content;
        this.owner.changeEvent = new Broadcaster(this);
    }
}
