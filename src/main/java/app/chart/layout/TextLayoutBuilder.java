/*
 * Joins the raw text of shape elements into one searchable string and finds which elements a text
 * or pattern match covers. The constructor walks the elements in order, inserts a line break or a
 * space between pieces based on their positions, records where whole pieces start, and stores the
 * result in a DualText. findPortions searches that string from a caller-held cursor. It maps each
 * match back to element indexes through locate and, when a bounds rectangle is set, keeps only
 * matches inside it.
 */
package app.chart.layout;

import app.forms.RectHolder;
import app.forms.Rectangle3;
import a.a.a.x5.b.a.array.StringHelper;
import app.collections3.GrowableArrayList;
import app.collections4.ObjectList;
import a.a.a.x5.c.a.regex.Match;
import a.a.a.x5.c.a.regex.RegexPattern;
import app.pdf.graph.SignatureUtil;

import android.util.Log;

import java.util.Iterator;
import java.util.regex.PatternSyntaxException;

final class TextLayoutBuilder extends ChartItemBase {
    /**
     * Offsets in the joined text where each recorded piece begins, in ascending order; locate
     * depends on this order.
     */
    private Integer[] lineStarts;
    private DualText text = new DualText();

    public TextLayoutBuilder(ObjectList<ShapeElement> shapeElements, Rectangle3 rect, boolean onlyInside) {
        super(shapeElements, rect);
        GrowableArrayList starts = new GrowableArrayList();
        StringBuilder fullText = new StringBuilder();
        ShapeElement prevObj = null;
        Iterator iterator = shapeElements.iterator();
        ShapeElement obj;
        // -Double.MAX_VALUE marks that no piece has been taken yet
        double prevHeight = -Double.MAX_VALUE;
        double prevTop = -Double.MAX_VALUE;
        double prevX = -Double.MAX_VALUE;
        while (iterator.hasNext()) {
            obj = (ShapeElement) iterator.next();
            int pos = fullText.length();
            double x = obj.getX(0);
            double top = obj.getTop(0);
            double height = obj.getHeight();
            // diff is 20% of the piece height, so vertical offsets within the remaining 80% count
            // as the same line.
            double diff = 0.2D * height;
            // A piece is dropped only when onlyInside is set, the rectangle is not normalized, and
            // the piece's vertical span leaves the rectangle.
            if (!onlyInside || rect.isNormalized() || top >= rect.getMinY() && top + height <= rect.getMaxY()) {
                int prevPos = fullText.length();
                // space is 150/1000 of the font size (1.5 for size 10), passed through toLayoutX.
                double space = obj.toLayoutX(obj.getView().getFontSize() * 150.0D / 1000.0D);
                // Example: previous top 100 and height 10 give 108, so a top of 109 starts a new
                // line while 107 does not; pos moves past the two inserted characters.
                if (prevX != -Double.MAX_VALUE && (obj.getTop(0) + (height - diff) < prevTop || prevTop + (prevHeight - diff) < obj.getTop(0))) {
                    pos += 2;
                    fullText.append("\r\n");
                } else if (prevObj != null && prevObj.getState().getRawText().length() > 0 && prevObj.getState().getRawText().toCharArray()[prevObj.getState().getRawText().length() - 1] != ' ' && obj.getState().getRawText().length() > 0 && obj.getState().getRawText().toCharArray()[0] != ' ' && x - prevX > Math.min(Math.abs(prevObj.toLayoutX(prevObj.getView().getFontSize() * 150.0D / 1000.0D)), Math.abs(space))) {
                    ++pos;
                    fullText.append(" ");
                }

                // In clipped mode, only characters whose x and one-character width fit within the
                // rectangle's x range are copied, and no start offset is recorded.
                if (onlyInside && !rect.isNormalized()) {
                    for (int i = 0; i < obj.getState().getRawText().length(); ++i) {
                        if (obj.getX(i) >= rect.getMinX() && obj.getX(i) + obj.measureSpan(i, i, false) <= rect.getMaxX()) {
                            fullText.append(obj.getState().getRawText().toCharArray()[i]);
                        }
                    }
                } else {
                    starts.appendItem(pos);
                    fullText.append(obj.getState().getRawText());
                }

                // Previous-piece state moves on only when something was appended, so empty or
                // fully clipped pieces do not affect later spacing or line decisions.
                if (prevPos != fullText.length()) {
                    prevX = x + obj.getLength(true);
                    prevObj = obj;
                    prevTop = top;
                    prevHeight = height;
                }
            }
        }

        this.lineStarts = new Integer[starts.size()];
        int idx = 0;

        for (Integer start : (Iterable<Integer>) starts) {
            this.lineStarts[idx++] = start;
        }

        // Setting the text as raw also derives its plain and final forms.
        this.text.setRawText(fullText.toString());
    }

    // Maps a position in the joined text to the piece index and the offset inside that piece.
    private void locate(int pos, int[] line, int[] column) {
        // The last piece has no upper bound: with starts 0, 6 and 12, position 8 gives piece 1,
        // offset 2, and 20 gives piece 2, offset 8. A position before the first start, such as -1,
        // yields -1 for both.
        for (int l = 0; l < this.lineStarts.length; l++) {
            if (pos >= this.lineStarts[l]
                    && (l == this.lineStarts.length - 1 || pos < this.lineStarts[l + 1])) {
                line[0] = l;
                column[0] = pos - this.lineStarts[l];
                return;
            }
        }

        column[0] = -1;
        line[0] = -1;
    }

    private void searchText(String pattern, int startIdx, RegexPattern extPattern, int[] match, int[] matchLen, String[] matchValue) {
        try {
            if (extPattern == null) {
                // A pattern is compiled only when none is passed in; the option flag depends on
                // RectHolder.isEnabled().
                extPattern = new RegexPattern(pattern, RectHolder.isEnabled() ? 40 : 8);
            }

            // U+2006 and U+2008 are replaced one for one, so match offsets still index the raw
            // text; a zero-length match counts as no match.
            Match regmatch = extPattern.find(this.text.getRawText().replace('\u2006', ' ').replace('\u2008', ' '), startIdx);
            if (regmatch.isMatched() && regmatch.length() > 0) {
                match[0] = regmatch.start();
                matchLen[0] = regmatch.length();
                matchValue[0] = regmatch.value();
                return;
            }

        } catch (PatternSyntaxException e) {
            // For an invalid pattern, the search falls back to a plain substring search from
            // startIdx.
            Log.i("Pagecraft", "Exception occur", e);
            if (this.text.getRawText().substring(startIdx).contains(pattern)) {
                match[0] = startIdx + this.text.getRawText().substring(startIdx).indexOf(pattern);
                matchLen[0] = pattern.length();
                matchValue[0] = pattern;
                return;
            }
        }

        match[0] = -1;
        matchLen[0] = 0;
        matchValue[0] = StringHelper.EMPTY;
    }

    /**
     * startIdx is the caller's cursor: it moves past each match so repeated calls find later ones.
     */
    public final ShapeElement[] findPortions(int[] startIdx, String pattern, boolean regex, DualText[] matchValue, int[] startColumn) {
        ShapeElement[] res;
        if (pattern != null && !pattern.equals("")) {
            int[] line = new int[]{-1};
            DualText actualValue = new DualText();
            actualValue.setSourceText(pattern);

            int[] match = new int[1];
            int[] matchLen = new int[1];
            String[] strBuilder = new String[]{null};

            do {
                int in = startIdx[0];
                if (!regex) {
                    if (!regex) {
                        match[0] = SignatureUtil.indexOfFrom(this.text.getRawText(), actualValue.getRawText(), in);
                        matchLen[0] = actualValue.getRawText().length();
                        strBuilder[0] = actualValue.getRawText();
                    } else {
                        Match found = new RegexPattern(actualValue.getRawText()).find(this.text.getRawText(), in);
                        if (found.isMatched()) {
                            match[0] = found.start();
                            matchLen[0] = found.length();
                            strBuilder[0] = found.value();
                        } else {
                            match[0] = -1;
                            matchLen[0] = 0;
                            strBuilder[0] = "";
                        }
                    }
                } else {
                    this.searchText(actualValue.getRawText(), in, null, match, matchLen, strBuilder);
                }

                matchValue[0] = new DualText();
                matchValue[0].setRawText(strBuilder[0]);
                // Example: pieces Hello at 0 and World at 6 with a space between; "lo W" matches
                // at 3 with length 4, the cursor becomes 7, the start is piece 0 offset 3, and
                // locating 6 gives piece 1 offset 0, so both pieces are returned.
                this.locate(match[0], line, startColumn);
                if (line[0] != -1) {
                    startIdx[0] = match[0] + matchLen[0];
                    int[] endLine = new int[1];
                    int[] endColumn = new int[1];
                    this.locate(startIdx[0] - 1, endLine, endColumn);
                    if (endLine[0] != -1) {
                        ShapeElement[] chunks = new ShapeElement[endLine[0] - line[0] + 1];

                        for (int col = line[0]; col <= endLine[0]; col++) {
                            chunks[col - line[0]] = this.data.get(col);
                        }

                        boolean inside = true;
                        // With a rectangle set, the span's bounds must lie strictly inside it;
                        // otherwise the loop searches again from the advanced cursor and stops
                        // once locate fails.
                        if (this.format != Rectangle3.ZERO) {
                            double[] bounds = ShapeElement.getChainBoundsWithSpan(chunks, startColumn[0], endColumn[0], false);
                            inside = bounds[0] > this.format.getMinX() && bounds[1] > this.format.getMinY()
                                    && bounds[2] < this.format.getMaxX() && bounds[3] < this.format.getMaxY();
                        }

                        if (inside) {
                            res = chunks;
                            return res;
                        }
                    }
                }
            } while (line[0] != -1);
        } else if (startIdx[0] < this.data.size()) {
            // An empty pattern selects whole pieces: all of them without a rectangle, otherwise
            // only those whose full bounds lie strictly inside it. The cursor is set to the
            // element count so the next call ends here.
            if (this.format == Rectangle3.ZERO) {
                startIdx[0] = this.data.size();
                matchValue[0] = new DualText();
                matchValue[0].setSourceText(this.text.getPlainText());
                startColumn[0] = 0;
                res = new ShapeElement[this.data.size()];
                int pos = 0;
                Iterator iterator = this.data.iterator();

                while (iterator.hasNext()) {
                    ShapeElement part = (ShapeElement) iterator.next();
                    res[pos++] = part;
                }

                return res;
            }

            GrowableArrayList matches = new GrowableArrayList();
            Iterator iterator = this.data.iterator();

            while (iterator.hasNext()) {
                ShapeElement chunk = (ShapeElement) iterator.next();
                double[] bounds = chunk.getBoundsRange(0, chunk.getState().getRawText().length() - 1, false);
                if (bounds[0] > this.format.getMinX() && bounds[1] > this.format.getMinY()
                        && bounds[2] < this.format.getMaxX() && bounds[3] < this.format.getMaxY()) {
                    matches.appendItem(chunk);
                }
            }

            startIdx[0] = this.data.size();
            matchValue[0] = new DualText();
            matchValue[0].setSourceText(this.text.getPlainText());
            startColumn[0] = 0;
            res = new ShapeElement[matches.size()];
            int pos = 0;

            for (Object ch : matches) {
                res[pos++] = (ShapeElement) ch;
            }
            return res;
        }

        // Reached when no acceptable match remains, or for an empty pattern once the cursor has
        // reached the element count.
        matchValue[0] = new DualText();
        matchValue[0].setSourceText("");
        startColumn[0] = 0;
        res = new ShapeElement[0];
        return res;
    }
}
