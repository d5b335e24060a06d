/*
 * Before the font is written, this makes sure glyph 0 is in the glyph set. It then adds every
 * glyph that setGlyph reports for a glyph already in the set. The new glyphs are collected in
 * list2 first and added only after the loop over the set has finished. Glyphs added this way are
 * not expanded again in this pass. Then the base writer runs.
 */
package font.table;

final class GlyphClosure extends TrueTypeFontWriter {
    @Override
    public final void write() {
        SynchronizedWrapper target = (SynchronizedWrapper)font;

        if (!target.getGlyphMetrics().containsItem(IntValue.ZERO))
            target.getGlyphMetrics().add(IntValue.ZERO);       
        
        ObservableGlyphList list = new ObservableGlyphList();
        ObservableGlyphList list2 = new ObservableGlyphList();
        
        for (GlyphId metric : target.getGlyphMetrics()) {
            // The list is reused, so it is cleared before each glyph's lookup.
            list.clear();
            
            ((TrueTypeFont)target.getGlyphOutline()).setGlyph(metric, list);
            if (list.size() <= 0)
                continue;
            
            for (GlyphId item : list) {
                // list2 skips glyphs already present and repeats, so each new glyph is added only
                // once.
                if (!target.getGlyphMetrics().containsItem(item))
                    if (!list2.containsItem(item))
                        list2.add(item);
            }
        }
        
        for (GlyphId metric : list2) {
            // Adding after the loop means the collection being iterated above is not changed
            // during iteration.
            if (!target.getGlyphMetrics().containsItem(metric))
                target.getGlyphMetrics().add(metric);
        }
        
        super.write();
    }
}
