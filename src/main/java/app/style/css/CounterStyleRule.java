/*
 * Holds the descriptors of a counter-style at-rule (kind 11) and renders them as one line of text.
 * Setters store the name, system, prefix, suffix and fallback, while getSymbols exposes the live
 * symbol list for callers to fill. getText writes only the descriptors that are set, in a fixed
 * order, and uses symbolsText for the symbol list.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.collections.GrowableList;
import app.css.values.TextKind;
import app.text.buffer.TextBuilder;

public class CounterStyleRule extends AtRule implements TextKind {

    private GrowableList<String> symbols;
    private String system;
    private String prefix;
    private String suffix;
    private String fallback;
    private String name;

    public CounterStyleRule(Stylesheet sheet, TextKind parent) {
        super(sheet, parent, (short) 11);
        this.symbols = new GrowableList();
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override
    public String getText() {
        TextBuilder builder = new TextBuilder();
        // Opens with the at-keyword and the name. The closing brace is appended only after all
        // descriptors are written.
        builder.appendFormatted("{0} {1} {{", "@counter-style", this.name);
        // Null and empty strings both count as unset, so the descriptor is skipped rather than
        // written with an empty value.
        if (!StringHelper.isNullOrEmpty(this.system)) {
            builder.appendFormatted(" type: {0};", this.system);
        }
        // An empty symbol list writes no glyphs entry at all.
        if (this.symbols.size() != 0) {
            builder.appendFormatted(" glyphs: {0};", symbolsText());
        }
        if (!StringHelper.isNullOrEmpty(this.prefix)) {
            builder.appendFormatted(" prefix: {0};", this.prefix);
        }
        if (!StringHelper.isNullOrEmpty(this.suffix)) {
            builder.appendFormatted(" suffix: {0};", this.suffix);
        }
        if (!StringHelper.isNullOrEmpty(this.fallback)) {
            builder.appendFormatted(" fallback: {0};", this.fallback);
        }
        builder.appendString("}");
        return builder.toString();
    }

    public GrowableList<String> getSymbols() {
        return this.symbols;
    }

    /**
     * Quotes each symbol and separates the symbols with single spaces, so symbols a and b give 'a'
     * 'b'. An empty list gives the empty string.
     */
    public String symbolsText() {
        if (this.symbols.isEmpty()) {
            return StringHelper.EMPTY;
        }
        TextBuilder text = new TextBuilder();
        GrowableList.Enumerator<String> iter = this.symbols.enumerator();
        // The first symbol is written without a leading space, so the separator only appears
        // between entries.
        if (iter.hasNext()) {
            text.appendFormatted("'{0}'", iter.next());
        }
        while (iter.hasNext()) {
            text.appendFormatted(" '{0}'", iter.next());
        }
        return text.toString();
    }

    public void setSystem(String str) {
        this.system = str;
    }

    public void setPrefix(String str) {
        this.prefix = str;
    }

    public void setSuffix(String str) {
        this.suffix = str;
    }

    public void setFallback(String str) {
        this.fallback = str;
    }
}
