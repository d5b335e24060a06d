package a.a.a.x5.b.a.css;

import app.path.fontface.FontSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A CSS @font-face rule: the family name it defines (the font-family descriptor) and the sources
 * of its src descriptor, in the order they are to be tried.
 */
public class FontFace {
    private String familyName = "";
    private final List<FontSource> sources = new ArrayList<FontSource>();

    /** The family name; empty when the rule gives none. */
    public String getFamilyName() {
        return this.familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public List<FontSource> getSources() {
        return this.sources;
    }
}
