/*
 * Paragraph-level style dictionary in which each setter writes one same-named key. Scalars are
 * stored directly, and the three spacing lists go through TypeRegistry.copyInto with the list that
 * getOrCreate returns for that key. One constructor wraps existing entries; the other, unless
 * isEmpty is true, calls all 21 setters, so a new paragraph style has every one of those keys
 * present.
 */
package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypeRegistry;

public class ParagraphProperties extends PdfDictionary {
    public ParagraphProperties(HashDictionary<String, Object> entries) {
        super(entries);
    }

    public ParagraphProperties(boolean isEmpty) {
        // With isEmpty true the constructor returns before any put, leaving the dictionary with no
        // keys.
        if (isEmpty) {
            return;
        }

        setJustification(0);
        setFirstLineIndent(0.0d);
        setStartIndent(0.0d);
        setEndIndent(0.0d);
        setSpaceBefore(0.0d);
        setSpaceAfter(0.0d);
        setAutoHyphenate(true);
        setHyphenatedWordSize(6);
        setPreHyphen(2);
        setPostHyphen(2);
        setConsecutiveHyphens(8);
        // Zone is stored as a double (36.0) while the other hyphenation values are ints, so code
        // that reads these keys must expect both numeric types.
        setZone(36.0d);

        // Each spacing list has three entries in the order added: WordSpacing 0.8, 1.0, 1.33;
        // LetterSpacing all 0.0; GlyphSpacing all 1.0.
        GrowableList<Double> wordSpacing = new GrowableList<Double>();
        wordSpacing.add(0.8d);
        wordSpacing.add(1.0d);
        wordSpacing.add(1.33d);
        setWordSpacing(wordSpacing);

        GrowableList<Double> letterSpacing = new GrowableList<Double>();
        letterSpacing.add(0.0d);
        letterSpacing.add(0.0d);
        letterSpacing.add(0.0d);
        setLetterSpacing(letterSpacing);

        GrowableList<Double> glyphSpacing = new GrowableList<Double>();
        glyphSpacing.add(1.0d);
        glyphSpacing.add(1.0d);
        glyphSpacing.add(1.0d);
        setGlyphSpacing(glyphSpacing);

        setAutoLeading(1.2d);
        setLeadingType(0);
        setHanging(false);
        setBurasagari(false);
        setKinsokuOrder(0);
        setEveryLineComposer(false);
    }

    /**
     * Scalar setters such as this one put the value straight under the key named after them, with
     * no range or sign check.
     */
    public final void setKinsokuOrder(int val) {
        put("KinsokuOrder", val);
    }

    public final void setFirstLineIndent(double val) {
        put("FirstLineIndent", val);
    }

    /**
     * Passes val, together with the list that getOrCreate yields for WordSpacing, to
     * TypeRegistry.copyInto and stores what it returns under WordSpacing; LetterSpacing and
     * GlyphSpacing follow the same pattern.
     */
    public final void setWordSpacing(GrowableList<Double> val) {
        put("WordSpacing", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "WordSpacing"), val));
    }

    public final void setAutoHyphenate(boolean val) {
        put("AutoHyphenate", val);
    }

    public final void setStartIndent(double val) {
        put("StartIndent", val);
    }

    public final void setJustification(int val) {
        put("Justification", val);
    }

    public final void setLetterSpacing(GrowableList<Double> val) {
        put("LetterSpacing", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "LetterSpacing"), val));
    }

    public final void setHanging(boolean val) {
        put("Hanging", val);
    }

    public final void setEndIndent(double val) {
        put("EndIndent", val);
    }

    public final void setHyphenatedWordSize(int val) {
        put("HyphenatedWordSize", val);
    }

    public final void setGlyphSpacing(GrowableList<Double> val) {
        put("GlyphSpacing", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "GlyphSpacing"), val));
    }

    public final void setBurasagari(boolean val) {
        put("Burasagari", val);
    }

    public final void setSpaceBefore(double val) {
        put("SpaceBefore", val);
    }

    public final void setPreHyphen(int val) {
        put("PreHyphen", val);
    }

    public final void setEveryLineComposer(boolean val) {
        put("EveryLineComposer", val);
    }

    public final void setSpaceAfter(double val) {
        put("SpaceAfter", val);
    }

    public final void setPostHyphen(int val) {
        put("PostHyphen", val);
    }

    public final void setZone(double val) {
        put("Zone", val);
    }

    public final void setConsecutiveHyphens(int val) {
        put("ConsecutiveHyphens", val);
    }

    public final void setAutoLeading(double val) {
        put("AutoLeading", val);
    }

    public final void setLeadingType(int val) {
        put("LeadingType", val);
    }
}
