/*
 * Holder whose constructor only creates and drops an IntRect.
 */
package layout.page;

import app.imaging.IntRect;

final class Defaults {
    Defaults() {
        new IntRect();
    }
}
