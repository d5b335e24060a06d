/*
 * Character-level style dictionary that either wraps given entries or, when isEmpty is false,
 * fills FontSize 24, AutoKerning true, Kerning 0, Language 14 and HindiNumbers false; each setter
 * puts its value under a same-named key.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;

public class CharacterProperties extends PdfDictionary {
    public CharacterProperties(HashDictionary<String, Object> entries) {
        super(entries);
    }

    public CharacterProperties(boolean isEmpty) {
        // With isEmpty true the constructor returns before any put, so the dictionary starts with
        // no keys.
        if (isEmpty) {
            return;
        }

        setFontSize(24.0d);
        setAutoKerning(true);
        setKerning(0);
        setLanguage(14);
        setHindiNumbers(false);
    }

    public final void setFontSize(double val) {
        put("FontSize", val);
    }

    public final void setAutoKerning(boolean val) {
        put("AutoKerning", val);
    }

    public final void setKerning(int val) {
        put("Kerning", val);
    }

    public final void setHindiNumbers(boolean val) {
        put("HindiNumbers", val);
    }

    public final void setLanguage(int val) {
        put("Language", val);
    }
}
