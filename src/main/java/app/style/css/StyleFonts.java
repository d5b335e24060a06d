/*
 * Maps six CSS system-font keywords to FontSpec values that are produced on demand. Each keyword
 * holds a LazyValue wrapping a factory that asks FontFactory for the matching font. hasFont tests
 * whether a keyword is registered, and getFont unwraps the value for that keyword.
 */
package app.style.css;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.paint.FontSpec;
import app.css.values.LazyValue;

public class StyleFonts {
    private KeywordMap<LazyValue<FontSpec>> fonts = new KeywordMap<>();

    public StyleFonts() {
        fonts.put("caption", new LazyValue<>(new CaptionFactory(this)));
        fonts.put("icon", new LazyValue<>(new IconFactory(this)));
        fonts.put("menu", new LazyValue<>(new MenuFactory(this)));
        fonts.put("message-box", new LazyValue<>(new MessageBoxFactory(this)));
        fonts.put("small-caption", new LazyValue<>(new SmallCaptionFactory(this)));
        fonts.put("status-bar", new LazyValue<>(new StatusBarFactory(this)));
    }

    public boolean hasFont(String name) {
        return fonts.containsKey(name);
    }

    public FontSpec getFont(String name) {
        // Uses the map entry without checking it first, so call hasFont beforehand for names that
        // may not be one of the six keywords.
        return (FontSpec) fonts.get(name).get();
    }
}
