/*
 * Fills the image caches of the pages before and after a document's active page. The document
 * constructor runs it on a daemon ManagedThread at priority 0.
 */
package app.document.page;

import app.debug.Log2;
import app.util.thread.Task;

final class BackgroundUpdateTask extends Task {

    private MultiPageDocument document;

    BackgroundUpdateTask(MultiPageDocument owner, MultiPageDocument document) {
        this.document = document;
    }

    @Override
    public final void execute() {
        try {
            // Skips a disposed document, because the page getters call checkNotDisposed.
            if (!document.isDisposed()) {
                if (document.getPreviousPage() != null)
                    document.getPreviousPage().getCachedImage();
                if (document.getNextPage() != null)
                    document.getNextPage().getCachedImage();
            }
        } catch (Throwable t) {
            Log2.logMessage("Error updating the background image!");
            Log2.logThrowable(t);
        }
    }
}
