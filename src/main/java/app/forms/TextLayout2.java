/*
 * Lays out a list of paragraphs into positioned text lines inside a bounding rectangle less its
 * insets, then aligns the resulting block and, once a style is attached, builds drawing groups for
 * the lines and an optional border fill. Every mutator stores its value and calls relayout, which
 * empties lines and overflowLines and rebuilds them from paragraphs, either one line per paragraph
 * or with wrapping and hyphenation, with justifyLine placing and optionally justifying each line.
 * Text that falls below the inner height goes to overflowLines when overflow is set. relayout then
 * computes layoutRect, frameRect and lastLayoutRect, which renderLines and renderBlock read to
 * size the groups.
 */
package app.forms;

import app.pdf.graph.SignatureUtil;
import app.chart.layout.ChartLayout;
import app.chart.layout.ShapeElement;
import app.color.Color2;
import app.convert.CharCategories;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.collections3.DoubleHashTable;
import app.collections3.GrowableArrayList;
import app.value.ValueConverter;
import app.font.cid.PdfFont;
import java.util.Iterator;

public final class TextLayout2 {
    /**
     * Horizontal alignment: 0 and 1 keep lines at the left edge, 2 centres the widest line, 3
     * pushes it to the right edge, and 4 turns on justification through isJustified.
     */
    private int alignment;
    /**
     * Vertical placement of the block: 1 leaves it against the inner maxY, 2 centres it, and 0 or
     * 3 (the default) move it down to the inner minY.
     */
    private int verticalAlign;
    private AffineTransform2 transform;
    private Color2 borderStyle;
    /**
     * Insets are applied with an unusual field mapping: getLlx is added to minX, getUry to minY,
     * getLly is taken from maxX and getUrx from maxY.
     */
    private Rectangle2 insets;
    /**
     * String appended to a word cut in the middle by the hyphenating break; an empty value turns
     * off the letter-plus-hyphen replacement.
     */
    private String hyphen;
    /**
     * When true, text whose accumulated height passes the inner height is moved to overflowLines
     * instead of staying in lines.
     */
    private boolean overflow;
    private boolean pending;
    private int layoutState;
    /**
     * Indent given to every line except the first of the whole layout, read through getSpacing.
     */
    private float leadingSpace;
    /**
     * Adds 2 units to each placed x, 2 units of height after each line, and 2-unit margins around
     * the border rectangles.
     */
    public boolean padded;
    public int renderMode; // `0` - all lines in one element; `1` - one group per line
    /**
     * Outer rectangle; it also clamps layoutRect and fixes the width that justification fills.
     */
    private Rectangle3 bounds;
    /**
     * Rectangle actually covered by the laid-out text after vertical alignment, horizontal
     * alignment and clamping to bounds.
     */
    private Rectangle3 layoutRect;
    /**
     * Rectangle used for the border fill; when padded it keeps the full inner width, otherwise it
     * equals layoutRect.
     */
    private Rectangle3 frameRect;
    /**
     * layoutRect stretched to the right edge of bounds; renderLines uses it as the group extent.
     */
    private Rectangle3 lastLayoutRect;
    /**
     * Group target used by renderMode 0 for all lines together.
     */
    private ShapeElement.PendingOps textObject;
    /**
     * Per-line group targets for renderMode 1, grown on demand so slot k serves the k-th line.
     */
    private GrowableArrayList renderers;
    private boolean styled;
    /**
     * Output lines, rebuilt from scratch by every relayout.
     */
    private TextFragmentList lines;
    /**
     * Segments that did not fit when overflow is set, one fragment per affected paragraph.
     */
    private TextFragmentList overflowLines;
    /**
     * Source paragraphs, in insertion order; relayout never changes them.
     */
    private TextFragmentList paragraphs;
    /**
     * Extra spacing per paragraph, keyed by the 0-based paragraph index at the time it was added.
     */
    private DoubleHashTable columnWidths;
    /**
     * Layout mode: 0 gives one line per paragraph, any other value wraps, and 2 also prefers
     * breaking at a separator character.
     */
    private IndexHolder mode;
    private ChartLayout style;
    /**
     * Minimum corner of bounds, reset by setBounds; getOrigin adds the insets to it.
     */
    private DoublePair offset;
    /**
     * Lazily built cache, cleared at the start of relayout.
     */
    private DoublePair origin;
    /**
     * Lazily built cache, cleared at the start of relayout so new bounds or insets take effect.
     */
    private Rectangle3 innerRect;
    /**
     * Counts per-line group builds in renderMode 1.
     */
    private int version;

    /**
     * Flattens the widgets of every segment of every line, line by line and in segment order, into
     * one array for the single-group drawing paths.
     */
    private ShapeElement[] collectRenderers() {
        GrowableArrayList list = new GrowableArrayList();
        Iterator<PdfPageContent> lineIterator = getLines().iterator();
        while (lineIterator.hasNext()) {
            Iterator segments = lineIterator.next().getItems().iterator();
            while (segments.hasNext()) {
                list.appendItem(((TextSegment) segments.next()).getWidget());
            }
        }
        ShapeElement[] items = new ShapeElement[list.size()];
        int index = 0;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            items[index] = (ShapeElement) it.next();
            index++;
        }
        return items;
    }

    /**
     * Bounds shrunk by the insets; for bounds (0,0,500,800) with llx 10 and ury 5 and the others
     * 0, the result is (10,5,500,800).
     */
    private Rectangle3 getInnerRect() {
        if (innerRect == null) {
            innerRect = new Rectangle3(getBounds().getMinX() + getInsets().getLlx(), getBounds().getMinY() + getInsets().getUry(), getBounds().getMaxX() - getInsets().getLly(), getBounds().getMaxY() - getInsets().getUrx());
        }
        return innerRect;
    }

    /**
     * Start corner for placing segments; it matches the inner rectangle's minimum corner as long
     * as offset matches bounds.
     */
    private DoublePair getOrigin() {
        if (origin == null) {
            origin = new DoublePair(getOffset().getFirst() + getInsets().getLlx(), getOffset().getSecond() + getInsets().getUry());
        }
        return origin;
    }

    /**
     * Line height for wrapped lines: the largest getHardness of the segments plus the gap from
     * measureLineOffset, which gets the 1-based paragraph index less one.
     */
    private double measureLineExtent(int i, TextSegmentList textSegmentList) {
        Iterator it = textSegmentList.iterator();
        double maxHeight = 0.0;
        while (it.hasNext()) {
            TextSegment textSegment = (TextSegment) it.next();
            if (maxHeight < textSegment.getView().getHardness()) {
                maxHeight = textSegment.getView().getHardness();
            }
        }
        return maxHeight + measureLineOffset(textSegmentList, i - 1);
    }

    /**
     * Returns the largest getOpacity of the segments, plus the columnWidths entry for key i - 1
     * when i is between 1 and the table size. With a paragraph at 1-based index 3, the caller
     * passes i = 2, so key 1 is read, which addText stored for the second paragraph; for the first
     * paragraph i is 0 and no entry is added.
     */
    private float measureLineOffset(TextSegmentList textSegmentList, int i) {
        float maxSpacing = 0.0f;
        // TextSegmentList is 1-based, so the loop runs from 1 to size inclusive.
        for (int i2 = 1; i2 <= textSegmentList.size(); i2++) {
            TextSegment itemAt = textSegmentList.getAt(i2);
            if (itemAt.getView().getOpacity() > maxSpacing) {
                maxSpacing = itemAt.getView().getOpacity();
            }
        }
        if (i > 0) {
            return i <= this.columnWidths.size() ? ((Float) this.columnWidths.get(i - 1)) + maxSpacing : maxSpacing;
        }
        return maxSpacing;
    }

    /**
     * Builds a fresh segment with a copy of the given paint and text; only when styled and z are
     * both true does it also get a new text run from the style result, so the layout passes false
     * for text headed to overflow.
     */
    private TextSegment createItem(String str, PaintLayer aVar, boolean z) {
        TextSegment textSegment = new TextSegment();
        textSegment.getView().copyFrom(aVar);
        textSegment.setText(str);
        if (this.styled && z) {
            textSegment.attach(this.style.getResult().appendTextRun());
        }
        return textSegment;
    }

    /**
     * Each piece of the split text becomes its own paragraph through addText, with the same paint
     * and spacing value, and each of those calls triggers its own relayout.
     */
    private void addMultiline(String str, PaintLayer aVar, float f) {
        StringUtil.replace(str, "\r", "");
        for (String str2 : StringUtil.split(str, new String[]{"\r\n", "\r", "\n"}, 0)) {
            addText(str2, aVar, f);
        }
    }

    /**
     * Uses a one-element array as an in-out index: it moves forward while the next character is a
     * space, so it stops on the last space of a run and the caller's loop increment then lands on
     * the first non-space.
     */
    private static void skipSpaces(int[] iArr, int length, String text) {
        while (iArr[0] + 1 < length && text.toCharArray()[iArr[0] + 1] == ' ') {
            iArr[0] = iArr[0] + 1;
        }
    }

    /**
     * Places the segments in textSegmentList2 as one line of pdfPageContent at height d below the
     * inner top, starting f units in. If overflowed, the segments instead lose their widgets and
     * move to the spill list textSegmentList, and false reports that nothing was placed. z marks a
     * paragraph's last line, which is never justified.
     */
    private boolean justifyLine(PdfPageContent pdfPageContent, boolean overflowed, TextSegmentList textSegmentList, TextSegmentList textSegmentList2, double d, float f, boolean z) {
        float f2 = f;
        if (overflowed) {
            Iterator it = textSegmentList2.iterator();
            while (it.hasNext()) {
                TextSegment textSegment = (TextSegment) it.next();
                textSegment.removeWidget();
                textSegmentList.add(textSegment);
            }
            return false;
        }
        if (!isJustified() || z) {
            double d2 = 0.0;
            for (int i2 = 1; i2 <= textSegmentList2.size(); i2++) {
                TextSegment itemAt = textSegmentList2.getAt(i2);
                if (this.padded) {
                    // y is measured down from the top of the inner rectangle: with inner height
                    // 100 and d = 12, y is origin y + 88.
                    itemAt.setStartPoint(new DoublePair(f2 + getOrigin().getFirst() + d2 + 2.0d, (getOrigin().getSecond() + getInnerRect().getHeight()) - d));
                } else {
                    itemAt.setStartPoint(new DoublePair(f2 + getOrigin().getFirst() + d2, (getOrigin().getSecond() + getInnerRect().getHeight()) - d));
                }
                // Segments follow each other with no gap; each advances by its own measured width.
                d2 += itemAt.measureText();
            }
        } else {
            // split the line into words and spaces, then widen the spaces to fill the width
            GrowableArrayList arrayList = new GrowableArrayList();
            int spaceCount = 0;
            double textWidth = 0.0;
            // Characters classed as punctuation by isPunctuationCategory become separate
            // SpaceTokens, and runs of the other characters from the same segment become WordRuns
            // whose widths are summed per character.
            for (int i4 = 1; i4 <= textSegmentList2.size(); i4++) {
                TextSegment itemAt2 = textSegmentList2.getAt(i4);
                WordRun wordRun = null;
                for (int i5 = 0; i5 < itemAt2.getText().length(); i5++) {
                    if (!CharCategories.isPunctuationCategory(itemAt2.getText().charAt(i5))) {
                        if (wordRun == null) {
                            wordRun = new WordRun();
                            wordRun.segment = itemAt2;
                            itemAt2.getView().lookupValue(" ");
                            arrayList.appendItem(wordRun);
                        }
                        double lookupValue = itemAt2.getView().lookupValue(SignatureUtil.repeatChar(itemAt2.getText().charAt(i5), 1));
                        wordRun.width += lookupValue;
                        textWidth += lookupValue;
                        wordRun.text = StringUtil.append(wordRun.text, itemAt2.getText().charAt(i5));
                    } else {
                        SpaceToken aVar = new SpaceToken((byte) 0);
                        aVar.segment = itemAt2;
                        double lookupValue2 = itemAt2.getView().lookupValue(" ");
                        aVar.width = lookupValue2;
                        textWidth += lookupValue2;
                        spaceCount++;
                        arrayList.appendItem(aVar);
                        wordRun = null;
                    }
                }
            }
            // Trailing separators are dropped and their widths removed, so the last word ends
            // flush with the right edge and is not followed by stretched space.
            while (arrayList.size() > 0 && arrayList.itemAt(arrayList.size() - 1) instanceof SpaceToken) {
                textWidth -= ValueConverter.coerceTo(arrayList.itemAt(arrayList.size() - 1), SpaceToken.class).width;
                arrayList.removeAt(arrayList.size() - 1);
                spaceCount--;
            }
            double width = getBounds().getWidth();
            double start = f2;
            // Example: width 200, start 0, text 170 and 3 separators give a gap of 10, added to
            // each separator's own width. With no separators left the division gives an infinite
            // or NaN gap, but no SpaceToken remains to use it.
            double gap = (width - start - textWidth) / spaceCount;
            // The original segments are detached and deleted from the end, and the line is rebuilt
            // from one new segment per word or separator.
            for (int size = textSegmentList2.size(); size > 0; size--) {
                textSegmentList2.getAt(size).removeWidget();
                textSegmentList2.delete(size);
            }
            Iterator it2 = arrayList.elementIterator();
            double d6 = 0.0;
            while (it2.hasNext()) {
                Object next = it2.next();
                WordRun aVar2 = ValueConverter.coerceTo(next, WordRun.class);
                TextSegment item;
                double advance;
                if (aVar2 != null) {
                    item = createItem(aVar2.text, aVar2.segment.getView(), true);
                    advance = aVar2.width;
                } else {
                    SpaceToken aVar3 = ValueConverter.coerceTo(next, SpaceToken.class);
                    // Every separator is drawn as a single space, whatever character produced it.
                    item = createItem(" ", aVar3.segment.getView(), true);
                    advance = aVar3.width + gap;
                }
                if (this.padded) {
                    item.setStartPoint(new DoublePair(start + getOrigin().getFirst() + d6 + 2.0d, (getOrigin().getSecond() + getInnerRect().getHeight()) - d));
                } else {
                    item.setStartPoint(new DoublePair(getOrigin().getFirst() + start + d6, (getOrigin().getSecond() + getInnerRect().getHeight()) - d));
                }
                textSegmentList2.add(item);
                d6 += advance;
            }
        }
        // Both branches end here: the positioned segments are appended to the output line.
        Iterator it3 = textSegmentList2.iterator();
        while (it3.hasNext()) {
            pdfPageContent.getItems().add((TextSegment) it3.next());
        }
        return true;
    }

    /**
     * Applies only when transform is exactly the quarter-turn matrix (0, 1, -1, 0). It raises
     * rectangle3's minY by the first segment's font scaleWidth of its spacing times the magnitude
     * of transform element 3, or element 2 when element 3 is zero. The line must have at least one
     * segment.
     */
    private void applyTransformOffset(PdfPageContent pdfPageContent, Rectangle3 rectangle3) {
        AffineTransform2 transform2 = this.transform;
        if (transform2 != null && transform2.getA() == 0.0d && this.transform.getB() == 1.0d && this.transform.getC() == -1.0d && this.transform.getD() == 0.0d) {
            PdfFont aVar = pdfPageContent.getItems().getAt(1).getWidget().getView().getLabelStyle();
            double c = pdfPageContent.getItems().getAt(1).getWidget().getView().getSpacing();
            double d = pdfPageContent.getItems().getAt(1).getWidget().getView().getTransform().toArray()[3];
            double[] r = pdfPageContent.getItems().getAt(1).getWidget().getView().getTransform().toArray();
            rectangle3.setMinY(rectangle3.getMinY() + aVar.scaleWidth(c * MathUtils.abs(d != 0.0d ? r[3] : r[2])));
        }
    }

    /**
     * Copies only the style, z-index and rotation of a paragraph, not its segments; callers delete
     * a first item if the copy has one, so it starts with no segments.
     */
    private static PdfPageContent copyParagraph(PdfPageContent pdfPageContent) {
        PdfPageContent pdfPageContent2 = new PdfPageContent();
        if (pdfPageContent.getStyle() != null) {
            pdfPageContent2.setStyle((Rectangle2) pdfPageContent.getStyle().getValue2());
        }
        pdfPageContent2.setZIndex(pdfPageContent.getZIndex());
        pdfPageContent2.setRotation(pdfPageContent.getRotation());
        return pdfPageContent2;
    }

    /**
     * Rebuilds lines and overflowLines from paragraphs, then computes the block rectangles, shifts
     * every segment for alignment and redraws when styled. Every setter and add method calls it,
     * so each change lays out all paragraphs again.
     */
    private void relayout(boolean force) {
        this.innerRect = null;
        this.origin = null;
        // With pending set and layoutState at 0, it returns after clearing the caches, leaving the
        // previous lines in place.
        if (this.pending && this.layoutState == 0) {
            return;
        }
        this.layoutState = 0;
        // Both output lists are emptied from the end, segments before their fragment, because the
        // lists are 1-based and deleting from the front would shift the indices still to be
        // visited.
        for (int size = this.lines.size(); size > 0; size--) {
            for (int size1 = this.lines.getFragment(size).getItems().size(); size1 > 0; size1--) {
                this.lines.getFragment(size).getItems().delete(size1);
            }
            this.lines.delete(size);
        }
        for (int size = this.overflowLines.size(); size > 0; size--) {
            for (int size1 = this.overflowLines.getFragment(size).getItems().size(); size1 > 0; size1--) {
                this.overflowLines.getFragment(size).getItems().delete(size1);
            }
            this.overflowLines.delete(size);
        }
        double totalHeight;
        if (getMode().getValue() == 0) {
            // one output line per paragraph, no wrapping
            boolean overflowed = false;
            boolean firstLine = true;
            totalHeight = 0.0;
            // Until overflow first occurs, every paragraph adds exactly one line, so a paragraph's
            // index equals its line's position in lines; the delete(index) below relies on this.
            for (int index = 1; index <= this.paragraphs.size(); index++) {
                PdfPageContent paragraph = this.paragraphs.getFragment(index);
                if (overflowed) {
                    moveToOverflow(paragraph);
                } else {
                    PdfPageContent line = copyParagraph(paragraph);
                    if (line.getItems().size() > 0) {
                        line.getItems().delete(1);
                    }
                    if (this.styled) {
                        line.attachSource(this.style);
                    }
                    this.lines.addFragment(line);
                    double lineHeight = 0.0;
                    // Segments are recreated through createItem rather than moved, so the source
                    // paragraph keeps its own segments.
                    for (int i4 = 1; i4 <= paragraph.getItems().size(); i4++) {
                        TextSegment segment = paragraph.getItems().getAt(i4);
                        String text = segment.getText();
                        PaintLayer view = segment.getView();
                        TextSegment item = createItem(text, view, true);
                        line.getItems().add(item);
                        line.getBounds();
                        if (lineHeight < item.getView().getHardness()) {
                            lineHeight = item.getView().getHardness();
                        }
                    }
                    line.getPageState().copyAttributes(paragraph.getPageState(), true);
                    // totalHeight runs down from the inner top: the line's tallest getHardness
                    // plus its paragraph gap, so a segment's y is the inner top minus everything
                    // laid out so far including this line.
                    totalHeight += lineHeight + measureLineOffset(line.getItems(), index - 1);
                    float spacing = getSpacing(firstLine);
                    double x = 0.0;
                    for (int i5 = 1; i5 <= line.getItems().size(); i5++) {
                        TextSegment item = line.getItems().getAt(i5);
                        if (this.padded) {
                            item.setStartPoint(new DoublePair(spacing + getOrigin().getFirst() + x + 2.0, getOrigin().getSecond() + getInnerRect().getHeight() - totalHeight));
                        } else {
                            item.setStartPoint(new DoublePair(spacing + getOrigin().getFirst() + x, getOrigin().getSecond() + getInnerRect().getHeight() - totalHeight));
                        }
                        x += item.measureText();
                    }
                    // This per-line padding is removed once after the loop, so only the gaps
                    // between lines keep it.
                    if (this.padded) {
                        totalHeight += 2.0;
                    }
                    // The line that crossed the inner height moves as a whole into a new overflow
                    // fragment, and every later paragraph goes there through moveToOverflow.
                    if (this.overflow && totalHeight > getInnerRect().getHeight()) {
                        PdfPageContent rest = copyParagraph(paragraph);
                        if (rest.getItems().size() > 0) {
                            rest.getItems().delete(1);
                        }
                        for (int size = line.getItems().size(); size > 0; size--) {
                            rest.getItems().add(line.getItems().getAt(1));
                            line.getItems().delete(1);
                        }
                        this.lines.delete(index);
                        if (rest.getItems().size() > 0) {
                            this.overflowLines.addFragment(rest);
                        }
                        overflowed = true;
                    }
                    firstLine = false;
                }
            }
        } else {
            // wrap the segments of each paragraph at the inner width
            boolean overflowed = false;
            boolean firstLine = true;
            totalHeight = 0.0;
            for (int index = 1; index <= this.paragraphs.size(); index++) {
                PdfPageContent paragraph = this.paragraphs.getFragment(index);
                if (overflowed) {
                    moveToOverflow(paragraph);
                    continue;
                }
                PdfPageContent line = copyParagraph(paragraph);
                if (line.getItems().size() > 0) {
                    line.getItems().delete(1);
                }
                if (this.styled) {
                    line.attachSource(this.style);
                }
                this.lines.addFragment(line);
                TextSegmentList spill = new TextSegmentList();
                if (spill.size() > 0) {
                    spill.delete(1);
                }
                // lineWidth tracks how far along the current line the text has reached, starting
                // at the indent, and carries over from one segment to the next.
                double lineWidth = getSpacing(firstLine);
                TextSegmentList current = new TextSegmentList();
                boolean placed = false;
                for (int i2 = 1; i2 <= paragraph.getItems().size(); i2++) {
                    TextSegment segment = paragraph.getItems().getAt(i2);
                    PaintLayer view = segment.getView();
                    String text = segment.getText();
                    int length = text.length();
                    double maxWidth = getInnerRect().getWidth();
                    TextSegment item;
                    // Once this paragraph has overflowed, the rest of each segment's text goes to
                    // the spill without measuring or styling.
                    if (overflowed) {
                        item = createItem(text, view, !overflowed);
                    } else {
                        double wordWidth = 0.0;
                        String word = "";
                        // Characters are added to word one at a time, and the width measured char
                        // by char, until the line width plus the word reaches the inner width.
                        for (int i3 = 0; i3 < length; i3++) {
                            if (word.equals("")) {
                                wordWidth = 0.0;
                            }
                            word = StringUtil.append(word, text.charAt(i3));
                            wordWidth += segment.getView().lookupValue(SignatureUtil.repeatChar(text.charAt(i3), 1));
                            // A break needs at least two characters, and a word ending in a single
                            // '-' does not break there, while one ending in "--" still does.
                            if (lineWidth + wordWidth >= maxWidth && word.length() > 1 && (word.charAt(word.length() - 1) != '-'
                                    || word.length() >= 2 && word.charAt(word.length() - 2) == '-')) {
                                boolean hyphenate;
                                if (getMode().getValue() == 2) {
                                    // break at the last word boundary if there is one
                                    int breakAt;
                                    // Scans back for the last separator character; for "hello wor"
                                    // it stops at index 5, i3 moves back 3, word becomes "hello ",
                                    // and skipSpaces then skips any further spaces.
                                    for (breakAt = word.length() - 1; breakAt > 0
                                            && !CharCategories.isPunctuationCategory(word.charAt(breakAt)); breakAt--) {}
                                    if (breakAt > 0 && breakAt < word.length() - 1) {
                                        if (breakAt < word.length() - 1) {
                                            i3 -= word.length() - breakAt - 1;
                                            breakAt++;
                                            word = SignatureUtil.substringAt(word, 0, breakAt);
                                        } else {
                                            word = SignatureUtil.substringAt(word, 0, breakAt);
                                        }
                                        int[] position = {i3};
                                        skipSpaces(position, length, text);
                                        i3 = position[0];
                                        hyphenate = false;
                                    } else {
                                        hyphenate = true;
                                    }
                                } else {
                                    hyphenate = true;
                                }
                                String cut;
                                int resume;
                                // Cut from the end one character per pass; when the last two are
                                // letters, the last one is replaced by the hyphen, after removing
                                // the hyphen added on the pass before. Example: "abcdef" becomes
                                // "abcde-" with last = i3 - 1, so the next line starts at 'f'. If
                                // that is still too wide, it becomes "abcd-" and the next line
                                // starts at 'e'. The loop stops once the cut fits or is at most
                                // one character long.
                                if (hyphenate) {
                                    // drop characters from the end (adding the hyphen between letters) until it fits
                                    cut = word;
                                    int last = i3;
                                    boolean firstPass = true;
                                    while (true) {
                                        if (!firstPass && SignatureUtil.indexOfFrom(cut, this.hyphen,
                                                cut.length() - this.hyphen.length()) > 0) {
                                            cut = StringUtil.remove(cut, cut.length() - this.hyphen.length(),
                                                    this.hyphen.length());
                                        }
                                        if (this.hyphen.length() > 0 && cut.length() > 2
                                                && CharCategories.isLetterCategory(cut.charAt(cut.length() - 2))
                                                && CharCategories.isLetterCategory(cut.charAt(cut.length() - 1))) {
                                            String shortened = StringUtil.remove(cut, cut.length() - 1, 1);
                                            cut = StringUtil.insert(shortened, shortened.length(), this.hyphen);
                                        } else {
                                            cut = StringUtil.remove(cut, cut.length() - 1, 1);
                                        }
                                        last--;
                                        if (!(lineWidth + segment.getView().lookupValue(cut) >= maxWidth) || cut.length() <= 1) {
                                            int[] position = {last};
                                            skipSpaces(position, length, text);
                                            resume = position[0];
                                            break;
                                        }
                                        firstPass = false;
                                    }
                                } else {
                                    cut = word;
                                    resume = i3;
                                }
                                // The cut piece closes the current line; its height is added
                                // before the overflow test, so the line that crosses the limit is
                                // the one spilled.
                                TextSegment piece = createItem(cut, view, !overflowed);
                                current.add(piece);
                                totalHeight += measureLineExtent(index, current);
                                overflowed = this.overflow && totalHeight > getInnerRect().getHeight();
                                // On overflow the spilled piece keeps the whole word, and the
                                // remaining text starts after i3, so no characters are lost or
                                // hyphenated in the spill.
                                if (overflowed) {
                                    piece.setText(word);
                                    resume = i3 + 1;
                                }
                                placed |= justifyLine(line, overflowed, spill, current, totalHeight, getSpacing(firstLine), false);
                                if (this.padded) {
                                    totalHeight += 2.0;
                                }
                                current = new TextSegmentList();
                                lineWidth = getSpacing(false);
                                // Overflow ends the character loop by setting i3 to the last index
                                // and turns the rest of the segment into one word; otherwise i3 =
                                // resume lets the loop's increment continue just after the cut.
                                if (overflowed) {
                                    word = SignatureUtil.substringAt(text, resume, length - resume);
                                    i3 = length - 1;
                                    firstLine = false;
                                } else {
                                    word = "";
                                    firstLine = false;
                                    i3 = resume;
                                }
                            }
                        }
                        // Whatever is left of the segment stays on the open line; its width counts
                        // toward lineWidth only while the paragraph still fits.
                        item = createItem(word, view, !overflowed);
                        if (!overflowed) {
                            lineWidth += item.getView().lookupValue(word);
                        }
                    }
                    current.add(item);
                }
                totalHeight += measureLineExtent(index, current);
                overflowed = this.overflow && totalHeight > getInnerRect().getHeight();
                // The last line of a paragraph is placed with z true, so it is never justified. If
                // neither it nor any earlier wrapped line was placed, the empty output line is
                // removed at index, which is its position because lines stop growing after the
                // first overflow.
                boolean kept = placed | justifyLine(line, overflowed, spill, current, totalHeight, getSpacing(firstLine), true);
                if (this.padded) {
                    totalHeight += 2.0;
                }
                line.getPageState().copyAttributes(paragraph.getPageState(), true);
                if (!kept) {
                    this.lines.delete(index);
                }
                new TextSegmentList();
                // Everything moved to the spill during this paragraph becomes one overflow
                // fragment that reuses the same segment objects.
                if (spill.size() > 0) {
                    PdfPageContent rest = copyParagraph(paragraph);
                    if (rest.getItems().size() > 0) {
                        rest.getItems().delete(1);
                    }
                    Iterator iterator = spill.iterator();
                    while (iterator.hasNext()) {
                        TextSegment spilled = (TextSegment) iterator.next();
                        rest.getItems().add(spilled);
                    }
                    this.overflowLines.addFragment(rest);
                }
                firstLine = false;
            }
        }
        double maxLineWidth;
        // With no lines, both sizes fall to zero, and vertical alignment then gives a zero-height
        // layoutRect.
        if (this.lines.size() <= 0) {
            maxLineWidth = 0.0;
            totalHeight = 0.0;
        } else {
            if (this.padded) {
                totalHeight -= 2.0;
            }
            maxLineWidth = this.lines.getFragment(1).getBounds().getWidth();
            Iterator<PdfPageContent> iterator = this.lines.iterator();
            while (iterator.hasNext()) {
                double width = iterator.next().getBounds().getWidth();
                if (width > maxLineWidth) {
                    maxLineWidth = width;
                }
            }
        }
        double shiftX = 0.0;
        double shiftY = 0.0;
        Rectangle3 inner = new Rectangle3(getInnerRect().getMinX(), getInnerRect().getMinY(), getInnerRect().getMaxX(), getInnerRect().getMaxY());
        this.layoutRect = inner;
        if (this.verticalAlign == 1) {
            this.layoutRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY() + (this.layoutRect.getHeight() - totalHeight), this.layoutRect.getMaxX(), this.layoutRect.getMaxY());
        } else if (this.verticalAlign == 2) {
            // Centring example: inner height 100 and text height 40 give top = 30 and shiftY = 30
            // - 60 = -30, moving lines from the upper 60..100 band to 30..70.
            double top = (inner.getMaxY() - this.layoutRect.getMinY() - totalHeight) / 2.0;
            shiftY = top - (this.layoutRect.getHeight() - totalHeight);
            this.layoutRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY() + top, this.layoutRect.getMaxX(), this.layoutRect.getMinY() + top + totalHeight);
        } else if (this.verticalAlign == 0 || this.verticalAlign == 3) {
            // The lines were placed against the inner top, so this shift moves them down by the
            // unused height, putting the block at minY.
            shiftY = -(inner.getMaxY() - this.layoutRect.getMinY() - totalHeight);
            this.layoutRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY(), this.layoutRect.getMaxX(), this.layoutRect.getMinY() + totalHeight);
        }
        // When padded the frame is taken here, before horizontal narrowing, so the border spans
        // the full inner width.
        if (this.padded) {
            this.frameRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY(), this.layoutRect.getMaxX(), this.layoutRect.getMaxY());
        }
        if (this.alignment == 0 || this.alignment == 1) {
            this.layoutRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY(), this.layoutRect.getMinX() + maxLineWidth, this.layoutRect.getMaxY());
        } else if (this.alignment == 2) {
            shiftX = (this.layoutRect.getMaxX() - this.layoutRect.getMinX() - maxLineWidth) / 2.0;
            this.layoutRect = new Rectangle3(this.layoutRect.getMinX() + shiftX, this.layoutRect.getMinY(), this.layoutRect.getMinX() + shiftX + maxLineWidth, this.layoutRect.getMaxY());
        } else if (this.alignment == 3) {
            shiftX = this.layoutRect.getMaxX() - this.layoutRect.getMinX() - maxLineWidth;
            this.layoutRect = new Rectangle3(this.layoutRect.getMinX() + shiftX, this.layoutRect.getMinY(), this.layoutRect.getMaxX(), this.layoutRect.getMaxY());
        }
        // layoutRect is clipped to the intersection with bounds.
        this.layoutRect = new Rectangle3(Math.max(this.layoutRect.getMinX(), this.bounds.getMinX()), Math.max(this.layoutRect.getMinY(), this.bounds.getMinY()),
                Math.min(this.layoutRect.getMaxX(), this.bounds.getMaxX()), Math.min(this.layoutRect.getMaxY(), this.bounds.getMaxY()));
        if (!this.padded) {
            this.frameRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY(), this.layoutRect.getMaxX(), this.layoutRect.getMaxY());
        }
        this.lastLayoutRect = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY(), getBounds().getMaxX(), this.layoutRect.getMaxY());
        // The alignment shift is applied to the start point of every placed segment; overflow
        // segments are left as they are.
        if (shiftX != 0.0 || shiftY != 0.0) {
            Iterator<PdfPageContent> iterator = this.lines.iterator();
            while (iterator.hasNext()) {
                Iterator items = iterator.next().getItems().iterator();
                while (items.hasNext()) {
                    TextSegment item = (TextSegment) items.next();
                    item.setStartPoint(new DoublePair(item.getStartPoint().getFirst() + shiftX, item.getStartPoint().getSecond() + shiftY));
                }
            }
        }
        if (this.styled) {
            renderLines();
        }
    }

    /**
     * The first line of the whole layout gets no indent; every other line gets leadingSpace.
     */
    private float getSpacing(boolean z) {
        if (z) {
            return 0.0f;
        }
        return this.leadingSpace;
    }

    /**
     * Moves a paragraph's existing segment objects, without recreating them, into one new overflow
     * fragment; a paragraph with no segments adds nothing.
     */
    private void moveToOverflow(PdfPageContent pdfPageContent) {
        PdfPageContent copyParagraph = copyParagraph(pdfPageContent);
        if (copyParagraph.getItems().size() > 0) {
            copyParagraph.getItems().delete(1);
        }
        for (int size = 1; size <= pdfPageContent.getItems().size(); size++) {
            copyParagraph.getItems().add(pdfPageContent.getItems().getAt(size));
        }
        if (copyParagraph.getItems().size() > 0) {
            this.overflowLines.addFragment(copyParagraph);
        }
    }

    /**
     * Public readers call this so a deferred layout is finished before they see lines or
     * rectangles.
     */
    private void flushPending() {
        if (this.pending) {
            relayout(true);
        }
    }

    /**
     * Builds text groups from the current layout and then always calls renderBlock. trim is 1 only
     * when padded and the right inset is 0, since lastLayoutRect ends at the bounds edge and the
     * inner rectangle ends there only then. Modes other than 0 and 1 build no text groups.
     */
    private void renderLines() {
        Rectangle3 last = this.lastLayoutRect;
        if (last != null) {
            int trim;
            if (last.getMaxX() == getInnerRect().getMaxX() && this.padded) {
                trim = 1;
            } else {
                trim = 0;
            }
            int i = this.renderMode;
            if (i != 0) {
                if (i == 1) {
                    // Every existing group slot is cleared first, because the number of lines can
                    // shrink between layouts.
                    if (this.renderers.size() > 0) {
                        for (int size = this.renderers.size() - 1; size >= 0; size--) {
                            ShapeElement.clearPrimary((ShapeElement.PendingOps) this.renderers.itemAt(size), this.style.getResult());
                        }
                    }
                    Iterator<PdfPageContent> it = getLines().iterator();
                    // i2 also advances past empty lines, so renderer slot k always pairs with the
                    // k-th line.
                    int i2 = 0;
                    while (it.hasNext()) {
                        PdfPageContent next = it.next();
                        if (next.getItems().size() > 0) {
                            if (this.renderers.size() < i2 + 1) {
                                this.renderers.appendItem(new ShapeElement.PendingOps());
                            }
                            ShapeElement[] elementArr = new ShapeElement[next.getItems().size()];
                            for (int i3 = 0; i3 < next.getItems().size(); i3++) {
                                elementArr[i3] = next.getItems().getSegment(i3 + 1).getWidget();
                            }
                            hashCode();
                            this.version++;
                            double maxY = -2.147483648E9d;
                            double minY = 2.147483647E9d;
                            Iterator it2 = next.getItems().iterator();
                            while (it2.hasNext()) {
                                double y = ((TextSegment) it2.next()).getStartPoint().getSecond();
                                if (maxY < y) {
                                    maxY = y;
                                }
                                if (minY > y) {
                                    minY = y;
                                }
                            }
                            // The group's vertical extent runs from the lowest start y to the
                            // highest start y plus the first segment's computeAngleDelta.
                            double top = maxY + next.getItems().getAt(1).getView().computeAngleDelta();
                            Rectangle3 r = new Rectangle3(this.lastLayoutRect.getMinX(), minY, this.lastLayoutRect.getMaxX() - trim, top);
                            applyTransformOffset(next, r);
                            ShapeElement.buildGroupEnds((ShapeElement.PendingOps) this.renderers.itemAt(i2), this.style.getResult(), elementArr, r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight());
                        }
                        i2++;
                    }
                }
            } else if (getLines().size() > 0) {
                ShapeElement[] itemsAsShapeElementArray2 = collectRenderers();
                if (itemsAsShapeElementArray2.length > 0) {
                    // Two extra units are added on the right when the last widget's slant is
                    // positive.
                    double extra = itemsAsShapeElementArray2[itemsAsShapeElementArray2.length - 1].slant > 0.0d ? 2.0d : 0.0d;
                    Rectangle3 r2 = new Rectangle3(this.lastLayoutRect.getMinX(), this.lastLayoutRect.getMinY(), this.lastLayoutRect.getMaxX() - trim + extra, this.lastLayoutRect.getMaxY());
                    applyTransformOffset(this.lines.getFragment(1), r2);
                    hashCode();
                    ShapeElement.buildGroupEnds(this.textObject, this.style.getResult(), itemsAsShapeElementArray2, r2.getMinX(), r2.getMinY(), r2.getWidth(), r2.getHeight());
                }
            }
        }
        renderBlock();
    }

    /**
     * Draws a fill in borderStyle behind the text, but only when frameRect has been set and
     * borderStyle's ARGB value is non-zero. grow is 1 when frameRect ends before bounds' right
     * edge. Mode 1 fills one band per line, mode 0 one rectangle for all lines, and other modes
     * draw nothing.
     */
    private void renderBlock() {
        Rectangle3 frame = this.frameRect;
        if (frame != null) {
            int grow;
            if (frame.getMaxX() < this.bounds.getMaxX()) {
                grow = 1;
            } else {
                grow = 0;
            }
            if (this.borderStyle.toArgb() != 0) {
                int i = this.renderMode;
                if (i != 0) {
                    if (i == 1) {
                        if (this.renderers.size() > 0) {
                            for (int size = this.renderers.size() - 1; size >= 0; size--) {
                                ShapeElement.clearSecondary((ShapeElement.PendingOps) this.renderers.itemAt(size), this.style.getResult());
                            }
                        }
                        Iterator<PdfPageContent> it = getLines().iterator();
                        int i2 = 0;
                        while (it.hasNext()) {
                            PdfPageContent next = it.next();
                            if (this.renderers.size() < i2 + 1) {
                                this.renderers.appendItem(new ShapeElement.PendingOps());
                            }
                            ShapeElement[] elementArr = new ShapeElement[next.getItems().size()];
                            for (int i3 = 0; i3 < next.getItems().size(); i3++) {
                                elementArr[i3] = next.getItems().getSegment(i3 + 1).getWidget();
                            }
                            double maxY = -2.147483648E9d;
                            double minY = 2.147483647E9d;
                            Iterator it2 = next.getItems().iterator();
                            while (it2.hasNext()) {
                                double y = ((TextSegment) it2.next()).getStartPoint().getSecond();
                                if (maxY < y) {
                                    maxY = y;
                                }
                                if (minY > y) {
                                    minY = y;
                                }
                            }
                            double top = maxY + next.getItems().getAt(1).getView().computeAngleDelta();
                            if (this.padded) {
                                // When padded each line's band reaches 2 units beyond its lowest
                                // and highest start y and spans the frame width.
                                Rectangle3 r = new Rectangle3(this.frameRect.getMinX(), minY - 2.0d, this.frameRect.getMinX() + this.frameRect.getWidth() + grow, top + 2.0d);
                                applyTransformOffset(next, r);
                                ShapeElement.layoutChain((ShapeElement.PendingOps) this.renderers.itemAt(i2), PaintLayer.fromColor(this.borderStyle), this.style.getResult(), elementArr, r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight());
                            } else {
                                ShapeElement.layoutChain((ShapeElement.PendingOps) this.renderers.itemAt(i2), PaintLayer.fromColor(this.borderStyle), this.style.getResult(), elementArr, this.layoutRect.getMinX(), minY, this.layoutRect.getWidth() + grow, MathUtils.abs(top - minY));
                            }
                            i2++;
                        }
                        return;
                    }
                    return;
                }
                ShapeElement[] itemsAsShapeElementArray = collectRenderers();
                if (this.padded) {
                    // The padded single-group fill uses layoutRect with 2 units of margin above
                    // and below.
                    Rectangle3 r2 = new Rectangle3(this.layoutRect.getMinX(), this.layoutRect.getMinY() - 2.0d, this.layoutRect.getMinX() + this.layoutRect.getWidth() + grow, this.layoutRect.getMinY() + MathUtils.abs(this.layoutRect.getHeight()) + 2.0d);
                    applyTransformOffset(this.lines.getFragment(1), r2);
                    ShapeElement.layoutChain(this.textObject, PaintLayer.fromColor(this.borderStyle), this.style.getResult(), itemsAsShapeElementArray, r2.getMinX(), r2.getMinY(), r2.getWidth(), r2.getHeight());
                    return;
                }
                ShapeElement.layoutChain(this.textObject, PaintLayer.fromColor(this.borderStyle), this.style.getResult(), itemsAsShapeElementArray, this.frameRect.getMinX(), this.frameRect.getMinY(), this.frameRect.getWidth() + grow, Math.abs(this.frameRect.getHeight()));
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    final TextFragmentList getLines() {
        flushPending();
        return this.lines;
    }

    final TextFragmentList getOverflowLines() {
        flushPending();
        return this.overflowLines;
    }

    public final void setMode(IndexHolder indexHolder) {
        this.mode = indexHolder;
        relayout(true);
    }

    public final void setAlignment(int i) {
        this.alignment = i;
        relayout(true);
    }

    public final void setInsets(Rectangle2 rectangle2) {
        this.insets = rectangle2;
        relayout(true);
    }

    /**
     * Resets offset to the new minimum corner as well, so origin follows the bounds.
     */
    public final void setBounds(Rectangle3 rectangle3) {
        this.bounds = rectangle3;
        this.offset = new DoublePair(rectangle3.getMinX(), this.bounds.getMinY());
        relayout(true);
    }

    public final void setVerticalAlign(int i) {
        this.verticalAlign = i;
        relayout(true);
    }

    /**
     * Uses the paragraph's own page state as its paint and adds no extra spacing.
     */
    public final void add(PdfPageContent pdfPageContent) {
        addParagraph(pdfPageContent, pdfPageContent.getPageState(), 0.0f);
    }

    /**
     * Text with a line break, as detected by StringUtil.containsAny, is split into new paragraphs
     * by addMultiline and the given object is not stored. Otherwise it receives the paint and is
     * stored, with f recorded under its 0-based index for measureLineOffset.
     */
    public final void addParagraph(PdfPageContent pdfPageContent, PaintLayer aVar, float f) {
        if (StringUtil.containsAny(pdfPageContent.getText(), "\r\n")) {
            addMultiline(pdfPageContent.getText(), aVar, f);
        } else {
            pdfPageContent.getPageState().copyFrom(aVar);
            this.paragraphs.addFragment(pdfPageContent);
            synchronized (this.columnWidths.getSyncRoot()) {
                this.columnWidths.addOrReplace(this.paragraphs.size() - 1, f);
            }
        }
        relayout(true);
    }

    /**
     * Wraps the string in a new PdfPageContent and follows the same rules as addParagraph, so the
     * two stay consistent about splitting and spacing keys.
     */
    public final void addText(String str, PaintLayer aVar, float f) {
        if (StringUtil.containsAny(str, "\r\n")) {
            addMultiline(str, aVar, f);
            return;
        }
        PdfPageContent pdfPageContent = new PdfPageContent(str);
        pdfPageContent.getPageState().copyFrom(aVar);
        this.paragraphs.addFragment(pdfPageContent);
        synchronized (this.columnWidths.getSyncRoot()) {
            this.columnWidths.addOrReplace(this.paragraphs.size() - 1, f);
        }
        relayout(true);
    }

    public final IndexHolder getMode() {
        return this.mode;
    }

    public final boolean isJustified() {
        return this.alignment == 4;
    }

    public final Rectangle2 getInsets() {
        return this.insets;
    }

    public final DoublePair getOffset() {
        return this.offset;
    }

    public final Rectangle3 getBounds() {
        return this.bounds;
    }

    public final Rectangle3 getLayoutRect() {
        flushPending();
        return this.layoutRect;
    }

    /**
     * Marks the layout styled, attaches the style to existing lines and draws immediately, without
     * a new layout.
     */
    final void setStyle(ChartLayout chartLayout) {
        this.style = chartLayout;
        this.styled = true;
        Iterator<PdfPageContent> it = this.lines.iterator();
        while (it.hasNext()) {
            it.next().attachSource(chartLayout);
        }
        renderLines();
    }

    /**
     * Stored without a relayout; takes effect at the next mutation.
     */
    final void setHyphen(String str) {
        this.hyphen = str;
    }

    /**
     * Stored without a relayout, so the current lines keep their overflow state until the next
     * mutation.
     */
    final void setOverflow(boolean z) {
        this.overflow = z;
    }

    /**
     * One separator character found during justification, with the segment it came from and its
     * measured space width.
     */
    class SpaceToken {
        public TextSegment segment;
        public double width;

        private SpaceToken() {
        }

        SpaceToken(byte b) {
            this();
        }
    }

    /**
     * Run of consecutive non-separator characters from one segment, with their summed
     * per-character width.
     */
    class WordRun {
        public TextSegment segment;
        public String text;
        public double width;

        public WordRun() {
            this.text = "";
            this.width = 0.0;
        }
    }

    /**
     * Defaults: mode 0 (one line per paragraph), alignment 1, verticalAlign 3, hyphen "-", no
     * overflow, bounds from (0,0) to (500,800) with offset at its minimum corner.
     */
    public TextLayout2() {
        this.transform = null;
        this.verticalAlign = 3;
        this.alignment = 1;
        this.borderStyle = ArgbColor.toRgba(ArgbColor.DEFAULT.cloneValue());
        this.hyphen = "-";
        this.overflow = false;
        this.pending = false;
        this.layoutState = 0;
        this.leadingSpace = 0.0f;
        this.padded = false;
        this.renderMode = 0;
        this.textObject = new ShapeElement.PendingOps();
        this.renderers = new GrowableArrayList();
        this.styled = false;
        this.lines = new TextFragmentList();
        this.overflowLines = new TextFragmentList();
        this.paragraphs = new TextFragmentList();
        this.columnWidths = new DoubleHashTable();
        this.mode = new IndexHolder(0);
        this.offset = new DoublePair(0.0d, 0.0d);
        this.bounds = new Rectangle3(0.0d, 0.0d, 500.0d, 800.0d);
        this.insets = new Rectangle2();
        this.version = 0;
    }
}
