/*
 * Represents an import at-rule (kind 3) holding a URL, a media query list and a stylesheet
 * reference set through setSheet. Only the URL appears in the rendered text, in the form '@import
 * url(...);'.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import app.css.values.SpecProvider;
import app.css.values.TextKind;

public class ImportRule extends AtRule implements TextKind {

    private String url;
    private SpecProvider mediaList;
    private MediaQueryList mediaQueries;

    public ImportRule(Stylesheet sheet, TextKind parent) {
        super(sheet, parent, (short) 3);
        this.mediaQueries = new MediaQueryList();
    }

    public void setUrl(String str) {
        this.url = str;
    }

    @Override
    public String getText() {
        return StringHelper.formatMessage("@import url({0});", this.url);
    }

    public void setSheet(SpecProvider sheet) {
        this.mediaList = sheet;
    }

    public MediaQueryList getMediaQueries() {
        return this.mediaQueries;
    }
}
