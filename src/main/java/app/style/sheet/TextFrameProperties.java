/*
 * Builds a frame with a new ChildrenModel under Lines and a default PhotoshopProperties under
 * Cookie, adding each child's entries before registerCallbacks attaches adapters that forward
 * their changes to notifyChanged here.
 */
package app.style.sheet;

import app.pdf.objects.PdfDictionary;

public class TextFrameProperties extends PdfDictionary {
    private int lineMode;
    private int lineOffset;
    private ChildrenModel lines;
    private PhotoshopProperties cookie;

    public TextFrameProperties() {
        lineMode = 1;
        lineOffset = 0;
        lines = new ChildrenModel();
        put("Lines", lines.getEntries());
        cookie = new PhotoshopProperties();
        put("Cookie", cookie.getEntries());
        registerCallbacks();
    }

    private void registerCallbacks() {
        lines.listeners.append(new LinesChangeAdapter(this));
        cookie.listeners.append(new CookieChangeAdapter(this));
    }
}
